/*
 * Forwards callbacks to one stored target. accept picks a handler by kind, b toggles the map
 * container of a SoldaTraView between two heights, and g always throws. Each method casts target
 * to the type it needs, so an instance works only through the methods that match the target it was
 * built with.
 */
package com.norvinia.time_and_attendance.fragment

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.model.LatLng
import events.LocationDisabledEvent
import listeners.CompletionListener
import app.login.ForgotPasswordResponseHandler
import app.punch.GetAllPunchesErrorHandler

/**
 * Generic single-method bridge that forwards a call to a target object.
 * The [kind] selects the call made by [accept].
 */
class ResultDispatcher(
    val target: Any,
    val kind: Int
) : ph.b_2, hf.h_2, qa.b_2.a_2 {

    /**
     * Kinds 0 to 3 and 5 have their own branches; kind 4 and any other kind call onComplete on a
     * CompletionListener.
     */
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> ProfilePhotoFragment.invokeDeleteResultCallback(target as ErrorAndStateLambda, arg)
            1 -> SelectCompanyFragment.onCompanySelected(target as ErrorAndStateLambda, arg)
            2 -> (target as ForgotPasswordResponseHandler).invoke(arg)
            3 -> (target as ErrorAndStateLambda).invoke(arg)
            5 -> (target as GetAllPunchesErrorHandler).invoke(arg)
            else -> (target as CompletionListener).onComplete(arg)
        }
    }

    override fun b(latLng: LatLng) {
        val view = target as SoldaTraView
        val mapLayoutParams = view.mapContainer.layoutParams
        val mapHeightMax = (320 * view.resources.displayMetrics.density).toInt()
        val mapHeightMin = (166 * view.resources.displayMetrics.density).toInt()
        // Heights are dp converted to pixels: at density 2.0, min is 332 and max is 640. Any
        // height other than exactly min, including a wrap or match constant, switches to min.
        if (mapLayoutParams.height == mapHeightMin) {
            mapLayoutParams.height = mapHeightMax
        } else {
            mapLayoutParams.height = mapHeightMin
        }
        view.mapContainer.layoutParams = mapLayoutParams
        view.forceLayout()
        // After the resize, a disabled GPS provider posts a LocationDisabledEvent on the app event
        // bus; nothing is posted when it is enabled.
        if (!MyApplication.instance.ghLocationManager.isGPSProviderEnabled) {
            MyApplication.instance.ghEventBus.post(LocationDisabledEvent())
        }
    }

    /**
     * Never returns normally; the Any return type exists only to satisfy the interface.
     */
    override fun g(): Any {
        val message = target as String
        throw ff.q_2(message)
    }
}

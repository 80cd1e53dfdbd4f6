package com.norvinia.time_and_attendance.fragment

import android.net.Uri
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.model.LatLng
import app.login.ErrorCallback

/**
 * Generic bridge that forwards each interface call to a target object.
 */
class HeaderBinding(
    val target: Any
) : g.b_2, ph.b_2, qa.b_2.a_2, z0.i_2 {

    override fun a(uri: Any?) {
        // uri is cast to a non-null Uri, so a null argument throws here.
        ProfilePhotoFragment.onImagePicked(target as ProfilePhotoFragment, uri as Uri)
    }

    override fun accept(dateResponse: Any?) {
        (target as ErrorCallback).invoke(dateResponse)
    }

    /**
     * Unlike ResultDispatcher.b, this only resizes the map and posts no LocationDisabledEvent.
     */
    override fun b(latLng: LatLng) {
        val view = target as SoldaTraView
        val mapLayoutParams = view.mapContainer.layoutParams
        // Same dp-to-pixel toggle as ResultDispatcher. At density 3.0 the heights are 960 and 498
        // px, and any other height switches to the minimum.
        val mapHeightMax = (320 * view.resources.displayMetrics.density).toInt()
        val mapHeightMin = (166 * view.resources.displayMetrics.density).toInt()
        if (mapLayoutParams.height == mapHeightMin) {
            mapLayoutParams.height = mapHeightMax
        } else {
            mapLayoutParams.height = mapHeightMin
        }
        view.mapContainer.layoutParams = mapLayoutParams
        view.forceLayout()
    }

    override fun f(doubleArg: Double): Double {
        val ctx = target as z0.o_2
        // Clamp the input to the target's range before applying its function.
        return ctx.n.f(dj.f_2.k(doubleArg, ctx.e, ctx.f))
    }
}

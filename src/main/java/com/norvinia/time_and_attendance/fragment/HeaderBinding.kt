package com.norvinia.time_and_attendance.fragment

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.compose.ui.graphics.colorspace.Rgb
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.functions.Consumer
import app.login.ErrorCallback

/**
 * Generic bridge that forwards each interface call to a target object. As the map-click listener
 * of the punch map (MarkerMapReadyCallback) a tap toggles the map card height.
 */
class HeaderBinding(
    val target: Any
) : ActivityResultCallback<Any?>, Consumer<Any>, GoogleMap.OnMapClickListener {

    override fun onActivityResult(uri: Any?) {
        // A null uri means the pick was cancelled, so nothing is forwarded.
        ProfilePhotoFragment.onImagePicked(target as ProfilePhotoFragment, uri as Uri? ?: return)
    }

    override fun accept(dateResponse: Any) {
        (target as ErrorCallback).invoke(dateResponse)
    }

    /**
     * Unlike ResultDispatcher.b, this only resizes the map and posts no LocationDisabledEvent.
     */
    override fun onMapClick(latLng: LatLng) {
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

    /**
     * The clamped transfer function of an Rgb colour space. It implemented Compose's DoubleFunction,
     * which is internal to the library, so it stays a plain member here.
     */
    fun invoke(doubleArg: Double): Double {
        val ctx = target as Rgb
        // Clamp the input to the target's range before applying its function.
        // (The colour space's own transfer function and range fields are library internals: the
        // public eotf and component range stand for them.)
        return ctx.eotf(doubleArg.coerceIn(ctx.getMinValue(0).toDouble(), ctx.getMaxValue(0).toDouble()))
    }
}

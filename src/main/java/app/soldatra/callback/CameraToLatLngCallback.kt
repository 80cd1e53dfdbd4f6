package app.soldatra.callback

import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.d0_2

class CameraToLatLngCallback(val latLng: d0_2) : qa.d_2 {
    override fun onMapReady(map: qa.b_2) {
        // latLng.f must hold a non-null LatLng, or this cast throws.
        map.a(ca.a_2.h(latLng.f as LatLng))
    }
}

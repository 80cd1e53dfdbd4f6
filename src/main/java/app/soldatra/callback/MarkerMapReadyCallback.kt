package app.soldatra.callback

import android.os.RemoteException
import com.norvinia.time_and_attendance.fragment.HeaderBinding
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.d0_2

class MarkerMapReadyCallback(
    val markerOptionsRef: d0_2,
    val latLngRef: d0_2,
    val mapView: SoldaTraView
) : qa.d_2 {
    override fun onMapReady(map: qa.b_2) {
        val delegate = map.a
        try {
            // Clearing comes first, so each call starts from an emptied delegate before q.
            delegate.clear()
        } catch (e: RemoteException) {
            throw sa.b_2(e)
        }
        // Nullable cast: a null passes here to the check below, but a wrong type throws.
        val markerOptions = markerOptionsRef.f as sa.a_2?
        try {
            v9.m_2.k(markerOptions, "MarkerOptions must not be null.")
            delegate.q(markerOptions)
        } catch (e: RemoteException) {
            throw sa.b_2(e)
        }

        // latLngRef.f must be a non-null LatLng, or the cast throws.
        val updateCamera = ca.a_2.h(latLngRef.f as LatLng)
        map.a(updateCamera)
        map.b(HeaderBinding(mapView))
    }
}

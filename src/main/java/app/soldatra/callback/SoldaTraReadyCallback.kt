/*
 * When ready, clears the map through its delegate and centers the camera on the view's coordinates
 * if both are set. It then attaches a MapViewListener and a MultiTargetConsumer that wraps the
 * stored callback. Any RemoteException from a delegate call is rethrown wrapped in sa.b_2.
 */
package app.soldatra.callback

import android.os.RemoteException
import com.norvinia.time_and_attendance.activity.MultiTargetConsumer
import com.norvinia.time_and_attendance.fragment.MapViewListener
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.model.LatLng

class SoldaTraReadyCallback(val mapView: SoldaTraView, val mapCallback: qa.b_2) : qa.d_2 {

    override fun onMapReady(map: qa.b_2) {
        val delegate = map.a
        try {
            delegate.clear()
        } catch (e: RemoteException) {
            throw sa.b_2(e)
        }
        val latitude = mapView.latitude
        // The camera moves only when both latitude and longitude are non-null; otherwise it stays
        // where it was. Listeners are attached either way.
        if (latitude != null && mapView.longitude != null) {
            val latLng = LatLng(latitude, mapView.longitude!!)
            val updateCamera = ca.a_2.h(latLng)
            map.a(updateCamera)
        }
        map.b(MapViewListener(mapView, 7))
        try {
            delegate.h0(qa.n_2(MultiTargetConsumer(mapCallback, 6)))
        } catch (e: RemoteException) {
            throw sa.b_2(e)
        }
    }
}

/*
 * When the map is ready, redraws it with only the stored marker, centers the camera without
 * animation and sets a HeaderBinding over the view as the map-click listener.
 */
package app.soldatra.callback

import com.norvinia.time_and_attendance.fragment.HeaderBinding
import com.norvinia.time_and_attendance.views.SoldaTraView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MarkerMapReadyCallback(
    val markerOptionsRef: MarkerOptions,
    val latLngRef: LatLng,
    val mapView: SoldaTraView
) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        // Clearing comes first, so each call starts from an emptied map before the marker is added.
        map.clear()
        map.addMarker(markerOptionsRef)

        // The camera target comes from latLngRef, not from the marker options, so it matches the
        // marker's position only if the caller passes matching values.
        val updateCamera = CameraUpdateFactory.newLatLng(latLngRef)
        map.moveCamera(updateCamera)
        map.setOnMapClickListener(HeaderBinding(mapView))
    }
}

/*
 * When the map is ready, centers the camera on the LatLng given at construction, with no animation
 * and the zoom left as it is.
 */
package app.soldatra.callback

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class CameraToLatLngCallback(val latLng: LatLng) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }
}

/*
 * Shows a map card with a marker at a punch location, plus an optional address line. The
 * constructor inflates the layout as a separate child and checks that the address icon, address
 * label, map and card all exist. Coordinates arrive together through setMapCurrentPosition, or one
 * at a time through setMapLatitude and setMapLongitude. A marker is placed only once both are
 * non-null and location capture is on, and map work runs in callbacks passed to getMapAsync.
 * setMapAddress fills or hides the address independently of the map.
 */
package com.norvinia.time_and_attendance.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.heartland.mobiletime.R
import app.soldatra.callback.CameraToLatLngCallback
import app.soldatra.callback.MarkerMapReadyCallback
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.GoogleMap
import viewholders.AddressViews

class SoldaTraView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * When false, setMapAddress changes nothing.
     */
    var showAddress = true
    private val addressViews: AddressViews
    /**
     * Both coordinates are kept between calls so that the single-coordinate setters and
     * updateMarker can combine them.
     */
    var latitude: Double? = null
    var longitude: Double? = null

    var mapView: MapView
    val mapContainer: CardView

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching and then added by hand, so the layout root becomes a single
        // child of this view.
        val view = inflater.inflate(R.layout.punch_map_view, this, false)
        addView(view)

        val addressIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.address_icon) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.address_icon))
        val addressLabel1 = ViewBindings.findChildViewById<TextView>(view, R.id.address_label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.address_label))


        // The map and card are only checked here; the fields below then find them again from this
        // view.
        ViewBindings.findChildViewById<MapView>(view, R.id.mapView) as MapView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mapView))
        ViewBindings.findChildViewById<CardView>(view, R.id.map_view_container) as CardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.map_view_container))

        // The inflated layout root is expected to be a LinearLayout
        view as LinearLayout

        addressViews = AddressViews(addressIcon, addressLabel1)
        mapView = findViewById(R.id.mapView)
        mapContainer = findViewById(R.id.map_view_container)

    }


    /**
     * Coordinates are stored whatever the capture setting, but visibility changes only when
     * location capture is on; when it is off, the view keeps its current visibility. No marker is
     * added here, only a CameraToLatLngCallback for the position.
     */
    fun setMapCurrentPosition(lat: Double?, lng: Double?) {
        latitude = lat
        longitude = lng

        if (GhModelEmployee.doCaptureLocation()) {
            if (lat != null && lng != null) {
                val latLng = LatLng(lat, lng)
                visibility = VISIBLE
                mapView.visibility = VISIBLE
                mapView.getMapAsync(CameraToLatLngCallback(latLng))
            } else {
                visibility = GONE
                mapView.visibility = GONE
            }
        }
        forceLayout()
    }

    fun setMapLatitude(lat: Double?) {
        latitude = lat
        // Unlike setMapCurrentPosition, this hides the whole view whenever either coordinate is
        // missing or location capture is off.
        if (lat == null || longitude == null || !GhModelEmployee.doCaptureLocation()) {
            visibility = GONE
            mapView.visibility = GONE
        } else {
            visibility = VISIBLE
            mapView.visibility = VISIBLE
            updateMarker()
        }
    }

    fun setMapLongitude(lng: Double?) {
        longitude = lng
        if (latitude == null || lng == null || !GhModelEmployee.doCaptureLocation()) {
            visibility = GONE
            mapView.visibility = GONE
        } else {
            visibility = VISIBLE
            mapView.visibility = VISIBLE
            updateMarker()
        }
    }

    private fun updateMarker() {
        // Copied into locals because mutable properties cannot be smart-cast to non-null.
        val lat = latitude
        val lng = longitude
        if (lat != null && lng != null) {
            val latLng = LatLng(lat, lng)
            val markerOptions = MarkerOptions()
            markerOptions.position(latLng)
            // The callback gets this view along with the marker and position, and it runs later,
            // once the map is ready.
            mapView.getMapAsync(MarkerMapReadyCallback(markerOptions, latLng, this))
        }
    }

    /**
     * Places the marker for the known coordinates once the map is ready.
     */
    fun setUpMapView(map: GoogleMap) {
        // Uses whatever latitude and longitude are stored at the time of this call.
        updateMarker()
    }

    fun setMapAddress(address: String?) {
        if (showAddress) {
            // After a clock-out or break punch the address views are left untouched, so whatever
            // they showed before stays on screen.
            if (GhModelEmployee.last_punch_status != "clock_out" && GhModelEmployee.last_punch_status != "break") {
                val addressView = addressViews
                // A null or blank address hides both the label and the icon.
                if (address != null && !address.isBlank()) {
                    (addressView.label as TextView).text = address
                    (addressView.label as TextView).visibility = VISIBLE
                    (addressViews.icon as ImageView).visibility = VISIBLE
                } else {
                    (addressView.label as TextView).visibility = GONE
                    (addressViews.icon as ImageView).visibility = GONE
                }
                forceLayout()
            }

        }
    }
}

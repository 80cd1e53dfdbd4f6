/*
 * Shows a screenshot, passed in by URI, as a scaled image and forwards clicks on its two back
 * controls to a listener set by the owner. The owner must set screenshotUri before the view is
 * created for the image to appear, and feedbackClickListener before either back control is tapped.
 * The root view consumes touch and hover events so the views behind it do not react while this
 * screen is shown.
 */
package com.norvinia.time_attendance.fragment.feedback

import util.AppUtils
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import click.ClickUtils
import java.io.IOException

class ScreenshotFragment : BaseFragment() {

    /**
     * Receives clicks from both back controls and is always called with the fragment's root view.
     */
    var feedbackClickListener: View.OnClickListener? = null

    /**
     * Read only once, in onViewCreated. When null, the image view keeps its layout content.
     */
    var screenshotUri: Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_screenshot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Check if screenshot has been passed into fragment and convert to bitmap to display
        try {
            screenshotUri?.let { uri ->
                val bm = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                // The image is scaled to a fixed 720x1280 without filtering, whatever the source's
                // aspect ratio. For example, a 1080x2400 capture (ratio 0.45) is stretched to
                // ratio 0.5625.
                val scaledBm: Bitmap =
                    Bitmap.createScaledBitmap(bm, ScreenshotConstants.BITMAP_WIDTH, ScreenshotConstants.BITMAP_HEIGHT, false)
                requireView().findViewById<ImageView>(R.id.screenshot_image)
                    .setImageBitmap(scaledBm)
            }
        } catch (e: IOException) {
        }

        // Forward back button clicks to the listener
        ClickUtils.click(requireView().findViewById<Button>(R.id.back_to_feedback), 1000L,
            onClick = { feedbackClickListener!!.onClick(view) })
        // Both controls pass the same 1000 ms value to ClickUtils.click and route to the same
        // listener.
        ClickUtils.click(requireView().findViewById<TextView>(R.id.back_to_feedback_done), 1000L,
            onClick = { feedbackClickListener!!.onClick(view) })

        // Consume touch and hover events so they don't reach the views behind
        view.setOnTouchListener { _, _ -> true }
        // Returning true marks each event as handled, so it is not passed on.
        view.setOnHoverListener { _, _ -> true }

        // Log the view creation event
        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.screenshotfragment),
            0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The target pixel size for the displayed screenshot.
     */
    companion object ScreenshotConstants {
        const val BITMAP_WIDTH = 720
        const val BITMAP_HEIGHT = 1280
        const val DEFAULT_INDEX = 0
    }
}

/*
 * Shows a captured screenshot with a single return button. The host sets imageUri and callback
 * before the view is created, and both the button and the system back press hand control to that
 * callback. Each required layout view is looked up by id while inflating, and a missing one fails
 * at once with its resource name. The image is read from the URI, scaled to 720 by 1280 and shown,
 * and a read failure leaves it blank.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.support.AppUtils
import app.ui3.ClickDebounce
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.ButtonImageBinding
import views.ViewFinder
import java.io.IOException

class ScreenshotFragment : BaseFragment() {
    private lateinit var binding: ButtonImageBinding
    var imageUri: Uri? = null
    var callback: View.OnClickListener? = null

    override fun getFragmentPageId(): Int
	= R.id.feedback

    override fun onAttach(context: Context) {
	super.onAttach(context)
	// The callback is tied to this fragment's lifecycle, so back presses reach it only while the
	// fragment is started. The callback field must be set by then, or the !! throws.
	requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
	    override fun handleOnBackPressed() {
		callback!!.onClick(view)
	    }
	})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
	val view = layoutInflater.inflate(R.layout.fragment_screenshot, container, false)
	// id of the view whose lookup failed, reported in the exception below
	var missingId = R.id.back_to_feedback
	val buttonImageBinding = ViewFinder.findChildViewById(R.id.back_to_feedback, view) as Button?
	if (buttonImageBinding != null) {
	    missingId = R.id.screenshot_image
	    val imageViewBinding = ViewFinder.findChildViewById(R.id.screenshot_image, view) as ImageView?
	    if (imageViewBinding != null) {
		missingId = R.id.toolbar_title
		val textViewBinding = ViewFinder.findChildViewById(R.id.toolbar_title, view) as TextView?
		if (textViewBinding != null) {
		    val root = view as LinearLayout
		    // The toolbar title is only checked for presence; the binding keeps just the button
		    // and the image.
		    binding = ButtonImageBinding(buttonImageBinding, imageViewBinding)
		    return root
		}
	    }
	}
	throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
	super.onResume()
	AppUtils.trackPendoEvent("HCM_Mobile_Screenshot_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	super.onViewCreated(view, savedInstanceState)
	// Inside a NavigationActivity, setup is skipped until that activity's binding is ready. Inside
	// LoginNativeActivity it always runs.
	if (activity !is LoginNativeActivity) {
	    if (!(activity as NavigationActivity).isBindingInitialized()) {
		return
	    }
	}
	try {
	    if (imageUri != null) {
		// The image is scaled to a fixed 720 by 1280 without filtering, whatever the source's
		// aspect ratio.
		val pic = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(MyApplication.instance.contentResolver, imageUri), 720, 1280, false)
		binding.icon.setImageBitmap(pic)
	    }
	} catch (ignored: IOException) {
	}
	// A second tap within 1000 ms is ignored.
	ClickDebounce.setOnDebouncedClickListener(binding.button, 1000L) { callback!!.onClick(view) }
	// The root passes each touch and hover event to its own handler, then reports it as consumed,
	// so the event is not handed on further.
	view.setOnTouchListener({ target, motionEvent ->
	    target.onTouchEvent(motionEvent)
	    true
	})
	view.setOnHoverListener { target, motionEvent ->
	    target.onHoverEvent(motionEvent)
	    true
	}
	AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreateview), getString(R.string.screenshotfragment))
    }
}

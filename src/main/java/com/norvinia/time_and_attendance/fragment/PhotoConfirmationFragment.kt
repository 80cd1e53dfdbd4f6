/*
 * Shows a newly chosen or already stored profile photo for confirmation, and uploads it when the
 * user taps Done. onCreateView looks up the required child views and builds the binding.
 * onViewCreated loads the bitmap and wires three debounced buttons. The Done path checks
 * connectivity and file size, then starts an upload on an IO scheduler. Results come back through
 * handleUploadResponse or handleUpdateError, which switch to the UI thread to hide the spinner,
 * navigate up or show a message, and the held subscription is disposed in onDestroy.
 */
package com.norvinia.time_and_attendance.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import de.hdodenhof.circleimageview.CircleImageView
import androidx.viewbinding.ViewBindings
import app.support.AppUtils
import androidx.lifecycle.ViewModelProvider
import viewmodel.NavigationViewModel
import databinding.ProfileHeaderBinding
import events.ContentRefreshEvent
import app.session.UserSession
import app.ui3.setOnDebouncedClickListener
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class PhotoConfirmationFragment : BaseFragment() {

    /**
     * Set only when the arguments carry a photo URI. While it is null, Done returns at once, so a
     * session photo shown through the Base64 fallback is display-only.
     */
    private var profileImageUri: Uri? = null
    private lateinit var binding: ProfileHeaderBinding
    /**
     * The bitmap shown in the preview and the one sent on Done. It stays null if no session image
     * exists or if no bitmap was assigned before the IOException was caught.
     */
    private var profileImage: Bitmap?=null
    /**
     * The upload subscription, disposed in onDestroy so a late result is not delivered to a
     * destroyed fragment.
     */
    private var uploadDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = layoutInflater.inflate(
            R.layout.fragment_photo_confirmation,
            container,
            false
        )
        // missingId always holds the ID about to be checked, so the exception below names the
        // first absent view. For example, if btn_done is missing, the message reports btn_done.
        var missingId = R.id.back_button
        val backButton = ViewBindings.findChildViewById<View>(view, R.id.back_button) as Button?
        if (backButton != null) {
            missingId = R.id.btn_cancel
            val cancelTextView = ViewBindings.findChildViewById<View>(view, R.id.btn_cancel) as TextView?
            if (cancelTextView != null) {
                missingId = R.id.btn_done
                val btnDoneTextView = ViewBindings.findChildViewById<View>(view, R.id.btn_done) as TextView?
                if (btnDoneTextView != null) {
                    missingId = R.id.choose_photo_layout_divider
                    if ((ViewBindings.findChildViewById<View>(view, R.id.choose_photo_layout_divider) as FrameLayout?) != null) {
                        missingId = R.id.confirmation_layout
                        if ((ViewBindings.findChildViewById<View>(view, R.id.confirmation_layout) as ConstraintLayout?) != null) {
                            missingId = R.id.profile_image
                            val profileImageView = ViewBindings.findChildViewById<View>(view, R.id.profile_image) as CircleImageView?
                            if (profileImageView != null) {
                                missingId = R.id.toolbar_layout
                                if ((ViewBindings.findChildViewById<View>(view, R.id.toolbar_layout) as ConstraintLayout?) != null) {
                                    missingId = R.id.toolbar_title
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.toolbar_title) as TextView?) != null) {
                                        // Only the four views used later go into the binding; the
                                        // other lookups just confirm that those views exist.
                                        binding = ProfileHeaderBinding(
                                            backButton, cancelTextView, btnDoneTextView, profileImageView
                                        )
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        return view as ConstraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    override fun onResume() {
        super.onResume()
        // Records a page-view analytics event each time the screen comes back to the foreground.
        AppUtils.trackPendoEvent("HCM_Mobile_PhotoConfirmation_Page")
    }
    override fun onDestroy() {
        uploadDisposable?.dispose()
        super.onDestroy()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the activity's binding is not ready, no photo is loaded and no click listeners are
        // attached.
        if (!(activity as NavigationActivity).isBindingInitialized()) {
            return
        }
        showStatusBar(false)

        try {
            if (arguments!=null) {
                // A photo picked elsewhere is read through the content resolver and scaled by
                // AppUtils.resizeBitmapTo640 before it is previewed and uploaded.
                profileImageUri = arguments?.getParcelable<Uri>("profileImageURI") as Uri
                profileImage = MediaStore.Images.Media.getBitmap(
                    requireActivity().contentResolver,
                    profileImageUri
                )
                profileImage = AppUtils.resizeBitmapTo640(profileImage!!)
            } else {
                // With no arguments, the session's stored Base64 photo is decoded for display. A
                // null session image leaves the preview empty.
                UserSession.profileImage?.let {
                    val decodedString: ByteArray = Base64.decode(it, Base64.DEFAULT)
                    profileImage = BitmapFactory.decodeByteArray(
                        decodedString,
                        0,
                        decodedString.size
                    )
                }
            }
            binding.avatar.setImageBitmap(profileImage)
        }
        catch (e: IOException) {
            // An unreadable image leaves the preview unset
        }

        // All three listeners are attached with a 1000 ms debounce window.
        binding.actionButton.setOnDebouncedClickListener(1000L) { onCancelClicked() }
        binding.nameText.setOnDebouncedClickListener(1000L) { onBackClicked() }
        binding.roleText.setOnDebouncedClickListener(1000L) { onDoneClicked() }
    }

    private fun onUpdateErrorFinished() {
        // The offline message appears only when the network is unreachable. Otherwise the spinner
        // is closed and the screen stays open with no further feedback.
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            showMessage(getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet_connection))
        }
        hideDialogSpinner()
    }

    private fun onProfileImageUploadFailed(response: RestResponse) {
        hideDialogSpinner()
        // The screen is left before the toast is shown, so the server's message appears over the
        // previous screen.
        NavHostFragment.findNavController(this).navigateUp()
        showToast(response.message)
    }

    private fun onProfileImageUploaded() {
        hideDialogSpinner()
        NavHostFragment.findNavController(this).navigateUp()
        // The new photo is stored as Base64 on the employee model and posted to the
        // activity-scoped NavigationViewModel, so other screens that share this activity get the
        // updated bitmap.
        GhModelEmployee.setProfileImage(AppUtils.bitmapToBase64(profileImage!!))
        ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
            .profileBitmap.postValue(profileImage)
    }

    private fun onCancelClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onDoneClicked() {
        // The checks run in this order (URI, then connectivity, then size) so the spinner appears
        // only once an upload is about to start.
        if (profileImageUri == null) {
            return
        }

        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            // When offline, a ContentRefreshEvent is posted on the app event bus before the
            // message is shown.
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            showMessage(getResources().getString(R.string.app_name), getResources().getString(R.string.no_internet_connection))
            return
        }

        /* Images above the size limit are rejected before upload */
        if (AppUtils.getFileSizeKb(profileImageUri!!) > 2200) {
            // The limit is 2200 KB as measured by AppUtils.getFileSizeKb. For example, 2300 is
            // rejected, while exactly 2200 passes.
            showMessage(getString(R.string.app_name), getString(R.string.profile_image_too_big))
            return
        }

        // A null bitmap skips the upload without ever showing the spinner.
        profileImage?.let {
            showDialogSpinner("", false)
            updateProfileImage(it)
        }
    }

    private fun updateProfileImage(bitmap: Bitmap?) {
        // Without an employee ID or a bitmap, the spinner opened in onDoneClicked is closed here,
        // because no upload callback will run to close it.
        if (UserSession.companyEmployeeId != null && bitmap != null) {
            // The work is subscribed on the IO scheduler and no observeOn is set, so the callbacks
            // can arrive off the main thread. That is why the handlers below post to the UI
            // thread.
            val request = MyApplication.instance.ghDataService.updateProfileImage(bitmap).subscribeOn(Schedulers.io())
            val onSuccess = { response: RestResponse -> handleUploadResponse(response) }
            val onError = { throwable: Throwable -> handleUpdateError(throwable) }
            uploadDisposable = request.subscribe(onSuccess, onError)

        } else {
            hideDialogSpinner()
        }
    }

    private fun handleUploadResponse(response: RestResponse) {
        // Both outcomes are posted to the UI thread because they touch the dialog, the navigation
        // and the views.
        if (response.isSuccess) {
            requireActivity().runOnUiThread {
                onProfileImageUploaded()
            }
        } else {
            requireActivity().runOnUiThread {
                onProfileImageUploadFailed(response)
            }
        }
    }

    /**
     * Records an analytics event with value 0 under the UI category, labelled as an
     * update-profile-image error for this fragment. The throwable itself is not included.
     */
    private fun handleUpdateError(throwable: Throwable) {
        // Log the error.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.updateprofileimage) + " " + getString(R.string.type_error),
            getString(R.string.photoconfirmationfragment)
        )

        // Finish on main thread.
        requireActivity().runOnUiThread { onUpdateErrorFinished() }
    }

    companion object {
        /** Hands an upload result to its handler (ErrorHandlerAdapter kind 0 calls it). */
        @JvmStatic
        fun invokeSuccessCallback(handler: (Any?) -> Any?, response: Any?) {
            // The handler's return value is discarded.
            handler.invoke(response)
        }
    }
}

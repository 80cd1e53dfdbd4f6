/*
 * Shows the signed-in user's profile photo and lets them replace it with a camera shot or a
 * gallery pick, or delete it with a REST call. The picture always comes from UserSession, and
 * updateProfile switches the layout between the photo with its delete button and a placeholder
 * with the seat tag. Refreshes come from onStart, onViewCreated, the activity-scoped profileBitmap
 * LiveData, and ProfileImageUpdatedEvent on the app event bus, which is handled 500 ms after it
 * arrives. A successful delete clears the session image and then posts that same event, so the bus
 * handler redraws the screen. The bus subscription lives as long as the view, while the delete
 * request lives as long as the fragment.
 */
package com.norvinia.time_and_attendance.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.norvinia.time_and_attendance.activity.CameraActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import app.session.UserSession
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import com.heartland.mobiletime.databinding.FragmentProfilePhotoBinding
import events.NoConnectionEvent
import events.ProfileImageUpdatedEvent
import androidx.lifecycle.ViewModelProvider
import viewmodel.NavigationViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

class ProfilePhotoFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so any use of it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentProfilePhotoBinding
    /**
     * Created in setupProfileImageListener and released in onDestroyView, so it lasts as long as
     * one view.
     */
    private var profileImageSubscription: Disposable? = null
    /**
     * Released only in onDestroy, so a delete that is still running can outlast the view it was
     * started from.
     */
    private var deleteDisposable: Disposable? = null

    /**
     * Registered as a field initializer, which runs before the fragment is created, as
     * registerForActivityResult requires; a null uri from a cancelled pick does nothing.
     */
    private val pickImage: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            uri?.let {
                val bundle = Bundle()
                // onImagePicked uses the same key for its bundle, so both paths hand the
                // confirmation destination the same argument.
                bundle.putParcelable("profileImageURI", it)
                findNavController().navigate(
                    R.id.photoConfirmationFragment,
                    bundle,
                    null
                )
            }
        }

    /**
     * Callers show the spinner first, and every exit path below hides it.
     */
    private fun deleteProfileImage() {
        if (UserSession.companyEmployeeId == null) {
            hideDialogSpinner()
            return
        }

        // subscribeOn moves the request off the main thread, and with no observeOn the callbacks
        // also run on an IO thread, so each UI step is wrapped in runOnUiThread.
        deleteDisposable = MyApplication.instance.ghDataService.deleteProfileImage()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response: RestResponse ->
                    if (response.isSuccess) {
                        requireActivity().runOnUiThread {
                            // The image is cleared before the event is posted, so the delayed bus
                            // handler reads null and draws the placeholder.
                            UserSession.profileImage = null
                            MyApplication.instance.ghEventBus.post(
                                ProfileImageUpdatedEvent()
                            )
                            hideDialogSpinner()
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            hideDialogSpinner()
                        }
                    }
                },
                {
                    // The failure is logged first; the no-internet message appears only when the
                    // reachability check fails, and the spinner is hidden in both cases.
                    AppUtils.logAnalyticsEvent(
                        0L,
                        getString(R.string.category_ui),
                        getString(R.string.deleteprofileimageerror),
                        getString(R.string.profilephotofragment)
                    )
                    requireActivity().runOnUiThread {
                        if (!ConnectivityChecks.isReachable(MyApplication)) {
                            showMessage(
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.no_internet_connection)
                            )
                        }
                        hideDialogSpinner()
                    }
                }
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The observers are set up before the layout is inflated, but they touch binding only
        // later, inside their callbacks.
        setupProfileImageListener()
        binding = FragmentProfilePhotoBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    private fun openCamera() {
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, and no result comes
        // back to this fragment; the photo refreshes through onStart and the listeners instead.
        val intent = Intent(MyApplication.instance.applicationContext, CameraActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("punchTag", false)
        MyApplication.instance.applicationContext.startActivity(intent)
    }

    private fun setupProfileImageListener() {
        // The ViewModel belongs to the activity, so its instance is shared with the host; any
        // profileBitmap emission triggers a redraw, and the emitted value itself is ignored.
        ViewModelProvider(requireActivity()).get(
            NavigationViewModel::class.java
        ).profileBitmap.observe(viewLifecycleOwner) {
            updateProfile()
        }

        // Releasing any earlier subscription keeps a repeated onCreateView from stacking handlers.
        profileImageSubscription?.dispose()
        profileImageSubscription = MyApplication.instance.ghEventBus.subject.subscribe(
                {
                    // Refresh the photo shortly after an image update event arrives
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Every bus event schedules a runnable, but only ProfileImageUpdatedEvent
                        // redraws; the type check runs after the 500 ms delay.
                        if (it is ProfileImageUpdatedEvent) {
                            updateProfile()
                        }
                    }, 500L)
                },
                {
                    // An error ends the bus subscription, so after this handler no later events
                    // refresh the photo.
                    AppUtils.logAnalyticsEvent(
                        0L,
                        getString(R.string.category_ui),
                        getString(R.string.setupprofileimageerror),
                        getString(R.string.profilephotofragment)
                    )
                    requireActivity().runOnUiThread {
                        if (!ConnectivityChecks.isReachable(
                            MyApplication
                        )) {
                            showMessage(
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.no_internet_connection)
                            )
                        }
                        hideDialogSpinner()
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_ProfilePhoto_Page")
    }

    override fun onDestroyView() {
        // The handlers use binding, so the subscription is released together with the view and
        // reset so the next setup starts fresh.
        profileImageSubscription?.dispose()
        profileImageSubscription = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        deleteDisposable?.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Picks up changes made while the fragment was stopped, for example when it comes back
        // from CameraActivity.
        updateProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the host's binding isn't ready, the toolbar and both click listeners are never set
        // up, and the first refresh and the log call are skipped.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            showStatusBar(true)
            val title = (activity as NavigationActivity)
                .binding.toolbar.findViewById<TextView>(
                    R.id.toolbar_title
                )
            title?.text = getString(R.string.profile_photo)
            (activity as NavigationActivity).binding.toolbar
                .setNavigationIcon(R.drawable.nav_menu_icon)
            // Taps within 1000 ms of the last handled tap are ignored, so the chooser can't open
            // twice.
            binding.profileView.setOnDebouncedClickListener(1000L) {
                showImageSourceSelectionDialog()
            }
            binding.btnDeletePhoto.setOnDebouncedClickListener(1000L) {
                // The first lambda runs on confirm; the empty second lambda makes cancel do
                // nothing.
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.delete_profile_image),
                    {
                        // Reachability is checked before the spinner is shown, so going offline
                        // never leaves a spinner on screen.
                        if (!ConnectivityChecks.isReachable(MyApplication)) {
                            MyApplication.instance.ghEventBus.post(NoConnectionEvent())
                            showMessage(
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.no_internet_connection)
                            )
                        } else {
                            // The spinner is not cancellable (false), and deleteProfileImage is
                            // responsible for hiding it.
                            showDialogSpinner("", false)
                            deleteProfileImage()
                        }
                    }, {}
                )
            }
            updateProfile()

            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.oncreateview),
                getString(R.string.profilephotofragment)
            )
        }
    }

    private fun showImageSourceSelectionDialog() {
        val takePhotoOption = getString(R.string.take_photo)
        val chooseFileOption = getString(R.string.choose_file)
        val cancelOption = getString(R.string.cancel)

        val options = arrayOf<CharSequence>(takePhotoOption, chooseFileOption, cancelOption)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.select_option))

        builder.setItems(options) { dialog: DialogInterface, item: Int ->
            when {
                // The tapped label is compared with a freshly read string rather than with its
                // index; for example, item 1 equals the choose_file text and opens the picker.
                options[item] == getString(R.string.take_photo) -> {
                    dialog.dismiss()
                    openCamera()
                    return@setItems
                }

                options[item] == getString(R.string.choose_file) -> {
                    dialog.dismiss()
                    // The chosen uri comes back through the pickImage callback above.
                    pickImage.launch(PickVisualMediaRequest())
                    return@setItems
                }

                options[item] == getString(R.string.cancel) -> {
                    dialog.dismiss()
                }
            }
        }
        // Closing the dialog with back or an outside tap simply dismisses it.
        builder.setOnCancelListener { dialog -> dialog.dismiss() }
        builder.show()
    }

    private fun updateProfile() {
        // A non-null bitmap shows the photo and the delete row and hides the seat tag; null does
        // the opposite.
        if (UserSession.getProfileBitmap() != null) {
            binding.deletePhotoLayout.visibility = View.VISIBLE
            binding.profileView.setImageBitmap(UserSession.getProfileBitmap())
            binding.profileSeatTag.visibility = View.GONE
        } else {
            binding.deletePhotoLayout.visibility = View.GONE
            // The bitmap is cleared first, and then a color resource fills the view as the
            // placeholder.
            binding.profileView.setImageBitmap(null)
            binding.profileView.setImageResource(R.color.light_action_quaternary)
            binding.profileSeatTag.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The picked-photo step of [pickImage] (HeaderBinding, as an ActivityResultCallback, calls
         * it): opens the confirmation screen with the photo's uri.
         */
        @JvmStatic
        fun onImagePicked(fragment: ProfilePhotoFragment, uri: Uri) {
            // Builds the same bundle key and destination as the pickImage callback.
            val bundle = Bundle()
            bundle.putParcelable("profileImageURI", uri)
            fragment.findNavController().navigate(R.id.photoConfirmationFragment, bundle, null)
        }
    }
}

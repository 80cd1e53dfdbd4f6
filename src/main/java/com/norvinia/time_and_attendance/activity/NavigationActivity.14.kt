package com.norvinia.time_and_attendance.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSHomeFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSManagerFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSSupervisorFragment
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import databinding.ActivityNavigationBinding
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.JsCameraListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import model.ActivityResult
import model.EssFragmentEntry
import utils.LogUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayDeque

/**
 * Hosts the main navigation graph in R.id.content_host, and also keeps its own back stack of ESS
 * page ids beside it.
 */
class NavigationActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener, DrawerListener, ActivityCallbacks, LifecycleCallbacks,
    ChatCountListener, ModuleNavigationListener, PersonalInfoListener {
    /**
     * Request codes for the camera, file-picker and video intents. onActivityResult picks its
     * branch by these, so they must stay distinct.
     */
    private val JS_TAKE_PHOTO_REQUEST_CODE = 101101
    private val JS_PICKFILE_REQUEST_CODE = 101102
    private val JS_TAKE_VIDEO_REQUEST_CODE = 101103

    lateinit var binding: ActivityNavigationBinding

    /**
     * Must be set before the photo intent is launched. Otherwise reading it in onActivityResult
     * throws, which that method reports as RESULT_CANCELED.
     */
    lateinit var imageUri: Uri

    private var fragmentMap: Map<Int, ActivityResult<Int, Boolean>>? = null
    private var essFragmentMap: Map<Int, EssFragmentEntry<String, String, Int>>? = null
    /**
     * The head is the ESS page now shown. push, pop and peek all work on the head.
     */
    private var essBackStack: ArrayDeque<Int> = ArrayDeque()

    /**
     * In a web view fragment, Enter only hides the soft keyboard and is consumed, so the page
     * never receives it. HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val primaryFragment =
            supportFragmentManager.C(R.id.content_host)?.childFragmentManager?.A
        primaryFragment?.let {
            if (isFragmentWebView(it)) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    return true
                }
                return super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun isBindingInitialized() = ::binding.isInitialized
    /**
     * A page missing from fragmentMap, or a null map, yields R.id.dashboard. Only a mapped first
     * of -1 falls through to the ESS map, where a miss yields R.id.ess_home.
     */
    fun getPrimaryFragmentTitleId(): Int {
        if (getPrimaryFragment() is BaseFragment) {
            val dashboardId =
                fragmentMap?.get((getPrimaryFragment() as BaseFragment).getFragmentPageId())?.first
                    ?: R.id.dashboard
            if (dashboardId != -1) {
                return dashboardId
            }

            return essFragmentMap?.get((getPrimaryFragment() as BaseFragment).getFragmentPageId())?.pageId
                ?: R.id.ess_home
        }
        return R.id.ess_home
    }

    /**
     * Throws NullPointerException if getNavigationStartOption returns null or either of its values
     * is null. Nothing here catches it.
     */
    fun gotoFirstPage() {
        binding.drawerLayout.d(false)
        val startDestination = getNavigationStartOption()
        val navController = androidx.collection.c_2.e(this, R.id.content_host)
        navController.e(startDestination?.second!!, null, startDestination.first!!)
    }

    /**
     * A new ESS destination must be added to this list, or it is treated as non-ESS. A missing
     * destination, or any exception while looking it up, gives false.
     */
    fun isCurrentFragmentESS(): Boolean {
        try {
            val navController = androidx.collection.c_2.e(this, R.id.content_host)
            val currentDestination = navController.d()
            val destination = currentDestination?.A
            return destination != null && destination == R.id.ess_home ||
                    destination != null && destination == R.id.ess_direct_deposits ||
                    destination != null && destination == R.id.ess_messages ||
                    destination != null && destination == R.id.ess_my_profile ||
                    destination != null && destination == R.id.ess_paychecks ||
                    destination != null && destination == R.id.ess_w2_forms ||
                    destination != null && destination == R.id.ess_hr ||
                    destination != null && destination == R.id.ess_pending_transactions ||
                    destination != null && destination == R.id.ess_manager_employee_profile ||
                    destination != null && destination == R.id.ess_supervisor_employee_profile ||
                    destination != null && destination == R.id.ess_manager_check_history ||
                    destination != null && destination == R.id.ess_supervisor_check_history ||
                    destination != null && destination == R.id.ess_manager_w2_1099_history ||
                    destination != null && destination == R.id.ess_supervisor_w2_1099_history ||
                    destination != null && destination == R.id.ess_manager_direct_deposits ||
                    destination != null && destination == R.id.ess_supervisor_direct_deposits ||
                    destination != null && destination == R.id.ess_manager_awards ||
                    destination != null && destination == R.id.ess_supervisor_awards ||
                    destination != null && destination == R.id.ess_manager_certifications ||
                    destination != null && destination == R.id.ess_supervisor_certifications ||
                    destination != null && destination == R.id.ess_manager_company_assets ||
                    destination != null && destination == R.id.ess_supervisor_company_assets ||
                    destination != null && destination == R.id.ess_manager_education ||
                    destination != null && destination == R.id.ess_supervisor_education ||
                    destination != null && destination == R.id.ess_manager_employee_contacts ||
                    destination != null && destination == R.id.ess_supervisor_employee_contacts ||
                    destination != null && destination == R.id.ess_manager_employee_documents ||
                    destination != null && destination == R.id.ess_supervisor_employee_documents ||
                    destination != null && destination == R.id.ess_manager_prior_employment ||
                    destination != null && destination == R.id.ess_supervisor_prior_employment ||
                    destination != null && destination == R.id.ess_manager_skills ||
                    destination != null && destination == R.id.ess_supervisor_skills ||
                    destination != null && destination == R.id.ess_manager_training ||
                    destination != null && destination == R.id.ess_supervisor_training ||
                    destination != null && destination == R.id.ess_manager_pending_transactions ||
                    destination != null && destination == R.id.ess_supervisor_pending_transactions ||
                    destination != null && destination == R.id.ess_profile_section
        } catch (e: Exception) {
            LogUtils.logAnalyticsEvent(
                0L,
                MyApplication.getInstance().getString(R.string.category_ui),
                e.message.toString(),
                MyApplication.getInstance().getString(R.string.navigationactivity)
            )
            return false
        }
    }

    fun isCurrentFragmentProfileSelection(): Boolean {
        if (getPrimaryFragment() is ESSHomeFragment) {
            // peek returns null on an empty deque, so an empty ESS stack gives false instead of
            // throwing.
            val id = essBackStack.peek()
            return id != null && id == R.id.ess_profile_section
        }
        return false
    }

    /**
     * This lists the destinations that count as web views. It is checked by navigation id, unlike
     * isPrimaryFragmentWebView, which checks the fragment.
     */
    fun isCurrentFragmentWebView(): Boolean {
        try {
            val navController = androidx.collection.c_2.e(this, R.id.content_host)
            val currentDestination = navController.d()
            val destination = currentDestination?.A

            return destination != null && destination == R.id.dashboard ||
                    destination != null && destination == R.id.schedule ||
                    destination != null && destination == R.id.timesheet ||
                    destination != null && destination == R.id.timeoff ||
                    destination != null && destination == R.id.team_schedule ||
                    destination != null && destination == R.id.team_timesheet ||
                    destination != null && destination == R.id.team_timeoff ||
                    destination != null && destination == R.id.benefits ||
                    destination != null && destination == R.id.documentsForms ||
                    destination != null && destination == R.id.crisisManagement ||
                    destination != null && destination == R.id.feedback ||
                    destination != null && destination == R.id.chatroom ||
                    destination != null && destination == R.id.termsFragment ||
                    destination != null && destination == R.id.privacyFragment ||
                    destination != null && destination == R.id.help_center
        } catch (e: Exception) {
            LogUtils.logAnalyticsEvent(
                0L,
                MyApplication.getInstance().getString(R.string.category_ui),
                e.message.toString(),
                MyApplication.getInstance().getString(R.string.navigationactivity)
            )
            return false
        }
    }

    fun isPrimaryFragmentWebView(): Boolean {
        val primaryFragment = getPrimaryFragment() ?: return false
        return isFragmentWebView(primaryFragment)
    }

    /**
     * Analytics is logged on both paths. From a notification the user is logged out at once;
     * otherwise the exit dialog asks first.
     */
    fun logOut(fromNotification: Boolean) {
        LogUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.logout),
            getString(R.string.navigationactivity)
        )
        if (fromNotification) {
            logoutUser()
            return
        }
        showExitDialog()
    }

    fun navigateTo(fragmentId: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a photo result that was not cancelled skips this branch. Video and file-picker
        // results are handled in it, and anything else is reported as RESULT_CANCELED.
        if (requestCode != JS_TAKE_PHOTO_REQUEST_CODE || resultCode == RESULT_CANCELED) {
            if (requestCode == JS_TAKE_VIDEO_REQUEST_CODE && resultCode != RESULT_CANCELED) {
                try {
                    val videoFile = File.createTempFile(
                        "Video_", ".mp4", Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        )
                    )

                    // A result with no data Uri throws here. The catch below then reports
                    // RESULT_CANCELED.
                    val inputStream = MyApplication.getInstance().applicationContext
                        .contentResolver.openInputStream(intent?.data!!)

                    videoFile.deleteOnExit()
                    videoFile.createNewFile()

                    val out = BufferedOutputStream(FileOutputStream(videoFile))
                    val buf = ByteArray(1024)
                    // A null stream counts as end of input, leaving an empty file. Each read moves
                    // at most 1024 bytes.
                    var bytesRead = inputStream?.read(buf) ?: -1
                    while (bytesRead != -1) {
                        out.write(buf, 0, bytesRead)
                        bytesRead = inputStream?.read(buf) ?: -1
                    }
                    out.close()
                    inputStream?.close()
                    // With no primary fragment this throws, and the result becomes
                    // RESULT_CANCELED.
                    val primaryFragment = getPrimaryFragment()!!
                    if (isFragmentWebView(primaryFragment)) {
                        (primaryFragment as JsCameraListener)
                            .setJsActivityCameraResult(
                                arrayOf(Uri.fromFile(videoFile))
                            )
                    } else {
                        // The intent's data is replaced with the temp file's Uri. If the intent is
                        // null, null is passed on.
                        sendResults(
                            requestCode,
                            intent?.setData(
                                Uri.fromFile(
                                    videoFile
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    sendResults(RESULT_CANCELED, null)
                }
            } else if (requestCode == JS_PICKFILE_REQUEST_CODE && resultCode != RESULT_CANCELED) {
                sendResults(resultCode, intent)
            } else sendResults(RESULT_CANCELED, null)
        } else {
            // copy the captured photo into a temp file
            try {
                val imageFile = File.createTempFile(
                    "Photo_", ".jpeg",
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    )
                )

                // The photo is copied from imageUri into a new file in the public Pictures
                // directory. use closes both streams even when the copy throws.
                val inputStream = contentResolver.openInputStream(imageUri)
                try {
                    inputStream.use { input ->
                        imageFile.outputStream().use { outputStream ->
                            input?.copyTo(outputStream)
                        }
                    }
                    val fileName = Uri.fromFile(imageFile)
                    val primaryFragment = getPrimaryFragment()!!
                    // Web view fragments receive the original imageUri. All other fragments
                    // receive the Uri of the copied file.
                    if (isFragmentWebView(primaryFragment)) {
                        (primaryFragment as JsCameraListener).setJsActivityCameraResult(
                            arrayOf(imageUri)
                        )
                    } else sendResults(
                        requestCode,
                        Intent().apply { data = fileName }
                    )
                } catch (e: Exception) {
                    sendResults(RESULT_CANCELED, null)
                }
            } catch (e: Exception) {
                sendResults(RESULT_CANCELED, null)
            }
        }
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.l(3)) {
            binding.drawerLayout.d(false)
        } else if (getPrimaryFragment() is ESSHomeFragment ||
            getPrimaryFragment() is ESSSupervisorFragment ||
            getPrimaryFragment() is ESSManagerFragment
        ) {
            // The first pop drops the page being left, and the second gets the page to return to.
            // The size check keeps the second pop from throwing NoSuchElementException on an empty
            // deque.
            if (essBackStack.size > 1) {
                essBackStack.pop()
                val lastMenuId = essBackStack.pop()
                handleCustomMenuClick(lastMenuId, null, true)
            } else {
                handleNativeHCMBack()
            }
        } else {
            handleNativeHCMBack()
        }
    }

    override fun onChatMessageCount(count: String, shouldAnimate: Boolean) {
        runOnUiThread {
        }
    }
}

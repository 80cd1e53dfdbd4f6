package com.norvinia.time_and_attendance.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import helpers.ActivityResizer
import app.support.AppUtils
import com.google.gson.Gson
import locale.AppLocale
import receiver.NetworkStateChangeReceiver
import app.session.UserSession
import app.ui.ProgressSpinner
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import com.google.gson.reflect.TypeToken
import timer.IdleTimeoutTimer
import timer.TimeTracker

@Suppress("unused")
abstract class BaseActivity : AppCompatActivity() {
    var dialogSpinner: ProgressSpinner = ProgressSpinner()
    var messageDialog: AlertDialog? = null

    var networkStateChangeReceiver: NetworkStateChangeReceiver? = null
    var intentFilter: IntentFilter? = null

    val CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"

    /**
     * This is built on first access. The content frame must already have a child, so read it only
     * after setContentView.
     */
    val activityResizer: ActivityResizer by lazy { (createActivityResizer(this)) }


    private fun createActivityResizer(activity: BaseActivity): ActivityResizer {
        val resizer = ActivityResizer()

        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        val anchor = content.getChildAt(0)
        val frame = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val params = frame.getChildAt(0).layoutParams as FrameLayout.LayoutParams

        return resizer
    }

    /*
     Pads the message dialog by the system bar insets plus 20 px on each side.
     */
    private fun applyMessageInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 60 / 3 is integer division, giving 20. A top inset of 63 gives 83 px padding.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            systemBars.left + 60 / 3,
            systemBars.top + 60 / 3,
            systemBars.right + 60 / 3,
            systemBars.bottom + 60 / 3
        )
        return insets
    }



    /*
     Detect when an application is restarted after it has been killed by the OS
     */
    private fun checkApplicationRestart() {
        // This runs only for a recreated activity. With both values null, the in-memory session is
        // gone, so the user returns to MainActivity.
        if (UserSession.entityId == null && UserSession.essIdToken == null) {
            val intent = Intent(MyApplication.instance.applicationContext, MainActivity::class.java)
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.instance.applicationContext.startActivity(intent)
            finish()
        }
    }


    override fun attachBaseContext(newBase: Context?) {
        // Font scale and density are pinned, so user font size and display size settings do not
        // affect this activity.
        val originalConfig = newBase?.resources?.configuration
        val overrideConfig = Configuration(originalConfig)
        overrideConfig.fontScale = 1.0f
        overrideConfig.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        // applyOverrideConfiguration throws once resources have been read, so it stays ahead of
        // super.attachBaseContext.
        applyOverrideConfiguration(overrideConfig)
        super.attachBaseContext(newBase)
    }


    abstract fun processIntentData(hashMap: Map<String, Any>)

    // Builds the notification data from the intent extras and passes it to processIntentData.
    fun getNotificationTypeFromIntent(intent: Intent) {
        var extras: Bundle?
        var entityIdFromMap: String
        var entityTypeFromMap: String
        extras = intent.extras
        // Without extras, processIntentData is never called.
        if (extras != null) {
            UserSession.resetFlags()
            var notificationType: Int
            var message: String?
            var hashMap = mutableMapOf<String, Any>()
            // fcm_data may be a Bundle or a JSON string. getString returns the empty default when
            // the key is absent or holds a Bundle, so data is not null here.
            val data: String? = extras.getString("fcm_data", "")
            val fcmDataBundle: Bundle? = extras.getBundle("fcm_data")
            if (fcmDataBundle != null) {
                message = fcmDataBundle.getString("data")
                // The type comes straight from the bundle and is 0 when the key is absent.
                notificationType = fcmDataBundle.getInt("notificationType")
                if (message != null) {
                    val dataNotificationType = object : TypeToken<Map<String, String>>() {

                    }.type
                    val gson = Gson()
                    hashMap = gson.fromJson(message, dataNotificationType)
                }
            } else if (data!!.isNotEmpty()) {
                val dataNotificationType = object : TypeToken<Map<String, String>>() {

                }.type

                val gson = Gson()
                hashMap = gson.fromJson(data, dataNotificationType)

                //notificationType from the click_action of the parsed fcm_data
                notificationType = AppUtils.getNotificationType(hashMap["click_action"] as? String ?: "").ordinal
            } else {
                //notificationType  by extracting parameter via click_action
                notificationType =
                    AppUtils.getNotificationType(extras.getString("click_action") ?: "").ordinal
                extras.getString("entity_id").also {
                    entityIdFromMap = it ?: ""
                }
                hashMap["entity_id"] = entityIdFromMap
                extras.getString("entity_type").also { entityTypeFromMap = it ?: "" }
                hashMap["entity_type"] = entityTypeFromMap
                hashMap["click_action"] = extras.getString("click_action") ?: ""
                // data keeps whatever type the extra holds and defaults to an empty string.
                hashMap["data"] = extras.get("data") ?: ""
            }
            // This is stored as a string. It overwrites any notificationType key parsed from JSON.
            hashMap["notificationType"] = notificationType.toString()
            processIntentData(hashMap)
        }
    }


    /**
    Show default dialog spinner.
    @param  spinnerMessage             Message to show with the spinner.
    @param  isCanceledOnTouchOutSide   Should dialog be canceled when user touches outside.
    @param  style                      Spinner style to show. Spinner types are: large, medium, small.
     */
    fun showDialogSpinner(spinnerMessage: String = "", isCanceledOnTouchOutSide: Boolean = false, style: Int = 0) {
        if (spinnerMessage !== "") {
            dialogSpinner.show(this, spinnerMessage, isCanceledOnTouchOutSide, style)
        } else {
            dialogSpinner.show(this, spinnerMessage, isCanceledOnTouchOutSide, style)
        }
    }

    /** Hide default dialog spinner.
     */
    fun hideDialogSpinner() = dialogSpinner.dismissDelayed(delay = 0)

    /** Hide default dialog spinner.
    @param  msecDelay    Delay before the spinner is dismissed, in milliseconds.
     */
    fun hideDialogSpinner(msecDelay: Long) = dialogSpinner.dismissDelayed(delay = msecDelay)

    /** Get is default dialog spinner displayed.
     */
    fun isDialogSpinnerShowing(): Boolean {
        return dialogSpinner.dialog?.isShowing ?: false
    }

    /** Get is default message displayed.
     */
    fun isMessageDialogShowing(): Boolean {
        return messageDialog?.isShowing ?: false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize network state change receiver objects.
        intentFilter = IntentFilter()
        // Neither the filter nor the receiver is registered in this method.
        intentFilter?.addAction(CONNECTIVITY_ACTION)
        networkStateChangeReceiver = NetworkStateChangeReceiver()


        val window = this.window

        // When this value is false, the contents of the window are laid out under the
        // status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Transparent status bar and scrimmed navigation bar, following the light/dark mode.
        enableEdgeToEdge()

        // A fresh launch has no saved state and skips the check.
        if (savedInstanceState != null) checkApplicationRestart()
    }


    /*
     Passes the stored notification extras on to the notification handling.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val sharedPreferences: SharedPreferences =
            MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // A stored non-empty JSON string replaces the intent's fcm_data, so the string branch
        // parses it. An empty stored value keeps the intent's own extras.
        val vc = sharedPreferences.getString("intext_extras", "")!!
        if (vc.isNotEmpty()) {
            intent.putExtra("fcm_data", vc)
        }
        getNotificationTypeFromIntent(intent)
    }


    /*
     Restarts the app when the locale has changed since it was last stored.
     */
    override fun onResume() {
        super.onResume()

        // Only the language code of the first locale is compared, so a change of region alone does
        // not restart.
        val current = getResources().configuration.getLocales().get(0).language

        val recentLayout = AppLocale.language

        // A null stored language never restarts. The new language is stored before restarting so
        // the next resume does not loop.
        if (recentLayout != null && recentLayout != current) {

            AppLocale.language = getResources().configuration.getLocales().get(0).language

            restartApp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageDialog?.dismiss()
        messageDialog = null
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        val autoLogout =
            MyApplication.instance.getString(R.string.AUTO_LOGOUT).toBoolean()
        if (autoLogout) { //auto logout timer Initialization
            //reset time on user interaction
            if (TimeTracker.idleTimer != null) {
                // Every interaction replaces the timer, so the timeout counts from the last touch.
                TimeTracker.idleTimer!!.cancel()
                TimeTracker.idleTimer = null
            }
            TimeTracker.idleTimer = IdleTimeoutTimer()
            //start timer
            TimeTracker.idleTimer!!.start()
        }
    }

    /*
    To update views as per the user's selected locale.
     */
    fun restartApp() {
        val intent = Intent(MyApplication.instance.applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        MyApplication.instance.applicationContext.startActivity(intent)
        finish()
    }


    fun setUpEdgeToEdge(view: View) {
        val window = getWindow()

        val decorFitsSystemWindows = WindowCompat.getInsetsController(window, window.decorView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            decorFitsSystemWindows.let { controller ->
                controller.isAppearanceLightStatusBars = true
                controller.isAppearanceLightNavigationBars = false
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorFitsSystemWindows.let { controller ->
                controller.isAppearanceLightStatusBars = true
                controller.isAppearanceLightNavigationBars = false
            }
        } else {
            decorFitsSystemWindows.let { controller ->
                controller.isAppearanceLightStatusBars = true
                controller.isAppearanceLightNavigationBars = false
            }
        }

        // On each inset dispatch the view's padding is replaced by the full system bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyEdgeToEdgeInsets(v, insets) }
    }

    /*
    Shows a plain text message. Empty title and cancel action.
    @param message    Message to display.
     */
    fun showMessage(message: String) = showMessage("", message)

    /*
    Shows a plain text message with a title and no cancel action.
    @param title      Title of message to display.
    @param message    Message to display.
     */
    fun showMessage(title: String, message: String) = showMessage(title, message, onCancel= null)

    /*
    Shows a plain text message. Empty title and    given cancel action.
    @param title      Title of message to display.
    @param message    Message to display.
    @param onCancel   Function to call when user closes the message.
     */
    fun showMessage(title: String, message: String, onCancel: DialogInterface.OnCancelListener?) {
        // Nothing is shown while the activity is finishing, and the check repeats just before
        // show.
        if (!this.isFinishing)
        {
            // Only one message dialog exists at a time. A new message dismisses the previous one.
            messageDialog?.dismiss()
            messageDialog = AlertDialog.Builder(this).create()

            //custom layout of the message dialog
            val dialogLayout = this.layoutInflater.inflate(R.layout.dialog_message, null)

            val cancelButton = dialogLayout.findViewById<Button>(R.id.cancel_button)


            val titleTxt: TextView = dialogLayout.findViewById<TextView>(R.id.dialog_title)
            val messageTxt: TextView = dialogLayout.findViewById<TextView>(R.id.dialog_text)
            titleTxt.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            messageTxt.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
            titleTxt.setText(title)
            messageTxt.setText(message)

            messageDialog?.window?.let { dialog ->
                WindowCompat.setDecorFitsSystemWindows(dialog, false)
                dialog.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                // The dialog window takes input focus.
                dialog.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
            messageDialog?.setView(dialogLayout)


            ViewCompat.setOnApplyWindowInsetsListener(dialogLayout) { v, insets -> applyMessageInsets(v, insets) }
            messageDialog?.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

            cancelButton.setOnClickListener {
                messageDialog?.dismiss()
                // dismiss does not call the cancel listener, so the button calls onCancel itself
                // after dismissing.
                if (onCancel != null) onCancel.onCancel(messageDialog)  // Execute after dismiss.
            }
            // Back press cancels the dialog and runs onCancel through the listener. Touches
            // outside do nothing.
            messageDialog?.setCancelable(true)
            messageDialog?.setOnCancelListener(onCancel)
            messageDialog?.setCanceledOnTouchOutside(false)
            if (!this.isFinishing) messageDialog?.show()
        }

    }

    companion object {
        /** The edge-to-edge insets of an activity's content, for the insets listeners that pass them on. */
        @JvmStatic
        fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = applyEdgeToEdgeInsets(view, insets)

        /*
         Apply Edge-to-Edge insets to the view.
         */
        private fun applyEdgeToEdgeInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            return insets
        }
    }
}

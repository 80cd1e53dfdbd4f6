/*
 * Hosts a chat page in a WebView and sends the page's JavaScript alert, confirm and file-picker
 * requests to the app's event bus. The pending JsResult and file callback wait in companion fields
 * until the matching set method answers them. While the fragment is resumed, a timer polls the
 * page every 500 ms to decide whether the native container is shown. onCreateView reuses a stored
 * view when the module is loaded and no parameters are pending; otherwise it builds a new one with
 * a JsBridge named "Android". Long-pressing an inline data:image picture offers to save it as a
 * PNG under Pictures/ through MediaStore.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.support.JsBridge
import java.util.Timer
import java.util.TimerTask
import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent

abstract class BaseChatRoomFragment : WebContentFragment() {
    /**
     * Null whenever polling is stopped; startTimer and stopTimer are the only places that assign
     * it.
     */
    private var timer: Timer? = null
    /**
     * Request code passed to requestPermissions when saving an image on API levels below 33.
     */
    val REQUEST_STORAGE_PERMISSION = 108

    /**
     * Calls stopTimer first so a repeated resume replaces the old timer instead of adding a second
     * one; the first poll runs at once, then every 500 ms.
     */
    private fun startTimer() {
        stopTimer()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the WebView call is posted to the
                // UI thread; when the fragment is detached, activity is null and that poll is
                // skipped.
                val herb = activity
                herb?.runOnUiThread {
                    // The native container is hidden while a chat detail, rename or new contact page is shown
                    mWebView?.evaluateJavascript(
                        "javascript: \$('#GhChatDetailPage').hasClass(\"shown\") || \$('#GhChatRoomRenamePage').hasClass(\"shown\") || \$('#GhChatNewContactPage').hasClass(\"shown\")"
                    ) { value ->
                        containerShow = !java.lang.Boolean.parseBoolean(value)
                    }
                }
            }
        }
        timer!!.schedule(task, 0, 500)
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels and purges tasks and drops the
     * reference, so startTimer builds a new Timer, since a cancelled Timer cannot schedule again.
     */
    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            if (timer != null) {
                timer!!.purge()
            }
            timer = null
        }
    }

    /**
     * Each handler returns true to tell the WebView the app will finish the dialog itself; the
     * JsResult or file callback stays in the companion object until setJsAlertStatus,
     * setJsConfirmStatus, setJsActivityResult or setJsActivityCameraResult resolves it.
     */
    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Stored so setJsAlertStatus can confirm it later; any later alert or confirm
                // overwrites this single slot.
                jsResult = result
                val jsAlertEvent = JsAlertEvent()
                jsAlertEvent.data = message
                MyApplication.instance.ghEventBus.post(jsAlertEvent)
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Shares the slot with alerts; setJsConfirmStatus chooses confirm or cancel from
                // the user's answer.
                jsResult = result
                val jsConfirmEvent = JsConfirmEvent()
                jsConfirmEvent.data = message
                MyApplication.instance.ghEventBus.post(jsConfirmEvent)
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // An earlier chooser that never got an answer is completed with null first, so its
                // page is not left waiting on a callback about to be overwritten.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback
                val jsFileChooserEvent = JsFileChooserEvent()
                // The data and extra strings identify this request to whichever listener handles
                // the bus event.
                jsFileChooserEvent.data = "show_source"
                jsFileChooserEvent.extra = "MobileGhChatMenu"
                MyApplication.instance.ghEventBus.post(jsFileChooserEvent)
                return true
            }
        }
    }

    /**
     * Adds items only when the long-pressed target is an image whose URL is an inline data:image
     * URI; remote image URLs and other targets get no extra items.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        view: View,
        contextMenuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, view, contextMenuInfo)
        val result = mWebView?.hitTestResult
        if (result != null && (result.type == WebView.HitTestResult.IMAGE_TYPE
            || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
        ) {
            val url = result.extra
            if (url != null && url.startsWith("data:image")) {
                menu.setHeaderTitle(getString(R.string.select_option))

                //Add save option
                menu.add(0, 1, 0, R.string.save_image)
                    .setOnMenuItemClickListener { item: MenuItem ->
                        if (Build.VERSION.SDK_INT < 33) {
                            // Below API 33 the write permission is checked first; if it is
                            // missing, the request is made and this tap saves nothing, so the user
                            // must choose Save again after granting.
                            if (ContextCompat.checkSelfPermission(
                                    requireContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Permission is not granted. Request the permission.
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ),
                                    REQUEST_STORAGE_PERMISSION
                                )
                            } else {
                                //User has permission
                                val bitmap = AppUtils.decodeBase64Image(url.substringAfter(","), false)
                                // The bitmap came from the URL minus its prefix up to the first
                                // comma, such as "data:image/jpeg;base64,". A null bitmap
                                // saves nothing.
                                if (bitmap != null) {
                                    // Both branches use the same MediaStore steps: insert a
                                    // pending row, write the PNG to its stream, then publish the
                                    // row or delete it.
                                    val resolver = requireContext().contentResolver
                                    val contentValues = ContentValues()
                                    contentValues.put(
                                        MediaStore.MediaColumns.MIME_TYPE,
                                        "image/png"
                                    )
                                    // DATE_ADDED is in seconds and DATE_TAKEN is in milliseconds,
                                    // which is why only the first is divided by 1000.
                                    contentValues.put(
                                        MediaStore.MediaColumns.DATE_ADDED,
                                        System.currentTimeMillis() / 1000
                                    )
                                    contentValues.put(
                                        MediaStore.MediaColumns.DATE_TAKEN,
                                        System.currentTimeMillis()
                                    )
                                    contentValues.put(
                                        MediaStore.MediaColumns.RELATIVE_PATH,
                                        "Pictures/"
                                    )
                                    // IS_PENDING hides the new row from other apps while its bytes
                                    // are being written.
                                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, true)
                                    val uri = resolver.insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        contentValues
                                    )
                                    // A null uri means the insert failed, and nothing is written.
                                    if (uri != null) {
                                        var saved = false
                                        val stream = resolver.openOutputStream(uri)
                                        if (stream != null) {
                                            try {
                                                // The quality value 100 has no effect on lossless
                                                // PNG; compress returns false if encoding fails,
                                                // which leads to the row being deleted.
                                                saved = bitmap.compress(
                                                    Bitmap.CompressFormat.PNG,
                                                    100,
                                                    stream
                                                )
                                                stream.close()
                                            } catch (e: Exception) {
                                                // Any exception from compress or close counts as a
                                                // failed save, so the row is removed below.
                                                saved = false
                                                e.printStackTrace()
                                            }
                                        }
                                        // Cleared after a successful write so the image appears in
                                        // the gallery; a failed write removes the row instead.
                                        if (saved) {
                                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, false)
                                            resolver.update(uri, contentValues, null, null)
                                        } else {
                                            resolver.delete(uri, null, null)
                                        }
                                    }
                                }
                            }
                        } else {
                            //No need for permission to download the image
                            val bitmap = AppUtils.decodeBase64Image(url.substringAfter(","), false)
                            // From API 33 onward the save runs without a permission check; the
                            // steps match the branch above.
                            if (bitmap != null) {
                                val resolver = requireContext().contentResolver
                                val contentValues = ContentValues()
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                                contentValues.put(
                                    MediaStore.MediaColumns.DATE_ADDED,
                                    System.currentTimeMillis() / 1000
                                )
                                contentValues.put(
                                    MediaStore.MediaColumns.DATE_TAKEN,
                                    System.currentTimeMillis()
                                )
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/")
                                contentValues.put(MediaStore.MediaColumns.IS_PENDING, true)
                                val uri = resolver.insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    contentValues
                                )
                                if (uri != null) {
                                    var saved = false
                                    val stream = resolver.openOutputStream(uri)
                                    if (stream != null) {
                                        try {
                                            saved = bitmap.compress(
                                                Bitmap.CompressFormat.PNG,
                                                100,
                                                stream
                                            )
                                            stream.close()
                                        } catch (e: Exception) {
                                            saved = false
                                            e.printStackTrace()
                                        }
                                    }
                                    if (saved) {
                                        contentValues.put(
                                            MediaStore.MediaColumns.IS_PENDING,
                                            false
                                        )
                                        resolver.update(uri, contentValues, null, null)
                                    } else {
                                        resolver.delete(uri, null, null)
                                    }
                                }
                            }
                        }
                        // Returning false lets the menu continue its normal item handling after
                        // the save attempt.
                        false
                    }

                //Add cancel option
                menu.add(0, 2, 0, R.string.cancel).setOnMenuItemClickListener { false }
            }
        }
    }

    /**
     * The stored view is reused only if the module already loaded and no new parameters arrived;
     * otherwise the page is rebuilt so it loads the new state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val storedView = this.getStoredView()
        if (storedView != null && this.isModuleLoaded() && !this.areThereParameters()) {
            val isContainerShown = this.isContainerShown()
            this.showStatusBar(storedView)
            val ghNotificationManager = MyApplication.instance.ghNotificationManager
            // Returning to an already loaded chat clears all pending app notifications.
            ghNotificationManager.cancelAllNotifications()
            this.setupWebview(storedView)
            AppUtils.trackPendoEvent("HCM_Mobile_Chat_Page")
            return storedView
        } else {
            // Cleared before rebuilding so only a later error-free load in onWebContentStopLoading
            // marks the module loaded again.
            this.resetLoadedFlag(false)
            this.contentView = super.onCreateView(inflater, container, savedInstanceState)
            requireContext()
            val jsBridge = JsBridge()
            if (contentView != null) handleKeyboardInset(contentView!!)
            if (spinnerLayout != null) {
                spinnerLayout!!.visibility = View.GONE
            }
            // These casts throw ClassCastException if the host activity is not a
            // NavigationActivity.
            jsBridge.drawerListener = this.activity as NavigationActivity
            jsBridge.webPageListener = this.activity as NavigationActivity
            jsBridge.chatCountListener = this.activity as NavigationActivity
            jsBridge.requestId = this.getFragmentTitleId()
            // Page scripts reach the bridge as window.Android.
            mWebView!!.addJavascriptInterface(jsBridge, "Android")
            // Required for onCreateContextMenu to be called on long presses inside the WebView.
            registerForContextMenu(mWebView!!)
            AppUtils.logAnalyticsEvent(0L, this.getString(R.string.category_ui), "" + this.getString(R.string.oncreateview) + " " + this.generatePageUrl(), this.getString(R.string.basechatroomfragment))
            // Kept so the next onCreateView can return this view without reloading the page.
            this.setStoredView(this.contentView)
            return this.contentView
        }
    }

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    override fun onPause() {
        stopTimer()
        super.onPause()
    }

    /**
     * Polling runs only while the fragment is resumed: onResume starts it, and onPause and
     * onDestroy stop it.
     */
    override fun onResume() {
        startTimer()
        super.onResume()
    }

    /**
     * Handles three outcomes. With no network, it posts a refresh event and leaves the module
     * unloaded. With a visible error view, it stays unloaded and shows the action bar. Otherwise
     * an error-free load marks the module loaded and clears notifications, while a failed load
     * hides the container.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_Chat_Page")
        val isReachable = ConnectivityChecks.isReachable(MyApplication.Companion)
        if (!isReachable) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            this.resetLoadedFlag(false)
            this.showStatusBar(contentView)
            return
        }
        // Visibility 0 is View.VISIBLE.
        if (this.errorView != null && this.errorView!!.visibility == 0) {
            this.resetLoadedFlag(false)
            if (this.activity != null) {
                (this.activity as AppCompatActivity?)!!.supportActionBar?.show()
            }
            return
        }
        val isContainer = isContainerShown()
        if (!hasError) {
            this.resetLoadedFlag(true)
            MyApplication.instance.ghNotificationManager.cancelAllNotifications()
        } else {
            this.containerShow = false
        }
    }

    /**
     * Delivers the captured URIs to the waiting chooser and clears the slot so the next chooser
     * starts fresh.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {
        mFilePathCallback?.onReceiveValue(result)
        mFilePathCallback = null
    }

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        if (result.second != null) {
            val uri = result.second!!.data
            // For the two listed document-storage authorities, or on API 34 and up, the URI is
            // resolved to a File through AppUtils.getFileFromUri and passed on as a file URI; if
            // no file results, null is sent, which tells the page the choice was cancelled.
            if (uri != null && ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority || Build.VERSION.SDK_INT >= 34)) {
                val actualFile = AppUtils.getFileFromUri(requireContext(), uri)
                mFilePathCallback?.onReceiveValue(actualFile?.let { arrayOf(Uri.fromFile(it)) })
            } else {
                // parseResult reads the result code and intent data and returns null for a result
                // that is not OK.
                val finalPath = WebChromeClient.FileChooserParams.parseResult(
                    result.first,
                    result.second
                )
                mFilePathCallback?.onReceiveValue(finalPath)
            }
        } else {
            // No intent means the picker returned nothing, so the page receives null.
            mFilePathCallback?.onReceiveValue(null)
        }
        // Cleared on every path so onShowFileChooser finds nothing pending next time.
        mFilePathCallback = null
    }

    override fun setJsAlertStatus(status: Boolean) {
        // An alert has only one outcome, so it is confirmed whatever the status is.
        jsResult?.confirm()
    }

    override fun setJsConfirmStatus(status: Boolean) {
        if (jsResult != null) {
            if (status) {
                jsResult?.confirm()
            } else {
                jsResult?.cancel()
            }
        }
    }

    /**
     * These fields belong to the class, not to an instance, so every chat fragment shares them and
     * only one dialog result and one file callback can be pending at a time.
     */
    companion object {
        var jsResult: JsResult? = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }
}

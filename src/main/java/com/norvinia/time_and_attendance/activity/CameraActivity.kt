/*
 * Hosts one of three camera fragments, picked from the launching intent's extras, and turns the
 * bitmap posted to the activity-scoped CameraViewModel into the activity's result. The observer is
 * registered before the fragment is added. When a bitmap arrives, it is compressed to JPEG in
 * memory, written to a temp file in the public Pictures directory, and returned as a "photo_uri"
 * file Uri with RESULT_OK. A null bitmap or any failure returns RESULT_CANCELED instead. Either
 * way the activity finishes.
 */
package com.norvinia.time_and_attendance.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.support.AppUtils
import com.norvinia.time_and_attendance.fragment.camera.PhotoCameraFragment
import com.norvinia.time_and_attendance.fragment.camera.ProfileCameraFragment
import com.norvinia.time_and_attendance.fragment.camera.PunchCameraFragment
import com.heartland.mobiletime.R
import androidx.core.view.WindowCompat
import viewmodel.CameraViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class CameraActivity : BaseActivity() {
    /**
     * Set in onCreate. Its bitmap LiveData drives the activity's result.
     */
    var viewModel: CameraViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window draws behind the system bars, and the container view is then handed to
        // BaseActivity's setUpEdgeToEdge.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_camera)
        val containerLayoutId = findViewById<View>(R.id.container_layout)
        setUpEdgeToEdge(containerLayoutId)
        viewModel = ViewModelProvider(this).get(CameraViewModel::class.java)
        // Every emission ends the activity, so a fragment should post only once it has a final
        // bitmap or wants to cancel.
        viewModel?.bitmap?.observe(this, Observer { bitmap ->
            if (bitmap != null) {
                try {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // Quality 100 is the highest JPEG quality. The bytes are buffered so the file
                    // is created only after compression succeeds.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                    // The prefix carries the time to the second, and createTempFile adds a random
                    // part, so two shots in the same second still get distinct names.
                    val photo = File.createTempFile(
                            "JPEG_" + timeStamp + "_",  /* prefix */
                            ".jpeg",  /* suffix */
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) /* directory */)
                    FileOutputStream(photo).use { fileOutputStream ->
                        fileOutputStream.write(byteArrayOutputStream.toByteArray())
                    }
                    // The bitmap is freed after its bytes are on disk and must not be drawn again.
                    bitmap!!.recycle()
                    val resultIntent = Intent()
                    resultIntent.putExtra("photo_uri", Uri.fromFile(photo))
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } catch (e: Exception) {
                    setResult(Activity.RESULT_CANCELED, null)
                    finish()
                }
            } else {
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }
        })
        // punchTag takes precedence over photoTag. If neither extra is set, the profile camera is
        // shown.
        val punchTag = intent.getBooleanExtra("punchTag", false)
        val photoTag = intent.getBooleanExtra("photoTag", false)
        val arguments = Bundle()
        if (punchTag) {
            val fragment = PunchCameraFragment()
            arguments.putBoolean("punchTag", true)
            fragment.arguments = arguments
            val ft = supportFragmentManager.beginTransaction()
            // Each branch replaces the container's content and adds a back-stack entry with its
            // own name.
            ft.replace(R.id.container_layout, fragment).addToBackStack("punchCamera").commit()
        } else if (photoTag) {
            val fragment = PhotoCameraFragment()
            arguments.putBoolean("punchTag", false)
            arguments.putBoolean("photoTag", true)
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(R.id.container_layout, fragment).addToBackStack("photoCamera").commit()
        } else {
            val fragment = ProfileCameraFragment()
            arguments.putBoolean("punchTag", false)
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(R.id.container_layout, fragment).addToBackStack("profileCamera").commit()
        }

        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreate), getString(R.string.cameraactivity))
    }

    /**
     * This screen reads everything it needs from the intent in onCreate, so there is no extra data
     * to handle here.
     */
    override fun processIntentData(data: Map<String, Any>) {
        //nothing
    }
}

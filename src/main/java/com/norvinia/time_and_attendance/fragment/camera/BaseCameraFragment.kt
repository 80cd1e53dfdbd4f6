/*
 * Runs a front-facing Camera2 preview in a TextureView, takes one still JPEG per tap, and sends
 * the decoded bitmap to one of three flows chosen from the fragment arguments. The punch flow
 * hands the bitmap to the subclass's processImage, the photo flow posts it to a shared
 * CameraViewModel, and the profile flow resizes and uploads it. onResume starts a background
 * HandlerThread and opens the camera, either at once or when the SurfaceTextureListener reports a
 * surface; the device callback then builds the preview session, and onPause closes the camera
 * before stopping the thread. A tap moves the integer state through a focus lock, optional
 * precapture metering and a still capture, with the shared captureCallback advancing it from
 * capture results. cameraOpenCloseLock has one permit, held while a device open is pending or
 * while closeCamera tears down, so the two never overlap.
 */
package com.norvinia.time_and_attendance.fragment.camera

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.Manifest
import android.content.Context.CAMERA_SERVICE
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Matrix.ScaleToFit
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.views.AutoFitTextureView
import com.norvinia.time_and_attendance.views.ErrorDialog
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.support.SizeAreaComparator
import events.ContentRefreshEvent
import events.ImageProcessedEvent
import events.NoInternetEvent
import app.session.UserSession
import app.ui3.ClickDebounce
import viewmodel.CameraViewModel
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply only processImage. Arguments holding the Boolean keys "punchTag" and
 * "photoTag" must be set, because onCreateView dereferences the arguments bundle with !! and
 * throws when there is none.
 */
abstract class BaseCameraFragment : BaseFragment(), OnClickListener {
    /**
     * Assigned in onViewCreated; onResume, configureTransform and createCameraPreviewSession read
     * it, and each of them runs after that point in the fragment lifecycle.
     */
    private lateinit var textureView: AutoFitTextureView

    // ImageReader that handles still image capture.
    private var imageReader: ImageReader? = null

    // A CameraCaptureSession for camera preview.
    private var captureSession: CameraCaptureSession? = null

    // Whether the current camera device supports Flash or not.
    private var flashSupported = false

    // Orientation of the camera sensor
    private var sensorOrientation = 0
    /**
     * A new builder is created for each preview session. lockFocus, runPrecaptureSequence and
     * unlockFocus build further requests from this same builder, so any key set on it, such as the
     * precapture or AF trigger, stays in every request built from it afterwards.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    /**
     * Built only in startSession and reused by unlockFocus to resume the repeating preview, so
     * later changes to the builder do not reach it.
     */
    private lateinit var previewRequest: CaptureRequest

    // An additional thread for running tasks that shouldn't block the UI.
    private var backgroundThread: HandlerThread? = null

    // A Handler for running tasks in the background.
    private var backgroundHandler: Handler? = null

    // A Semaphore to prevent the app from exiting before closing the camera.
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * Holds the profile upload subscription so onDestroy can dispose it; only the most recent
     * upload is kept.
     */
    private var uploadDisposable: Disposable? = null
    /**
     * Guards createCameraPreviewSession against re-entry. It is cleared 100 ms after a session is
     * created, or when closeCamera runs.
     */
    var isCreating = false
    /**
     * Starts at 720x1280 and is replaced by setUpCameraOutputs before the device is opened;
     * configureTransform and createCameraPreviewSession read whatever value is current when they
     * run.
     */
    private var previewSize = Size(720, 1280)
    /**
     * Installed only by onResume when the texture has no surface yet, so the camera opens as soon
     * as the surface exists; a later size change only recomputes the transform.
     */
    private val surfaceTextureListener: SurfaceTextureListener =
        object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                openCamera(width, height)
            }

            // Returning true lets the TextureView release the SurfaceTexture itself; camera
            // teardown is left to onPause.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                configureTransform(width, height)
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
    /**
     * Device events arrive on backgroundHandler, because openCamera passes that handler to
     * CameraManager.openCamera. Every path through this callback releases the permit that
     * openCamera took before requesting the device.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // The permit is released only once the open has finished, so a closeCamera call made
            // during the open blocks until this point.
            cameraOpenCloseLock.release()
            this@BaseCameraFragment.cameraDevice = cameraDevice
            // The device has to be stored before this call, because createCameraPreviewSession
            // dereferences cameraDevice with !!.
            createCameraPreviewSession()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@BaseCameraFragment.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int
        ) {
            // On error the permit is released and the device closed through onDisconnected, and
            // then the hosting activity is finished.
            onDisconnected(cameraDevice)
            activity?.finish()
        }
    }
    /**
     * Set in onOpened and cleared by onDisconnected and closeCamera; the session callback checks
     * it for null so that a session configured after the camera was closed is ignored.
     */
    private var cameraDevice: CameraDevice? = null

    /**
     * ImageReader のバッファーを使って画像処理を行うリスナー。<br></br>
     * 別スレッドで呼ばれるのでどのスレッドから呼ばれているのか注意。<br></br>
     */
    val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        backgroundHandler?.post {
            // The work is reposted to backgroundHandler, the same handler the listener is
            // registered with in setUpCameraOutputs. The single plane of the JPEG image holds the
            // compressed bytes; all capacity() bytes are copied and decoded, and the image is then
            // closed so the reader, limited to 2 images, can reuse its slot.
            val image: Image? = reader.acquireNextImage()
            var bitmap: Bitmap? = null
            if (image != null) {
                val buffer = image.planes[0].buffer
                val capacity = buffer.capacity()
                val bytes = ByteArray(capacity)
                buffer.get(bytes)
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, capacity, null)
                image.close()
            }
            if (bitmap == null) {
                // When no image could be acquired or decoding returned null, a blank 720x1280
                // RGB_565 bitmap is used, so each flow below always has a bitmap; no rotation is
                // applied to it.
                bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565)
            } else if (sensorOrientation != 0) {
                // Rotate the captured image to match the sensor orientation
                val matrix = Matrix()
                // Rotating by sensorOrientation degrees turns, for example with 270, a 1440x1080
                // capture into a 1080x1440 bitmap; the filter flag smooths the resampling.
                matrix.postRotate(sensorOrientation.toFloat())
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
            }
            // Exactly one branch runs, and punch takes priority over photo, as in the layout
            // choice in onCreateView. Each branch hides the spinner shown by onClick and then
            // rebinds cancel, back and done on the UI thread, so the new listeners capture this
            // capture's bitmap.
            if (isPunchCamera) {
                hideDialogSpinner()
                activity?.runOnUiThread {
                    previewImage?.setImageBitmap(bitmap)
                    cancelButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            takePictureButton?.visibility = View.VISIBLE
                            confirmLayout?.visibility = View.GONE
                            // The camera and background thread are stopped, then onResume is
                            // called directly to restart the thread and reopen the camera for a
                            // retake.
                            closeCamera()
                            stopBackgroundThread()
                            onResume()
                        }
                    }
                    backButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            // Back recycles the capture and clears the shared view model's bitmap
                            // by posting null.
                            bitmap?.recycle()
                            viewModel?.bitmap?.postValue(null)
                        }
                    }
                    doneButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            // Done reposts to the background thread so processImage runs off the
                            // UI thread; ImageProcessedEvent is posted only after processImage
                            // returns, and exitActivity then closes the camera and finishes the
                            // activity.
                            backgroundHandler?.post {
                                processImage(bitmap!!)
                                MyApplication.instance.ghEventBus.post(ImageProcessedEvent())
                                exitActivity()
                            }
                        }
                    }
                }
            } else if (isPhotoCamera) {
                hideDialogSpinner()
                activity?.runOnUiThread {
                    previewImage?.setImageBitmap(bitmap)
                    cancelButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            // In the photo flow, cancel does the same as back: it recycles the
                            // capture and posts null to the view model.
                            bitmap!!.recycle()
                            viewModel?.bitmap?.postValue(null)
                        }
                    }
                    backButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            bitmap?.recycle()
                            viewModel?.bitmap?.postValue(null)
                        }
                    }
                    doneButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            // When the reachability check fails, a NoInternetEvent and a message
                            // are shown and the bitmap is kept, so done can be pressed again.
                            // Otherwise the bitmap is posted to the view model without being
                            // recycled here, and the fragment stays open.
                            if (!ConnectivityChecks.isReachable(MyApplication)) {
                                MyApplication.instance.ghEventBus.post(NoInternetEvent())
                                showMessage(
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.no_internet_connection)
                                )
                            } else {
                                viewModel?.bitmap?.postValue(bitmap)
                            }
                        }
                    }
                }
            } else {
                hideDialogSpinner()
                activity?.runOnUiThread {
                    // The resized result is what gets displayed and kept in profileBitmap; the
                    // capture is then recycled and the local cleared, so the handlers below refer
                    // only to profileBitmap.
                    val profileBitmap = AppUtils.resizeBitmapTo640(bitmap!!)
                    previewImage?.setImageBitmap(profileBitmap)
                    bitmap!!.recycle()
                    bitmap = null
                    cancelButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            // In the profile flow, cancel and back both recycle the resized image
                            // and leave through exitActivity.
                            profileBitmap?.recycle()
                            exitActivity()
                        }
                    }
                    backButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            profileBitmap?.recycle()
                            exitActivity()
                        }
                    }
                    doneButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            if (!ConnectivityChecks.isReachable(MyApplication)) {
                                MyApplication.instance.ghEventBus.post(NoInternetEvent())
                                showMessage(
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.no_internet_connection)
                                )
                            } else {
                                // The spinner stays up until updateProfileImage either exits on
                                // success or hides it on failure or when no employee id is set.
                                showDialogSpinner("", false)
                                updateProfileImage(profileBitmap!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 写真キャプチャーが開始されたかどうかのフラグ。
     */
    private var state = STATE_PREVIEW
    /**
     * Read from the "punchTag" argument in onCreateView; when both flags are set, punch wins in
     * both the layout choice and the image flow.
     */
    private var isPunchCamera = false
    /**
     * Read from the "photoTag" argument; when neither flag is set, the fragment runs the
     * profile-photo flow.
     */
    private var isPhotoCamera = false

    /**
     * ID of the current [CameraDevice].
     */
    private var cameraId: String? = null
    /**
     * These view references stay null until onViewCreated binds them from whichever layout was
     * inflated; every use goes through ?., so a view a layout lacks is skipped.
     */
    private var takePictureButton: Button? = null
    private var confirmLayout: ConstraintLayout? = null
    private var toolbarTitle: TextView? = null
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so anything else in the same
     * activity that asks for CameraViewModel gets this instance.
     */
    private var viewModel: CameraViewModel? = null
    private var backButton: Button? = null
    private var previewImage: ImageView? = null
    private var cancelButton: TextView? = null
    private var doneButton: TextView? = null

    /**
     * @param rotation The device's current rotation from its natural orientation.
     * @return True if the device dimensions are swapped
     */
    private fun areDimensionsSwapped(rotation: Int): Boolean {
        // Swapped means the sensor's long side lies across the display's: ROTATION_0 with
        // sensorOrientation 270 gives true, while ROTATION_90 with 270 gives false.
        // sensorOrientation must already be set, which setUpCameraOutputs does just before calling
        // this.
        var swappedDimensions = false
        when (rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true
                }
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> AppUtils.logAnalyticsEvent(
                rotation.toLong(),
                getString(R.string.category_ui),
                getString(R.string.displayrotationisinvalid),
                getString(R.string.punchcamerafragment)
            )
        }
        // A rotation value outside the four constants is logged and treated as not swapped.
        return swappedDimensions
    }

    /**
     * Initiate a still image capture.
     */
    private fun captureStillPicture() {
        // Reached on the background thread from captureCallback once state has become
        // STATE_PICTURE_TAKEN.
        try {
            // Without an attached activity or an open device, nothing is captured.
            if (activity == null || cameraDevice == null) {
                return
            }

            // This is the CaptureRequest.Builder that we use to take a picture.
            var captureBuilder: CaptureRequest.Builder? = null

            // Orientation
            val rotation = requireActivity().windowManager.defaultDisplay.rotation

            // The still request targets only the ImageReader surface, so the frame goes to
            // onImageAvailableListener and not to the preview.
            cameraDevice?.apply {
                captureBuilder = createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                captureBuilder?.apply {
                    addTarget(imageReader!!.surface)
                    setAutoFlash(this)
                }
            }

            // This callback only restores the preview through unlockFocus; the image itself
            // arrives through the ImageReader listener.
            val captureCallback: CameraCaptureSession.CaptureCallback =
                object : CaptureCallback() {
                    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult
                    ) {
                        unlockFocus()
                    }
                }

            captureSession?.apply {
                try {
                    // The repeating preview is stopped and pending captures are dropped so the
                    // still request runs next. An IllegalStateException, which Camera2 raises for
                    // a closed session, resets the UI through onStillCaptureFailed. With a null
                    // handler, the callback runs on the calling thread's looper, which here is the
                    // background thread.
                    stopRepeating()
                    abortCaptures()
                    capture(captureBuilder!!.build(), captureCallback, null)
                } catch (e: IllegalStateException) {
                    onStillCaptureFailed()
                }
            }
        } catch (e: CameraAccessException) {
            onStillCaptureFailed()
        }
    }

    /**
     * Returns state to STATE_PREVIEW, hides the spinner, and on the UI thread restores the
     * take-picture button, hides the confirmation panel and shows a short camera error toast. This
     * undoes what onClick changed; the UI work is posted because callers run on the background
     * thread.
     */
    private fun onStillCaptureFailed() {
        state = STATE_PREVIEW
        hideDialogSpinner()
        activity?.let { activity ->
            val text = getString(R.string.camera_error)
            activity.runOnUiThread {
                takePictureButton?.visibility = View.VISIBLE
                confirmLayout?.visibility = View.GONE
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Closes the current [CameraDevice].
     */
    private fun closeCamera() {
        // Clearing isCreating lets the next open build a new session without waiting for the 100
        // ms reset in createCameraPreviewSession.
        if (isCreating) {
            isCreating = false
        }
        try {
            // Taking the permit waits for a pending open to reach stateCallback, so a device
            // cannot be stored after this teardown. Session, device and reader are then closed in
            // that order and each reference cleared, so later callbacks see null.
            cameraOpenCloseLock.acquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
            imageReader?.surface?.release()
            imageReader?.close()
            imageReader = null
        } catch (e: InterruptedException) {
            AppUtils.logAnalyticsEvent(
                0,
                getString(R.string.category_ui),
                getString(R.string.closecamera) + " " + getString(R.string.type_error),
                getString(R.string.punchcamerafragment)
            )
            // An interrupt while waiting for the permit is logged and turned into a
            // RuntimeException.
            throw RuntimeException(getString(R.string.closecamera) + " " + getString(R.string.type_error), e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Sets a matrix on textureView so the preview buffer fills the view at the current display
     * rotation. For ROTATION_90 or ROTATION_270, the buffer rectangle (previewSize with width and
     * height exchanged) is centred on the view, mapped with setRectToRect, scaled by the larger
     * ratio so the view is covered, and rotated by 90*(rotation-2) degrees: -90 for ROTATION_90
     * (value 1) and +90 for ROTATION_270 (value 3). ROTATION_180 only rotates by 180 degrees, and
     * ROTATION_0 keeps the identity matrix.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        // Without an activity the display rotation cannot be read, so the existing transform is
        // left unchanged.
        if (null == activity) {
            return
        }
        val rotation = requireActivity().windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(
            0f,
            0f,
            viewWidth.toFloat(),
            viewHeight.toFloat()
        )
        val bufferRect = RectF(
            0f,
            0f,
            previewSize.height.toFloat(),
            previewSize.width.toFloat()
        )
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            // Example: a 1920x1080 view with previewSize 1280x720 gives max(1080/720, 1920/1280) =
            // 1.5, so the mapped buffer is enlarged by 1.5 about the view centre.
            val scale = Math.max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.setRectToRect(viewRect, bufferRect, ScaleToFit.FILL)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }
        textureView.setTransform(matrix)
    }

    /**
     * Creates a new [CameraCaptureSession] for camera preview.
     */
    private fun createCameraPreviewSession() {
        // Any call made while a session is being created, or within 100 ms after one, returns
        // without doing anything, so repeated onOpened events start at most one session in that
        // window.
        if (isCreating) {
            return
        }
        isCreating = true
        try {
            // The default buffer is sized to previewSize so the camera streams at the chosen
            // resolution; configureTransform then fits that buffer to the view.
            val surfaceTexture = textureView.surfaceTexture

            // We configure the size of default buffer to be the size of camera preview we want.
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            // This is the output Surface we need to start preview.
            val surface = Surface(surfaceTexture)

            // We set up a CaptureRequest.Builder with the output Surface.
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(surface)

            // プレビュー画面のセッションを作成
            cameraDevice?.apply {
                // Here, we create a CameraCaptureSession for camera preview.
                val previewCaptureSession =
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            // リリースされている場合は何もしない
                            if (cameraDevice == null) {
                                return
                            }

                            // すぐに撮影ができるようにプレビュー用のキャプチャーセッションを保持
                            captureSession = cameraCaptureSession
                            try {
                                // Auto focus should be continuous for camera preview.
                                previewRequestBuilder.set(
                                    CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                                )

                                // Auto flash is required to support Flash.
                                setAutoFlash(previewRequestBuilder)
                                // startSession builds previewRequest immediately and starts the
                                // repeating request after a 500 ms delay.
                                startSession()
                            } catch (e: Exception) {
                            }
                        }

                        // When configuration fails, captureSession stays unset; the failure is
                        // logged and shown as a toast on the UI thread.
                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                            AppUtils.logAnalyticsEvent(
                                0,
                                getString(R.string.category_ui),
                                getString(R.string.createcamerapreview) + " " + getString(R.string.type_error),
                                getString(R.string.punchcamerafragment)
                            )
                            activity?.let { activity ->
                                val text = getString(R.string.createcamerapreview) +
                                        " " + getString(R.string.type_error)
                                activity.runOnUiThread {
                                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                // The session is configured with both the preview surface and the JPEG reader
                // surface, because captureStillPicture later targets the reader within this same
                // session. The null handler puts the session callbacks on the calling thread's
                // looper, which is the background thread when this is reached from onOpened.
                createCaptureSession(
                    listOf(surface, imageReader?.surface),
                    previewCaptureSession,
                    null
                )
            }
        } catch (e: Exception) {
        }
        // Handler() binds to the calling thread's looper, so the flag is reset on that thread 100
        // ms later; the reset is scheduled even when setup threw.
        Handler().postDelayed({
            isCreating = false
        }, 100)
    }

    /**
     * Activityを終了させるメソッド。
     */
    internal fun exitActivity() {
        // The camera is closed and the spinner hidden before the activity is asked to finish;
        // onStop and several click handlers use this as their exit path.
        closeCamera()
        hideDialogSpinner()
        activity?.finish()
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private fun lockFocus() {
        // Only moves state to STATE_WAITING_LOCK and sends one capture with the current preview
        // settings; no AF trigger is set. The next result seen by captureCallback, from either
        // this capture or the repeating preview, moves the sequence on.
        try {
            state = STATE_WAITING_LOCK
            captureSession?.apply {
                capture(previewRequestBuilder.build(), captureCallback, backgroundHandler)
            }
        } catch (e: CameraAccessException) {
        }
    }

    /**
     * A [CameraCaptureSession.CaptureCallback] that handles events related to JPEG capture.
     */
    private val captureCallback = object : CaptureCallback() {
        // Runs on backgroundHandler for both partial and total results of every request that uses
        // this callback, including the repeating preview; in STATE_PREVIEW those results are
        // ignored.
        private fun process(result: CaptureResult) {
            when (state) {
                STATE_PREVIEW -> {
                    // DO NOTHING
                }
                STATE_WAITING_LOCK -> {
                    capturePicture(result)
                }
                // Waits until AE reports PRECAPTURE or FLASH_REQUIRED, or no state at all, as a
                // sign that the trigger has been taken up.
                STATE_WAITING_PRECAPTURE -> {
                    // CONTROL_AE_STATE can be null on some devices
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null ||
                        aeState.toInt() == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState.toInt() == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                    ) {
                        state = STATE_WAITING_NON_PRECAPTURE
                    }
                }
                // Once AE has left PRECAPTURE, the still is taken. State is set first so that
                // results arriving afterwards cannot start a second capture.
                STATE_WAITING_NON_PRECAPTURE -> {
                    // CONTROL_AE_STATE can be null on some devices
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState.toInt() != CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                    ) {
                        state = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    }
                }
            }
        }

        override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult
        ) {
            process(partialResult)
        }

        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult
        ) {
            process(result)
        }

        // Handles the first result after lockFocus. An AE state of CONVERGED, or no state at all,
        // captures right away; any other state, such as SEARCHING, starts precapture metering
        // first.
        private fun capturePicture(result: CaptureResult) {
            // CONTROL_AE_STATE can be null on some devices
            val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
            if (aeState == null ||
                aeState.toInt() == CaptureResult.CONTROL_AE_STATE_CONVERGED
            ) {
                state = STATE_PICTURE_TAKEN
                captureStillPicture()
            } else {
                runPrecaptureSequence()
            }
        }
    }

    /**
     * Run the precapture sequence for capturing a still image. This method should be called when
     * we get a response in [.captureCallback] from [.lockFocus].
     */
    private fun runPrecaptureSequence() {
        // The trigger goes into the shared preview builder and state is set before the capture is
        // sent, so the resulting callbacks are read as STATE_WAITING_PRECAPTURE.
        try {
            // This is how to tell the camera to trigger.
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )

            // Tell #captureCallback to wait for the precapture sequence to be set.
            state = STATE_WAITING_PRECAPTURE
            captureSession?.apply {
                capture(previewRequestBuilder.build(), captureCallback, backgroundHandler)
            }
        } catch (e: CameraAccessException) {
        }
    }

    /**
     * Enables auto flash when the camera supports flash.
     *
     * @param requestBuilder the builder for the capture request
     */
    private fun setAutoFlash(requestBuilder: CaptureRequest.Builder) {
        // Without flash, the AE mode from the request template is left unchanged.
        if (flashSupported) {
            requestBuilder.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
        }
    }

    /**
     * Set up the back button based on the camera type.
     */
    private fun setUpBackButton() {
        // Before any capture, back in the photo flow posts null to the view model instead of
        // closing the screen, while the other flows close the camera and finish. The handlers
        // bound in onImageAvailableListener after a capture replace these.
        if (isPhotoCamera) {
            hideDialogSpinner()
            activity?.apply {
                runOnUiThread {
                    backButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            viewModel?.bitmap?.postValue(null)
                        }
                    }
                }
            }
        } else {
            activity?.apply {
                runOnUiThread {
                    backButton?.let {
                        ClickDebounce.setOnDebouncedClickListener(it, 1000L) {
                            exitActivity()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    private fun setUpCameraOutputs(width: Int, height: Int) {
        // Chooses the first camera that is not back-facing and has a stream configuration map, and
        // sets imageReader, sensorOrientation, previewSize, the texture aspect ratio,
        // flashSupported and cameraId from it. When no camera qualifies, cameraId keeps its
        // previous value, and openCamera skips the open if that value is null.
        val manager = requireActivity().getSystemService(CAMERA_SERVICE) as CameraManager
        try {
            for (cameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)

                // We don't use a back facing camera.
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // A camera whose facing is unknown (null) is accepted, as is any facing value
                // other than back.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    continue
                }
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                if (map == null) {
                    continue
                }

                // For still image captures, we use the largest available size.
                run {
                    // Only JPEG sizes at most 1080 pixels high are kept. For example, from
                    // 4032x3024, 1920x1080 and 1440x1080, the largest by SizeAreaComparator is
                    // taken from the last two.
                    val sizes = map.getOutputSizes(ImageFormat.JPEG)
                    val list = ArrayList<Size>()
                    for (size in sizes.toList()) {
                        if (size.height <= 1080) {
                            list.add(size)
                        }
                    }
                    val largest = Collections.max(
                        list,
                        SizeAreaComparator()
                    )
                    val smallest = Collections.min(
                        list,
                        SizeAreaComparator()
                    )
                    // maxImages of 2 limits how many captured images the reader holds at once;
                    // each listener run closes its image after copying it.
                    imageReader = ImageReader.newInstance(
                        largest.width,
                        largest.height,
                        ImageFormat.JPEG,
                        /*maxImages*/2
                    )
                    // The listener is attached with backgroundHandler, so the background thread
                    // must already exist; onResume starts it before any path reaches openCamera.
                    imageReader!!.setOnImageAvailableListener(
                        onImageAvailableListener,
                        backgroundHandler
                    )

                    // Find out if we need to swap dimension to get the preview size relative to sensor
                    // coordinate.
                    val displayRotation = requireActivity().windowManager.defaultDisplay.rotation
                    // Stored here for areDimensionsSwapped and for rotating captured bitmaps. A
                    // missing value makes !! throw a NullPointerException, which the catch below
                    // handles.
                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                    var swappedDimensions = areDimensionsSwapped(displayRotation)
                    val displaySize = Point()
                    requireActivity().windowManager.defaultDisplay.getSize(displaySize)
                    var rotatedPreviewWidth = width
                    var rotatedPreviewHeight = height
                    var maxPreviewWidth = displaySize.x
                    var maxPreviewHeight = displaySize.y
                    // Example: a 1080x2340 portrait display at ROTATION_0 with a sensor at 90
                    // swaps. A 1080x2160 view then asks for at least 2160x1080, and the display
                    // bound becomes 2340x1080 before it is clamped to 1920x1080.
                    if (swappedDimensions) {
                        rotatedPreviewWidth = height
                        rotatedPreviewHeight = width
                        maxPreviewWidth = displaySize.y
                        maxPreviewHeight = displaySize.x
                    }
                    if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                        maxPreviewWidth = MAX_PREVIEW_WIDTH
                    }
                    if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                        maxPreviewHeight = MAX_PREVIEW_HEIGHT
                    }
                    // Preview candidates must have exactly the aspect ratio of the largest JPEG
                    // size, so preview and still frames have the same shape.
                    previewSize = chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture::class.java),
                        rotatedPreviewWidth,
                        rotatedPreviewHeight,
                        maxPreviewWidth,
                        maxPreviewHeight,
                        largest
                    )
                }

                // We fit the aspect ratio of TextureView to the size of preview we picked.
                val orientation = resources.configuration.orientation
                // In portrait the ratio is set as height to width, for example 1080:1920 for a
                // 1920x1080 preview.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView.setAspectRatio(previewSize.width, previewSize.height)
                } else {
                    textureView.setAspectRatio(previewSize.height, previewSize.width)
                }

                // Check if the flash is supported.
                flashSupported =
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                // The id is stored only after the camera has been fully configured, and the return
                // ends the search at the first match.
                this.cameraId = cameraId

                // We've found a viable camera and finished setting up member variables,
                // so we don't need to iterate through other available cameras.
                return
            }
        } catch (e: CameraAccessException) {
        } catch (e: NullPointerException) {
            // A NullPointerException, including one from a missing sensor orientation, is logged
            // and reported in an ErrorDialog; a CameraAccessException is dropped, and cameraId
            // keeps its previous value.
            AppUtils.logAnalyticsEvent(
                0,
                getString(R.string.category_ui),
                getString(R.string.setupcameraoutputs) + " " + getString(R.string.type_error),
                getString(R.string.punchcamerafragment)
            )

            val cameraErrorMessage = getString(R.string.camera_error)
            ErrorDialog.newInstance(cameraErrorMessage).show(childFragmentManager, FRAGMENT_DIALOG)
        }
    }

    /**
     * Opens the camera specified by [cameraId].
     */
    private fun openCamera(width: Int, height: Int) {
        // Outputs are set up and the transform applied before the device is requested, because the
        // reader and previewSize must exist by the time onOpened builds the session.
        try {
            setUpCameraOutputs(width, height)
            configureTransform(width, height)
            val manager = requireActivity().getSystemService(CAMERA_SERVICE) as CameraManager
            // Waits up to 2.5 s for the single permit, for example while closeCamera is still
            // tearing down; on timeout the event is logged and a RuntimeException is thrown.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                AppUtils.logAnalyticsEvent(
                    0,
                    getString(R.string.category_ui),
                    getString(R.string.opencamera) + " " + getString(R.string.cameratimeout),
                    getString(R.string.punchcamerafragment)
                )
                throw RuntimeException(getString(R.string.opencamera) + " " + getString(R.string.cameratimeout))
            }
            val permission = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            )
            // On success the permit stays held until stateCallback releases it. When permission is
            // missing or no camera was chosen, nothing is opened, so the permit is returned here.
            if (permission == PackageManager.PERMISSION_GRANTED && cameraId != null) {
                manager.openCamera(cameraId!!, stateCallback, backgroundHandler)
            } else {
                cameraOpenCloseLock.release()
            }
        } catch (e: CameraAccessException) {
        } catch (e: InterruptedException) {
            AppUtils.logAnalyticsEvent(
                0,
                getString(R.string.category_ui),
                getString(R.string.opencamera) + " " + e,
                getString(R.string.punchcamerafragment)
            )
            throw RuntimeException(getString(R.string.opencamera) + " " + e, e)
        }
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        // A new thread is created on each onResume and ended by stopBackgroundThread in onPause;
        // the retake path calls stop and then onResume to get a fresh one.
        backgroundThread =
            HandlerThread(getString(R.string.camerabackground)).apply {
                start()
            }
        // The handler is bound to the thread's looper, which exists once start has run.
        backgroundHandler = backgroundThread?.looper?.let {
            Handler(it)
        }
    }

    private fun startSession() {
        // previewRequest is fixed here from the builder, which now holds continuous-picture AF
        // and, when flash is supported, auto flash.
        previewRequest = previewRequestBuilder.build()
        // Handler() uses the calling thread's looper, and the repeating request starts 500 ms
        // later; an IllegalStateException from a session closed in the meantime is dropped.
        Handler().postDelayed({
            try {
                captureSession?.apply {
                    setRepeatingRequest(
                        previewRequest,
                        captureCallback,
                        backgroundHandler
                    )
                }
            } catch (e: CameraAccessException) {
            } catch (e: IllegalStateException) {
            }
        }, 500)
    }

    /**
     * Stops the background thread and its [Handler].
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages that are already due run before the looper stops, and join
        // waits for the thread to end; the fields are cleared only if join returns without an
        // interrupt.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Unlock the focus. This method should be called when still image capture sequence is finished.
     */
    private fun unlockFocus() {
        // Runs after a still capture completes. It sends one capture with the AF trigger set to
        // CANCEL, puts state back to STATE_PREVIEW, and restarts the repeating request with the
        // previewRequest built in startSession.
        try {
            // Reset the auto-focus trigger
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
            )
            setAutoFlash(previewRequestBuilder)
            captureSession?.apply {
                capture(previewRequestBuilder.build(), captureCallback, backgroundHandler)
            }

            // After this, the camera will go back to the normal state of preview.
            state = STATE_PREVIEW
            captureSession?.apply {
                setRepeatingRequest(
                    previewRequest,
                    captureCallback,
                    backgroundHandler
                )
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads the resized profile bitmap through the application's data service, subscribing on
     * the io scheduler, and only when UserSession.companyEmployeeId is set. No observeOn is
     * applied, so both handlers post their UI work through runOnUiThread. The disposable is stored
     * so onDestroy can cancel an upload that is still pending.
     */
    private fun updateProfileImage(bitmap: Bitmap?) {
        // With no current session or no bitmap, nothing is sent and the spinner shown by the done
        // button is hidden.
        if (UserSession.companyEmployeeId != null && bitmap != null) {
            val accountUpdateDataService = MyApplication.getInstance().ghDataService.updateProfileImage(bitmap)
            uploadDisposable = accountUpdateDataService
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response: RestResponse ->
                        if (response.isSuccess) {
                            // On success the stored profile image is replaced and listeners are
                            // told to refresh before the bitmap is recycled. A failed response
                            // only hides the spinner.
                            GhModelEmployee.setProfileImage(AppUtils.bitmapToBase64(bitmap))
                            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
                            // The bitmap is recycled only after it has been encoded to Base64 and
                            // stored.
                            bitmap.recycle()
                            exitActivity()
                        } else {
                            requireActivity().runOnUiThread {
                                hideDialogSpinner()
                            }
                        }
                    },
                    { throwable: Throwable? ->
                        AppUtils.logAnalyticsEvent(
                            0,
                            getString(R.string.category_ui),
                            getString(R.string.type_error) + " " + getString(R.string.updateprofileimage),
                            getString(R.string.profilecamerafragment)
                        )
                        // The no-internet message is shown only when reachability also fails; the
                        // spinner is hidden either way, and the done button stays bound for
                        // another attempt.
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
        } else {
            hideDialogSpinner()
        }
    }

    /**
     * Called only in the punch flow, on the background thread, with the rotated capture when done
     * is pressed; ImageProcessedEvent is posted and the activity finished right after it returns.
     */
    abstract fun processImage(image: Bitmap)
    /**
     * Gets CameraViewModel from the activity's ViewModelProvider, so the instance is shared with
     * the host activity and survives recreation of this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(
            CameraViewModel::class.java
        )
    }

    /**
     * Reads the two flags and inflates the photo layout for the punch and photo flows and the
     * profile layout otherwise. Each layout needs at least btn_take_picture and texture, because
     * onViewCreated uses both without null checks.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isPunchCamera = arguments?.getBoolean("punchTag", false)!!
        isPhotoCamera = arguments?.getBoolean("photoTag", false)!!
        val resource: Int = if (isPhotoCamera) {
            R.layout.fragment_photo_camera
        } else {
            R.layout.fragment_profile_camera
        }
        return inflater.inflate(if (isPunchCamera) R.layout.fragment_photo_camera else resource, container, false)
    }

    /**
     * Disposing cancels a pending profile upload so that neither of its handlers runs after
     * destruction.
     */
    override fun onDestroy() {
        uploadDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The camera is closed while the thread that receives its callbacks is still running, and the
     * thread is stopped afterwards.
     */
    override fun onPause() {
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /**
     * Request code 1 is the one onStart uses. A denial, or a cancelled request with empty results,
     * is logged and shows a dialog whose button finishes the activity; a grant takes no action
     * here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        if (requestCode == 1) {
            if (grantResults.size != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtils.logAnalyticsEvent(
                    0,
                    getString(R.string.category_ui),
                    getString(R.string.onrequestpermissionsresult) + " " + getString(R.string.permissionnotgranted),
                    getString(R.string.punchcamerafragment)
                )
                if (isPhotoCamera) {
                    AppUtils.showMessageDialog(
                        requireActivity(), getString(R.string.camera_photo_access_required)
                    ) { v: View? -> activity?.finish() }
                } else {
                    AppUtils.showMessageDialog(
                        requireActivity(),
                        getString(R.string.camera_access_required)
                    ) { v: View? -> activity?.finish() }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The background thread is started before any camera work, because setUpCameraOutputs and
     * openCamera hand backgroundHandler to the camera. Without camera permission the thread runs
     * but nothing is opened.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        val permission = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Open the camera right away if the surface is ready, otherwise wait for the
            // SurfaceTextureListener.
            if (textureView.isAvailable) {
                openCamera(textureView.width, textureView.height)
            } else {
                textureView.setSurfaceTextureListener(surfaceTextureListener)
            }
        }
    }

    /**
     * Requests the camera permission with request code 1 when it is not held; the answer is
     * handled in onRequestPermissionsResult.
     */
    override fun onStart() {
        super.onStart()
        val permission = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    /**
     * Each stop closes the camera and finishes the activity, so the capture screen is not kept
     * once it leaves the foreground.
     */
    override fun onStop() {
        exitActivity()
        super.onStop()
    }

    /**
     * Binds the view references, registers this fragment as the take-picture button's click
     * listener, installs the initial back handler and hides the confirmation panel until a capture
     * starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_take_picture).setOnClickListener(this)
        textureView =
            view.findViewById<View>(R.id.texture) as AutoFitTextureView

        previewImage = view.findViewById(R.id.profile_image_view)
        cancelButton = view.findViewById(R.id.btn_cancel)
        doneButton = view.findViewById(R.id.btn_done)
        backButton = view.findViewById(R.id.back_button)
        takePictureButton = view.findViewById(R.id.btn_take_picture)
        confirmLayout = view.findViewById(R.id.confirmation_layout)
        toolbarTitle = view.findViewById(R.id.toolbar_title)

        setUpBackButton()
        confirmLayout?.visibility = View.GONE
    }

    /**
     * A tap switches the UI to the confirmation state at once and starts the capture with
     * lockFocus. The preview image and button handlers are filled in later by
     * onImageAvailableListener, or the UI is restored by onStillCaptureFailed.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btn_take_picture) {
            showDialogSpinner("", true)
            takePictureButton?.visibility = View.GONE
            showStatusBar(true)
            if (!isPunchCamera && !isPhotoCamera) {
                activity?.runOnUiThread {
                    toolbarTitle?.text = getString(R.string.profile_photo)
                }
            }
            confirmLayout?.visibility = View.VISIBLE
            lockFocus()
        }
    }

    /**
     * Holds the capture state values, the preview size limits, and chooseOptimalSize, which uses
     * no instance state.
     */
    companion object {
        /**
         * Tag for the error dialog.
         */
        private const val FRAGMENT_DIALOG = "dialog"

        /**
         * 写真キャプチャー開始を表すフラグ。プレビュー中。
         */
        private const val STATE_PREVIEW = 0

        /**
         * 写真キャプチャー開始を表すフラグ。プレビュー中から写真取得待ちに遷移した状態を表す。
         */
        private const val STATE_WAITING_LOCK = 1

        /**
         * 写真キャプチャー開始を表すフラグ。オートフォーカスなどの準備状態。
         */
        private const val STATE_WAITING_PRECAPTURE = 2

        /**
         * 写真キャプチャー開始を表すフラグ。オートフォーカスなどの準備完了状態。
         */
        private const val STATE_WAITING_NON_PRECAPTURE = 3

        /**
         * 写真キャプチャー開始を表すフラグ。写真取得出来た状態。
         */
        private const val STATE_PICTURE_TAKEN = 4

        /**
         * Max preview width
         */
        private const val MAX_PREVIEW_WIDTH = 1920

        /**
         * Max preview height
         */
        private const val MAX_PREVIEW_HEIGHT = 1080

        /**
         * Conversion from screen rotation to JPEG orientation.
         */
        private val ORIENTATIONS = SparseIntArray()

        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        /**
         * Given `choices` of `Size`s supported by a camera, chooses the smallest one whose
         * width and height are at least as large as the respective requested values, and whose aspect
         * ratio matches with the specified value.
         *
         * @param choices     The list of sizes that the camera supports for the intended output class
         * @param width       The minimum desired width
         * @param height      The minimum desired height
         * @param aspectRatio The aspect ratio
         * @return The optimal `Size`, or an arbitrary one if none were big enough
         */
        private fun chooseOptimalSize(
            choices: Array<Size>,
            width: Int,
            height: Int,
            maxWidth: Int,
            maxHeight: Int,
            aspectRatio: Size
        ): Size {
            // Collect the supported resolutions that are at least as big as the preview Surface
            val bigEnough = ArrayList<Size>()
            // Collect the supported resolutions that are smaller than the preview Surface
            val notBigEnough = ArrayList<Size>()
            // Only options within the max bounds and with exactly the ratio of aspectRatio count,
            // tested in integer arithmetic. For a 1920x1080 ratio, 1280x720 passes because
            // 1280*1080/1920 = 720, while 1280x960 fails.
            val w = aspectRatio.width
            val h = aspectRatio.height
            for (option in choices) {
                if (option.width <= maxWidth && option.height <= maxHeight && option.height == option.width * h / w) {
                    // Example: a request for at least 1920x1080 within 1920x1080, with choices
                    // 1920x1080, 1280x720 and 960x540, puts only 1920x1080 in bigEnough. With a
                    // 2160x1080 request none is big enough, and 1920x1080 is the largest of the
                    // rest.
                    if (option.width >= width && option.height >= height) {
                        bigEnough.add(option)
                    } else {
                        notBigEnough.add(option)
                    }
                }
            }

            // Pick the smallest of those big enough. If there is no one big enough, pick the
            // largest of those not big enough.
            return if (bigEnough.size > 0) {
                Collections.min(bigEnough, SizeAreaComparator())
            } else if (notBigEnough.size > 0) {
                Collections.max(notBigEnough, SizeAreaComparator())
            } else {
                // When no option matches, the failure is logged through the application instance
                // because the companion has no fragment context, and the first supported size is
                // returned whatever its ratio.
                AppUtils.logAnalyticsEvent(
                    0,
                    MyApplication.getInstance().getString(R.string.category_ui),
                    MyApplication.getInstance().getString(R.string.chooseoptimalsize) + " " +
                            MyApplication.getInstance().getString(R.string.type_error),
                    MyApplication.getInstance().getString(R.string.punchcamerafragment)
                )
                choices[0]
            }
        }
    }
}

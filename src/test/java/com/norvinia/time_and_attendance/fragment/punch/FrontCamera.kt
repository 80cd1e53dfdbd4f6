/*
 * Gives Robolectric tests a front camera whose captures finish. install() registers camera "1",
 * front-facing, with one 1280x720 size for both of its output formats. The nested shadows take the
 * place of the framework's camera device, capture session and reader image wherever a test
 * registers them. Captures complete through callbacks posted to a looper, and each frame handed to
 * a reader reads back as the jpeg bytes. A test must idle that looper before any result or image
 * arrives.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.view.Surface
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowTotalCaptureResult
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The phone's front camera (the device's part under Robolectric, whose capture session never
 * completes a capture): install() adds a 1280x720 front camera; each capture completes, and a
 * still capture into an ImageReader hands the reader one JPEG frame.
 */
object FrontCamera {
    /**
     * A blank 64x48 bitmap compressed at quality 90. Every image plane that Frame hands out wraps
     * these same bytes, so each captured still decodes to this one picture.
     */
    val jpeg: ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    fun install() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val camera = shadowOf(characteristics)
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        // HAL formats: 0x21 BLOB (JPEG), 0x22 implementation-defined (SurfaceTexture)
        val configs = arrayOf(StreamConfiguration(0x21, 1280, 720, false), StreamConfiguration(0x22, 1280, 720, false))
        // The same zero-duration list is used for both the minimum-frame and the stall durations
        // of both formats.
        val durations = arrayOf(StreamConfigurationDuration(0x21, 1280, 720, 0), StreamConfigurationDuration(0x22, 1280, 720, 0))
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMap(configs, durations, durations,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, false))
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        // Registered on the application's CameraManager under id "1". A lookup of that id returns
        // the characteristics set above.
        shadowOf(manager).addCamera("1", characteristics)
    }

    /** The framework takes a null handler as the calling thread's (Robolectric's camera posts to it unchecked). */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    class Device : ShadowCameraDeviceImpl() {
        /**
         * A null handler becomes one on the calling thread's looper. The !! throws if that thread
         * has no looper.
         */
        @Implementation
        public override fun createCaptureSession(outputs: List<Surface>?, callback: CameraCaptureSession.StateCallback?, handler: Handler?) =
            super.createCaptureSession(outputs, callback, handler ?: Handler(Looper.myLooper()!!))
    }

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    class Session : ShadowCameraCaptureSessionImpl() {
        /**
         * The framework session that is passed to every capture callback.
         */
        @RealObject
        private lateinit var session: CameraCaptureSession

        /**
         * Completion is posted rather than run inline, so onCaptureCompleted fires only when the
         * looper is idled. With no handler, the calling thread's looper is used, or the main one
         * if it has none. Every capture returns the same sequence id, 1.
         */
        @Implementation
        public override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback, handler: Handler?): Int {
            (handler ?: Handler(Looper.myLooper() ?: Looper.getMainLooper())).post {
                // A target whose class is a Surface subclass gets one empty canvas locked and
                // posted, which queues one frame to that surface's consumer. A plain Surface
                // target gets no frame.
                request.targets.filter { it.javaClass != Surface::class.java }.forEach { it.unlockCanvasAndPost(it.lockCanvas(null)) }
                callback.onCaptureCompleted(session, request, ShadowTotalCaptureResult.newTotalCaptureResult())
            }
            return 1
        }

        /**
         * Both methods do nothing, so stopping or aborting changes no state and leaves later
         * captures unaffected.
         */
        @Implementation
        fun stopRepeating() {}

        @Implementation
        fun abortCaptures() {}
    }

    @Implements(className = "android.media.ImageReader\$SurfaceImage")
    class Frame : ShadowImageReader.ShadowSurfaceImage() {
        /**
         * Row and pixel strides are 0 because the single plane holds compressed JPEG bytes rather
         * than a pixel grid. Each call wraps a new buffer at position 0.
         */
        @Implementation
        fun getPlanes(): Array<Image.Plane> = arrayOf(object : Image.Plane() {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
        })
    }
}

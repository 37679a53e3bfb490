/*
 * Test helpers that let MainActivity's camera pipeline run under Robolectric. installFrontCamera
 * registers one front camera and starts ML Kit; it is called before MainActivity is set up.
 * sendFrame then pushes synthetic frames straight into the activity's EyeDetector. shutDownCameraX
 * runs after a test so that the next one starts CameraX afresh. Frame and FrameProxy are the
 * minimal Image and ImageProxy that sendFrame needs.
 */
package com.example.sono

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.Image
import android.os.Looper
import android.util.Size
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.ProcessCameraProvider
import com.example.sono.detection.EyeDetector
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.nio.ByteBuffer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** Stands in for the phone: a front camera for CameraX and the ML Kit start that Android runs. */
fun installFrontCamera() {
    // ML Kit's context lives as long as the process, like CameraX's.
    if (runCatching { MlKitContext.getInstance() }.isFailure) {
        // Running the provider's onCreate is what starts ML Kit on a device. It is done only while
        // getInstance still fails.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java)
    }
    // A single 320x240 size is offered for both YUV_420_888 and PRIVATE output, the formats used
    // by image analysis and by preview.
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(characteristics).apply {
        set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT)
        set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 320, 240))
        set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.YUV_420_888, Size(320, 240))
            .addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build())
    }
    val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
    // Added only when id 1 is absent, so calling this again in the same environment keeps a single
    // camera.
    if ("1" !in manager.cameraIdList) shadowOf(manager).addCamera("1", characteristics)
}

/** CameraX keeps its cameras for the whole process; each test starts it anew. */
fun shutDownCameraX() {
    val done = ProcessCameraProvider.shutdown()
    // shutdown returns a future. Waiting for it keeps the next test from finding a half-closed
    // provider.
    waitUntil { done.isDone }
}

/**
 * Hands a frame of the given luminance to the analyzer that MainActivity made, as CameraX would,
 * after Robolectric's clock has moved on by [after] ms.
 */
fun sendFrame(activity: MainActivity, luma: Int, after: Long = 0) {
    // idleFor moves Robolectric's clock by after ms and runs the main-looper tasks due by then.
    // The frame therefore arrives that much later in the app's time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after))
    // eyeDetector is a private field of MainActivity, read by reflection. It is null until the
    // activity has been set up, and then the cast below fails.
    val detector = MainActivity::class.java.getDeclaredField("eyeDetector").apply { isAccessible = true }
    (detector.get(activity) as EyeDetector).analyze(FrameProxy(Frame(luma)))
    // Runs what the analysis posted to the main thread, so the caller can read the updated views
    // right away.
    shadowOf(Looper.getMainLooper()).idle()
}

/** A YUV frame of one luminance (0 to 255). */
class Frame(private val luma: Int) : Image() {
    /**
     * Width 8 and height 4 give 32 luma bytes. Each of the two quarter-size chroma planes holds 8
     * bytes.
     */
    private val w = 8
    private val h = 4

    private class Plane(private val bytes: ByteArray, private val rowStride: Int) : Image.Plane() {
        override fun getRowStride() = rowStride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = w
    override fun getHeight() = h
    override fun getTimestamp() = 0L
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    /**
     * The planes are built anew on each call, so every wrapped buffer starts at position 0. Chroma
     * is fixed at 128, the neutral value, so only luminance varies. luma.toByte() keeps the low 8
     * bits, so 200 is stored as -56, the same bit pattern.
     */
    override fun getPlanes(): Array<Image.Plane> = arrayOf(
        Plane(ByteArray(w * h) { luma.toByte() }, w),
        Plane(ByteArray(w * h / 4) { 128.toByte() }, w / 2),
        Plane(ByteArray(w * h / 4) { 128.toByte() }, w / 2)
    )
    override fun close() {}
}

/** The ImageProxy that CameraX hands to an analyzer, over a Frame. */
class FrameProxy(private val image: Image) : ImageProxy {
    override fun close() {}
    override fun getCropRect() = Rect(0, 0, image.width, image.height)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = image.format
    override fun getHeight() = image.height
    override fun getWidth() = image.width
    /**
     * There are no plane proxies; the frame's pixels are reachable only through getImage.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImage() = image
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
}

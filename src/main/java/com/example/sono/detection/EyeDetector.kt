/*
 * Runs each camera frame through an ML Kit face detector with eye-open classification and sends
 * one EyeState per frame to onResult. Detection is asynchronous: analyze starts it and returns,
 * and the listeners later report the result and close the frame.
 */
package com.example.sono.detection

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

class EyeDetector(private val onResult: (EyeState) -> Unit) : ImageAnalysis.Analyzer {

    private val detector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setMinFaceSize(0.15f)
            .build()
    )

    @androidx.annotation.OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        // A frame without an image is closed at once, because the analyzer gets no further frames
        // until each one is closed.
        if (mediaImage == null) { imageProxy.close(); return }

        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        detector.process(image)
            .addOnSuccessListener { faces ->
                if (faces.isEmpty()) {
                    // No face, and a failed detection below, report both eyes fully open with
                    // faceDetected false, so EyeState never reads them as closed.
                    onResult(EyeState(1f, 1f, false))
                } else {
                    // Only the first face is used when several are found, and a missing eye
                    // probability counts as 1f, which means open.
                    val face = faces[0]
                    onResult(
                        EyeState(
                            leftEye = face.leftEyeOpenProbability ?: 1f,
                            rightEye = face.rightEyeOpenProbability ?: 1f,
                            faceDetected = true
                        )
                    )
                }
            }
            .addOnFailureListener {
                onResult(EyeState(1f, 1f, false))
            }
            .addOnCompleteListener { imageProxy.close() }
    }

    fun shutdown() {
        detector.close()
    }
}

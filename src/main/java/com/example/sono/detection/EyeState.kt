/*
 * Eyes count as closed only when a face was seen and both open probabilities are below 0.3.
 */
package com.example.sono.detection

data class EyeState(
    val leftEye: Float,
    val rightEye: Float,
    val faceDetected: Boolean
) {
    val eyesClosed: Boolean get() = faceDetected && leftEye < 0.3f && rightEye < 0.3f
    val averageOpen: Float get() = if (faceDetected) (leftEye + rightEye) / 2f else 1f
}

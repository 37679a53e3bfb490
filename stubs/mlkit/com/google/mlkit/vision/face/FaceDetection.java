/*
 * Stand-in for ML Kit's face detection (com.google.mlkit:face-detection), which no registry here
 * serves; a face model would outgrow its one caller, EyeDetector. See FaceDetector.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {}

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}

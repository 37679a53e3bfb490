/*
 * Stand-in for ML Kit's FaceDetectorOptions (see FaceDetection). The luminance detector in
 * FaceDetector has no mode or face size to set, so the builder takes EyeDetector's settings and
 * keeps none.
 */
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    private FaceDetectorOptions() {}

    public static final class Builder {
        public Builder setPerformanceMode(int mode) { return this; }

        public Builder setClassificationMode(int mode) { return this; }

        public Builder setMinFaceSize(float size) { return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(); }
    }
}

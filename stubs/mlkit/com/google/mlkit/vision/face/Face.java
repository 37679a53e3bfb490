/*
 * Stand-in for ML Kit's Face (see FaceDetection): the two eye-open probabilities that EyeDetector
 * reads, null when not computed.
 */
package com.google.mlkit.vision.face;

import androidx.annotation.Nullable;

public final class Face {
    @Nullable private final Float leftEyeOpenProbability;
    @Nullable private final Float rightEyeOpenProbability;

    Face(@Nullable Float leftEyeOpenProbability, @Nullable Float rightEyeOpenProbability) {
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    @Nullable
    public Float getLeftEyeOpenProbability() { return leftEyeOpenProbability; }

    @Nullable
    public Float getRightEyeOpenProbability() { return rightEyeOpenProbability; }
}

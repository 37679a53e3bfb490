/*
 * Stand-in for ML Kit's FaceDetector (see FaceDetection). It has no face model: it reads the
 * luminance (Y) plane of the frame it is given. A frame with no pixel brighter than
 * DARK_THRESHOLD holds no face; any other frame holds one face whose left and right eye-open
 * probabilities are the mean brightness (0 to 1) of the frame's left and right halves.
 */
package com.google.mlkit.vision.face;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public class FaceDetector implements Closeable {
    static final int DARK_THRESHOLD = 16;

    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) return Tasks.forException(new IllegalStateException("FaceDetector is closed"));
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int half = width / 2;
        long left = 0, right = 0;
        boolean lit = false;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int value = buffer.get(y * luma.getRowStride() + x * luma.getPixelStride()) & 0xFF;
                if (value > DARK_THRESHOLD) lit = true;
                if (x < half) left += value; else right += value;
            }
        }
        if (!lit) return Tasks.forResult(Collections.<Face>emptyList());
        float leftMean = left / (255f * half * height);
        float rightMean = right / (255f * (width - half) * height);
        return Tasks.forResult(Collections.singletonList(new Face(leftMean, rightMean)));
    }

    @Override
    public void close() {
        closed = true;
    }
}

/*
 * Helpers around the android.hardware.Camera API. One opens a camera by id without letting a
 * failure escape. The other checks whether an open camera lists auto focus among its focus modes.
 */
package com.evviria.rainbow.camera;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * Opens cameras and reads what they support.
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";

    /**
     * Returns null when the camera is missing or held by another app.
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "Can't open camera " + cameraId, e);
            return null;
        }
    }

    public static boolean hasAutoFocus(Camera camera) {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        // getSupportedFocusModes can return null, so that is checked first; a camera with no list
        // counts as lacking auto focus.
        return focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }
}

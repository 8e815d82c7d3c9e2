/*
 * Surface view that attaches the shared camera's preview to its own surface once that surface
 * exists. surfaceCreated reads the camera from CameraManager at that moment, so the camera must
 * already be open when the view is attached; if it is null, nothing is started. Size changes are
 * ignored, and teardown is left to CameraManager.
 */
package com.evviria.rainbow.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evviria.rainbow.camera.CameraManager;

import java.io.IOException;

/**
 * Shows the preview of the camera that CameraManager holds open, turned upright for the portrait
 * screen.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    public CameraPreview(Context context) {
        super(context);
        // Registering as the holder callback is what makes surfaceCreated run; without it the
        // preview would never start.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera camera = CameraManager.getInstance().getCamera();
        if (camera != null) {
            try {
                // The 90 degree turn must be set before startPreview so the first frames already
                // show upright.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Can't start the preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // CameraManager releases the camera, which stops its preview.
    }
}

// Stand-in for a phone's camera hardware under Robolectric (listed in robolectric.properties):
// a back camera (id 0) and a front camera (id 1), or as many as the system property
// rainbow.camera.count says. Focusing succeeds on the main looper, and a picture is the JPEG file
// that the system property rainbow.camera.picture names. The rest is Robolectric's camera.
package com.evviria.rainbow.stubs;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected static int getNumberOfCameras() {
        return Integer.getInteger("rainbow.camera.count", 2);
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        checkCameraId(cameraId);
        boolean back = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK;
        // Facing comes from the id alone and orientation is fixed at 90 or 270, unlike Android,
        // which reports each camera's own values.
        cameraInfo.facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        cameraInfo.orientation = back ? 90 : 270;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        checkCameraId(cameraId);
        return ShadowCamera.open(cameraId);
    }

    private static void checkCameraId(int cameraId) {
        if (cameraId < 0 || cameraId >= getNumberOfCameras()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Not after cancelAutoFocus, as on a device.
                if (hasRequestedAutoFocus()) {
                    invokeAutoFocusCallback(true, camera);
                }
            }
        });
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        String picture = System.getProperty("rainbow.camera.picture");
        if (picture == null) {
            super.takePicture(shutter, raw, jpeg);
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(picture));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            // The jpeg callback runs at once and raw is skipped, unlike Android, which delivers
            // them later on its looper.
            jpeg.onPictureTaken(data, camera);
        }
    }
}

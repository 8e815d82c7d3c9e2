/*
 * Owns a single android.hardware.Camera for the app and the preview view that shows it. openCamera
 * gets the device on an AsyncTask background thread and reapplies the remembered flash mode. It
 * then, on the UI thread, adds a new CameraPreview built from the activity set by setActivity to
 * the container set by setPreviewContainer, so both must be set first. releaseCamera detaches that
 * preview and releases the device, and switchCamera chains a release and then an open of the other
 * facing. Flash changes and takePhoto act only while mCamera is open, and results reach callers
 * through the listener interfaces at the end.
 */
package com.evviria.rainbow.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.evviria.rainbow.camera.view.CameraPreview;

public class CameraManager {
    public static final int CAMERA_ID_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_ID_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public static final int CAMERA_OPEN_STATE_SUCCESS = 0;
    public static final int CAMERA_OPEN_STATE_FAIL = 1;

    private static final String TAG = "CameraManager";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CameraManager instance;

    private Activity mActivity;
    private ViewGroup mPreviewContainer;
    /**
     * Camera opened by default; openCamera(int, ...) overwrites it, so a later
     * openCamera(listener) reopens the last one chosen.
     */
    private int mCameraId = CAMERA_ID_BACK;
    private Camera mCamera;
    private CameraPreview mPreview;
    private boolean mGridEnabled;
    /**
     * Last flash mode a camera accepted; reapplied on every open, so the choice survives a release
     * or a camera switch.
     */
    private String mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;

    private CameraManager() {

    }

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null)
                    instance = new CameraManager();
            }
        }
        return instance;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public ViewGroup getPreviewContainer() {
        return mPreviewContainer;
    }

    public void setPreviewContainer(ViewGroup previewContainer) {
        this.mPreviewContainer = previewContainer;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public boolean isGridEnabled() {
        return mGridEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.mGridEnabled = gridEnabled;
    }

    public void openCamera(final OnCameraOpenedListener listener) {
        openCamera(mCameraId, listener);
    }

    /**
     * A non-null listener hears exactly one result: FAIL from the background thread when no camera
     * could be obtained, otherwise SUCCESS or FAIL from onPostExecute on the UI thread.
     */
    public void openCamera(final int cameraId, final OnCameraOpenedListener listener) {
        mCameraId = cameraId;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                mCamera = CameraUtils.getCameraInstance(mCameraId);
                if (mCamera == null) {
                    // This failure callback runs on the background thread, not the UI thread; the
                    // app's subscribers take it on the main thread.
                    if (listener != null)
                        listener.onOpened(CAMERA_OPEN_STATE_FAIL);
                    // Cancelling makes AsyncTask skip onPostExecute, so no preview is added and
                    // the listener gets no second result.
                    cancel(false);
                }
                // With a null camera this does nothing; otherwise it pushes mFlashMode into the
                // new camera's parameters.
                setFlashMode(mFlashMode);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                int state = CAMERA_OPEN_STATE_SUCCESS;
                try {
                    // A RuntimeException here, including a NullPointerException when no container
                    // or activity was set, is caught below and turned into FAIL.
                    mPreview = new CameraPreview(mActivity);
                    mPreviewContainer.addView(mPreview);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // A preview that can't be shown is reported as a failed open.
                    state = CAMERA_OPEN_STATE_FAIL;
                } finally {
                    // finally reports the state whether or not the preview was added.
                    if (listener != null) {
                        listener.onOpened(state);
                        Log.d(TAG, "onOpened");
                    }
                }
            }
        }.execute();
    }

    /**
     * onPreExecute runs on the calling thread before the background work, so the preview leaves
     * the view tree before the camera is released; the listener runs after both.
     */
    public void releaseCamera(final OnCameraReleasedListener listener) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mPreview != null) {
                    mPreviewContainer.removeView(mPreview);
                    mPreview = null;
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.d(TAG, "onReleased");
                if (listener != null)
                    listener.onReleased();
            }
        }.execute();
    }

    public void switchCamera(final OnCameraOpenedListener openedListener) {
        // Does nothing, and never calls openedListener, when no camera is open.
        if (mCamera != null) {
            // CAMERA_ID_FRONT gives CAMERA_ID_BACK; any other id gives CAMERA_ID_FRONT.
            int newCameraId = mCameraId == CAMERA_ID_FRONT ? CAMERA_ID_BACK : CAMERA_ID_FRONT;
            // The new camera is opened only from the release callback, after the old one has been
            // released.
            releaseCamera(new OnCameraReleasedListener() {
                @Override
                public void onReleased() {
                    openCamera(newCameraId, openedListener);
                }
            });
        }
    }

    public void setFlashMode(String flashMode) {
        if (mCamera != null && mCameraId != CAMERA_ID_FRONT) {
            Camera.Parameters params = mCamera.getParameters();
            // getSupportedFlashModes is null on cameras without a flash; an unsupported mode is
            // ignored and mFlashMode keeps its old value, so it only holds a mode some camera
            // accepted.
            if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(flashMode)) {
                params.setFlashMode(flashMode);
                mCamera.setParameters(params);
                mFlashMode = flashMode;
            }
        }
    }

    public String getFlashMode() {
        // Reads the live camera setting, not mFlashMode; null for the front camera or when no
        // camera is open.
        if (mCamera != null && mCameraId != CAMERA_ID_FRONT) {
            Camera.Parameters params = mCamera.getParameters();
            return params.getFlashMode();
        }
        return null;
    }

    /**
     * the circle is <code>auto -> off -> on -> auto -> ...</code>
     */
    public void switchFlashMode() {
        if (mCamera != null && mCameraId != CAMERA_ID_FRONT) {
            String flashMode = getFlashMode();
            // cameras without a flash report no flash mode
            if (flashMode == null) {
                return;
            }
            // A mode outside these three, such as torch, matches no case and is set again
            // unchanged.
            switch (flashMode) {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                    break;
                case Camera.Parameters.FLASH_MODE_ON:
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                    break;
            }
            setFlashMode(flashMode);
        }
    }

    public void takePhoto(final OnTakenPhotoListener listener) {
        if (mCamera != null) {
            if (listener != null) {
                // Called at once, before the delay below.
                listener.onBeforeTakePhoto();
            }
            // new Handler() binds to the calling thread's Looper, so takePhoto must run on a
            // thread that has one; capture starts 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With autofocus the picture is taken when focusing finishes, whether it
                    // succeeded or not.
                    if (CameraUtils.hasAutoFocus(mCamera)) {
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                takePicture(camera);
                            }
                        });
                    } else {
                        takePicture(mCamera);
                    }
                }

                private void takePicture(Camera camera) {
                    // Stops any focus still in progress before the capture.
                    camera.cancelAutoFocus();
                    camera.takePicture(mShutterCallback, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // The preview stops after takePicture, so it is restarted for the next
                            // shot.
                            camera.startPreview();
                            // data is the JPEG callback's image; decodeByteArray returns null if
                            // it can't decode it, and that null is passed on as is.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (listener != null) {
                                listener.onTakenPhoto(bitmap);
                            }
                        }
                    });
                }
            }, 200);
        }
    }

    private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    public interface OnCameraOpenedListener {
        /**
         * state is CAMERA_OPEN_STATE_SUCCESS or CAMERA_OPEN_STATE_FAIL.
         */
        void onOpened(int state);
    }

    public interface OnCameraReleasedListener {
        void onReleased();
    }

    public interface OnTakenPhotoListener {
        void onBeforeTakePhoto();

        void onTakenPhoto(Bitmap bitmap);
    }

}

/*
 * Shows the camera controls and uses the shared CameraManager to take photos and to switch between
 * cameras and flash modes, with EventBus carrying results back. A camera switch disables all three
 * buttons. The camera-opened callback then posts an OpenedCameraEvent, which this fragment
 * receives on the main thread to re-enable the buttons and refresh the flash icon. Taking a photo
 * runs a shrink-and-spin animation until the photo arrives, then posts it as a sticky
 * TakenPhotoEvent for other screens. Registration on the bus spans onCreate to onDestroy.
 */
package com.evviria.rainbow.main.tool;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evviria.rainbow.R;
import com.evviria.rainbow.camera.CameraManager;
import com.evviria.rainbow.main.event.OpenedCameraEvent;
import com.evviria.rainbow.main.event.TakenPhotoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: a Fragment, control camera, show media button.
 */

public class CameraFragment extends Fragment {

    private static final String TAG = "CameraFragment";

    /**
     * These button fields are filled by the generated CameraFragment_ViewBinding when onCreateView
     * calls ButterKnife.bind, and are null before that.
     */
    @BindView(R.id.tool_take_photo)
    ImageButton mTakePhotoButton;

    @BindView(R.id.tool_switch_camera)
    ImageButton mSwitchCameraButton;

    @BindView(R.id.tool_switch_flashmode)
    ImageButton mSwitchFlashModeButton;

    public CameraFragment() {
        // required empty constructor
    }

    /**
     * Registering here makes the OpenedCameraEvent handler below live for the whole fragment
     * lifetime; the matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        final View root = inflater.inflate(R.layout.fragment_tools_camera, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Spins the icon half a turn in 250 ms and disables every control; only onEvent turns them
     * back on, once the new camera reports it has opened.
     */
    @OnClick(R.id.tool_switch_camera)
    public void onSwitchCameraButtonClick(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 180f);
        animator.setDuration(250);
        animator.start();
        enableButtons(false);
        CameraManager.getInstance().switchCamera(new CameraManager.OnCameraOpenedListener() {
            @Override
            public void onOpened(int state) {
                // The callback touches no views itself; posting the event hands the state to
                // onEvent, which runs on the main thread whatever thread this callback is on.
                EventBus.getDefault().post(new OpenedCameraEvent(state));
            }
        });
    }

    @OnClick(R.id.tool_switch_flashmode)
    public void onSwitchFlashModeButtonClick() {
        // The mode is changed first, so the icon refresh below reads the new mode back from
        // CameraManager.
        CameraManager.getInstance().switchFlashMode();
        invalidateFlashModeButton();
    }

    @OnClick(R.id.tool_take_photo)
    public void onTakePhotoButtonClick(final View view) {
        // The holders are kept in locals so onTakenPhoto can retarget this same scale animator
        // from 0.8 back to 1.0 instead of building a new one.
        final PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f);
        final PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f);
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY);
        scaleAnimator.setDuration(250);
        final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        // The spin repeats without end, one full turn per 500 ms, until onTakenPhoto calls end().
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        rotateAnimator.setDuration(500);
        CameraManager.getInstance().takePhoto(new CameraManager.OnTakenPhotoListener() {
            @Override
            public void onBeforeTakePhoto() {
                // The animations start and the buttons are disabled when CameraManager signals it
                // is about to capture, not at click time.
                scaleAnimator.start();
                rotateAnimator.start();
                enableButtons(false);
            }

            @Override
            public void onTakenPhoto(Bitmap photo) {
                pvhScaleX.setFloatValues(1.0f);
                pvhScaleY.setFloatValues(1.0f);
                // Ending a running shrink first lets start() restart the animator with the new 1.0
                // targets, growing the button back to full size.
                if (scaleAnimator.isRunning()) {
                    scaleAnimator.end();
                }
                scaleAnimator.start();
                rotateAnimator.end();
                // Sticky posting keeps the latest photo on the bus, so a subscriber that registers
                // after this call still receives it.
                EventBus.getDefault().postSticky(new TakenPhotoEvent(photo));
                enableButtons(true);
            }
        });
    }

    /**
     * Runs after a camera has opened. It restores the buttons and the flash icon for the camera
     * now in use. A failed open is posted from a background thread, so this runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenedCameraEvent event) {
        enableButtons(true);
        invalidateFlashModeButton();
    }

    /**
     * Toggles all three controls together, to block input while a camera switch or a capture is in
     * progress.
     */
    private void enableButtons(boolean enable) {
        mTakePhotoButton.setEnabled(enable);
        mSwitchCameraButton.setEnabled(enable);
        mSwitchFlashModeButton.setEnabled(enable);
    }

    private void invalidateFlashModeButton() {
        // The front camera gets no flash control: the button is disabled and its icon is left as
        // it was.
        if (CameraManager.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mSwitchFlashModeButton.setEnabled(false);
        } else {
            int flashModeIconId = R.drawable.ic_flash_off;
            int flashModeIndex = 0; // 0: unknown, 1:on, 2:auto, 3:off
            final String flashMode = CameraManager.getInstance().getFlashMode();
            // Null is replaced with an empty string because a switch on a null String throws
            // NullPointerException; the empty string matches no case.
            switch (flashMode == null ? "" : flashMode) {
                case Camera.Parameters.FLASH_MODE_ON:
                    flashModeIndex = 1;
                    break;
                case Camera.Parameters.FLASH_MODE_AUTO:
                    flashModeIndex = 2;
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    flashModeIndex = 3;
                    break;
            }
            // Only indexes 1 and 2 change the icon; 0 and 3 keep the ic_flash_off default. For
            // example, a null mode ends at index 0 and shows the off icon.
            switch (flashModeIndex) {
                case 1:
                    flashModeIconId = R.drawable.ic_flash_on;
                    break;
                case 2:
                    flashModeIconId = R.drawable.ic_flash_auto;
                    break;
            }
            mSwitchFlashModeButton.setImageResource(flashModeIconId);
            // Re-enabled here because an earlier refresh for the front camera may have disabled
            // it.
            mSwitchFlashModeButton.setEnabled(true);
        }
    }
}

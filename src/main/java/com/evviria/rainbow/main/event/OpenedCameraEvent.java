package com.evviria.rainbow.main.event;

/**
 * Description: a event occured when opened a camera.
 */

public class OpenedCameraEvent {
    /**
     * State code from the camera-opened callback, passed through unchanged.
     */
    int mState;

    public OpenedCameraEvent(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }
}

package com.evviria.rainbow.main.event;

import android.graphics.Bitmap;

/**
 * Description: a event occur after taking photo.
 */

public class TakenPhotoEvent {
    /**
     * Posted sticky, so a subscriber registered later still gets the photo.
     */
    private Bitmap mPhoto;
    public TakenPhotoEvent(Bitmap photo) {
        mPhoto = photo;
    }

    public Bitmap getPhoto() {
        return mPhoto;
    }
}

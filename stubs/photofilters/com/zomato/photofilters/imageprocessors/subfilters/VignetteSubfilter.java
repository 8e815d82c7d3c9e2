// Stand-in for the photo filter library, which no registry here serves: darkens the photo towards
// its corners, by strength 0 (not at all) to 255 (black corners).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter extends SubFilter {
    private final int mStrength;

    /**
     * The context is ignored here, whereas the library uses it to load its vignette image.
     */
    public VignetteSubfilter(Context context, int strength) {
        mStrength = strength;
    }

    @Override
    protected void filter(float[] rgb, int x, int y, int width, int height) {
        float dx = (x + 0.5f) / width - 0.5f;
        float dy = (y + 0.5f) / height - 0.5f;
        // 0 at the centre, 1 in the corners.
        float distance = (dx * dx + dy * dy) * 2;
        float factor = 1 - mStrength / 255f * distance;
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}

// Stand-in for the photo filter library, which no registry here serves: adds a value to each
// colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubfilter extends SubFilter {
    private final int mBrightness;

    public BrightnessSubfilter(int brightness) {
        mBrightness = brightness;
    }

    @Override
    protected void filter(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += mBrightness;
        }
    }
}

// Stand-in for the photo filter library, which no registry here serves: stretches each colour
// channel away from mid grey (1 leaves it as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubfilter extends SubFilter {
    private final float mContrast;

    public ContrastSubfilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    protected void filter(float[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * mContrast + 128;
        }
    }
}

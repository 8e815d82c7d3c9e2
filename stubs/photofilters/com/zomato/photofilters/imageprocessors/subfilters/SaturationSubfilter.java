// Stand-in for the photo filter library, which no registry here serves: moves each colour
// towards its grey (below 1) or away from it (above 1); 1 leaves the colours as they are.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter extends SubFilter {
    private final float mLevel;

    public SaturationSubfilter(float level) {
        mLevel = level;
    }

    @Override
    protected void filter(float[] rgb, int x, int y, int width, int height) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * mLevel;
        }
    }
}

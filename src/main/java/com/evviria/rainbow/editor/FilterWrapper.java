/*
 * Pairs a photofilters Filter with a display name and four user adjustments: saturation, contrast,
 * brightness and vignette. Each setter records its value and puts a matching tagged subfilter into
 * the wrapped filter in place of the one set earlier, so the filter carries the latest setting of
 * each kind. The getters return the recorded values, which stay 0 until their setter runs, and
 * never read the filter itself.
 */
package com.evviria.rainbow.editor;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

public class FilterWrapper {
    //region constants
    public static final String SATURATION_FILTER_TAG = "saturation";
    public static final String CONTRAST_FILTER_TAG = "contrast";
    public static final String BRIGHTNESS_FILTER_TAG = "brightness";
    public static final String VIGNETTE_FILTER_TAG = "vignette";
    //endregion

    private Filter mFilter;
    private String mName;

    /**
     * Stored as offsets from a neutral factor of 1; 0 means unchanged.
     */
    private float mSaturationLevelOffset;
    private float mContrastLevelOffset;
    private int mBrightnessLevelOffset;
    private int mVignetteEffectValue;

    public FilterWrapper(Filter filter, String name) {
        this.mFilter = filter;
        this.mName = name;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        this.mFilter = filter;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public float getSaturationLevelOffset() {
        return mSaturationLevelOffset;
    }

    public void setSaturationLevelOffset(float saturationLevelOffset) {
        this.mSaturationLevelOffset = saturationLevelOffset;
        // The factor is 1 plus the offset, e.g. 0.5 gives 1.5 and -0.5 gives 0.5.
        SubFilter subFilter = new SaturationSubfilter(1f + saturationLevelOffset);
        subFilter.setTag(SATURATION_FILTER_TAG);
        // Removing by tag first keeps repeated calls from stacking a second saturation subfilter
        // on the first.
        mFilter.removeSubFilterWithTag(SATURATION_FILTER_TAG);
        mFilter.addSubFilter(subFilter);
    }

    public float getContrastLevelOffset() {
        return mContrastLevelOffset;
    }

    public void setContrastLevelOffset(float contrastLevelOffset) {
        this.mContrastLevelOffset = contrastLevelOffset;
        SubFilter subFilter = new ContrastSubfilter(1f + contrastLevelOffset);
        subFilter.setTag(CONTRAST_FILTER_TAG);
        mFilter.removeSubFilterWithTag(CONTRAST_FILTER_TAG);
        mFilter.addSubFilter(subFilter);
    }

    public int getBrightnessLevelOffset() {
        return mBrightnessLevelOffset;
    }

    public void setBrightnessLevelOffset(int brightnessLevelOffset) {
        this.mBrightnessLevelOffset = brightnessLevelOffset;
        // Brightness is passed through as the raw offset, unlike the factors for saturation and
        // contrast.
        SubFilter subFilter = new BrightnessSubfilter(brightnessLevelOffset);
        subFilter.setTag(BRIGHTNESS_FILTER_TAG);
        mFilter.removeSubFilterWithTag(BRIGHTNESS_FILTER_TAG);
        mFilter.addSubFilter(subFilter);
    }

    public int getVignetteEffectValue() {
        return mVignetteEffectValue;
    }

    @SuppressWarnings("WrongThread")
    public void setVignetteEffectValue(Context context, int vignetteEffectValue) {
        this.mVignetteEffectValue = vignetteEffectValue;
        // The vignette subfilter is built with a Context, which is why only this setter takes one.
        SubFilter subFilter = new VignetteSubfilter(context, vignetteEffectValue);
        subFilter.setTag(VIGNETTE_FILTER_TAG);
        mFilter.removeSubFilterWithTag(VIGNETTE_FILTER_TAG);
        mFilter.addSubFilter(subFilter);
    }
}

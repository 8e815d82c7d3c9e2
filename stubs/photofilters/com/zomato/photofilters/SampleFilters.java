// Stand-in for the photo filter library, which no registry here serves: the five presets that
// PhotoEditor lists, each built from this stand-in's subfilters.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * Five presets, each chaining brightness, then contrast, then saturation; the library builds its
 * presets on tone curves instead, so the colours differ.
 */
public final class SampleFilters {

    private SampleFilters() {
    }

    /** Vivid and a little bright. */
    public static Filter getAweStruckVibeFilter() {
        return filter(15, 1.2f, 1.5f);
    }

    /** Washed out and dark. */
    public static Filter getBlueMessFilter() {
        return filter(-20, 0.9f, 0.5f);
    }

    /** Bright and saturated. */
    public static Filter getLimeStutterFilter() {
        return filter(30, 1.0f, 1.8f);
    }

    /** Dark and hard. */
    public static Filter getNightWhisperFilter() {
        return filter(-40, 1.4f, 0.8f);
    }

    /** Black and white with strong contrast. */
    public static Filter getStarLitFilter() {
        return filter(0, 1.5f, 0f);
    }

    private static Filter filter(int brightness, float contrast, float saturation) {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubfilter(brightness));
        filter.addSubFilter(new ContrastSubfilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        return filter;
    }
}

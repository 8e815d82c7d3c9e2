// Stand-in for the photo filter library, which no registry here serves: a list of subfilters
// applied in turn, in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the subfilters in order in plain Java, whereas the library needs its native code loaded
 * first.
 */
public class Filter {
    private final List<SubFilter> mSubFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        mSubFilters.add(subFilter);
    }

    public void removeSubFilterWithTag(Object tag) {
        for (int i = mSubFilters.size() - 1; i >= 0; i--) {
            if (tag.equals(mSubFilters.get(i).tag)) {
                mSubFilters.remove(i);
            }
        }
    }

    /**
     * Changes the pixels of the given mutable bitmap and returns it.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        for (SubFilter subFilter : new ArrayList<>(mSubFilters)) {
            inputImage = subFilter.process(inputImage);
        }
        return inputImage;
    }
}

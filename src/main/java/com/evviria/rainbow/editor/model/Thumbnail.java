/*
 * Pairs a bitmap with a FilterWrapper in a mutable holder; the constructor sets both fields, each
 * setter can replace one later, and neither value is checked.
 */
package com.evviria.rainbow.editor.model;

import android.graphics.Bitmap;

import com.evviria.rainbow.editor.FilterWrapper;

public class Thumbnail {

    private Bitmap mThumbnail;
    private FilterWrapper mFilterWrapper;

    public Thumbnail(Bitmap thumbnail, FilterWrapper filterWrapper) {

        mThumbnail = thumbnail;

        mFilterWrapper = filterWrapper;
    }

    public Bitmap getThumbnail() {

        return mThumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {

        mThumbnail = thumbnail;
    }

    public FilterWrapper getFilterWrapper() {

        return mFilterWrapper;
    }

    public void setFilterWrapper(FilterWrapper filterWrapper) {

        mFilterWrapper = filterWrapper;
    }
}

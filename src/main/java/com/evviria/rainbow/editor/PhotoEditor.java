/*
 * Singleton editing session for one photo. setSourcePhoto stores the full-size bitmap, makes a
 * scaled thumbnail for quick previews and starts an empty FilterWrapper. applyFilter runs that
 * filter on a fresh thumbnail copy, and commit runs it on a copy of the full-size photo to produce
 * the filtered photo. Flip and rotate change both source and thumbnail but refresh only the
 * thumbnail preview, so commit must run again for the full-size result. The thumbnail and
 * filtering methods need setSourcePhoto to have run first, or they hit a null bitmap.
 */
package com.evviria.rainbow.editor;

import android.graphics.Bitmap;

import com.evviria.rainbow.editor.model.Thumbnail;
import com.evviria.rainbow.main.BitmapUtils;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {
    private static final String TAG = "PhotoEditor";

    private static volatile PhotoEditor instance;

    private List<FilterWrapper> mFilters;
    private Bitmap mSourcePhoto;
    private Bitmap mFilteredPhoto;
    private Bitmap mThumbnailFilteredPhoto;
    private Bitmap mThumbnailPhoto;
    private FilterWrapper mFilterWrapper;

    private PhotoEditor() {
        // Loaded once, in the constructor, before any filter is built or run.
        System.loadLibrary("NativeImageProcessor");
        mFilters = new ArrayList<>();
        mFilters.add(new FilterWrapper(SampleFilters.getAweStruckVibeFilter(), "Awe struck"));
        mFilters.add(new FilterWrapper(SampleFilters.getBlueMessFilter(), "Blue mess"));
        mFilters.add(new FilterWrapper(SampleFilters.getLimeStutterFilter(), "Lime shutter"));
        mFilters.add(new FilterWrapper(SampleFilters.getNightWhisperFilter(), "Night whisper"));
        mFilters.add(new FilterWrapper(SampleFilters.getStarLitFilter(), "Star lit"));
    }

    public static PhotoEditor getInstance() {
        if (instance == null) {
            synchronized (PhotoEditor.class) {
                if (instance == null)
                    instance = new PhotoEditor();
            }
        }
        return instance;
    }

    public Bitmap getThumbnailPhoto() {
        return mThumbnailPhoto;
    }

    public Bitmap getThumbnailFilteredPhoto() {
        return mThumbnailFilteredPhoto;
    }

    public List<Thumbnail> getFilteredThumbnails() {
        List<Thumbnail> thumbnails = new ArrayList<>();
        for (FilterWrapper filter : mFilters) {
            // Each preset gets its own mutable ARGB_8888 copy, so processFilter never alters
            // mThumbnailPhoto; five presets give five thumbnails in list order.
            Bitmap thumbnailPhoto = mThumbnailPhoto.copy(Bitmap.Config.ARGB_8888, true);
            thumbnailPhoto = filter.getFilter().processFilter(thumbnailPhoto);
            thumbnails.add(new Thumbnail(thumbnailPhoto, filter));
        }
        return thumbnails;
    }

    public void setFilterWrapper(FilterWrapper filterWrapper) {
        this.mFilterWrapper = filterWrapper;
    }

    public FilterWrapper getFilterWrapper() {
        return mFilterWrapper;
    }

    public void setSourcePhoto(Bitmap sourcePhoto, int thumbnailWidth, int thumbnailHeight) {
        mSourcePhoto = sourcePhoto;
        // Copied to a mutable ARGB_8888 bitmap before scaling; the filtered thumbnail then starts
        // as an unfiltered copy of the scaled one.
        mThumbnailPhoto = mSourcePhoto.copy(Bitmap.Config.ARGB_8888, true);
        mThumbnailPhoto = BitmapUtils.scale(mThumbnailPhoto, thumbnailWidth, thumbnailHeight);
        mThumbnailFilteredPhoto = mThumbnailPhoto.copy(Bitmap.Config.ARGB_8888, true);
        // A new empty filter drops the previous photo's adjustments; mFilteredPhoto is not cleared
        // and keeps the last commit until commit runs again.
        mFilterWrapper = new FilterWrapper(new Filter(), null);
    }

    public Bitmap getSourcePhoto() {
        return mSourcePhoto;
    }

    public Bitmap getFilteredPhoto() {
        return mFilteredPhoto;
    }

    public void applyFilter() {
        // Filters a copy so the unfiltered thumbnail stays the base for each call and edits don't
        // pile up.
        Bitmap filteredThumbnailPhoto = mThumbnailPhoto.copy(Bitmap.Config.ARGB_8888, true);
        try {
            this.mThumbnailFilteredPhoto = getFilterWrapper().getFilter().processFilter(filteredThumbnailPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commit() {
        // Same steps as applyFilter on the full-size photo; on failure mFilteredPhoto keeps its
        // old value.
        Bitmap sourcePhoto = mSourcePhoto.copy(Bitmap.Config.ARGB_8888, true);
        try {
            mFilteredPhoto = getFilterWrapper().getFilter().processFilter(sourcePhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flipPhoto() {
        // Both bitmaps are flipped so thumbnail and source stay in step; applyFilter then rebuilds
        // the preview from the flipped thumbnail.
        mThumbnailPhoto = BitmapUtils.flip(mThumbnailPhoto);
        mSourcePhoto = BitmapUtils.flip(mSourcePhoto);
        applyFilter();
    }

    public void rotatePhoto(int degree) {
        // The same degree is applied to both bitmaps before the preview is re-filtered.
        mThumbnailPhoto = BitmapUtils.rotate(mThumbnailPhoto, degree);
        mSourcePhoto = BitmapUtils.rotate(mSourcePhoto, degree);
        applyFilter();
    }
}

/*
 * Fills a ThumbnailHolder's name label, preview image and revoke marker from an item view. The
 * preview image also gets a click listener that calls onThumbnailCircleClick. That view is kept in
 * a field so unbind can remove the listener after clearing the holder's fields.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class FiltersFragment$ThumbnailHolder_ViewBinding<T extends FiltersFragment.ThumbnailHolder> implements Unbinder {
  protected T target;

  private View thumbnailCircleView;

  public FiltersFragment$ThumbnailHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mFilterName = finder.findRequiredViewAsType(source, R.id.filter_preview_name, "field 'mFilterName'", TextView.class);
    // A single lookup serves both the field and the click listener. The message names both, so a
    // missing id reports each use.
    view = finder.findRequiredView(source, R.id.filter_preview_image, "field 'mThumbnailCircle' and method 'onThumbnailCircleClick'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.mThumbnailCircle = finder.castView(view, R.id.filter_preview_image, "field 'mThumbnailCircle'", ImageView.class);
    thumbnailCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThumbnailCircleClick();
      }
    });
    // This is kept as a plain View, since only its visibility is changed.
    target.mThumbnailCircleRevoke = finder.findRequiredView(source, R.id.filter_preview_revoke, "field 'mThumbnailCircleRevoke'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilterName = null;
    target.mThumbnailCircle = null;
    target.mThumbnailCircleRevoke = null;

    thumbnailCircleView.setOnClickListener(null);
    thumbnailCircleView = null;

    this.target = null;
  }
}

/*
 * Builds the ButterKnife binding for a FiltersFragment.ThumbnailHolder, which fills the holder's
 * views and wires the thumbnail click.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FiltersFragment$ThumbnailHolder_ViewBinder implements ViewBinder<FiltersFragment.ThumbnailHolder> {
  @Override
  public Unbinder bind(Finder finder, FiltersFragment.ThumbnailHolder target, Object source) {
    return new FiltersFragment$ThumbnailHolder_ViewBinding<>(target, finder, source);
  }
}

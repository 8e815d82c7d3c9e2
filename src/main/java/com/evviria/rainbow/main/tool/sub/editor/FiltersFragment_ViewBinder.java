/*
 * Builds the ButterKnife binding for a FiltersFragment, which covers its recycler view.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FiltersFragment_ViewBinder implements ViewBinder<FiltersFragment> {
  @Override
  public Unbinder bind(Finder finder, FiltersFragment target, Object source) {
    return new FiltersFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Builds the ButterKnife binding for a ContrastFragment, which adds its seek bar and label to the
 * base close-button binding.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContrastFragment_ViewBinder implements ViewBinder<ContrastFragment> {
  @Override
  public Unbinder bind(Finder finder, ContrastFragment target, Object source) {
    return new ContrastFragment_ViewBinding<>(target, finder, source);
  }
}

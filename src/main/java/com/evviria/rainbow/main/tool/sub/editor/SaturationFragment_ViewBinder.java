/*
 * Builds the ButterKnife binding for a SaturationFragment, which adds its seek bar and label to
 * the base close-button binding.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaturationFragment_ViewBinder implements ViewBinder<SaturationFragment> {
  @Override
  public Unbinder bind(Finder finder, SaturationFragment target, Object source) {
    return new SaturationFragment_ViewBinding<>(target, finder, source);
  }
}

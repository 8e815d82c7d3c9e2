/*
 * Builds the ButterKnife binding for a BrightnessFragment, which adds its seek bar and label to
 * the base close-button binding.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrightnessFragment_ViewBinder implements ViewBinder<BrightnessFragment> {
  @Override
  public Unbinder bind(Finder finder, BrightnessFragment target, Object source) {
    return new BrightnessFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands ButterKnife a factory that binds a VignetteFragment's views by building a
 * VignetteFragment_ViewBinding from the given finder and source.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VignetteFragment_ViewBinder implements ViewBinder<VignetteFragment> {
  @Override
  public Unbinder bind(Finder finder, VignetteFragment target, Object source) {
    return new VignetteFragment_ViewBinding<>(target, finder, source);
  }
}

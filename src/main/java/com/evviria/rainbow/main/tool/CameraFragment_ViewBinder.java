/*
 * Hands Butter Knife a CameraFragment_ViewBinding for the given fragment, passing the finder and
 * view source straight to its constructor.
 */
package com.evviria.rainbow.main.tool;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraFragment_ViewBinder implements ViewBinder<CameraFragment> {
  @Override
  public Unbinder bind(Finder finder, CameraFragment target, Object source) {
    return new CameraFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands Butter Knife a CorrectionFragment_ViewBinding for the given fragment, passing the finder
 * and view source straight to its constructor.
 */
package com.evviria.rainbow.main.tool;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CorrectionFragment_ViewBinder implements ViewBinder<CorrectionFragment> {
  @Override
  public Unbinder bind(Finder finder, CorrectionFragment target, Object source) {
    return new CorrectionFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Builds the ButterKnife binding for a BaseSubEditorFragment; the returned Unbinder is what later
 * detaches its close-button listener.
 */
package com.evviria.rainbow.main.tool.sub;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseSubEditorFragment_ViewBinder implements ViewBinder<BaseSubEditorFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseSubEditorFragment target, Object source) {
    return new BaseSubEditorFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Hands Butter Knife an EditorFragment_ViewBinding for the given fragment, passing the finder and
 * view source straight to its constructor.
 */
package com.evviria.rainbow.main.tool;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditorFragment_ViewBinder implements ViewBinder<EditorFragment> {
  @Override
  public Unbinder bind(Finder finder, EditorFragment target, Object source) {
    return new EditorFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Lets ButterKnife bind a SettingsActivity by creating a SettingsActivity_ViewBinding for the
 * target, finder and source, returned as the Unbinder.
 */
package com.evviria.rainbow.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivity_ViewBinding<>(target, finder, source);
  }
}

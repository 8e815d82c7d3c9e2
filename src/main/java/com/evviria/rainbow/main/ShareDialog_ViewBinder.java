/*
 * Lets ButterKnife bind a ShareDialog by creating a ShareDialog_ViewBinding for the target, finder
 * and source.
 */
package com.evviria.rainbow.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareDialog_ViewBinder implements ViewBinder<ShareDialog> {
  @Override
  public Unbinder bind(Finder finder, ShareDialog target, Object source) {
    return new ShareDialog_ViewBinding<>(target, finder, source);
  }
}

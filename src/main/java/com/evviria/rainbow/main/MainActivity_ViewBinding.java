/*
 * Butter Knife binding for MainActivity. The constructor looks up each required view in the source
 * by id and writes it into the activity's fields, and unbind nulls those fields again. It must be
 * created after the layout is inflated, since a required view that can't be found makes the lookup
 * throw. unbind may run only once.
 */
package com.evviria.rainbow.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // mToolbarShadow is fetched as a plain View, so no type is checked for it.
    target.mToolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mPreviewContainer = finder.findRequiredViewAsType(source, R.id.preview_container, "field 'mPreviewContainer'", FrameLayout.class);
    target.mPreviewWrapper = finder.findRequiredViewAsType(source, R.id.preview_wrapper, "field 'mPreviewWrapper'", FrameLayout.class);
    target.mToolsPager = finder.findRequiredViewAsType(source, R.id.tools_pager, "field 'mToolsPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarShadow = null;
    target.mPreviewContainer = null;
    target.mPreviewWrapper = null;
    target.mToolsPager = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding for the toolbar, title and shadow views of SettingsActivity. The
 * constructor fills the three fields from the source by id, and unbind clears them, after which
 * the binding holds no reference to the activity.
 */
package com.evviria.rainbow.main;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  public SettingsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarShadow = null;

    this.target = null;
  }
}

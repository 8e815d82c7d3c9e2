/*
 * Butter Knife binding that gives FiltersFragment its RecyclerView from the filters_recycler id
 * and clears it on unbind. Construction fails if the inflated layout lacks that id, and unbind may
 * run only once.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class FiltersFragment_ViewBinding<T extends FiltersFragment> implements Unbinder {
  protected T target;

  public FiltersFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.filters_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}

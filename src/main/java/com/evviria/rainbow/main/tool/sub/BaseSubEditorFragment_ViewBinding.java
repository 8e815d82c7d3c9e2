/*
 * Connects the close_button view of a BaseSubEditorFragment to its onCloseButtonClick and reverses
 * that on unbind. The view is kept in a field so that unbind can remove the listener.
 */
package com.evviria.rainbow.main.tool.sub;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class BaseSubEditorFragment_ViewBinding<T extends BaseSubEditorFragment> implements Unbinder {
  protected T target;

  private View closeButton;

  public BaseSubEditorFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming the method in its message, if the inflated layout has no
    // close_button.
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseButtonClick'");
    closeButton = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before anything is cleared, so the subclasses that call this
    // first do not null their fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}

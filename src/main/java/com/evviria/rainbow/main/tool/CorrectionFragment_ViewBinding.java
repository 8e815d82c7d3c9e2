/*
 * Wires CorrectionFragment's rotate-left, rotate-right and flip buttons to views in the inflated
 * layout and forwards their clicks to the fragment's no-argument handlers. The constructor looks
 * up, casts and stores each view, and keeps a reference so unbind can detach its listener later.
 * Once unbind runs, every reference is cleared and the binding cannot be reused.
 */
package com.evviria.rainbow.main.tool;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class CorrectionFragment_ViewBinding<T extends CorrectionFragment> implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  private View rotateLeftView;

  private View rotateRightView;

  private View flipView;

  public CorrectionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup fails at once if the layout lacks this id; the quoted text goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.tool_rotate_left, "field 'mRotateLeftButton' and method 'onRotateLeftButtonClick'");
    target.mRotateLeftButton = finder.castView(view, R.id.tool_rotate_left, "field 'mRotateLeftButton'", ImageButton.class);
    rotateLeftView = view;
    // Clicks go through Butter Knife's debouncing listener, which drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on because the handler takes no arguments.
        target.onRotateLeftButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tool_rotate_right, "field 'mRotateRightButton' and method 'onRotateRightButtonClick'");
    target.mRotateRightButton = finder.castView(view, R.id.tool_rotate_right, "field 'mRotateRightButton'", ImageButton.class);
    rotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateRightButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tool_flip, "field 'mFlipButton' and method 'onFlipButtonClick'");
    target.mFlipButton = finder.castView(view, R.id.tool_flip, "field 'mFlipButton'", ImageButton.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlipButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRotateLeftButton = null;
    target.mRotateRightButton = null;
    target.mFlipButton = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into this binding or the fragment.
    rotateLeftView.setOnClickListener(null);
    rotateLeftView = null;
    rotateRightView.setOnClickListener(null);
    rotateRightView = null;
    flipView.setOnClickListener(null);
    flipView = null;

    this.target = null;
  }
}

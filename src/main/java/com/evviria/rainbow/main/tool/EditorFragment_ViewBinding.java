/*
 * Connects EditorFragment's four adjustment buttons to one shared click handler and fills its
 * mButtons list. Each button's view is found and given a listener, and then the same four ids are
 * looked up again as ImageButtons to build the list. unbind clears the list and detaches the
 * listeners, and it cannot be called twice.
 */
package com.evviria.rainbow.main.tool;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.evviria.rainbow.R;

public class EditorFragment_ViewBinding<T extends EditorFragment> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View saturationView;

  private View contrastView;

  private View brightnessView;

  private View vignetteView;

  /**
   * finder is final because the click listeners below use it later to cast the clicked view.
   */
  public EditorFragment_ViewBinding(final T target, final Finder finder, Object source) {
    this.target = target;

    View view;
    // Only the click method is bound here, so the view stays untyped; the typed lookup for the
    // list comes after the listeners.
    view = finder.findRequiredView(source, R.id.tool_saturation, "method 'onClick'");
    saturationView = view;
    // The debouncing listener drops quick repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the ImageButton that onClick expects; the strings
        // name the methods and argument positions for its error message.
        target.onClick(finder.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tool_contrast, "method 'onClick'");
    contrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(finder.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tool_brightness, "method 'onClick'");
    brightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(finder.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tool_vignette, "method 'onClick'");
    vignetteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(finder.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    // The list order (saturation, contrast, brightness, vignette) matches the ids in the
    // fragment's annotation; each lookup fails if the view is missing or is not an ImageButton.
    target.mButtons = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.tool_saturation, "field 'mButtons'", ImageButton.class), 
        finder.findRequiredViewAsType(source, R.id.tool_contrast, "field 'mButtons'", ImageButton.class), 
        finder.findRequiredViewAsType(source, R.id.tool_brightness, "field 'mButtons'", ImageButton.class), 
        finder.findRequiredViewAsType(source, R.id.tool_vignette, "field 'mButtons'", ImageButton.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the list is cleared on the fragment, because no single-button fields were bound.
    target.mButtons = null;

    // Detaching each listener stops the views from calling back into the fragment after unbind.
    saturationView.setOnClickListener(null);
    saturationView = null;
    contrastView.setOnClickListener(null);
    contrastView = null;
    brightnessView.setOnClickListener(null);
    brightnessView = null;
    vignetteView.setOnClickListener(null);
    vignetteView = null;

    this.target = null;
  }
}

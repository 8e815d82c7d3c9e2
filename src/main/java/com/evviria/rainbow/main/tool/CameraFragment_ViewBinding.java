/*
 * Wires CameraFragment's three ImageButton fields to views found in the inflated layout and routes
 * each button's clicks to the matching fragment handler. The constructor does all lookups and
 * listener setup at once, and keeps each view so that unbind can later detach its listener. After
 * unbind the binding holds no fragment or view references and cannot be used again.
 */
package com.evviria.rainbow.main.tool;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evviria.rainbow.R;

public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the binding as already cleared.
   */
  protected T target;

  private View takePhotoView;

  private View switchCameraView;

  private View switchFlashModeView;

  public CameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id fails the lookup at once; the quoted text names the field and handler that
    // needed it, for the error message.
    view = finder.findRequiredView(source, R.id.tool_take_photo, "field 'mTakePhotoButton' and method 'onTakePhotoButtonClick'");
    // castView checks that the found view is an ImageButton before storing it in the fragment's
    // package-private field.
    target.mTakePhotoButton = finder.castView(view, R.id.tool_take_photo, "field 'mTakePhotoButton'", ImageButton.class);
    takePhotoView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a rapid double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhotoButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tool_switch_camera, "field 'mSwitchCameraButton' and method 'onSwitchCameraButtonClick'");
    target.mSwitchCameraButton = finder.castView(view, R.id.tool_switch_camera, "field 'mSwitchCameraButton'", ImageButton.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tool_switch_flashmode, "field 'mSwitchFlashModeButton' and method 'onSwitchFlashModeButtonClick'");
    target.mSwitchFlashModeButton = finder.castView(view, R.id.tool_switch_flashmode, "field 'mSwitchFlashModeButton'", ImageButton.class);
    switchFlashModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The flash handler takes no arguments, so the clicked view is dropped.
        target.onSwitchFlashModeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here instead of failing on the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTakePhotoButton = null;
    target.mSwitchCameraButton = null;
    target.mSwitchFlashModeButton = null;

    // Removing each listener breaks the link from the view back to this binding and its target
    // fragment.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    switchFlashModeView.setOnClickListener(null);
    switchFlashModeView = null;

    this.target = null;
  }
}

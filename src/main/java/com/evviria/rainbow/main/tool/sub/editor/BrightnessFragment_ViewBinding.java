/*
 * Adds the seek bar and value label of a BrightnessFragment to the base close-button binding. Each
 * is looked up by id and cast to its widget type, and each is nulled again on unbind.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.evviria.rainbow.R;
import com.evviria.rainbow.main.tool.sub.BaseSubEditorFragment_ViewBinding;

public class BrightnessFragment_ViewBinding<T extends BrightnessFragment> extends BaseSubEditorFragment_ViewBinding<T> {
  public BrightnessFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mValue = finder.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind sets it to null, so the fields can still be
    // cleared.
    T target = this.target;
    super.unbind();

    target.mSeekBar = null;
    target.mValue = null;
  }
}

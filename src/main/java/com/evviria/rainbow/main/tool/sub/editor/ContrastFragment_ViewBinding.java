/*
 * Adds the seek bar and value label of a ContrastFragment to the base close-button binding. Both
 * are found by id and cast to their types, and unbind nulls them again after the base has cleared
 * its listener.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.evviria.rainbow.R;
import com.evviria.rainbow.main.tool.sub.BaseSubEditorFragment_ViewBinding;

public class ContrastFragment_ViewBinding<T extends ContrastFragment> extends BaseSubEditorFragment_ViewBinding<T> {
  public ContrastFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mValue = finder.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind clears it, so the fields can still be nulled.
    T target = this.target;
    super.unbind();

    target.mSeekBar = null;
    target.mValue = null;
  }
}

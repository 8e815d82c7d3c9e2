/*
 * Binds the parent's views first, then finds the seekbar and value views in the source and stores
 * them in the fragment's fields. unbind nulls those fields again.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.evviria.rainbow.R;
import com.evviria.rainbow.main.tool.sub.BaseSubEditorFragment_ViewBinding;

public class VignetteFragment_ViewBinding<T extends VignetteFragment> extends BaseSubEditorFragment_ViewBinding<T> {

    public VignetteFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // A required lookup; the quoted field name labels the error if the view is absent.
        target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
        target.mValue = finder.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local so the fields can still be cleared after super.unbind runs.
        T target = this.target;
        super.unbind();

        target.mSeekBar = null;
        target.mValue = null;
    }
}

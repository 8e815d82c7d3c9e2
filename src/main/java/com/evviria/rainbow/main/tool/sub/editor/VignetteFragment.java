/*
 * Shows a slider from 0 to 255 for the photo's vignette strength and mirrors each position in a
 * text label. The slider starts from the value stored in the shared PhotoEditor's filter wrapper.
 * Dragging only updates a local field. When the finger lifts, a background task writes that value
 * back, reapplies the filter, and then posts PhotoEditedEvent on the main thread so listeners can
 * refresh. initSeekBar touches both bound views, so it must run after ButterKnife.bind.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evviria.rainbow.R;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.main.event.PhotoEditedEvent;
import com.evviria.rainbow.main.tool.sub.BaseSubEditorFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 暗角
 */

public class VignetteFragment extends BaseSubEditorFragment implements SeekBar.OnSeekBarChangeListener {
    final static private String TAG = "VignetteFragment";
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.value)
    TextView mValue;

    /**
     * Holds the latest slider position, which the background task reads once the touch ends.
     */
    private int mVignetteEffectValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initSeekBar();
        return view;
    }

    private void initSeekBar() {
        mVignetteEffectValue = PhotoEditor.getInstance().getFilterWrapper().getVignetteEffectValue();
        mSeekBar.setMax(255);
        // Attached first so later changes fill the label; a stored 0 fires no callback, so the
        // starting value is shown here.
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setProgress(mVignetteEffectValue);
        mValue.setText(String.valueOf(mVignetteEffectValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for setProgress calls, so the field and label follow changes made in
        // code as well as drags.
        mVignetteEffectValue = progress;
        mValue.setText(String.valueOf(mVignetteEffectValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                PhotoEditor photoEditor = PhotoEditor.getInstance();
                // mVignetteEffectValue is read when doInBackground runs, not when the touch ends,
                // so a later drag can change what gets applied.
                photoEditor.getFilterWrapper().setVignetteEffectValue(getActivity(), mVignetteEffectValue);
                photoEditor.applyFilter();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, only after applyFilter has returned.
                EventBus.getDefault().post(new PhotoEditedEvent());
            }
        }.execute();
    }
}

/*
 * Lets the user set the shared photo editor's brightness offset with a seek bar. The offset is
 * read from the editor's current filter wrapper when the view is built. It is updated and shown
 * live while the bar moves, and written back only when the bar is released. After that the filter
 * is applied off the main thread, and a PhotoEditedEvent is posted so subscribers such as the
 * filter thumbnails refresh.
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

public class BrightnessFragment extends BaseSubEditorFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.seekbar) SeekBar mSeekBar;
    @BindView(R.id.value) TextView mValue;

    /**
     * The bar covers offsets from -50 to 50, and progress is always the offset plus 50.
     */
    private int mBrightnessLevelOffset;
    public static final String TAG = "BrightnessFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        initSeekBar();

        return view;
    }

    private void initSeekBar() {
        mBrightnessLevelOffset = PhotoEditor.getInstance().getFilterWrapper().getBrightnessLevelOffset();
        mSeekBar.setMax(100);
        // The listener is attached before setProgress so later changes reach the label through
        // onProgressChanged. Progress 0 is the default and fires no callback, so the starting
        // value is shown here.
        mSeekBar.setOnSeekBarChangeListener(this);
        // Example: an offset of -20 gives progress 30, and progress 50 means no change.
        mSeekBar.setProgress(50 + mBrightnessLevelOffset);
        mValue.setText(String.valueOf(mBrightnessLevelOffset));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This is the reverse of the mapping in initSeekBar: progress 75 gives an offset of 25.
        mBrightnessLevelOffset = progress - 50;
        mValue.setText(String.valueOf(mBrightnessLevelOffset));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The editor changes only on release, so dragging does not re-run the filter at every
        // step.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                PhotoEditor photoEditor = PhotoEditor.getInstance();
                // The background thread reads the value that onProgressChanged last stored.
                photoEditor.getFilterWrapper().setBrightnessLevelOffset(mBrightnessLevelOffset);
                photoEditor.applyFilter();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // This runs on the main thread after applyFilter has returned, so subscribers see
                // the finished image.
                EventBus.getDefault().post(new PhotoEditedEvent());
            }

        }.execute();
    }
}

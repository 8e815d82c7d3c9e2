/*
 * Lets the user set the shared photo editor's saturation offset with a seek bar of 21 steps. The
 * starting value comes from the current filter wrapper. Moving the bar only updates the field and
 * the label. Releasing it stores the offset in the wrapper, applies the filter on a worker thread,
 * and posts a PhotoEditedEvent from the main thread when that is done.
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

public class SaturationFragment extends BaseSubEditorFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.seekbar) SeekBar mSeekBar;
    @BindView(R.id.value) TextView mValue;

    /**
     * Ranges from -1.0 to 1.0 in steps of 0.1, and progress is ten times this plus 10.
     */
    private float mSaturationLevelOffset;

    private static final String TAG = "SaturationFragment";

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
        mSaturationLevelOffset = PhotoEditor.getInstance().getFilterWrapper().getSaturationLevelOffset();
        mSeekBar.setMax(20);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Example: an offset of -0.4 gives progress 6. The int cast truncates, so -0.45 also gives
        // 6 and is then stored as -0.4 by the callback.
        mSeekBar.setProgress((int) (mSaturationLevelOffset * 10) + 10);
        // Progress 0 fires no callback, so the starting value is shown here.
        mValue.setText(String.valueOf(mSaturationLevelOffset));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 20 gives 1.0, progress 10 gives 0.0, and progress 0 gives -1.0.
        mSaturationLevelOffset = (progress - 10) / 10.0f;
        mValue.setText(String.valueOf(mSaturationLevelOffset));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The editor changes only here, so dragging never re-runs the filter.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                PhotoEditor photoEditor = PhotoEditor.getInstance();
                photoEditor.getFilterWrapper().setSaturationLevelOffset(mSaturationLevelOffset);
                photoEditor.applyFilter();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                EventBus.getDefault().post(new PhotoEditedEvent());
            }

        }.execute();
    }
}

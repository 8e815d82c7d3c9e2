/*
 * Lets the user set the shared photo editor's contrast offset with a seek bar of 21 steps. The
 * offset is read from the current filter wrapper when the view is built and tracked live as the
 * bar moves. On release it is written back, the filter is applied in the background, and a
 * PhotoEditedEvent is posted on the main thread.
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

public class ContrastFragment extends BaseSubEditorFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.seekbar) SeekBar mSeekBar;
    @BindView(R.id.value) TextView mValue;

    /**
     * Ranges from -1.0 to 1.0 in steps of 0.1, and progress is ten times this plus 10.
     */
    private float mContrastLevelOffset;

    private static final String TAG = "ContrastFragment";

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
        mContrastLevelOffset = PhotoEditor.getInstance().getFilterWrapper().getContrastLevelOffset();
        mSeekBar.setMax(20);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Example: an offset of 0.5 gives progress 15. The int cast truncates toward zero, so 0.35
        // gives 13, and the callback that follows stores 0.3.
        mSeekBar.setProgress((int) (mContrastLevelOffset * 10) + 10);
        // Progress 0 fires no callback, so the starting value is shown here.
        mValue.setText(String.valueOf(mContrastLevelOffset));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dividing by 10.0f keeps the fraction, so progress 7 gives -0.3.
        mContrastLevelOffset = (progress - 10) / 10.0f;
        mValue.setText(String.valueOf(mContrastLevelOffset));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The editor is touched only on release, so dragging shows values without filtering the
        // photo each time.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                PhotoEditor photoEditor = PhotoEditor.getInstance();
                photoEditor.getFilterWrapper().setContrastLevelOffset(mContrastLevelOffset);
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

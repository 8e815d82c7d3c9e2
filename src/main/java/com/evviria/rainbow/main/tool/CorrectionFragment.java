/*
 * Offers rotate and flip buttons that change the current photo through the shared PhotoEditor.
 * Each click edits the photo first and then posts a PhotoEditedEvent that carries no data, so
 * subscribers must get the edited photo some other way. The fragment only posts events and never
 * registers on the bus.
 */
package com.evviria.rainbow.main.tool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evviria.rainbow.R;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.main.event.PhotoEditedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: a Fragment, flip, rotate photo.
 */

public class CorrectionFragment extends Fragment {

    private static final String TAG = "CorrectionFragment";

    @BindView(R.id.tool_rotate_left)
    ImageButton mRotateLeftButton;

    @BindView(R.id.tool_rotate_right)
    ImageButton mRotateRightButton;

    @BindView(R.id.tool_flip)
    ImageButton mFlipButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, then binds the three buttons and their click handlers to
        // this new view.
        final View root = inflater.inflate(R.layout.fragment_tools_correction, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.tool_rotate_left)
    public void onRotateLeftButtonClick() {
        // The left and right buttons differ only in the sign of the 90-degree step passed to the
        // editor.
        PhotoEditor.getInstance().rotatePhoto(-90);
        // Every correction posts the same empty event, so subscribers cannot tell which edit
        // happened.
        EventBus.getDefault().post(new PhotoEditedEvent());
    }

    @OnClick(R.id.tool_rotate_right)
    public void onRotateRightButtonClick() {
        PhotoEditor.getInstance().rotatePhoto(90);
        EventBus.getDefault().post(new PhotoEditedEvent());
    }

    @OnClick(R.id.tool_flip)
    public void onFlipButtonClick() {
        PhotoEditor.getInstance().flipPhoto();
        EventBus.getDefault().post(new PhotoEditedEvent());
    }
}

/*
 * Hosts a row of four adjustment buttons above a child fragment area that starts with a filters
 * panel. Tapping a button highlights it through image alpha and stacks the matching adjustment
 * fragment over the filters panel on the child back stack. A ClosedSubEditorFragmentEvent pops
 * that fragment again and dims all the buttons. At most one adjustment fragment sits on the back
 * stack, because each tap first clears the stack. The event subscription lasts only while the
 * fragment is started.
 */
package com.evviria.rainbow.main.tool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evviria.rainbow.R;
import com.evviria.rainbow.main.event.ClosedSubEditorFragmentEvent;
import com.evviria.rainbow.main.tool.sub.editor.BrightnessFragment;
import com.evviria.rainbow.main.tool.sub.editor.ContrastFragment;
import com.evviria.rainbow.main.tool.sub.editor.FiltersFragment;
import com.evviria.rainbow.main.tool.sub.editor.SaturationFragment;
import com.evviria.rainbow.main.tool.sub.editor.VignetteFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: a Fragment, control filter, adjustment sub fragment.
 */

public class EditorFragment extends Fragment {

    private static final String TAG = "EditorFragment";

    /**
     * Image alpha values on the 0 to 255 scale: a fully opaque icon marks the open adjustment, and
     * 200 dims the others.
     */
    private static final int ALPHA_BUTTON_ACTIVE = 255;

    private static final int ALPHA_BUTTON_NON_ACTIVE = 200;

    /**
     * Holds the four buttons in the order their ids are listed, filled by the generated binding.
     */
    @BindViews({R.id.tool_saturation, R.id.tool_contrast, R.id.tool_brightness, R.id.tool_vignette})
    List<ImageButton> mButtons;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_tools_editor, container, false);
        // Each new view starts with all buttons dimmed and a fresh filters panel, placed by
        // replace outside the back stack so that popping the stack never removes it.
        ButterKnife.bind(this, root);
        // reset buttons
        resetButtonState();

        // TODO: find a better way to restore Fragment Stack
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, new FiltersFragment()).commit();
        return root;
    }

    @Override
    public void onStart() {
        // The fragment is subscribed only between onStart and onStop, so a close event posted
        // while it is stopped is not delivered here.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tool_saturation, R.id.tool_contrast, R.id.tool_brightness, R.id.tool_vignette})
    public void onClick(ImageButton button) {
        Fragment fragment = null;
        // Maps the tapped id to a new adjustment fragment; any other id leaves fragment null, and
        // the guard below returns without changing anything.
        switch (button.getId()) {
            case R.id.tool_saturation:
                fragment = new SaturationFragment();
                break;
            case R.id.tool_contrast:
                fragment = new ContrastFragment();
                break;
            case R.id.tool_brightness:
                fragment = new BrightnessFragment();
                break;
            case R.id.tool_vignette:
                fragment = new VignetteFragment();
                break;
        }
        if (fragment == null) {
            return;
        }
        // Example: tapping contrast sets its alpha to 255 and sets the other three buttons to 200.
        for (ImageButton imageButton : mButtons) {
            if (imageButton.getId() == button.getId()) {
                imageButton.setImageAlpha(ALPHA_BUTTON_ACTIVE);
            } else {
                imageButton.setImageAlpha(ALPHA_BUTTON_NON_ACTIVE);
            }
        }

        FragmentManager fm = getChildFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, which removes any
        // open adjustment before the new one is added.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Using add rather than replace keeps the filters panel under the new fragment, and the
        // back stack entry named after its class lets a single pop remove it.
        fm.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * With no thread mode set, EventBus runs this on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(ClosedSubEditorFragmentEvent event) {
        // Pops only the top entry, the open adjustment fragment, which uncovers the filters panel;
        // then all buttons are dimmed.
        getChildFragmentManager().popBackStack();
        resetButtonState();
    }

    private void resetButtonState() {
        // Dims every button; runs when the view is created and when an adjustment closes.
        for (ImageButton button : mButtons) {
            button.setImageAlpha(ALPHA_BUTTON_NON_ACTIVE);
        }
    }
}

/*
 * Base fragment for sub editors. It inflates the shared sub editor layout, and on close it posts a
 * ClosedSubEditorFragmentEvent on the default EventBus for subscribers to act on; the fragment
 * does not remove itself.
 */
package com.evviria.rainbow.main.tool.sub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evviria.rainbow.R;
import com.evviria.rainbow.main.event.ClosedSubEditorFragmentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A seek bar editor shown over the filter strip. Subclasses bind the views of the inflated layout;
 * their bindings extend BaseSubEditorFragment_ViewBinding, which wires the close button.
 */
public class BaseSubEditorFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_sub_editor, container, false);
    }

    public void onCloseButtonClick() {
        EventBus.getDefault().post(new ClosedSubEditorFragmentEvent());
    }
}

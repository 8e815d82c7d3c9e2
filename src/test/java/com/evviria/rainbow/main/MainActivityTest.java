/*
 * Checks the first launch: without the permissions a dialog explains them and its positive button
 * asks for the camera and storage permissions, and a launch through TestApp.start opens straight
 * into the camera state.
 */
package com.evviria.rainbow.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evviria.rainbow.R;
import com.evviria.rainbow.TestApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void asksForPermissionsThenOpensInTheCameraState() {
        // Built through Robolectric directly rather than TestApp.start, so this launch shows the
        // permissions dialog.
        ActivityController<MainActivity> denied = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Permissions required", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is read only after the main looper has run what the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(denied.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Torn down before the second launch so only one MainActivity is alive.
        denied.pause().stop().destroy();

        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity activity = controller.get();
        assertEquals(" Rainbow ", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList(R.id.menu_item_settings), TestApp.visibleMenuItems(activity));
        ViewPager pager = activity.findViewById(R.id.tools_pager);
        // Page 0 of tools_pager is the camera state, with its take, switch camera and flash
        // buttons shown.
        assertEquals(0, pager.getCurrentItem());
        for (int id : new int[]{R.id.tool_take_photo, R.id.tool_switch_camera, R.id.tool_switch_flashmode}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        TestApp.finish(controller);
    }
}

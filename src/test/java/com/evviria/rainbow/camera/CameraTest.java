/*
 * Robolectric tests of the camera screen. Each starts MainActivity through TestApp and checks what
 * the user sees together with CameraManager's state. They cover the preview or the error dialog,
 * tap-to-focus and the grid, flash and camera switching, the photo's size and orientation, and
 * which flash modes are accepted. mController holds the activity so tearDown can close the camera
 * even after a failure. tearDown also clears rainbow.camera.count so a value set by one test does
 * not carry into the next.
 */
package com.evviria.rainbow.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evviria.rainbow.R;
import com.evviria.rainbow.TestApp;
import com.evviria.rainbow.camera.view.CameraPreview;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.main.MainActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        System.clearProperty("rainbow.camera.count");
        // Null when start never got as far as assigning the controller.
        if (mController != null) {
            TestApp.finish(mController);
        }
    }

    private MainActivity start() {
        mController = TestApp.start();
        return mController.get();
    }

    private static int flashIcon(MainActivity activity) {
        ImageButton button = activity.findViewById(R.id.tool_switch_flashmode);
        // getCreatedFromResId gives the drawable's resource id, so the icon can be compared with
        // R.drawable values.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, value).commit();
    }

    @Test
    public void showsThePreviewOrTheCameraError() {
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(R.id.preview_container);
        assertTrue(container.getChildAt(0) instanceof CameraPreview);
        assertTrue(activity.findViewById(R.id.tool_switch_camera).isEnabled());
        // The flash is expected to start in auto mode.
        assertEquals(R.drawable.ic_flash_auto, flashIcon(activity));
        TestApp.finish(mController);

        // With the property at "0", a Camera error dialog is expected instead of a preview;
        // buildActivity is called directly because TestApp.start would wait for a preview that
        // never comes.
        System.setProperty("rainbow.camera.count", "0");
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor("the camera error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The support AlertDialog keeps its title under the appcompat alertTitle id.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Camera error", title.getText().toString());
        dialog.dismiss();
        TestApp.waitFor("the dismissal", () -> true);
        // Dismissing the error is expected to finish the activity; the wait before this lets the
        // dismissal's posted work run.
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void focusesWhereTouchedAndDrawsTheGrid() {
        setPreference("pref_grid", true);
        MainActivity activity = start();
        ViewGroup focusing = activity.findViewById(R.id.preview_wrapper);
        Bitmap grid = TestApp.draw(focusing);
        // At width / 3 and mid-height a grid line should leave opaque pixels, while at width / 6
        // and height / 6, inside a cell, the pixel stays transparent; for a 1080 wide wrapper that
        // is x = 360 on the line and x = 180 in the cell.
        assertNotEquals(0, Color.alpha(grid.getPixel(focusing.getWidth() / 3, focusing.getHeight() / 2)));
        assertEquals(0, Color.alpha(grid.getPixel(focusing.getWidth() / 6, focusing.getHeight() / 6)));

        long now = SystemClock.uptimeMillis();
        // Only a down event is sent. The wrapper is expected to add one focus view at once and to
        // remove it when focusing ends.
        focusing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(1, focusing.getChildCount());
        TestApp.waitFor("focusing", () -> focusing.getChildCount() == 0);
        TestApp.finish(mController);

        setPreference("pref_grid", false);
        activity = start();
        ViewGroup wrapper = activity.findViewById(R.id.preview_wrapper);
        Bitmap noGrid = TestApp.draw(wrapper);
        // This is the same point as the grid line above, now transparent because pref_grid is
        // false.
        assertEquals(0, Color.alpha(noGrid.getPixel(wrapper.getWidth() / 3, wrapper.getHeight() / 2)));

        // With the camera released, the same touch must add no focus view.
        CameraManager.getInstance().releaseCamera(null);
        TestApp.waitFor("the camera to close", () -> CameraManager.getInstance().getCamera() == null);
        wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(0, wrapper.getChildCount());
    }

    @Test
    public void switchesTheCameraAndTheFlashMode() {
        MainActivity activity = start();
        int[] icons = {R.drawable.ic_flash_off, R.drawable.ic_flash_on, R.drawable.ic_flash_auto};
        String[] modes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO};
        // Each click moves the flash one step on from auto, through off and on back to auto. The
        // icon and CameraManager's mode must agree after every step.
        for (int i = 0; i < icons.length; i++) {
            TestApp.click(activity, R.id.tool_switch_flashmode);
            assertEquals(icons[i], flashIcon(activity));
            assertEquals(modes[i], CameraManager.getInstance().getFlashMode());
        }

        View flash = activity.findViewById(R.id.tool_switch_flashmode);
        // performClick without a wait, so the shutter must already be disabled while the switch
        // runs.
        activity.findViewById(R.id.tool_switch_camera).performClick();
        assertFalse(activity.findViewById(R.id.tool_take_photo).isEnabled());
        TestApp.waitForPreview(activity);
        assertEquals(CameraManager.CAMERA_ID_FRONT, CameraManager.getInstance().getCameraId());
        // The front camera is expected to offer no flash, so its button is disabled; switching
        // back enables it again.
        assertFalse(flash.isEnabled());

        TestApp.click(activity, R.id.tool_switch_camera);
        TestApp.waitForPreview(activity);
        assertEquals(CameraManager.CAMERA_ID_BACK, CameraManager.getInstance().getCameraId());
        assertTrue(flash.isEnabled());
    }

    @Test
    public void takesASquarePhotoTurnedUpright() throws Exception {
        // With pref_saveOriginalPhoto on, the unfiltered photo is also expected in
        // Pictures/Rainbow.
        setPreference("pref_saveOriginalPhoto", true);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rainbow");
        // A 400x300 sensor picture is expected to give a 300x300 photo: the 90 degree turn makes
        // it 300x400, and the centred crop keeps 300.
        TestApp.pointCameraAt(400, 300);
        MainActivity activity = start();
        TestApp.takePhoto(activity);

        Bitmap photo = PhotoEditor.getInstance().getSourcePhoto();
        assertEquals(300, photo.getWidth());
        assertEquals(300, photo.getHeight());
        // Turned 90 degrees: the sensor's bottom left comes to the top left.
        TestApp.assertCorners(photo, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        View wrapper = activity.findViewById(R.id.preview_wrapper);
        // The thumbnail is expected at half the wrapper's width.
        assertEquals(wrapper.getWidth() / 2, PhotoEditor.getInstance().getThumbnailPhoto().getWidth());
        // In the correction state, only the next item shows in the toolbar.
        assertEquals(Arrays.asList(R.id.menu_item_next), TestApp.visibleMenuItems(activity));
        // saved.list() is null until the folder exists, so that is checked first; exactly one file
        // means one original was written.
        TestApp.waitFor("the original to be saved", () -> saved.list() != null && saved.list().length == 1);

        // The front camera's photo is turned the other way and mirrored.
        activity.onBackPressed();
        TestApp.waitForPreview(activity);
        TestApp.click(activity, R.id.tool_switch_camera);
        TestApp.waitForPreview(activity);
        TestApp.takePhoto(activity);
        // The sensor's quarters are red, green, blue and yellow; turned the other way they read
        // green, yellow, red, blue, and mirrored left to right they become yellow, green, blue,
        // red.
        TestApp.assertCorners(PhotoEditor.getInstance().getSourcePhoto(), Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
        activity.onBackPressed();
        TestApp.waitForPreview(activity);
        // The test ends back on the back camera before tearDown.
        TestApp.click(activity, R.id.tool_switch_camera);
        TestApp.waitForPreview(activity);
    }

    @Test
    public void setsOnlyFlashModesTheBackCameraLists() {
        MainActivity activity = start();
        CameraManager manager = CameraManager.getInstance();
        // The back camera is expected not to list torch, so the mode stays at auto.
        manager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, manager.getFlashMode());

        TestApp.click(activity, R.id.tool_switch_camera);
        TestApp.waitForPreview(activity);
        manager.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        manager.switchFlashMode();
        // On the front camera, switchFlashMode is expected to leave no stored mode, and the
        // camera's own parameters must not be set to on.
        assertNull(manager.getFlashMode());
        assertNotEquals(Camera.Parameters.FLASH_MODE_ON, manager.getCamera().getParameters().getFlashMode());

        TestApp.click(activity, R.id.tool_switch_camera);
        TestApp.waitForPreview(activity);
        // Back on the back camera, the mode is expected to return to auto.
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, manager.getFlashMode());
    }
}

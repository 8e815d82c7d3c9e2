/*
 * Robolectric tests of the editing states after a photo is taken with the app's camera. UI tests
 * get their MainActivity from takePhoto, which keeps the controller in mController for tearDown,
 * then read the shown bitmap and wait on the preset strip through the helpers. The last two tests
 * drive the PhotoEditor singleton and a FilterWrapper directly, with no activity, so tearDown has
 * nothing to finish for them.
 */
package com.evviria.rainbow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evviria.rainbow.R;
import com.evviria.rainbow.TestApp;
import com.evviria.rainbow.camera.CameraManager;
import com.evviria.rainbow.editor.FilterWrapper;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.editor.model.Thumbnail;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        if (mController != null) {
            // Finishing here rather than at the end of each test also runs after a failed
            // assertion, so no activity carries over into the next test.
            TestApp.finish(mController);
        }
    }

    /** Starts the app and takes a photo: the correction state, showing blue, red, yellow, green. */
    private MainActivity takePhoto() throws Exception {
        TestApp.pointCameraAt(400, 300);
        mController = TestApp.start();
        MainActivity activity = mController.get();
        TestApp.takePhoto(activity);
        return activity;
    }

    private static Bitmap shown(MainActivity activity) {
        ViewGroup wrapper = activity.findViewById(R.id.preview_wrapper);
        return ((BitmapDrawable) ((ImageView) wrapper.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        TestApp.waitFor("the menu item", () -> true);
    }

    private static boolean homeAsUp(MainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Returns only once five rows are bound and the first row's preview image has a drawable, so
     * callers can read names and preview bitmaps straight away.
     */
    private static RecyclerView strip(MainActivity activity) {
        RecyclerView strip = activity.findViewById(R.id.filters_recycler);
        TestApp.waitFor("the presets", () -> strip.getChildCount() == 5
                && ((ImageView) strip.getChildAt(0).findViewById(R.id.filter_preview_image)).getDrawable() != null);
        return strip;
    }

    @Test
    public void turnsAndFlipsThePhoto() throws Exception {
        MainActivity activity = takePhoto();
        // Taking the corners in the order top left, top right, bottom left, bottom right, turning
        // left moves the red top right to the top left and the blue top left to the bottom left.
        TestApp.click(activity, R.id.tool_rotate_left);
        TestApp.assertCorners(shown(activity), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // A flip mirrors left and right, so red, green, blue, yellow becomes green, red, yellow,
        // blue.
        TestApp.click(activity, R.id.tool_flip);
        TestApp.assertCorners(shown(activity), Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        TestApp.click(activity, R.id.tool_rotate_right);
        TestApp.assertCorners(shown(activity), Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
        // The preview shows the thumbnail bitmap object itself, and the source photo has been
        // turned and flipped the same way.
        assertSame(PhotoEditor.getInstance().getThumbnailPhoto(), shown(activity));
        TestApp.assertCorners(PhotoEditor.getInstance().getSourcePhoto(), Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
    }

    @Test
    public void appliesAndClearsAPreset() throws Exception {
        MainActivity activity = takePhoto();
        menu(activity, R.id.menu_item_next);
        RecyclerView strip = strip(activity);
        String[] names = {"Awe struck", "Blue mess", "Lime shutter", "Night whisper", "Star lit"};
        for (int i = 0; i < names.length; i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.filter_preview_name);
            assertEquals(names[i], name.getText().toString());
        }
        // Kept before any preset so the clear step can check the preview returns to exactly this
        // colour.
        int plain = shown(activity).getPixel(5, 5);
        // Star lit is black and white.
        View starLit = strip.getChildAt(4);
        Bitmap preset = ((BitmapDrawable) ((ImageView) starLit.findViewById(R.id.filter_preview_image)).getDrawable()).getBitmap();
        int grey = preset.getPixel(5, 5);
        assertEquals(Color.red(grey), Color.blue(grey));

        starLit.findViewById(R.id.filter_preview_image).performClick();
        // Waits until the full preview shows the same colour at (5, 5) as the Star lit thumbnail
        // did.
        TestApp.waitFor("the filter", () -> shown(activity).getPixel(5, 5) == grey);
        starLit = strip(activity).getChildAt(4);
        assertEquals(Typeface.BOLD, ((TextView) starLit.findViewById(R.id.filter_preview_name)).getTypeface().getStyle());
        assertEquals(View.VISIBLE, starLit.findViewById(R.id.filter_preview_revoke).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(0).findViewById(R.id.filter_preview_revoke).getVisibility());

        // A second click on the selected preset clears it, which the test sees as the plain colour
        // returning and a null filter name.
        starLit.findViewById(R.id.filter_preview_image).performClick();
        TestApp.waitFor("the filter to clear", () -> shown(activity).getPixel(5, 5) == plain);
        starLit = strip(activity).getChildAt(4);
        assertEquals(View.INVISIBLE, starLit.findViewById(R.id.filter_preview_revoke).getVisibility());
        assertNull(PhotoEditor.getInstance().getFilterWrapper().getName());
    }

    @Test
    public void adjustsThePhotoInSubEditors() throws Exception {
        MainActivity activity = takePhoto();
        menu(activity, R.id.menu_item_next);
        strip(activity);
        // tools and ranges are parallel arrays: ranges[i] holds the value text at progress 0 and
        // at the bar's maximum for tools[i].
        int[] tools = {R.id.tool_saturation, R.id.tool_contrast, R.id.tool_brightness, R.id.tool_vignette};
        String[][] ranges = {{"-1.0", "1.0"}, {"-1.0", "1.0"}, {"-50", "50"}, {"0", "255"}};
        for (int i = 0; i < tools.length; i++) {
            TestApp.click(activity, tools[i]);
            for (int tool : tools) {
                int alpha = ((ImageButton) activity.findViewById(tool)).getImageAlpha();
                // The chosen tool is drawn at full alpha 255 and every other tool is dimmed to
                // 200.
                assertEquals(tool == tools[i] ? 255 : 200, alpha);
            }
            SeekBar seekBar = activity.findViewById(R.id.seekbar);
            TextView value = activity.findViewById(R.id.value);
            // Every value starts at 0: the middle of the bar, or its start for the vignette.
            assertEquals(i == 3 ? 0 : seekBar.getMax() / 2, seekBar.getProgress());
            // The label updates on setProgress alone, for example the brightness bar shows 50 at
            // its maximum and -50 at 0.
            seekBar.setProgress(seekBar.getMax());
            assertEquals(ranges[i][1], value.getText().toString());
            seekBar.setProgress(0);
            assertEquals(ranges[i][0], value.getText().toString());
        }

        // Saturation -1.0 turns the photo grey once the seek bar is let go.
        TestApp.click(activity, R.id.tool_saturation);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        // setProgress never calls onStopTrackingTouch, so the test calls it through the listener
        // the shadow holds to apply the value as a release would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        TestApp.waitFor("the grey photo", () -> {
            int pixel = shown(activity).getPixel(5, 5);
            return Color.red(pixel) == Color.blue(pixel) && Color.green(pixel) == Color.blue(pixel);
        });
        assertEquals(-1f, PhotoEditor.getInstance().getFilterWrapper().getSaturationLevelOffset(), 0f);

        TestApp.click(activity, R.id.close_button);
        // Closing removes the sub-editor's views, so the seek bar is gone, the preset strip is
        // back and all tools return to the dimmed alpha.
        assertNull(activity.findViewById(R.id.seekbar));
        assertTrue(activity.findViewById(R.id.filters_recycler).isShown());
        for (int tool : tools) {
            assertEquals(200, ((ImageButton) activity.findViewById(tool)).getImageAlpha());
        }
    }

    @Test
    public void movesOneStateAtATime() throws Exception {
        MainActivity activity = takePhoto();
        ViewPager pager = activity.findViewById(R.id.tools_pager);
        assertEquals(Arrays.asList(R.id.menu_item_next), TestApp.visibleMenuItems(activity));
        assertEquals(1, pager.getCurrentItem());

        menu(activity, R.id.menu_item_next);
        assertEquals(Arrays.asList(R.id.menu_item_apply), TestApp.visibleMenuItems(activity));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(homeAsUp(activity));

        // Home moves back one state only, from the presets to correction, with the up arrow still
        // shown since correction is not the first state.
        menu(activity, android.R.id.home);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(homeAsUp(activity));
        // Back from correction returns to the camera, empties preview_wrapper and hides the up
        // arrow without finishing; only a second back finishes the activity.
        activity.onBackPressed();
        TestApp.waitForPreview(activity);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(R.id.menu_item_settings), TestApp.visibleMenuItems(activity));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.preview_wrapper)).getChildCount());
        assertFalse(homeAsUp(activity));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsTheSourceAndThumbnailAlike() {
        PhotoEditor editor = PhotoEditor.getInstance();
        // A 40 by 20 red photo with a blue pixel at (0, 0) marks its top left corner through the
        // turns below.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(200, 40, 40));
        source.setPixel(0, 0, Color.BLUE);
        editor.setSourcePhoto(source, 20, 10);
        assertEquals(20, editor.getThumbnailPhoto().getWidth());
        assertEquals(10, editor.getThumbnailPhoto().getHeight());

        List<Thumbnail> thumbnails = editor.getFilteredThumbnails();
        assertEquals(5, thumbnails.size());
        // Each preset gets its own thumbnail bitmap, and the first and Star lit presets give
        // different colours at (5, 5), while the thumbnail photo itself stays unfiltered.
        assertNotSame(thumbnails.get(0).getThumbnail(), thumbnails.get(1).getThumbnail());
        assertNotEquals(thumbnails.get(0).getThumbnail().getPixel(5, 5), thumbnails.get(4).getThumbnail().getPixel(5, 5));
        assertEquals(Color.rgb(200, 40, 40), editor.getThumbnailPhoto().getPixel(5, 5));

        FilterWrapper starLit = thumbnails.get(4).getFilterWrapper();
        editor.setFilterWrapper(starLit);
        // Turning by 90 swaps the sides, so the 40 by 20 source becomes 20 by 40 and the 20 by 10
        // thumbnail 10 by 20; the flip keeps the sizes.
        editor.rotatePhoto(90);
        editor.flipPhoto();
        assertEquals(20, editor.getSourcePhoto().getWidth());
        assertEquals(40, editor.getSourcePhoto().getHeight());
        assertEquals(10, editor.getThumbnailPhoto().getWidth());
        // Turned right, the blue top left pixel comes to the top right; mirrored, back to the left.
        assertTrue(TestApp.near(Color.BLUE, editor.getSourcePhoto().getPixel(0, 0)));

        editor.commit();
        // The expected result runs the Star lit filter on a mutable ARGB_8888 copy of the source,
        // so the bitmap handed to processFilter is not the editor's source.
        Bitmap expected = starLit.getFilter().processFilter(editor.getSourcePhoto().copy(Bitmap.Config.ARGB_8888, true));
        assertTrue(expected.sameAs(editor.getFilteredPhoto()));
        // The thumbnail is half size, so its pixel (5, 5) should match pixel (10, 10) of the full
        // filtered photo.
        assertEquals(editor.getThumbnailFilteredPhoto().getPixel(5, 5), editor.getFilteredPhoto().getPixel(10, 10));
    }

    @Test
    public void replacesAnAdjustmentRatherThanStackingIt() {
        FilterWrapper wrapper = new FilterWrapper(new com.zomato.photofilters.imageprocessors.Filter(), null);
        wrapper.setBrightnessLevelOffset(30);
        // The second brightness call replaces the first: grey 100 plus 20 gives 120, where
        // stacking both would give 150.
        wrapper.setBrightnessLevelOffset(20);
        wrapper.setSaturationLevelOffset(0f);
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        assertEquals(Color.rgb(120, 120, 120), wrapper.getFilter().processFilter(photo).getPixel(0, 0));
    }
}

/*
 * Robolectric tests of the last steps: taking a photo, choosing a filter preset, applying it and
 * sharing the saved file. apply drives that whole path and returns the ShareDialog fragment once
 * it has a dialog. saved reads the PNG whose File the dialog carries in its "file" argument. The
 * first test checks the saved photo's size, its grey pixels and the watermark preference. The
 * second checks which share items are enabled, what the send intents carry, and the return to the
 * camera on dismissal; tearDown always finishes mController, so each test must set it.
 */
package com.evviria.rainbow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evviria.rainbow.R;
import com.evviria.rainbow.TestApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplyShareTest {

    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        TestApp.finish(mController);
    }

    /** Takes a photo, picks the black and white preset and applies it; returns the share dialog. */
    private static ShareDialog apply(MainActivity activity, boolean watermark) {
        // The preference is written before the photo so it is in place when the photo is saved;
        // commit makes the write synchronous.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_watermark", watermark).commit();
        TestApp.takePhoto(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_item_next);
        ViewGroup strip = activity.findViewById(R.id.filters_recycler);
        // Five preset items are expected in the strip; the fifth, at index 4, is the one named
        // Star lit, as the PhotoEditor check below confirms.
        TestApp.waitFor("the presets", () -> strip.getChildCount() == 5);
        strip.getChildAt(4).findViewById(R.id.filter_preview_image).performClick();
        TestApp.waitFor("the preset", () -> "Star lit".equals(com.evviria.rainbow.editor.PhotoEditor.getInstance().getFilterWrapper().getName()));

        shadowOf(activity).clickMenuItem(R.id.menu_item_apply);
        // The progress dialog is read straight after the click, so applying is expected to show it
        // before any looper step.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Applying", shadowOf(progress).getMessage().toString());
        TestApp.waitFor("the share dialog", () -> shareDialog(activity) != null);
        // By the time the share dialog exists, the progress dialog must be gone.
        assertFalse(progress.isShowing());
        return shareDialog(activity);
    }

    private static ShareDialog shareDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // getDialog is null until the dialog fragment has created its dialog, so only a shown
            // one counts.
            if (fragment instanceof ShareDialog && ((ShareDialog) fragment).getDialog() != null) {
                return (ShareDialog) fragment;
            }
        }
        return null;
    }

    private static File photo(ShareDialog dialog) {
        // photo and saved both depend on the saved File being stored as a Serializable under
        // "file".
        return (File) dialog.getArguments().getSerializable("file");
    }

    private static Bitmap saved(ShareDialog dialog) throws Exception {
        byte[] png = Files.readAllBytes(photo(dialog).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Whether the bottom right corner, where the watermark goes, has white in it. */
    private static boolean hasWatermark(Bitmap photo) {
        // Scans the bottom right 60x20 block, so on a 300x300 photo x runs 240 to 299 and y 280 to
        // 299; since the preset makes the photo grey, a red channel above 230 is enough to find
        // white.
        for (int x = photo.getWidth() - 60; x < photo.getWidth(); x++) {
            for (int y = photo.getHeight() - 20; y < photo.getHeight(); y++) {
                if (Color.red(photo.getPixel(x, y)) > 230) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void savesTheFilteredPhotoWithOrWithoutTheWatermark() throws Exception {
        TestApp.pointCameraAt(400, 300);
        mController = TestApp.start();
        MainActivity activity = mController.get();
        ShareDialog dialog = apply(activity, false);
        Bitmap saved = saved(dialog);
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        int pixel = saved.getPixel(10, 10);
        // Equal channels show the black and white preset reached the saved pixels.
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        assertFalse(hasWatermark(saved));

        // Dismissing the share dialog is expected to bring back the preview, so a second photo can
        // be taken in the same activity.
        dialog.getDialog().dismiss();
        TestApp.waitForPreview(activity);
        dialog = apply(activity, true);
        assertTrue(hasWatermark(saved(dialog)));
    }

    @Test
    public void sharesToInstalledAppsWithTheTagAndReturnsToTheCamera() throws Exception {
        // Installing a PackageInfo in the shadow package manager makes isAppInstalled true for
        // that package only; the other share target stays absent.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        TestApp.pointCameraAt(400, 300);
        mController = TestApp.start();
        MainActivity activity = mController.get();
        ShareDialog dialog = apply(activity, false);
        Dialog shown = dialog.getDialog();
        View facebook = shown.findViewById(R.id.share_item_facebook);
        View instagramItem = shown.findViewById(R.id.share_item_instagram);
        // An item whose app is absent is expected to be disabled and drawn at 0.4 alpha.
        assertFalse(facebook.isEnabled());
        assertEquals(0.4f, facebook.getAlpha(), 0f);
        assertTrue(instagramItem.isEnabled());

        EditText tags = shown.findViewById(R.id.share_tags);
        tags.setText("sunset");
        instagramItem.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(photo(dialog)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The app tag is expected in front of the user's text.
        assertEquals("#rainbowapp sunset", send.getStringExtra(Intent.EXTRA_TEXT));

        // Lets the first click's posted work run before the next click.
        TestApp.waitFor("the click", () -> true);
        tags.setText("sunset #rainbowapp");
        shown.findViewById(R.id.share_item_other).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, other.getPackage());
        // When the tag is already in the text, it is not expected to be added again; the chooser
        // wraps a send intent with no package.
        assertEquals("sunset #rainbowapp", other.getStringExtra(Intent.EXTRA_TEXT));

        shown.dismiss();
        TestApp.waitForPreview(activity);
        // Back at the camera, the tools pager is expected on page 0 and the wrapper to hold no
        // photo view.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.tools_pager)).getCurrentItem());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.preview_wrapper)).getChildCount());
    }
}

/*
 * Shared helpers for the Robolectric tests. Most act on the UI and then call waitFor, which
 * advances the paused main looper in 100 ms steps until a condition holds, so work done on other
 * threads can post back and finish. The usual order is pointCameraAt before start, then takePhoto
 * and the checks, then finish. finish also clears sticky EventBus events so one test does not leak
 * into the next. The camera picture reaches the app through a system property.
 */
package com.evviria.rainbow;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.evviria.rainbow.camera.CameraManager;
import com.evviria.rainbow.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would and waits for its background work, for the tests.
 */
public final class TestApp {

    /** The colours of the camera picture's quarters: top left, top right, bottom left, bottom right. */
    public static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private TestApp() {
    }

    /** Runs the main looper, and what it posts, until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, while idleFor moves the looper's own clock; work on
        // other threads runs in real time, so both are needed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is advanced before the check, so even a condition that already holds lets
            // one step of posted work run; click and the dismissal waits rely on this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                // A short real sleep gives other threads time between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts MainActivity with its permissions and waits until the camera shows its preview. */
    public static ActivityController<MainActivity> start() {
        grantPermissions();
        // setup drives the activity through create, start, post-create, resume and visible before
        // the preview wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForPreview(controller.get());
        return controller;
    }

    public static void waitForPreview(MainActivity activity) {
        final ViewGroup container = activity.findViewById(R.id.preview_container);
        // All three must hold: the container has its one child, CameraManager has a camera, and
        // the shutter is enabled, which CameraTest expects to be off while a switch is running.
        waitFor("the camera preview", () -> container.getChildCount() == 1
                && CameraManager.getInstance().getCamera() != null
                && activity.findViewById(R.id.tool_take_photo).isEnabled());
    }

    /** Takes a photo with tool_take_photo and waits for the correction state to show it. */
    public static void takePhoto(MainActivity activity) {
        activity.findViewById(R.id.tool_take_photo).performClick();
        final ViewGroup wrapper = activity.findViewById(R.id.preview_wrapper);
        // A photo counts as taken once the wrapper has one child and the camera has been released.
        waitFor("the photo", () -> wrapper.getChildCount() == 1 && CameraManager.getInstance().getCamera() == null);
    }

    public static void finish(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        // Closing can complete after destroy returns, so this wait keeps the next test from
        // opening a camera that is still held.
        waitFor("the camera to close", () -> CameraManager.getInstance().getCamera() == null);
        // Sticky events stay on the default bus after the activity is gone, so clearing them keeps
        // a later test from receiving them.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Makes the picture that the camera stand-in takes: width x height, one colour a quarter, as
     * the sensor sees it (turned 90 degrees from the portrait screen).
     */
    public static void pointCameraAt(int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUARTERS[i]);
            // Integer order matters: for i = 3 and 400x300, left = 3 % 2 * 400 / 2 = 200 and top =
            // 3 / 2 * 300 / 2 = 150, so quarter 3 is the bottom right 200x150 block.
            int left = i % 2 * width / 2;
            int top = i / 2 * height / 2;
            canvas.drawRect(left, top, left + width / 2, top + height / 2, paint);
        }
        // JPEG at quality 95 blurs the colours a little, which near allows for.
        File file = File.createTempFile("camera", ".jpg");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The path is handed over through the rainbow.camera.picture property, so this must run
        // before the camera takes its picture.
        System.setProperty("rainbow.camera.picture", file.getPath());
    }

    /** Draws the view as it shows on screen. */
    public static Bitmap draw(View view) {
        // The view must be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the two colours differ by at most 40 in each channel (JPEG and filtering blur them). */
    public static boolean near(int expected, int actual) {
        // Alpha is not compared. Example: FFFF0000 against FFE22810 differs by 29, 40 and 16, so
        // it passes.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 40
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 40;
    }

    public static List<Integer> visibleMenuItems(MainActivity activity) {
        // Items are read from the toolbar's menu, so the activity must already have built its
        // options menu.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, and the list keeps menu order.
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i).getItemId());
            }
        }
        return items;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A condition that already holds still gets one looper step, so work posted by the click
        // is done when this returns.
        waitFor("the click", () -> true);
    }

    /** Checks the colours of the photo's corners: top left, top right, bottom left, bottom right. */
    public static void assertCorners(Bitmap photo, int... colours) {
        // The same coordinate serves for x and y, so the photo must be square and more than 10
        // pixels wide; the points sit 10 pixels in from each edge.
        int last = photo.getWidth() - 10;
        int[] pixels = {photo.getPixel(10, 10), photo.getPixel(last, 10), photo.getPixel(10, last),
                photo.getPixel(last, last)};
        for (int i = 0; i < 4; i++) {
            // The message gives the hex of the pixel read, so a failure shows which colour turned
            // up.
            assertTrue("corner " + i + ": " + Integer.toHexString(pixels[i]), near(colours[i], pixels[i]));
        }
    }
}

/*
 * Robolectric tests of the settings screen: reaching it from the camera menu, its preferences, the
 * rate link with its browser fallback, and the feedback dialog with its field checks. Feedback
 * goes over real HTTP to an HttpServer that startServer opens on the loopback port; its handler
 * records each request body in mReceived and answers with mStatus, both shared with the test
 * thread. start, openFeedback and fill each end by waiting through TestApp.waitFor, and tearDown
 * stops the server and destroys mController whichever test ran.
 */
package com.evviria.rainbow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evviria.rainbow.R;
import com.evviria.rainbow.TestApp;
import com.evviria.rainbow.camera.CameraManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> mReceived = new CopyOnWriteArrayList<>();
    /**
     * volatile so a status the test sets is seen by the handler for the next request.
     */
    private volatile int mStatus = 200;
    private HttpServer mServer;
    private ActivityController<SettingsActivity> mController;

    @After
    public void tearDown() {
        if (mServer != null) {
            // Stopping with no delay releases the fixed port at once for the next test that opens
            // it.
            mServer.stop(0);
        }
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private SettingsActivity start() {
        mController = Robolectric.buildActivity(SettingsActivity.class).setup();
        TestApp.waitFor("the preferences", () -> true);
        return mController.get();
    }

    private PreferenceFragmentCompat settings() {
        return (PreferenceFragmentCompat) mController.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    /** The feedback server on the port that email_script names, answering mStatus. */
    private void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8931), 0);
        // The handler records the body before answering, so once a snackbar shows, the count in
        // mReceived already includes that request.
        mServer.createContext("/feedback", exchange -> {
            mReceived.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(mStatus, -1);
            exchange.close();
        });
        mServer.start();
    }

    private AlertDialog openFeedback() {
        settings().findPreference("pref_feedback").performClick();
        TestApp.waitFor("the feedback dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the feedback dialog and presses Send, or Cancel. */
    private static void fill(AlertDialog dialog, String sender, String message, int button) {
        ((EditText) dialog.findViewById(R.id.sender_edit_text)).setText(sender);
        ((EditText) dialog.findViewById(R.id.message_edit_text)).setText(message);
        dialog.getButton(button).performClick();
        TestApp.waitFor("the check", () -> true);
    }

    private static void fill(AlertDialog dialog, String sender, String message) {
        fill(dialog, sender, message, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search; if several views carry the id, the last one in child order wins because
     * a later match overwrites found.
     */
    private static TextView findSnackbar(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        TextView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = findSnackbar(((ViewGroup) view).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    private void waitForSnackbar(String text) {
        View root = mController.get().getWindow().getDecorView();
        TestApp.waitFor("the snackbar " + text, () -> {
            TextView snackbar = findSnackbar(root, android.support.design.R.id.snackbar_text);
            return snackbar != null && text.equals(snackbar.getText().toString());
        });
    }

    private void tryNow() {
        // Presses the action of the shown snackbar; after a failed send this resends the feedback,
        // as the counts in sendsFeedbackAndReportsTheAnswer show.
        findSnackbar(mController.get().getWindow().getDecorView(), android.support.design.R.id.snackbar_action).performClick();
    }

    @Test
    public void opensFromTheCameraAndKeepsTheSwitches() {
        ActivityController<MainActivity> main = TestApp.start();
        shadowOf(main.get()).clickMenuItem(R.id.menu_item_settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The settings item starts SettingsActivity, and the same intent launches it below.
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        TestApp.finish(main);

        mController = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        TestApp.waitFor("the preferences", () -> true);
        SettingsActivity activity = mController.get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals(" Rainbow ", title.getText().toString());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        for (String key : new String[]{"pref_watermark", "pref_saveOriginalPhoto", "pref_rateTheApp"}) {
            assertTrue(settings().findPreference(key).isVisible());
        }
        assertEquals("1.1", settings().findPreference("pref_version").getSummary());
        // The grid switch is stored where a MainActivity started afterwards reads it, shown by
        // CameraManager reporting the grid on.
        settings().findPreference("pref_grid").performClick();

        main = TestApp.start();
        assertTrue(CameraManager.getInstance().isGridEnabled());
        TestApp.finish(main);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_close, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratesTheAppInTheStoreOrTheBrowser() {
        start();
        settings().findPreference("pref_rateTheApp").performClick();
        // With activity checks off, Robolectric records the market intent even though nothing
        // resolves it.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.evviria.rainbow"), store.getData());

        // With checks on, starting an intent that nothing resolves throws, so the market link
        // fails and the app falls back to the web address, which the resolve info below makes
        // resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.evviria.rainbow"));
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "browser";
        resolveInfo.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, resolveInfo);
        settings().findPreference("pref_rateTheApp").performClick();
        assertEquals(browser.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void sendsFeedbackAndReportsTheAnswer() throws Exception {
        startServer();
        start();
        AlertDialog dialog = openFeedback();
        // Cancel closes the dialog without sending; the single request counted after the next send
        // proves it.
        fill(dialog, "Ann", "Nice colours", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        dialog = openFeedback();
        fill(dialog, "Ann", "Nice colours");
        assertFalse(dialog.isShowing());
        waitForSnackbar("Thank you, your message has been sent");
        assertEquals(1, mReceived.size());
        // The body is form encoded, so the space in the message arrives as a plus sign.
        assertTrue(mReceived.get(0).contains("sender=Ann"));
        assertTrue(mReceived.get(0).contains("message=Nice+colours"));

        mStatus = 500;
        // Status 500 gives the server error message, while 404 below gives the network one.
        fill(openFeedback(), "Ann", "Nice colours");
        waitForSnackbar("Server error, please try later");

        mStatus = 404;
        fill(openFeedback(), "Ann", "Nice colours");
        waitForSnackbar("Check your network connection");
        mStatus = 200;
        tryNow();
        waitForSnackbar("Thank you, your message has been sent");
        // Four requests: the first send, the 500, the 404 and the retry.
        assertEquals(4, mReceived.size());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sends nothing and shows the network message; retrying
        // while still offline leaves the count at 4.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(openFeedback(), "Ann", "Nice colours");
        waitForSnackbar("Check your network connection");
        tryNow();
        TestApp.waitFor("the check", () -> true);
        assertEquals(4, mReceived.size());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the saved network lets the same retry go through as the fifth request.
        tryNow();
        waitForSnackbar("Thank you, your message has been sent");
        assertEquals(5, mReceived.size());
    }

    @Test
    public void checksTheSenderThenTheMessageAtTheirBounds() {
        start();
        AlertDialog dialog = openFeedback();
        // Bounds read from the cases: sender 2 to 32 characters, message 8 to 512; the sender is
        // checked first, so A with a short message reports only the name.
        String[][] cases = {
                {"A", "Short", "The name is too short"},
                {"A", "Long enough", "The name is too short"},
                {repeat(33), "Long enough", "The name is too long"},
                {"Al", "Short!!", "The message is too short"},
                {repeat(32), repeat(513), "The message is too long"},
        };
        for (String[] bad : cases) {
            fill(dialog, bad[0], bad[1]);
            assertEquals(bad[2], ShadowToast.getTextOfLatestToast());
            // A failed check keeps the dialog open, so the same dialog is refilled for each case.
            assertTrue(dialog.isShowing());
        }
        // Clearing the toasts lets the count at the end cover only the two valid sends.
        ShadowToast.reset();
        fill(dialog, "Al", repeat(512));
        assertFalse(dialog.isShowing());
        dialog = openFeedback();
        fill(dialog, repeat(32), "8 chars!");
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static String repeat(int length) {
        // A new char array is all NUL characters, so replacing them gives length copies of x, for
        // example 33 for one over the sender limit.
        return new String(new char[length]).replace('\0', 'x');
    }
}

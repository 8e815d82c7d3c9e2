/*
 * Shows the settings screen: the activity inflates its layout, binds the toolbar views, styles the
 * title and places a preference fragment in the container. The fragment loads preferences from XML
 * and handles two clickable entries: one opens the store listing for rating, the other shows a
 * feedback dialog whose result returns to the fragment's onActivityResult through the
 * target-fragment link. On an OK result, if the device is online, the sender and message extras
 * are posted to a script URL on a background task, and the returned HTTP status picks the snackbar
 * shown. Offline or failed sends offer a retry.
 */
package com.evviria.rainbow.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evviria.rainbow.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings screen
 */
public class SettingsActivity extends AppCompatActivity {

    @SuppressWarnings("unused")
    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreate and null before it, so initActionBar must run after
     * binding.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;

    /**
     * Static so the framework can recreate the fragment without an enclosing activity instance.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

        /**
         * The only request code handled here; any other code goes to the superclass.
         */
        private static final int REQUEST_DIALOG_FEEDBACK = 0;

        /**
         * Captured in onCreate and later used to show the feedback dialog.
         */
        FragmentManager mFragmentManager;

        @Override
        public void onCreate(Bundle savedState) {
            super.onCreate(savedState);

            mFragmentManager = getFragmentManager();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must run before the findPreference calls below, which would otherwise find nothing.
            addPreferencesFromResource(R.xml.preferences);

            // set the summary of the version
            findPreference("pref_version").setSummary("1.1");

            // add handlers to the preferences
            findPreference("pref_rateTheApp").setOnPreferenceClickListener(this);
            // Both entries report to this fragment's onPreferenceClick, which switches on the key.
            findPreference("pref_feedback").setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returns true for the two handled keys so the click counts as consumed; any other key
            // returns false.
            switch (preference.getKey()) {
                case "pref_rateTheApp": {
                    String packageName = getActivity().getPackageName();
                    // The market scheme is tried first; if no activity handles it, startActivity
                    // throws ActivityNotFoundException and the web listing is opened instead.
                    try {
                        Intent appRateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName));
                        startActivity(appRateIntent);

                    } catch (ActivityNotFoundException e) {
                        // if there is no the play market installed on device
                        Intent browserRateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        startActivity(browserRateIntent);
                    }
                    break;
                }
                case "pref_feedback": {
                    FeedbackDialog dialog = new FeedbackDialog();
                    // Setting this fragment as target with the request code lets the dialog
                    // deliver its result back to onActivityResult below.
                    dialog.setTargetFragment(this, REQUEST_DIALOG_FEEDBACK);
                    dialog.show(mFragmentManager, null);

                    break;
                }
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            switch (requestCode) {
                case REQUEST_DIALOG_FEEDBACK:
                    // Only an OK result carries the sender and message extras; any other result
                    // does nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        // check the Internet connection
                        ConnectivityManager connManager = (ConnectivityManager)
                                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (Utils.isOnline(connManager)) {
                            // if it's online, send the message
                            final String sender = data.getStringExtra(FeedbackDialog.ARG_SENDER);
                            final String message = data.getStringExtra(FeedbackDialog.ARG_MESSAGE);
                            sendMessage(sender, message);

                        } else {
                            // if it's offline...
                            Snackbar
                                    .make(getView(), R.string.check_network, Snackbar.LENGTH_INDEFINITE)
                                    .setAction(R.string.try_now, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry re-enters this method with the same arguments,
                                            // so the connectivity check repeats: once online the
                                            // message is sent, otherwise another indefinite
                                            // snackbar appears.
                                            onActivityResult(requestCode, resultCode, data);
                                        }
                                    }).show();
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * Posts the feedback on a background thread and reports the outcome on the main thread in
         * onPostExecute; the task takes no parameters and uses the captured final arguments.
         */
        private void sendMessage(final String sender, final String message) {
            // send it through the Async Task
            new AsyncTask<String, Void, Integer>() {
                @Override
                protected Integer doInBackground(String... params) {
                    // build the params
                    Map<String, Object> httpParams = new HashMap<>();
                    // The POST field names and, below, the script URL come from string resources.
                    httpParams.put(getString(R.string.email_script_param_sender), sender);
                    httpParams.put(getString(R.string.email_script_param_message), message);
                    // send the message
                    try {
                        // The returned Integer is read as the HTTP status; any exception is
                        // printed and turns into null, which leads to the retry branch.
                        return Utils.sendPOST(getString(R.string.email_script), httpParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    // If the fragment's view is gone by the time the request finishes, no feedback
                    // is shown.
                    View v = getView();
                    if (v != null) {
                        // For example, 200 shows the success message, 500 the server-error
                        // message, and null or any other code such as 404 shows the retry
                        // snackbar.
                        if (result != null && result == 200) {
                            // success
                            Snackbar.make(v, R.string.when_message_sended, Snackbar.LENGTH_LONG).show();

                        } else if (result != null && result == 500) {
                            // the server error
                            Snackbar.make(v, R.string.when_server_error, Snackbar.LENGTH_LONG).show();

                        } else {
                            // http failed, offer the user to try again
                            Snackbar.make(v, R.string.check_network, Snackbar.LENGTH_INDEFINITE)
                                    .setAction(R.string.try_now, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry calls sendMessage directly without rechecking
                                            // connectivity, starting a new task with the same
                                            // sender and message.
                                            sendMessage(sender, message);
                                        }
                                    }).show();
                        }
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind can find the toolbar views.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // initActionBar relies on the bound views; replace then swaps out any fragment already in
        // the container, so it holds one SettingsFragment after each onCreate.
        initActionBar();

        // show fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SettingsFragment()).commit();
    }

    private void initActionBar() {
        setSupportActionBar(mToolbar);

        // Hides the built-in title so only the custom TextView shows; getSupportActionBar returns
        // the toolbar only after setSupportActionBar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // customize the toolbar's title
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Bellico.ttf");
        // The font is loaded from assets on each call; the text is then wrapped in spaces, e.g.
        // "Abc" becomes " Abc ".
        mToolbarTitle.setTypeface(customFont);
        // pad the title with spaces
        mToolbarTitle.setText(" " + mToolbarTitle.getText() + " ");

        // elevate the toolbar's shadow over other views so that it appears over other views given a layout
        mToolbarShadow.bringToFront();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The close item finishes the activity when clicked.
        getMenuInflater().inflate(R.menu.settings, menu);

        MenuItem item = menu.findItem(R.id.menu_item_close);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finish();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}

/*
 * Runs a three-step photo flow of camera, correction and editor, where one integer state picks
 * both the page of a ViewPager of tool fragments and what the preview area shows. State only
 * changes through setState, whose listener opens or closes the camera, swaps the preview image,
 * pages the tools and rebuilds the menu. A taken photo arrives by EventBus, is rotated, cropped,
 * mirrored for the front camera and handed to the PhotoEditor singleton before moving to
 * correction. Apply builds the result in an AsyncTask, optionally watermarks and saves it, then
 * offers a share dialog.
 */
package com.evviria.rainbow.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evviria.rainbow.R;
import com.evviria.rainbow.camera.CameraManager;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.main.event.OpenedCameraEvent;
import com.evviria.rainbow.main.event.PhotoEditedEvent;
import com.evviria.rainbow.main.event.TakenPhotoEvent;
import com.evviria.rainbow.main.tool.CameraFragment;
import com.evviria.rainbow.main.tool.CorrectionFragment;
import com.evviria.rainbow.main.tool.EditorFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    private static final String TAG = "MainActivity";

    private static final int PERMISSION_REQUEST = 0;

    /**
     * State values double as ViewPager page indexes and must stay consecutive, since nextState and
     * prevState step by one and the listener passes the state straight to setCurrentItem.
     */
    private static final int STATE_CAMERA = 0;
    private static final int STATE_CORRECTION = 1;
    private static final int STATE_EDITOR = 2;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;

    @BindView(R.id.preview_container)
    FrameLayout mPreviewContainer;
    @BindView(R.id.preview_wrapper)
    FrameLayout mPreviewWrapper;

    @BindView(R.id.tools_pager)
    ViewPager mToolsPager;

    private int mState;

    private Typeface mTypeface;
    private ImageView mPreviewPhoto;

    /**
     * Holds the latest apply task so a new Apply tap or dismissing its progress dialog can cancel
     * it.
     */
    private AsyncTask mApplyTask;

    /**
     * Runs the entry hook for the new state before paging the tools, then invalidateOptionsMenu
     * makes onCreateOptionsMenu run again so the menu items match the state.
     */
    private OnChangedStateListener mOnChangedStateListener = new OnChangedStateListener() {

        @Override
        public void onChangedState(int state) {

            switch (state) {

                case STATE_CAMERA:

                    onStateCamera();

                    break;

                case STATE_CORRECTION:

                    onStateCorrection();

                    break;

                case STATE_EDITOR:

                    onStateEditor();

                    break;
            }

            mToolsPager.setCurrentItem(state, true);

            invalidateOptionsMenu();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The onEvent methods without a ThreadMode use the EventBus default, which runs them on
        // the posting thread. OpenedCameraEvent can be posted from CameraManager's background
        // thread, so its handler runs on the main thread.
        EventBus
                .getDefault()
                .register(this);

        ButterKnife.bind(this);

        initActionBar();
        initToolsPager();

        // mState already defaults to 0, which is STATE_CAMERA, so this call does not fire the
        // listener; the camera is opened by onResume, which checks the same state.
        setState(STATE_CAMERA);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        EventBus
                .getDefault()
                .unregister(this);
    }

    private void initActionBar() {

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Kept in a field because the apply task reuses this typeface for the watermark text.
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Bellico.ttf");

        mToolbarTitle.setTypeface(mTypeface);

        // Pads the layout's title text with one space on each side.
        String toolbarTitleFormat = " " + mToolbarTitle.getText() + " ";

        mToolbarTitle.setText(toolbarTitleFormat);

        // Moves the shadow to the top of its parent's drawing order so it stays visible above its
        // siblings.
        mToolbarShadow.bringToFront();
    }

    private void initToolsPager() {

        // The order of this list must match the state constants, since state n shows page n.
        final List<Fragment> fragments = new ArrayList<Fragment>();

        fragments.add(new CameraFragment());
        fragments.add(new CorrectionFragment());
        fragments.add(new EditorFragment());

        mToolsPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }

            @Override
            public int getCount() {

                return fragments.size();
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Only the camera state holds the camera, so resume and pause open and close it just
        // there; onStateCorrection closes it when leaving the camera.
        if (mState == STATE_CAMERA) {

            openCamera();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (mState == STATE_CAMERA) {

            closeCamera();
        }
    }

    @Override
    public void onBackPressed() {

        // Back steps one state toward the camera and only leaves the activity when already at the
        // camera state.
        if (!prevState()) {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        // Each state shows its own subset: camera shows Settings, correction shows Next with the
        // up arrow, editor shows Apply with the up arrow; anything left false stays hidden.
        boolean enabledItemNext = false;
        boolean enabledItemSettings = false;
        boolean enabledItemApply = false;
        boolean enabledHomeAsUp = false;

        MenuItem itemNext = menu.findItem(R.id.menu_item_next);
        MenuItem itemSettings = menu.findItem(R.id.menu_item_settings);
        MenuItem itemApply = menu.findItem(R.id.menu_item_apply);

        switch (mState) {

            case STATE_CAMERA:

                enabledItemSettings = true;

                break;

            case STATE_EDITOR:

                enabledHomeAsUp = true;
                enabledItemApply = true;

                break;

            case STATE_CORRECTION:

                enabledHomeAsUp = true;
                enabledItemNext = true;

                break;
        }

        itemNext.setVisible(enabledItemNext);
        itemSettings.setVisible(enabledItemSettings);
        itemApply.setVisible(enabledItemApply);

        getSupportActionBar().setDisplayHomeAsUpEnabled(enabledHomeAsUp);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow arrives as android.R.id.home and moves back a state like the Back key;
        // unknown items go to the superclass.
        boolean handled = true;

        switch (item.getItemId()) {

            case android.R.id.home:

                prevState();

                break;

            case R.id.menu_item_next:

                nextState();

                break;

            case R.id.menu_item_apply:

                onMenuItemApplyClick();

                break;

            case R.id.menu_item_settings:

                onMenuItemSettingsClick();

                break;

            default:

                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void onMenuItemSettingsClick() {

        Intent intent = new Intent(this, SettingsActivity.class);

        startActivity(intent);
    }

    private void onMenuItemApplyClick() {

        // cancel(false) lets a running doInBackground finish but skips its onPostExecute, so an
        // earlier task never opens a share dialog over this one.
        if (mApplyTask != null) {

            mApplyTask.cancel(false);
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Applying");
        progressDialog.setIndeterminate(true);

        // Dismissing the progress dialog, e.g. with Back, cancels the task so no share dialog
        // appears; the cancel from onPostExecute also lands here but reaches a task that has
        // already finished.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                mApplyTask.cancel(false);
            }
        });

        mApplyTask = new AsyncTask<Void, Void, File>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                progressDialog.show();
            }

            @Override
            protected File doInBackground(Void... voids) {

                PhotoEditor.getInstance().commit();

                Bitmap filteredPhoto = PhotoEditor.getInstance().getFilteredPhoto();

                boolean isAddWatermark = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean("pref_watermark", false);

                if (isAddWatermark) {

                    Bitmap originalPhoto = PhotoEditor.getInstance().getSourcePhoto();

                    // Watermark sizes scale with the source photo width: a 1000-pixel-wide photo
                    // gets 30-pixel text and 10 pixels of padding, truncated by the int cast.
                    int textSize = (int) (originalPhoto.getWidth() * 0.03);
                    int textPadding = (int) (originalPhoto.getWidth() * 0.01);
                    int textColor = Color.WHITE;

                    String text = getString(R.string.app_name);

                    filteredPhoto = BitmapUtils.addWatermark(
                            filteredPhoto, text, textSize, textPadding, textColor, mTypeface);
                }

                // Both the watermark and the save run here, off the main thread; the returned File
                // is passed to onPostExecute.
                return BitmapUtils.save(getApplicationContext(), filteredPhoto);
            }

            @Override
            protected void onPostExecute(File file) {

                super.onPostExecute(file);

                progressDialog.cancel();

                // Showing a fragment after the activity saved its state throws
                // IllegalStateException; catching it means the share dialog is just skipped then.
                try {

                    ShareDialog shareDialog = ShareDialog.newInstance(file);

                    shareDialog.show(getSupportFragmentManager(), null);

                } catch (IllegalStateException e) {
                }
            }

        }.execute();
    }

    private void openCamera() {

        int isGrantedWriteExternalStorage = ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int isGrantedCamera = ActivityCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA);

        // Both camera and storage permission are needed; if either is missing no camera is opened
        // and the user is asked instead.
        if (isGrantedWriteExternalStorage == PackageManager.PERMISSION_GRANTED &&
                isGrantedCamera == PackageManager.PERMISSION_GRANTED) {

            boolean gridEnabled = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getBoolean("pref_grid", false);

            CameraManager cameraManager = CameraManager.getInstance();

            cameraManager.setActivity(this);
            cameraManager.setPreviewContainer(mPreviewContainer);
            cameraManager.setGridEnabled(gridEnabled);
            // The open state is forwarded as an event rather than handled here; a failure state
            // ends in the error dialog of onEvent(OpenedCameraEvent).
            cameraManager.openCamera(new CameraManager.OnCameraOpenedListener() {

                @Override
                public void onOpened(int state) {

                    EventBus
                            .getDefault()
                            .post(new OpenedCameraEvent(state));
                }
            });

        } else {

            // Not cancelable, so the only way out is Allow; the system permission prompt pauses
            // this activity and onResume calls openCamera again when it returns.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("Permissions required")
                    .setMessage("Rainbow needs access to your camera and " +
                            "storage to be able take a picture and save him.")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            String[] permissions = {
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

                            ActivityCompat.requestPermissions(
                                    MainActivity.this, permissions, PERMISSION_REQUEST);
                        }

                    }).create().show();
        }
    }

    private void closeCamera() {

        CameraManager
                .getInstance()
                .releaseCamera(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenedCameraEvent event) {

        // On failure the only button is Exit and any dismissal finishes the activity; on success
        // the wrapper is cleared of any leftover preview image.
        if (event.getState() == CameraManager.CAMERA_OPEN_STATE_FAIL) {

            new AlertDialog.Builder(this)
                    .setTitle("Camera error")
                    .setMessage("Can't connect to the camera.")
                    .setNegativeButton("Exit", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            finish();
                        }
                    })
                    .create().show();

        } else {

            mPreviewWrapper.removeAllViews();
        }
    }

    @Subscribe
    public void onEvent(TakenPhotoEvent event) {

        Bitmap photo = event.getPhoto();

        int cameraId = CameraManager
                .getInstance()
                .getCameraId();

        // Back camera frames are turned 90 degrees and all others -90 before cropping; front
        // camera shots are also mirrored afterwards.
        int angle = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? 90 : -90;

        photo = BitmapUtils.rotate(photo, angle);
        photo = BitmapUtils.crop(photo);

        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {

            photo = BitmapUtils.flip(photo);
        }

        // The editor gets a working size of half the preview wrapper, e.g. a 1080 by 1350 wrapper
        // gives 540 by 675; odd sizes round down, 1081 giving 540.
        final double compressionRatio = 0.5;

        int reqWidth = (int) (mPreviewWrapper.getWidth() * compressionRatio);
        int reqHeight = (int) (mPreviewWrapper.getHeight() * compressionRatio);

        PhotoEditor
                .getInstance()
                .setSourcePhoto(photo, reqWidth, reqHeight);

        boolean isSaveOriginal = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("pref_saveOriginalPhoto", false);

        // The original is saved on its own thread so the switch to correction does not wait for
        // the write; the thread reads the source photo from the editor when it runs.
        if (isSaveOriginal) {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    Bitmap originalPhoto = PhotoEditor.getInstance().getSourcePhoto();

                    BitmapUtils.save(getApplicationContext(), originalPhoto);
                }

            }).start();
        }

        // setSourcePhoto must run before this, since entering correction reads the thumbnail from
        // the editor.
        setState(STATE_CORRECTION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEditedEvent event) {

        invalidatePreviewPhoto();
    }

    /**
     * Any dialog that reports its dismissal to this activity sends the flow back to the camera for
     * a new shot.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        setState(STATE_CAMERA);
    }

    private void onStateCamera() {

        Log.d(TAG, "onStateCamera");

        openCamera();

        // Removes the photo preview that onStateCorrection added to the wrapper.
        mPreviewWrapper.removeAllViews();
    }

    private void onStateCorrection() {

        Log.d(TAG, "onStateCorrection");

        closeCamera();

        // A new ImageView sized to the wrapper's current pixel size is created on each entry into
        // correction, and later updates reach it through invalidatePreviewPhoto.
        mPreviewPhoto = new ImageView(this);

        Bitmap imagePhoto = PhotoEditor
                .getInstance()
                .getThumbnailPhoto();

        mPreviewPhoto.setImageBitmap(imagePhoto);
        mPreviewPhoto.setLayoutParams(
                new FrameLayout.LayoutParams(mPreviewWrapper.getWidth(), mPreviewWrapper.getHeight()));

        mPreviewWrapper.addView(mPreviewPhoto);
    }

    private void onStateEditor() {

        Log.d(TAG, "onStateEditor");

        invalidatePreviewPhoto();
    }

    private void setState(int newState) {

        // Same-state calls are ignored, so the listener only runs on a real change.
        if (mState != newState) {

            mState = newState;

            mOnChangedStateListener.onChangedState(mState);
        }
    }

    private boolean nextState() {

        // Editor is the last state; returning false tells the caller nothing changed.
        if (mState >= STATE_EDITOR) {

            return false;
        }

        setState(mState + 1);

        return true;
    }

    private boolean prevState() {

        // Returns false at the camera state so onBackPressed can fall back to the default
        // behaviour.
        if (mState <= STATE_CAMERA) {

            return false;
        }

        setState(mState - 1);

        return true;
    }

    /**
     * Shows the plain thumbnail in correction, the filtered thumbnail in editor and no image in
     * camera; it needs mPreviewPhoto to have been created by onStateCorrection first.
     */
    private void invalidatePreviewPhoto() {

        Bitmap image = null;

        switch (mState) {

            case STATE_CAMERA:

                break;

            case STATE_CORRECTION:

                image = PhotoEditor
                        .getInstance()
                        .getThumbnailPhoto();

                break;

            case STATE_EDITOR:

                image = PhotoEditor
                        .getInstance()
                        .getThumbnailFilteredPhoto();

                break;
        }

        mPreviewPhoto.setImageBitmap(image);
    }

    /**
     * Lets setState route every change through one handler.
     */
    private interface OnChangedStateListener {

        void onChangedState(int state);
    }
}

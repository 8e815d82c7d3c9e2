/*
 * Shows a dialog for sharing a photo file with an editable tag line. newInstance stores the file
 * in the arguments, onCreate reads it back into mPhoto, and onCreateDialog inflates the layout,
 * binds the views and dims the entries whose apps are not installed. A click on any entry builds
 * one ACTION_SEND intent carrying the file URI and tags, aimed at that entry's package, or shown
 * through a chooser for the extra entry. On dismissal the hosting activity is told if it
 * implements OnDismissListener.
 */
package com.evviria.rainbow.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evviria.rainbow.R;

import java.io.File;

/**
 * Third party social media app invocation
 */

public class ShareDialog extends DialogFragment {

    private static final String TAG = ShareDialog.class.getSimpleName();

    /**
     * File is Serializable, so it fits in the arguments Bundle and is restored with the fragment.
     */
    private static final String ARG_FILE = "file";

    /**
     * Each package name is used both for the installed check and as the share intent's target.
     */
    private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    private static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    private static final String PACKAGE_VK = "com.vkontakte.android";

    @BindView(R.id.share_tags)
    EditText mTags;

    @BindView(R.id.share_item_facebook)
    View mShareFacebook;
    @BindView(R.id.share_item_instagram)
    View mShareInstagram;
    @BindView(R.id.share_item_vk)
    View mShareVK;

    private File mPhoto;

    /**
     * Use this instead of the constructor: onCreate reads the file from the arguments, which are
     * null for a plainly constructed dialog.
     */
    public static ShareDialog newInstance(File photo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILE, photo);

        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPhoto = (File) getArguments().getSerializable(ARG_FILE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Null root because the view is handed to the AlertDialog rather than attached here.
        View view = inflater.inflate(R.layout.fragment_share, null);
        // Binding must come before invalidateSocialView, which reads the bound entry fields.
        ButterKnife.bind(this, view);

        // invalidate social views if particular app is not available
        invalidateSocialView(mShareFacebook, PACKAGE_FACEBOOK);
        invalidateSocialView(mShareInstagram, PACKAGE_INSTAGRAM);
        invalidateSocialView(mShareVK, PACKAGE_VK);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle("Share")
                .setNegativeButton("Cancel", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // notify the activity if it listens for the dismissal
        Activity activity = getActivity();
        // The instanceof check is also false when the fragment has no activity.
        if (activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }

    @OnClick({R.id.share_item_facebook, R.id.share_item_instagram, R.id.share_item_vk, R.id.share_item_other})
    public void onSocialItemClick(View view) {
        // Stays null for the extra entry, which sends the intent through the chooser.
        String pack = null;
        switch (view.getId()) {
            case R.id.share_item_facebook:
                pack = PACKAGE_FACEBOOK;
                break;
            case R.id.share_item_instagram:
                pack = PACKAGE_INSTAGRAM;
                break;
            case R.id.share_item_vk:
                pack = PACKAGE_VK;
                break;
        }

        // compose the post
        Uri uri = Uri.fromFile(mPhoto);
        String tags = mTags.getText().toString();
        // The app hashtag is prepended when absent, so "sky" becomes "#rainbowapp sky"; text
        // already containing it anywhere is left unchanged.
        if (!tags.contains("#rainbowapp"))
            tags = "#rainbowapp " + tags;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage(pack);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // With a package set, the intent goes straight to that app; with none, the user picks a
        // target in the chooser.
        shareIntent.putExtra(Intent.EXTRA_TEXT, tags);

        // share it
        if (pack != null)
            startActivity(shareIntent);
        else
            startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    // Helpers
    private void invalidateSocialView(View v, String packageName) {
        // Installed apps get an enabled entry at alpha 0.8, missing ones a disabled entry at alpha
        // 0.4.
        if (!Utils.isAppInstalled(getActivity().getApplicationContext(), packageName)) {
            v.setEnabled(false);
            v.setAlpha(0.4f);
        } else {
            v.setEnabled(true);
            v.setAlpha(0.8f);
        }
    }
}

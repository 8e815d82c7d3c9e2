/*
 * Shows a feedback form with sender and message fields and hands valid input back to the fragment
 * that targeted this dialog. The Send handler is attached only after the dialog is shown, so a
 * failed check leaves the dialog open, moves focus to the failing field and shows a toast. Sender
 * is checked before message, so each tap shows at most one toast. On success both strings go to
 * the target fragment's onActivityResult as Intent extras, and the dialog closes; Cancel closes it
 * without sending anything.
 */
package com.evviria.rainbow.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evviria.rainbow.R;

public class FeedbackDialog extends DialogFragment {

    /**
     * Extra keys the receiving fragment reads from the result Intent to get the sender and message
     * text.
     */
    public static final String ARG_SENDER = "com.evviria.rainbow.sender";
    public static final String ARG_MESSAGE = "com.evviria.rainbow.message";

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final View view =
                LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.fragment_feedback, null, false);

        final EditText senderEditText = view.findViewById(R.id.sender_edit_text);
        final EditText messageEditText = view.findViewById(R.id.message_edit_text);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.feedback)
                .setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // getButton only returns the button once the dialog is shown, which is why this
                // runs in onShow.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        final String sender = senderEditText.getText().toString();
                        final String message = messageEditText.getText().toString();

                        if (!checkSenderField(sender)) {

                            senderEditText.requestFocus();

                        } else if (!checkMessageField(message)) {

                            messageEditText.requestFocus();

                        } else {

                            sendResult(Activity.RESULT_OK, sender, message);

                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Accepts names of 2 to 32 characters inclusive, e.g. "Al" passes while "A" or an empty field
     * shows too_short_name and returns false.
     */
    boolean checkSenderField(String sender) {

        boolean isCorrect = false;

        if (sender.length() < 2) {

            Toast.makeText(getContext(), R.string.too_short_name, Toast.LENGTH_SHORT).show();

        } else if (sender.length() > 32) {

            Toast.makeText(getContext(), R.string.too_long_name, Toast.LENGTH_SHORT).show();

        } else {

            isCorrect = true;
        }

        return isCorrect;
    }

    /**
     * Same pattern as the sender check with bounds of 8 and 512: a 7-character message is
     * rejected, 8 or 512 are accepted.
     */
    boolean checkMessageField(String message) {

        boolean isCorrect = false;

        if (message.length() < 8) {

            Toast.makeText(getContext(), R.string.too_short_message, Toast.LENGTH_SHORT).show();

        } else if (message.length() > 512) {

            Toast.makeText(getContext(), R.string.too_long_message, Toast.LENGTH_SHORT).show();

        } else {

            isCorrect = true;
        }

        return isCorrect;
    }

    void sendResult(int resultCode, String sender, String message) {

        // Without a target fragment the result is dropped, yet the caller still dismisses the
        // dialog.
        if (getTargetFragment() == null) {

            return;
        }

        Intent data = new Intent();

        data.putExtra(ARG_SENDER, sender);
        data.putExtra(ARG_MESSAGE, message);

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
    }
}

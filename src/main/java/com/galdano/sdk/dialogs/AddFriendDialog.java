/*
 * Shows an untitled dialog where the user types a username to invite as a friend, optionally
 * pre-filled from the com.galdano.sdk.ARG_USER argument read in onCreate. Accept validates the
 * trimmed text with DataHelper, switches to the loading state and calls
 * CommunityManager.inviteXplayer. The error callback restores the inputs and shows the message;
 * the success callback shows a confirmation and turns accept into a close button. Both callbacks
 * touch the views only while the dialog is still showing, and onResume sizes the window by
 * orientation.
 */
package com.galdano.sdk.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.InviteXplayerListener;
import com.galdano.sdk.managers.CommunityManager;
import com.galdano.sdk.utils.CLog;

/**
 * Dialog to add a new Galdano friend by only submitting the username of the friend
 */
public class AddFriendDialog extends DialogFragment {

    private EditText friendId;
    private TextView extraMessage;
    private ProgressBar loader;
    private Button cancelAction;
    private Button acceptAction;

    /**
     * Username taken from the arguments, or null when none was given; it only seeds the text
     * field.
     */
    private String userToInvite;

    /**
     * Turn the accept button into a plain action that closes the dialog
     */
    private void exit() {
        // Only accept is re-enabled here; the field and cancel stay disabled from loading(true).
        // After a successful invite this is therefore the one enabled button left, and it hides
        // the keyboard before dismissing.
        acceptAction.setEnabled(true);
        acceptAction.setText(getString(R.string.accept));
        acceptAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helpers.hideKeyboard(getActivity().getApplicationContext(), friendId);

                dismiss();
            }
        });
    }

    /**
     * Change the view to the loading mode
     *
     * Show/hide the progressbar and enable/disable the inputs
     * @param loading whether the loading state is shown
     */
    private void loading(boolean loading) {
        // One flag drives the spinner and, inverted, the field and both buttons, so a second
        // invite can't be sent while one is pending.
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);

        // Show loading state
        friendId.setEnabled(!loading);
        cancelAction.setEnabled(!loading);
        acceptAction.setEnabled(!loading);
    }

    /**
     * Get a new instance of the dialog
     *
     * @param args arguments for the dialog, may be null
     * @return the new dialog
     */
    public static AddFriendDialog newInstance(Bundle args) {
        AddFriendDialog dialog = new AddFriendDialog();

        // With null args no arguments are set, which onCreate tolerates by checking getArguments()
        // for null.
        if (args != null)
            dialog.setArguments(args);

        return dialog;
    }

    /**
     * Show an extra message on the dialog
     *
     * @param message The message to show
     */
    private void showExtraMessage(String message) {
        // The spinner is hidden whether a message is shown or cleared; a null message hides the
        // text view instead.
        loader.setVisibility(View.GONE);

        if (message != null) {
            extraMessage.setText(message);
            extraMessage.setVisibility(View.VISIBLE);
        } else {
            extraMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the username of the user if it exists
        if (getArguments() != null && getArguments().containsKey("com.galdano.sdk.ARG_USER"))
            userToInvite = getArguments().getString("com.galdano.sdk.ARG_USER");
        else
            userToInvite = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is inflated, since window features must be requested before
        // content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_add_friend, container, false);

        friendId = (EditText) view.findViewById(R.id.friendId);
        // The pre-filled name is set before the TextWatcher is added, so the watcher can't fire
        // while extraMessage is still unassigned. The cursor is then placed after the name.
        if (userToInvite != null) {
            friendId.setText(userToInvite);
            friendId.setSelection(friendId.getText().length());
        }
        friendId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hide the extra message if the user modify the nickname
                if (extraMessage.getVisibility() == View.VISIBLE)
                    showExtraMessage(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        extraMessage = (TextView) view.findViewById(R.id.extraMessage);

        loader = (ProgressBar) view.findViewById(R.id.loader);

        cancelAction = (Button) view.findViewById(R.id.cancelAction);
        acceptAction = (Button) view.findViewById(R.id.acceptAction);

        // Listeners
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helpers.hideKeyboard(getActivity().getApplicationContext(), friendId);

                dismiss();
            }
        });
        acceptAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs on the trimmed text, and the same trimmed text is sent. A
                // failing name only sets an error on the field and sends nothing.
                if (DataHelper.validateUsername(friendId.getText().toString().trim())) {
                    // Clears any earlier field error and message before the request starts.
                    friendId.setError(null);
                    showExtraMessage(null);

                    loading(true);

                    CommunityManager.getInstance().inviteXplayer(friendId.getText().toString().trim(), new InviteXplayerListener() {
                        @Override
                        public void onError(String message) {
                            CLog.e("GameHub", message);

                            // The callback may arrive after the dialog was dismissed, so the views
                            // are touched only while it is still showing.
                            if (getDialog() != null && getDialog().isShowing()) {
                                loading(false);

                                showExtraMessage(message);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            CLog.i("GameHub", "Friend invited successfully");

                            if (getDialog() != null && getDialog().isShowing()) {
                                // Shows the confirmation, which also hides the spinner, then
                                // switches accept to closing the dialog.
                                showExtraMessage(getString(R.string.profile_dialog_add_friend_success));
                                exit();
                            }
                        }
                    });
                } else
                    friendId.setError(getString(R.string.profile_dialog_add_friend_validation_fail));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        // Wraps the content in landscape and fills the width in portrait. Set in onResume, when
        // the dialog window exists, and applied again on each resume.
        layoutParams.width = Helpers.isLandscape(getActivity().getApplicationContext()) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);
    }
}

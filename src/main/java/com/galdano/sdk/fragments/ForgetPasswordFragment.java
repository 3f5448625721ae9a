/*
 * Screen where a user asks to recover a password by typing an e-mail address or a username.
 * performPasswordRecovery, triggered by the send button or the keyboard's done action, checks the
 * field, picks the endpoint from whether the text is a valid e-mail, and sends the request. The
 * result arrives over EventBus in onEventMainThread, which either opens a web page built from the
 * server's URL template or shows an error. The endpoint field links the request to onStop, which
 * cancels it and drops the EventBus subscription.
 */
package com.galdano.sdk.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.RecoverPasswordResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

public class ForgetPasswordFragment extends BaseFragment {

    private Button send;
    private EditText emailOrUsername;
    /**
     * Stays null until the first send; afterwards it holds the last endpoint used, which onStop
     * cancels.
     */
    private String endpoint;

    public static ForgetPasswordFragment newInstance(Bundle arguments) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();

        if (arguments != null) {
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    /**
     * An empty field only shows a warning; the EventBus registration, analytics and request all
     * happen only for non-empty input.
     */
    private void performPasswordRecovery() {
        // Check that the e-mail address or username is not empty
        if (!emailOrUsername.getText().toString().isEmpty()) {
            // Close keyboard
            Helpers.hideKeyboard(getActivity().getApplicationContext(), emailOrUsername);

            // Call the web service to recover the password
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Text that passes e-mail validation uses the e-mail endpoint, and anything else is
            // treated as a username.
            if (DataHelper.validateEmail(emailOrUsername.getText().toString())) {
                endpoint = RequestManager.ENDPOINT_RECOVER_PASSWORD_WITH_EMAIL;

                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Forgot Password", "Click", "Password", 0l);
            } else {
                endpoint = RequestManager.ENDPOINT_RECOVER_PASSWORD_WITH_USERNAME;

                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Forgot Password", "Click", "Username", 0l);
            }

            RequestManager.getInstance(getActivity().getApplicationContext()).recoverPassword(endpoint);
        } else {
            // Show a warning message
            DialogHelper.showWarningMessage(getActivity(), null, getString(R.string.validation_recover_password_no_empty_field));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Track in Analytics
        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Forgot Password");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recover_password, container, false);

        // Set the e-mail address area
        emailOrUsername = (EditText) view.findViewById(R.id.emailOrUsername);
        emailOrUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Perform password recovery on the "done" editor action
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    performPasswordRecovery();
                }
                return false;
            }
        });

        // Set the button listeners
        send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performPasswordRecovery();
            }
        });

        return view;
    }

    /**
     * On success the server message is a URL template. Both placeholders are filled with the
     * field's current text, URL-encoded, so edits made after sending change the URL.
     */
    public void onEventMainThread(RecoverPasswordResponse response) {
        CLog.i("Axeso5", "onEvent callback received: RecoverPasswordResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            // Load the page returned by the server for the entered e-mail address or username
            Bundle args = new Bundle();

            // Uri.encode leaves "@" unencoded, so text "a b@c" becomes "a%20b@c" in place of each
            // placeholder.
            args.putString("com.galdano.sdk.ARG_URL", response.getMessage().replace("[USERNAME]", Uri.encode(emailOrUsername.getText().toString(), "@")).replace("[USERMAIL]", Uri.encode(emailOrUsername.getText().toString(), "@")));
            args.putString("com.galdano.sdk.ARG_PAGE_TITLE", getString(R.string.recover_password_screen_title));
            args.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
            args.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);

            // Load the WebView screen
            ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_WEB_VIEW, args, true);
        } else {
            // Close the keyboard
            Helpers.hideKeyboard(getActivity().getApplicationContext(), emailOrUsername);

            // A null response falls back to the generic request-failed text; otherwise the
            // server's own message is shown.
            String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed);
            DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the toolbar title is correct again when returning to this screen.
        FrameManager.getInstance().setToolbarTitle(getString(R.string.recover_password_screen_title));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unsubscribe from the EventBus
        EventBus.getDefault().unregister(this);

        // Cancel previous requests when leaving this screen
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(endpoint);
    }
}

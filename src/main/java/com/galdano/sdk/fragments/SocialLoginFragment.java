package com.galdano.sdk.fragments;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.galdano.sdk.R;
import com.galdano.sdk.dialogs.UsernameChooserDialog;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.GoogleClientHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.UsernameChooserListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.FacebookSignInResponse;
import com.galdano.sdk.models.responses.GoogleSignInResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Drives Facebook and Google+ sign-in for this screen. The provider login runs first, then a
 * server sign-in request whose response arrives through EventBus on the main thread.
 */
public class SocialLoginFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * These are static so they outlive this instance. The username dialogs reuse them for the
     * signup-and-signin requests.
     */
    private static String facebookUserId;
    private static String googleToken;
    private static String googleUserId;
    private static final String SAVED_PROGRESS = "sign_in_progress";

    /**
     * True while a social login request is in progress and the loader is shown.
     */
    protected static boolean isLoading = false;
    /**
     * This is per instance: helpers are built on the first onStart only, while tracking and the
     * loader are refreshed on every start.
     */
    protected boolean socialHelpersAreSetup = false;

    private void onSignedOut() {
        isLoading = false;
        showLoader(isLoading);
    }

    /**
     * Initializes the Facebook callback manager and registers the login callback on it,
     * so that the token can be used once the login request has finished.
     */
    private void setupFacebookCallbackManager() {
        SessionManager.getInstance().facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(SessionManager.getInstance().facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        CLog.i("Axeso5", "facebook login request successful");

                        // fire off a request to get the user data for the access token
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        CLog.v("Axeso5", "Facebook response: " + response.toString());
                                        // This reads from the response's JSON, not the callback's
                                        // object argument. optString returns an empty string for a
                                        // missing field.
                                        String name = response.getJSONObject().optString("name");
                                        String email = response.getJSONObject().optString("email");
                                        facebookUserId = response.getJSONObject().optString("id");
                                        CLog.i("Axeso5", "Facebook user: " + name + " " + email + " " + facebookUserId);

                                        // Registration must happen before the request so that the
                                        // FacebookSignInResponse event is delivered. EventBus
                                        // throws on a second registration, hence the check.
                                        if (!EventBus.getDefault().isRegistered(SocialLoginFragment.this)) {
                                            EventBus.getDefault().register(SocialLoginFragment.this);
                                        }

                                        RequestManager.getInstance(getActivity().getApplicationContext())
                                                .facebookSignIn(loginResult.getAccessToken().getToken(), facebookUserId, RequestManager.ENDPOINT_FACEBOOK_SIGN_IN);
                                    }
                                });

                        // Set the parameters
                        Bundle parameters = new Bundle();
                        // Restricts the Graph response to the three fields read in the callback.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        CLog.w("Axeso5", "facebook login request cancelled");
                        // main button is activated again
                        isLoading = false;
                        showLoader(isLoading);
                        if (!PrivateManager.isOnline) {
                            DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.error_no_internet_signal));
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        CLog.e("Axeso5", "facebook login request error: " + exception.toString());
                        // main button is activated again
                        isLoading = false;
                        showLoader(isLoading);

                        // show error message
                        String message = getString(R.string.error_facebook_sign_in);
                        if (!PrivateManager.isOnline) {
                            message += getString(R.string.error_no_internet_signal);
                        } else {
                            // A connection failure is recognised only by this text in the
                            // exception message, and it selects the weak-signal wording.
                            if (exception != null && exception.getMessage().contains("CONNECTION_FAILURE")) {
                                message += getString(R.string.error_weak_internet_signal);
                            } else {
                                if (exception != null && !exception.getMessage().isEmpty()) {
                                    message += exception.getMessage();
                                } else {
                                    message += getString(R.string.error_request_failed);
                                }
                            }
                        }
                        DialogHelper.showErrorMessage(getActivity(), null, message);

                        // close the facebook session so that a later login does not
                        // reuse the same Facebook account
                        restartFacebookConnection();
                    }
                });
    }

    /**
     * Creates the Facebook access token tracker
     */
    protected void createFacebookTokenTracker() {
        SessionManager.getInstance().accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                // Set the access token using
                // currentAccessToken when it's loaded or set.
                if (newAccessToken != null) {
                    // A null new token is skipped, so a logout does not clear the current token
                    // here.
                    AccessToken.setCurrentAccessToken(newAccessToken);
                }
            }
        };
    }

    /**
     * Checks if google play services is available. If not, we show an error and return false.
     */
    protected boolean checkGooglePlayServices() {
        // Returns true only when Play services reports SUCCESS. Any other code turns the loader
        // off and shows either the recovery dialog or an error.
        boolean result = true;
        // check if google play services is available on this device
        int googlePlayErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        if (googlePlayErrorCode != ConnectionResult.SUCCESS) {
            // main button is activated again
            isLoading = false;
            showLoader(isLoading);

            // Check if the error is recoverable by offering the user to download and install google play services
            if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayErrorCode)) {
                // Request code 4444 is the same code used for the sign-in resolution intent in
                // startGoogleLogin.
                GooglePlayServicesUtil.getErrorDialog(googlePlayErrorCode,
                        getActivity(), GoogleClientHelper.GOOGLE_PLUS_SIGN_IN /* request code */).show();
            } else {
                DialogHelper.showErrorMessage(getActivity(), null,
                        getActivity().getString(R.string.error_google_play_services_not_available_no_google_signin));
            }
            result = false;
        }
        return result;
    }

    /**
     * Fetches the Google OAuth token off the main thread, because GoogleAuthUtil.getToken blocks
     * on network I/O. The result is a String token, a UserRecoverableAuthException that needs user
     * consent, or null for any other failure.
     */
    public class GooglePlusTokenTask extends AsyncTask<Void, Void, Object> {
        private Activity activity;
        private GoogleApiClient googleApiClient;
        private Handler callback;

        public GooglePlusTokenTask(Activity activity, GoogleApiClient googleApiClient, Handler callback) {
            this.activity = activity;
            this.googleApiClient = googleApiClient;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object result = null;

            String token = "";
            try {
                // get the account name and then turn that into a token
                String account = Plus.AccountApi.getAccountName(googleApiClient);
                // The format is "oauth2:" followed by space-separated scopes.
                String scopes = "oauth2: email profile";
                token = GoogleAuthUtil.getToken(activity.getApplicationContext(), account, scopes);

                result = token;
            } catch (IOException transientEx) {
                // Network or server error
                CLog.e("Axeso5", transientEx.getMessage());
            } catch (UserRecoverableAuthException e) {
                CLog.e("Axeso5", e.getMessage());
                // The exception is returned rather than only logged so that onPostExecute can
                // launch its consent intent.
                result = e;
            } catch (GoogleAuthException authEx) {
                // The call is not ever expected to succeed
                // assuming you have already verified that
                // Google Play services is installed.
                CLog.e("Axeso5", authEx.getMessage());
            } catch (Exception e) {
                CLog.e("Axeso5", e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {

                // A null result also reaches the else branch. Calling getIntent on it throws,
                // which lands in the catch below and shows the token error.
                if (result instanceof String) {

                    Message message = new Message();
                    Bundle data = new Bundle();

                    String token = (String)result;
                    String email = "";
                    String userId = "";

                    // The account name and person are read from the client held by SessionManager,
                    // not from the client passed to this task.
                    email = Plus.AccountApi.getAccountName(SessionManager.getInstance().googleHelper.googleApiClient);
                    Person person = Plus.PeopleApi.getCurrentPerson(SessionManager.getInstance().googleHelper.googleApiClient);
                    if (person != null) {
                        userId = person.getId();
                        CLog.i("Axeso5", "Google+ user: " + person.getDisplayName() + " " + email + " " + userId);
                    }
                    data.putString("com.galdano.sdk.ARG_GOOGLE_TOKEN", token);
                    data.putString("com.galdano.sdk.ARG_GOOGLE_USER_ID", userId);
                    message.setData(data);
                    // onPostExecute runs on the main thread, so the handler runs synchronously
                    // here rather than through the message queue.
                    callback.handleMessage(message);
                    message.setData(data);
                } else {
                    UserRecoverableAuthException e = (UserRecoverableAuthException)result;
                    // Request code 4445 is used for the consent screen, distinct from the 4444
                    // used for the sign-in resolution.
                    activity.startActivityForResult(e.getIntent(), GoogleClientHelper.GOOGLE_PLUS_GRANTED_PERMISSIONS);
                }


            } catch (Exception e) {
                CLog.e("Axeso5", e.getMessage());
                DialogHelper.showErrorMessage(activity, null, activity.getString(R.string.error_social_login_getting_google_token));
                isLoading = false;
                showLoader(isLoading);
            }
        }


    }
    /**
     * Sign-in proceeds only when both the token and the user id are non-empty. With a null person
     * the user id stays empty, so this reports a login failure.
     */
    Handler googlePlusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            googleToken = msg.getData().getString("com.galdano.sdk.ARG_GOOGLE_TOKEN");
            googleUserId = msg.getData().getString("com.galdano.sdk.ARG_GOOGLE_USER_ID");

            // if we got everything we can do the login
            if (googleToken != null && !googleToken.isEmpty() &&
                    googleUserId != null && !googleUserId.isEmpty()) {

                if (!EventBus.getDefault().isRegistered(SocialLoginFragment.this)) {
                    EventBus.getDefault().register(SocialLoginFragment.this);
                }

                RequestManager.getInstance(getActivity().getApplicationContext())
                        .googleSignIn(googleToken, googleUserId, RequestManager.ENDPOINT_GOOGLE_SIGN_IN);
            } else {
                DialogHelper.showErrorMessage(getActivity(), null, getActivity().getString(R.string.error_login_failed));

                // main button is activated again
                isLoading = false;
                showLoader(isLoading);
            }

            // The Google client is disconnected on both outcomes. The token and user id are
            // already kept in static fields for a later signup call.
            SessionManager.getInstance().disconnectGooglePlus();
        }
    };

    @Override
    public void onConnected(Bundle connectionHint) {
        // We've resolved any connection errors. The google api client can be used to
        // access Google APIs on behalf of the user.
        CLog.i("Axeso5", "Google+ onConnected");

        // The flag is cleared before revoking so that a later connection fetches a token normally.
        if (GoogleClientHelper.REVOKE_PERMISSIONS) {
            GoogleClientHelper.REVOKE_PERMISSIONS = false;
            SessionManager.getInstance().revokeGooglePlusAccess();
        } else {
            // Resets to idle before fetching the token, so a later connection failure is treated
            // as a fresh attempt.
            SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_DEFAULT);

            new GooglePlusTokenTask(getActivity(), SessionManager.getInstance().googleHelper.googleApiClient, googlePlusHandler).execute();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Could not connect to Google Play Services.  The user needs to select an account,
        // grant permissions or resolve an error in order to sign in. Refer to the javadoc for
        // ConnectionResult to see possible error codes.
        CLog.i("Axeso5", "Google+  onConnectionFailed(" + connectionResult.getErrorCode() + ")");

        // The progress value works as a small state machine: 0 means idle, 1 means a sign-in click
        // is waiting for a resolution, and 2 means a resolution intent is already on screen. At 2,
        // any new resolution is dropped so that a second sign-in flow does not start over the
        // first.
        if (SessionManager.getInstance().googleHelper.getProgress() != GoogleClientHelper.STATE_IN_PROGRESS) {
            // We do not have an intent in progress so we should store the latest
            // error resolution intent for use when the sign in button is clicked.
            SessionManager.getInstance().googleHelper.setSignInIntent(connectionResult.getResolution());

            if (SessionManager.getInstance().googleHelper.getProgress() == GoogleClientHelper.STATE_SIGN_IN && connectionResult.getResolution() != null) {
                // progress 1 indicates a sign in button click is pending.
                startGoogleLogin();
            } else {
                // In this case the device is configured to support Google Play
                // Services but there is a non-zero result code (which may or may
                // not be resolvable), or a pending click whose failure has no
                // resolution to start. The button is set back to its 'signed out'
                // state to allow for another click.
                onSignedOut();
            }
        } else {
            // In this case an intent is already in progress and we should wait for
            // it to complete prior to starting another sign in flow.
            onSignedOut();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects straight away whatever the suspension cause.
        SessionManager.getInstance().googleHelper.connect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if a sign in is pending.
        if (savedInstanceState != null) {
            // Restores the saved progress, defaulting to 0 when absent, so an intent in progress
            // is not restarted after recreation.
            SessionManager.getInstance().googleHelper.setProgress(savedInstanceState.getInt(SAVED_PROGRESS, GoogleClientHelper.STATE_DEFAULT));
        }
    }

    /**
     * Callback after the Facebook sign in request is finished
     */
    public void onEventMainThread(FacebookSignInResponse response) {
        CLog.i("Axeso5", "onEvent callback received: FacebookSignInResponse");

        // main button is activated again
        isLoading = false;
        showLoader(isLoading);

        // On success the session is saved first, because the later steps read from it.
        if (BaseResponse.isOkAndWellFormed(response)) {

            Session session = new Gson().fromJson(response.getMessage(), Session.class);
            SessionManager.getInstance().saveSession(session);

            // The user's email from the server session is used as the analytics user id.
            AnalyticsManager.setGaTrackerUserId(getActivity().getApplicationContext(), session.getUser().getEmail());

            // Google helper resources are released after any successful login, including a
            // Facebook one.
            SessionManager.getInstance().googleHelper.release();

            if (GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener() != null) {
                GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener().loggedIn(session.getPublicUser());
            }

            NotificationManager.getInstance().getNewNotifications();

            FrameManager.getInstance().loadGame(true);

        } else {

            // if we don't get a successful response we need to show why
            if (response.getStatus() == RequestManager.RESPONSE_ACCOUNT_NOT_EXISTS) {

                CLog.w("Axeso5", "Facebook account does not exist yet, so we have to do the signup first");

                // Show a dialog to ask the username choice
                Helpers.hideKeyboard(getActivity().getApplicationContext(), getView());
                UsernameChooserDialog dialog = new UsernameChooserDialog();
                dialog.showDialog((AppCompatActivity) getActivity(), new UsernameChooserListener() {
                    @Override
                    public void onUsernameSelected(String userName) {
                        // let's do the signup + signin
                        CLog.i("Axeso5", "Facebook registration call with username: " + userName);
                        // The signup uses the current Facebook token and the user id stored by the
                        // Graph request.
                        RequestManager.getInstance(getActivity().getApplicationContext()).facebookSignUpAndSignIn(userName, AccessToken.getCurrentAccessToken().getToken(), facebookUserId,
                                RequestManager.ENDPOINT_FACEBOOK_SIGN_UP_AND_SIGN_IN);
                        // show the loader while the request is running
                        isLoading = true;
                        showLoader(isLoading);
                    }
                });
            }
            else {
                // Handle other cases:
                // 1. A "normal" server error that ended in a valid response with error code
                // 2. A totally unexpected error (like when the phone cannot communicate with the server)
                String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
                DialogHelper.showErrorMessage(getActivity(), null, message);
            }
        }
    }

    /**
     * Callback after the Google sign in request is finished
     */
    public void onEventMainThread(GoogleSignInResponse response) {
        CLog.i("Axeso5", "onEvent callback received: GoogleSignInResponse");

        // main button is activated again
        isLoading = false;
        showLoader(isLoading);

        if (BaseResponse.isOkAndWellFormed(response)) {

            Session session = new Gson().fromJson(response.getMessage(), Session.class);
            SessionManager.getInstance().saveSession(session);

            AnalyticsManager.setGaTrackerUserId(getActivity().getApplicationContext(), session.getUser().getEmail());

            SessionManager.getInstance().googleHelper.release();

            if (GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener() != null) {
                GaldanoApiClient.getInstance().getOnUserLogStatusChangeListener().loggedIn(session.getPublicUser());
            }

            NotificationManager.getInstance().getNewNotifications();

            FrameManager.getInstance().loadGame(true);

        } else {

            // if we don't get a successful response we need to show why
            if (response.getStatus() == RequestManager.RESPONSE_ACCOUNT_NOT_EXISTS) {

                CLog.w("Axeso5", "Google account does not exist yet, so we have to do the signup first");

                // Show a dialog to ask the username choice
                Helpers.hideKeyboard(getActivity().getApplicationContext(), getView());
                UsernameChooserDialog dialog = new UsernameChooserDialog();
                dialog.showDialog((AppCompatActivity) getActivity(), new UsernameChooserListener() {
                    @Override
                    public void onUsernameSelected(String userName) {
                        // let's do the signup + signin
                        CLog.i("Axeso5", "Google registration call with username: " + userName);
                        // Reuses the token and user id kept in the static fields, since the Google
                        // client was disconnected after sign-in.
                        RequestManager.getInstance(getActivity().getApplicationContext()).googleSignUpAndSignIn(userName, googleToken, googleUserId,
                                RequestManager.ENDPOINT_GOOGLE_SIGN_UP_AND_SIGN_IN);

                        // show the loader while the request is running
                        isLoading = true;
                        showLoader(isLoading);
                    }
                });
            } else {

                if (response.getStatus() == RequestManager.RESPONSE_PERMISSIONS_REVOKED) {
                    CLog.w("Axeso5", "Permissions have been revoked");
                    // We receive this response if the user has not the right Google permissions for the
                    // access token for the server's side.
                    Snackbar.make(getView(), getString(R.string.login_with_google_request_permissions_again), Snackbar.LENGTH_LONG).show();
                    // This flag is one-shot. On the next onConnected, access is revoked instead of
                    // fetching a token, and the flag is cleared there.
                    GoogleClientHelper.REVOKE_PERMISSIONS = true;
                    // Progress 1 makes a connection failure continue straight into the sign-in
                    // resolution.
                    SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_SIGN_IN);
                    SessionManager.getInstance().googleHelper.connect();

                    // show the loader while reconnecting
                    isLoading = true;
                    // The loader stays on until onConnected or onConnectionFailed resolves the
                    // reconnection.
                    showLoader(isLoading);
                }
                else {
                    // Handle other cases:
                    // 1. A "normal" server error that ended in a valid response with error code
                    // 2. A totally unexpected error (like when the phone cannot communicate with the server)
                    String message = (response != null) ? response.getMessage() : getString(R.string.error_request_failed);
                    DialogHelper.showErrorMessage(getActivity(), null, message);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves progress so a pending resolution survives recreation of the fragment.
        outState.putInt(SAVED_PROGRESS, SessionManager.getInstance().googleHelper.getProgress());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The Facebook SDK, callbacks, token tracker and Google client are created once per
        // instance. The Google client is stored in SessionManager for use by the token task and
        // handler.
        if (!socialHelpersAreSetup) {
            // Set up the login behaviour for facebook
            // The Facebook SDK is initialized with the application context
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            setupFacebookCallbackManager();

            createFacebookTokenTracker();


            // Create the Google Api Client with access to Plus
            SessionManager.getInstance().googleHelper.googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API, Plus.PlusOptions.builder().build())
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addScope(Plus.SCOPE_PLUS_PROFILE)
                    .build();

            socialHelpersAreSetup = true;
        }

        if (SessionManager.getInstance().accessTokenTracker != null) {
            SessionManager.getInstance().accessTokenTracker.startTracking();
        }
        // isLoading is static and survives a new view, so the loader state is re-applied on each
        // start.
        showLoader(isLoading);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pending sign-in requests are cancelled when the fragment stops, so their responses do
        // not arrive afterwards.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_FACEBOOK_SIGN_IN);
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GOOGLE_SIGN_IN);

        if (SessionManager.getInstance().accessTokenTracker != null) {
            SessionManager.getInstance().accessTokenTracker.stopTracking();
        }

        SessionManager.getInstance().googleHelper.disconnect();

        // Unregistering stops EventBus from delivering responses to a stopped fragment. The
        // sign-in paths register again before each request.
        EventBus.getDefault().unregister(this);
    }

    protected void restartFacebookConnection() {
        SessionManager.getInstance().disconnectFacebook();
        // The SDK is initialised again after the disconnect so that a new login can start.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
    }

    protected void startFacebookLogin() {
        // perform Facebook login
        // the result is handled by the callback manager set up in onStart
        CLog.i("Axeso5", "Facebook -> start login");

        // The result is handled by the callback registered in setupFacebookCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(), Constants.FACEBOOK_PERMISSIONS_READ);
    }

    /**
     * Will start the Google Plus login process. If it is called for the first time,
     * connect() will lead to the google sign in intent.
     * If came back again after the sign in, the sign in intent is filled and
     * 'resolvable', so that it should do the login
     */
    protected void startGoogleLogin() {
        // When there is no stored resolution yet, connecting with progress 1 makes
        // onConnectionFailed store the resolution and call this method again. On that second pass
        // the intent is present and the else branch launches it.
        if (SessionManager.getInstance().googleHelper.getSignInIntent() == null) {
            // Connecting will deliver a resolution intent through onConnectionFailed
            if (PrivateManager.isOnline) {
                SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_SIGN_IN);
                SessionManager.getInstance().googleHelper.connect();
            } else {
                DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.error_no_internet_signal));
                // main button is activated again
                isLoading = false;
                showLoader(isLoading);
            }
        } else {
            try {
                // mark the sign in as in progress so that google callbacks do not
                // start from the beginning of the connection again
                SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_IN_PROGRESS);
                // Request code 4444 is shared with the Play services error dialog.
                getActivity().startIntentSenderForResult(SessionManager.getInstance().googleHelper.getSignInIntent().getIntentSender(), GoogleClientHelper.GOOGLE_PLUS_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                CLog.e("Axeso5", "Sign in intent could not be sent: "
                        + e.getLocalizedMessage());
                // The intent was canceled before it was sent. Attempt to connect
                // again to get an updated intent.
                SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_SIGN_IN);
                SessionManager.getInstance().googleHelper.connect();
            }
        }
    }
}

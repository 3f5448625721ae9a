// Stand-in for the Facebook SDK's LoginManager: not the real library. There is no Facebook app or
// server: the launcher or a test sets the stand-in account with setStandInAccount(id, name, email,
// token). logInWithReadPermissions then answers, on the main thread, through the CallbackManager
// last given to registerCallback (request code CallbackManagerImpl.LOGIN_REQUEST_CODE, as the real
// login activity's result would arrive): RESULT_OK with that account's token, so the callback gets
// onSuccess with a LoginResult; with no account set, RESULT_CANCELED, so it gets onCancel.
// logOut forgets the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_USER_ID = "user_id";

    private static LoginManager instance;

    /** The stand-in Facebook account: id, name, email, token; null when none is set. */
    private static String[] standInAccount;

    private CallbackManagerImpl callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Sets the account the stand-in login signs in; a null id clears it. */
    public static synchronized void setStandInAccount(String id, String name, String email, String token) {
        standInAccount = id == null ? null : new String[]{id, name, email, token};
    }

    /** The stand-in account's id, name and email when token is its token, else null (what the Graph API knows of a token). */
    public static synchronized JSONObject getStandInProfile(String token) {
        if (standInAccount == null || token == null || !token.equals(standInAccount[3])) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("id", standInAccount[0])
                    .put("name", standInAccount[1])
                    .put("email", standInAccount[2]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The latest registration wins. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return finishLogin(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManagerImpl target = callbackManager;
        final Intent data;
        final int resultCode;
        synchronized (LoginManager.class) {
            if (standInAccount == null) {
                resultCode = Activity.RESULT_CANCELED;
                data = null;
            } else {
                resultCode = Activity.RESULT_OK;
                data = new Intent()
                        .putExtra(EXTRA_TOKEN, standInAccount[3])
                        .putExtra(EXTRA_USER_ID, standInAccount[0]);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, data);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("Login failed: result code " + resultCode));
        }
        return true;
    }
}

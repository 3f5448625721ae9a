// Stand-in for Google Play services' GoogleAuthUtil: not the real library. Hands out the token of
// the stand-in Google account (GoogleApiClient.setStandInAccount) when asked for that account by
// its e-mail; any other account is unknown to the stand-in device.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        GoogleApiClient.StandInAccount account = GoogleApiClient.getStandInAccount();
        if (account == null || accountName == null || !accountName.equals(account.email)) {
            throw new GoogleAuthException("BadUsername");
        }
        return account.token;
    }
}

/*
 * Holds the session returned for a logged-in user: a token and the full UserPrivate profile, read
 * from JSON under the Token and User keys. getPublicUser derives a plain GaldanoUser from that
 * profile.
 */
package com.galdano.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Class Session
 *
 */
public class Session extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    @SerializedName("Token")
    private String token;

    @SerializedName("User")
    private UserPrivate user;
    // endregion

    public GaldanoUser getPublicUser() {
        // Copies only the fields GaldanoUser has, so the result drops every UserPrivate detail; a
        // null user throws NullPointerException on the first getter.
        GaldanoUser toReturn = new GaldanoUser();
        toReturn.setGaldanoId(user.getGaldanoId());
        toReturn.setGaldanoNickname(user.getGaldanoNickname());
        toReturn.setEmail(user.getEmail());
        toReturn.setAvatarUrl(user.getAvatarUrl());
        toReturn.setGender(user.getGender());
        toReturn.setIsPlaying(user.isPlaying());
        toReturn.setBalance(user.getBalance());
        return toReturn;
    }

    // region Getters ------------------------------------------------------------------------------
    public String getToken() {
        return token;
    }

    public UserPrivate getUser() {
        return user;
    }

    public boolean isSessionValid() {
        // A session counts as valid when a token is present; the user is not checked.
        return token != null;
    }
    // endregion

    // region Setter -------------------------------------------------------------------------------

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserPrivate user) {
        this.user = user;
    }
    // endregion
}

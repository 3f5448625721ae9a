/*
 * Callback that delivers a loaded FriendsList on success, or an error message.
 */
package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.FriendsList;

public interface FriendsListPrivateListener {

    public void onSuccess(final FriendsList friendsList);

    public void onError(final String message);
}

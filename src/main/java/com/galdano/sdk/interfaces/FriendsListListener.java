package com.galdano.sdk.interfaces;

import com.galdano.sdk.models.GaldanoFriendsList;

/**
 * Delivers the loaded GaldanoFriendsList on success, or an error message.
 */
public interface FriendsListListener {

    public void onSuccess(final GaldanoFriendsList friendsList);

    public void onError(final String message);
}

package com.galdano.sdk.models;

import java.util.ArrayList;

/**
 * Class FriendsList. One page of a friends list as used by the SDK screens
 *
 */
public class FriendsList extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    private ArrayList<UserPrivate> friends;
    // Total number of friends, not only the ones in this page
    private int friendsNumber;
    // Offset of the next page, -1 when there are no more pages
    private int next;
    // -1 when this is the first page
    private int previous;
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public ArrayList<UserPrivate> getFriends() {
        return friends;
    }

    public int getFriendsNumber() {
        return friendsNumber;
    }

    public int getNext() {
        return next;
    }

    public int getPrevious() {
        return previous;
    }
    // endregion
}

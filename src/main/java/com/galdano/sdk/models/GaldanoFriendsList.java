package com.galdano.sdk.models;

import java.util.ArrayList;

/**
 * Class GaldanoFriendsList. Public version of {@link FriendsList} handed to the game
 *
 */
public class GaldanoFriendsList extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    private ArrayList<GaldanoUser> friends;
    private int friendsNumber;
    private int next;
    private int previous;
    // endregion
}

/*
 * Adds to the GameModel base a count of friends and a list of friends playing the game, stored and
 * returned as given.
 */
package com.galdano.sdk.models;

import java.util.ArrayList;

/**
 * Class GamePopular
 *
 */
public class GamePopular extends GameModel {

    // region Member Variables ---------------------------------------------------------------------
    private int friendsCount;
    /**
     * friendsCount is kept apart from this list; nothing here sets one from the other, so the two
     * can disagree.
     */
    private ArrayList<UserPrivate> friendsPlaying;
    // endregion

    // region Getter & Setters ---------------------------------------------------------------------
    public int getFriendsCount() {
        return friendsCount;
    }

    public ArrayList<UserPrivate> getFriendsPlaying() {
        return friendsPlaying;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setFriendsPlaying(ArrayList<UserPrivate> friendsPlaying) {
        this.friendsPlaying = friendsPlaying;
    }
    // endregion
}

package com.galdano.sdk.models;

import java.util.ArrayList;

/**
 * Class GameSection. A titled group of games of the games overview
 *
 */
public class GameSection extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    private String title;
    private ArrayList<GameModel> gamesList;
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public ArrayList<GameModel> getGamesList() {
        return gamesList;
    }

    public String getTitle() {
        return title;
    }
    // endregion
}

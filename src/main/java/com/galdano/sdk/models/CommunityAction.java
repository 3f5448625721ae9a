package com.galdano.sdk.models;

/**
 * Class CommunityAction. One entry of the community overview feed
 *
 */
public class CommunityAction extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    // Author of the action
    private String userName;
    private String avatarUrl;
    private String description;
    // Game the action refers to
    private String imageUrl;
    private String plattformImage;
    private int gameId;
    private String gameTitle;
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlattformImage() {
        return plattformImage;
    }

    public String getUserName() {
        return userName;
    }
    // endregion
}

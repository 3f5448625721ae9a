package com.galdano.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Class XplayerToInvite. A player the user can invite to the game
 *
 */
public class XplayerToInvite extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    @SerializedName("userId")
    private int galdanoId;

    @SerializedName("loginId")
    private String galdanoNickname;
    private String avatarUrl;
    // endregion
}

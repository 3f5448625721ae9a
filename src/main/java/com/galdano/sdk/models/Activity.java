package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Activity. One entry of a user's activity feed (UserPrivate "activities")
 *
 */
public class Activity extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    private String imageUrl;
    private String description;
    // A game id greater than 0 makes the entry open the game detail
    private int gameId;
    private String gameTitle;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public Activity() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public Activity(Parcel in) {
        imageUrl = in.readString();
        description = in.readString();
        gameId = in.readInt();
        gameTitle = in.readString();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeInt(gameId);
        dest.writeString(gameTitle);
    }

    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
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
    // endregion
}

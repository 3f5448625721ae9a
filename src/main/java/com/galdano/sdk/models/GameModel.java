package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class GameModel. Base of every game model: the id, title and thumbnail of a game
 *
 */
public class GameModel extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    // A game id greater than 0 is a valid game
    private int id;
    private String title;
    // Thumbnail image url
    private String thumb;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public GameModel() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation. Subclasses read their own
     * fields after calling it.
     *
     * @param in Parcel in
     */
    protected GameModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        thumb = in.readString();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call it first and then write their own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumb);
    }

    public static final Creator<GameModel> CREATOR = new Creator<GameModel>() {
        @Override
        public GameModel createFromParcel(Parcel in) {
            return new GameModel(in);
        }

        @Override
        public GameModel[] newArray(int size) {
            return new GameModel[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
    // endregion
}

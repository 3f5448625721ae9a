/*
 * Game genre model holding only a genre name, which it writes to a Parcel and rebuilds from one so
 * it can be passed between Android components. The Parcel constructor and writeToParcel form a
 * pair, and CREATOR ties them together for the platform.
 */
package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class GameGenre
 *
 */
public class GameGenre extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    private String genreName;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public GameGenre() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public GameGenre(Parcel in) {
        // Reads the single string written by writeToParcel; a null name written there comes back
        // as null.
        genreName = in.readString();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genreName);
    }

    /**
     * Android looks up this static field by name to rebuild genres, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<GameGenre> CREATOR = new Creator<GameGenre>() {
        @Override
        public GameGenre createFromParcel(Parcel in) {
            return new GameGenre(in);
        }

        @Override
        public GameGenre[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new GameGenre[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public String getGenreName() {
        return genreName;
    }
    // endregion
}

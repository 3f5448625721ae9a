/*
 * Holds the public profile of a user (id, nickname, email, avatar, gender, playing flag and
 * account balance) and moves it two ways: Gson maps it from JSON, with three fields bound to
 * different JSON keys, and Android's Parcel mechanism flattens and rebuilds it. writeToParcel and
 * the Parcel constructor handle the fields in one fixed order. UserPrivate's parcel code calls
 * into both before handling its own fields, so this order also fixes the start of a UserPrivate
 * parcel. toString, inherited from BaseModel, prints the object as JSON.
 */
package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class GaldanoUser
 *
 */
public class GaldanoUser extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    @SerializedName("userId")
    private int galdanoId;

    /**
     * The JSON keys userId, loginId and playing fill galdanoId, galdanoNickname and isPlaying; the
     * unannotated fields below use their own names as keys.
     */
    @SerializedName("loginId")
    private String galdanoNickname;
    private String email;
    private String avatarUrl;
    private String gender;
    @SerializedName("playing")
    private boolean isPlaying;

    // Account
    private long balance;
    // endregion

    // region Constructor --------------------------------------------------------------------------

    public GaldanoUser() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public GaldanoUser(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; a Parcel carries no
        // field names, so adding or reordering a field on one side only shifts every later value.
        galdanoId = in.readInt();
        galdanoNickname = in.readString();
        email = in.readString();
        avatarUrl = in.readString();
        gender = in.readString();
        // The flag was written as a byte of 1 or 0; comparing with 1 turns it back into a boolean,
        // and any other byte reads as false.
        isPlaying = in.readByte() == 1;
        balance = in.readLong();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(galdanoId);
        dest.writeString(galdanoNickname);
        dest.writeString(email);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeLong(balance);
    }

    /**
     * Android finds this static field by name to rebuild a GaldanoUser from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<GaldanoUser> CREATOR = new Creator<GaldanoUser>() {
        @Override
        public GaldanoUser createFromParcel(Parcel in) {
            return new GaldanoUser(in);
        }

        @Override
        public GaldanoUser[] newArray(int size) {
            return new GaldanoUser[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getBalance() {
        return balance;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getGaldanoId() {
        return galdanoId;
    }

    public String getGaldanoNickname() {
        return galdanoNickname;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setGaldanoId(int galdanoId) {
        this.galdanoId = galdanoId;
    }

    public void setGaldanoNickname(String galdanoNickname) {
        this.galdanoNickname = galdanoNickname;
    }
    // endregion
}

/*
 * Extends the public user profile with private details: real name, a numeric country code, city,
 * backup email, social ids, join date, ranking, review, a friend flag, activities and games being
 * played. Its Parcel constructor and writeToParcel first delegate to GaldanoUser, so the public
 * fields lead the parcel, then handle their own fields in one matching order, with the two lists
 * last. getCountry is the only getter with logic: it turns the stored country code into a
 * localized name from string resources, which is why it needs a Context.
 */
package com.galdano.sdk.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.galdano.sdk.R;
import com.galdano.sdk.utils.Constants;

import java.util.ArrayList;

/**
 * Class UserPrivate
 *
 */
public class UserPrivate extends GaldanoUser implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    // User profile info
    private String firstName;
    private String lastName;
    /**
     * Country is stored as an integer code; setCountry keeps whatever code it gets, and getCountry
     * maps it to a name.
     */
    private int country;

    // Location
    private String city;
    private String backupEmail;

    // Social
    private String facebookId;
    private String googlePlusId;

    // Other
    private String joinDate;
    private long ranking;
    private float review;
    private boolean isFriend;
    private ArrayList<Activity> activities;
    private ArrayList<GameModel> gamesPlaying;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public UserPrivate() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public UserPrivate(Parcel in) {
        // GaldanoUser reads its fields first because writeToParcel calls its super first; after
        // that the read order below must match the write order exactly.
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        country = in.readInt();
        city = in.readString();
        backupEmail = in.readString();
        facebookId = in.readString();
        googlePlusId = in.readString();
        joinDate = in.readString();
        ranking = in.readLong();
        review = in.readFloat();
        // The friend flag is a byte of 1 or 0; any byte other than 1 reads as false.
        isFriend = in.readByte() == 1;
        // readTypedList fills a list that must already exist, so each list is created before it is
        // filled; Activity.CREATOR and GameModel.CREATOR rebuild the elements.
        activities = new ArrayList<>();
        in.readTypedList(activities, Activity.CREATOR);
        gamesPlaying = new ArrayList<>();
        in.readTypedList(gamesPlaying, GameModel.CREATOR);
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Public fields go first through GaldanoUser, then these fields, with the two lists last,
        // matching the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(country);
        dest.writeString(city);
        dest.writeString(backupEmail);
        dest.writeString(facebookId);
        dest.writeString(googlePlusId);
        dest.writeString(joinDate);
        dest.writeLong(ranking);
        dest.writeFloat(review);
        // Written as 1 for true and 0 for false, the encoding the constructor compares against.
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeTypedList(activities);
        dest.writeTypedList(gamesPlaying);
    }

    /**
     * This static field hides GaldanoUser.CREATOR, so a parcel written by a UserPrivate is rebuilt
     * as a UserPrivate with its private fields; newArray only allocates an empty array.
     */
    public static final Creator<UserPrivate> CREATOR = new Creator<UserPrivate>() {
        @Override
        public UserPrivate createFromParcel(Parcel in) {
            return new UserPrivate(in);
        }

        @Override
        public UserPrivate[] newArray(int size) {
            return new UserPrivate[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public ArrayList<Activity> getActivities() {
        // Returns the stored list itself, so changes by the caller show in this object.
        return activities;
    }

    public String getBackupEmail() {
        return backupEmail;
    }

    public String getCity() {
        return city;
    }

    /**
     * Maps the stored code to a localized country name through the string resources of the given
     * Context, which therefore must not be null.
     */
    public String getCountry(Context context) {
        String countryName;
        // Each case maps one country constant to its matching string resource; the cases only pick
        // a resource and never change the stored code.
        switch (country) {
            case Constants.COUNTRY_ARGENTINA:
                countryName = context.getString(R.string.country_argentina);
                break;
            case Constants.COUNTRY_BOLIVIA:
                countryName = context.getString(R.string.country_bolivia);
                break;
            case Constants.COUNTRY_CHILE:
                countryName = context.getString(R.string.country_chile);
                break;
            case Constants.COUNTRY_COLOMBIA:
                countryName = context.getString(R.string.country_colombia);
                break;
            case Constants.COUNTRY_COSTA_RICA:
                countryName = context.getString(R.string.country_costa_rica);
                break;
            case Constants.COUNTRY_CUBA:
                countryName = context.getString(R.string.country_cuba);
                break;
            case Constants.COUNTRY_ECUADOR:
                countryName = context.getString(R.string.country_ecuador);
                break;
            case Constants.COUNTRY_EL_SALVADOR:
                countryName = context.getString(R.string.country_el_salvador);
                break;
            case Constants.COUNTRY_GUATEMALA:
                countryName = context.getString(R.string.country_guatemala);
                break;
            case Constants.COUNTRY_HONDURAS:
                countryName = context.getString(R.string.country_honduras);
                break;
            case Constants.COUNTRY_MEXICO:
                countryName = context.getString(R.string.country_mexico);
                break;
            case Constants.COUNTRY_NICARAGUA:
                countryName = context.getString(R.string.country_nicaragua);
                break;
            case Constants.COUNTRY_PANAMA:
                countryName = context.getString(R.string.country_panama);
                break;
            case Constants.COUNTRY_PARAGUAY:
                countryName = context.getString(R.string.country_paraguay);
                break;
            case Constants.COUNTRY_PERU:
                countryName = context.getString(R.string.country_peru);
                break;
            case Constants.COUNTRY_DOMINICAN_REPUBLIC:
                countryName = context.getString(R.string.country_dominican_republic);
                break;
            case Constants.COUNTRY_URUGUAY:
                countryName = context.getString(R.string.country_uruguay);
                break;
            case Constants.COUNTRY_VENEZUELA:
                countryName = context.getString(R.string.country_venezuela);
                break;
            // COUNTRY_OTHERS and the default branch resolve to the same resource, so an explicit
            // others code and a code matching no constant give the same name.
            case Constants.COUNTRY_OTHERS:
                countryName = context.getString(R.string.country_others);
                break;
            case Constants.COUNTRY_PUERTO_RICO:
                countryName = context.getString(R.string.country_puerto_rico);
                break;
            case Constants.COUNTRY_BRAZIL:
                countryName = context.getString(R.string.country_brazil);
                break;
            case Constants.COUNTRY_SPAIN:
                countryName = context.getString(R.string.country_spain);
                break;
            // Any code without a case falls back to the others name rather than throwing.
            default:
                countryName = context.getString(R.string.country_others);
        }
        return countryName;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the stored list of games itself, not a copy.
     */
    public ArrayList<GameModel> getGamesPlaying() {
        return gamesPlaying;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getLastName() {
        return lastName;
    }

    public long getRanking() {
        return ranking;
    }

    public float getReview() {
        return review;
    }

    public boolean isFriend() {
        return isFriend;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setActivities(ArrayList<Activity> activities) {
        this.activities = activities;
    }

    public void setBackupEmail(String backupEmail) {
        this.backupEmail = backupEmail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores the raw code without checking it; an unknown code only shows up later as the others
     * name from getCountry.
     */
    public void setCountry(int country) {
        this.country = country;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Keeps the list passed in rather than copying it, so later changes by the caller show here.
     */
    public void setGamesPlaying(ArrayList<GameModel> gamesPlaying) {
        this.gamesPlaying = gamesPlaying;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRanking(long ranking) {
        this.ranking = ranking;
    }

    public void setReview(float review) {
        this.review = review;
    }
    // endregion
}

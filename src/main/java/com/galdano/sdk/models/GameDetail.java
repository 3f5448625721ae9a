/*
 * Holds the full description of a game on top of the GameModel base: genres, developer and
 * publisher, rating, description, Google Play identifiers, screenshots, video, player count and
 * links to events and news. Android's Parcel mechanism moves it between components. The Parcel
 * constructor and writeToParcel first hand the parcel to GameModel, then read or write this
 * class's fields in one matching order, so the base fields always sit at the front of the parcel.
 * Beyond storage and parceling there is no logic, and getters and setters pass the list objects
 * themselves, not copies.
 */
package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * class GameDetail
 *
 */
public class GameDetail extends GameModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    // Game Genre
    private ArrayList<GameGenre> gameGenres;
    // Developer
    private String developerName;
    private String developerWebsite;
    // Publisher
    private String publisherName;
    private String publisherWebsite;
    // Rating
    private float averageReview;
    // Description
    private String description;
    // Google Play
    private String googlePlayUrl;
    private String idGooglePlay;
    private ArrayList<String> screenshots;
    private String videoUrl;

    // Other fields
    private long totalPlayers;
    private String eventsUrl;
    private String newsUrl;
    // endregion

    // region Constructors -------------------------------------------------------------------------

    public GameDetail() {
    }

    public GameDetail(Parcel in) {
        // The base class reads its fields first because writeToParcel wrote them first; calling
        // super later would make both sides read the wrong bytes.
        super(in);
        // readTypedList fills an existing list rather than returning one, so the list is created
        // before the call; GameGenre.CREATOR rebuilds each element.
        gameGenres = new ArrayList<>();
        in.readTypedList(gameGenres, GameGenre.CREATOR);
        developerName = in.readString();
        developerWebsite = in.readString();
        publisherName = in.readString();
        publisherWebsite = in.readString();
        // Each value is read with the same primitive type it was written with (float here, long
        // for totalPlayers); a mismatch would misread the rest of the parcel.
        averageReview = in.readFloat();
        description = in.readString();
        googlePlayUrl = in.readString();
        idGooglePlay = in.readString();
        // Same pattern for the screenshot URLs: a fresh list receives the strings written by
        // writeStringList.
        screenshots = new ArrayList<>();
        in.readStringList(screenshots);
        videoUrl = in.readString();
        totalPlayers = in.readLong();
        eventsUrl = in.readString();
        newsUrl = in.readString();
    }
    // endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then this class's fields in the order the Parcel constructor reads
        // them back.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(gameGenres);
        dest.writeString(developerName);
        dest.writeString(developerWebsite);
        dest.writeString(publisherName);
        dest.writeString(publisherWebsite);
        dest.writeFloat(averageReview);
        dest.writeString(description);
        dest.writeString(googlePlayUrl);
        dest.writeString(idGooglePlay);
        dest.writeStringList(screenshots);
        dest.writeString(videoUrl);
        dest.writeLong(totalPlayers);
        dest.writeString(eventsUrl);
        dest.writeString(newsUrl);
    }

    /**
     * Android looks up this static field by name; it hides GameModel's CREATOR so a parceled
     * GameDetail comes back as a GameDetail with its extra fields.
     */
    public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
        @Override
        public GameDetail createFromParcel(Parcel in) {
            return new GameDetail(in);
        }

        @Override
        public GameDetail[] newArray(int size) {
            return new GameDetail[size];
        }
    };
    //endregion

    // region Getters ------------------------------------------------------------------------------
    public float getAverageReview() {
        return averageReview;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDeveloperWebsite() {
        return developerWebsite;
    }

    public String getEventsUrl() {
        return eventsUrl;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public ArrayList<GameGenre> getGameGenres() {
        return gameGenres;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public String getIdGooglePlay() {
        return idGooglePlay;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPublisherWebsite() {
        return publisherWebsite;
    }

    public ArrayList<String> getScreenshots() {
        return screenshots;
    }

    public long getTotalPlayers() {
        return totalPlayers;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setAverageReview(float averageReview) {
        this.averageReview = averageReview;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setDeveloperWebsite(String developerWebsite) {
        this.developerWebsite = developerWebsite;
    }

    public void setEventsUrl(String eventsUrl) {
        this.eventsUrl = eventsUrl;
    }

    /**
     * Keeps the list passed in rather than copying it.
     */
    public void setGameGenres(ArrayList<GameGenre> gameGenres) {
        this.gameGenres = gameGenres;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public void setIdGooglePlay(String idGooglePlay) {
        this.idGooglePlay = idGooglePlay;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setPublisherWebsite(String publisherWebsite) {
        this.publisherWebsite = publisherWebsite;
    }

    public void setScreenshots(ArrayList<String> screenshots) {
        this.screenshots = screenshots;
    }

    public void setTotalPlayers(long totalPlayers) {
        this.totalPlayers = totalPlayers;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    // endregion
}

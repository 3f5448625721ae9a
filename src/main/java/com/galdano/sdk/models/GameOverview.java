/*
 * Holds summary data for a game on top of the GameModel base: one genre id, an average rating, a
 * description and the Google Play link and id. It only stores values through getters and setters
 * and, unlike GameDetail, does not declare Parcelable itself.
 */
package com.galdano.sdk.models;

/**
 * Class GameOverview
 *
 */
public class GameOverview extends GameModel {

    // region Member Variables ---------------------------------------------------------------------
    private int genreId;
    // Rating
    private float averageReview;
    // Description
    private String description;
    // Google Play
    private String googlePlayUrl;
    private String idGooglePlay;
    // endregion

    public float getAverageReview() {
        return averageReview;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A single numeric genre id, where GameDetail instead carries a list of GameGenre objects.
     */
    public int getGenreId() {
        return genreId;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public String getIdGooglePlay() {
        return idGooglePlay;
    }

    // region Setters ------------------------------------------------------------------------------
    public void setAverageReview(float averageReview) {
        this.averageReview = averageReview;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenreId(int genreId) {
        this.genreId = genreId;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public void setIdGooglePlay(String idGooglePlay) {
        this.idGooglePlay = idGooglePlay;
    }

    // endregion
}

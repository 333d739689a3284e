/*
 * Stores seven strings passed once to the constructor; nothing can change them afterwards, and no
 * value is parsed or checked, so a null or malformed rating reaches callers as given.
 */
package com.cynedor.Models;

/**
 * One guest review of a hotel. Rating is held as text (0 to 5), so callers parse it to compare.
 */
public class Models_Reviews {

    private String id;
    private String rating;
    private String trip_type;
    private String text;
    private String title;
    private String published_date;
    private String user_username;

    /**
     * Arguments come in the same order as the fields, with rating second and the user name last.
     */
    public Models_Reviews(String id, String rating, String trip_type, String text, String title, String published_date, String user_username) {
        this.id = id;
        this.rating = rating;
        this.trip_type = trip_type;
        this.text = text;
        this.title = title;
        this.published_date = published_date;
        this.user_username = user_username;
    }

    public String getRating() {
        return rating;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_username() {
        return user_username;
    }
}

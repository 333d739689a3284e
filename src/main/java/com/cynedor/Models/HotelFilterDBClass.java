/*
 * Holds one hotel row for Room: Room builds instances through the no-argument constructor and
 * fills the private fields through the matching setters, while app code uses the long constructor
 * and leaves id for the database to assign. No field has @ColumnInfo, so each field name is also
 * its column name, and renaming a field renames a column in the stored schema. The two prices are
 * double and are stored as numeric columns; every other value, including stars, ratings and
 * coordinates, is stored as text.
 */
package com.cynedor.Models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room maps this class to the "HotelFilterSearch" table: one hotel of a search result, kept so the
 * result screen can filter and sort it with the DAO queries of HotelFilterDBQueries.
 */
@Entity(tableName = "HotelFilterSearch")
public class HotelFilterDBClass {
    /**
     * With autoGenerate, an id of 0 on insert tells Room to let SQLite pick the next row id, so
     * new rows must keep the default of 0 here.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The hotel's code from the search is stored apart from the row id, so the same hotel could be
     * inserted twice and get two different ids.
     */
    private String IDHotel;
    private String name;
    private String stars;
    /**
     * The price before any discount, as a double so the database can compare and order it as a
     * number.
     */
    private double price;
    private String address;
    private String desp;
    private String city_name;
    private String hotelsforyou;
    private String fiveImage;
    /**
     * Kept beside price rather than replacing it, so both amounts stay available for filtering and
     * sorting.
     */
    private double discountedPrice;
    private String meal;
    private String refund;
    private String aminties;
    private String session;
    private String roomcat;
    private String roomtype;
    private String image;
    /**
     * Latitude and longitude are text, so callers must parse them before using them as numbers.
     */
    private String lat;
    private String lon;
    private String ratings;
    private String total_ratings;
    private String ranking_text;

    public HotelFilterDBClass() {
    }

    /** Takes every column except id, in table order. */
    @Ignore
    public HotelFilterDBClass(String IDHotel, String name, String stars, double price, String address, String desp, String city_name, String hotelsforyou, String fiveImage, double discountedPrice, String meal, String refund, String aminties, String session, String roomcat, String roomtype, String image, String lat, String lon, String ratings, String total_ratings, String ranking_text) {
        // id is not assigned here, so it stays 0 until the row is inserted and read back with its
        // generated value.
        this.IDHotel = IDHotel;
        this.name = name;
        this.stars = stars;
        this.price = price;
        this.address = address;
        this.desp = desp;
        this.city_name = city_name;
        this.hotelsforyou = hotelsforyou;
        this.fiveImage = fiveImage;
        this.discountedPrice = discountedPrice;
        this.meal = meal;
        this.refund = refund;
        this.aminties = aminties;
        this.session = session;
        this.roomcat = roomcat;
        this.roomtype = roomtype;
        this.image = image;
        this.lat = lat;
        this.lon = lon;
        this.ratings = ratings;
        this.total_ratings = total_ratings;
        this.ranking_text = ranking_text;
    }

    /**
     * Reads 0 for a row that has not come from the database yet.
     */
    public int getId() {
        return id;
    }

    /**
     * Room calls this with the generated key when it loads a row, since the id field is private.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getIDHotel() {
        return IDHotel;
    }

    public void setIDHotel(String IDHotel) {
        this.IDHotel = IDHotel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    /**
     * Returns the stored undiscounted amount unchanged; no rounding or currency handling takes
     * place.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getHotelsforyou() {
        return hotelsforyou;
    }

    public void setHotelsforyou(String hotelsforyou) {
        this.hotelsforyou = hotelsforyou;
    }

    public String getFiveImage() {
        return fiveImage;
    }

    public void setFiveImage(String fiveImage) {
        this.fiveImage = fiveImage;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getAminties() {
        return aminties;
    }

    public void setAminties(String aminties) {
        this.aminties = aminties;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getRoomcat() {
        return roomcat;
    }

    public void setRoomcat(String roomcat) {
        this.roomcat = roomcat;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getTotal_ratings() {
        return total_ratings;
    }

    public void setTotal_ratings(String total_ratings) {
        this.total_ratings = total_ratings;
    }

    public String getRanking_text() {
        return ranking_text;
    }

    /**
     * The last getter and setter pair matches the last column; each private field needs such a
     * pair so Room can read and write it.
     */
    public void setRanking_text(String ranking_text) {
        this.ranking_text = ranking_text;
    }
}

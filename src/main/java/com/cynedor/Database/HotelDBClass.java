/*
 * Defines the row stored in the HotelSearch table for one hotel search: the destination city and
 * country, the dates in two forms, room and guest counts, nationality, guest model and language.
 * The id is the primary key and is generated on insert, so it is not a constructor argument. The
 * query implementation writes each field through the getters in column order. It reads rows back
 * by passing the columns to the constructor and then calling setId.
 */
package com.cynedor.Database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The table name HotelSearch also appears as literal text in the insert and select statements, so
 * renaming it here means changing those strings too.
 */
@Entity(tableName = "HotelSearch")
public class HotelDBClass {
    /**
     * An id of 0 is sent to SQLite as NULL, so a new row gets a fresh generated id; a nonzero id
     * makes an insert replace the row that already has that id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String hotel_city;
    private String hotel_country;
    /**
     * Both dates are kept as plain text with no format check here, next to the separate day, date
     * and month parts below.
     */
    private String depart_date_server;
    private String return_date_server;
    private int rooms_count;
    private String city_code;
    private String city_name;
    /**
     * The from_ and to_ day, date and month strings are stored on their own, and nothing in this
     * class keeps them consistent with the full date strings above.
     */
    private String from_day;
    private String from_date;
    private String from_month;
    private String to_day;
    private String to_date;
    private String to_month;
    /**
     * Counts are plain ints with no range check, so zero or negative values are stored as given.
     */
    private int child_no;
    private int adult_no;
    private String nationality;
    private String guest_model;
    /**
     * Reads match rows on this column, so a row saved with a null lang is never returned by the
     * language query.
     */
    private String lang;

    /**
     * The argument order must match the order the read path passes cursor columns in; most
     * parameters are Strings, so swapping two of them still compiles and silently misplaces data.
     */
    public HotelDBClass(String hotel_city , String hotel_country , String depart_date_server ,
                        String return_date_server , int rooms_count , String city_code , String city_name ,
                        String from_day , String from_date , String from_month , String to_day , String to_date ,
                        String to_month , int child_no , int adult_no , String nationality , String guest_model ,
                        String lang) {
        this.hotel_city = hotel_city;
        this.hotel_country = hotel_country;
        this.depart_date_server = depart_date_server;
        this.return_date_server = return_date_server;
        this.rooms_count = rooms_count;
        this.city_code = city_code;
        this.city_name = city_name;
        this.from_day = from_day;
        this.from_date = from_date;
        this.from_month = from_month;
        this.to_day = to_day;
        this.to_date = to_date;
        this.to_month = to_month;
        this.child_no = child_no;
        this.adult_no = adult_no;
        this.nationality = nationality;
        this.guest_model = guest_model;
        this.lang = lang;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting a nonzero id before an insert turns the insert into a replacement of that existing
     * row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getHotel_city() {
        return hotel_city;
    }

    public void setHotel_city(String hotel_city) {
        this.hotel_city = hotel_city;
    }

    public String getHotel_country() {
        return hotel_country;
    }

    public void setHotel_country(String hotel_country) {
        this.hotel_country = hotel_country;
    }

    public String getDepart_date_server() {
        return depart_date_server;
    }

    public void setDepart_date_server(String depart_date_server) {
        this.depart_date_server = depart_date_server;
    }

    public String getReturn_date_server() {
        return return_date_server;
    }

    public void setReturn_date_server(String return_date_server) {
        this.return_date_server = return_date_server;
    }

    public int getRooms_count() {
        return rooms_count;
    }

    public void setRooms_count(int rooms_count) {
        this.rooms_count = rooms_count;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getFrom_day() {
        return from_day;
    }

    public void setFrom_day(String from_day) {
        this.from_day = from_day;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getFrom_month() {
        return from_month;
    }

    public void setFrom_month(String from_month) {
        this.from_month = from_month;
    }

    public String getTo_day() {
        return to_day;
    }

    public void setTo_day(String to_day) {
        this.to_day = to_day;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getTo_month() {
        return to_month;
    }

    public void setTo_month(String to_month) {
        this.to_month = to_month;
    }

    public int getChild_no() {
        return child_no;
    }

    public void setChild_no(int child_no) {
        this.child_no = child_no;
    }

    public int getAdult_no() {
        return adult_no;
    }

    public void setAdult_no(int adult_no) {
        this.adult_no = adult_no;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getGuest_model() {
        return guest_model;
    }

    public void setGuest_model(String guest_model) {
        this.guest_model = guest_model;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

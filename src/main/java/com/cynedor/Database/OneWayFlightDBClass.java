/*
 * Describes one row of the oneWayFlightDB table, holding a saved flight search. It stores
 * departure and arrival airports, countries, flags and country codes, date parts for both
 * directions, passenger counts, cabin class and language. Room maps each private field to a column
 * through its getter and setter pair, and SQLite fills the id primary key on insert. Every value
 * except id is a String, so counts and dates stay text and callers do any parsing. The constructor
 * takes every column except id, and new rows are built this way before insertion.
 */
package com.cynedor.Database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "oneWayFlightDB")
public class OneWayFlightDBClass {


    /**
     * With autoGenerate, a row inserted with id still 0 gets the next value from SQLite; rows read
     * back carry the assigned id.
     */
    @PrimaryKey(autoGenerate=true)
    private int id;

    private String from_airport_name;
    private String to_airport_name;
    /**
     * from_airport_code is the column both record-listing queries filter on, so rows saved without
     * it never appear in those lists.
     */
    private String from_airport_code;
    private String to_airport_code;
    private String from_country;
    private String to_country;
    /**
     * Date parts are stored separately; date_server is the one the duplicate check matches
     * together with both airport codes, so it must be filled the same way each time for that check
     * to find earlier rows.
     */
    private String date_day;
    private String date_month_year;
    private String date_week;
    private String date_server;
    /**
     * Passenger counts are text, so a count of 2 is stored as the string 2 and must be parsed
     * before any arithmetic or numeric comparison.
     */
    private String adult;
    private String child;
    private String infant;
    private String cabin_class;
    private String todate;
    private String toMonthyear;

    private String fromflag;
    private String fromcountrycode;
    private String toflag;
    private String tocountrycode;

    public String getFromflag() {
        return fromflag;
    }

    public void setFromflag(String fromflag) {
        this.fromflag = fromflag;
    }

    public String getFromcountrycode() {
        return fromcountrycode;
    }

    public void setFromcountrycode(String fromcountrycode) {
        this.fromcountrycode = fromcountrycode;
    }

    public String getToflag() {
        return toflag;
    }

    public void setToflag(String toflag) {
        this.toflag = toflag;
    }

    public String getTocountrycode() {
        return tocountrycode;
    }

    public void setTocountrycode(String tocountrycode) {
        this.tocountrycode = tocountrycode;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getToMonthyear() {
        return toMonthyear;
    }

    public void setToMonthyear(String toMonthyear) {
        this.toMonthyear = toMonthyear;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTo_date_server() {
        return to_date_server;
    }

    public void setTo_date_server(String to_date_server) {
        this.to_date_server = to_date_server;
    }

    /**
     * Declared below the accessors that use them, which Java allows; Room still treats them as
     * ordinary columns.
     */
    private String today;

    private String to_date_server;


    private String depart_date_to_show;
    /**
     * lang is the filter for AllRecords; a row saved with a null lang never equals the bound
     * parameter and so is never returned by it.
     */
    private String lang;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom_airport_name() {
        return from_airport_name;
    }

    public void setFrom_airport_name(String from_airport_name) {
        this.from_airport_name = from_airport_name;
    }

    public String getTo_airport_name() {
        return to_airport_name;
    }

    public void setTo_airport_name(String to_airport_name) {
        this.to_airport_name = to_airport_name;
    }

    public String getFrom_airport_code() {
        return from_airport_code;
    }

    public void setFrom_airport_code(String from_airport_code) {
        this.from_airport_code = from_airport_code;
    }

    public String getTo_airport_code() {
        return to_airport_code;
    }

    public void setTo_airport_code(String to_airport_code) {
        this.to_airport_code = to_airport_code;
    }

    public String getFrom_country() {
        return from_country;
    }

    public void setFrom_country(String from_country) {
        this.from_country = from_country;
    }

    public String getTo_country() {
        return to_country;
    }

    public void setTo_country(String to_country) {
        this.to_country = to_country;
    }

    public String getDate_day() {
        return date_day;
    }

    public void setDate_day(String date_day) {
        this.date_day = date_day;
    }

    public String getDate_month_year() {
        return date_month_year;
    }

    public void setDate_month_year(String date_month_year) {
        this.date_month_year = date_month_year;
    }

    public String getDate_week() {
        return date_week;
    }

    public void setDate_week(String date_week) {
        this.date_week = date_week;
    }

    public String getDate_server() {
        return date_server;
    }

    public void setDate_server(String date_server) {
        this.date_server = date_server;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getInfant() {
        return infant;
    }

    public void setInfant(String infant) {
        this.infant = infant;
    }

    public String getCabin_class() {
        return cabin_class;
    }

    public void setCabin_class(String cabin_class) {
        this.cabin_class = cabin_class;
    }


    public String getDepart_date_to_show() {
        return depart_date_to_show;
    }

    public void setDepart_date_to_show(String depart_date_to_show) {
        this.depart_date_to_show = depart_date_to_show;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Argument order differs from field order: depart_date_to_show comes before todate, and the
     * four flag and country-code values come last, so callers must pass values in the order listed
     * here. There is no id parameter, so a new object keeps id 0 until it is set or assigned on
     * insert.
     */
    public OneWayFlightDBClass(String from_airport_name, String to_airport_name, String from_airport_code, String to_airport_code, String from_country, String to_country, String date_day, String date_month_year, String date_week, String date_server, String adult, String child, String infant, String cabin_class, String depart_date_to_show, String todate, String toMonthyear, String today, String to_date_server, String lang, String fromflag, String fromcountrycode, String toflag, String tocountrycode) {
        this.id = id;
        this.from_airport_name = from_airport_name;
        this.to_airport_name = to_airport_name;
        this.from_airport_code = from_airport_code;
        this.to_airport_code = to_airport_code;
        this.from_country = from_country;
        this.to_country = to_country;
        this.date_day = date_day;
        this.date_month_year = date_month_year;
        this.date_week = date_week;
        this.date_server = date_server;
        this.adult = adult;
        this.child = child;
        this.infant = infant;
        this.cabin_class = cabin_class;
        this.todate=todate;
        this.toMonthyear=toMonthyear;
        this.today=today;
        this.to_date_server=to_date_server;
        this.depart_date_to_show = depart_date_to_show;
        this.lang = lang;
        this.fromflag = fromflag;
        this.fromcountrycode = fromcountrycode;
        this.toflag = toflag;
        this.tocountrycode = tocountrycode;
    }

}

package com.cynedor.Models;

/**
 * One booking of the My Trips list: its date, booking code, type (e.g. "Hotel", "Flight") and
 * amount, all as the server sends them.
 */
public class Model_MyBookings {

    private String Date;
    private String ID;
    private String Type;
    private String Price;

    public Model_MyBookings(String date, String bookingCode, String type, String amount) {
        Date = date;
        ID = bookingCode;
        Type = type;
        Price = amount;
    }

    public String getDate() {
        return Date;
    }

    public String getID() {
        return ID;
    }

    public String getType() {
        return Type;
    }

    public String getPrice() {
        return Price;
    }
}

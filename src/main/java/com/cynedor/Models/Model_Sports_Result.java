package com.cynedor.Models;

/**
 * One sports event of the sports search. Sport is the event's JSON text (tournament, venue, date,
 * tickets, ...), which the list and the details screen parse; Price is the String the price sort
 * and filter read.
 */
public class Model_Sports_Result {

    String ID;
    String Name;
    String Sport;
    String Price;
    String DiscountedPrice;

    public Model_Sports_Result(String ID, String name, String sport, String price, String discountedPrice) {
        this.ID = ID;
        Name = name;
        Sport = sport;
        Price = price;
        DiscountedPrice = discountedPrice;
    }

    public String getID() {
        return ID;
    }

    public String getSport() {
        return Sport;
    }

    public String getPrice() {
        return Price;
    }
}

package com.cynedor.Models;

/**
 * One car rental offer. Data is the offer's details as JSON text, kept unparsed.
 */
public class Model_CarRental_Result {

    private String ID;
    private String Price;
    private String DiscountedPrice;
    private String Data;

    public Model_CarRental_Result(String ID, String price, String discountedPrice, String data) {
        this.ID = ID;
        Price = price;
        DiscountedPrice = discountedPrice;
        Data = data;
    }

    public String getID() {
        return ID;
    }

    public String getPrice() {
        return Price;
    }

    public String getDiscountedPrice() {
        return DiscountedPrice;
    }

    public String getData() {
        return Data;
    }
}

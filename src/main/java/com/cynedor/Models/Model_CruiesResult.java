/*
 * Holds one search result as eight strings that the constructor sets once; the class has no
 * setters, so a built result stays unchanged and is only read back through the getters.
 */
package com.cynedor.Models;

/**
 * One cruise from the cruise search results.
 */
public class Model_CruiesResult {

    private String ID;
    private String Price;
    private String PackageName;
    private String DepartureCity;
    private String ShipName;
    private String Date;
    private String ShipLogo;
    private String CruiseImage;

    /**
     * Nothing is parsed or checked here: price and date keep the server's text form, and null
     * arguments pass straight through to the getters.
     */
    public Model_CruiesResult(String ID, String price, String packageName, String departureCity, String shipName, String date, String shipLogo, String cruiseImage) {
        this.ID = ID;
        Price = price;
        PackageName = packageName;
        DepartureCity = departureCity;
        ShipName = shipName;
        Date = date;
        ShipLogo = shipLogo;
        CruiseImage = cruiseImage;
    }

    public String getID() {
        return ID;
    }

    public String getPrice() {
        return Price;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getDepartureCity() {
        return DepartureCity;
    }

    public String getShipName() {
        return ShipName;
    }

    public String getDate() {
        return Date;
    }

    public String getShipLogo() {
        return ShipLogo;
    }

    public String getCruiseImage() {
        return CruiseImage;
    }
}

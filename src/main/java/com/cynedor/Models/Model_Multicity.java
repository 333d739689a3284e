/*
 * Holds one multi-city flight result as strings: price, discounted price, itinerary text, adult,
 * child and infant counts, id, row, airline name, stops, total fare and a position value. The
 * twelve-argument constructor fills every field, and the getters and setters then read or replace
 * single values. No field is computed from another, so the three money values and the passenger
 * counts stay exactly as supplied.
 */
package com.cynedor.Models;

public class Model_Multicity {
    /**
     * Price, DiscountedPrice and TotalFare are separate strings that the class never reconciles,
     * so a total can disagree with the price and passenger counts unless the caller keeps them
     * consistent.
     */
    String Price;
    String DiscountedPrice;
    String FlightItenar;
    /**
     * Passenger counts are strings, for example "2", "1" and "0", so any arithmetic on them needs
     * parsing by the caller first.
     */
    String Adult;
    String child;
    String infant;
    String ID;
    String Row;
    String AirlineName;
    String Stops;
    String TotalFare;
    String Posi;

    /**
     * Parameters are positional in this order: price, discountedPrice, flightItenar, adult, child,
     * infant, ID, row, airlineName, stops, totalFare, posi. All twelve are strings, so misordering
     * them compiles silently.
     */
    public Model_Multicity(String price, String discountedPrice, String flightItenar, String adult, String child, String infant, String ID, String row, String airlineName, String stops, String totalFare, String posi) {
        Price = price;
        DiscountedPrice = discountedPrice;
        FlightItenar = flightItenar;
        Adult = adult;
        this.child = child;
        this.infant = infant;
        this.ID = ID;
        Row = row;
        AirlineName = airlineName;
        Stops = stops;
        TotalFare = totalFare;
        Posi = posi;
    }

    /**
     * Returns whatever position text the constructor or setPosi stored, with no link to Row or ID
     * kept by this class.
     */
    public String getPosi() {
        return Posi;
    }

    public void setPosi(String posi) {
        Posi = posi;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDiscountedPrice() {
        return DiscountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        DiscountedPrice = discountedPrice;
    }

    public String getFlightItenar() {
        return FlightItenar;
    }

    public void setFlightItenar(String flightItenar) {
        FlightItenar = flightItenar;
    }

    public String getAdult() {
        return Adult;
    }

    public void setAdult(String adult) {
        Adult = adult;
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

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRow() {
        return Row;
    }

    public void setRow(String row) {
        Row = row;
    }

    public String getAirlineName() {
        return AirlineName;
    }

    public void setAirlineName(String airlineName) {
        AirlineName = airlineName;
    }

    public String getStops() {
        return Stops;
    }

    public void setStops(String stops) {
        Stops = stops;
    }

    public String getTotalFare() {
        return TotalFare;
    }

    public void setTotalFare(String totalFare) {
        TotalFare = totalFare;
    }
}

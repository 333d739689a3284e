/*
 * Keeps five strings given once to the constructor and returns them through getters, with no
 * setters and no parsing, so the date and both times stay in the text form they arrived in.
 */
package com.cynedor.Models;

/**
 * One stop of a cruise itinerary. Image may be an empty string.
 */
public class Model_Itinerary {

    private String Image;
    private String Name;
    private String Date;
    private String ArrivalTime;
    private String DepartureTime;

    public Model_Itinerary(String image, String name, String date, String arrivalTime, String departureTime) {
        Image = image;
        Name = name;
        Date = date;
        ArrivalTime = arrivalTime;
        DepartureTime = departureTime;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public String getDate() {
        return Date;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }
}

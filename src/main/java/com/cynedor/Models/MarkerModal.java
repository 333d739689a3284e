package com.cynedor.Models;

/**
 * One hotel shown as a map marker. It travels to the map screen as Gson JSON. Lat and Lon are
 * kept as text and parsed by the map. The hotel's name is the marker title, and its id is the
 * marker snippet.
 */
public class MarkerModal {

    private String Lat;
    private String Lon;
    private String HotelId;
    private String Name;
    private String Image;
    private double Price;

    public MarkerModal(String lat, String lon, String hotelId, String name, String image, double price) {
        Lat = lat;
        Lon = lon;
        HotelId = hotelId;
        Name = name;
        Image = image;
        Price = price;
    }

    public String getLat() {
        return Lat;
    }

    public String getLon() {
        return Lon;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public double getPrice() {
        return Price;
    }

    public String getTitle() {
        return Name;
    }

    public String getSnippet() {
        return HotelId;
    }
}

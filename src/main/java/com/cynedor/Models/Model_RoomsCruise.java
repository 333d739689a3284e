package com.cynedor.Models;

/**
 * One room type of a cruise. Image may be an empty string.
 */
public class Model_RoomsCruise {

    private String Name;
    private String Price;
    private String Image;

    public Model_RoomsCruise(String name, String price, String image) {
        Name = name;
        Price = price;
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }

    public String getImage() {
        return Image;
    }
}

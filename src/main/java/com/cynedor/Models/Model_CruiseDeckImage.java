package com.cynedor.Models;

/**
 * One deck plan picture of a cruise ship: the deck name and its image URL.
 */
public class Model_CruiseDeckImage {

    private String Name;
    private String Image;

    public Model_CruiseDeckImage(String name, String image) {
        Name = name;
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }
}

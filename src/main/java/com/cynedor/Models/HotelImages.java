package com.cynedor.Models;

/**
 * One photo of a hotel: a caption and the image URL.
 */
public class HotelImages {

    private String Title;
    private String URL;

    public HotelImages(String title, String url) {
        Title = title;
        URL = url;
    }

    public String getTitle() {
        return Title;
    }

    public String getURL() {
        return URL;
    }
}

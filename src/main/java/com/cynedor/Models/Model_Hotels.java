/*
 * Holds one hotel listing's id, image, name, star image, address and an Apiname string, all as
 * text. The six-argument constructor sets everything at once, and setters replace single values
 * without checks.
 */
package com.cynedor.Models;

public class Model_Hotels {

    String ID;
    String HotelImage;
    String HotelName;
    String ImageStar;
    String HotelAddress;
    String Apiname;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHotelImage() {
        return HotelImage;
    }

    public void setHotelImage(String hotelImage) {
        HotelImage = hotelImage;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public String getImageStar() {
        return ImageStar;
    }

    public void setImageStar(String imageStar) {
        ImageStar = imageStar;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public String getApiname() {
        return Apiname;
    }

    /**
     * Stores its argument, named seeMore, in Apiname; the parameter name has no effect on which
     * field changes.
     */
    public void setApiname(String seeMore) {
        Apiname = seeMore;
    }

    /**
     * The constructor appears after the accessors, but its six strings map in field order, with
     * StrApiname last. Swapping same-typed arguments compiles without error.
     */
    public Model_Hotels(String ID, String hotelImage, String hotelName, String imageStar, String hotelAddress,String StrApiname) {
        this.ID = ID;
        HotelImage = hotelImage;
        HotelName = hotelName;
        ImageStar = imageStar;
        HotelAddress = hotelAddress;
        Apiname =StrApiname;
    }
}

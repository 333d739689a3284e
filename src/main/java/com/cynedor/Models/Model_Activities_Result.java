package com.cynedor.Models;

/**
 * One activity of the activity search. Price and DiscountPrice are the server's Strings; a
 * DiscountPrice of "0" means no discount.
 */
public class Model_Activities_Result {

    String ID;
    String Name;
    String Image;
    String Price;
    String Description;
    String DiscountPrice;

    public Model_Activities_Result(String ID, String name, String image, String price, String description, String discountPrice) {
        this.ID = ID;
        Name = name;
        Image = image;
        Price = price;
        Description = description;
        DiscountPrice = discountPrice;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public String getPrice() {
        return Price;
    }

    public String getDescription() {
        return Description;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }
}

package com.cynedor.Models;

/**
 * One row of a text-search picker: an activity city or a sports city (id, text, Country, Code from
 * the server), or a sports team (id and text, with Country and Code given as "").
 */
public class Model_Activity_City {

    String Id;
    String Text;
    String Country;
    String Code;

    public Model_Activity_City(String id, String text, String country, String code) {
        Id = id;
        Text = text;
        Country = country;
        Code = code;
    }

    public String getId() {
        return Id;
    }

    public String getText() {
        return Text;
    }

    public String getCountry() {
        return Country;
    }

    public String getCode() {
        return Code;
    }
}

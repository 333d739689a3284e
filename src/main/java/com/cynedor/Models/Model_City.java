package com.cynedor.Models;

/**
 * A destination of the hotel search: a city or a single hotel. Value is the name shown, Id the
 * code sent to the server, Type "City" or "Hotel", Country the country's name.
 */
public class Model_City {

    private String Value;
    private String Id;
    private String Type;
    private String Country;

    public Model_City(String value, String id, String type, String country) {
        Value = value;
        Id = id;
        Type = type;
        Country = country;
    }

    public String getValue() {
        return Value;
    }

    public String getId() {
        return Id;
    }

    public String getType() {
        return Type;
    }

    public String getCountry() {
        return Country;
    }
}

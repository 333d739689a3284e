package com.cynedor.Models;

/**
 * An airport of the airport search, or an airline of the Dashboard's list. For an airline, city
 * holds its index in Constants.AirlineLists and flag "1" when it is selected, "0" when not; for an
 * airport, flag holds the country's flag image URL.
 */
public class Model_Airport {

    private String Name;
    private String Id;
    private String City;
    private String Country;
    private String Flag;

    public Model_Airport(String name, String id, String city, String country, String flag) {
        Name = name;
        Id = id;
        City = city;
        Country = country;
        Flag = flag;
    }

    public String getName() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }
}

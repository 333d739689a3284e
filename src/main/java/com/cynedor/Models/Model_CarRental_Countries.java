package com.cynedor.Models;

/**
 * One car rental place returned by the country search: its id, display text and code.
 */
public class Model_CarRental_Countries {

    private String id;
    private String text;
    private String Code;

    public Model_CarRental_Countries(String id, String text, String code) {
        this.id = id;
        this.text = text;
        Code = code;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return Code;
    }
}

package com.cynedor.Models;

/**
 * One traveller of a booking form, sent to the server as Gson JSON, so the field names are the
 * JSON keys. Type is "1" for an adult and "2" for a child. RoomNo holds the room index for
 * hotels; other booking screens store their own value in it.
 */
public class HotelPassanger {

    private String Type;
    private String Title;
    private String FirstName;
    private String LastName;
    private String RoomNo;

    public HotelPassanger() {
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }
}

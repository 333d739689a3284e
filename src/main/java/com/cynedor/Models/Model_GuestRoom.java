/*
 * Holds one room's occupancy: a room label, adult and child counts, and two child-age slots. The
 * constructor sets all five fields, and setters replace them individually.
 */
package com.cynedor.Models;

public class Model_GuestRoom {

    /**
     * These initial values never survive construction, because the only constructor assigns every
     * field.
     */
    String Room="1";
    int adultcount=1;
    int childcount=0;
    /**
     * Nothing ties childcount to how many age slots hold values: childcount 0 with AgeofChild1 5
     * is accepted, and there is no third slot for a childcount of 3.
     */
    int AgeofChild1=0;
    int AgeofChild2=0;

    public Model_GuestRoom(String room, int adultcount, int childcount, int ageofChild1, int ageofChild2) {
        Room = room;
        this.adultcount = adultcount;
        this.childcount = childcount;
        AgeofChild1 = ageofChild1;
        AgeofChild2 = ageofChild2;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public int getAdultcount() {
        return adultcount;
    }

    public void setAdultcount(int adultcount) {
        this.adultcount = adultcount;
    }

    public int getChildcount() {
        return childcount;
    }

    public void setChildcount(int childcount) {
        this.childcount = childcount;
    }

    public int getAgeofChild1() {
        return AgeofChild1;
    }

    public void setAgeofChild1(int ageofChild1) {
        AgeofChild1 = ageofChild1;
    }

    public int getAgeofChild2() {
        return AgeofChild2;
    }

    public void setAgeofChild2(int ageofChild2) {
        AgeofChild2 = ageofChild2;
    }
}

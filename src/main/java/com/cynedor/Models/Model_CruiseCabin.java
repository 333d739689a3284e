/*
 * Holds one cruise cabin's category code, number, deck number and name, guest limit and a checkbox
 * flag, all as strings. The single constructor sets all six fields, and setters replace them
 * afterwards without checks.
 */
package com.cynedor.Models;

public class Model_CruiseCabin {
    /**
     * The "0" default is always replaced because the constructor assigns checkbox. The class
     * accepts any text here, so only callers decide which values mean selected.
     */
    private String Checkbox="0";
    private String CabinCategoryCode;
    private String CabinNo;
    private String DeckNo;
    private String DeckName;
    private String MaximumGuests;

    /**
     * The fifth argument goes to MaximumGuests and the sixth to Checkbox; both are strings, so
     * swapping them compiles without error.
     */
    public Model_CruiseCabin(String cabinCategoryCode, String cabinNo, String deckNo, String deckName,String MaxGuest_,String checkbox) {
        CabinCategoryCode = cabinCategoryCode;
        CabinNo = cabinNo;
        DeckNo = deckNo;
        DeckName = deckName;
        MaximumGuests = MaxGuest_;
        Checkbox =checkbox;
    }

    public String getCabinCategoryCode() {
        return CabinCategoryCode;
    }

    public void setCabinCategoryCode(String cabinCategoryCode) {
        CabinCategoryCode = cabinCategoryCode;
    }

    public String getCabinNo() {
        return CabinNo;
    }

    public void setCabinNo(String cabinNo) {
        CabinNo = cabinNo;
    }

    public String getDeckNo() {
        return DeckNo;
    }

    public void setDeckNo(String deckNo) {
        DeckNo = deckNo;
    }

    public String getDeckName() {
        return DeckName;
    }

    public void setDeckName(String deckName) {
        DeckName = deckName;
    }

    /**
     * Returned as text, so comparing it with a guest count means parsing it first.
     */
    public String getMaximumGuests() {
        return MaximumGuests;
    }

    public void setMaximumGuests(String maximumGuests) {
        MaximumGuests = maximumGuests;
    }

    public String getCheckbox() {
        return Checkbox;
    }

    public void setCheckbox(String checkbox) {
        Checkbox = checkbox;
    }
}

/*
 * Holds one car transfer offer as plain strings: session, route endpoints and their codes, prices,
 * rate key, image, vehicle name and type, passenger counts, travel date and time, pick-up and
 * drop-off points and cancellation policy. The constructor sets every field at once, and getters
 * and setters then read or replace them one at a time. Nothing is validated, converted or derived,
 * so prices, counts and dates remain exactly the text they were given.
 */
package com.cynedor.Models;

/**
 * CarResult does not override equals or hashCode, so two instances holding identical values are
 * still unequal under equals and would not collapse into one in a set.
 */
public class CarResult {

    /**
     * Fields have no access modifier, so any class in com.cynedor.Models can read or change them
     * directly without going through the setters.
     */
    String Session;
    String ID;
    String From; //FromLocation
    String FromCode; //FromLocationCode
    String TransferTo; //TransferTo Address
    String TransferToCode; //TransferTo Code
    /**
     * Kept as text, so any sum or comparison needs the caller to parse it first; an empty string
     * or null would fail that parse.
     */
    String TotalPrice;
    String TransferItemDesp; //TransferItemDesp
    String RateKey;
    String Image;
    String Name;  //Transfer_Name
    /**
     * The passenger limit is a string, so checking TotalAdult plus TotalChild against it means
     * parsing all three values.
     */
    String MaximumPassng;
    String TravelDate;
    String TravelTime;
    String TotalAdult;
    String TotalChild;
    String TotalInfant;
    String PickUpLocation; //PickUpLocation
    String DropOffLocation; //DropOffLocation
    String CancelPolicy; // Cancellation Policy
    /**
     * Stored independently of TotalPrice; the class never computes one from the other, so a
     * discount shows up only if the caller supplies it.
     */
    String DiscountedPrice;
    String Cartype;

    public String getCartype() {
        return Cartype;
    }

    /**
     * Accepts null like every other setter here, and the getter then returns null.
     */
    public void setCartype(String cartype) {
        Cartype = cartype;
    }

    /**
     * Takes 22 String arguments by position, in the same order as the field declarations. Because
     * every argument has the same type, swapping two of them, for example from and fromCode, still
     * compiles and silently stores each value in the other field.
     */
    public CarResult(String session, String ID, String from, String fromCode, String transferTo, String transferToCode, String totalPrice, String transferItemDesp, String rateKey, String image, String name, String maximumPassng, String travelDate, String travelTime, String totalAdult, String totalChild, String totalInfant, String pickUpLocation, String dropOffLocation, String cancelPolicy, String discountedPrice,String cartype) {
        Session = session;
        this.ID = ID;
        From = from;
        FromCode = fromCode;
        TransferTo = transferTo;
        TransferToCode = transferToCode;
        TotalPrice = totalPrice;
        TransferItemDesp = transferItemDesp;
        RateKey = rateKey;
        Image = image;
        Name = name;
        MaximumPassng = maximumPassng;
        TravelDate = travelDate;
        TravelTime = travelTime;
        TotalAdult = totalAdult;
        TotalChild = totalChild;
        TotalInfant = totalInfant;
        PickUpLocation = pickUpLocation;
        DropOffLocation = dropOffLocation;
        CancelPolicy = cancelPolicy;
        DiscountedPrice = discountedPrice;
        Cartype = cartype;
    }

    /**
     * Returns the stored text as given, with no fallback to TotalPrice when it is empty or null.
     */
    public String getDiscountedPrice() {
        return DiscountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        DiscountedPrice = discountedPrice;
    }

    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getFromCode() {
        return FromCode;
    }

    public void setFromCode(String fromCode) {
        FromCode = fromCode;
    }

    public String getTransferTo() {
        return TransferTo;
    }

    public void setTransferTo(String transferTo) {
        TransferTo = transferTo;
    }

    public String getTransferToCode() {
        return TransferToCode;
    }

    public void setTransferToCode(String transferToCode) {
        TransferToCode = transferToCode;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTransferItemDesp() {
        return TransferItemDesp;
    }

    public void setTransferItemDesp(String transferItemDesp) {
        TransferItemDesp = transferItemDesp;
    }

    public String getRateKey() {
        return RateKey;
    }

    public void setRateKey(String rateKey) {
        RateKey = rateKey;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMaximumPassng() {
        return MaximumPassng;
    }

    public void setMaximumPassng(String maximumPassng) {
        MaximumPassng = maximumPassng;
    }

    public String getTravelDate() {
        return TravelDate;
    }

    public void setTravelDate(String travelDate) {
        TravelDate = travelDate;
    }

    public String getTravelTime() {
        return TravelTime;
    }

    public void setTravelTime(String travelTime) {
        TravelTime = travelTime;
    }

    public String getTotalAdult() {
        return TotalAdult;
    }

    public void setTotalAdult(String totalAdult) {
        TotalAdult = totalAdult;
    }

    public String getTotalChild() {
        return TotalChild;
    }

    public void setTotalChild(String totalChild) {
        TotalChild = totalChild;
    }

    public String getTotalInfant() {
        return TotalInfant;
    }

    public void setTotalInfant(String totalInfant) {
        TotalInfant = totalInfant;
    }

    public String getPickUpLocation() {
        return PickUpLocation;
    }

    public void setPickUpLocation(String pickUpLocation) {
        PickUpLocation = pickUpLocation;
    }

    public String getDropOffLocation() {
        return DropOffLocation;
    }

    public void setDropOffLocation(String dropOffLocation) {
        DropOffLocation = dropOffLocation;
    }

    public String getCancelPolicy() {
        return CancelPolicy;
    }

    public void setCancelPolicy(String cancelPolicy) {
        CancelPolicy = cancelPolicy;
    }
}

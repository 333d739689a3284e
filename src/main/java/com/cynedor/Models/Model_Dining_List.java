/*
 * Holds one dining option's sitting, time, status, type and smoking setting, all as strings. The
 * constructor sets all five fields together, and setters replace them one at a time without any
 * validation.
 */
package com.cynedor.Models;

public class Model_Dining_List {

    private String DiningSitting;
    private String DiningTime;
    private String DiningStatus;
    private String DiningType;
    /**
     * Kept as text rather than a boolean, so callers compare strings to decide yes or no; the
     * class does not restrict the values.
     */
    private String SmokingAllowed;

    /**
     * The five arguments are assigned by position in field order; since all are strings, a
     * misordered call compiles and stores values in the wrong fields.
     */
    public Model_Dining_List(String diningSitting, String diningTime, String diningStatus, String diningType, String smokingAllowed) {
        DiningSitting = diningSitting;
        DiningTime = diningTime;
        DiningStatus = diningStatus;
        DiningType = diningType;
        SmokingAllowed = smokingAllowed;
    }

    public String getDiningSitting() {
        return DiningSitting;
    }

    public void setDiningSitting(String diningSitting) {
        DiningSitting = diningSitting;
    }

    public String getDiningTime() {
        return DiningTime;
    }

    public void setDiningTime(String diningTime) {
        DiningTime = diningTime;
    }

    public String getDiningStatus() {
        return DiningStatus;
    }

    public void setDiningStatus(String diningStatus) {
        DiningStatus = diningStatus;
    }

    public String getDiningType() {
        return DiningType;
    }

    public void setDiningType(String diningType) {
        DiningType = diningType;
    }

    public String getSmokingAllowed() {
        return SmokingAllowed;
    }

    public void setSmokingAllowed(String smokingAllowed) {
        SmokingAllowed = smokingAllowed;
    }
}

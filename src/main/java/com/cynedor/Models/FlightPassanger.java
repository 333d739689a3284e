/*
 * Holds one traveller's details as strings: title, names, birth date, nationality, passport
 * number, expiry, issuing authority, email, a type and a heading. The full constructor sets every
 * value at once. The two-argument constructor fills only the type and the heading and sets all
 * other fields to "", so those fields are empty until setters fill them. Setters replace single
 * values, and the class performs no checks.
 */
package com.cynedor.Models;

public class FlightPassanger {

    private String StrTitle;
    private String StrFirstName;
    private String StrLastName;
    private String StrDob;
    private String StrNationality;
    private String StrPassportNumber;
    private String StrExpiryDate;
    /**
     * Set by both constructors, so it is never left unset on creation; the class does not restrict
     * what the text may be.
     */
    private String StrType;
    private String StrIssueAuthority;
    private String StrEmail;
    private String StrTopHeading; //Adult(12+ Years),Child(2-12 Years)

    /**
     * The last three parameters map in order to StrIssueAuthority, StrEmail and StrTopHeading. All
     * eleven arguments are strings, so passing them in the wrong order compiles but puts values in
     * the wrong fields.
     */
    public FlightPassanger(String strTitle, String strFirstName, String strLastName, String strDob, String strNationality, String strPassportNumber, String strExpiryDate, String strType,String Authority,String StrEmaill,String StrTopHeadinh) {
        StrTitle = strTitle;
        StrFirstName = strFirstName;
        StrLastName = strLastName;
        StrDob = strDob;
        StrNationality = strNationality;
        StrPassportNumber = strPassportNumber;
        StrExpiryDate = strExpiryDate;
        StrType = strType;
        StrIssueAuthority =Authority;
        StrEmail =StrEmaill;
        StrTopHeading =StrTopHeadinh;

    }


    /**
     * Creates a blank entry of a given type and heading, for example ("ADT", "Adult(12+ Years)").
     * Every other getter then returns "" rather than null, so callers can test isEmpty() without a
     * null check until a setter stores null.
     */
    public FlightPassanger(String strType,String StrTopHeadinh) {
        StrTitle = "";
        StrFirstName = "";
        StrLastName = "";
        StrDob = "";
        StrNationality = "";
        StrPassportNumber = "";
        StrExpiryDate = "";
        StrType = strType;
        StrIssueAuthority ="";
        StrEmail ="";
        StrTopHeading =StrTopHeadinh;

    }

    public String getStrTitle() {
        return StrTitle;
    }

    public void setStrTitle(String strTitle) {
        StrTitle = strTitle;
    }

    public String getStrFirstName() {
        return StrFirstName;
    }

    public void setStrFirstName(String strFirstName) {
        StrFirstName = strFirstName;
    }

    public String getStrLastName() {
        return StrLastName;
    }

    public void setStrLastName(String strLastName) {
        StrLastName = strLastName;
    }

    public String getStrDob() {
        return StrDob;
    }

    public void setStrDob(String strDob) {
        StrDob = strDob;
    }

    public String getStrNationality() {
        return StrNationality;
    }

    public void setStrNationality(String strNationality) {
        StrNationality = strNationality;
    }

    public String getStrPassportNumber() {
        return StrPassportNumber;
    }

    public void setStrPassportNumber(String strPassportNumber) {
        StrPassportNumber = strPassportNumber;
    }

    public String getStrExpiryDate() {
        return StrExpiryDate;
    }

    public void setStrExpiryDate(String strExpiryDate) {
        StrExpiryDate = strExpiryDate;
    }


    /**
     * Returns "" for an instance built by the two-argument constructor until setStrEmail is
     * called.
     */
    public String getStrEmail() {
        return StrEmail;
    }

    public void setStrEmail(String strEmail) {
        StrEmail = strEmail;
    }

    public String getStrType() {
        return StrType;
    }

    public void setStrType(String strType) {
        StrType = strType;
    }

    public String getStrIssueAuthority() {
        return StrIssueAuthority;
    }

    public void setStrIssueAuthority(String strIssueAuthority) {
        StrIssueAuthority = strIssueAuthority;
    }

    public String getStrTopHeading() {
        return StrTopHeading;
    }

    public void setStrTopHeading(String strTopHeading) {
        StrTopHeading = strTopHeading;
    }
}

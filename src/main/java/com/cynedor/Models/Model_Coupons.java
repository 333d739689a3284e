/*
 * Holds a coupon's code, its description and an amount, all kept as strings that can be replaced
 * through setters.
 */
package com.cynedor.Models;

public class Model_Coupons {

    /**
     * These "" initializers are always overwritten because the only constructor assigns all three
     * fields; passing null there leaves null.
     */
    String Code="";
    String CodeDescription="";
    String Amount="";

    public Model_Coupons(String code, String codeDescription, String amount) {
        Code = code;
        CodeDescription = codeDescription;
        Amount = amount;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCodeDescription() {
        return CodeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        CodeDescription = codeDescription;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}

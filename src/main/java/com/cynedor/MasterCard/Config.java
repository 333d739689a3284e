/*
 * Holds payment gateway settings, each read from the app's default shared preferences with a
 * built-in fallback.
 */
package com.cynedor.MasterCard;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mastercard.gateway.android.sdk.Gateway;

public enum  Config {
    MERCHANT_ID("YOUR_MERCHANT_ID"),
    REGION(Gateway.Region.ASIA_PACIFIC.name()),
    MERCHANT_URL("https://merchant.example/pyAnd/");

    String defValue;
    Config(String defValue) {
        this.defValue = defValue;
    }

    public String getValue(Context context) {
        // Looks up the key equal to the constant's name, such as "REGION"; when that key is
        // absent, defValue is returned.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name(), defValue);
    }
}

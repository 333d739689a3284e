package com.mastercard.gateway.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MasterCard Gateway Android SDK's Gateway (a billing service library that no
 * registry serves here). The real class sends the card to MasterCard's gateway host; this one
 * keeps the same calls and answers locally, so a payment runs against the merchant server
 * (stand-in) alone:
 * - updateSession accepts the card for a session of a configured gateway (merchant id and region
 *   set, session id given) and answers on the main thread with the session's update status and
 *   the masked card number; otherwise it reports an error. It takes the API version as the
 *   double the app's screens pass (the library itself takes a String).
 * - start3DSecureActivity shows the merchant's 3-D Secure HTML in {@link Gateway3DSecureActivity}
 *   (declared in the app's manifest); handle3DSecureResult turns that activity's result into a
 *   {@link Gateway3DSecureCallback} call.
 */
public class Gateway {

    /** Request code of the 3-D Secure activity. */
    public static final int REQUEST_3D_SECURE = 10000;

    public enum Region {
        ASIA_PACIFIC,
        EUROPE,
        NORTH_AMERICA,
        INDIA,
        CHINA,
        MTF
    }

    String merchantId;
    Region region;

    public Gateway setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public Gateway setRegion(Region region) {
        this.region = region;
        return this;
    }

    /** Adds the payload (the card, under "sourceOfFunds.provided.card") to the session. */
    public void updateSession(String sessionId, double apiVersion, GatewayMap payload, GatewayCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (merchantId == null || merchantId.isEmpty()) {
            handler.post(() -> callback.onError(new IllegalStateException("Merchant ID is required")));
            return;
        }
        if (region == null) {
            handler.post(() -> callback.onError(new IllegalStateException("Region is required")));
            return;
        }
        if (sessionId == null || sessionId.isEmpty()) {
            handler.post(() -> callback.onError(new IllegalArgumentException("Session ID is required")));
            return;
        }

        GatewayMap response = new GatewayMap()
                .set("merchant", merchantId)
                .set("session.id", sessionId)
                .set("session.updateStatus", "SUCCESS")
                .set("version", String.valueOf((int) apiVersion));
        Object number = payload.get("sourceOfFunds.provided.card.number");
        if (number != null) {
            response.set("sourceOfFunds.provided.card.number", mask(number.toString()));
        }
        handler.post(() -> callback.onSuccess(response));
    }

    private static String mask(String number) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            masked.append(i < number.length() - 4 ? 'x' : number.charAt(i));
        }
        return masked.toString();
    }

    /** Opens the 3-D Secure page html; its result comes back to activity's onActivityResult. */
    public static void start3DSecureActivity(Activity activity, String html) {
        Intent intent = new Intent(activity, Gateway3DSecureActivity.class);
        intent.putExtra(Gateway3DSecureActivity.EXTRA_HTML, html);
        activity.startActivityForResult(intent, REQUEST_3D_SECURE);
    }

    /**
     * True when the result is the 3-D Secure activity's: then callback gets the ACS result map,
     * or a cancel when the page was left without one.
     */
    public static boolean handle3DSecureResult(int requestCode, int resultCode, Intent data, Gateway3DSecureCallback callback) {
        if (requestCode != REQUEST_3D_SECURE) {
            return false;
        }
        String acsResult = data == null ? null : data.getStringExtra(Gateway3DSecureActivity.EXTRA_ACS_RESULT);
        if (resultCode == Activity.RESULT_OK && acsResult != null) {
            callback.on3DSecureComplete(new GatewayMap(acsResult));
        } else {
            callback.on3DSecureCancel();
        }
        return true;
    }
}

package com.cynedor.Extras;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Cancels the calls of a client that carry a given tag, queued or running, so a newer search
 * replaces the one still in flight.
 */
public class OkHttpUtils {

    public static void cancelCallWithTag(OkHttpClient client, String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}

/*
 * Sends the three payment requests to the merchant server through one shared OkHttpClient. Each
 * public method builds its body as a GatewayMap and its URL by appending a file name to
 * merchantServerUrl. It then passes the Request to send, which enqueues it, reads and parses the
 * reply on an OkHttp thread and posts either the parsed map or the failure through mainHandler. A
 * per-method ReplyHandler then checks gatewayResponse.result and maps it onto the caller's typed
 * callback. setMerchantServerUrl has to run before the first call, because every request URL
 * starts with the stored base.
 */
package com.cynedor;

import android.os.Handler;
import android.os.Looper;

import com.mastercard.gateway.android.sdk.GatewayMap;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the merchant server (base URL from setMerchantServerUrl, Config.MERCHANT_URL) for the
 * MasterCard card payment. Every call is asynchronous; its callback runs on the main thread.
 *
 * Merchant server calls (JSON bodies and replies; paths relative to the base URL):
 * - createSession: POST session.php, body {} -> {"apiVersion": "..",
 *   "gatewayResponse": {"result": "SUCCESS", "session": {"id": ".."}}}
 * - check3DSecureEnrollment: PUT 3DSecure.php?3DSecureId=ID, body {"apiOperation":
 *   "CHECK_3DS_ENROLLMENT", "session": {"id"}, "order": {"amount", "currency"}, "3DSecure":
 *   {"authenticationRedirect": {"responseUrl": base + "3DSecureResult.php?3DSecureId=ID"}}}
 *   -> {"gatewayResponse": {...}}, handed over whole as a GatewayMap
 * - completeSession: PUT transaction.php?order=ORDER&transaction=TXN, body {"apiOperation": "PAY",
 *   "session": {"id"}, "order": {"amount", "currency"[, "walletProvider": "GOOGLE_PAY"]},
 *   "sourceOfFunds": {"type": "CARD"}, "transaction": {"source": "INTERNET"}[, "3DSecureId"]}
 *   -> {"gatewayResponse": {"result": "SUCCESS"}}
 * A "gatewayResponse.result" other than SUCCESS (ERROR for the enrollment check), an HTTP error
 * or an unreadable reply goes to onError.
 */
public class ApiController {

    /**
     * Media type of every request body, whether the method is POST or PUT.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each build a
     * separate instance.
     */
    private static ApiController instance;

    /**
     * One client shared by every request, so OkHttp can reuse its connections. The connect, write
     * and read phases may each take up to 60 seconds before the call fails with a timeout.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whatever OkHttp thread received the reply.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String merchantServerUrl;

    public interface CreateSessionCallback {
        void onSuccess(String sessionId, Double apiVersion);

        void onError(Throwable throwable);
    }

    public interface Check3DSecureEnrollmentCallback {
        void onSuccess(GatewayMap response);

        void onError(Throwable throwable);
    }

    public interface CompleteSessionCallback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    /**
     * Shape of the result that send hands back to each public method, which keeps send unaware of
     * which reply fields matter.
     */
    private interface ReplyHandler {
        void onReply(GatewayMap reply);

        void onError(Throwable throwable);
    }

    private ApiController() {
    }

    public static synchronized ApiController getInstance() {
        if (instance == null) {
            instance = new ApiController();
        }
        return instance;
    }

    public void setMerchantServerUrl(String url) {
        // Read each time a request is built, so a change affects only the calls made after it.
        merchantServerUrl = url;
    }

    public void createSession(final CreateSessionCallback callback) {
        Request request = new Request.Builder()
                .url(merchantServerUrl + "session.php")
                .post(RequestBody.create("{}", JSON))
                .build();

        send(request, new ReplyHandler() {
            @Override
            public void onReply(GatewayMap reply) {
                // GatewayMap resolves the dotted key through the nested maps: gatewayResponse,
                // then session, then id.
                Object sessionId = reply.get("gatewayResponse.session.id");
                Double apiVersion;
                try {
                    // String.valueOf turns a missing result into the text "null", which fails the
                    // SUCCESS test instead of throwing.
                    if (!"SUCCESS".equalsIgnoreCase(String.valueOf(reply.get("gatewayResponse.result"))) || sessionId == null) {
                        throw new Exception("Create session failed: " + reply.get("gatewayResponse.result"));
                    }
                    // The value is read as text and then parsed, so both 61 and "61" give 61.0. A
                    // missing value becomes "null", and Double.valueOf throws, which the catch
                    // reports through onError.
                    apiVersion = Double.valueOf(String.valueOf(reply.get("apiVersion")));
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's own onSuccess is
                // not turned into an onError call.
                callback.onSuccess(String.valueOf(sessionId), apiVersion);
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public void check3DSecureEnrollment(String sessionId, String amount, String currency, String threeDSecureId,
                                        final Check3DSecureEnrollmentCallback callback) {
        // Dotted keys build nested objects, so "session.id" is serialized as {"session": {"id":
        // ...}}.
        GatewayMap body = new GatewayMap()
                .set("apiOperation", "CHECK_3DS_ENROLLMENT")
                .set("session.id", sessionId)
                .set("order.amount", amount)
                .set("order.currency", currency)
                .set("3DSecure.authenticationRedirect.responseUrl", merchantServerUrl + "3DSecureResult.php?3DSecureId=" + threeDSecureId);

        // threeDSecureId is appended as it stands, both here and in the responseUrl above, so it
        // must already be URL-safe text.
        Request request = new Request.Builder()
                .url(merchantServerUrl + "3DSecure.php?3DSecureId=" + threeDSecureId)
                .put(RequestBody.create(body.toString(), JSON))
                .build();

        send(request, new ReplyHandler() {
            @Override
            public void onReply(GatewayMap reply) {
                // Checks only the top-level key; a gatewayResponse with no result at all still
                // passes this test.
                if (!reply.containsKey("gatewayResponse")) {
                    callback.onError(new Exception("No gateway response"));
                } else if ("ERROR".equalsIgnoreCase(String.valueOf(reply.get("gatewayResponse.result")))) {
                    callback.onError(new Exception("3-D Secure enrollment check failed: " + reply.get("gatewayResponse.error.explanation")));
                } else {
                    callback.onSuccess(reply);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    public void completeSession(String sessionId, String orderId, String transactionId, String amount, String currency,
                                String threeDSecureId, boolean isGooglePay, final CompleteSessionCallback callback) {
        GatewayMap body = new GatewayMap()
                .set("apiOperation", "PAY")
                .set("session.id", sessionId)
                .set("order.amount", amount)
                .set("order.currency", currency)
                .set("sourceOfFunds.type", "CARD")
                .set("transaction.source", "INTERNET");
        // With a null id the 3DSecureId key is left out of the body entirely.
        if (threeDSecureId != null) {
            body.set("3DSecureId", threeDSecureId);
        }
        if (isGooglePay) {
            body.set("order.walletProvider", "GOOGLE_PAY");
        }

        // orderId and transactionId also go into the query string unencoded.
        Request request = new Request.Builder()
                .url(merchantServerUrl + "transaction.php?order=" + orderId + "&transaction=" + transactionId)
                .put(RequestBody.create(body.toString(), JSON))
                .build();

        send(request, new ReplyHandler() {
            @Override
            public void onReply(GatewayMap reply) {
                // A missing result becomes "null" and is reported as "Payment failed: null".
                String result = String.valueOf(reply.get("gatewayResponse.result"));
                if ("SUCCESS".equalsIgnoreCase(result)) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new Exception("Payment failed: " + result));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /** Sends request; the parsed reply, or the failure, reaches handler on the main thread. */
    private void send(Request request, final ReplyHandler handler) {
        // enqueue runs the call on OkHttp's dispatcher threads, so neither override below runs on
        // the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection problems and timeouts arrive here instead of at onResponse.
                mainHandler.post(() -> handler.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                GatewayMap reply;
                try {
                    // The body is read before the status check so that an HTTP error can carry the
                    // server's text, as in "HTTP 500: <body>".
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + ": " + body);
                    }
                    // A body that is not valid JSON throws here and reaches onError in the same
                    // way as an HTTP error.
                    reply = new GatewayMap(body);
                } catch (Exception e) {
                    mainHandler.post(() -> handler.onError(e));
                    return;
                } finally {
                    // Runs on every path, the early return included, so the response is always
                    // closed.
                    response.close();
                }
                // Posted only after the finally block, so the response is already closed by the
                // time the handler runs.
                mainHandler.post(() -> handler.onReply(reply));
            }
        });
    }
}

package com.cynedor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The billing stand-ins: KNET pages, the payment SDK's API (https://api.cybefen.com/v2/...), the
 * MasterCard merchant server (Config.MERCHANT_URL, .../pyAnd/), the Book* endpoints that confirm
 * a paid booking, and PaymentLog. A payment is made when its page (or the merchant's PAY) is
 * submitted, and it is paid only if StandInServer.paid is set at that moment; else it is not.
 */
public class PaymentApi {

    /**
     * The KNET payment page of a booking: what the other areas' Knet* endpoints hand out as their
     * "message" (the booking screens open it in KnetActivity). The page pays the booking's amount
     * and leads to /KnetResult, CAPTURED only when StandInServer.paid.
     */
    static String knetPageUrl(StandInServer.Booking booking) {
        return "https://travel-portal.example/Knet/Pay?BookingId=" + booking.id;
    }

    /** An invoice of the payment API; status "Pending" until a payment of it is paid. */
    static class Invoice {
        int id;
        double value;
        int methodId;
        String callBackUrl, errorUrl, status = "Pending";
    }

    /** Invoice id (as text) -> invoice. */
    static final Map<String, Invoice> invoices = new ConcurrentHashMap<>();
    /** Payment id -> the invoice it paid or tried to pay. */
    static final Map<String, Invoice> paymentsOf = new ConcurrentHashMap<>();
    /** Merchant server: session id -> the 3-D Secure id checked for it (null: none). */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Merchant server: 3-D Secure ids whose authentication the card holder completed. */
    static final Map<String, Boolean> authenticated = new ConcurrentHashMap<>();
    /** Merchant server: transaction ids that were paid. */
    static final Map<String, Boolean> paidTransactions = new ConcurrentHashMap<>();
    static final AtomicInteger numbers = new AtomicInteger(5000);

    /** Book* path -> the booking type it confirms (matched on the start of the type's name). */
    static final String[][] CONFIRMS = {
            {"/api/BookFlightOneWay", "flight"}, {"/api/ActivityBook", "activit"}, {"/api/CarRentalBook", "car"},
            {"/api/CruiseBook", "cruise"}, {"/api/BookHotel", "hotel"}, {"/api/SportsBook", "sport"},
            {"/api/TransferBook", "transfer"}};

    static void register(StandInServer server) {
        // Book*: BookingID (a booking a Provision* endpoint kept) and TxnID (a merchant transaction
        // or a payment API invoice) -> result 1 with the booking id once the transaction was paid.
        for (String[] confirm : CONFIRMS) {
            server.on(confirm[0], call -> {
                StandInServer.Booking booking = server.booking(call.get("BookingID"));
                String txn = call.get("TxnID");
                if (booking == null) {
                    return StandInServer.response("0", "message", "No booking " + call.get("BookingID"));
                }
                if (!booking.type.toLowerCase().replace(" ", "").startsWith(confirm[1])) {
                    return StandInServer.response("0", "message", "Booking " + booking.id + " is a " + booking.type + " booking");
                }
                Invoice invoice = invoices.get(txn);
                if (!paidTransactions.containsKey(txn) && (invoice == null || !invoice.status.equals("Paid"))) {
                    return StandInServer.response("0", "message", "Payment " + txn + " was not received");
                }
                booking.confirmed = true;
                return StandInServer.response("1", "message", booking.id);
            });
        }

        server.on("/api/PaymentLog", call -> call.get("Title").isEmpty()
                ? StandInServer.response("0", "message", "Title is required")
                : StandInServer.response("1", "message", "Logged"));

        registerKnet(server);
        registerPaymentApi(server);
        registerMerchant(server);
    }

    /** The KNET page, its submission (pays and confirms the booking) and the result address. */
    static void registerKnet(StandInServer server) {
        server.on("/Knet/Pay", call -> {
            StandInServer.Booking booking = server.booking(call.query.getOrDefault("BookingId", ""));
            if (booking == null) {
                return page("KNET", "No such booking.", "/KnetResult?result=NOT+CAPTURED&message=" + encode("No such booking"));
            }
            return page("KNET", "Booking " + booking.id + ": " + booking.amount + " KWD",
                    "/Knet/Submit?BookingId=" + booking.id,
                    "/KnetResult?result=CANCELED&BookingId=" + booking.id + "&message=" + encode("Payment cancelled"));
        });
        server.on("/Knet/Submit", call -> {
            StandInServer.Booking booking = server.booking(call.query.getOrDefault("BookingId", ""));
            if (booking == null || !StandInServer.paid) {
                return redirect("/KnetResult?result=NOT+CAPTURED&BookingId=" + (booking == null ? "" : booking.id)
                        + "&message=" + encode("Payment not captured"));
            }
            booking.confirmed = true;
            return redirect("/KnetResult?result=CAPTURED&BookingId=" + booking.id + "&PaymentID=" + numbers.incrementAndGet());
        });
        server.on("/KnetResult", call -> page("KNET", "Result: " + call.query.getOrDefault("result", "")));
    }

    /** The payment SDK's API: JSON bodies, replies {"IsSuccess", "Message", "Data"}. */
    static void registerPaymentApi(StandInServer server) {
        server.on("/v2/InitiatePayment", call -> {
            JsonObject body = call.json().getAsJsonObject();
            double amount = number(body, "InvoiceAmount");
            String currency = text(body, "CurrencyIso");
            if (amount <= 0) {
                return api(false, "InvoiceAmount must be more than 0", null);
            }
            List<Map<String, Object>> methods = new ArrayList<>();
            for (Map<String, Object> method : methods(amount, currency)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("PaymentMethodId", ((Number) method.get("Id")).intValue());
                row.put("PaymentMethodAr", method.get("Ar"));
                row.put("PaymentMethodEn", method.get("En"));
                row.put("ImageUrl", "https://img.example/img/pay_" + row.get("PaymentMethodId") + ".png");
                row.put("IsDirectPayment", false);
                row.put("CurrencyIso", currency);
                row.put("TotalAmount", amount);
                methods.add(row);
            }
            return api(true, "Initiated Successfully!", Map.of("PaymentMethods", methods));
        });

        server.on("/v2/ExecutePayment", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Invoice invoice = new Invoice();
            invoice.value = number(body, "InvoiceValue");
            invoice.methodId = (int) number(body, "PaymentMethodId");
            invoice.callBackUrl = text(body, "CallBackUrl");
            invoice.errorUrl = text(body, "ErrorUrl");
            // The merchant's account is in KWD, the currency the app's screens ask the methods in.
            boolean offered = methods(invoice.value, "KWD").stream()
                    .anyMatch(m -> ((Number) m.get("Id")).intValue() == invoice.methodId);
            if (invoice.value <= 0 || !offered) {
                return api(false, "Invalid payment method " + invoice.methodId + " for " + invoice.value + " KWD", null);
            }
            if (invoice.callBackUrl.isEmpty() || invoice.errorUrl.isEmpty()) {
                return api(false, "CallBackUrl and ErrorUrl are required", null);
            }
            invoice.id = numbers.incrementAndGet();
            invoices.put(String.valueOf(invoice.id), invoice);
            return api(true, "Invoice Created Successfully!", Map.of("InvoiceId", invoice.id,
                    "PaymentURL", "https://api.cybefen.com/v2/Pay?invoiceId=" + invoice.id));
        });

        server.on("/v2/SendPayment", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Invoice invoice = new Invoice();
            invoice.value = number(body, "InvoiceValue");
            if (invoice.value <= 0 || text(body, "CustomerName").isEmpty()
                    || !List.of("LNK", "SMS", "EML", "ALL").contains(text(body, "NotificationOption"))) {
                return api(false, "InvoiceValue, CustomerName and NotificationOption (LNK, SMS, EML, ALL) are required", null);
            }
            invoice.id = numbers.incrementAndGet();
            invoice.callBackUrl = "https://api.cybefen.com/sdk/callback";
            invoice.errorUrl = "https://api.cybefen.com/sdk/error";
            invoices.put(String.valueOf(invoice.id), invoice);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("InvoiceId", invoice.id);
            data.put("InvoiceURL", "https://api.cybefen.com/v2/Pay?invoiceId=" + invoice.id);
            data.put("CustomerReference", text(body, "CustomerReference"));
            data.put("UserDefinedField", text(body, "UserDefinedField"));
            return api(true, "Invoice Created Successfully!", data);
        });

        server.on("/v2/GetPaymentStatus", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String key = text(body, "Key");
            String type = text(body, "KeyType");
            Invoice invoice = type.equals("PaymentId") ? paymentsOf.get(key)
                    : type.equals("InvoiceId") ? invoices.get(key) : null;
            if (invoice == null) {
                return api(false, type.isEmpty() ? "KeyType is required" : "No invoice for " + type + " " + key, null);
            }
            return api(true, "Get Payment Status", status(invoice));
        });

        // No recurring payment or card token is ever made here, so none can be cancelled.
        server.on("/v2/CancelRecurringPayment", call ->
                api(false, "No recurring payment " + call.query.getOrDefault("recurringId", ""), false));
        server.on("/v2/CancelToken", call ->
                api(false, "No token " + call.query.getOrDefault("token", ""), false));

        // The invoice's payment page; POSTed card details (the SDK's DirectPayment) pay it directly.
        server.on("/v2/Pay", call -> {
            Invoice invoice = invoices.get(call.query.getOrDefault("invoiceId", ""));
            if (invoice == null) {
                return page("Payment", "No such invoice.");
            }
            if (call.method.equals("POST")) {
                JsonObject card = call.json().getAsJsonObject();
                if (text(card, "Number").isEmpty() || text(card, "SecurityCode").isEmpty()) {
                    return api(false, "Card number and security code are required", null);
                }
                String paymentId = pay(invoice);
                return api(true, "", Map.of("Status", invoice.status.equals("Paid") ? "SUCCESS" : "FAILED",
                        "PaymentId", paymentId, "ErrorMessage", invoice.status.equals("Paid") ? "" : "Declined"));
            }
            return page("Payment", "Invoice " + invoice.id + ": " + invoice.value + " KWD",
                    "/v2/Pay/Submit?invoiceId=" + invoice.id, invoice.errorUrl);
        });
        server.on("/v2/Pay/Submit", call -> {
            Invoice invoice = invoices.get(call.query.getOrDefault("invoiceId", ""));
            if (invoice == null) {
                return page("Payment", "No such invoice.");
            }
            String paymentId = pay(invoice);
            String to = invoice.status.equals("Paid") ? invoice.callBackUrl : invoice.errorUrl;
            return redirect(to + (to.contains("?") ? "&" : "?") + "paymentId=" + paymentId);
        });

        // The SDK's default call-back and error pages: the status of the payment in the address.
        StandInServer.Route result = call -> {
            Invoice invoice = paymentsOf.get(call.query.getOrDefault("paymentId", ""));
            return invoice == null ? api(false, "No payment", null) : api(true, "", status(invoice));
        };
        server.on("/sdk/callback", result);
        server.on("/sdk/error", result);
    }

    /** A payment of the invoice: paid only when StandInServer.paid. Returns its payment id. */
    static String pay(Invoice invoice) {
        String paymentId = "0707" + numbers.incrementAndGet();
        if (StandInServer.paid) {
            invoice.status = "Paid";
        }
        paymentsOf.put(paymentId, invoice);
        return paymentId;
    }

    static Map<String, Object> status(Invoice invoice) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("InvoiceId", invoice.id);
        data.put("InvoiceStatus", invoice.status);
        data.put("InvoiceReference", "REF" + invoice.id);
        data.put("InvoiceValue", invoice.value);
        return data;
    }

    /** The methods of stubs/data/payments/methods.json that take this currency and amount, in file order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> methods(double amount, String currency) {
        List<Map<String, Object>> offered = new ArrayList<>();
        for (Map<String, Object> method : StandInServer.data("payments/methods.json", Map[].class)) {
            if (((List<String>) method.get("Currencies")).contains(currency) && amount >= ((Number) method.get("Min")).doubleValue()) {
                offered.add(method);
            }
        }
        return offered;
    }

    /**
     * The merchant server of the MasterCard payment (ApiController): a session, the 3-D Secure
     * check (every card is enrolled: the page leads to 3DSecureResult.php, which hands the result
     * to the app as gatewaysdk://3dsecure?acsResult=JSON), and PAY, declined unless paid and, once
     * the session was checked, unless its 3-D Secure id was authenticated.
     */
    static void registerMerchant(StandInServer server) {
        server.on("/pyAnd/session.php", call -> {
            String session = "SESSION000" + numbers.incrementAndGet();
            sessions.put(session, "");
            return StandInServer.Reply.json(Map.of("apiVersion", "45",
                    "gatewayResponse", Map.of("result", "SUCCESS", "session", Map.of("id", session))));
        });

        server.on("/pyAnd/3DSecure.php", call -> {
            String id = call.query.getOrDefault("3DSecureId", "");
            JsonObject body = call.json().getAsJsonObject();
            String session = text(body.getAsJsonObject("session"), "id");
            JsonObject order = body.getAsJsonObject("order");
            if (!sessions.containsKey(session) || id.isEmpty() || number(order, "amount") <= 0) {
                return gateway(Map.of("result", "ERROR", "error", Map.of("explanation", "Invalid session, 3-D Secure id or amount")));
            }
            sessions.put(session, id);
            String back = body.getAsJsonObject("3DSecure").getAsJsonObject("authenticationRedirect").get("responseUrl").getAsString();
            String html = "<html><body><p>Verified by Visa / SecureCode: " + text(order, "amount") + " " + text(order, "currency")
                    + "</p><a href=\"" + back + "\">Submit</a></body></html>";
            Map<String, Object> secure = Map.of("summaryStatus", "CARD_ENROLLED", "veResEnrolled", "Y",
                    "authenticationRedirect", Map.of("simple", Map.of("htmlBodyContent", html)));
            return gateway(Map.of("3DSecureID", id, "3DSecure", secure, "response", Map.of("gatewayRecommendation", "PROCEED")));
        });

        server.on("/pyAnd/3DSecureResult.php", call -> {
            String id = call.query.getOrDefault("3DSecureId", "");
            authenticated.put(id, true);
            String acs = StandInServer.GSON.toJson(Map.of("3DSecureID", id,
                    "3DSecure", Map.of("summaryStatus", "AUTHENTICATION_SUCCESSFUL"),
                    "response", Map.of("gatewayRecommendation", "PROCEED")));
            return redirect("gatewaysdk://3dsecure?acsResult=" + encode(acs));
        });

        server.on("/pyAnd/transaction.php", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String session = text(body.getAsJsonObject("session"), "id");
            String checked = sessions.get(session);
            String transaction = call.query.getOrDefault("transaction", "");
            if (checked == null || !"PAY".equals(text(body, "apiOperation")) || transaction.isEmpty()) {
                return gateway(Map.of("result", "ERROR", "error", Map.of("explanation", "Invalid session or operation")));
            }
            if (!checked.isEmpty() && !(checked.equals(text(body, "3DSecureId")) && authenticated.containsKey(checked))) {
                return gateway(Map.of("result", "FAILURE", "response", Map.of("gatewayCode", "AUTHENTICATION_FAILED")));
            }
            if (!StandInServer.paid) {
                return gateway(Map.of("result", "FAILURE", "response", Map.of("gatewayCode", "DECLINED")));
            }
            paidTransactions.put(transaction, true);
            return gateway(Map.of("result", "SUCCESS", "response", Map.of("gatewayCode", "APPROVED")));
        });
    }

    static StandInServer.Reply gateway(Map<String, Object> response) {
        return StandInServer.Reply.json(Map.of("gatewayResponse", response));
    }

    static StandInServer.Reply api(boolean success, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccess", success);
        reply.put("Message", message);
        reply.put("Data", data);
        return StandInServer.Reply.json(reply);
    }

    /** An HTML page with a title, a line of text and links (the first one is the page's main action). */
    static StandInServer.Reply page(String title, String text, String... links) {
        StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><p>" + text + "</p>");
        for (int i = 0; i < links.length; i++) {
            html.append("<a href=\"").append(links[i]).append("\">").append(i == 0 ? "Pay" : "Cancel").append("</a> ");
        }
        return StandInServer.Reply.html(html.append("</body></html>").toString());
    }

    /** A page that sends the browser on to the address at once. */
    static StandInServer.Reply redirect(String url) {
        return StandInServer.Reply.html("<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + url + "\"></head>"
                + "<body><a href=\"" + url + "\">Continue</a></body></html>");
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static double number(JsonObject object, String name) {
        try {
            return Double.parseDouble(text(object, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.cynedor.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Dashboard's lists, the server status check, help messages, the app's own account endpoints
 * (log in, my trips, edit profile) and the web pages (terms, privacy, vouchers, issues, bugs).
 */
public class CoreApi {

    /** Whether the service is down for maintenance (Splash's check then answers "1"). Only tests set it. */
    public static volatile boolean maintenance = false;

    /** An account of core/users.json; edits are kept in memory while the server runs. */
    static class User {
        String UserID, UserName, UserEmail, UserMobile, UserImage, Password;
        List<Map<String, String>> Bookings;
    }

    static void register(StandInServer server) {
        List<User> users = List.of(StandInServer.data("core/users.json", User[].class));
        Map<String, Map<String, List<String>>> pages = StandInServer.data("core/pages.json", Map.class);

        // Splash: "0" when the service is up, otherwise the app shows its maintenance screen.
        server.on("/api/Splash", call -> StandInServer.response(maintenance ? "1" : "0"));

        // HelpSubmit: a message to support needs every field and an address with an @.
        server.on("/api/HelpSubmit", call -> {
            for (String field : new String[] {"Name", "Contact", "Email", "Message"}) {
                if (call.get(field).trim().isEmpty()) {
                    return StandInServer.response("0", "message", field + " is required");
                }
            }
            if (!call.get("Email").contains("@")) {
                return StandInServer.response("0", "message", "Email is not valid");
            }
            return StandInServer.response("1", "message", "Thank you " + call.get("Name")
                    + ", we will answer you at " + call.get("Email"));
        });

        // Login: the account whose email (any case) and password match.
        server.on("/api/Login", call -> {
            for (User user : users) {
                if (user.UserEmail.equalsIgnoreCase(call.get("Email")) && user.Password.equals(call.get("Password"))) {
                    return account(user, "Welcome " + user.UserName);
                }
            }
            return StandInServer.response("0", "message", "Wrong email or password");
        });

        // MyTrips: the bookings made through the Provision endpoints and those of the user's
        // file, newest first; Message is the list as JSON text.
        server.on("/api/MyTrips", call -> {
            User user = find(users, call.get("UserID"));
            if (user == null) {
                return StandInServer.response("0", "message", "Unknown user");
            }
            List<Map<String, String>> trips = new ArrayList<>(user.Bookings);
            for (StandInServer.Booking booking : server.bookingsOf(user.UserID)) {
                trips.add(Map.of("Date", booking.date, "BookingCode", booking.id, "Type", booking.type, "Amount", String.valueOf(booking.amount)));
            }
            trips.sort(Comparator.comparing((Map<String, String> trip) -> trip.get("Date"))
                    .thenComparing(trip -> trip.get("BookingCode")).reversed());
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(trips));
        });

        // EditProfile (multipart): the old password must match; the name and password change, and
        // an Image part gives the user a new picture URL.
        server.on("/api/EditProfile", call -> {
            User user = find(users, call.get("UserID"));
            if (user == null || !user.Password.equals(call.get("OldPassword"))) {
                return StandInServer.response("0", "message", "The old password is wrong");
            }
            synchronized (user) {
                user.UserName = call.get("Name");
                user.Password = call.get("NewPassword");
                if (call.files.contains("Image")) {
                    user.UserImage = "https://img.example/img/user_" + user.UserID + "_" + System.currentTimeMillis() + ".png";
                }
            }
            return account(user, "Profile updated");
        });

        // Terms and privacy pages of every host, in English or Arabic.
        for (String page : new String[] {"TermsConditions", "PrivacyPolicy"}) {
            for (String lang : new String[] {"en", "ar"}) {
                List<String> text = pages.get(page).get(lang);
                server.on("/api/" + page + "/" + lang, call -> StandInServer.Reply.html(
                        "<html dir=\"" + (lang.equals("ar") ? "rtl" : "ltr") + "\"><body><h1>" + text.get(0) + "</h1><p>" + text.get(1) + "</p></body></html>"));
            }
        }

        // Voucher/{lang}: a form that looks a voucher up by its booking ID.
        for (String lang : new String[] {"en", "ar"}) {
            List<String> text = pages.get("Voucher").get(lang);
            server.on("/Voucher/" + lang, call -> StandInServer.Reply.html("<html><body><h1>" + text.get(0)
                    + "</h1><form action=\"https://travel-portal.example/SearchVoucher\">" + text.get(1)
                    + " <input name=\"VoucherNo\"><button>OK</button></form></body></html>"));
        }

        // SearchVoucher?VoucherNo=: the voucher of a kept booking or of a user's file.
        server.on("/SearchVoucher", call -> {
            String id = call.query.getOrDefault("VoucherNo", "");
            StandInServer.Booking booking = server.booking(id);
            if (booking != null) {
                return voucher(id, booking.type, booking.date, booking.amount, booking.confirmed ? "Confirmed" : "Awaiting payment");
            }
            for (User user : users) {
                for (Map<String, String> trip : user.Bookings) {
                    if (trip.get("BookingCode").equals(id)) {
                        return voucher(id, trip.get("Type"), trip.get("Date"), trip.get("Amount"), "Confirmed");
                    }
                }
            }
            return new StandInServer.Reply(404, "text/html; charset=utf-8",
                    ("<html><body><p>No booking " + id + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // IssuesSubmit and Bug: a form (GET) and its receipt (POST), numbered in order.
        java.util.concurrent.atomic.AtomicInteger tickets = new java.util.concurrent.atomic.AtomicInteger();
        for (String page : new String[] {"IssuesSubmit", "Bug"}) {
            server.on("/" + page, call -> StandInServer.Reply.html(call.method.equals("POST")
                    ? "<html><body><p>Thank you " + call.get("Name") + ", your report is number " + tickets.incrementAndGet() + ".</p></body></html>"
                    : "<html><body><form method=\"post\">Name <input name=\"Name\"> Email <input name=\"Email\">"
                    + (page.equals("Bug") ? "" : " Booking ID <input name=\"BookingID\">")
                    + " <textarea name=\"Message\"></textarea><button>Send</button></form></body></html>"));
        }
        // Airlines: the list the flight forms and filters choose from, in the asked language.
        // SrNo is the row's index, Status "0" means not selected.
        server.on("/api/Airlines", call -> {
            Map<String, String>[] airlines = StandInServer.data("airlines.json", Map[].class);
            boolean arabic = call.get("lang").equals("ar");
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < airlines.length; i++) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Name", arabic ? airlines[i].get("NameAr") : airlines[i].get("Name"));
                row.put("Code", airlines[i].get("Code"));
                row.put("SrNo", String.valueOf(i));
                row.put("Status", "0");
                rows.add(row);
            }
            return StandInServer.response("1", "airline", rows);
        });

        // GetAllCurrency: Name is the currency code, Code its symbol, Flag an image URL.
        server.on("/api/GetAllCurrency", call -> {
            Map<String, String>[] currencies = StandInServer.data("currencies.json", Map[].class);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> currency : currencies) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Name", currency.get("Code"));
                row.put("Code", currency.get("Symbol"));
                row.put("Flag", "https://img.example/img/flag_" + currency.get("Code") + ".png");
                rows.add(row);
            }
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(rows));
        });
    }

    private static User find(List<User> users, String id) {
        for (User user : users) {
            if (user.UserID.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The account reply of Login and EditProfile: the keys the app stores. */
    private static StandInServer.Reply account(User user, String message) {
        return StandInServer.response("1", "message", message, "UserID", user.UserID, "UserName", user.UserName,
                "UserEmail", user.UserEmail, "UserMobile", user.UserMobile, "UserImage", user.UserImage);
    }

    private static StandInServer.Reply voucher(String id, String type, String date, String amount, String status) {
        return StandInServer.Reply.html("<html><body><h1>Voucher " + id + "</h1><p>" + type + ", " + date
                + "</p><p>Amount " + amount + "</p><p>" + status + "</p></body></html>");
    }
}

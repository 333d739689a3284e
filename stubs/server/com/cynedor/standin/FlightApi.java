/*
 * Registers the flight endpoints on the server. Each search reads the flight and airport data
 * afresh and keeps the flights whose route, weekday, class, free seats, stops and airline fit.
 * Each one becomes a Fare whose ID comes from the shared counter. A search must come first,
 * because the detail, ApplyCode, booking and fare-rule endpoints find the fare by that ID in
 * FARES. ApplyCode stores a coupon on the fare or, for hotel and transfer searches, in APPLIED.
 * Amounts are worked out as longs in hundredths through cents and money, and KnetRoundWay checks
 * the amount sent for a booking made by ProvisionOneWay against the booking's own amount.
 */
package com.cynedor.standin;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The flight endpoints: airports, searches, fare details, coupons (for every caller of ApplyCode),
 * bookings and fare rules. Flights come from stubs/data/flights/flights.json (each entry an
 * itinerary of one or more legs that runs daily, or on its "Days" of the week); prices are in KWD
 * per adult (children pay 75% of the fare, infants 10% and no tax), times by class, in the asked
 * currency at the rates of currencies.json. Every fare a search hands out is kept under its ID.
 */
class FlightApi {

    static class Leg {
        String No, From, To, Dep, Arr;
    }

    static class Flight {
        String Airline, Fare, Tax, Discount, Refund;
        int Seats;
        List<String> Classes;
        List<Integer> Days;
        List<Leg> Legs;
    }

    static class Airport {
        String Code, Name, NameAr, City, CityAr, Country;
    }

    /** A fare a search handed out: its flights with their dates, the travellers and the class. */
    static class Fare {
        String id, kind, cabin, currency, lang;
        List<Flight> flights = new ArrayList<>();
        List<LocalDate> dates = new ArrayList<>();
        int[] travellers;
        /** The coupon applied to it, in hundredths of its currency, or 0. */
        long coupon;
    }

    static final Map<String, Fare> FARES = new ConcurrentHashMap<>();
    /** The coupons ApplyCode accepted for hotels and transfers, by SearchID and Row: hundredths of the search's currency. */
    private static final Map<String, Long> APPLIED = new ConcurrentHashMap<>();
    static final AtomicInteger NUMBERS = new AtomicInteger(100);
    static final String[] TYPES = {"Adult", "Child", "Infant"};
    static final Map<String, Double> CLASS_FACTOR = Map.of("Economy", 1.0, "PremiumEconomy", 1.5, "Business", 3.0, "First", 5.0);
    static final Map<String, String> BAGGAGE = Map.of("Economy", "30 KG", "PremiumEconomy", "35 KG", "Business", "40 KG", "First", "50 KG");
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    static void register(StandInServer server) {
        server.on("/api/SearchAirport", call -> {
            String term = call.get("term").trim().toLowerCase(Locale.ROOT);
            boolean ar = call.get("lang").equals("ar");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Airport a : airports()) {
                String name = ar ? a.NameAr : a.Name, city = ar ? a.CityAr : a.City;
                boolean code = a.Code.toLowerCase(Locale.ROOT).startsWith(term);
                if (!term.isEmpty() && (code || (name + " " + city + " " + a.Name + " " + a.City).toLowerCase(Locale.ROOT).contains(term))) {
                    Map<String, String> row = map("Code", a.Code, "Name", name, "City", city, "CountryCode", a.Country,
                            "Flag", "https://img.example/img/flag_" + a.Country + ".png");
                    rows.add(code ? 0 : rows.size(), row);
                }
            }
            return StandInServer.response(term.isEmpty() ? "0" : "1", "message", StandInServer.GSON.toJson(rows));
        });

        server.on("/api/OneWaySearch", call -> {
            int[] people = travellers(call.get("Adult"), call.get("Children"), call.get("Infant"));
            String refused = refuse(call.get("FromAirport"), call.get("ToAirport"), call.get("StartDate"), people);
            if (refused != null) {
                return StandInServer.response("0", "message", refused, "TotalFlight", "0");
            }
            LocalDate date = LocalDate.parse(call.get("StartDate"));
            List<Fare> fares = new ArrayList<>();
            for (Flight f : search(call.get("FromAirport"), call.get("ToAirport"), date, call.get("StrClass"), people,
                    call.get("ShowDirectFlightOnly").equals("1"), codes(call.get("PermittedAirline")))) {
                fares.add(fare("OneWay", call.get("StrClass"), call.get("StrCurrency"), call.get("lang"), people, List.of(f), List.of(date)));
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Fare fare : cheapestFirst(fares, 50)) {
                Map<String, String> row = side(fare, 0, "");
                row.putAll(prices(fare, fare.currency));
                row.putAll(map("FromAirportCode", call.get("FromAirport"), "ToAirportCode", call.get("ToAirport"),
                        "FromAirportName", airport(call.get("FromAirport")).Name, "ToAirportName", airport(call.get("ToAirport")).Name,
                        "Date", date.format(SHOW), "SearchRow", fare.id, "Adult", "" + people[0], "Child", "" + people[1], "Infant", "" + people[2]));
                rows.add(row);
            }
            return StandInServer.response("1", "TotalFlight", "" + rows.size(), "message", StandInServer.GSON.toJson(rows));
        });

        server.on("/api/SearchRoundTrip", call -> {
            int[] people = travellers(call.get("Adult"), call.get("Children"), call.get("Infant"));
            String from = call.get("FromAirport"), to = call.get("ToAirport");
            String refused = refuse(from, to, call.get("StartDate"), people);
            if (refused == null && (!call.get("ReturnDate").matches("\\d{4}-\\d\\d-\\d\\d")
                    || LocalDate.parse(call.get("ReturnDate")).isBefore(LocalDate.parse(call.get("StartDate"))))) {
                refused = "Please choose a return date on or after the departure date";
            }
            if (refused != null) {
                return StandInServer.response("0", "message", refused, "TotalFlight", "0");
            }
            LocalDate out = LocalDate.parse(call.get("StartDate")), back = LocalDate.parse(call.get("ReturnDate"));
            boolean direct = call.get("ShowDirectFlightOnly").equals("1");
            List<String> airlines = codes(call.get("PermittedAirline"));
            List<Fare> fares = new ArrayList<>();
            for (Flight f : search(from, to, out, call.get("StrClass"), people, direct, airlines)) {
                for (Flight r : search(to, from, back, call.get("StrClass"), people, direct, airlines)) {
                    fares.add(fare("RoundTrip", call.get("StrClass"), call.get("StrCurrency"), call.get("lang"), people, List.of(f, r), List.of(out, back)));
                }
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Fare fare : cheapestFirst(fares, 30)) {
                Map<String, String> row = side(fare, 0, "");
                row.putAll(side(fare, 1, "Return"));
                row.put("ReturnStop", row.remove("ReturnStops"));
                row.put("ReturnItenery", row.remove("ReturnFlightItenery"));
                row.putAll(prices(fare, fare.currency));
                row.putAll(map("FromAirportCode", from, "ToAirportCode", to, "StartDate", out.format(SHOW), "ReturnDate", back.format(SHOW)));
                rows.add(row);
            }
            return StandInServer.response("1", "TotalFlight", "" + rows.size(), "message", StandInServer.GSON.toJson(rows));
        });

        server.on("/api/SearchMultiCity", call -> {
            int[] people = travellers(call.get("adult"), call.get("child"), call.get("infant"));
            String[] from = StandInServer.GSON.fromJson(call.get("from"), String[].class);
            String[] to = StandInServer.GSON.fromJson(call.get("to"), String[].class);
            String[] dates = StandInServer.GSON.fromJson(call.get("dates"), String[].class);
            List<List<Fare>> legs = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                if (from[i].isEmpty() || to[i].isEmpty() || dates[i].isEmpty()) {
                    continue; // an unfinished leg (the form prefills the next departure) is no leg
                }
                String refused = refuse(from[i], to[i], dates[i], people);
                if (refused != null) {
                    return StandInServer.response("0", "message", refused, "TotalFlight", "0");
                }
                LocalDate date = LocalDate.parse(dates[i]);
                List<Fare> options = new ArrayList<>();
                for (Flight f : search(from[i], to[i], date, call.get("Class"), people, false, List.of())) {
                    options.add(fare("MultiCity", call.get("Class"), call.get("currency"), call.get("lang"), people, List.of(f), List.of(date)));
                }
                legs.add(cheapestFirst(options, 3));
            }
            if (legs.size() < 2) {
                return StandInServer.response("0", "message", "A multi-city trip needs at least two flights", "TotalFlight", "0");
            }
            List<Fare> trips = new ArrayList<>(legs.get(0));
            for (List<Fare> next : legs.subList(1, legs.size())) {
                List<Fare> longer = new ArrayList<>();
                for (Fare trip : trips) {
                    for (Fare leg : next) {
                        Fare joined = fare("MultiCity", trip.cabin, trip.currency, trip.lang, people, new ArrayList<>(trip.flights), new ArrayList<>(trip.dates));
                        joined.flights.addAll(leg.flights);
                        joined.dates.addAll(leg.dates);
                        longer.add(joined);
                    }
                }
                trips = longer;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Fare fare : cheapestFirst(trips, 20)) {
                List<Object> itinerary = new ArrayList<>();
                for (int i = 0; i < fare.flights.size(); i++) {
                    itinerary.add(segments(fare, i));
                }
                Map<String, String> row = prices(fare, fare.currency);
                row.putAll(map("FlightItenery", StandInServer.GSON.toJson(itinerary), "ID", fare.id,
                        "DepartureAirLineName", airlineName(fare.flights.get(0).Airline, fare.lang),
                        "Stops", "" + (fare.flights.get(0).Legs.size() - 1), "TotalFare", row.get("TotalFares"),
                        "Adult", "" + people[0], "Child", "" + people[1], "Infant", "" + people[2]));
                rows.add(row);
            }
            return StandInServer.response("1", "TotalFlight", "" + rows.size(), "message", StandInServer.GSON.toJson(rows));
        });

        // The fare of a search row, priced again in the asked currency, with the gateways' charges.
        StandInServer.Route detail = call -> {
            Fare fare = FARES.get(call.get("SearchID"));
            if (fare == null || !fare.id.equals(call.get("Row"))) {
                return StandInServer.response("0", "message", "This fare is no longer available, please search again");
            }
            Map<String, String> prices = prices(fare, call.get("Currency"));
            Map<String, String> result = map("Price", prices.get("Price"), "DiscountedPrice", prices.get("DiscountedPrice"), "TotalFare", prices.get("TotalFares"));
            List<Map<String, String>> charges = List.of(map("Name", "Kent", "Enable", "1", "Amount", "0"),
                    map("Name", "VisaMaster", "Enable", "1", "Amount", "" + charge("MasterCard")),
                    map("Name", "MyFathoora", "Enable", "1", "Amount", "0"));
            return StandInServer.response("1", "FlightResult", StandInServer.GSON.toJson(result), "PaymentGatewayCharges", StandInServer.GSON.toJson(charges));
        };
        server.on("/api/RoundTripDetail", detail);
        server.on("/api/OneWayDetail", detail);
        server.on("/api/MultiCityDetail", detail);

        // Coupons for every booking screen (flights, hotels, transfers all send Type "RoundTrip"):
        // the flight screens read the amount under FlightResult, the others under message. The
        // amount is in the currency of the search, and is kept with the fare, or in APPLIED.
        server.on("/api/ApplyCode", call -> {
            for (Map<String, String> coupon : coupons(currency(call.get("SearchID")))) {
                if (coupon.get("Code").equalsIgnoreCase(call.get("CouponCode").trim())) {
                    long off = cents(coupon.get("Amount"), 1);
                    Fare fare = FARES.get(call.get("SearchID"));
                    if (fare != null) {
                        fare.coupon = off;
                    } else {
                        APPLIED.put(call.get("SearchID") + " " + call.get("Row"), off);
                    }
                    return StandInServer.response("1", "FlightResult", money(off), "message", money(off));
                }
            }
            String refused = "Invalid coupon code";
            return StandInServer.response("0", "FlightResult", refused, "message", refused);
        });

        // Keeps the booking of a fare: the travellers must be the fare's, each with a name and a
        // passport; the price to pay is the fare's, less its coupon, plus the gateway's charge where
        // the screen sends one.
        server.on("/api/ProvisionOneWay", call -> {
            Fare fare = FARES.get(call.get("Session"));
            if (fare == null) {
                return StandInServer.response("0", "message", "This fare is no longer available, please search again");
            }
            Map<String, String>[] passengers = StandInServer.GSON.fromJson(call.get("PassangerDetail"), Map[].class);
            int count = fare.travellers[0] + fare.travellers[1] + fare.travellers[2];
            boolean complete = passengers != null && passengers.length == count;
            for (int i = 0; complete && i < passengers.length; i++) {
                for (String field : List.of("StrFirstName", "StrLastName", "StrDob", "StrPassportNumber", "StrExpiryDate", "StrNationality")) {
                    complete &= passengers[i].get(field) != null && !passengers[i].get(field).isEmpty();
                }
            }
            if (!complete) {
                return StandInServer.response("0", "message", "Please give the details of all " + count + " travellers");
            }
            if (!call.get("Email").contains("@") || call.get("Phone").isEmpty()) {
                return StandInServer.response("0", "message", "Please give a contact email and phone number");
            }
            Map<String, String> prices = prices(fare, call.get("Currency"));
            long pay = cents(prices.get(prices.get("DiscountedPrice").equals("0") ? "Price" : "DiscountedPrice"), 1)
                    - fare.coupon + (call.get("PaymentGatewayCharges").isEmpty() ? 0 : charge(call.get("Gateway")) * 100L);
            StandInServer.Booking booking = server.book("Flight", call.get("UserID"), money(pay), call.form);
            return StandInServer.response("1", "message", booking.id, "PriceToPay", booking.amount);
        });

        server.on("/api/KnetRoundWay", call -> {
            StandInServer.Booking booking = server.booking(call.get("BookingID"));
            if (booking == null || !booking.type.equals("Flight")) {
                return StandInServer.response("0", "message", "Booking not found");
            }
            if (!call.get("Amount").matches("[0-9.]+") || new BigDecimal(call.get("Amount")).compareTo(new BigDecimal(booking.amount)) != 0) {
                return StandInServer.response("0", "message", "The amount is not the booking's");
            }
            return StandInServer.response("1", "message", PaymentApi.knetPageUrl(booking));
        });

        // The fare rules pages (Activity_Info's tab and Activity_FareRules): per flight, its
        // refund and change rules and the baggage of the fare's class.
        StandInServer.Route rules = call -> {
            Fare fare = FARES.get(call.query.getOrDefault("Session", ""));
            boolean ar = "ar".equals(call.query.get("Lang"));
            StringBuilder html = new StringBuilder("<html><body><h3>" + (ar ? "شروط الأجرة" : "Fare rules") + "</h3>");
            if (fare == null) {
                return StandInServer.Reply.html(html + "<p>" + (ar ? "لا تتوفر شروط لهذه الأجرة" : "No fare rules are available for this fare.") + "</p></body></html>");
            }
            for (int i = 0; i < fare.flights.size(); i++) {
                Flight f = fare.flights.get(i);
                boolean refundable = f.Refund.equals("Refundable");
                html.append("<h4>").append(f.Legs.get(0).From).append(" - ").append(f.Legs.get(f.Legs.size() - 1).To).append(", ")
                        .append(fare.dates.get(i).format(SHOW)).append(", ").append(airlineName(f.Airline, "en")).append("</h4><ul>")
                        .append("<li>Cancellation: ").append(refundable ? "refundable, a fee of " + money(cents(10, fare.currency)) + " " + fare.currency : "non refundable").append("</li>")
                        .append("<li>Date change: a fee of ").append(money(cents(refundable ? 5 : 15, fare.currency))).append(" ").append(fare.currency).append("</li>")
                        .append("<li>Baggage: ").append(BAGGAGE.getOrDefault(fare.cabin, "30 KG")).append(" per adult or child, 10 KG per infant</li></ul>");
            }
            return StandInServer.Reply.html(html.append("</body></html>").toString());
        };
        for (String kind : List.of("RoundTrip", "OneWay", "MultiCity")) {
            server.on("/api/" + kind + "FareRules", rules);
        }
    }

    /** Why a search is refused, or null. */
    static String refuse(String from, String to, String date, int[] people) {
        if (airport(from) == null || airport(to) == null) {
            return "Please choose the departure and destination airports";
        }
        if (from.equals(to)) {
            return "The destination must differ from the departure";
        }
        if (!date.matches("\\d{4}-\\d\\d-\\d\\d")) {
            return "Please choose a date";
        }
        if (people[0] < 1 || people[2] > people[0] || people[0] + people[1] + people[2] > 9) {
            return "From 1 to 9 travellers, with at least one adult per infant";
        }
        return null;
    }

    /** The flights from-to on the date in the class with seats for the travellers (infants sit on a lap). */
    static List<Flight> search(String from, String to, LocalDate date, String cabin, int[] people, boolean direct, List<String> airlines) {
        List<Flight> found = new ArrayList<>();
        for (Flight f : StandInServer.data("flights/flights.json", Flight[].class)) {
            boolean route = f.Legs.get(0).From.equals(from) && f.Legs.get(f.Legs.size() - 1).To.equals(to);
            boolean runs = !date.isBefore(LocalDate.now()) && (f.Days == null || f.Days.contains(date.getDayOfWeek().getValue()));
            boolean serves = CLASS_FACTOR.containsKey(cabin) && (f.Classes == null || f.Classes.contains(cabin));
            if (route && runs && serves && f.Seats >= people[0] + people[1] && (!direct || f.Legs.size() == 1)
                    && (airlines.isEmpty() || airlines.contains(f.Airline))) {
                found.add(f);
            }
        }
        return found;
    }

    static Fare fare(String kind, String cabin, String currency, String lang, int[] people, List<Flight> flights, List<LocalDate> dates) {
        Fare fare = new Fare();
        fare.id = kind.replaceAll("[a-z]", "") + NUMBERS.incrementAndGet();
        fare.kind = kind;
        fare.cabin = cabin;
        fare.currency = currency.isEmpty() ? "KWD" : currency;
        fare.lang = lang;
        fare.travellers = people;
        fare.flights = new ArrayList<>(flights);
        fare.dates = new ArrayList<>(dates);
        FARES.put(fare.id, fare);
        return fare;
    }

    static List<Fare> cheapestFirst(List<Fare> fares, int most) {
        List<Fare> sorted = new ArrayList<>(fares);
        sorted.sort(Comparator.comparingLong(f -> cents(prices(f, f.currency).get("Price"), 1)));
        return sorted.subList(0, Math.min(most, sorted.size()));
    }

    /** Price, DiscountedPrice ("0" when none) and TotalFares (per type: all its travellers' base and taxes). */
    static Map<String, String> prices(Fare fare, String currency) {
        long[] base = new long[3], taxes = new long[3];
        long price = 0, discounted = 0;
        boolean discount = false;
        for (Flight f : fare.flights) {
            long flight = 0;
            for (int t = 0; t < 3; t++) {
                double factor = CLASS_FACTOR.get(fare.cabin) * (t == 0 ? 1 : t == 1 ? 0.75 : 0.10);
                long b = cents(Double.parseDouble(f.Fare) * factor, currency) * fare.travellers[t];
                long x = t == 2 ? 0 : cents(Double.parseDouble(f.Tax), currency) * fare.travellers[t];
                base[t] += b;
                taxes[t] += x;
                flight += b + x;
            }
            price += flight;
            discounted += Math.round(flight * (100 - Double.parseDouble(f.Discount)) / 100);
            discount |= !f.Discount.equals("0");
        }
        // Beside the break-up's keys, what the baggage pages read: the first flight's route, the
        // baggage of the type in the fare's class and, for a multi-city fare, every flight's route.
        List<String> routes = new ArrayList<>();
        for (Flight f : fare.flights) {
            routes.add(f.Legs.get(0).From + " - " + f.Legs.get(f.Legs.size() - 1).To);
        }
        List<Leg> first = fare.flights.get(0).Legs;
        List<Map<String, String>> totals = new ArrayList<>();
        for (int t = 0; t < 3; t++) {
            if (fare.travellers[t] > 0) {
                Map<String, String> total = map("Type", TYPES[t], "BasePrice", money(base[t]), "Taxes", money(taxes[t]),
                        "From", first.get(0).From, "To", first.get(first.size() - 1).To,
                        "Baggage", baggage(fare.cabin, t));
                if (fare.kind.equals("MultiCity")) {
                    total.putAll(map("TotalTravellers", "" + (fare.travellers[0] + fare.travellers[1] + fare.travellers[2]),
                            "RoutesArray", StandInServer.GSON.toJson(routes)));
                }
                totals.add(total);
            }
        }
        return map("Price", money(price), "DiscountedPrice", discount ? money(discounted) : "0", "TotalFares", StandInServer.GSON.toJson(totals));
    }

    /** The result row's keys of one flight of the fare (prefix "Return" for the way back). */
    static Map<String, String> side(Fare fare, int i, String prefix) {
        Flight f = fare.flights.get(i);
        List<Map<String, String>> segments = segments(fare, i);
        Map<String, String> first = segments.get(0), last = segments.get(segments.size() - 1);
        Map<String, String> row = new LinkedHashMap<>();
        row.put(prefix + "Stops", "" + (f.Legs.size() - 1));
        row.put(prefix + "DeparureAirLineLogo", first.get("AirlineLogo"));
        row.put(prefix + "DepartureAirLineName", first.get("AirlineName"));
        row.put(prefix + "StartTime", first.get("OriginTime"));
        row.put(prefix + "ArrivalTime", last.get("DestinationTime"));
        row.put(prefix + (prefix.isEmpty() ? "FirstFlightTime" : "FlightTime"), first.get("FirstFlightTime"));
        row.put(prefix + "FlightNumber", first.get("FlightNumber"));
        row.put(prefix + "FlightItenery", StandInServer.GSON.toJson(segments));
        if (prefix.isEmpty()) {
            row.putAll(map("ID", fare.id, "Refund", f.Refund));
        }
        return row;
    }

    /** The segments of the fare's flight i, with the keys the result and booking screens read. */
    static List<Map<String, String>> segments(Fare fare, int i) {
        Flight f = fare.flights.get(i);
        List<LocalDateTime[]> times = new ArrayList<>();
        LocalDateTime at = fare.dates.get(i).atStartOfDay();
        for (Leg leg : f.Legs) {
            LocalDateTime dep = next(at, leg.Dep), arr = next(dep, leg.Arr);
            times.add(new LocalDateTime[]{dep, arr});
            at = arr;
        }
        String total = duration(times.get(0)[0], at);
        List<Map<String, String>> segments = new ArrayList<>();
        for (int k = 0; k < f.Legs.size(); k++) {
            Leg leg = f.Legs.get(k);
            Airport from = airport(leg.From), to = airport(leg.To);
            boolean ar = "ar".equals(fare.lang);
            List<Map<String, String>> baggage = new ArrayList<>();
            for (int t = 0; t < 3; t++) {
                if (fare.travellers[t] > 0) {
                    baggage.add(map("Type", TYPES[t], "Checkin", baggage(fare.cabin, t)));
                }
            }
            segments.add(map("Origin", leg.From, "Destination", leg.To,
                    "OriginAirportName", ar ? from.NameAr : from.Name, "DestinationAirportName", ar ? to.NameAr : to.Name,
                    "DepartureCity", ar ? from.CityAr : from.City, "ArrivalCity", ar ? to.CityAr : to.City,
                    "OriginTime", leg.Dep, "DestinationTime", leg.Arr,
                    "OriginDate", times.get(k)[0].format(SHOW), "DestinationDate", times.get(k)[1].format(SHOW),
                    "FlightTime", duration(times.get(k)[0], times.get(k)[1]),
                    "LayourFlightTime", k + 1 < f.Legs.size() ? duration(times.get(k)[1], times.get(k + 1)[0]) : "",
                    "AirlineCode", f.Airline, "AirlineName", airlineName(f.Airline, fare.lang), "FlightNumber", leg.No,
                    "AirlineLogo", "https://img.example/img/airline_" + f.Airline + ".png",
                    "Baggage", StandInServer.GSON.toJson(baggage), "FirstFlightTime", total, "Stops", "" + (f.Legs.size() - 1)));
        }
        return segments;
    }

    static LocalDateTime next(LocalDateTime after, String time) {
        LocalDateTime at = after.toLocalDate().atTime(LocalTime.parse(time));
        return at.isBefore(after) ? at.plusDays(1) : at;
    }

    static String duration(LocalDateTime from, LocalDateTime to) {
        long minutes = Duration.between(from, to).toMinutes();
        return minutes / 60 + "h " + minutes % 60 + "m";
    }

    static int[] travellers(String adult, String child, String infant) {
        try {
            return new int[]{Integer.parseInt(adult), Integer.parseInt(child), Integer.parseInt(infant)};
        } catch (NumberFormatException e) {
            return new int[]{0, 0, 0};
        }
    }

    static List<String> codes(String json) {
        String[] codes = json.isEmpty() ? null : StandInServer.GSON.fromJson(json, String[].class);
        return codes == null ? List.of() : Arrays.asList(codes);
    }

    static List<Airport> airports() {
        return Arrays.asList(StandInServer.data("flights/airports.json", Airport[].class));
    }

    static Airport airport(String code) {
        for (Airport a : airports()) {
            if (a.Code.equals(code)) {
                return a;
            }
        }
        return null;
    }

    static String airlineName(String code, String lang) {
        for (Map<String, String> a : StandInServer.data("airlines.json", Map[].class)) {
            if (a.get("Code").equals(code)) {
                return "ar".equals(lang) ? a.get("NameAr") : a.get("Name");
            }
        }
        return code;
    }

    /** The coupons of coupons.json, each with its amount in the currency. */
    static List<Map<String, String>> coupons(String currency) {
        List<Map<String, String>> coupons = new ArrayList<>();
        for (Map<String, String> c : StandInServer.data("coupons.json", Map[].class)) {
            coupons.add(map("Code", c.get("Code"), "Description", c.get("Description"),
                    "Amount", money(cents(Double.parseDouble(c.get("Amount")), currency))));
        }
        return coupons;
    }

    /** The currency of a search: a flight fare's, a hotel row's or a transfer search's; else KWD. */
    static String currency(String searchId) {
        Fare fare = FARES.get(searchId);
        HotelApi.Row row = HotelApi.ROWS.get(searchId);
        Map<String, String> transfer = ActivitySportTransferApi.SEARCHES.get(searchId);
        return fare != null ? fare.currency : row != null ? row.search.currency : transfer != null ? transfer.get("currency") : "KWD";
    }

    /** The coupon ApplyCode accepted for this row of a hotel or transfer search, in hundredths of its currency, or 0. */
    static long applied(String searchId, String row) {
        return APPLIED.getOrDefault(searchId + " " + row, 0L);
    }

    /** The gateway's charge, in whole units of the currency (the app reads it as an int). */
    static int charge(String gateway) {
        return gateway.equals("MasterCard") ? 1 : 0;
    }

    /** A KWD amount in hundredths of the currency, at the rate of currencies.json. */
    static long cents(double kwd, String currency) {
        return Math.round(kwd * HotelApi.rate(currency) * 100);
    }

    /** A money string ("12.50") in hundredths, times a factor. */
    static long cents(String money, int factor) {
        return new BigDecimal(money).movePointRight(2).longValue() * factor;
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** The check-in baggage of a traveller type (an infant's is 10 KG) in the class. */
    static String baggage(String cabin, int type) {
        return type == 2 ? "10 KG" : BAGGAGE.getOrDefault(cabin, "30 KG");
    }

    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

package com.cynedor.standin;

import static com.cynedor.standin.FlightApi.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity, sports and transfer endpoints, from stubs/data/ast. Prices there are in KWD and
 * are converted with the rates of currencies.json into the asked currency.
 */
class ActivitySportTransferApi {

    static class City {
        String id, text, textAr, value, valueAr, Country, CountryAr, Code;
        double Factor;
    }

    static class Ticket {
        String Name, Provider, DurationBase, DurationValue, Price, Comments, Section, MaxQty, NonPlastic, ImmediateConf;
        List<String> Questions;
        List<Map<String, String>> OperationDates;
    }

    static class Activity {
        String ID, City, Name, Price, DiscountPrice, Description;
        int MinAge;
        List<String> Features, OperativeDays;
        List<Ticket> Tickets;
    }

    static class Activities {
        List<City> cities;
        List<Activity> activities;
    }

    static class Event {
        String ID, City, Time, Tournament, SportsName, Name, Vanue, Address, Lat, Lon;
        List<String> Teams;
        int Days;
        List<Ticket> Tickets;
    }

    static class Sports {
        List<City> teams, cities;
        List<Map<String, String>> shipping;
        List<Event> events;
    }

    static class Place {
        String id, value, City, Type;
    }

    static class Vehicle {
        String ID, Name, CarType, Price, Discount, Description;
        int Seats;
    }

    static class Transfers {
        List<City> cities;
        List<Place> places;
        List<Vehicle> vehicles;
        String cancelPolicy;
    }

    /** The transfer searches made so far, by their Session id: the search's form fields. */
    static final Map<String, Map<String, String>> SEARCHES = new ConcurrentHashMap<>();
    private static final AtomicInteger SEARCH_NUMBERS = new AtomicInteger(500);

    static void register(StandInServer server) {
        Activities ac = StandInServer.data("ast/activities.json", Activities.class);
        Sports sp = StandInServer.data("ast/sports.json", Sports.class);
        Transfers tr = StandInServer.data("ast/transfers.json", Transfers.class);

        // ---- Activities ----
        // GetActivityCity: the cities whose name or country contains the typed text.
        server.on("/api/GetActivityCity", call -> {
            boolean ar = call.get("language").equals("ar");
            List<Map<String, String>> rows = new ArrayList<>();
            for (City c : ac.cities) {
                if (matches(call.get("city"), c.text, c.textAr, c.Country)) {
                    rows.add(map("id", c.id, "text", ar ? c.textAr : c.text, "Country", ar ? c.CountryAr : c.Country, "Code", c.Code));
                }
            }
            return StandInServer.response("1", "message", rows);
        });

        // GetActivityResult: the city's activities open to every traveller's age on a date from
        // today on, cheapest first (the screen takes its price bounds from the first and last).
        server.on("/api/GetActivityResult", call -> {
            Double rate = StandInServer.rate(call.get("Currency"));
            LocalDate date = date(call.get("DateFrom"));
            if (rate == null || date == null || date.isBefore(LocalDate.now())) {
                return StandInServer.response("0", "Message", "Please choose a date from today on.");
            }
            int youngest = 200;
            for (String age : StandInServer.GSON.fromJson(call.get("Ages"), String[].class)) {
                youngest = Math.min(youngest, Integer.parseInt(age));
            }
            List<Activity> found = new ArrayList<>();
            for (Activity a : ac.activities) {
                if (a.City.equals(call.get("CityID")) && a.MinAge <= youngest) {
                    found.add(a);
                }
            }
            if (found.isEmpty()) {
                return StandInServer.response("0", "Message", "No activities found for this city and travellers.");
            }
            found.sort(Comparator.comparingDouble(a -> Double.parseDouble(a.Price)));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Activity a : found) {
                rows.add(map("ID", a.ID, "Name", a.Name, "Image", "https://img.example/img/activities/" + a.ID + ".jpg",
                        "Price", money(a.Price, rate), "Description", a.Description,
                        "DiscountPrice", a.DiscountPrice.equals("0") ? "0" : money(a.DiscountPrice, rate)));
            }
            return StandInServer.response("1", "MinimumPrice", rows.get(0).get("Price"),
                    "MaximumPrice", rows.get(rows.size() - 1).get("Price"), "Activity", rows);
        });

        // ActivityDetail: features, operating days and the tickets with their price and questions.
        server.on("/api/ActivityDetail", call -> {
            Activity a = activity(ac, call.get("ID"));
            Double rate = StandInServer.rate(call.get("Currency"));
            if (a == null || rate == null) {
                return StandInServer.response("0", "Message", "This activity is no longer available.");
            }
            List<Map<String, Object>> tickets = new ArrayList<>();
            for (Ticket t : a.Tickets) {
                List<Map<String, String>> questions = new ArrayList<>();
                for (String q : t.Questions) {
                    questions.add(map("text", q));
                }
                Map<String, Object> ticket = new LinkedHashMap<>();
                ticket.put("Name", t.Name);
                ticket.put("Provider", t.Provider);
                ticket.put("DurationBase", t.DurationBase);
                ticket.put("DurationValue", t.DurationValue);
                ticket.put("TotalPriceConverted", money(t.Price, rate));
                ticket.put("Comments", t.Comments);
                ticket.put("Questions", questions);
                ticket.put("OperationDates", t.OperationDates);
                tickets.add(ticket);
            }
            return StandInServer.response("1", "Features", a.Features, "OperativeDays", a.OperativeDays, "Tickets", tickets);
        });

        // ProvisionActivities: keeps the booking at the ticket's price once every question is
        // answered and a payment method is chosen.
        server.on("/api/ProvisionActivities", call -> {
            Activity a = activity(ac, call.get("ID"));
            Double rate = StandInServer.rate(call.get("Currency"));
            int index = number(call.get("TicketNo"));
            if (a == null || rate == null || index < 0 || index >= a.Tickets.size()) {
                return StandInServer.response("0", "message", "This activity is no longer available.");
            }
            Ticket t = a.Tickets.get(index);
            String[] answers = StandInServer.GSON.fromJson(call.get("AnswerArray"), String[].class);
            for (int i = 0; i < t.Questions.size(); i++) {
                if (answers == null || i >= answers.length || answers[i].trim().isEmpty()) {
                    return StandInServer.response("0", "message", "Please answer: " + t.Questions.get(i));
                }
            }
            return provision(server, "Activity", call, money(t.Price, rate));
        });

        server.on("/api/KnetActivities", call -> knet(server, call, "Activity"));

        // ---- Sports ----
        server.on("/api/GetSportsTeam", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (City c : sp.teams) {
                if (matches(call.get("Text"), c.text)) {
                    rows.add(map("id", c.id, "text", c.text));
                }
            }
            return StandInServer.response("1", "message", rows);
        });

        server.on("/api/GetSportsCity", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (City c : sp.cities) {
                if (matches(call.get("Text"), c.text, c.Country)) {
                    rows.add(map("id", c.id, "text", c.text, "Country", c.Country, "Code", c.Code));
                }
            }
            return StandInServer.response("1", "message", rows);
        });

        // GetSportsResult: the events of the team and/or in the city between the two dates,
        // cheapest first; an event's price is its cheapest ticket.
        server.on("/api/GetSportsResult", call -> {
            Double rate = StandInServer.rate(call.get("Currency"));
            LocalDate from = date(call.get("StartDate")), to = date(call.get("EndDate"));
            String team = call.get("Team"), city = call.get("CityID");
            if (rate == null || from == null || to == null || (team.isEmpty() && city.isEmpty())) {
                return StandInServer.response("0", "message", "Choose a team or a location and the dates.");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Event e : sp.events) {
                LocalDate day = LocalDate.now().plusDays(e.Days);
                if ((team.isEmpty() || e.Teams.contains(team)) && (city.isEmpty() || e.City.equals(city))
                        && !day.isBefore(from) && !day.isAfter(to)) {
                    rows.add(event(e, day, sp.shipping, rate));
                }
            }
            if (rows.isEmpty()) {
                return StandInServer.response("0", "message", "No events found.");
            }
            rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.get("Price"))));
            return StandInServer.response("1", "LowestPrice", rows.get(0).get("Price"),
                    "HieightPrice", rows.get(rows.size() - 1).get("Price"), "Data", rows);
        });

        // ProvisionSports: quantity x ticket price + shipping, for a ticket and shipping of the event.
        server.on("/api/ProvisionSports", call -> {
            Event e = null;
            for (Event each : sp.events) {
                e = each.ID.equals(call.get("SportsID")) ? each : e;
            }
            Double rate = StandInServer.rate(call.get("Currency"));
            int index = number(call.get("ticketID")), quantity = number(call.get("Qntity"));
            Map<String, String> shipping = null;
            for (Map<String, String> s : sp.shipping) {
                shipping = s.get("ID").equals(call.get("ShippindID")) ? s : shipping;
            }
            if (e == null || rate == null || index < 0 || index >= e.Tickets.size()) {
                return StandInServer.response("0", "message", "This event is no longer available.");
            }
            Ticket t = e.Tickets.get(index);
            if (quantity < 1 || quantity > Integer.parseInt(t.MaxQty) || shipping == null) {
                return StandInServer.response("0", "message", "Please choose up to " + t.MaxQty + " tickets and a delivery.");
            }
            double total = quantity * Double.parseDouble(money(t.Price, rate)) + Double.parseDouble(money(shipping.get("Amount"), rate));
            return provision(server, "Sports", call, money(String.valueOf(total), 1.0));
        });

        server.on("/api/KnetSports", call -> knet(server, call, "Sports"));

        // ---- Transfers ----
        // TransferCity (Hotels/Activity_SearchCity called from the transfer form).
        server.on("/api/TransferCity", call -> {
            boolean ar = call.get("lang").equals("ar");
            List<Map<String, String>> rows = new ArrayList<>();
            for (City c : tr.cities) {
                if (matches(call.get("term"), c.value, c.valueAr, c.Country)) {
                    rows.add(map("value", ar ? c.valueAr : c.value, "id", c.id, "Type", "City", "Country", c.Country));
                }
            }
            return StandInServer.response("1", "message", rows);
        });

        server.on("/api/LocationAirports", call -> StandInServer.response("1", "message", places(tr, call.get("CityID"), "A")));
        server.on("/api/LocationHotels", call -> StandInServer.response("1", "message", places(tr, call.get("CityID"), "H")));

        // SearchTransfers: the cars that seat every traveller between two places of the city, on a
        // date from today on, cheapest first. Each search gets a Session the booking refers to.
        server.on("/api/SearchTransfers", call -> {
            City city = null;
            for (City c : tr.cities) {
                city = c.id.equals(call.get("CityID")) ? c : city;
            }
            Place from = place(tr, call.get("CityID"), call.get("pickupLocation"), call.get("PickupValue"));
            Place to = place(tr, call.get("CityID"), call.get("dropoffLocation"), call.get("DropOffValue"));
            Double rate = StandInServer.rate(call.get("currency"));
            LocalDate date = date(call.get("pickupDate"));
            if (city == null || from == null || to == null || from == to || rate == null || date == null || date.isBefore(LocalDate.now())) {
                return StandInServer.response("0", "message", "Choose two places of the city and a date from today on.");
            }
            int travellers = number(call.get("madult")) + number(call.get("mchildren")) + number(call.get("minfant"));
            String session = "TRS" + SEARCH_NUMBERS.incrementAndGet();
            SEARCHES.put(session, new LinkedHashMap<>(call.form));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Vehicle v : tr.vehicles) {
                if (v.Seats < travellers) {
                    continue;
                }
                Map<String, String> r = map("Session", session, "ID", v.ID, "From", from.value, "FromCode", from.id,
                        "TransferTo", to.value, "TransferToCode", to.id, "TotalPrice", money(v.Price, rate * city.Factor),
                        "TransferItemDesp", v.Description, "RateKey", session + "-" + v.ID,
                        "Image", "http://img.example/img/transfers/" + v.CarType + ".png", "Name", v.Name,
                        "MaximumPassng", String.valueOf(v.Seats), "TravelDate", call.get("pickupDate"), "TravelTime", call.get("pickupTime"),
                        "TotalAdult", call.get("madult"), "TotalChild", call.get("mchildren"), "TotalInfant", call.get("minfant"),
                        "PickUpLocation", from.Type, "DropOffLocation", to.Type, "CancelPolicy", tr.cancelPolicy,
                        "DiscountedPrice", v.Discount.equals("0") ? "0" : money(v.Discount, rate * city.Factor), "CarType", v.CarType);
                rows.add(r);
            }
            if (rows.isEmpty()) {
                return StandInServer.response("0", "message", "No car seats " + travellers + " travellers.");
            }
            rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.get("TotalPrice"))));
            return StandInServer.response("1", "Transfer", rows);
        });

        // TransferPolicies: the airlines for the flight numbers and the coupons of a search's car.
        server.on("/api/TransferPolicies", call -> {
            Double rate = StandInServer.rate(call.get("Currency"));
            if (vehicle(tr, call.get("SearchID"), call.get("Row")) == null || rate == null) {
                return StandInServer.response("0", "message", "Your search has expired; please search again.");
            }
            boolean ar = call.get("Lang").equals("ar");
            List<Map<String, String>> airlines = new ArrayList<>();
            for (Map<String, String> a : StandInServer.data("airlines.json", Map[].class)) {
                airlines.add(map("id", a.get("Code"), "value", ar ? a.get("NameAr") : a.get("Name")));
            }
            return StandInServer.response("1", "Airline", airlines, "message", FlightApi.coupons(call.get("Currency")));
        });

        // ProvisionTransfer: the car's price (less the coupon ApplyCode accepted for the car of this
        // search), once the flight numbers of airport ends are given.
        server.on("/api/ProvisionTransfer", call -> {
            String session = call.get("Session");
            Vehicle v = vehicle(tr, session, call.get("Index"));
            Double rate = StandInServer.rate(call.get("Currency"));
            if (v == null || rate == null) {
                return StandInServer.response("0", "message", "Your search has expired; please search again.");
            }
            Map<String, String> search = SEARCHES.get(session);
            if ((search.get("pickupLocation").equals("A") && !call.get("PickupFlightNumber").matches(".*\\d.*"))
                    || (search.get("dropoffLocation").equals("A") && !call.get("DropOffFlightNumber").matches(".*\\d.*"))) {
                return StandInServer.response("0", "message", "Please enter the flight number.");
            }
            double factor = 1.0;
            for (City c : tr.cities) {
                factor = c.id.equals(search.get("CityID")) ? c.Factor : factor;
            }
            double price = Double.parseDouble(money(v.Discount.equals("0") ? v.Price : v.Discount, rate * factor));
            price -= FlightApi.applied(session, v.ID) / 100.0;
            return provision(server, "Transfer", call, money(String.valueOf(Math.max(price, 0)), 1.0));
        });

        server.on("/api/KnetTransfer", call -> knet(server, call, "Transfer"));
    }

    /** Keeps the booking and answers its id and the amount to pay; a payment method is needed. */
    private static StandInServer.Reply provision(StandInServer server, String type, StandInServer.Call call, String amount) {
        if (call.get("Gateway").isEmpty()) {
            return StandInServer.response("0", "message", "Please choose a payment method.");
        }
        StandInServer.Booking booking = server.book(type, call.get("UserID"), amount, call.form);
        return StandInServer.response("1", "message", booking.id, "PriceToPay", booking.amount);
    }

    /** The KNET payment page of a booking of this type, for its own amount. */
    private static StandInServer.Reply knet(StandInServer server, StandInServer.Call call, String type) {
        StandInServer.Booking booking = server.booking(call.get("BookingID"));
        if (booking == null || !booking.type.equals(type) || !call.get("Amount").equals(booking.amount)) {
            return StandInServer.response("0", "message", "Unknown booking.");
        }
        return StandInServer.response("1", "message", PaymentApi.knetPageUrl(booking));
    }

    private static Map<String, String> event(Event e, LocalDate day, List<Map<String, String>> shipping, double rate) {
        List<Map<String, Object>> tickets = new ArrayList<>();
        List<Map<String, String>> ships = new ArrayList<>();
        for (Map<String, String> s : shipping) {
            ships.add(map("ID", s.get("ID"), "Name", s.get("Name"), "OriginalAmount", s.get("Amount"), "AmountConverted", money(s.get("Amount"), rate)));
        }
        double lowest = Double.MAX_VALUE;
        for (int i = 0; i < e.Tickets.size(); i++) {
            Ticket t = e.Tickets.get(i);
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("TicketID", e.ID + "-" + (i + 1));
            ticket.put("Section", t.Section);
            ticket.put("TotalPriceConverted", money(t.Price, rate));
            ticket.put("MaxQty", t.MaxQty);
            ticket.put("NonPlastic", t.NonPlastic);
            ticket.put("ImmediateConf", t.ImmediateConf);
            ticket.put("Shipping", ships);
            tickets.add(ticket);
            lowest = Math.min(lowest, Double.parseDouble(money(t.Price, rate)));
        }
        Map<String, Object> sport = new LinkedHashMap<>();
        sport.put("Tournament", e.Tournament);
        sport.put("SportsName", e.SportsName);
        sport.put("Name", e.Name);
        sport.put("Vanue", e.Vanue);
        sport.put("ShowAmount", money(String.valueOf(lowest), 1.0));
        sport.put("Date", day.toString());
        sport.put("Time", e.Time);
        sport.put("Lat", e.Lat);
        sport.put("Lon", e.Lon);
        sport.put("Image", "https://img.example/img/sports/" + e.ID + ".jpg");
        sport.put("Address", e.Address);
        sport.put("Tickets", tickets);
        return map("ID", e.ID, "Name", e.Name, "Sport", StandInServer.GSON.toJson(sport),
                "Price", money(String.valueOf(lowest), 1.0), "DiscountedPrice", "0");
    }

    private static Activity activity(Activities ac, String id) {
        for (Activity a : ac.activities) {
            if (a.ID.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static List<Map<String, String>> places(Transfers tr, String city, String type) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Place p : tr.places) {
            if (p.City.equals(city) && p.Type.equals(type)) {
                rows.add(map("id", p.id, "value", p.value));
            }
        }
        return rows;
    }

    private static Place place(Transfers tr, String city, String type, String id) {
        for (Place p : tr.places) {
            if (p.City.equals(city) && p.Type.equals(type) && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The car of a search (its Session) that seats its travellers, or null. */
    private static Vehicle vehicle(Transfers tr, String session, String id) {
        Map<String, String> search = SEARCHES.get(session);
        for (Vehicle v : tr.vehicles) {
            if (search != null && v.ID.equals(id) && v.Seats >= number(search.get("madult"))
                    + number(search.get("mchildren")) + number(search.get("minfant"))) {
                return v;
            }
        }
        return null;
    }

    /** A KWD amount in the currency of this rate, with at most two decimals: "82.88", "15". */
    private static String money(String kwd, double rate) {
        String text = String.format(Locale.ROOT, "%.2f", Double.parseDouble(kwd) * rate);
        return text.replaceFirst("\\.?0+$", "");
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean matches(String typed, String... names) {
        for (String name : names) {
            if (name != null && !typed.isEmpty() && name.toLowerCase(Locale.ROOT).contains(typed.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}

package com.cynedor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The car rental and cruise endpoints, answered from stubs/data/carcruise. Prices in the data are
 * in KWD; replies give them in the asked Currency (the rates of currencies.json), and a booking
 * keeps the amount to pay in KWD, the currency the payment screens charge.
 */
class CarCruiseApi {

    /** What a car costs more, in KWD, when it is dropped off at another location than its pickup. */
    static final double ONE_WAY_FEE = 10;

    static void register(StandInServer server) {
        JsonObject cars = StandInServer.data("carcruise/cars.json", JsonObject.class);
        JsonObject sea = StandInServer.data("carcruise/cruises.json", JsonObject.class);

        // Cities whose name (in the asked language) or country code holds the typed text.
        server.on("/api/GetCarRentalCountry", call -> {
            String text = call.get("Text").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject city : list(cars, "cities")) {
                String name = call.get("Lang").equals("ar") ? s(city, "textAr") : s(city, "text");
                if (!text.isEmpty() && (name.toLowerCase(Locale.ROOT).contains(text)
                        || s(city, "text").toLowerCase(Locale.ROOT).contains(text) || s(city, "Code").equalsIgnoreCase(text))) {
                    rows.add(row("id", s(city, "id"), "text", name, "Code", s(city, "Code")));
                }
            }
            return rows.isEmpty() ? StandInServer.response("0", "message", "No city found")
                    : StandInServer.response("1", "message", StandInServer.GSON.toJson(rows));
        });

        // The pickup and drop-off locations of a city.
        server.on("/api/GetCarRentalLocation", call -> {
            JsonObject city = find(list(cars, "cities"), "id", call.get("ID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject place : city == null ? List.<JsonObject>of() : list(city, "locations")) {
                rows.add(row("id", s(place, "id"), "text", s(place, "text")));
            }
            return StandInServer.response(city == null ? "0" : "1", "message", StandInServer.GSON.toJson(rows));
        });

        // The city's cars for the rental days (at least one), priced in the asked currency.
        server.on("/api/GetCarRentalResult", call -> {
            JsonObject city = find(list(cars, "cities"), "id", call.get("CarRentalCityID"));
            JsonObject pickup = city == null ? null : find(list(city, "locations"), "id", call.get("PickupValue"));
            JsonObject dropOff = city == null ? null : find(list(city, "locations"), "id", call.get("DropOffValue"));
            Double rate = StandInServer.rate(call.get("Currency"));
            if (pickup == null || dropOff == null || rate == null) {
                return StandInServer.response("0", "message", "Choose a city, its locations and a currency");
            }
            long days = ChronoUnit.DAYS.between(LocalDate.parse(call.get("pickUpDate")), LocalDate.parse(call.get("dropOffDate")));
            if (days < 0) {
                return StandInServer.response("0", "message", "The drop-off date is before the pickup date");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            double low = Double.MAX_VALUE, high = 0;
            for (JsonObject car : list(cars, "cars")) {
                if (!s(car, "city").equals(s(city, "id"))) {
                    continue;
                }
                double price = (d(car, "PerDay") * Math.max(1, days) + (s(pickup, "id").equals(s(dropOff, "id")) ? 0 : ONE_WAY_FEE)) * rate;
                double discount = d(car, "Discount");
                JsonObject supplier = cars.getAsJsonObject("suppliers").getAsJsonObject(s(car, "Supplier"));
                Map<String, Object> offer = row("Suppplier", s(car, "Supplier"), "Inclusions", s(cars, "Inclusions"),
                        "FuelPolicy", s(cars, "FuelPolicy"), "ExcessPolicy", s(cars, "ExcessPolicy"),
                        "PhoneNo", s(supplier, "PhoneNo"), "Address", s(pickup, "text") + ", " + s(city, "text"),
                        "Hours", supplier.get("Hours"), "PickUpLat", s(pickup, "Lat"), "PickUpLon", s(pickup, "Lon"),
                        "Terms", cars.get("Terms"));
                Map<String, Object> data = row("Name", s(car, "Name"), "Door", s(car, "Door"), "Luggages", s(car, "Luggages"),
                        "Passenger", s(car, "Passenger"), "Automatic", s(car, "Automatic"), "CarType", s(car, "CarType"),
                        "Image", "https://img.example/img/car_" + s(car, "ID") + ".png", "CityName", s(city, "text"),
                        "Supplier", offer);
                rows.add(row("ID", s(car, "ID"), "Price", money(price),
                        "DiscountedPrice", discount > 0 ? money(price * (1 - discount / 100)) : "0", "Data", data));
                low = Math.min(low, price);
                high = Math.max(high, price);
            }
            return rows.isEmpty() ? StandInServer.response("0", "message", "No cars available")
                    : StandInServer.response("1", "HieightPrice", money(high), "LowestPrice", money(low), "Data", rows);
        });

        // Keeps the booking of an offer; the amount to pay is the (discounted) price, in KWD.
        server.on("/api/ProvisionCarRental", call -> {
            Double rate = StandInServer.rate(call.get("Currency"));
            if (find(list(cars, "cars"), "ID", call.get("ID")) == null || rate == null) {
                return StandInServer.response("0", "message", "This offer is no longer available");
            }
            if (call.get("Email").isEmpty() || call.get("Phone").isEmpty()) {
                return StandInServer.response("0", "message", "Email and phone are required");
            }
            String price = call.get("DiscountedPrice").equals("0") ? call.get("Price") : call.get("DiscountedPrice");
            return provision(server, "Car Rental", call, Double.parseDouble(price) / rate);
        });
        server.on("/api/KnetCarRental", call -> knet(server, "Car Rental", call));

        // The search lists, each led by its "any" entry (code "0"); dates are the cruises' months.
        server.on("/api/GetCruiseBasicData", call -> {
            boolean ar = call.get("Lang").equals("ar");
            TreeMap<String, String> months = new TreeMap<>();
            for (JsonObject cruise : list(sea, "cruises")) {
                LocalDate date = LocalDate.parse(s(cruise, "Date"));
                months.put(date.toString().substring(0, 7), date.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)));
            }
            List<Map<String, Object>> dates = new ArrayList<>();
            dates.add(row("Code", "0", "Name", ar ? "كل التواريخ" : "All Dates"));
            months.forEach((code, name) -> dates.add(row("Code", code, "Name", name)));
            return StandInServer.response("1", "Continents", codes(sea, "Continents", ar ? "كل الوجهات" : "All Destinations", null),
                    "CruiseLines", codes(sea, "CruiseLines", ar ? "كل الخطوط" : "All Cruise Lines", null),
                    "Dates", dates, "Ships", codes(sea, "Ships", ar ? "كل السفن" : "All Ships", null));
        });

        // The ports of a continent ("0": every port).
        server.on("/api/GetCruisePorts", call -> {
            String continent = call.get("Continents");
            if (!continent.equals("0") && find(list(sea, "Continents"), "Code", continent) == null) {
                return StandInServer.response("0", "message", "Unknown destination");
            }
            return StandInServer.response("1", "Ports", codes(sea, "Ports",
                    call.get("Lang").equals("ar") ? "كل الموانئ" : "All Ports", continent.equals("0") ? null : continent));
        });

        // Cruises matching every chosen code ("0": any) with berths for the travellers, cheapest
        // first (the result screen starts sorted cheapest first); Price is the cheapest room.
        server.on("/api/GetCruiseResults", call -> {
            Double rate = StandInServer.rate(call.get("Currency"));
            int travellers = Integer.parseInt(call.get("CruiseAdult")) + Integer.parseInt(call.get("CruiseChild"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject cruise : list(sea, "cruises")) {
                JsonObject ship = find(list(sea, "Ships"), "Code", s(cruise, "Ship"));
                if (rate == null || !any(call.get("CruiseContinents"), s(cruise, "Continent")) || !any(call.get("CruisePort"), s(cruise, "Port"))
                        || !any(call.get("CruiseDate"), s(cruise, "Date").substring(0, 7)) || !any(call.get("CruiseLines"), s(ship, "Line"))
                        || !any(call.get("ShipID"), s(ship, "Code")) || d(cruise, "Berths") < travellers || travellers < 1) {
                    continue;
                }
                double from = Double.MAX_VALUE;
                for (JsonObject room : list(cruise, "rooms")) {
                    from = Math.min(from, d(room, "Price") * rate);
                }
                rows.add(row("ID", s(cruise, "ID"), "Price", money(from), "PackageName", s(cruise, "PackageName"),
                        "DepartureCity", s(find(list(sea, "Ports"), "Code", s(cruise, "Port")), "Name"),
                        "ShipName", s(ship, "Name"), "Date", s(cruise, "Date"),
                        "ShipLogo", "https://img.example/img/line_" + s(ship, "Line") + ".png",
                        "CruiseImage", "https://img.example/img/cruise_" + s(cruise, "ID") + ".png"));
            }
            if (rows.isEmpty()) {
                return StandInServer.response("0", "Message", "No cruises found");
            }
            rows.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("Price")), Double.parseDouble((String) b.get("Price"))));
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(rows),
                    "StartPrice", rows.get(0).get("Price"), "EndPrice", rows.get(rows.size() - 1).get("Price"));
        });

        // The ports of call, day by day; a day at sea has no image.
        server.on("/api/GetCruiseItinerary", call -> {
            JsonObject cruise = find(list(sea, "cruises"), "ID", call.get("ID"));
            if (cruise == null) {
                return StandInServer.response("0", "Message", "Unknown cruise");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject stop : list(cruise, "itinerary")) {
                String name = s(stop, "Name");
                rows.add(row("Image", name.equals("At Sea") ? "" : "https://img.example/img/port_" + name.replace(' ', '_') + ".png",
                        "Name", name, "Date", LocalDate.parse(s(cruise, "Date")).plusDays((long) d(stop, "Day")).toString(),
                        "ArrivalTime", s(stop, "Arrival"), "DepartureTime", s(stop, "Departure")));
            }
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(rows));
        });

        // The cruise's room classes, priced per cabin in the asked currency.
        server.on("/api/GetCruiseRooms", call -> {
            JsonObject cruise = find(list(sea, "cruises"), "ID", call.get("ID"));
            Double rate = StandInServer.rate(call.get("Currency"));
            if (cruise == null || rate == null) {
                return StandInServer.response("0", "Message", "Unknown cruise");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject room : list(cruise, "rooms")) {
                rows.add(row("Name", s(room, "Name"), "Price", money(d(room, "Price") * rate), "Image", s(room, "Image")));
            }
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(rows));
        });

        // The free cabins of the room class at RoomNo (its index), the ship's decks and dining.
        server.on("/api/GetCruiseCabins", call -> {
            JsonObject room = room(sea, call.get("ID"), call.get("RoomNo"));
            if (room == null) {
                return StandInServer.response("0", "message", "Unknown room");
            }
            JsonObject cruise = find(list(sea, "cruises"), "ID", call.get("ID"));
            List<Map<String, Object>> cabins = new ArrayList<>();
            for (JsonElement cabin : room.getAsJsonArray("Cabins")) {
                cabins.add(row("CabinNo", cabin.getAsString(), "DeckNo", s(room, "Deck")));
            }
            List<Map<String, Object>> decks = new ArrayList<>();
            for (JsonObject each : list(cruise, "rooms")) {
                decks.add(row("Name", "Deck " + s(each, "Deck"),
                        "Image", "https://img.example/img/deck_" + s(cruise, "Ship") + "_" + s(each, "Deck") + ".png"));
            }
            return StandInServer.response("1", "Cabins", cabins, "DeckImages", decks, "DiningList", sea.get("Dining"));
        });

        // Holds the chosen cabin and dining (row indexes) of a cruise.
        server.on("/api/GetCruiseCabinsHold", call -> {
            boolean known = find(list(sea, "cruises"), "ID", call.get("ID")) != null && call.get("CabinNo").matches("\\d+")
                    && call.get("DiningNo").matches("\\d+") && Integer.parseInt(call.get("DiningNo")) < sea.getAsJsonArray("Dining").size();
            return StandInServer.response(known ? "1" : "0", "message", known ? "Cabin held" : "Unknown cabin or dining");
        });

        // Keeps the booking when every traveller is named and Price is one of the cruise's rooms
        // in the asked currency; the amount to pay is that room's price in KWD.
        server.on("/api/ProvisionCruises", call -> {
            JsonObject cruise = find(list(sea, "cruises"), "ID", call.get("ID"));
            Double rate = StandInServer.rate(call.get("Currency"));
            JsonArray travellers = JsonParser.parseString(call.get("PassangerDetail").isEmpty() ? "[]" : call.get("PassangerDetail")).getAsJsonArray();
            boolean named = travellers.size() > 0;
            for (JsonElement traveller : travellers) {
                named &= !s(traveller.getAsJsonObject(), "FirstName").isEmpty() && !s(traveller.getAsJsonObject(), "LastName").isEmpty();
            }
            if (cruise == null || rate == null || !named || call.get("Email").isEmpty() || call.get("Phone").isEmpty()) {
                return StandInServer.response("0", "message", "Every traveller's name, the email and the phone are required");
            }
            for (JsonObject room : list(cruise, "rooms")) {
                if (money(d(room, "Price") * rate).equals(money(Double.parseDouble(call.get("Price"))))) {
                    return provision(server, "Cruise", call, d(room, "Price"));
                }
            }
            return StandInServer.response("0", "message", "The price of this cruise has changed");
        });
        server.on("/api/KnetCruises", call -> knet(server, "Cruise", call));
    }

    /** Keeps a booking of the amount (KWD) and answers its id and the amount to pay. */
    static StandInServer.Reply provision(StandInServer server, String type, StandInServer.Call call, double kwd) {
        String amount = String.format(Locale.ROOT, "%.3f", kwd);
        StandInServer.Booking booking = server.book(type, call.get("UserID"), amount, call.form);
        return StandInServer.response("1", "message", booking.id, "PriceToPay", amount);
    }

    /** The KNET page of a booking of this type, when the amount is the booking's. */
    static StandInServer.Reply knet(StandInServer server, String type, StandInServer.Call call) {
        StandInServer.Booking booking = server.booking(call.get("BookingID"));
        if (booking == null || !booking.type.equals(type) || !call.get("Amount").equals(booking.amount)) {
            return StandInServer.response("0", "message", "Unknown booking or amount");
        }
        return StandInServer.response("1", "message", PaymentApi.knetPageUrl(booking));
    }

    /** A code list led by its "any" entry; only the entries of the continent when one is given. */
    static List<Map<String, Object>> codes(JsonObject data, String key, String all, String continent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("Code", "0", "Name", all));
        for (JsonObject each : list(data, key)) {
            if (continent == null || s(each, "Continent").equals(continent)) {
                rows.add(row("Code", s(each, "Code"), "Name", s(each, "Name")));
            }
        }
        return rows;
    }

    static JsonObject room(JsonObject sea, String id, String index) {
        JsonObject cruise = find(list(sea, "cruises"), "ID", id);
        List<JsonObject> rooms = cruise == null ? List.of() : list(cruise, "rooms");
        return index.matches("\\d+") && Integer.parseInt(index) < rooms.size() ? rooms.get(Integer.parseInt(index)) : null;
    }

    /** Whether a chosen code lets the value through ("0" lets everything through). */
    static boolean any(String chosen, String value) {
        return chosen.equals("0") || chosen.equals(value);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static List<JsonObject> list(JsonObject data, String key) {
        return list(data.getAsJsonArray(key));
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        array.forEach(item -> items.add(item.getAsJsonObject()));
        return items;
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (s(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static String s(JsonObject item, String key) {
        return item == null || !item.has(key) ? "" : item.get(key).getAsString();
    }

    static double d(JsonObject item, String key) {
        return item.get(key).getAsDouble();
    }
}

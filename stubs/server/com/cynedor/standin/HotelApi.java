package com.cynedor.standin;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The hotel endpoints: city and hotel search, results, details, bookings. Data: stubs/data/hotels.
 * A search (HotelSearch, or HotelSingleDetail for one hotel) is kept under its SessionId; each of
 * its hotels gets a row number, the "ID" the app pages with and sends back as RowNo / RowCounter /
 * Row. Prices are per night in KWD in the data, times nights and rooms, in the asked currency.
 * Coupons are checked by the owner of /api/ApplyCode, FlightApi, against stubs/data/coupons.json
 * HotelPolicy offers.
 */
class HotelApi {

    static class Data {
        List<Map<String, String>> cities;
        List<Hotel> hotels;
        List<Map<String, String>> gateways;
    }

    static class Hotel {
        String ID, City, Name, Star, Address, Lat, Lon, Desp;
        int Photos;
        List<String> Amenities;
        Map<String, String> SubRating;
        List<Map<String, String>> Reviews;
        List<Room> Rooms;
    }

    static class Room {
        String ID, RoomName, RoomType, RoomCat, Meal, Cancel;
        int Max;
        double Night, Discount;
        List<String> Facilities;
    }

    /** One search: its stay, its guests per room, its currency and its result rows in list order. */
    static class Search {
        long nights;
        List<Integer> guests = new ArrayList<>();
        String currency;
        List<Row> rows = new ArrayList<>();
    }

    static class Row {
        final String id;
        final Search search;
        final Hotel hotel;

        Row(String id, Search search, Hotel hotel) {
            this.id = id;
            this.search = search;
            this.hotel = hotel;
        }

        /** The rooms that hold every room's guests, cheapest first. */
        List<Room> rooms() {
            List<Room> fit = new ArrayList<>();
            for (Room room : hotel.Rooms) {
                if (search.nights > 0 && search.guests.stream().allMatch(g -> g <= room.Max)) {
                    fit.add(room);
                }
            }
            fit.sort(Comparator.comparingDouble(this::pay));
            return fit;
        }

        double total(Room room) {
            return round(room.Night * search.nights * search.guests.size() * rate(search.currency));
        }

        /** "0" when the room has no discount, as the app reads it. */
        double discounted(Room room) {
            return room.Discount == 0 ? 0 : round(total(room) * (100 - room.Discount) / 100);
        }

        double pay(Room room) {
            return room.Discount == 0 ? total(room) : discounted(room);
        }

        double price() {
            List<Room> rooms = rooms();
            return rooms.isEmpty() ? 0 : pay(rooms.get(0));
        }
    }

    static final int PAGE = 3;
    static final Map<String, Search> SEARCHES = new ConcurrentHashMap<>();
    static final Map<String, Row> ROWS = new ConcurrentHashMap<>();
    static final AtomicInteger ROW_NUMBERS = new AtomicInteger(70000);

    static Data data() {
        return StandInServer.data("hotels/hotels.json", Data.class);
    }

    /** The currency's rate, or 1 for a currency the server does not know. */
    static double rate(String currency) {
        Double rate = StandInServer.rate(currency);
        return rate == null ? 1 : rate;
    }

    /** The gateways of the data, their KWD charge in whole units of the currency (the screen reads an int). */
    static List<Map<String, String>> gateways(String currency) {
        List<Map<String, String>> gateways = new ArrayList<>();
        for (Map<String, String> g : data().gateways) {
            Map<String, String> each = new LinkedHashMap<>(g);
            each.put("Amount", String.valueOf(Math.round(Double.parseDouble(g.get("Amount")) * rate(currency))));
            gateways.add(each);
        }
        return gateways;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static List<Integer> ints(String json) {
        List<Integer> list = StandInServer.GSON.fromJson(json, new TypeToken<List<Integer>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    static List<String> strings(String json) {
        List<String> list = json.isEmpty() ? null : StandInServer.GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Keeps a search of these hotels; its rows are ordered by the price to pay, unavailable (0) first. */
    static Search search(StandInServer.Call call, String session, List<Hotel> hotels) {
        Search search = new Search();
        try {
            search.nights = ChronoUnit.DAYS.between(LocalDate.parse(call.get("FromDate")), LocalDate.parse(call.get("ToDate")));
        } catch (RuntimeException e) {
            search.nights = 0;
        }
        List<Integer> adults = ints(call.get("Adults"));
        List<Integer> children = ints(call.get("Children"));
        for (int i = 0; i < adults.size(); i++) {
            search.guests.add(adults.get(i) + (i < children.size() ? children.get(i) : 0));
        }
        search.currency = call.get("Currency");
        List<Row> rows = new ArrayList<>();
        for (Hotel hotel : hotels) {
            rows.add(new Row("", search, hotel));
        }
        rows.sort(Comparator.comparingDouble(Row::price));
        for (Row row : rows) {
            Row numbered = new Row(String.valueOf(ROW_NUMBERS.incrementAndGet()), search, row.hotel);
            search.rows.add(numbered);
            ROWS.put(numbered.id, numbered);
        }
        SEARCHES.put(session, search);
        return search;
    }

    static List<Map<String, String>> amenities(Hotel hotel) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String name : hotel.Amenities) {
            list.add(Map.of("Name", name, "Image", "https://img.example/img/amenity_" + name.replace(' ', '_') + ".png"));
        }
        return list;
    }

    static List<String> images(Hotel hotel) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= hotel.Photos; i++) {
            list.add("https://img.example/img/hotel_" + hotel.ID + "_" + i + ".png");
        }
        return list;
    }

    static String rating(Hotel hotel) {
        return hotel.Reviews.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f",
                hotel.Reviews.stream().mapToDouble(r -> Double.parseDouble(r.get("Rating"))).average().orElse(0));
    }

    static String ranking(String rating) {
        if (rating.isEmpty()) {
            return "";
        }
        double value = Double.parseDouble(rating);
        return value >= 4.5 ? "Excellent" : value >= 4 ? "Very Good" : value >= 3 ? "Good" : "Average";
    }

    /** A hotel as the result lists read it (HotelResult and FilterHotels). */
    static Map<String, Object> listed(Row row, String session) {
        List<Room> rooms = row.rooms();
        Room best = rooms.isEmpty() ? null : rooms.get(0);
        String rating = rating(row.hotel);
        List<String> images = images(row.hotel);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ID", row.id);
        map.put("Name", row.hotel.Name);
        map.put("stars", row.hotel.Star);
        map.put("Price", best == null ? "0" : money(row.total(best)));
        map.put("Address", row.hotel.Address);
        map.put("Desp", row.hotel.Desp);
        map.put("FiveImage", StandInServer.GSON.toJson(images.subList(0, Math.min(5, images.size()))));
        map.put("DiscountedPrice", best == null ? "0" : money(row.discounted(best)));
        map.put("Meal", best == null ? "" : best.Meal);
        map.put("Refund", best == null ? "" : best.Cancel.isEmpty() ? "Non Refundable" : "Refundable");
        map.put("RoomAminities", StandInServer.GSON.toJson(amenities(row.hotel)));
        map.put("Session", session);
        map.put("RoomCat", best == null ? "" : best.RoomCat);
        map.put("RoomType", best == null ? "" : best.RoomType);
        map.put("Image", images.isEmpty() ? "" : images.get(0));
        map.put("Lat", row.hotel.Lat);
        map.put("Lon", row.hotel.Lon);
        map.put("Rating", rating);
        map.put("TotalRating", String.valueOf(row.hotel.Reviews.size()));
        map.put("Ranking", ranking(rating));
        return map;
    }

    /** The room types of the search's available rooms, sorted; AreadID[i] = i + 1 names RoomTypes[i]. */
    static List<String> roomTypes(Search search) {
        Set<String> types = new java.util.TreeSet<>();
        for (Row row : search.rows) {
            row.rooms().forEach(room -> types.add(room.RoomType));
        }
        return new ArrayList<>(types);
    }

    static StandInServer.Reply page(Search search, String session, List<Row> rows) {
        Set<String> meals = new LinkedHashSet<>(), categories = new LinkedHashSet<>(), facilities = new LinkedHashSet<>();
        for (Row row : search.rows) {
            row.rooms().forEach(room -> {
                meals.add(room.Meal);
                categories.add(room.RoomCat);
            });
            facilities.addAll(row.hotel.Amenities);
        }
        List<String> types = roomTypes(search), areas = new ArrayList<>();
        for (int i = 1; i <= types.size(); i++) {
            areas.add(String.valueOf(i));
        }
        List<Map<String, Object>> hotels = new ArrayList<>();
        rows.forEach(row -> hotels.add(listed(row, session)));
        return StandInServer.response("1", "Meal", meals, "AreadID", areas, "RoomTypes", types,
                "RoomCategory", categories, "Facilities", facilities, "Hotels", hotels);
    }

    static StandInServer.Reply cities(StandInServer.Call call, String city) {
        String term = call.get("term").toLowerCase(Locale.ROOT);
        boolean arabic = call.get("lang").equals("ar");
        Data data = data();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : data.cities) {
            if (city == null && (c.get("Name").toLowerCase(Locale.ROOT).contains(term) || c.get("NameAr").contains(term))) {
                found.add(Map.of("value", arabic ? c.get("NameAr") : c.get("Name"), "id", c.get("id"), "Type", "City",
                        "Country", arabic ? c.get("CountryAr") : c.get("Country")));
            }
        }
        for (Hotel h : data.hotels) {
            if ((city == null || city.equals(h.City)) && h.Name.toLowerCase(Locale.ROOT).contains(term)) {
                Map<String, String> c = data.cities.stream().filter(x -> x.get("id").equals(h.City)).findFirst().orElseThrow();
                found.add(Map.of("value", h.Name, "id", h.ID, "Type", "Hotel", "Country", arabic ? c.get("CountryAr") : c.get("Country")));
            }
        }
        return found.isEmpty() ? StandInServer.response("0", "message", "No city or hotel matches \"" + call.get("term") + "\"")
                : StandInServer.response("1", "message", found);
    }

    static StandInServer.Reply notFound(String what) {
        return StandInServer.response("0", "message", what + " not found", "Rooms", List.of());
    }

    static void register(StandInServer server) {
        // City picker: the cities and hotels whose name holds the typed term.
        server.on("/api/SearchCityHotel", call -> cities(call, null));
        // Hotel-name picker inside one city.
        server.on("/api/SearchOnlyHotelName", call -> cities(call, call.get("CityID")));

        // The city's hotels at once, before prices (shown as loading rows).
        server.on("/api/GetOneHotel", call -> {
            List<Map<String, Object>> hotels = new ArrayList<>();
            for (Hotel h : data().hotels) {
                if (h.City.equals(call.get("CityId"))) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("Name", h.Name);
                    map.put("Star", h.Star);
                    map.put("Address", h.Address);
                    map.put("Desp", h.Desp);
                    map.put("Aminities", amenities(h));
                    map.put("Images", images(h).isEmpty() ? "" : images(h).get(0));
                    map.put("Lat", h.Lat);
                    map.put("Lon", h.Lon);
                    hotels.add(map);
                }
            }
            return hotels.isEmpty() ? StandInServer.response("0", "message", "No hotels found")
                    : StandInServer.response("1", "message", hotels);
        });

        // Starts the search of a city for the stay and rooms asked; the results are paged by HotelResult.
        server.on("/api/HotelSearch", call -> {
            List<Hotel> hotels = new ArrayList<>();
            data().hotels.stream().filter(h -> h.City.equals(call.get("CityId"))).forEach(hotels::add);
            Search search = search(call, call.get("SessionId"), hotels);
            return StandInServer.response("1", "message", search.rows.size() + " hotels");
        });

        // Pages of the session's search: Index "0" is the first page, else the ID of the last hotel
        // received. "0" while no search is known (the app retries); "2" once every page was sent.
        server.on("/api/HotelResult", call -> {
            String session = call.get("SessionId");
            Search search = SEARCHES.get(session);
            if (search == null || search.rows.isEmpty()) {
                return StandInServer.response("0", "message", "No hotels found");
            }
            int from = 0;
            if (!call.get("Index").equals("0")) {
                from = search.rows.indexOf(ROWS.get(call.get("Index"))) + 1;
                if (from <= 0 || from >= search.rows.size()) {
                    return StandInServer.response("2", "message", "No more hotels");
                }
            }
            return page(search, session, search.rows.subList(from, Math.min(from + PAGE, search.rows.size())));
        });

        // The session's hotels that match the name, stars, price range, meals, facilities and room type.
        server.on("/api/FilterHotels", call -> {
            String session = call.get("SessionId");
            Search search = SEARCHES.get(session);
            if (search == null) {
                return StandInServer.response("0", "message", "Search again");
            }
            String text = call.get("SearchText").toLowerCase(Locale.ROOT);
            Set<String> stars = new LinkedHashSet<>();
            for (int i = 1; i <= 5; i++) {
                if (call.get("Star" + i).equals("1")) {
                    stars.add(String.valueOf(i));
                }
            }
            double min = Double.parseDouble(call.get("PriceMin")), max = Double.parseDouble(call.get("PriceMax"));
            List<String> meals = strings(call.get("Meal")), facilities = strings(call.get("Facilities"));
            List<String> types = roomTypes(search);
            String area = call.get("AreaID");
            String type = area.isEmpty() ? null : area.matches("[1-9]\\d*") && Integer.parseInt(area) <= types.size()
                    ? types.get(Integer.parseInt(area) - 1) : "";
            List<Map<String, Object>> hotels = new ArrayList<>();
            for (Row row : search.rows) {
                List<Room> rooms = row.rooms();
                String meal = rooms.isEmpty() ? "" : rooms.get(0).Meal;
                if (row.hotel.Name.toLowerCase(Locale.ROOT).contains(text)
                        && (stars.isEmpty() || stars.contains(row.hotel.Star))
                        && row.price() >= min && row.price() <= max
                        && (meals.isEmpty() || meals.contains(meal))
                        && row.hotel.Amenities.containsAll(facilities)
                        && (type == null || rooms.stream().anyMatch(r -> r.RoomType.equals(type)))) {
                    hotels.add(listed(row, session));
                }
            }
            return hotels.isEmpty() ? StandInServer.response("0", "message", "No hotels match the filter")
                    : StandInServer.response("1", "Hotels", hotels);
        });

        // One hotel picked by name: a search of that hotel alone; message is its row.
        server.on("/api/HotelSingleDetail", call -> {
            Hotel hotel = data().hotels.stream().filter(h -> h.ID.equals(call.get("HotelID"))).findFirst().orElse(null);
            if (hotel == null) {
                return StandInServer.response("0", "message", "Hotel not found");
            }
            Row row = search(call, call.get("SessionId"), List.of(hotel)).rows.get(0);
            if (row.rooms().isEmpty()) {
                return StandInServer.response("0", "message", "No rooms are available at " + hotel.Name + " for these dates");
            }
            return StandInServer.response("1", "message", row.id, "Hotel", Map.of("Name", hotel.Name, "Address", hotel.Address,
                    "Desp", hotel.Desp, "Star", hotel.Star, "Aminities", amenities(hotel)));
        });

        // A row's hotel with its reviews, photos and the rooms that fit the search's guests.
        server.on("/api/HotelDetails", call -> {
            Row row = ROWS.get(call.get("RowNo"));
            if (row == null) {
                return notFound("Hotel");
            }
            Hotel h = row.hotel;
            String rating = rating(h);
            Map<String, Object> hotel = new LinkedHashMap<>();
            hotel.put("ID", row.id);
            hotel.put("Name", h.Name);
            hotel.put("Address", h.Address);
            hotel.put("Star", h.Star);
            hotel.put("Desp", h.Desp);
            hotel.put("Lat", h.Lat);
            hotel.put("Lon", h.Lon);
            hotel.put("TotalReviews", String.valueOf(h.Reviews.size()));
            hotel.put("AvgRating", rating);
            String[] buckets = {"Terriable", "Poor", "Average", "Good", "Excellent"};
            for (int i = 0; i < 5; i++) {
                String stars = String.valueOf(i + 1);
                hotel.put(buckets[i], String.valueOf(h.Reviews.stream().filter(r -> r.get("Rating").equals(stars)).count()));
            }
            List<Map<String, String>> sub = new ArrayList<>();
            h.SubRating.forEach((name, value) -> sub.add(Map.of("Name", name, "Value", value)));
            hotel.put("SubRating", sub);
            hotel.put("Reviews", h.Reviews);
            hotel.put("Images", images(h));
            hotel.put("Aminities", amenities(h));
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Room room : row.rooms()) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("RoomName", room.RoomName);
                map.put("TotalPrice", money(row.total(room)));
                map.put("ID", room.ID);
                map.put("Meal", room.Meal);
                map.put("Cancel", room.Cancel);
                map.put("DiscountedPrice", room.Discount == 0 ? "0" : money(row.discounted(room)));
                map.put("Facilities", room.Facilities);
                map.put("Image", "https://img.example/img/room_" + room.ID + ".png");
                rooms.add(map);
            }
            return StandInServer.response("1", "Hotels", hotel, "Rooms", rooms);
        });

        // The price and policy of the chosen room, the coupons on offer and the gateways' charges.
        server.on("/api/HotelPolicy", call -> {
            Row row = ROWS.get(call.get("RowCounter"));
            Room room = row == null ? null : row.rooms().stream().filter(r -> r.ID.equals(call.get("Room"))).findFirst().orElse(null);
            if (room == null) {
                return StandInServer.response("0", "message", "This room is no longer available");
            }
            // The coupons on offer are those the owner of /api/ApplyCode (FlightApi) accepts.
            List<?> coupons = FlightApi.coupons(row.search.currency);
            Map<String, Object> policy = new LinkedHashMap<>();
            policy.put("RoomName", room.RoomName);
            policy.put("TotalPrice", money(row.total(room)));
            policy.put("ID", room.ID);
            policy.put("Meal", room.Meal);
            policy.put("Cancel", room.Cancel.isEmpty() ? "Non refundable: no refund on cancellation" : room.Cancel);
            policy.put("DiscountedPrice", room.Discount == 0 ? "0" : money(row.discounted(room)));
            return StandInServer.response("1", "Price", money(row.pay(room)), "RoomData", List.of(policy),
                    "DiscountCoupons", coupons, "DiscountCouponEnable", coupons.isEmpty() ? "0" : "1",
                    "PaymentGatewayCharges", gateways(row.search.currency));
        });

        // Keeps the booking of a room for the guests; PriceToPay is the server's price, less the
        // coupon ApplyCode accepted for the row, plus the gateway's charge.
        server.on("/api/ProvisionHotel", call -> {
            Row row = ROWS.get(call.get("RowNo"));
            Room room = row == null ? null : row.rooms().stream().filter(r -> r.ID.equals(call.get("RoomNo"))).findFirst().orElse(null);
            if (room == null) {
                return StandInServer.response("0", "message", "This room is no longer available");
            }
            List<Map<String, String>> guests = StandInServer.GSON.fromJson(call.get("PassangerDetail"),
                    new TypeToken<List<Map<String, String>>>() {}.getType());
            if (guests == null || guests.isEmpty() || guests.stream().anyMatch(g -> g.getOrDefault("FirstName", "").isBlank()
                    || g.getOrDefault("LastName", "").isBlank())) {
                return StandInServer.response("0", "message", "Every guest needs a first and last name");
            }
            if (!call.get("Email").contains("@") || call.get("Phone").isEmpty()) {
                return StandInServer.response("0", "message", "An email and a phone number are needed");
            }
            String gateway = Map.of("Knet", "Kent", "MasterCard", "VisaMaster", "Cybefen", "MyFathoora",
                    "Cybefen Mada", "MyFathoora").getOrDefault(call.get("Gateway"), "");
            double charge = gateways(row.search.currency).stream().filter(g -> g.get("Name").equals(gateway))
                    .mapToDouble(g -> Double.parseDouble(g.get("Amount"))).findFirst().orElse(0);
            String amount = money(row.pay(room) - FlightApi.applied(row.id, row.id) / 100.0 + charge);
            StandInServer.Booking booking = server.book("Hotel", call.get("UserID"), amount, call.form);
            return StandInServer.response("1", "message", booking.id, "PriceToPay", amount);
        });

        // The KNET page of a kept booking.
        server.on("/api/KnetHotel", call -> {
            StandInServer.Booking booking = server.booking(call.get("BookingID"));
            if (booking == null || !booking.type.equals("Hotel")) {
                return StandInServer.response("0", "message", "Booking not found");
            }
            return StandInServer.response("1", "message", PaymentApi.knetPageUrl(booking));
        });
    }
}

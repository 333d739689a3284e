/*
 * Drives the app's hotel screens under Robolectric along the path a user takes from the
 * Dashboard's Hotel tab. Each step starts the next screen from the intent the previous one
 * started, and hands its result back with receiveResult. The assertions cover both the views and
 * the requests StandInServer recorded. Each test begins with Flow.server() and
 * HotelFlow.dashboard(). HotelFlow.pick and HotelFlow.results chain the city picker to a fully
 * paged result list. The two helpers below read the result adapter's DataHotelList directly, so
 * assertions see the whole list and its order, not only the rows that are laid out.
 */
package com.cynedor.Hotels;

import static com.cynedor.Hotels.HotelFlow.form;
import static com.cynedor.Flow.text;
import static com.cynedor.Hotels.HotelFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Adapters.Adapter_HotelResult;
import com.cynedor.Flow;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.Models.MarkerModal;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** From the Dashboard's Hotel tab to the hotels of a city, sorted, filtered, on the map. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    /**
     * Collects hotel names in the adapter's current order, so sort, filter and paging assertions
     * compare every hotel, including rows never laid out on screen.
     */
    private static List<String> names(Activity_HotelResult results) {
        List<String> names = new ArrayList<>();
        for (HotelFilterDBClass hotel : ((Adapter_HotelResult) ((RecyclerView) results.findViewById(R.id.rv_HotelResult)).getAdapter()).DataHotelList) {
            names.add(hotel.getName());
        }
        return names;
    }

    /**
     * The hotel id at a list position. Each follow-up page request carries as its Index the id of
     * the last hotel then shown, so the pages assertion below builds its expected list from these
     * ids.
     */
    private static String id(Activity_HotelResult results, int position) {
        return ((Adapter_HotelResult) ((RecyclerView) results.findViewById(R.id.rv_HotelResult)).getAdapter()).DataHotelList.get(position).getIDHotel();
    }

    /**
     * Clicking the city field starts the picker with CallingFrom "Hotel". A query with no match
     * shows the no-result layout. A query of "ma" lists cities and hotels, and picking a hotel row
     * returns its id and Type "Hotel" to the form.
     */
    @Test
    public void cityPickerOffersPresetsThenTheServersCitiesAndHotels() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        form(dashboard).findViewById(R.id.txt_City_Name).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Hotel", request.getStringExtra("CallingFrom"));
        Activity_SearchCity picker = Flow.start(Activity_SearchCity.class, request);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Before any query the list already holds 11 rows, read at once without waiting on the
        // server.
        assertEquals(11, list.getAdapter().getItemCount());

        SearchView bar = picker.findViewById(R.id.SearchBar);
        bar.setQuery("zzz", false);
        // until idles the main looper 100 ms per turn, which lets the picker's search request go
        // out and its empty answer reach the screen.
        until(() -> picker.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);
        assertEquals("zzz", server.last("/api/SearchCityHotel").get("term"));

        bar.setQuery("ma", false);
        // row with a text returns null until that row is laid out, so the wait needs both the
        // count and the row before text can be read from it.
        until(() -> list.getAdapter().getItemCount() == 4 && HotelFlow.row(list, R.id.TxtVwName, "MANAMA") != null);
        assertEquals("City", text(HotelFlow.row(list, R.id.TxtVwName, "MANAMA"), R.id.TxtVwCountryCode));
        // row with a position scrolls position 3 into view before returning it; TxtVwCountryCode
        // shows the kind of place, "City" above and "Hotel" here.
        View hotel = HotelFlow.row(list, 3);
        assertEquals("Marina Bay Hotel", text(hotel, R.id.TxtVwName));
        assertEquals("Hotel", text(hotel, R.id.TxtVwCountryCode));
        hotel.performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("D1", picked.getStringExtra("AirportID"));
        assertEquals("Hotel", picked.getStringExtra("Type"));
        // Robolectric does not deliver the picker's result on its own, so it is handed to the
        // Dashboard by hand; the form then shows the hotel name followed by its country.
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, picked);
        assertEquals("Marina Bay Hotel United Arab Emirates", text(form(dashboard), R.id.txt_City_Name));
    }

    /**
     * This screen is started directly with a CityID extra. Its name search sends that city to
     * /api/SearchOnlyHotelName, and tapping a row returns the hotel's id and finishes the screen.
     */
    @Test
    public void theHotelByNamePickerListsTheCitysHotelsFromItsOwnStart() {
        // Nothing in the app starts this screen: Android starts it with the city it searches in.
        StandInServer server = Flow.server();
        Activity_Hotel_By_Name picker = Flow.start(Activity_Hotel_By_Name.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Hotel_By_Name.class).putExtra("CityID", "57028"));
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery("hotel", false);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("57028", server.last("/api/SearchOnlyHotelName").get("CityID"));
        HotelFlow.row(list, 0).performClick();
        assertEquals("D1", shadowOf(picker).getResultIntent().getStringExtra("AirportID"));
        assertTrue(picker.isFinishing());
    }

    /**
     * Three presses of each plus button stop at 3 adults and 2 children. Six presses of add room
     * stop at 5 rooms. Removing one room leaves 4, and the totals reach the form.
     */
    @Test
    public void roomsAndGuestsStayWithinTheirLimits() {
        Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        form(dashboard).findViewById(R.id.ll_GuestandRooms).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        Activity_SelectGuest guests = Flow.start(Activity_SelectGuest.class, request);
        RecyclerView rooms = guests.findViewById(R.id.RoomRecyclerView);
        View room = HotelFlow.row(rooms, 0);
        for (int i = 0; i < 3; i++) {
            room.findViewById(R.id.bt_AdultsCountsPlus).performClick();
            room.findViewById(R.id.bt_ChildrenCountsPlus).performClick();
        }
        assertEquals("Adult 3", text(room, R.id.txt_AdultsCounts));
        assertEquals("Child 2", text(room, R.id.txt_ChildrenCounts));
        // The second child's age row appears only once there are two children; tapping Child2_7
        // gives AgeofChild2 the value 7 in the result JSON.
        assertEquals(View.VISIBLE, room.findViewById(R.id.HSV_Child2).getVisibility());
        room.findViewById(R.id.Child2_7).performClick();
        // With a single room, its remove link stays hidden.
        assertEquals(View.GONE, room.findViewById(R.id.txt_RemoveRoom).getVisibility());
        for (int i = 0; i < 6; i++) {
            guests.findViewById(R.id.bt_AddRoom).performClick();
        }
        assertEquals(5, rooms.getAdapter().getItemCount());
        View second = HotelFlow.row(rooms, 1);
        // A room added later shows 1 adult after one minus press; the Dashboard total below counts
        // each such room as one guest.
        second.findViewById(R.id.bt_AdultsCountsMinus).performClick();
        assertEquals("Adult 1", text(second, R.id.txt_AdultsCounts));
        second.findViewById(R.id.txt_RemoveRoom).performClick();
        assertEquals(4, rooms.getAdapter().getItemCount());

        guests.findViewById(R.id.bt_Done).performClick();
        Intent done = shadowOf(guests).getResultIntent();
        // Matched as a substring of the FlightData JSON, so other fields and their order do not
        // affect the check.
        assertTrue(done.getStringExtra("FlightData").contains("\"adultcount\":3,\"childcount\":2,\"AgeofChild1\":3,\"AgeofChild2\":7"));
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, done);
        // Worked: room one's 3 adults and 2 children make 5, plus one guest in each of the three
        // other rooms left, gives 8, shown zero-padded as "08".
        assertEquals("08 Guests", text(form(dashboard), R.id.txt_numberofguests));
        assertEquals("04 Room", text(form(dashboard), R.id.txt_numberofrooms));
    }

    /**
     * Searching with no city shows a snackbar and starts nothing. With DUBAI picked, the list
     * fills to 7 hotels in the server's order. Unpriced rows open nothing. The paging then stops.
     */
    @Test
    public void citySearchShowsTheServersHotelsPageByPageThenStops() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        form(dashboard).findViewById(R.id.bt_Search).performClick();
        assertEquals("Please choose a city", HotelFlow.snackbar(dashboard));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        HotelFlow.pick(dashboard, "dub", "DUBAI");
        Activity_HotelResult results = HotelFlow.results(server, dashboard, 7);
        // The locale only fixes how the pattern is formatted; the request's FromDate must be
        // today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        StandInServer.Call search = server.last("/api/HotelSearch");
        assertEquals("57028", search.get("CityId"));
        assertEquals(today, search.get("FromDate"));
        // Adults goes as a bracketed list; the untouched form sends "[2]".
        assertEquals("[2]", search.get("Adults"));
        assertEquals(List.of("Old Town Hotel", "Desert Rose Hotel", "Creek Side Inn", "Marina Bay Hotel",
                "Jumeirah Beach Hotel", "Burj View Suites", "Palm Royal Resort"), names(results));
        assertEquals("DUBAI, United Arab Emirates", text(results, R.id.txt_City_Name));

        RecyclerView list = results.findViewById(R.id.rv_HotelResult);
        View marina = HotelFlow.row(list, 3);
        // The price carries the "KD" symbol that HotelFlow.dashboard set, with no space before the
        // amount.
        assertEquals("KD35.0", text(marina, R.id.txt_PriceHotel));
        assertEquals("Total for 1 nights", text(marina, R.id.txt_totalnights));
        // Position 0 has no rooms: its row says so, and a tap shows the same text as a toast and
        // starts no activity.
        View soldOut = HotelFlow.row(list, 0);
        assertEquals("Rooms are not available", text(soldOut, R.id.txt_PriceComming));
        soldOut.findViewById(R.id.ll_HotelResult).performClick();
        assertEquals("Rooms are not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(results).getNextStartedActivity());
        // Marina's row, bound again to a hotel whose price is still loading, opens nothing.
        Adapter_HotelResult adapter = (Adapter_HotelResult) list.getAdapter();
        View priced = HotelFlow.row(list, 3);
        // A price of -1 marks the hotel as still loading. The raw Adapter cast lets
        // onBindViewHolder take the holder found for the laid-out row at position 3.
        adapter.DataHotelList.get(3).setPrice(-1);
        ((RecyclerView.Adapter) adapter).onBindViewHolder(list.findContainingViewHolder(priced), 3);
        priced.findViewById(R.id.ll_HotelResult).performClick();
        assertNull(shadowOf(results).getNextStartedActivity());
        // Three pages of three, then the server ends the paging after the last hotel.
        assertEquals(List.of("0", id(results, 2), id(results, 5), id(results, 6)), HotelFlow.pages(server));
        // Marks the call count, then lets ten seconds of app time run; any HotelResult request
        // past that mark would mean the paging started again.
        int calls = server.calls().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(server.calls().stream().skip(calls).filter(c -> c.path.equals("/api/HotelResult")).findAny().orElse(null));
        // The page requests reuse the SessionId the HotelSearch request sent.
        assertEquals(search.get("SessionId"), server.last("/api/HotelResult").get("SessionId"));
    }

    /**
     * StandInServer.dropped is set after the Search click but before the results screen starts, so
     * the first page request is lost. The screen must then show the no-result layout with the
     * shimmer hidden.
     */
    @Test
    public void aFirstPageLostToTheNetworkShowsNoResult() {
        Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        HotelFlow.pick(dashboard, "dub", "DUBAI");
        form(dashboard).findViewById(R.id.bt_Search).performClick();
        StandInServer.dropped = "/api/HotelResult";
        Activity_HotelResult results = Flow.start(Activity_HotelResult.class, shadowOf(dashboard).getNextStartedActivity());
        until(() -> results.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.shimmerlayout).getVisibility());
    }

    /**
     * A hotel picked in place of a city makes Search fetch that one hotel and start its details
     * straight away. A hotel with no rooms for the stay shows the server's message and starts
     * nothing.
     */
    @Test
    public void aHotelPickedByNameOpensItsDetails() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        HotelFlow.pick(dashboard, "marina", "Marina Bay Hotel");
        form(dashboard).findViewById(R.id.bt_Search).performClick();
        Intent details = Flow.next(dashboard);
        assertEquals(Activity_Hotel_Details.class.getName(), details.getComponent().getClassName());
        assertEquals("D1", server.last("/api/HotelSingleDetail").get("HotelID"));
        assertTrue(details.getStringExtra("RawHotelData").contains("\"name\":\"Marina Bay Hotel\""));
        Activity_Hotel_Details screen = Flow.start(Activity_Hotel_Details.class, details);
        LinearLayout rooms = screen.findViewById(R.id.rv_RecyclerViewHotelDetails);
        // The room rows are children of a LinearLayout, not a RecyclerView, so the child count is
        // the number of rooms shown.
        until(() -> rooms.getChildCount() == 2);
        assertEquals(details.getStringExtra("HotelId"), server.last("/api/HotelDetails").get("RowNo"));

        // A hotel with no room left for the stay: the server's message, and no details.
        HotelFlow.pick(dashboard, "old", "Old Town Hotel");
        form(dashboard).findViewById(R.id.bt_Search).performClick();
        assertEquals("No rooms are available at Old Town Hotel for these dates", HotelFlow.snackbar(dashboard));
        // The same message appears both in the snackbar and in the latest alert dialog.
        assertEquals(HotelFlow.snackbar(dashboard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /**
     * A sort reorders the seven hotels. A five-star and Beach filter, and later a name search,
     * each go to /api/FilterHotels and replace the list with the server's answer.
     */
    @Test
    public void sortFilterAndNameSearchChangeTheList() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        HotelFlow.pick(dashboard, "dub", "DUBAI");
        Activity_HotelResult results = HotelFlow.results(server, dashboard, 7);

        results.findViewById(R.id.ll_Sortby).performClick();
        Intent sort = shadowOf(results).getNextStartedActivity();
        Activity_Hotel_Sort sorter = Flow.start(Activity_Hotel_Sort.class, sort);
        sorter.findViewById(R.id.RdBtnSorter6).performClick();
        sorter.findViewById(R.id.bt_Done).performClick();
        // No wait follows this result: the reordered list is already in the adapter when the
        // assertion runs.
        shadowOf(results).receiveResult(sort, Activity.RESULT_OK, shadowOf(sorter).getResultIntent());
        assertEquals(List.of("Burj View Suites", "Palm Royal Resort", "Old Town Hotel", "Marina Bay Hotel",
                "Jumeirah Beach Hotel", "Creek Side Inn", "Desert Rose Hotel"), names(results));

        results.findViewById(R.id.ll_filter).performClick();
        Intent filter = shadowOf(results).getNextStartedActivity();
        Activity_Hotel_Filter filters = Flow.start(Activity_Hotel_Filter.class, filter);
        filters.findViewById(R.id.ll_5Star).performClick();
        LinearLayout facilities = filters.findViewById(R.id.ll_FilterFacilities);
        // Only the "Beach" box stays checked and every other facility is cleared, so Facilities
        // carries exactly ["Beach"].
        for (int i = 0; i < facilities.getChildCount(); i++) {
            CheckBox box = (CheckBox) facilities.getChildAt(i);
            box.setChecked(box.getText().toString().equals("Beach"));
        }
        filters.findViewById(R.id.bt_Done).performClick();
        shadowOf(results).receiveResult(filter, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        until(() -> names(results).equals(List.of("Palm Royal Resort")));
        assertEquals("1", server.last("/api/FilterHotels").get("Star5"));
        assertEquals("[\"Beach\"]", server.last("/api/FilterHotels").get("Facilities"));

        EditText name = results.findViewById(R.id.et_SearchbyName);
        StandInServer.Call filtered = server.last("/api/FilterHotels");
        name.setText("ma");
        results.findViewById(R.id.bt_SearchHotelByName).performClick();
        // Two letters give a field error and no request: the last FilterHotels call is still the
        // same object as before.
        assertEquals("Please Enter Atleast 3 Character for Better Search", name.getError().toString());
        assertEquals(filtered, server.last("/api/FilterHotels"));
        name.setText("marina");
        results.findViewById(R.id.bt_SearchHotelByName).performClick();
        until(() -> names(results).equals(List.of("Marina Bay Hotel")));
        assertEquals("marina", server.last("/api/FilterHotels").get("SearchText"));
        // The name search sends Star5 "0", so the earlier five-star filter is not carried into it.
        assertEquals("0", server.last("/api/FilterHotels").get("Star5"));
        // A backspace sends nothing: only an emptied field restores the list.
        StandInServer.Call named = server.last("/api/FilterHotels");
        // Cuts "marina" to "marin", then waits a second of real time; a shortened but non-empty
        // name must send no request.
        name.getText().delete(5, 6);
        HotelFlow.pause();
        assertEquals(named, server.last("/api/FilterHotels"));
        name.setText("nowhere");
        results.findViewById(R.id.bt_SearchHotelByName).performClick();
        until(() -> results.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);
    }

    /**
     * The map screen gets the priced hotels as JSON in "hoteldata". It shows one price-labelled
     * marker for each hotel, and tapping a marker and then its info panel opens that hotel's
     * details back on the list screen.
     */
    @Test
    public void theMapShowsThePricedHotelsAndOpensTheTappedOne() throws Exception {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        HotelFlow.pick(dashboard, "dub", "DUBAI");
        Activity_HotelResult results = HotelFlow.results(server, dashboard, 7);
        results.findViewById(R.id.img_map).performClick();
        Intent map = shadowOf(results).getNextStartedActivity();
        List<MarkerModal> hotels = new Gson().fromJson(map.getStringExtra("hoteldata"), new TypeToken<List<MarkerModal>>() {}.getType());
        Activity_Map screen = Flow.start(Activity_Map.class, map);
        // MADE is static, so it is cleared before the map is made, so that label i lines up with
        // marker i.
        RecordingMap.Labels.MADE.clear();
        RecordingMap google = RecordingMap.ready(screen);

        // One marker per priced hotel (6 of the 7), at the hotel, labelled with its price.
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = 0; i < hotels.size(); i++) {
            LatLng at = new LatLng(Double.parseDouble(hotels.get(i).getLat()), Double.parseDouble(hotels.get(i).getLon()));
            // Pairs hotel i's label and position with marker i, so the check also requires markers
            // to be added in hoteldata order.
            expected.add("KD " + hotels.get(i).getPrice() + " " + at);
            shown.add(RecordingMap.Labels.MADE.get(i) + " " + google.markers.get(i).getPosition());
        }
        // Position 0, the hotel with no rooms, is left out, so hoteldata holds 6 hotels and starts
        // with the second one.
        assertEquals(List.of(6, 6, "Desert Rose Hotel"), List.of(hotels.size(), google.markers.size(), hotels.get(0).getName()));
        assertEquals(expected, shown);

        google.tap(2);
        assertEquals(hotels.get(2).getName(), text(screen, R.id.txt_title));
        screen.findViewById(R.id.ll_HotelInfo).performClick();
        assertTrue(screen.isFinishing());
        // The map's result goes back to the list screen by hand, which then starts the details for
        // the tapped hotel.
        shadowOf(results).receiveResult(map, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent details = shadowOf(results).getNextStartedActivity();
        assertTrue(details.getStringExtra("RawHotelData").contains("\"name\":\"" + hotels.get(2).getName() + "\""));
    }
}

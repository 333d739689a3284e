package com.cynedor.Hotels;

import static com.cynedor.Flow.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Adapters.Adapter_HotelResult;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The hotel screens as a user reaches them from the Dashboard's Hotel tab. */
final class HotelFlow {
    private HotelFlow() {
    }

    /** Like Flow.until, letting the app's clock run 100 ms a turn (its delayed first page and retries). */
    static void until(BooleanSupplier condition) {
        Flow.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets a second pass, long enough for a request the app should not have sent to reach the server. */
    static void pause() {
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    static Activity_Dashboard dashboard() {
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        return Flow.dashboard();
    }

    /** The Hotel tab's search form. */
    static View form(Activity_Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_spaceforfragment).requireView();
    }

    /** The text of the snackbar the screen shows, once it is shown. */
    static String snackbar(Activity screen) {
        until(() -> screen.findViewById(R.id.snackbar_text) != null);
        return text(screen, R.id.snackbar_text);
    }

    /** The row of a list showing this text in the view with this id, once it is laid out; else null. */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(text(child, id))) {
                return child;
            }
        }
        return null;
    }

    /** The list's row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the term into the city picker, taps the row with this name and hands it to the form. */
    static void pick(Activity_Dashboard dashboard, String term, String name) {
        form(dashboard).findViewById(R.id.txt_City_Name).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        Activity_SearchCity picker = Flow.start(Activity_SearchCity.class, request);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(term, false);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        until(() -> row(list, R.id.TxtVwName, name) != null);
        row(list, R.id.TxtVwName, name).performClick();
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Searches the picked city and waits until every page is shown and the server ended the paging. */
    static Activity_HotelResult results(StandInServer server, Activity_Dashboard dashboard, int hotels) {
        form(dashboard).findViewById(R.id.bt_Search).performClick();
        Activity_HotelResult results = Flow.start(Activity_HotelResult.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = results.findViewById(R.id.rv_HotelResult);
        List<HotelFilterDBClass> shown = ((Adapter_HotelResult) list.getAdapter()).DataHotelList;
        until(() -> shown.size() == hotels && !shown.get(hotels - 1).getIDHotel().isEmpty()
                && shown.get(hotels - 1).getIDHotel().equals(server.last("/api/HotelResult").get("Index")));
        return results;
    }

    /** The pages asked for: the Index of each HotelResult request, a retried one once. */
    static List<String> pages(StandInServer server) {
        return server.calls().stream().filter(c -> c.path.equals("/api/HotelResult")).map(c -> c.get("Index")).distinct()
                .collect(Collectors.toList());
    }
}

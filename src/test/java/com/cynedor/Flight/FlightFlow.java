package com.cynedor.Flight;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The steps the flight tests share: the Flight tab, the pickers a form opens, result lists. */
final class FlightFlow {
    private FlightFlow() {
    }

    /** The Dashboard on its Flight tab (the round-trip form), with the airlines loaded, in KWD. */
    static Activity_Dashboard flightTab(int form) {
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        Activity_Dashboard dashboard = Flow.dashboard();
        dashboard.findViewById(R.id.ll_Flightonclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (form != 0) {
            dashboard.findViewById(form).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Taps the view, and starts the screen it asked for a result from with the Intent it built. */
    static <T extends Activity> T open(Activity host, int view, Class<T> screen) {
        host.findViewById(view).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        requests.add(asked.intent);
        return Flow.start(screen, asked.intent);
    }

    private static final List<Intent> requests = new ArrayList<>();

    /** Hands the result the picker finished with back to the screen that opened it. */
    static void answer(Activity host, Activity picker) {
        shadowOf(host).receiveResult(requests.remove(requests.size() - 1), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the airport picker for the term and taps the airport with the code. */
    static void airport(Activity host, int view, String term, String code) {
        Activity_Airport picker = open(host, view, Activity_Airport.class);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(term, false);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        Flow.until(() -> list.getAdapter().getItemCount() > 0);
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.TxtVwAirportCode)).getText().toString().equals("(" + code + ")")) {
                row.performClick();
            }
        }
        answer(host, picker);
    }

    /** The rows a list shows, once laid out. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of one view in each row of the list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Opens a country list (SpinnerDialog) with a tap and picks the entry at the position. */
    static void country(View field, int position) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

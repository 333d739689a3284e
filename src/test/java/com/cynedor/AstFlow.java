package com.cynedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** What the activity, sports and transfer tests share: the Dashboard tab, lists shown, pickers. */
public final class AstFlow {
    private AstFlow() {
    }

    /** Taps one of the Dashboard's category tabs and returns the new search form it shows. */
    public static <T extends Fragment> T tab(Activity_Dashboard dashboard, int tab, Class<T> form) {
        Fragment before = dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_spaceforfragment);
        dashboard.findViewById(tab).performClick();
        Fragment[] shown = new Fragment[1];
        Flow.until(() -> form.isInstance(shown[0] = dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_spaceforfragment))
                && shown[0] != before && shown[0].getView() != null);
        return form.cast(shown[0]);
    }

    /** The rows a list shows (laid out as on a phone screen): the text of one view of each row. */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps row i of a list. */
    public static void tapRow(RecyclerView list, int i) {
        layout(list);
        list.getChildAt(i).performClick();
    }

    /** Lays a list out as tall as all its rows, so that each of them is shown. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Waits for the screen to show a Snackbar with this message. */
    public static void snackbar(Activity screen, String message) {
        Flow.until(() -> shows(screen.getWindow().getDecorView(), message));
    }

    private static boolean shows(View view, String message) {
        if (view.getId() == R.id.snackbar_text && ((TextView) view).getText().toString().equals(message)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), message)) {
                return true;
            }
        }
        return false;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void answer(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Flow.until(() -> true);
    }

    /** The user's one booking, once its booking screen asked knetPath for its KNET page and handed that page to KnetActivity. */
    public static StandInServer.Booking knetHandOff(StandInServer server, Intent knet, String user, String knetPath) {
        StandInServer.Booking kept = server.bookingsOf(user).get(0);
        assertEquals(kept.id, server.last(knetPath).get("BookingID"));
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        assertTrue(knet.getStringExtra("URL").contains(kept.id));
        return kept;
    }
}

package com.cynedor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Extras.Constants;
import com.cynedor.standin.StandInServer;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, and waiting for the app's background calls. */
public final class Flow {
    private Flow() {
    }

    /**
     * The stand-in server, started once per JVM, with a fresh request log and unpaid payments; and
     * the content providers of the manifest created as Android creates them when the app starts
     * (Robolectric leaves that to the test): Picasso's and Facebook's.
     */
    public static StandInServer server() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cynedor.com.squareup.picasso");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.cynedor.FacebookInitProvider");
        try {
            StandInServer server = StandInServer.start();
            server.clearCalls();
            StandInServer.paid = false;
            StandInServer.dropped = null;
            return server;
        } catch (Exception e) {
            throw new AssertionError("the stand-in server did not start", e);
        }
    }

    /**
     * Runs the main looper until the condition holds (the app's OkHttp replies come back on it),
     * then a moment longer: a reply thread that has just filled a list posts the screen's update
     * to the main looper right after.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                long settled = System.currentTimeMillis() + 150;
                while (System.currentTimeMillis() < settled) {
                    pause();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Picks a spinner's item as a tap does: the spinner lays out again (as the next frame would on a
     * phone) and its listener hears of the choice.
     */
    public static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(spinner.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(spinner.getHeight(), View.MeasureSpec.EXACTLY));
        spinner.layout(spinner.getLeft(), spinner.getTop(), spinner.getRight(), spinner.getBottom());
        until(() -> true);
    }

    /** Adds the calendar's selectable days of the months shown, in date order (the first is today). */
    public static List<CalendarCellView> days(View view, List<CalendarCellView> found) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth() && ((CalendarCellView) view).isSelectable()) {
            found.add((CalendarCellView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts a screen the way Android does, with the Intent its caller builds. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The Dashboard started with this Intent, once the airline and currency lists it asks the
     * server for at start are in (a reply that came later would reset what a test chose).
     */
    public static Activity_Dashboard dashboard(Intent intent) {
        Constants.AirlineLists.clear();
        Constants.ArrCurrencyCode.clear();
        Activity_Dashboard dashboard = start(Activity_Dashboard.class, intent);
        int airlines = StandInServer.data("airlines.json", Object[].class).length;
        int currencies = StandInServer.data("currencies.json", Object[].class).length;
        until(() -> Constants.AirlineLists.size() == airlines && Constants.ArrCurrencyCode.size() == currencies);
        return dashboard;
    }

    public static Activity_Dashboard dashboard() {
        return dashboard(new Intent());
    }

    /** The next screen the activity starts, waiting for it when it follows a server reply. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}

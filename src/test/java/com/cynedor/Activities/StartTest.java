/*
 * Checks the app's start: the Splash waits before it opens the Dashboard, which loads airlines and
 * currencies from the server and shows the Hotel form, and when offline shows a snackbar instead.
 */
package com.cynedor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Fragments.Hotel_Fragment;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start, from Splash to the Dashboard with its lists loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheDashboardWhichLoadsAirlinesAndCurrencies() {
        StandInServer server = Flow.server();
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Right after setup the Splash has started nothing; only after three seconds of
        // main-looper time does it open the Dashboard and finish.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Flow.next(splash);
        assertEquals(Activity_Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The first airline and the first currency in Constants come from the server's lists, and
        // the airlines request carries the language code.
        Activity_Dashboard dashboard = Flow.dashboard(next);
        assertEquals("KU", Constants.AirlineLists.get(0).getId());
        assertEquals("KWD", Constants.ArrCurrencyCode.get(0));
        assertEquals("en", server.last("/api/Airlines").get("lang"));
        // The Hotel form is the fragment the Dashboard shows by default.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_spaceforfragment) instanceof Hotel_Fragment);
    }

    @Test
    public void offlineTheDashboardOffersRetry() {
        Flow.server();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the Dashboard treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity_Dashboard dashboard = Flow.start(Activity_Dashboard.class, new Intent());
        TextView message = dashboard.findViewById(R.id.snackbar_text);
        assertEquals("No internet connection!", message.getText().toString());
    }
}

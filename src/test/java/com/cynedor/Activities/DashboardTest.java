/*
 * Drives the Dashboard under Robolectric through its tab bar and its language, currency and help
 * dialogs, checking both the screen and the requests that the server object records. Each test
 * calls Flow.server() before it builds the Dashboard, because its assertions read
 * server.last(path), the latest call to an endpoint. Dialogs are opened through clickForDialog,
 * which runs the main looper before it takes the newest dialog. Static values in Constants
 * (language, currency, currency list) are set at the start of a test because they outlive earlier
 * tests. The language and currency tests then start a fresh Dashboard to show that the choice
 * survives.
 */
package com.cynedor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Cruises.Activity_Cruise_Result;
import com.cynedor.Cruises.CruiseTest;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Fragments.Activities_Fragment;
import com.cynedor.Fragments.Car_Rental_Fragment;
import com.cynedor.Fragments.Cruise_Fragment;
import com.cynedor.Fragments.Flight_RoundTrip_Fragment;
import com.cynedor.Fragments.Hotel_Fragment;
import com.cynedor.Fragments.Sports_Fragment;
import com.cynedor.Fragments.Transfer_Fragment;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import khangtran.preferenceshelper.PrefHelper;

/** The Dashboard's tabs, language, currency and help. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Clicks a Dashboard entry and returns the dialog it shows. The main looper is idled between
     * the click and the lookup so that work the click posts runs first; without that,
     * getLatestDialog could return an older dialog or null.
     */
    private static Dialog clickForDialog(Activity_Dashboard dashboard, int entry) {
        dashboard.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTabShowsItsSearchFormAndMarksItsIcon() {
        Flow.server();
        Activity_Dashboard dashboard = Flow.dashboard();
        // Each row holds a tab's click target, the view whose background is its icon, and the
        // fragment class the tab must place in rl_spaceforfragment. The same table is walked again
        // below to check every icon after every click.
        Object[][] tabs = {
                {R.id.ll_Activitiesonclick, R.id.RlLayIconActivities, Activities_Fragment.class},
                {R.id.ll_Sportsonclick, R.id.RlLayIconSports, Sports_Fragment.class},
                {R.id.ll_Cruiseonclick, R.id.RlLayIconCruise, Cruise_Fragment.class},
                {R.id.ll_Flightonclick, R.id.RlLayIconFlight, Flight_RoundTrip_Fragment.class},
                {R.id.ll_Transferonclick, R.id.RlLayIconTransfer, Transfer_Fragment.class},
                {R.id.ll_carrentalonclick, R.id.RlLayIconCarRental, Car_Rental_Fragment.class},
                {R.id.ll_Hotelonclick, R.id.RlLayIconHotel, Hotel_Fragment.class}};
        for (Object[] tab : tabs) {
            dashboard.findViewById((int) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The classes are compared exactly, so the container must hold that very fragment
            // class after the click.
            assertEquals(tab[2], dashboard.getSupportFragmentManager().findFragmentById(R.id.rl_spaceforfragment).getClass());
            if (tab[2] == Cruise_Fragment.class) {
                // The cruise form loads its lists from the server as it opens: they come in first.
                Spinner ports = dashboard.findViewById(R.id.SpnAllPorts);
                Flow.until(() -> ports.getAdapter() != null);
            }
            for (Object[] other : tabs) {
                // Only the tapped tab's icon is expected in yellow and the other six in blue, so a
                // tab that leaves the previous highlight on fails here. getCreatedFromResId
                // reports which drawable resource the background was built from.
                int icon = other == tab ? R.drawable.home_icon_yellow : R.drawable.home_icon_blue;
                assertEquals(icon, shadowOf(dashboard.findViewById((int) other[1]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void arabicRestartsTheDashboardRightToLeftAndTheNextStartKeepsIt() {
        StandInServer server = Flow.server();
        // SelectedLang is static and may still hold another test's value, so it is set to English
        // first; the Arabic seen later then has to come from the dialog.
        Constants.SelectedLang = "en";
        Activity_Dashboard dashboard = Flow.dashboard();
        // Tapping Arabic in the language dialog stores "ar" under the "Lang" preference and
        // finishes this Dashboard.
        clickForDialog(dashboard, R.id.ll_Language).findViewById(R.id.ll_LangArabic).performClick();
        assertEquals("ar", PrefHelper.getStringVal("Lang", ""));
        assertTrue(dashboard.isFinishing());

        // Clearing the recorded calls means the Airlines request checked next can only come from
        // the relaunched Dashboard, not from the first one.
        server.clearCalls();
        // The relaunch is the activity the finished Dashboard started; building it from that
        // intent runs the Arabic start.
        Activity_Dashboard arabic = Flow.dashboard(shadowOf(dashboard).getNextStartedActivity());
        Flow.until(() -> server.last("/api/Airlines") != null);
        assertEquals("ar", server.last("/api/Airlines").get("lang"));
        // A right-to-left direction on the fragment container shows that the layout turned as
        // well, not only the request language.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.rl_spaceforfragment).getLayoutDirection());

        // The next start of the app restores Arabic, and pages asked in the app's language follow it.
        Constants.SelectedLang = "en";
        // SelectedLang was put back to English just above, so the Arabic found after this Splash
        // start has to be read back from the stored preference. Idling three seconds lets the
        // Splash's delay pass before Flow.next takes the intent it started.
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity_Dashboard restarted = Flow.dashboard(Flow.next(splash));
        clickForDialog(restarted, R.id.ll_Help).findViewById(R.id.BtnVoucher).performClick();
        // The voucher page URL ends in the language code: ar here, en in the help test.
        assertEquals("https://portal.example/Voucher/ar", shadowOf(restarted).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void theServersCurrencyListAfterAnOfflineRetryAndTheChoiceStaysForLaterSearches() {
        StandInServer server = Flow.server();
        // Currency and symbol are preset to KWD and KD, so the USD and $ asserted later can only
        // come from the tap in the dialog.
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        // Emptying the code list makes the wait for five codes depend on this test's own load, not
        // on one left by an earlier test.
        Constants.ArrCurrencyCode.clear();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the Dashboard starts offline and shows a snackbar with a retry
        // action instead of loading. The network is restored before the retry is tapped so that
        // the retry can reach the server.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity_Dashboard dashboard = Flow.start(Activity_Dashboard.class, new Intent());
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.snackbar_action).performClick();
        // The retry reloads the currency list; the dialog is opened only after all five codes have
        // arrived.
        Flow.until(() -> Constants.ArrCurrencyCode.size() == 5);
        Dialog dialog = clickForDialog(dashboard, R.id.ll_Currency);
        RecyclerView list = dialog.findViewById(R.id.RclrVwCurrency);
        assertEquals(5, list.getAdapter().getItemCount());
        // Adapter position 1 is the second of the five codes. StartTest shows KWD at position 0,
        // so USD comes next.
        View usd = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("USD", ((TextView) usd.findViewById(R.id.TxtVwName)).getText().toString());
        // A single tap on a row both closes the dialog and sets Constants.Currency.
        usd.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("USD", Constants.Currency);

        // A new Dashboard still reports USD and $, so starting it does not bring back KWD.
        Activity_Dashboard restarted = Flow.dashboard();
        assertEquals("USD", Constants.Currency);
        assertEquals("$", Constants.CurrencySymbol);

        // A later search asks for its prices in the chosen currency.
        restarted.findViewById(R.id.ll_Cruiseonclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner ports = restarted.findViewById(R.id.SpnAllPorts);
        Flow.until(() -> ports.getAdapter() != null);
        Activity_Cruise_Result result = CruiseTest.search(restarted);
        // The cruise search sends the chosen currency in its request, and the result prices carry
        // the matching symbol followed by a space.
        assertEquals("USD", server.last("/api/GetCruiseResults").get("Currency"));
        View first = CruiseTest.row(result, R.id.rv_CruiseResult, 0);
        assertTrue(((TextView) first.findViewById(R.id.txt_CruisePrice)).getText().toString().startsWith("$ "));
    }

    @Test
    public void helpRefusesEmptyAndInvalidFieldsThenSendsTheMessage() {
        StandInServer server = Flow.server();
        Constants.SelectedLang = "en";
        Activity_Dashboard dashboard = Flow.dashboard();
        Dialog help = clickForDialog(dashboard, R.id.ll_Help);
        TextView name = help.findViewById(R.id.et_Name);
        TextView contact = help.findViewById(R.id.et_Contact);
        TextView email = help.findViewById(R.id.et_Email);
        TextView message = help.findViewById(R.id.et_Msg);
        View submit = help.findViewById(R.id.bt_HelpSubmit);
        // Submitting the empty form sets an error on all four fields at once rather than stopping
        // at the first one.
        submit.performClick();
        assertEquals(dashboard.getString(R.string.EnterFirstName), name.getError().toString());
        assertEquals(dashboard.getString(R.string.EnterContactNumber), contact.getError().toString());
        assertEquals(dashboard.getString(R.string.EntervalidEmailID), email.getError().toString());
        assertEquals(dashboard.getString(R.string.TypeYourMessage), message.getError().toString());

        name.setText("Sara");
        contact.setText("96550001111");
        // This address has no dot after the @, which is still refused.
        email.setText("sara@cynedor");
        message.setText("Where is my voucher?");
        submit.performClick();
        assertEquals(dashboard.getString(R.string.EntervalidEmailID), email.getError().toString());
        // The refusal happens before any request: no HelpSubmit call is recorded.
        assertNull(server.last("/api/HelpSubmit"));

        email.setText("sara@cynedor.example");
        submit.performClick();
        // A valid form sends the request and the dialog closes afterwards; the toast repeats the
        // name and email that were entered.
        Flow.until(() -> !help.isShowing());
        assertEquals("Thank you Sara, we will answer you at sara@cynedor.example", ShadowToast.getTextOfLatestToast());
        assertEquals("Where is my voucher?", server.last("/api/HelpSubmit").get("Message"));

        Dialog again = clickForDialog(dashboard, R.id.ll_Help);
        again.findViewById(R.id.BtnVoucher).performClick();
        Intent voucher = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), voucher.getComponent().getClassName());
        assertEquals("https://portal.example/Voucher/en", voucher.getStringExtra("URL"));
        // Each of the three support entries starts ACTION_DIAL with a tel: URI. The test expects a
        // literal for the second number, while the other two come from string resources.
        int[] dials = {R.id.LLSupportCenter, R.id.SautiSupport, R.id.MessagesCall};
        String[] numbers = {dashboard.getString(R.string.SupportCnetContact), "8000000000", dashboard.getString(R.string.CallContact)};
        for (int i = 0; i < dials.length; i++) {
            again.findViewById(dials[i]).performClick();
            Intent dial = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + numbers[i], dial.getDataString());
        }
        again.findViewById(R.id.txt_Email).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; the mail
        // goes to the address in the EmailID string.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(dashboard.getString(R.string.EmailID), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}

/*
 * Drives the car rental flow through the Dashboard's tab, the city picker, the result list with
 * its sort and filter, and the details screen up to the payment hand-off. Each test checks both
 * what the screens show and what the server was asked. The helpers chain: openForm sets the KWD
 * currency and opens the tab, chooseCity runs the picker and returns its result, and searchCars
 * builds on both to reach a filled result list. Each next screen is started from the intent the
 * previous one started, and results go back through receiveResult as Android would hand them. row
 * and cars lay the list out very tall so every row is bound before it is read.
 */
package com.cynedor.CarRental;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import io.apptik.widget.MultiSlider;

/** Car rental, from the Dashboard's Car rental tab to the payment hand-off. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalTest {

    /**
     * Checks the form's defaults, the city and location lookups, and that the picked times and
     * dates reach the search request.
     */
    @Test
    public void theCityPickerSearchesTheServerTheLocationsLoadAndThePickedTimesAndDatesAreSearched() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = openForm();
        // The drop-off date field shows tomorrow's day of month padded to two digits: if today is
        // the 8th it reads "09", on the 31st of a 31-day month it reads "01".
        assertEquals(String.format("%02d", LocalDate.now().plusDays(1).getDayOfMonth()), text(dashboard, R.id.txt_ToDate));
        chooseCity(dashboard, "dub");

        // The picker sends the typed text as the search; the first city it lists, Dubai, then asks
        // for its locations with id 1001.
        assertEquals("dub", server.last("/api/GetCarRentalCountry").get("Text"));
        assertEquals("Dubai", text(dashboard, R.id.txt_City_Name));
        assertEquals("1001", server.last("/api/GetCarRentalLocation").get("ID"));
        Spinner pickup = dashboard.findViewById(R.id.spn_PickupLocation);
        // Both spinners get three entries from the one location call, and position 2 is Dubai
        // Marina.
        assertEquals(3, pickup.getCount());
        assertEquals("Dubai Marina", pickup.getItemAtPosition(2));
        assertEquals(3, ((Spinner) dashboard.findViewById(R.id.spn_DropoffLocation)).getCount());

        // Each time row opens a TimePickerDialog, and time() works on the latest dialog, so every
        // click must be followed by its time() call before the next click.
        dashboard.findViewById(R.id.ll_PickupTime).performClick();
        time(9, 5);
        dashboard.findViewById(R.id.ll_DropoffTime).performClick();
        time(18, 30);
        // The picked time is shown as zero-padded 24-hour text, so 9:05 reads "09:05".
        assertEquals("09:05", text(dashboard, R.id.txt_PickupTime));
        dashboard.findViewById(R.id.ll_HotelBookDate).performClick();
        // The date row starts the date range screen; the test starts it itself from that intent.
        Intent dates = shadowOf(dashboard).getNextStartedActivity();
        Activity_DateRange range = Flow.start(Activity_DateRange.class, dates);
        List<CalendarCellView> days = Flow.days(range.findViewById(R.id.calendar_view), new ArrayList<>());
        // The assertion at the end shows that cells 2 and 5 land on two and five days from today.
        days.get(2).performClick();
        days.get(5).performClick();
        range.findViewById(R.id.btn_show_dates).performClick();
        // The range screen's result intent is handed back with RESULT_OK, as after a confirmed
        // choice.
        shadowOf(dashboard).receiveResult(dates, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        Flow.choose(pickup, 2);
        dashboard.findViewById(R.id.bt_Search_CarRental).performClick();
        // The search request is made by the result screen, so the call log only has it after that
        // screen has started.
        Flow.start(Activity_CarRental_Result.class, shadowOf(dashboard).getNextStartedActivity());
        Flow.until(() -> server.last("/api/GetCarRentalResult") != null);
        StandInServer.Call search = server.last("/api/GetCarRentalResult");
        // The four fields are compared as one list, so a mismatch shows all of them at once.
        assertEquals(List.of("09:05", "18:30", LocalDate.now().plusDays(2).toString(), LocalDate.now().plusDays(5).toString()),
                List.of(search.get("pickupTime"), search.get("dropOffTime"), search.get("pickUpDate"), search.get("dropOffDate")));
    }

    /** Sets the time on the time picker the form shows, and confirms it. */
    private static void time(int hour, int minute) {
        // Casts the latest dialog, so this must run right after a time row was clicked; any other
        // dialog fails the cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only sets the picker; the positive button below is what hands the time to the
        // form.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Checks the search request, the three cars listed, the two sort orders and a price filter.
     */
    @Test
    public void aSearchShowsTheServersCarsAndSortAndFilterChangeTheList() {
        StandInServer server = Flow.server();
        Activity_CarRental_Result result = searchCars(server);

        StandInServer.Call search = server.last("/api/GetCarRentalResult");
        // No drop-off was chosen, so the drop-off value equals the pickup's, and the drop-off date
        // stays at its default of tomorrow.
        assertEquals("5002", search.get("PickupValue"));
        assertEquals("5002", search.get("DropOffValue"));
        assertEquals(LocalDate.now().plusDays(1).toString(), search.get("dropOffDate"));
        assertEquals("Dubai", text(result, R.id.txt_City_Name));
        // The adapter count is checked apart from the names, because cars only reads rows that
        // exist.
        assertEquals(3, rows(result, R.id.rv_CarRentalResult).getAdapter().getItemCount());
        assertEquals("Nissan Altima|Kia Picanto|Toyota Land Cruiser", cars(result));
        // Prices carry the KD symbol set in openForm; row 1 is the Kia Picanto.
        assertEquals("KD 5.4", text(row(result, R.id.rv_CarRentalResult, 1), R.id.txt_CarRentalPrice));

        // Each tap on Sort flips the order: the second tap gives exactly the reverse of the first.
        result.findViewById(R.id.ll_Sort).performClick();
        assertEquals("Kia Picanto|Nissan Altima|Toyota Land Cruiser", cars(result));
        result.findViewById(R.id.ll_Sort).performClick();
        assertEquals("Toyota Land Cruiser|Nissan Altima|Kia Picanto", cars(result));

        result.findViewById(R.id.ll_Filter).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        Activity_CarRental_Filter filter = Flow.start(Activity_CarRental_Filter.class, open);
        ((MultiSlider) filter.findViewById(R.id.sb_SortByPrice)).getThumb(1).setValue(20);
        filter.findViewById(R.id.bt_Done).performClick();
        // The filter screen's result goes back with RESULT_OK, and the list is reread from the
        // result screen afterwards.
        shadowOf(result).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertEquals("Nissan Altima|Kia Picanto", cars(result));
    }

    /**
     * Checks the order of the form's refusals and a city whose search returns no cars.
     */
    @Test
    public void theFormRefusesAMissingCityOrLocationAndACityWithoutCarsShowsNoResult() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = openForm();
        dashboard.findViewById(R.id.bt_Search_CarRental).performClick();
        // With no city the form refuses first with the city message.
        assertEquals(dashboard.getString(R.string.Pleasechoosecity), snackbar(dashboard));

        chooseCity(dashboard, "doha");
        dashboard.findViewById(R.id.bt_Search_CarRental).performClick();
        // With a city but no pickup it refuses with the location message and starts no screen.
        assertEquals(dashboard.getString(R.string.PleaseChoosePickupLocation), snackbar(dashboard));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Position 1 of the pickup spinner is picked, which the form accepts.
        Flow.choose(dashboard.findViewById(R.id.spn_PickupLocation), 1);
        dashboard.findViewById(R.id.bt_Search_CarRental).performClick();
        Activity_CarRental_Result result = Flow.start(Activity_CarRental_Result.class, shadowOf(dashboard).getNextStartedActivity());
        // The empty search makes the no-result layout visible; the wait ends on that.
        Flow.until(() -> result.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);
        assertEquals("1003", server.last("/api/GetCarRentalResult").get("CarRentalCityID"));
        // The empty result also shows a toast, besides the layout.
        assertEquals("No Result Found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the details screen, the form's email check and both payment gateways up to their
     * hand-off screens.
     */
    @Test
    public void theDetailsShowAndABookingReachesThePaymentHandOff() {
        StandInServer server = Flow.server();
        Activity_CarRental_Result result = searchCars(server);
        // Row 1 is the Kia Picanto, so the details below are for that car.
        row(result, R.id.rv_CarRentalResult, 1).performClick();
        Activity_CarRental_Details details = Flow.start(Activity_CarRental_Details.class, shadowOf(result).getNextStartedActivity());
        assertEquals("Kia Picanto", text(details, R.id.txt_CarName));
        assertEquals("KD 5.4", text(details, R.id.txt_BottomPrice));
        assertEquals("KD 6.0", text(details, R.id.txt_CarRentalDiscountedPrice));
        assertEquals("Dubai Marina, Dubai", text(details, R.id.txt_Address_Data));

        ((EditText) details.findViewById(R.id.et_phonenumber)).setText("99887766");
        ((EditText) details.findViewById(R.id.et_FlightNumberInfo)).setText("KU101");
        // Terms and the first gateway are chosen, but no email is typed yet.
        details.findViewById(R.id.rb_Termsandconditions).performClick();
        details.findViewById(R.id.Rb_PaymentGateway).performClick();
        details.findViewById(R.id.bt_Proceedtopay).performClick();
        // A missing email sets an error on its field and shows a toast, and no booking is sent.
        assertEquals(details.getString(R.string.EntervalidEmailID), ((EditText) details.findViewById(R.id.et_EmailContactInfo)).getError().toString());
        assertEquals("Please Fill All Fields", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/ProvisionCarRental"));

        ((EditText) details.findViewById(R.id.et_EmailContactInfo)).setText("sara@example.com");
        // With the email typed the same click sends the booking and starts the KNET screen.
        details.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent knet = Flow.next(details);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        StandInServer.Call booking = server.last("/api/ProvisionCarRental");
        // The booking is sent with the car's id, the country code and the Knet gateway.
        assertEquals("CR-12", booking.get("ID"));
        assertEquals("965", booking.get("CountryCode"));
        assertEquals("Knet", booking.get("Gateway"));
        // The car's 5.4 becomes the payment price with three decimals, "5.400".
        assertEquals("5.400", Constants.PaymentPrice);
        // BookingID now names the booking the server recorded, and that same id is sent to the
        // KNET call and appears in the page URL.
        assertEquals("Car Rental", server.booking(Constants.BookingID).type);
        assertEquals(Constants.BookingID, server.last("/api/KnetCarRental").get("BookingID"));
        assertTrue(knet.getStringExtra("URL").contains(Constants.BookingID));

        // After the second gateway is chosen, BookingID names a booking whose request carries
        // MasterCard, and the card screen is started with VisaMaster "1".
        details.findViewById(R.id.Rb_PaymentGateway2).performClick();
        details.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent card = Flow.next(details);
        assertEquals(Activity_MyFatroo_PaymentCarRental.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("VisaMaster"));
        assertEquals("MasterCard", server.booking(Constants.BookingID).request.get("Gateway"));
    }

    /** The Dashboard with its Car rental tab open. */
    static Activity_Dashboard openForm() {
        // Set before the Dashboard is built, so prices in these tests read with the KD symbol.
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        Activity_Dashboard dashboard = Flow.dashboard();
        dashboard.findViewById(R.id.ll_carrentalonclick).performClick();
        // Idling runs the tab switch so its form views exist before the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Picks the first city the picker lists for the text, and waits for its locations. */
    static void chooseCity(Activity_Dashboard dashboard, String text) {
        // Tapping the city name starts the picker screen, which the test starts itself from that
        // intent.
        dashboard.findViewById(R.id.txt_City_Name).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        Activity_CarRental_Country picker = Flow.start(Activity_CarRental_Country.class, open);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(text, false);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        Flow.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The tap has to finish the picker, since its result is only handed back below.
        assertTrue(picker.isFinishing());
        // Handing the picker's result back is what sets the city and makes the form ask for its
        // locations.
        shadowOf(dashboard).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Spinner pickup = dashboard.findViewById(R.id.spn_PickupLocation);
        // The pickup spinner gets an adapter once the locations have arrived, so callers can
        // choose from it right after.
        Flow.until(() -> pickup.getAdapter() != null);
    }

    /** A search from Dubai Marina (the drop-off follows the pickup), with the list shown. */
    static Activity_CarRental_Result searchCars(StandInServer server) {
        // Position 2 below is Dubai Marina; no drop-off is chosen, so it follows the pickup.
        Activity_Dashboard dashboard = openForm();
        chooseCity(dashboard, "dub");
        Flow.choose(dashboard.findViewById(R.id.spn_PickupLocation), 2);
        dashboard.findViewById(R.id.bt_Search_CarRental).performClick();
        Activity_CarRental_Result result = Flow.start(Activity_CarRental_Result.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.rv_CarRentalResult);
        // Returns only once the list has rows, so callers can read the cars at once.
        Flow.until(() -> list.getChildCount() > 0);
        return result;
    }

    static RecyclerView rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Lays the list out 1080 by 20000 pixels so every row is bound;
     * findViewHolderForAdapterPosition returns null for a row that is not, and itemView would then
     * throw.
     */
    static View row(Activity activity, int id, int position) {
        RecyclerView list = rows(activity, id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The car names of the list, in its order. */
    static String cars(Activity activity) {
        RecyclerView list = rows(activity, R.id.rv_CarRentalResult);
        StringBuilder names = new StringBuilder();
        // Reads by adapter position, so the names come in list order joined by "|", with none
        // before the first: "Nissan Altima|Kia Picanto|Toyota Land Cruiser".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : "|").append(text(row(activity, R.id.rv_CarRentalResult, i), R.id.txt_CarName));
        }
        return names.toString();
    }

    /** The text of the Snackbar the activity shows last. */
    static String snackbar(Activity activity) {
        // Idling lets the Snackbar shown by the last click be added before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(activity, R.id.snackbar_text);
    }
}

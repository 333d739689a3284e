/*
 * Starts the flight payment screen for a booking made on the server at 3.500, then checks the
 * payment request it sends and the methods it lists. Constants.BookingID and
 * Constants.PaymentPrice are static and are set before the screen starts.
 */
package com.cynedor.Flight;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cybefen payment of a flight booking (gateway 3): the payment methods are asked for the booking's price. */
@RunWith(RobolectricTestRunner.class)
public class CybefenFlightsPaymentTest {

    @Test
    public void flightsPaymentScreenAsksTheMethodsForTheBookingPrice() {
        StandInServer server = Flow.server();
        Constants.BookingID = server.book("Flight", "7", "3.500", java.util.Map.of()).id;
        Constants.PaymentPrice = "3.500";
        Activity_MyFatroo_PaymentFlights screen = Flow.start(Activity_MyFatroo_PaymentFlights.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_MyFatroo_PaymentFlights.class));
        LinearLayout methods = screen.findViewById(R.id.rvPaymentMethod);
        // The methods appear only after the screen's request is answered, so the test waits for
        // them before reading the recorded call.
        Flow.until(() -> methods.getChildCount() > 0);
        assertEquals(3.5, server.last("/v2/InitiatePayment").json().getAsJsonObject().get("InvoiceAmount").getAsDouble(), 0);
        assertEquals(3, methods.getChildCount());
    }
}

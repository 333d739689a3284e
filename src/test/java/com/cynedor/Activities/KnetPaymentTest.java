package com.cynedor.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynedor.Flow;
import com.cynedor.Pages;
import com.cynedor.R;
import com.cynedor.standin.PaymentApi;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job P1: KnetActivity shows a booking's KNET page (the URL a Knet* call gives) and ends on the outcome screen. */
@RunWith(RobolectricTestRunner.class)
public class KnetPaymentTest {

    @Test
    public void P1_knetPageEndsOnPaymentFailedUnpaidAndOnKnetSuccessWithTheBookingIdPaid() {
        StandInServer server = Flow.server();
        StandInServer.Booking booking = server.book("Hotel", "7", "120.500", Map.of());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnetActivity.class)
                .putExtra("URL", PaymentApi.knetPageUrl(booking));

        KnetActivity knet = Flow.start(KnetActivity.class, intent);
        Pages.pay(knet.findViewById(R.id.wv_Knet));
        Intent next = shadowOf(knet).getNextStartedActivity();
        assertEquals(Activity_PaymentFailed.class.getName(), next.getComponent().getClassName());
        assertTrue(knet.isFinishing());
        Activity_PaymentFailed failed = Flow.start(Activity_PaymentFailed.class, next);
        assertEquals("Payment not captured", ((TextView) failed.findViewById(R.id.TxtVwBookingId)).getText().toString());
        assertFalse(booking.confirmed);

        StandInServer.paid = true;
        knet = Flow.start(KnetActivity.class, intent);
        Pages.pay(knet.findViewById(R.id.wv_Knet));
        next = shadowOf(knet).getNextStartedActivity();
        assertEquals(Activity_KnetSuccess.class.getName(), next.getComponent().getClassName());
        Activity_KnetSuccess success = Flow.start(Activity_KnetSuccess.class, next);
        assertEquals("Your Booking ID : " + booking.id, ((TextView) success.findViewById(R.id.TxtVwBookingId)).getText().toString());
        assertTrue(booking.confirmed);
    }
}

/*
 * Drives the account screens under Robolectric: each test gets a server from Flow.server(), opens
 * the Dashboard, clicks through to a screen, and then checks what the server received through
 * server.last on an endpoint path and what ended up in PrefHelper. A signed-in user is set up by
 * writing the same five User keys that the login test expects a successful login to store. Replies
 * are awaited with Flow.until, using a condition such as a toast text or the activity finishing.
 */
package com.cynedor.Activities;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Flow;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import khangtran.preferenceshelper.PrefHelper;

/** Log in, my trips, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The Dashboard with a signed-in user, stored as the login screen stores it. */
    private static Activity_Dashboard signedIn(String id, String name, String email, String mobile, String image) {
        // The Dashboard is created before the user is stored, so only the screens opened later
        // read the signed-in user from the preferences.
        Activity_Dashboard dashboard = Flow.dashboard();
        // keys and values are parallel arrays paired by index, so they must keep the same length
        // and order.
        String[] keys = {"UserID", "UserName", "UserEmail", "UserMobile", "UserImage"};
        String[] values = {id, name, email, mobile, image};
        for (int i = 0; i < keys.length; i++) {
            PrefHelper.setVal(keys[i], values[i]);
        }
        return dashboard;
    }

    /**
     * With no user stored, My Trips leads to the login screen, and the test tries a too-short
     * password, a wrong one and then the right one.
     */
    @Test
    public void myTripsAsksToLogInWhichRefusesAWrongPasswordThenStoresTheUser() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = Flow.dashboard();
        dashboard.findViewById(R.id.ll_MyTrip).performClick();
        Activity_Login login = Flow.start(Activity_Login.class, Flow.next(dashboard));
        TextView email = login.findViewById(R.id.EdtTxtEmail);
        TextView password = login.findViewById(R.id.EdtTxtPassword);
        View button = login.findViewById(R.id.bt_Login);
        email.setText("sara@cynedor.com");
        password.setText("sara");
        button.performClick();
        // The short password fails before any request, so the field shows an error and no login
        // call is recorded.
        assertEquals(login.getString(R.string.Passwordlenghtshouldbe), password.getError().toString());
        assertNull(server.last("/api/Login"));

        // This password passes the local length check, so the request reaches the server, which
        // refuses it; the screen stays open and UserID stays empty.
        password.setText("sara12345");
        button.performClick();
        Flow.until(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", PrefHelper.getStringVal("UserID", ""));

        // Only this password is accepted, so the login screen finishes and the reply's user fields
        // are written to the preferences.
        password.setText("sara1234");
        button.performClick();
        Flow.until(login::isFinishing);
        assertEquals("sara@cynedor.com", server.last("/api/Login").get("Email"));
        assertEquals("101", PrefHelper.getStringVal("UserID"));
        assertEquals("Sara Ahmed", PrefHelper.getStringVal("UserName"));
        assertEquals("sara@cynedor.com", PrefHelper.getStringVal("UserEmail"));
        assertEquals("96550001111", PrefHelper.getStringVal("UserMobile"));
        assertEquals("https://img.example/img/user_101.png", PrefHelper.getStringVal("UserImage"));
    }

    /**
     * The user already has one booking, CY0901, and the test adds a second one, so the list should
     * show two rows with the new booking first.
     */
    @Test
    public void myTripsListsTheUsersBookingsNewestFirstAndOpensTheirVouchers() {
        StandInServer server = Flow.server();
        StandInServer.Booking booking = server.book("Flight", "101", "120.500", Map.of());
        Activity_Dashboard dashboard = signedIn("101", "Sara Ahmed", "sara@cynedor.com", "96550001111", "https://img.example/img/user_101.png");
        dashboard.findViewById(R.id.ll_MyTrip).performClick();
        Activity_Mytrips trips = Flow.start(Activity_Mytrips.class, Flow.next(dashboard));
        assertEquals("Sara Ahmed", text(trips.getWindow().getDecorView(), R.id.txt_ProfileName));
        RecyclerView list = trips.findViewById(R.id.RV_AllBookingsMyTrip);
        // The rows arrive with the My Trips reply, so the test waits for both of them before
        // reading the adapter positions.
        Flow.until(() -> list.getChildCount() == 2);
        assertEquals("101", server.last("/api/MyTrips").get("UserID"));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Booking ID: " + booking.id, text(newest, R.id.txt_BookingID));
        assertEquals("Flight", text(newest, R.id.txt_BookingName));
        assertEquals("120.500", text(newest, R.id.txt_Price));
        // Position 1 holds the older booking, which shows that the list is ordered newest first.
        assertEquals("Booking ID: CY0901", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_BookingID));
        newest.performClick();
        Intent voucher = shadowOf(trips).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), voucher.getComponent().getClassName());
        // Clicking a booking opens the web view with the voucher address, whose VoucherNo is that
        // booking's id.
        assertEquals("https://travel-portal.example/SearchVoucher?VoucherNo=" + booking.id, voucher.getStringExtra("URL"));

        // A user with no bookings (and no picture) sees the empty state; logging out ends the session.
        signedIn("102", "Omar Khalid", "omar@cynedor.com", "", "");
        // Started directly rather than by a click, so this screen reads the second user that has
        // just been stored.
        Activity_Mytrips empty = Flow.start(Activity_Mytrips.class, new Intent(dashboard, Activity_Mytrips.class));
        Flow.until(() -> empty.findViewById(R.id.rl_NoBooking).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.RV_AllBookingsMyTrip).getVisibility());
        // Logging out finishes the screen at once and clears the stored UserID, without waiting
        // for a server reply.
        empty.findViewById(R.id.txt_Logout).performClick();
        assertTrue(empty.isFinishing());
        assertEquals("", PrefHelper.getStringVal("UserID"));
    }

    /**
     * Opens Edit Profile from the profile picture on My Trips, then tries a short old password, a
     * wrong one and the right one.
     */
    @Test
    public void editProfileChecksThePasswordsAndStoresTheServersReply() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = signedIn("103", "Mona Ali", "mona@cynedor.com", "96550003333", "https://img.example/img/user_103.png");
        Activity_Mytrips trips = Flow.start(Activity_Mytrips.class, new Intent(dashboard, Activity_Mytrips.class));
        trips.findViewById(R.id.img_Profile).performClick();
        Activity_EditProfile edit = Flow.start(Activity_EditProfile.class, Flow.next(trips));
        View page = edit.getWindow().getDecorView();
        assertEquals("mona@cynedor.com", text(page, R.id.txt_EmaiID));
        assertEquals("96550003333", text(page, R.id.txt_MobileNo));
        TextView name = edit.findViewById(R.id.EdtTx_Name);
        TextView oldPassword = edit.findViewById(R.id.EdtOldpassword);
        TextView newPassword = edit.findViewById(R.id.EdtTxtNewpassword);
        assertEquals("Mona Ali", name.getText().toString());
        name.setText("Mona A. Ali");
        oldPassword.setText("mona");
        newPassword.setText("mona5678");
        edit.findViewById(R.id.bt_Save).performClick();
        // As on the login screen, the short password is refused locally and no edit request is
        // sent.
        assertEquals(edit.getString(R.string.Passwordlenghtshouldbe), oldPassword.getError().toString());
        assertNull(server.last("/api/EditProfile"));

        // A well-formed but wrong old password reaches the server, whose refusal shows as a toast
        // while the screen stays open.
        oldPassword.setText("mona0000");
        edit.findViewById(R.id.bt_Save).performClick();
        Flow.until(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        oldPassword.setText("mona1234");
        edit.findViewById(R.id.bt_Save).performClick();
        // Once the save succeeds, the screen finishes, the request carries the new password, the
        // edited name replaces the stored UserName, and UserID stays the same.
        Flow.until(edit::isFinishing);
        assertEquals("mona5678", server.last("/api/EditProfile").get("NewPassword"));
        assertEquals("Mona A. Ali", PrefHelper.getStringVal("UserName"));
        assertEquals("103", PrefHelper.getStringVal("UserID"));
    }
}

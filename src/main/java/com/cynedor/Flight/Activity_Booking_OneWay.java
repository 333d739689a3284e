package com.cynedor.Flight;

import android.os.Bundle;
import android.view.View;

import com.cynedor.Models.OneWayFlightResult;
import com.google.gson.Gson;

/**
 * Booking screen of a one-way fare, started by FlightOneWayAdapter. It is the round-trip booking
 * screen (passengers, contact, coupon through ApplyCode, gateways, ProvisionOneWay, payment) with
 * the differences of a one-way fare: the fare detail comes from OneWayDetail, the flight arrives as
 * a OneWayFlightResult whose legs are under FlightItenery, there is no return leg, and the header
 * is read from the extras TopFromtoToCity (date, travellers and class) and DateTravel; it books as
 * "OneWay", its rules are OneWayFareRules, and it offers the coupon entry the round trip hides.
 */
public class Activity_Booking_OneWay extends Activity_Booking_RoundTrip {

    String TopFromtoToCity, DateTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopFromtoToCity = getIntent().getStringExtra("TopFromtoToCity");
        DateTravel = getIntent().getStringExtra("DateTravel");

        txt_Depart_Date.setText(DateTravel + "");
        txt_departuredate.setText(TopFromtoToCity + "");
        txt_travellerandclass.setVisibility(View.GONE);
        rl_SecondRoute.setVisibility(View.GONE);
        ll_ReturnItnery.setVisibility(View.GONE);
        Rl_ApplyCode.setVisibility(View.VISIBLE);
    }

    @Override
    String DetailApi() {
        return "OneWayDetail";
    }

    @Override
    String BookingType() {
        return "OneWay";
    }

    @Override
    String RulesApi() {
        return "OneWayFareRules";
    }

    /**
     * The round-trip screen inflates the outbound legs from FirstItenery; a one-way fare carries
     * them under FlightItenery, and has no return legs.
     */
    @Override
    public void InflateFlightDetails() {
        OneWayFlightResult OneWayInfo = new Gson().fromJson(FlightData, OneWayFlightResult.class);
        FlightInfo.setFirstItenery(OneWayInfo.getFlightItenery());
        FlightInfo.setReturnItenery("[]");
        super.InflateFlightDetails();
    }
}

/*
 * Holds the settings in fields that onCreateDialog reads only when it builds the dialog, so
 * setters must run before that; the year range and the millisecond limits are merged with the
 * tighter bound winning, and a color of 0 keeps that button's default.
 */
package com.shagi.materialdatepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Stand-in for the material date picker library (not served by any registry here): a dialog
 * fragment with a DatePicker held between the given minimum and maximum dates; OK hands the
 * picked date (month from 0) to the listener.
 */
public class DatePickerFragmentDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragmentDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private long minDate = -1;
    private long maxDate = -1;
    private int minYear = 1900;
    private int maxYear = 2100;
    private int okColor;
    private int cancelColor;
    private String okText = "OK";
    private String cancelText = "Cancel";

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setOkColor(int color) {
        okColor = color;
    }

    public void setCancelColor(int color) {
        cancelColor = color;
    }

    public void setAccentColor(int color) {
        okColor = color;
        cancelColor = color;
    }

    public void setOkText(String text) {
        okText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePicker picker = new DatePicker(requireContext());
        Calendar low = Calendar.getInstance();
        low.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar high = Calendar.getInstance();
        high.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMinDate(Math.max(low.getTimeInMillis(), minDate));
        picker.setMaxDate(maxDate < 0 ? high.getTimeInMillis() : Math.min(high.getTimeInMillis(), maxDate));
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(okText, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        dialog.setOnShowListener(d -> {
            if (okColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(okColor);
            }
            if (cancelColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
            }
        });
        return dialog;
    }
}

/*
 * Hosts a date picker dialog and reports the chosen date to a listener. A factory fills the
 * arguments with a start date and a target view id, onCreateDialog reads them back, and onDateSet
 * passes that view id and the picked date to callback.
 */
package com.gardatix.dho.doc.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.gardatix.dho.doc.R;

import java.util.Calendar;

import unnamed.MarginListener;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Must be assigned before the user confirms a date, because onDateSet calls it directly.
     */
    public MarginListener callback;

    /**
     * The month is passed to DatePickerDialog as given, so callers must use Calendar's zero-based
     * months (0 = January). The view id is always R.id.activate_fdd_et.
     */
    public static DatePickerFragment newInstance(int year, int month, int day) {
        DatePickerFragment frag = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("viewId", R.id.activate_fdd_et);
        frag.setArguments(args);
        new StringBuilder("NEW DATEPICKER year: ").append(year).append(", month: ").append(month).append(", day: ").append(day);
        return frag;
    }

    /**
     * Calendar.MONTH is already zero-based, which matches what DatePickerDialog expects, so no
     * adjustment is needed.
     */
    public static DatePickerFragment newInstanceToday() {
        DatePickerFragment frag = new DatePickerFragment();
        Bundle args = new Bundle();
        Calendar calendar = Calendar.getInstance();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putInt("viewId", R.id.activate_fdd_et);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments come from one of the two factories, so all three date keys are present.
        Bundle args = getArguments();
        int year = args.getInt("year");
        int month = args.getInt("month");
        int day = args.getInt("day");

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Bundle args = getArguments();
        callback.onMarginsSet(args.getInt("viewId"), year, month, day);
    }
}

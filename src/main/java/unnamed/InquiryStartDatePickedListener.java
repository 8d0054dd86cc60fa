/*
 * Stores the date picked in the start-date dialog in the activity's start Calendar and passes it
 * on to updateDate.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

import java.util.Calendar;

public final class InquiryStartDatePickedListener implements DatePickerDialog.OnDateSetListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public InquiryStartDatePickedListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar sDate = HistoricalInquiryBloodGlucoseActivity.getStartDate(inquiryActivity);
        // Calendar takes the 0-based month from DatePicker as given, while updateDate receives
        // month + 1: picking January gives 0 here and 1 there.
        sDate.set(year, month, day);
        // true here and false in the end-date listener tell updateDate which date changed.
        HistoricalInquiryBloodGlucoseActivity.updateDate(inquiryActivity, year, month + 1, day, true);
    }
}

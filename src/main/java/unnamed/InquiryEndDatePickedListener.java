/*
 * Stores the date picked in the end-date dialog in the activity's end Calendar and passes it on to
 * updateDate.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

import java.util.Calendar;

public final class InquiryEndDatePickedListener implements DatePickerDialog.OnDateSetListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public InquiryEndDatePickedListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar eDate = HistoricalInquiryBloodGlucoseActivity.getEndDate(inquiryActivity);
        // DatePicker months start at 0, as Calendar expects, so the raw month goes here while
        // updateDate receives month + 1: picking March gives 2 here and 3 there.
        eDate.set(year, month, day);
        // false here and true in the start-date listener tell updateDate which date changed.
        HistoricalInquiryBloodGlucoseActivity.updateDate(inquiryActivity, year, month + 1, day, false);
    }
}

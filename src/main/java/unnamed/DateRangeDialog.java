/*
 * Lets the user pick a start date and an end date and reports both to an OnRangeSelectedListener.
 * Tapping either date text opens a DatePickerDialog bounded by the other date and by the current
 * time. onDateSet then stores the picked day in startDate or endDate according to dateType and
 * shows it in the device's format. The confirm button sends both dates as year-month-day strings
 * and closes the dialog.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dialog for choosing a date range.
 */
public final class DateRangeDialog extends BaseDialog implements DatePickerDialog.OnDateSetListener {

    /**
     * Calendar reference.
     */
    Calendar startDate;
    /**
     * Both dates start at the moment of construction, with the time of day kept, and are replaced
     * whole by onDateSet.
     */
    Calendar endDate;

    /**
     * Date type reference: 10 for the start date, 11 for the end date.
     */
    int dateType = 10;

    /**
     * Text view for start date.
     */
    TextView startText;

    /**
     * Text view for end date.
     */
    TextView endText;

    /**
     * Input layout of the dialog.
     */
    LinearLayout layout;

    /**
     * Context reference.
     */
    Context context;

    /**
     * Button confirm for the dialog.
     */
    Button confirmButton;

    /**
     * Save the listener reference.
     */
    public OnRangeSelectedListener listener;

    /**
     * Constructor with context.
     */
    public DateRangeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        this.setContentView(R.layout.dialog_date_range);
        this.context = context;
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        lParams.copyFrom(window.getAttributes());
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lParams);

        startText = (TextView) findViewById(R.id.date_start);
        startText.setOnClickListener(clickListener);
        endText = (TextView) findViewById(R.id.date_end);
        endText.setOnClickListener(clickListener);
        // Both texts show today's date until a date is picked.
        long now = System.currentTimeMillis();
        String dateNowStr = DateTimeUtils.formatDateMillis(getContext(), now);
        startText.setText(dateNowStr);
        endText.setText(dateNowStr);

        confirmButton = (Button) findViewById(R.id.ok_button);
        confirmButton.setOnClickListener(clickListener);

        layout = (LinearLayout) findViewById(R.id.input_layout);
    }

    @Override
    public final void onViewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ok_button:
                // Passes the two dates as year-month-day ("2020-3-15"), the form the listener
                // reads; the displayed text follows the device's date pattern. listener must be set
                // before confirm is clicked.
                listener.onRangeSelected(startDate.get(Calendar.YEAR) + "-" + (startDate.get(Calendar.MONTH) + 1) + "-" + startDate.get(Calendar.DAY_OF_MONTH),
                        endDate.get(Calendar.YEAR) + "-" + (endDate.get(Calendar.MONTH) + 1) + "-" + endDate.get(Calendar.DAY_OF_MONTH));
                dismiss();
                break;
            case R.id.date_start:
                // dateType must be set before the picker opens, because onDateSet has no other way
                // to tell which date it is filling.
                dateType = 10;
                showDatePicker(10);
                break;
            case R.id.date_end:
                dateType = 11;
                showDatePicker(11);
                break;
        }
    }

    /**
     * Show the date picker dialog.
     */
    private void showDatePicker(int type) {
        // type is only ever 10 or 11 here, so dpd is assigned before show().
        DatePickerDialog dpd = null;
        Calendar calendar = Calendar.getInstance();
        if (type == 10) {
            dpd = new DatePickerDialog(context,
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this,
                    startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                    startDate.get(Calendar.DAY_OF_MONTH));

            // The start may be at most one day before the end. With both still at construction
            // time the latest start is yesterday, so the start picker does not offer the end's
            // day.
            Calendar calendar1 = (Calendar) endDate.clone();
            calendar1.add(Calendar.DAY_OF_MONTH, -1);
            dpd.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
        } else if (type == 11) {
            dpd = new DatePickerDialog(context,
                    DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this,
                    endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                    endDate.get(Calendar.DAY_OF_MONTH));
            Calendar calendar1 = (Calendar) startDate.clone();
            // The lower bound applies only when the start lies more than an hour before now. For
            // example, a start picked three days back makes two days back the earliest end. The
            // untouched start, created when the dialog was built, usually falls inside that hour
            // and leaves the end with no lower bound.
            if (calendar1.getTimeInMillis() < (calendar.getTimeInMillis() - 1000 * 60 * 60)) {
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                dpd.getDatePicker().setMinDate(calendar1.getTimeInMillis());
            }
            // The end can be no later than now.
            dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        dpd.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The new calendar takes the current time of day, and set() changes only the year, month
        // and day, so picked dates keep that time. month is zero-based, as Calendar expects.
        Calendar calendar = new GregorianCalendar(Locale.getDefault());
        calendar.set(year, month, day);
        long time = calendar.getTimeInMillis();
        String formattedDateStr = DateTimeUtils.formatDateMillis(getContext(), time);

        // Switch for the purposed date.
        if (dateType == 10) {
            startDate = calendar;
            startText.setText(formattedDateStr);
        } else {
            endDate = calendar;
            endText.setText(formattedDateStr);
        }
    }
}

/*
 * Lets the user pick a start and an end time on two 24-hour pickers. These are seeded from a text
 * range or, when either half is missing, from the current time. The start and end hour, minute and
 * text fields are package-visible state shared with three listener classes: the two change
 * listeners rewrite them on every change, and the confirm listener reads them to check the order
 * and pass the texts to the TimeSelectListener. Hours and minutes always stay 24-hour ints, while
 * the texts follow the device clock format.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerDialog extends Dialog {
    private static final String TAG = "dym";

    /**
     * Kept in 24-hour form, so the ordering check in the confirm listener stays numeric whatever
     * format the texts use.
     */
    int startHour = 0;
    int startMinute = 0;
    int endHour = 0;
    int endMinute = 0;

    String startText;
    String endText;

    /**
     * Optional; if it is unset when confirm succeeds, the dialog closes without reporting.
     */
    public TimeSelectListener listener;
    private Context context;

    public TimePickerDialog(Context context, final String timeRange) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_time_picker_holo);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context=context;

        TimePicker start = (TimePicker) findViewById(R.id.tp_start);
        TimePicker end = (TimePicker) findViewById(R.id.tp_end);
        start.setIs24HourView(true);
        end.setIs24HourView(true);

        // Blocking descendant focus keeps the pickers' inner fields from taking focus, so values
        // change by scrolling rather than typing.
        start.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        end.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        Button confirm = (Button) findViewById(R.id.dialog_confirm);

        TimePickerDividerStyler.applyTransparentDivider(start);
        TimePickerDividerStyler.applyTransparentDivider(end);
        // getHour and setHour exist from API 23, the first level above LOLLIPOP_MR1; older devices
        // use the getCurrentHour family.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            startHour = start.getHour();
            startMinute = start.getMinute();
            endHour = end.getHour();
            endMinute = end.getMinute();
        } else {
            startHour = start.getCurrentHour();
            startMinute = start.getCurrentMinute();
            endHour = end.getCurrentHour();
            endMinute = end.getCurrentMinute();
        }

        //set timePicker default value
        String[] startAndEndTime = DateTimeUtils.splitTimeRange(timeRange);
        // If either half is empty per TextUtils.isEmpty, both pickers fall back to the current
        // local hour and minute.
        if (TextUtils.isEmpty(startAndEndTime[0]) || TextUtils.isEmpty(startAndEndTime[1])) {
            startHour = Calendar.getInstance().getTime().getHours();
            endHour = Calendar.getInstance().getTime().getHours();
            startMinute = Calendar.getInstance().getTime().getMinutes();
            endMinute = Calendar.getInstance().getTime().getMinutes();
        } else {
            String tempStart = startAndEndTime[0];
            String tempEnd = startAndEndTime[1];
            // Each half must be in hour:minute form; for example " 08:05" gives hour 8 and minute
            // 5 after trimming. A half without a colon, or with a non-numeric part, throws.
            startHour = Integer.parseInt(tempStart.split(":")[0].trim());
            startMinute = Integer.parseInt(tempStart.split(":")[1].trim());
            endHour = Integer.parseInt(tempEnd.split(":")[0].trim());
            endMinute = Integer.parseInt(tempEnd.split(":")[1].trim());
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            start.setHour(startHour);
            start.setMinute(startMinute);
            end.setHour(endHour);
            end.setMinute(endMinute);
            // Texts are built from the pickers' own values after setting them, so text and picker
            // agree from the start.
            startText = formatTime(start.getHour(), start.getMinute());
            endText = formatTime(end.getHour(), end.getMinute());
        } else {
            start.setCurrentHour(startHour);
            start.setCurrentMinute(startMinute);
            end.setCurrentHour(endHour);
            end.setCurrentMinute(endMinute);
            startText = formatTime(start.getCurrentHour(), start.getCurrentMinute());
            endText = formatTime(end.getCurrentHour(), end.getCurrentMinute());
        }
        // Listeners are attached only after seeding, so the setHour and setMinute calls above
        // never reach them.
        start.setOnTimeChangedListener(new StartTimeChangedListener(this));
        end.setOnTimeChangedListener(new EndTimeChangedListener(this));
        confirm.setOnClickListener(new ConfirmClickListener(this,context));


    }

    /**
     * Zero-pads both parts to two digits, so (7, 5) gives 07:05 and (14, 30) gives 14:30. When the
     * device is not on a 24-hour clock, the result is then converted with DateTimeUtils.to12Hour.
     */
    public final String formatTime(int hour, int minute) {
        String time;
        if (hour < 10) {
            if (minute < 10) {
                time = "0" + hour + ":0" + minute;
            } else {
                time = "0" + hour + ":" + minute;
            }
        } else {
            if (minute < 10) {
                time = hour + ":0" + minute;
            } else {
                time = hour + ":" + minute;
            }
        }
        if (!DateTimeUtils.isTwentyFourHourClock(context)) {
            return DateTimeUtils.to12Hour(time);
        }
        return time;
    }
}

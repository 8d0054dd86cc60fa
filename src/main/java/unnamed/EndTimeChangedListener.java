/*
 * Keeps TimePickerDialog's end hour, minute and display text in step with the end picker, so the
 * confirm check always sees the latest values.
 */
package unnamed;

import android.widget.TimePicker;

final class EndTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final TimePickerDialog dialog;
    EndTimeChangedListener(TimePickerDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        dialog.endHour = hourOfDay;
        dialog.endMinute = minute;
        dialog.endText = dialog.formatTime(hourOfDay, minute);
    }
}

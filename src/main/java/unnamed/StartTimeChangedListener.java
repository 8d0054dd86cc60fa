/*
 * Mirrors the start picker into TimePickerDialog's start hour, minute and text on every change, so
 * the confirm check sees the current selection.
 */
package unnamed;

import android.widget.TimePicker;

final class StartTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final TimePickerDialog dialog;
    StartTimeChangedListener(TimePickerDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        dialog.startHour = hourOfDay;
        dialog.startMinute = minute;
        dialog.startText = dialog.formatTime(hourOfDay, minute);
    }
}

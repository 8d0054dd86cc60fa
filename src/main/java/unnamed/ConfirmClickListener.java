/*
 * Debounced confirm handler for TimePickerDialog. It accepts the pair only when the start is
 * strictly earlier than the end, comparing the 24-hour int fields: 09:30 to 10:00 passes, while
 * 09:30 to 09:30 fails. On success it dismisses and reports both texts; otherwise it shows a toast
 * and leaves the dialog open.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import com.gardatix.dho.doc.R;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ConfirmClickListener extends DebouncingOnClickListener {
    final TimePickerDialog dialog;
    final Context context;
    ConfirmClickListener(TimePickerDialog dialog,Context context){
        this.dialog=dialog;
        this.context=context;
    }
    @Override
    public final void doClick(View v) {
        // The start time must be strictly before the end time
        if ((dialog.startHour < dialog.endHour) || (dialog.startHour == dialog.endHour && dialog.startMinute < dialog.endMinute))
        {
            dialog.dismiss();
            // The listener is optional; with none set, confirming just closes the dialog.
            if (dialog.listener != null) {
                dialog.listener.onTimesSelected(dialog.startText, dialog.endText);
            }
        }
        else {
            Toast.makeText(context,context.getString(R.string.text_required_start_smaller_end),Toast.LENGTH_SHORT).show();
        }
    }
}

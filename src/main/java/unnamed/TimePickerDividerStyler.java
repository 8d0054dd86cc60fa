/*
 * Replaces the selection divider of every NumberPicker held directly by a TimePicker with one
 * shared colour drawable, using reflection on private fields. The drawable is built from
 * R.color.colorWhite when the class loads, so the application instance must exist by then.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.lang.reflect.Field;

public final class TimePickerDividerStyler {
    private static ColorDrawable dividerDrawable = new ColorDrawable(

            // get color by resid
            HealthyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.colorWhite));

    public static void applyTransparentDivider(TimePicker tp) {
        try {
            // getDeclaredFields returns only TimePicker's own fields; if none is a NumberPicker,
            // nothing changes and no error is raised.
            Class<?> timePickerClass = TimePicker.class;

            // get all time picker instance fields
            Field[] fields = timePickerClass.getDeclaredFields();

            // for each timepicker field
            for (Field field : fields) {

                // select each number picker field
                if (field.getType().equals(NumberPicker.class)) {

                    // make accessible
                    field.setAccessible(true);

                    // get corresponding object field
                    NumberPicker minuteSpinner = (NumberPicker) field.get(tp);

                    // A missing mSelectionDivider field is printed and skipped, and the loop goes
                    // on to the next field.
                    try {
                        // get divider field
                        Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");

                        // make field accessible
                        selectionDivider.setAccessible(true);

                        // set divider drawable
                        selectionDivider.set(minuteSpinner, dividerDrawable);

                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

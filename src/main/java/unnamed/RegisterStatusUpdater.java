/*
 * Once start and end times are chosen, switches the given check image to day_check_on and writes
 * the time range into the given text view, for the register service setting screen.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class RegisterStatusUpdater implements TimeSelectListener {
    public RegisterStatusUpdater(FragmentServiceSettingRegister fragmentservicesettingregister, ImageView imageview, TextView textview) {
        fragment_ = fragmentservicesettingregister;
        imageView_ = imageview;
        textView_ = textview;
    }

    @Override
    public final void onTimesSelected(String startTime, String endTime) {
        imageView_.setImageResource(R.drawable.day_check_on);
        // Example: "09:00" and "17:00" give "09:00 ", then the time_range_to string, then " 17:00
        // ", which keeps a trailing space.
        textView_.setText((new StringBuilder()).append(startTime).append(" ").append(fragment_.getString(R.string.time_range_to)).append(" ").append(endTime).append(" ").toString());
    }

    final FragmentServiceSettingRegister fragment_;
    final ImageView imageView_;
    final TextView textView_;
}

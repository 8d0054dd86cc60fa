/*
 * Once start and end times are chosen, switches the given check image to day_check_on and writes
 * the time range into the given text view, for the service setting screen.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class SettingStatusUpdater implements TimeSelectListener {
    public SettingStatusUpdater(FragmentServiceSetting fragment, ImageView imageview, TextView textview) {
        fragment_ = fragment;
        imageView_ = imageview;
        textView_ = textview;
    }

    @Override
    public final void onTimesSelected(String startTime, String endTime) {
        imageView_.setImageResource(R.drawable.day_check_on);
        // Example: "08:30" and "12:00" give "08:30 ", then the time_range_to string, then " 12:00
        // ", which keeps a trailing space.
        textView_.setText((new StringBuilder()).append(startTime).append(" ").append(fragment_.getString(R.string.time_range_to)).append(" ").append(endTime).append(" ").toString());
    }

    final FragmentServiceSetting fragment_;
    final ImageView imageView_;
    final TextView textView_;
}

package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class RegisterStatusUpdater implements TimeSelectListener {
    public RegisterStatusUpdater(FragmentServiceSettingRegister fragmentservicesettingregister, ImageView imageview, TextView textview) {
        fragment_ = fragmentservicesettingregister;
        imageView_ = imageview;
        textView_ = textview;
    }

    @Override
    public final void onTimesSelected(String startTime, String endTime) {
        imageView_.setImageResource(2131165467);
        // The text is start, a separator string, then end, each followed by a space, e.g. "08:30
        // <sep> 12:00 ". The icon changes on every selection.
        textView_.setText((new StringBuilder()).append(startTime).append(" ").append(fragment_.getString(2131558992)).append(" ").append(endTime).append(" ").toString());
    }

    final FragmentServiceSettingRegister fragment_;
    final ImageView imageView_;
    final TextView textView_;
}

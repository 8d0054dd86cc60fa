package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.MainActivity;

public final class ClickDelegate extends ClickListener {
    final MainActivity activity;

    public ClickDelegate(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    /**
     * Every click is passed unchanged to the activity's own onClick.
     */
    @Override
    public final void onClick(View view) {
        activity.onClick(view);
    }
}

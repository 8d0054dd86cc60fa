/*
 * Opens billing history for one month chosen from a list row. The month and year come from the
 * KeyValuePair stored as the title view's tag, and the title text and current currency go along
 * with them.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.billing.activity.HistoryBillingMyAccActivity;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class MonthClickListener extends DebouncingOnClickListener {
    final MyAccountFragment fragment;
    final TextView titleView;

    public MonthClickListener(MyAccountFragment accountFragment, TextView textView) {
        this.fragment = accountFragment;
        this.titleView = textView;
    }

    @Override
    public final void doClick(View view) {
        // The tag must be a KeyValuePair, or the cast throws ClassCastException. Its key goes out
        // as the month and its value as the year.
        KeyValuePair keyValuePair = (KeyValuePair) this.titleView.getTag();
        Intent intent = new Intent(MyAccountFragment.getActivityRef(this.fragment), HistoryBillingMyAccActivity.class);
        intent.putExtra("key.bundle.current_charge", MyAccountFragment.getCurrency(this.fragment));
        intent.putExtra("key.bundle.title_time", this.titleView.getText().toString());
        intent.putExtra("key.bundle.month", Integer.valueOf(keyValuePair.key));
        intent.putExtra("key.bundle.year", Integer.valueOf(keyValuePair.value));
        this.fragment.startActivity(intent);
    }
}

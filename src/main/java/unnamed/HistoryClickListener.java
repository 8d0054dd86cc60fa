/*
 * Opens the billing history screen for a custom date range from the account fragment. The click is
 * rejected with a toast when either date label's trimmed text equals getCurrencyCode's value.
 * Otherwise the intent carries the currency, two saved fields, both range limits as epoch
 * milliseconds, and their formatted titles.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.billing.activity.HistoryBillingMyAccActivity;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class HistoryClickListener extends DebouncingOnClickListener {
    final MyAccountFragment fragment;

    public HistoryClickListener(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void doClick(View view) {
        // Trimming means a label that differs only by surrounding spaces still matches, so " X "
        // equals "X".
        if (MyAccountFragment.getFromDateText(this.fragment).getText().toString().trim().equals(MyAccountFragment.getCurrencyCode(this.fragment)) || MyAccountFragment.getToDateText(this.fragment).getText().toString().trim().equals(MyAccountFragment.getCurrencyCode(this.fragment))) {
            Toast.makeText(this.fragment.activity, this.fragment.getString(R.string.str_error_select_date), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MyAccountFragment.getActivityRef(this.fragment), HistoryBillingMyAccActivity.class);
        intent.putExtra("key.bundle.current_charge", MyAccountFragment.getCurrency(this.fragment));
        // Here the month and year keys are filled from getSavedMode and getPendingAction.
        // MonthClickListener fills the same keys from a tag pair.
        intent.putExtra("key.bundle.month", MyAccountFragment.getSavedMode(this.fragment));
        intent.putExtra("key.bundle.year", MyAccountFragment.getPendingAction(this.fragment));
        intent.putExtra("key.bundle.start_date", MyAccountFragment.getFromDate(this.fragment).getTimeInMillis());
        intent.putExtra("key.bundle.end_date", MyAccountFragment.getToDate(this.fragment).getTimeInMillis());
        intent.putExtra("key.bundle.time_title_from", MyAccountFragment.formatDate(MyAccountFragment.getFromDate(this.fragment)));
        intent.putExtra("key.bundle.time_title_to", MyAccountFragment.formatDate(MyAccountFragment.getToDate(this.fragment)));
        this.fragment.startActivity(intent);
    }
}

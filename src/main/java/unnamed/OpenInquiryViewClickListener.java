/*
 * Debounced click handler that asks the inquiry activity to show its popup, passing along the
 * clicked view.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class OpenInquiryViewClickListener extends DebouncingOnClickListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public OpenInquiryViewClickListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Repeat clicks that arrive before the debouncing base class re-enables are dropped.
        HistoricalInquiryBloodGlucoseActivity.showPopup(inquiryActivity, view);
    }
}

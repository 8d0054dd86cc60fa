/*
 * Debounced click handler that closes the inquiry activity's popup window, and does nothing if
 * that popup has not been created.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class DismissInquiryPopupClickListener extends DebouncingOnClickListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public DismissInquiryPopupClickListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void doClick(View view) {
        // The popup is fetched twice; the null check covers the case where it has not been built
        // yet.
        if (null != HistoricalInquiryBloodGlucoseActivity.getPopupWindow(inquiryActivity))
            HistoricalInquiryBloodGlucoseActivity.getPopupWindow(inquiryActivity).dismiss();
    }
}

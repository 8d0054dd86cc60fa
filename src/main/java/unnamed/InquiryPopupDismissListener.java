/*
 * Dismiss callback that also dismisses the inquiry activity's popup window; it makes no null
 * check, so that popup must exist when this fires.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class InquiryPopupDismissListener implements PopupWindow.OnDismissListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public InquiryPopupDismissListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void onDismiss() {
        HistoricalInquiryBloodGlucoseActivity.getPopupWindow(inquiryActivity).dismiss();
    }
}

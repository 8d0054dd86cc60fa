/*
 * Touch handler that closes the inquiry activity's popup window when a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class InquiryTouchDismissListener implements View.OnTouchListener {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public InquiryTouchDismissListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_OUTSIDE is consumed by returning true; every other touch returns false, so normal
        // touch handling continues.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            HistoricalInquiryBloodGlucoseActivity.getPopupWindow(inquiryActivity).dismiss();
            return true;
        }
        return false;
    }
}

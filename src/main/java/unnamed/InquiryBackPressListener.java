/*
 * Back action for the inquiry screen. When the view type is 1, it resets the type, empties the
 * records and the adapter, and refreshes the screen; for any other type, it leaves the screen
 * through onBackPressed.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class InquiryBackPressListener implements ActivityAction {

    final HistoricalInquiryBloodGlucoseActivity inquiryActivity;

    public InquiryBackPressListener(HistoricalInquiryBloodGlucoseActivity activity) {
        inquiryActivity = activity;
    }

    @Override
    public final void onActionClick() {
        if (1 == HistoricalInquiryBloodGlucoseActivity.getViewType(inquiryActivity)) {
            HistoricalInquiryBloodGlucoseActivity.resetViewType(inquiryActivity);
            HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity).clear();
            // Passing the now empty record list makes setItems clear every adapter row.
            HistoricalInquiryBloodGlucoseActivity.getAdapter(inquiryActivity).setItems(
                    HistoricalInquiryBloodGlucoseActivity.getRecords(inquiryActivity)
            );
            HistoricalInquiryBloodGlucoseActivity.refreshView(inquiryActivity);

        } else {
            inquiryActivity.onBackPressed();
        }
    }
}

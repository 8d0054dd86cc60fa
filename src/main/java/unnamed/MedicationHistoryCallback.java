/*
 * Receives the medication history result for the advance screen. An error shows as a toast;
 * otherwise the items are stored and bound as type 13 into tvMedicationHistory. The dialog is
 * dismissed either way.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.activity.AdvanceActivity;

import java.util.ArrayList;

public final class MedicationHistoryCallback implements MedicationListCallback {
    final AdvanceActivity activity;

    public MedicationHistoryCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final String errMsg, final ArrayList<LocalizedGeneralItem> itemList) {
        // A null or empty errMsg means the item list is used.
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            AdvanceActivity.setHistoryItems(activity, itemList);
            AdvanceActivity.bindItems(activity, 13, activity.tvMedicationHistory);
        }
        AdvanceActivity.getDialog(activity).dismiss();
    }
}

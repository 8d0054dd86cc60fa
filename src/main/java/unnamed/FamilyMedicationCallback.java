/*
 * Receives the family list result for the advance screen. An error message is shown as a toast;
 * otherwise the items are stored and bound as type 14 into tvFamily. The screen's dialog is
 * dismissed in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.activity.AdvanceActivity;

import java.util.ArrayList;

public final class FamilyMedicationCallback implements MedicationListCallback {
    final AdvanceActivity activity;

    public FamilyMedicationCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final String errMsg, final ArrayList<LocalizedGeneralItem> itemList) {
        // A null or empty errMsg counts as success.
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            AdvanceActivity.setFamilyItems(activity, itemList);
            AdvanceActivity.bindItems(activity, 14, activity.tvFamily);
        }
        AdvanceActivity.getDialog(activity).dismiss();
    }
}

/*
 * Receives the nutritional list result for the advance screen. An error shows as a toast;
 * otherwise the items are stored and bound as type 15 into tvMedicationNutritional. The dialog
 * closes in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.activity.AdvanceActivity;

import java.util.ArrayList;

public final class MedicationNutritionalCallback implements MedicationListCallback {
    final AdvanceActivity activity;

    public MedicationNutritionalCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final String errMsg, final ArrayList<LocalizedGeneralItem> itemList) {
        // A null or empty errMsg means success.
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            AdvanceActivity.setNutritionItems(activity, itemList);
            AdvanceActivity.bindItems(activity, 15, activity.tvMedicationNutritional);
        }
        AdvanceActivity.getDialog(activity).dismiss();
    }
}

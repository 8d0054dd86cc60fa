package unnamed;

import java.util.ArrayList;

/**
 * Receives the outcome of a DocumentSelectDialog: an error message, or the list with its selection.
 */
public interface MedicationListCallback {
    void onResult(String errMsg, ArrayList<LocalizedGeneralItem> itemList);
}

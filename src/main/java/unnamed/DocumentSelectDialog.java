package unnamed;

import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.AdvanceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items stored under one type (13 personal history, 14 family history, 15 medication and
 * supplements) with their selection, and lets the user change it. OK reports the list to callback
 * with the new selection; the callback closes the dialog. Back closes it without a change.
 */
public final class DocumentSelectDialog extends Dialog {
    public MedicationListCallback callback;
    private final ArrayList<LocalizedGeneralItem> items;
    private final ListView listView;

    public DocumentSelectDialog(AdvanceActivity activity, int type) {
        super(activity);
        this.items = AppUtility.loadSelectableZones(activity, type, 325);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        List<String> labels = new ArrayList<String>();
        if (items != null) {
            for (LocalizedGeneralItem item : items) {
                labels.add(item.getLocalizedText());
            }
        }
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < labels.size(); i++) {
            listView.setItemChecked(i, items.get(i).selected);
        }
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new DocumentSelectOkListener(this));
        root.addView(okButton);
        setContentView(root);
    }

    /**
     * Copies the checked rows into the items' selected flags and reports them.
     */
    final void submit() {
        if (callback == null) {
            dismiss();
            return;
        }
        if (items == null || items.isEmpty()) {
            callback.onResult(getContext().getString(R.string.no_data), null);
            return;
        }
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = checked.get(i);
        }
        callback.onResult(null, items);
    }

    public final void handleBackKey() {
        dismiss();
    }
}

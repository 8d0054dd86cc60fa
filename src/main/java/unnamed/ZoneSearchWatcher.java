/*
 * Filters the zone list in ChooseZoneActivity as the search text changes. Only onTextChanged acts:
 * it reads the trimmed text from the search field rather than from the callback's arguments, and
 * filters only when the filtered source list is non-empty. A non-empty query hides the select-all
 * text and overlay and updates zoneItems in place. An empty query shows them and refills zoneItems
 * with every filtered item.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.gardatix.dho.doc.activity.ChooseZoneActivity;

import java.util.Iterator;

public final class ZoneSearchWatcher implements TextWatcher {
    final ChooseZoneActivity activity;

    public ZoneSearchWatcher(ChooseZoneActivity chooseZoneActivity) {
        this.activity = chooseZoneActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String query = ChooseZoneActivity.getSearchEdit(this.activity).getText().toString().trim();
        if (ChooseZoneActivity.getFilteredItems(this.activity).size() != 0) {
            if (!query.equals("")) {
                // Checked once per query: when the query has no Vietnamese characters, each name
                // goes through removeVietnameseAccents before comparing; a query that has them is
                // compared against names unchanged.
                boolean hasVietnameseChars = StringUtils.hasVietnameseChars(query);
                Iterator<SettingObject> it = ChooseZoneActivity.getFilteredItems(this.activity).iterator();
                while (it.hasNext()) {
                    SettingObject zone = it.next();
                    ChooseZoneActivity.getSelectAllText(this.activity).setVisibility(View.GONE);
                    ChooseZoneActivity.getOverlayView(this.activity).setVisibility(View.GONE);
                    String localizedName = zone.getLocalizedName();
                    if (!hasVietnameseChars) {
                        localizedName = StringUtils.removeVietnameseAccents(localizedName);
                    }
                    // Matching is case-insensitive containment: the query "nang" matches the name
                    // "Da Nang" because "DA NANG" contains "NANG".
                    if (localizedName.trim().toUpperCase().contains(query.trim().toUpperCase())) {
                        // zoneItems is updated in place: matches not yet present are appended at
                        // the end and non-matches are removed, so the order depends on earlier
                        // queries rather than on the source order.
                        if (!ChooseZoneActivity.getZoneItems(this.activity).contains(zone)) {
                            ChooseZoneActivity.getZoneItems(this.activity).add(zone);
                        }
                    } else if (ChooseZoneActivity.getZoneItems(this.activity).contains(zone)) {
                        ChooseZoneActivity.getZoneItems(this.activity).remove(zone);
                    }
                }
            } else {
                ChooseZoneActivity.getSelectAllText(this.activity).setVisibility(View.VISIBLE);
                ChooseZoneActivity.getOverlayView(this.activity).setVisibility(View.VISIBLE);
                // An empty query rebuilds zoneItems as a full copy of the filtered items in their
                // original order.
                ChooseZoneActivity.getZoneItems(this.activity).clear();
                Iterator<SettingObject> allIterator = ChooseZoneActivity.getFilteredItems(this.activity).iterator();
                while (allIterator.hasNext()) {
                    ChooseZoneActivity.getZoneItems(this.activity).add(allIterator.next());
                }
            }
            ChooseZoneActivity.getZoneAdapter(this.activity).notifyDataSetChanged();
        }
        // Runs even when the filtered list is empty, so the adapter is refreshed on every text
        // change.
        ChooseZoneActivity.getZoneAdapter(this.activity).notifyDataSetChanged();
    }
}

/*
 * Debounced click handler for a clinic row's action button; a tap makes that row the adapter's
 * single selected row.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class ClinicSelectClickListener extends DebouncingOnClickListener {
    final SearchClinicAdapter adapter;
    final int position;
    final MemberContact clinic;

    ClinicSelectClickListener(SearchClinicAdapter adapter, int i, MemberContact memberContact) {
        super();
        this.adapter = adapter;
        this.position = i;
        this.clinic = memberContact;
    }

    @Override
    public final void doClick(View view) {
        // A tap on the row that is already selected is ignored, so onClinicSelected fires only
        // when the selection actually changes.
        if (this.adapter.selectedPosition != this.position) {
            int selectedPosition = this.adapter.selectedPosition;
            this.adapter.selectedPosition = this.position;
            // Rebinds every row, so the previously selected button goes back to the add image and
            // this row shows the selected image.
            this.adapter.notifyDataSetChanged();
            if (this.adapter.listener != null) {
                this.adapter.listener.onClinicSelected(this.clinic);
            }
        }
    }
}

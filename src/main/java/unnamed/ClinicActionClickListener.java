/*
 * Debounced click handler for a clinic row's selected icon. On a tap it passes the clinic captured
 * at bind time to the adapter listener's onClinicAction, and it does nothing when the adapter has
 * no listener.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class ClinicActionClickListener extends DebouncingOnClickListener {
    final SearchClinicAdapter adapter;
    final int position;
    final MemberContact clinic;

    ClinicActionClickListener(SearchClinicAdapter adapter, int i, MemberContact memberContact) {
        super();
        this.adapter = adapter;
        this.position = i;
        this.clinic = memberContact;
    }

    @Override
    public final void doClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onClinicAction(this.clinic);
        }
    }
}

/*
 * Debounced handler for the body of a MemberListAdapter row. It disables the container, then calls
 * the listener's onSecondaryAction with the position and member captured at bind time. Without a
 * listener the tap does nothing, and getView re-enables the container.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class SecondaryClickListener extends DebouncingOnClickListener {
    final MemberListAdapter adapter;
    final MemberItemHolder holder;
    final int position;
    final MemberProfile member;

    SecondaryClickListener(MemberListAdapter adapter, MemberItemHolder holder, int position, MemberProfile member) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.member = member;
    }

    @Override
    public final void doClick(View view) {
        if (this.adapter.listener != null) {
            this.holder.container.setEnabled(false);
            this.adapter.listener.onSecondaryAction(this.position, this.member);
        }
    }
}

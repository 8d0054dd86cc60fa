/*
 * Debounced handler for the action area of a MemberRecyclerAdapter row. It disables actionLayout,
 * then calls onPrimaryAction with the position and member from the last bind. The area stays
 * disabled until the row is rebound, and without a listener nothing happens.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class RemoveClickListener2 extends DebouncingOnClickListener {
    final MemberRecyclerAdapter adapter;
    final MemberRecyclerHolder holder;
    final int position;
    final MemberProfile member;

    RemoveClickListener2(MemberRecyclerAdapter adapter, MemberRecyclerHolder holder, int position, MemberProfile member) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.member = member;
    }

    @Override
    public final void doClick(View view) {
        if (this.adapter.listener != null) {
            this.holder.actionLayout.setEnabled(false);
            this.adapter.listener.onPrimaryAction(this.position, this.member);
        }
    }
}

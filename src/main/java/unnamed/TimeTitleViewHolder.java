/*
 * Binds a message's time into a time-title row, formatted by DateTimeUtils. A time of 0 hides the
 * text with GONE, so the row reserves no space for it.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

public final class TimeTitleViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    private TextView timeView;

    public TimeTitleViewHolder(View view) {
        super(view);
        timeView = (TextView) view.findViewById(R.id.txtTime);
    }

    @Override
    public final void bind(MessageRec messageRec) {

        if (messageRec.time == 0L) {
            timeView.setVisibility(View.GONE);
        }
        else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateTimeUtils.formatTimeMillis(this.itemView.getContext(), messageRec.time));
        }
    }
}

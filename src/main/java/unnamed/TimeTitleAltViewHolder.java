/*
 * Binds a message's time into the alternate time-title row, formatted by DateTimeUtils. A time of
 * 0 makes the text INVISIBLE, so it keeps its space in the layout.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

public final class TimeTitleAltViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    private TextView timeView;

    public TimeTitleAltViewHolder(View view) {
        super(view);
        timeView = (TextView) view.findViewById(R.id.txtTimeAlt);
    }

    @Override
    public final void bind(MessageRec messageRec) {
        if (messageRec.time == 0L) {
            timeView.setVisibility(View.INVISIBLE);
        }
        else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateTimeUtils.formatTimeMillis(itemView.getContext(), messageRec.time));
        }
    }
}

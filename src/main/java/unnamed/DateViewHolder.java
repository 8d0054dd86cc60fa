/*
 * List row holder that shows a message's timestamp as a date, formatted with the row's context.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import android.support.v7.widget.RecyclerView;

public final class DateViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    
    private TextView dateText;

    public DateViewHolder(View viewItem) {
        super(viewItem);
        // The view is looked up once here, so each bind only sets the text.
        dateText = (TextView)viewItem.findViewById(R.id.message_item_date);
    }

    @Override
    public final void bind(MessageRec messageRec) {
        dateText.setText(DateTimeUtils.formatDateMillis(this.itemView.getContext(), messageRec.time));
    }
}

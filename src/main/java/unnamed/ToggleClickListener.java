/*
 * Toggles the highlighted state of an ImageTextDialog on each debounced click. It swaps the icon's
 * background between the on and off circle drawables and reports the new state to the dialog's
 * listener when one is set.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Custom click listener to handle view clicks.
 */
final class ToggleClickListener extends DebouncingOnClickListener {

    /**
     * Save the view holder reference.
     */
    final ImageTextDialog holder;

    ToggleClickListener(ImageTextDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void doClick(View view) {
        if (holder.highlighted) {
            holder.highlighted = false;
            holder.iconView.setBackgroundResource(R.drawable.button_circle_off_bg);
        } else {
            holder.highlighted = true;
            holder.iconView.setBackgroundResource(R.drawable.button_circle_on_bg);
        }
        // Makes the icon lay out again with its new background.
        holder.iconView.requestLayout();

        // Notify the selection to listener.
        if (holder.listener != null) {
            holder.listener.updateRecordState(holder.highlighted);
        }
    }
}

/*
 * Caches a currency row's root view and its labelText TextView so that rebinding skips
 * findViewById.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.TextView;

final class CurrencyViewHolder {
    View itemView;
    TextView labelText;

    public CurrencyViewHolder(View view) {
        this.itemView = view;
        this.labelText = (TextView) view.findViewById(R.id.labelText);
    }
}

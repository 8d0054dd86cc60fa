/*
 * Caches the title, quantity and amount TextViews of one service row so that ServiceListAdapter
 * can rebind recycled views without searching the layout again.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.TextView;

final class ServiceViewHolder {
    TextView amountText;
    TextView quantityText;
    TextView titleText;

    public ServiceViewHolder(View view) {
        this.titleText = (TextView) view.findViewById(R.id.titleText);
        this.quantityText = (TextView) view.findViewById(R.id.quantityText);
        this.amountText = (TextView) view.findViewById(R.id.amountText);
    }
}

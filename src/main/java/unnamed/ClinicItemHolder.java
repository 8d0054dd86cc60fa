/*
 * Holds the views of one clinic_selection_item row. They are looked up once when
 * SearchClinicAdapter creates the holder, and each later bind of the recycled row reuses them.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.view.RoundedImageViewApp;

import android.support.v7.widget.RecyclerView;

final class ClinicItemHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView name;
    RoundedImageViewApp avatar;
    ImageButton actionButton;
    ImageView selectedIcon;
    ImageView badge;
    TextView detail;

    public ClinicItemHolder(View view) {
        super(view);
        this.container = (LinearLayout) view.findViewById(R.id.ll_ds_item);
        this.name = (TextView) view.findViewById(R.id.tv_ds_address);
        this.avatar = (RoundedImageViewApp) view.findViewById(R.id.iv_avatar);
        // Only one of these two views is visible, depending on the adapter's display mode.
        // actionButton shows the add or selected image and handles selection taps; selectedIcon
        // handles the clinic action tap.
        this.actionButton = (ImageButton) view.findViewById(R.id.iv_ds_btn_select);
        this.selectedIcon = (ImageView) view.findViewById(R.id.iv_ds_ic_selected);
        this.badge = (ImageView) view.findViewById(R.id.iv_ds_mask);
        this.detail = (TextView) view.findViewById(R.id.tv_ds_label);
    }
}

/*
 * Inflates and holds the views of one certificate row, together with the license data bound to it.
 * bindLicense copies a LicenseObject's values into the holder. refreshView then hides the detail
 * area for highlighted rows and rows with a URL, and redraws the check icon from selectedFlag.
 * Selection is kept as "1"/"0" text.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

public final class LicenseViewHolder implements Serializable {

    public View itemView;
    public int index;
    public EditText inputField;
    public ImageView iconView, editIcon, deleteIcon, statusIcon, previewIcon, checkIcon;
    public RelativeLayout contentLayout, rowLayout;
    public LinearLayout detailLayout;
    public TextView titleView, subtitleView;
    public String url = "";
    public String licenseName = "";
    public String selectedFlag = "";
    public String licenseId = "";
    public boolean highlighted = false;
    /**
     * Set by the inflating constructor and not read anywhere in this class.
     */
    public int groupIndex, depth, childIndex;

    /**
     * Leaves every view null, so refreshView, updateCheckIcon and setStatusIcon throw until
     * inflateItem has run.
     */
    public LicenseViewHolder() {
    }

    /**
     * Inflates first, then records the position values.
     */
    public LicenseViewHolder(Context context, LinearLayout container, int groupIndex, int childIndex, int depth) {
        this.inflateItem(context, container);
        this.groupIndex = groupIndex;
        this.depth = depth;
        this.childIndex = childIndex;
    }

    public final void setSelectedFlag(boolean selected) {
        this.selectedFlag = (selected ? "1" : "0");
    }


    /**
     * Any non-empty value other than "0" counts as selected, e.g. "1"; null and "" count as not
     * selected.
     */
    public final boolean isSelectedFlag() {
        return !TextUtils.isEmpty(selectedFlag) && !"0".equals(selectedFlag);
    }

    /**
     * A highlighted row, or one with a non-empty URL, hides the detail area; any other row shows
     * it.
     */
    public final void refreshView() {
        if (highlighted || !TextUtils.isEmpty(url)) {
            detailLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.VISIBLE);
        }
        updateCheckIcon();
    }

    public final void updateCheckIcon() {
        checkIcon.setImageResource(isSelectedFlag() ? R.drawable.ic_doctor_checked_item : R.drawable.ic_doctor_normal_item);
    }


    /**
     * A missing field, or one holding only whitespace, counts as empty.
     */
    public final boolean isInputEmpty() {
        return inputField == null || TextUtils.isEmpty(inputField.getText().toString().trim());
    }

    public final void setStatusIcon(int drawableId) {
        this.statusIcon.setImageResource(drawableId);
    }

    /**
     * Inflates without attaching to container, so the caller must add itemView itself. refreshView
     * needs detailLayout and checkIcon, so it runs after both are looked up. On a fresh holder,
     * url is "" and the flags are unset, so the details show and the unchecked icon is drawn.
     */
    public final void inflateItem(Context context, LinearLayout container) {
        this.itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_doctor_add_certificate, container, false);
        this.inputField = itemView.findViewById(R.id.input_edt);
        // Moves the cursor to the end of whatever text the layout puts in the field.
        this.inputField.setSelection(inputField.length());
        this.iconView = itemView.findViewById(R.id.icon_img);
        this.editIcon = itemView.findViewById(R.id.edit_img);
        this.deleteIcon = itemView.findViewById(R.id.delete_img);
        this.statusIcon = itemView.findViewById(R.id.icon_status_img);
        this.previewIcon = itemView.findViewById(R.id.preview_img);
        this.contentLayout = itemView.findViewById(R.id.content_layout);
        this.detailLayout = itemView.findViewById(R.id.detail_lnl);
        this.rowLayout = itemView.findViewById(R.id.content_rl);
        this.checkIcon = itemView.findViewById(R.id.check_img);

        this.refreshView();

        this.titleView = itemView.findViewById(R.id.title_txt);
        this.subtitleView = itemView.findViewById(R.id.subtitle_txt);
    }

    /**
     * Resets selection to "0" whatever the license's isPublic is. It does not touch the views, so
     * refreshView must be called afterwards to show the new state.
     */
    public final void bindLicense(LicenseObject licenseObject) {
        licenseId = licenseObject.licenseId;
        this.url = licenseObject.urlLicense;
        this.licenseName = licenseObject.licenseName;
        this.selectedFlag = "0";
        this.highlighted = licenseObject.highlighted;
    }
}

/*
 * Caches the name, code and divider views of one PhoneNumberAdapter row; the root view must be a
 * LinearLayout, since it is cast and kept as the click target.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
	TextView nameText;
	TextView phoneText;
	LinearLayout container;
	View divider;

	public ContactViewHolder(View view) {
		super(view);
		
		this.divider = view.findViewById(R.id.dividerTv);
		this.container = ((LinearLayout) view);
		this.nameText = ((TextView) view.findViewById(R.id.contactNameTv));
		this.phoneText = ((TextView) view.findViewById(R.id.phoneTv));
	}
}

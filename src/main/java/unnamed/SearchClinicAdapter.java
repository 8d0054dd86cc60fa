/*
 * RecyclerView adapter over MemberContact clinics, shown as clinic_selection_item rows with
 * avatar, name, detail text and a badge. When displayMode equals the static layoutStyle, each row
 * shows a selected icon whose tap raises onClinicAction. Otherwise each row shows an action button
 * whose image reflects selectedPosition; a tap on it moves the selection and raises
 * onClinicSelected.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.bumptech.glide.Glide;

import android.support.v7.widget.RecyclerView;

public class SearchClinicAdapter extends RecyclerView.Adapter {
	private final String TAG = SearchClinicAdapter.class.getSimpleName();
	private List<MemberContact> clinics;
	private Context context;
	private int displayMode;
	public ClinicActionListener listener;
	/**
	 * Set to -1 by the constructor, so no row is selected until the first tap.
	 */
	public int selectedPosition;
	public static int defaultStyle = 1;
	/**
	 * Static and never assigned here, so it is 0 and shared by every instance; each adapter
	 * compares its own displayMode against it.
	 */
	public static int layoutStyle;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ClinicItemHolder clinicHolder = (ClinicItemHolder) viewHolder;
		// The clinics list is the caller's list, held by reference, so any change to it needs a
		// notify call from the caller.
		MemberContact clinicDetail = this.clinics.get(position);
		if (clinicDetail == null) {
			DebugLog.logInfo(this.TAG, "SearchClinicAdapter>>clinicDetail == null");
			return;
		} else {
			// For example, with layoutStyle at 0, an adapter built with displayMode 0 shows the
			// selected icon on every row, while displayMode 1 shows add or selected buttons.
			if (layoutStyle == this.displayMode) {
				clinicHolder.selectedIcon.setVisibility(View.VISIBLE);
				clinicHolder.actionButton.setVisibility(View.GONE);
			} else {
				clinicHolder.selectedIcon.setVisibility(View.GONE);
				clinicHolder.actionButton.setVisibility(View.VISIBLE);
				if (this.selectedPosition == position) {
					clinicHolder.actionButton.setImageResource(R.drawable.ic_selected);
				} else {
					clinicHolder.actionButton.setImageResource(R.drawable.ic_add);
				}
			}

			// Clears any Glide request still pending on the recycled avatar, so the previous
			// clinic's image cannot arrive on this row.
			Glide.get(this.context).getRequestManagerRetriever().get(clinicHolder.avatar)
					.clear(clinicHolder.avatar);

			if (!TextUtils.isEmpty(clinicDetail.avatar)) {
				ImageLoader2.loadImageWithType(this.context, clinicDetail.avatar, clinicHolder.avatar, R.drawable.icon_clinic,
						new ClinicImageCallback(this, clinicHolder));
			} else {
				clinicHolder.avatar.setImageResource(R.drawable.icon_clinic);
			}

			clinicHolder.name.setText(clinicDetail.firstName);
			// A clinic with no clinicId shows its current field and no badge; one with a clinicId
			// shows its address and the badge.
			if (TextUtils.isEmpty(clinicDetail.clinicId)) {
				clinicHolder.detail.setText(clinicDetail.current);
				clinicHolder.badge.setVisibility(View.GONE);
			} else {
				clinicHolder.detail.setText(clinicDetail.address);
				clinicHolder.badge.setVisibility(View.VISIBLE);
			}

			// Both listeners are attached in either mode, even though only one of the two views is
			// visible.
			clinicHolder.actionButton.setOnClickListener( new ClinicSelectClickListener(this, position, clinicDetail));
			clinicHolder.selectedIcon.setOnClickListener(new ClinicActionClickListener(this, position,clinicDetail));
			return;
		}
	}

	public SearchClinicAdapter(Context context, List<MemberContact> clinics, int displayMode) {
		this.selectedPosition = -1;
		this.displayMode = layoutStyle;
		this.context = context;
		this.displayMode = displayMode;
		this.clinics = clinics;
	}

	public final int getItemCount() {
		return this.clinics.size();
	}

	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clinic_selection_item, viewGroup, false);
		return new ClinicItemHolder(view);
	}
}

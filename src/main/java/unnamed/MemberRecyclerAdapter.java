/*
 * RecyclerView version of the member list, using the same row layout. It binds the same avatar,
 * name, employee id line and authorize tag as MemberListAdapter, but it always hides the unread
 * count and only picks the off or disabled status mark. updateMember replaces or drops one entry.
 * Clicks go to a MemberRecyclerListener with the position captured at bind time.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import android.support.v7.widget.RecyclerView;

import android.support.v4.content.ContextCompat;

public class MemberRecyclerAdapter extends RecyclerView.Adapter {
	private final String TAG = MemberRecyclerAdapter.class.getSimpleName();
	public List<MemberProfile> members = new ArrayList<>();
	public MemberRecyclerListener listener;
	public Context context;
	private int mode;
	/**
	 * Read from the doctor_status preference (default 1) only in the constructor. Only the value 2
	 * selects the heart mark.
	 */
	public int doctorStatus;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MemberRecyclerHolder holder = (MemberRecyclerHolder) viewHolder;
		MemberProfile memberProfile = this.members.get(position);
		if (memberProfile == null) {
			DebugLog.logInfo(this.TAG, "MemberUsingLvAdapter>>member == null");
		} else {
			// The divider is hidden on every row here, including the last one.
			holder.divider.setVisibility(View.GONE);
			holder.containerLayout.setEnabled(true);
			holder.actionLayout.setEnabled(true);

			// Cancels any Glide load still pending on the recycled avatar, so an earlier member's
			// image cannot replace this one.
			Glide.get(this.context).getRequestManagerRetriever().get(holder.avatar)
					.clear(holder.avatar);

			if (!TextUtils.isEmpty(memberProfile.avatar)) {
				// The value 2002 goes to ImageLoader2 unchanged. On failure, MemberImageCallback2
				// sets the gender icon on this holder.
				ImageLoader2.loadImage(this.context, memberProfile.avatar, holder.avatar, 2002,
						new MemberImageCallback2(this, holder, memberProfile));
			} else {
				holder.avatar.setImageResource(memberProfile.isGenderFalse() ? R.drawable.icon_woman : R.drawable.icon_man);
			}

			holder.nameText.setText(memberProfile.firstName);
			// Same rule as the list adapter: the employee id shows only in modes 2 and 3, and only
			// when it is non-empty.
			if ((3 != this.mode && 2 != this.mode) || TextUtils.isEmpty(memberProfile.employeeId)) {
				holder.statusText.setVisibility(View.GONE);
			} else {
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(this.context.getResources().getString(R.string.chat_me_status_def) + " " + memberProfile.employeeId);
			}

			if (memberProfile.authorize) {
				holder.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.authorize_medal_small, 0, 0, 0);
				holder.tagText.setTextColor(ContextCompat.getColor(this.context, R.color.color_authorize_text));
				holder.tagText.setText(R.string.chat_member_list_authorize);
			} else if (memberProfile.requestAuthorize) {
				holder.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.request_medal_small, 0, 0, 0);
				holder.tagText.setTextColor(ContextCompat.getColor(this.context, R.color.color_request_text));
				holder.tagText.setText(R.string.chat_member_list_authorize);
			} else {
				holder.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unauthorize_medal_small, 0, 0, 0);
				holder.tagText.setTextColor(ContextCompat.getColor(this.context, R.color.member_tag_tv_normal));
				holder.tagText.setText(R.string.chat_member_list_authorize);
			}

			// Hidden on every bind; this adapter never shows unread counts.
			holder.countBadge.setVisibility(View.INVISIBLE);
			if (memberProfile.stopMessage) {
				holder.favoriteIcon.setImageResource(R.drawable.mark_heart_disable_small);
			} else if (this.doctorStatus == 2) {
				holder.favoriteIcon.setImageResource(R.drawable.mark_heart_off_small);
			} else {
				holder.favoriteIcon.setImageResource(R.drawable.mark_moon_off_small);
			}

			// Listeners capture this bind's position; after an insert or removal they stay correct
			// only because updateMember rebinds every row.
			holder.actionLayout.setOnClickListener(new RemoveClickListener2(this, holder, position, memberProfile));
			holder.containerLayout.setOnClickListener(new SecondaryClickListener2(this, holder, position, memberProfile));
		}
	}

	public MemberRecyclerAdapter(Context context, int mode, List<MemberProfile> members) {
		this.context = context;
		this.mode = mode;
		this.members.clear();
		if (!CollectionUtils.isNullOrEmpty(members)) {
			this.members.addAll(members);
		}
		this.doctorStatus = PrefHelper.getIntPref(this.context, "doctor_status", 1);
	}

	public final int getItemCount() {
		return this.members.size();
	}

	public final void updateMember(int position, MemberProfile member) {
		// A member with stopMessage set is removed instead of updated, which moves every later row
		// up by one. The position must be a valid index, or the list throws.
		if (member.stopMessage) {
			this.members.remove(position);
		} else {
			this.members.set(position, member);
		}
		notifyDataSetChanged();
	}

	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doc_detail_layout_item, viewGroup, false);
		return new MemberRecyclerHolder(root);
	}
}

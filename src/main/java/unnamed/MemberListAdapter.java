/*
 * ListView adapter for MemberProfile rows, each showing an avatar, first name, an optional
 * employee id line, an authorize tag and an unread status mark. It keeps its own list of members,
 * which replaceMembers swaps out wholesale. It rereads the doctor_status preference on
 * construction and on every replace, so the mark style follows that preference. Taps on a row's
 * action area and on its body call the listener's primary and secondary actions.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import android.support.v4.content.ContextCompat;

public final class MemberListAdapter extends BaseAdapter {
	/**
	 * May be null; the click handlers then do nothing and leave the views enabled.
	 */
	public MemberActionListener listener;
	private final String tag = "MemberUsingLvAdapter";
	private Context context;
	public int mode;
	public List<MemberProfile> members = new ArrayList<>();
	/**
	 * The doctor_status preference, defaulting to 1. Only the value 2 switches the status marks to
	 * the heart set.
	 */
	private int doctorStatus;

	public MemberListAdapter(Context context, int mode, List<MemberProfile> members) {
		this.context = context;
		this.mode = mode;
		// Copies into the adapter's own list, so later adds or removes on the caller's list do not
		// show up. A null or empty argument leaves the list empty.
		this.members.clear();
		if (!CollectionUtils.isNullOrEmpty(members)) {
			this.members.addAll(members);
		}
		this.doctorStatus = PrefHelper.getIntPref(this.context, "doctor_status", 1);
	}

	public final void replaceMembers(List<MemberProfile> members) {
		this.doctorStatus = PrefHelper.getIntPref(this.context, "doctor_status", 1);
		this.members.clear();
		// Unlike the constructor, this method needs a non-null list, since addAll throws on null.
		this.members.addAll(members);
		this.notifyDataSetChanged();
	}

	public final void setMembers(List<MemberProfile> members) {
		replaceMembers(members);
	}

	public final int getCount() {
		return this.members.size();
	}

	public final Object getItem(int position) {
		return this.members.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MemberItemHolder holder;
		// Inflates and caches a holder only for a new row; a recycled row takes its holder from
		// the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.doc_detail_layout_item, null);
			holder = new MemberItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MemberItemHolder) convertView.getTag();
		}

		MemberProfile memberProfile = this.members.get(position);
		if (memberProfile == null) {
			DebugLog.logInfo(this.tag, "MemberUsingLvAdapter>>member == null");
			return null;
		} else {
			// Only the last row has no divider: with 5 members, only position 4 hides it.
			holder.divider.setVisibility(position == this.getCount() - 1 ? View.GONE : View.VISIBLE);
			// Re-enables both click targets, because a recycled view may still be disabled from an
			// earlier tap.
			holder.container.setEnabled(true);
			holder.actionLayout.setEnabled(true);

			// Clears any Glide request still pending on this recycled avatar, so an image loading
			// for a previous member cannot land on this row.
			Glide.get(this.context).getRequestManagerRetriever().get(holder.avatar)
					.clear(holder.avatar);

			boolean isGenderFalse = memberProfile.isGenderFalse();
			// A null or empty avatar path sets the gender icon directly. Otherwise ImageLoader2
			// gets the path together with that same icon resource.
			if (!TextUtils.isEmpty(memberProfile.avatar)) {
				ImageLoader2.loadImageWithType(this.context, memberProfile.avatar, holder.avatar,
						isGenderFalse ? R.drawable.icon_woman : R.drawable.icon_man,
						new MemberImageCallback(this));
			} else {
				holder.avatar.setImageResource(isGenderFalse ? R.drawable.icon_woman : R.drawable.icon_man);
			}

			holder.nameText.setText(memberProfile.firstName);
			// The employee id line appears only in modes 2 and 3, and only when the id is
			// non-empty, prefixed by the chat_me_status_def string.
			if (3 == this.mode || 2 == this.mode) {
				if (TextUtils.isEmpty(memberProfile.employeeId)) {
					holder.statusText.setVisibility(View.GONE);
				} else {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(this.context.getResources().getString(R.string.chat_me_status_def) + " " + memberProfile.employeeId);
					DebugLog.logDebug(this.tag, "UserStatusDef visible " + memberProfile.employeeId);
				}
			} else {
				holder.statusText.setVisibility(View.GONE);
				DebugLog.logDebug(this.tag, "UserStatusDef gone ");
			}

			// The tag text is always chat_member_list_authorize; only the medal and the color
			// change. authorize is checked first, then requestAuthorize, and anything else gets
			// the unauthorized style.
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

			// stopMessage wins over everything else. Otherwise a doctorStatus of 2 uses the heart
			// marks and any other value uses the moon marks; the count shows only when unreadMsg
			// is positive, and the call variant is used when isMissCall is set.
			if (memberProfile.stopMessage) {
				holder.genderIcon.setImageResource(R.drawable.mark_heart_disable_small);
				// INVISIBLE keeps the badge's space, so the row layout does not shift between
				// members with and without unread messages.
				holder.countBadge.setVisibility(View.INVISIBLE);
			} else if (this.doctorStatus == 2) {
				if (memberProfile.unreadMsg > 0) {
					holder.countBadge.setVisibility(View.VISIBLE);
					holder.genderIcon.setImageResource(memberProfile.isMissCall ? R.drawable.mark_heart_on_call_small : R.drawable.mark_heart_on_small_1);
					// Counts up to 99 show as they are and larger counts show 99+; for example, 42
					// shows 42 and 150 shows 99+.
					String bubbleText = memberProfile.unreadMsg <= 99 ? String.valueOf(memberProfile.unreadMsg) : "99+";
					holder.countBadge.setText(bubbleText);
				} else {
					holder.genderIcon.setImageResource(R.drawable.mark_heart_off_small);
					holder.countBadge.setVisibility(View.INVISIBLE);
				}
			} else if (memberProfile.unreadMsg > 0) {
				holder.countBadge.setVisibility(View.VISIBLE);
				holder.genderIcon.setImageResource(memberProfile.isMissCall ? R.drawable.mark_moon_on_call_small : R.drawable.mark_moon_on_small);
				String bubbleText = memberProfile.unreadMsg <= 99 ? String.valueOf(memberProfile.unreadMsg) : "99+";
				holder.countBadge.setText(bubbleText);
			} else {
				holder.genderIcon.setImageResource(R.drawable.mark_moon_off_small);
				holder.countBadge.setVisibility(View.INVISIBLE);
			}

			// New listeners are attached on every bind, so each carries the current position,
			// member and holder of the row.
			holder.actionLayout.setOnClickListener(new RemoveClickListener(this, holder, position, memberProfile));
			holder.container.setOnClickListener(new SecondaryClickListener(this, holder, position, memberProfile));
			return convertView;
		}
	}
}

/*
 * ViewHolder for doc_detail_layout_item rows in MemberRecyclerAdapter, using the same view ids as
 * MemberItemHolder. The views are looked up once for each holder the RecyclerView creates.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.view.RoundedImageViewApp;

import android.support.v7.widget.RecyclerView;

final class MemberRecyclerHolder extends RecyclerView.ViewHolder {
    View divider;
    LinearLayout containerLayout;
    TextView nameText;
    TextView statusText;
    RoundedImageViewApp avatar;
    /**
     * favoriteIcon is the chat_member_gender view. The adapter puts the heart or moon status mark
     * in it, not a gender icon.
     */
    ImageView favoriteIcon;
    TextView tagText;
    ImageView callIcon;
    TextView detailText;
    /**
     * countBadge is made INVISIBLE on every bind, keeping its space in the row.
     */
    TextView countBadge;
    /**
     * actionLayout and containerLayout are the primary and secondary click targets. A tap disables
     * the one tapped until the next onBindViewHolder enables it again.
     */
    RelativeLayout actionLayout;

    public MemberRecyclerHolder(View view) {
        super(view);
        this.divider = view.findViewById(R.id.chat_member_divider);
        this.containerLayout = (LinearLayout) view.findViewById(R.id.ll_room_member_detail);
        this.nameText = (TextView) view.findViewById(R.id.tv_ds_item_address);
        this.statusText = (TextView) view.findViewById(R.id.tv_ds_status);
        this.avatar = (RoundedImageViewApp) view.findViewById(R.id.chat_members_avatar);
        this.favoriteIcon = (ImageView) view.findViewById(R.id.chat_member_gender);
        this.tagText = (TextView) view.findViewById(R.id.chat_member_status_tag);
        this.callIcon = (ImageView) view.findViewById(R.id.chat_member_call_ic);
        this.detailText = (TextView) view.findViewById(R.id.chat_member_unread_counter);
        this.countBadge = (TextView) view.findViewById(R.id.tv_ds_number);
        this.actionLayout = (RelativeLayout) view.findViewById(R.id.rl_ds_btn_select);
    }
}

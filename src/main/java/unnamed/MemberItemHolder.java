/*
 * Caches the views of one doc_detail_layout_item row for MemberListAdapter. The holder is stored
 * as the row's tag, so a recycled row is rebound without repeating the findViewById lookups.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.view.RoundedImageViewApp;

final class MemberItemHolder {
    View divider;
    LinearLayout container;
    TextView nameText;
    TextView statusText;
    RoundedImageViewApp avatar;
    /**
     * Despite its name, MemberListAdapter uses genderIcon for the heart or moon status mark,
     * chosen from stopMessage, doctor status, unread count and missed call.
     */
    ImageView genderIcon;
    TextView tagText;
    ImageView callIcon;
    TextView countText;
    TextView countBadge;
    RelativeLayout actionLayout;

    public MemberItemHolder(View view) {
        this.divider = view.findViewById(R.id.chat_member_divider);
        this.container = (LinearLayout) view.findViewById(R.id.ll_room_member_detail);
        this.nameText = (TextView) view.findViewById(R.id.tv_ds_item_address);
        this.statusText = (TextView) view.findViewById(R.id.tv_ds_status);
        this.avatar = (RoundedImageViewApp) view.findViewById(R.id.chat_members_avatar);
        this.genderIcon = (ImageView) view.findViewById(R.id.chat_member_gender);
        this.tagText = (TextView) view.findViewById(R.id.chat_member_status_tag);
        this.callIcon = (ImageView) view.findViewById(R.id.chat_member_call_ic);
        this.countText = (TextView) view.findViewById(R.id.chat_member_unread_counter);
        // countBadge shows the unread message count, capped at 99+. It is made INVISIBLE rather
        // than GONE when there is nothing to show.
        this.countBadge = (TextView) view.findViewById(R.id.tv_ds_number);
        // actionLayout and container are the primary and secondary click targets. A tap disables
        // the one tapped, and the next getView re-enables both.
        this.actionLayout = (RelativeLayout) view.findViewById(R.id.rl_ds_btn_select);
    }
}

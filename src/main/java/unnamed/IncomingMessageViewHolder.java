/*
 * Binds an incoming message record to its chat row. It picks the bubble background from the group
 * type, and it shows play, stop or download depending on whether the attachment file exists
 * locally. The status drives the progress bar and the retry button. Tapping the row goes to
 * OpenIncomingAttachmentClick; at status -1 the retry button goes to RetryUploadClick. Both
 * listeners hold this holder and the record, and retryButton is package visible so they can reach
 * it.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import android.support.v7.widget.RecyclerView;

public class IncomingMessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    private static final String TAG = IncomingMessageViewHolder.class.getSimpleName();


    private ImageView playIcon;
    private TextView durationText;
    private TextView timeText;
    private LinearLayout backgroundLayout;
    private LinearLayout rowLayout;
    private ProgressBar progressBar;
    /**
     * RetryUploadClick reads this and disables it while a resend starts.
     */
    TextView retryButton;

    public IncomingMessageViewHolder(View viewItem) {
        super(viewItem);
        playIcon = (ImageView) viewItem.findViewById(R.id.iv_message_play);
        durationText = (TextView) viewItem.findViewById(R.id.tv_message_duration);
        timeText = (TextView) viewItem.findViewById(R.id.tv_message_time);
        retryButton = (TextView)viewItem.findViewById(R.id.resend);
        rowLayout = (LinearLayout) viewItem.findViewById(R.id.row_layout);
        progressBar = (ProgressBar)viewItem.findViewById(R.id.apk_progress_bar);
        backgroundLayout = (LinearLayout) viewItem.findViewById(R.id.layout_message_background);
    }
    @Override
    public final void bind(MessageRec messageRec) {

        // group types 3 and 4 use the group chat bubble
        if (4 == messageRec.groupType
                || 3 == messageRec.groupType) {
            backgroundLayout.setBackgroundResource(R.drawable.box_chat_group_chat);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.box_chat_received);
        }

        // The record and a type value of 32 are stored as view tags, so they can be read back from
        // the row view alone.
        rowLayout.setTag(R.id.object_click, messageRec);
        rowLayout.setTag(R.id.object_click_type, 32);

        // Rows are recycled, so color, typeface and retry visibility are reset on every bind. The
        // status switch below may then override them.
        durationText.setTextColor(Color.BLACK);
        durationText.setTypeface(null, Typeface.NORMAL);
        retryButton.setVisibility(View.VISIBLE);

        // With no local file, the duration is hidden but keeps its space (INVISIBLE), and the icon
        // offers a download.
        if (FileHelper.fileExists(messageRec.attachment)) {
            durationText.setVisibility(View.VISIBLE);
            // While the message is playing, the duration slot shows the running playing time
            // instead of the message text.
            if (messageRec.isPlaying) {
                DebugLog.logDebug(TAG, "messageRec.isPlaying(): " + messageRec.isPlaying + ", TIME: " + messageRec.playingTime);
                playIcon.setImageResource(R.drawable.ic_stop);
                durationText.setText(messageRec.playingTime);
            } else {
                DebugLog.logDebug(TAG, "+++++++++++++++++");
                durationText.setText(messageRec.msg);
                playIcon.setImageResource(R.drawable.ic_play);
            }
        } else {
            durationText.setVisibility(View.INVISIBLE);
            playIcon.setImageResource(R.drawable.ic_download);
        }
        // The time is hidden while the message has no timestamp or is at status 1; case -1 below
        // shows it again.
        if (messageRec.time == 0 || messageRec.status == 1) {
            timeText.setVisibility(View.INVISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateTimeUtils.formatTimeMillis(itemView.getContext(), messageRec.time));
        }

        rowLayout.setOnClickListener(new OpenIncomingAttachmentClick(this, messageRec));

        // Status 1 shows progress capped at 99, -1 offers an upload retry, and 2 and 5 show red
        // text with no icon. Any other status hides both views.
        switch (messageRec.status) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                // Progress 100 is drawn as 99, so the bar stays one short of full until the status
                // leaves 1. Values from 0 to 99 pass through unchanged.
                progressBar.setProgress(messageRec.progress == 100 ? 99 : messageRec.progress);
                retryButton.setVisibility(View.GONE);
                break;
            case -1:
                retryButton.setEnabled(true);
                timeText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                // The text is cleared so only the upload drawable shows. Cases 2 and 5 clear the
                // drawable again, because a recycled view may still carry it.
                retryButton.setText("");
                retryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_apk_upload, 0, 0, 0);
                retryButton.setOnClickListener(new RetryUploadClick(IncomingMessageViewHolder.this, messageRec));
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                // Cases 2 and 5 rely on the visibility reset above to keep the red text on screen.
                retryButton.setText(itemView.getContext().getString(R.string.retry_upload));
                retryButton.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
                retryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 5:
                progressBar.setVisibility(View.GONE);
                retryButton.setText(itemView.getContext().getString(R.string.regetVideo));
                retryButton.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
                retryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
        }
    }

}

/*
 * Binds an outgoing message record to its chat row, with three layouts chosen by status. At -1 it
 * shows an upload-style retry button wired to AttachmentDownloadClick. At 4 it shows the voice
 * duration with a play, stop or download icon, depending on the local file. At 1 it shows sending
 * progress. Other statuses change only the time, tags, text style and row listener. Tapping the
 * row goes to OpenReceivedAttachmentClick, which acts only at status 4.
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

public class OutgoingMessageViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
    /**
     * This is package visible so AttachmentDownloadClick can log under the same tag.
     */
    static final String TAG = OutgoingMessageViewHolder.class.getSimpleName();
    
    private TextView durationText;
    private TextView timeText;
    private LinearLayout rowLayout;
    private ImageView statusIcon;
    /**
     * This is package visible because AttachmentDownloadClick enables or disables it after a
     * download request.
     */
    TextView retryButton;
    private ProgressBar progressBar;
    private LinearLayout statusLayout;

    public OutgoingMessageViewHolder(View viewItem) {
        super(viewItem);
        durationText = (TextView) viewItem.findViewById(R.id.message_item_duration);
        timeText = (TextView) viewItem.findViewById(R.id.message_item_time);
        rowLayout = (LinearLayout) viewItem.findViewById(R.id.row_layout);
        statusIcon = (ImageView) viewItem.findViewById(R.id.message_item_status);
        retryButton = (TextView) viewItem.findViewById(R.id.resend);
        progressBar = (ProgressBar)viewItem.findViewById(R.id.apk_progress_bar);
        statusLayout = (LinearLayout) viewItem.findViewById(R.id.layout_background);
    }

    @Override
    public final void bind(MessageRec messageRec) {
        // A zero timestamp removes the time view from the layout entirely (GONE), while the
        // incoming row keeps its space.
        if (messageRec.time == 0) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateTimeUtils.formatTimeMillis(itemView.getContext(), messageRec.time));
        }
        // These are the same tags as the incoming row sets: the record and the type value 32.
        rowLayout.setTag(R.id.object_click, messageRec);
        rowLayout.setTag(R.id.object_click_type, 32);
        
        durationText.setTextColor(Color.BLACK);
        durationText.setTypeface(null, Typeface.NORMAL);

        if (messageRec.status == -1) {
            DebugLog.logDebug(TAG, "MsgStatusDef.STATUS_ERROR");
            statusLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            durationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The duration is replaced by a run of spaces, which keeps the text view's width while
            // no duration is shown.
            durationText.setText("        ");

            retryButton.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
            retryButton.setText("");
            retryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_apk_upload, 0, 0, 0);
            // The button's listener is replaced on each bind, so it refers to the record currently
            // bound.
            retryButton.setOnClickListener(new AttachmentDownloadClick(this, messageRec));
        } else if (messageRec.status == 4) {
            DebugLog.logDebug(TAG, "MsgStatusDef.STATUS_RECEIVED");
            statusLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            String duration = (messageRec.msg);
            // a full minute is shown as 01:00
            if (duration.equalsIgnoreCase("00:60")) {
                duration = "01:00";
            }

            durationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_voice, 0, 0, 0);

            // Without a local file, the duration stays laid out but hidden, and the icon offers a
            // download.
            if (FileHelper.fileExists(messageRec.attachment)) {
                durationText.setVisibility(View.VISIBLE);
                if (messageRec.isPlaying) {
                    DebugLog.logDebug(TAG, "jdoe update duration messageRec.isPlaying(): " + messageRec.isPlaying + ", TIME: " + messageRec.playingTime);
                    statusIcon.setImageResource(R.drawable.ic_stop);
                    durationText.setText(messageRec.playingTime);
                } else {
                    DebugLog.logDebug(TAG, "+++++++++++++++++");
                    durationText.setText(duration);
                    statusIcon.setImageResource(R.drawable.ic_play);
                }
            } else {
                durationText.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.drawable.ic_download);
            }
        } else if (messageRec.status == 1) {
            statusIcon.setImageResource(R.drawable.ic_play);
            DebugLog.logDebug(TAG, "MsgStatusDef.STATUS_SENDING");
            durationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            durationText.setText("        ");

            statusLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // Progress 100 is drawn as 99, so a finished send still looks incomplete until the
            // status changes. Values from 0 to 99 pass through unchanged.
            int progressBarProgress = (messageRec.progress == 100) ? 99 : messageRec.progress;
            progressBar.setProgress(progressBarProgress);
            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }
        // The listener is set for every status, but it returns at once unless the status is 4.
        rowLayout.setOnClickListener(new OpenReceivedAttachmentClick(this, messageRec));
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.quarovex.freeppsdk.FreeppSDK;

/**
 * Common part of CallListAdapter's rows. It finds its views by the ids of either row layout
 * family (received "in" rows or sent "out" rows), shows the message text and time, a progress bar
 * while status is 1 and a retry button when it is -1. A retry resends a sent message and fetches
 * a received attachment again. A tap on the row goes to clickListener when one is set and the row
 * has no file on disk, otherwise it opens the message in ChatActivity.
 */
class ChatRowHolder extends RecyclerView.ViewHolder implements ItemBinder, View.OnClickListener {
    ImageView iconView;
    TextView textView;
    TextView timeView;
    TextView retryButton;
    View rowLayout;
    ProgressBar progressBar;
    ItemClickListener clickListener;
    MessageRec message;

    ChatRowHolder(View view) {
        super(view);
        iconView = (ImageView) find(view, R.id.iv_message_play, R.id.message_item_status);
        textView = (TextView) find(view, R.id.tv_message_duration, R.id.message_item_duration);
        timeView = (TextView) find(view, R.id.tv_message_time, R.id.message_item_time);
        retryButton = (TextView) view.findViewById(R.id.resend);
        rowLayout = view.findViewById(R.id.row_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.apk_progress_bar);
    }

    private static View find(View view, int inId, int outId) {
        View found = view.findViewById(inId);
        return found != null ? found : view.findViewById(outId);
    }

    @Override
    public void bind(MessageRec messageRec) {
        message = messageRec;
        textView.setVisibility(View.VISIBLE);
        textView.setText(messageRec.msg);
        if (messageRec.time == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateTimeUtils.formatTimeMillis(itemView.getContext(), messageRec.time));
        }
        progressBar.setVisibility(messageRec.status == 1 ? View.VISIBLE : View.GONE);
        progressBar.setProgress(messageRec.progress == 100 ? 99 : messageRec.progress);
        retryButton.setVisibility(messageRec.status == -1 ? View.VISIBLE : View.GONE);
        retryButton.setEnabled(true);
        retryButton.setOnClickListener(this);
        rowLayout.setOnClickListener(this);
    }

    /**
     * Loads the message's picture into the row's image view and then runs onShown.
     */
    final void showPicture(MessageRec messageRec, final Runnable onShown) {
        String path;
        try {
            path = messageRec.getLocalAttachment(itemView.getContext().getApplicationContext());
        } catch (Exception e) {
            path = messageRec.attachment;
        }
        ImageLoader2.loadImageSimple(itemView.getContext(), path, iconView, new LoadCallback() {
            @Override
            public boolean onBitmapReady(Bitmap result) {
                onShown.run();
                return false;
            }

            @Override
            public boolean onLoadFailed(Exception exception) {
                return false;
            }

            @Override
            public boolean onReady() {
                onShown.run();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        ChatActivity activity = (ChatActivity) itemView.getContext();
        if (view == retryButton) {
            retryButton.setEnabled(false);
            if (message.srcId.equals(SenderInfo.senderId)) {
                if (activity.canSendMessage(message)) {
                    activity.resendMessage(message);
                }
            } else if (FreeppSDK.getInstance().downloadMessageAttachment(message.msgId, 0, message.attachment) == 0) {
                message.status = 1;
                MessageDao.updateMessage(activity, message);
            }
        } else if (clickListener != null && !FileHelper.fileExists(message.attachment)) {
            clickListener.onItemClick(view, message, getAdapterPosition());
        } else if (activity.isActive) {
            activity.openAttachment(message);
        }
    }
}

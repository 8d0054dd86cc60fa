/*
 * Maps each chat record to a view type, inflates a layout and holder for that type, and binds by
 * passing the record to the holder as an ItemBinder. getItemViewType picks the code from the
 * record's fields, and onCreateViewHolder runs two switches on it, one for the layout and one for
 * the holder class. updateItem, updateSentMessage and markMissedCallsRead change records in place
 * inside items and then notify the changed rows so they are bound again.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

/**
 * Chat and call history rows, one per MessageRec in items. A row's view type comes from its mime
 * type, group type, sender and module.
 */
public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * View type codes, returned by getItemViewType(int) and switched on when holders are created.
	 * Both switches must list the same codes. An unlisted code gives a null holder, which binding
	 * skips.
	 */
	private final static int HOLDER_INCOMING_AUDIO = 0;
	private final static int HOLDER_INCOMING_IMAGE = 1;
	private final static int HOLDER_INCOMING_DOCUMENT = 2;
	private final static int HOLDER_INCOMING_CALL = 3;
	private final static int HOLDER_SENT_AUDIO = 4;
	private final static int HOLDER_SENT_IMAGE = 5;
	private final static int HOLDER_SENT_DOCUMENT = 6;
	private final static int HOLDER_OUTGOING_CALL = 7;
	private final static int HOLDER_INCOMING_MISSED_CALL = 8;
	private final static int HOLDER_TIME_TITLE = 9;
	private final static int HOLDER_INCOMING_CONSULTATION = 10;
	private final static int HOLDER_INCOMING_REPLY = 11;
	private final static int HOLDER_INCOMING_MEDIA = 12;

	private final static String TAG = "dol";
	private ItemClickListener itemClickListener;

	private Context context;
	
	/**
	 * Shared with the update methods, which edit its records in place; getItem and getItemViewType
	 * cast every entry to MessageRec.
	 */
	public RecList items;
	/**
	 * The listeners of sent image, incoming image, consultation and reply rows call this without a
	 * null check, so it must be set before any of those rows fires an event.
	 */
	public ImageLoadedCallback listener;
	
	public CallListAdapter(Context context, RecList items,
			ItemClickListener listener)
	{
		this.context = context;
		this.items = items;
		this.itemClickListener = listener;
		// enable stable ids; only allowed while no observer is registered
		if (hasObservers()) {
			throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
		}
		// With stable ids on, RecyclerView keys rows by getItemId, so each record's rowId must be
		// distinct within items.
		setHasStableIds(true);
	}

	/**
	 * Casts the stored record, so a non-MessageRec entry in items throws ClassCastException.
	 */
	private MessageRec getItem(int position)
	{
		return (MessageRec) this.items.getRec(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Returns the stored rowId, which updateItem never overwrites, so a row keeps its id
		// across updates.
		return getItem(position).rowId;
	}

	@Override
	public final int getItemViewType(int position)
	{
		MessageRec item = (MessageRec) items.getRec(position);
		// mimeType must be non-null. The trimmed value is matched case-insensitively for the fixed
		// markers but case-sensitively for the image/ and audio/ prefixes, so "IMAGE/PNG" is
		// treated as a document.
		String mimetype = item.mimeType.trim();
		if (mimetype.equalsIgnoreCase("TIME_TITLE"))
			return HOLDER_TIME_TITLE;

		// Checked before the call markers and the sender, so a groupType 4 record takes its type
		// from msgType alone. For example, msgType 2 gives HOLDER_INCOMING_IMAGE even when the
		// current user sent it, and any msgType other than 1 to 3 gives the consultation row.
		if (item.groupType == 4) {
			switch (item.msgType) {
			case 1:
				return HOLDER_INCOMING_DOCUMENT;
			case 2:
				return HOLDER_INCOMING_IMAGE;
			case 3:
				return HOLDER_INCOMING_REPLY;
			default:
				return HOLDER_INCOMING_CONSULTATION;
			}
		}

		if (mimetype.equalsIgnoreCase("CALL_OUT"))
			return HOLDER_OUTGOING_CALL;
		// Incoming call
		else if (mimetype.equalsIgnoreCase("CALL_IN"))
			return HOLDER_INCOMING_CALL;
		// Missed call
		else if (mimetype.equalsIgnoreCase("MISS_CALL"))
			return HOLDER_INCOMING_MISSED_CALL;
		// Sent message
		else if (SenderInfo.senderId.equals(item.srcId)) {
			// Reached only when srcId equals SenderInfo.senderId, which must be non-null here. A
			// sent record that is neither image nor audio becomes HOLDER_INCOMING_MEDIA when
			// module is 1, and a sent document row otherwise.
			if (mimetype.startsWith("image/"))
				return HOLDER_SENT_IMAGE;
			else if (mimetype.startsWith("audio/"))
				return HOLDER_SENT_AUDIO;
			else if (1 == item.module)
				return HOLDER_INCOMING_MEDIA;
			else
				return HOLDER_SENT_DOCUMENT;
		}
		// Incoming message
		else {
			// Everything from other senders that is not image or audio, including plain text,
			// falls to the document row.
			if (mimetype.startsWith("image/"))
				return HOLDER_INCOMING_IMAGE;
			else if (mimetype.startsWith("audio/"))
				return HOLDER_INCOMING_AUDIO;
			else
				return HOLDER_INCOMING_DOCUMENT;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vGroup, int viewType) {
		RecyclerView.ViewHolder vh = null;
		View view = null;
		switch (viewType) {
		case HOLDER_INCOMING_AUDIO:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_text, null);
			break;
		case HOLDER_INCOMING_IMAGE:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_media, null);
			break;
		case HOLDER_INCOMING_DOCUMENT:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_document, null);
			break;
		case HOLDER_INCOMING_CALL:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_out_call, null);
			break;
		case HOLDER_SENT_AUDIO:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_audio, null);
			break;
		case HOLDER_SENT_IMAGE:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_out_media, null);
			break;
		case HOLDER_SENT_DOCUMENT:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_out_document, null);
			break;
		case HOLDER_OUTGOING_CALL:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_call, null);
			break;
		case HOLDER_INCOMING_MISSED_CALL:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_out_missed_call, null);
			break;
		case HOLDER_TIME_TITLE:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_time_title_item, null);
			break;
		case HOLDER_INCOMING_CONSULTATION:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_consultation, null);
			break;
		case HOLDER_INCOMING_REPLY:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_reply, null);
			break;
		case HOLDER_INCOMING_MEDIA:
			view = LayoutInflater.from(context).inflate(
					R.layout.cell_chat_msg_in_doc, null);
			break;
		}
		// Incoming image, consultation and reply rows share TextMessageHolder and differ only in
		// the listener attached to them.
		switch (viewType) {
		case HOLDER_INCOMING_AUDIO:
			vh = new AudioMessageHolder(view);
			break;
		case HOLDER_INCOMING_IMAGE:
			vh = new TextMessageHolder(view, new TextItemListener(this));
			break;
		case HOLDER_INCOMING_DOCUMENT:
			// Only the two document holders receive the ItemClickListener given to the
			// constructor; no other holder sees it.
			DocumentMessageHolder holder = new DocumentMessageHolder(view);
			((DocumentMessageHolder) holder).clickListener = itemClickListener;
			vh = holder;
			break;
		case HOLDER_INCOMING_CALL:
			vh = new ChatMessageHolder(view);
			break;
		case HOLDER_SENT_AUDIO:
			vh = new AudioHolder(view);
			break;
		case HOLDER_SENT_IMAGE:
			vh = new ImageMessageHolder2(view, new ImageItemListener(this));
			break;
		case HOLDER_SENT_DOCUMENT:
			vh = new DocumentMessageHolder2(view);
			((DocumentMessageHolder2) vh).clickListener = itemClickListener;
			break;
		case HOLDER_OUTGOING_CALL:
			vh = new CallInHolder(view);
			break;
		case HOLDER_INCOMING_MISSED_CALL:
			vh = new MissCallHolder(view);
			break;
		case HOLDER_TIME_TITLE:
			vh = new DateViewHolder(view);
			break;
		case HOLDER_INCOMING_CONSULTATION:
			vh = new TextMessageHolder(view,
					new MissedCallItemListener(this));
			break;
		case HOLDER_INCOMING_REPLY:
			vh = new TextMessageHolder(view, 
					new ReplyItemListener(this));
			break;
		case HOLDER_INCOMING_MEDIA:
			vh = new MediaMessageHolder(view,
					new DocumentItemListener(this));
			break;
		}
		return vh;
	}

	/**
	 * Every holder created here is cast to ItemBinder, so each holder class must implement it.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i)
	{
		if (vh != null) {
			((ItemBinder) vh).bind(this.getItem(i));
		}
	}

	@Override
	public final int getItemCount()
	{
		return this.items.size();
	}

	public final void updateItem(MessageRec message) {
		// Matches on msgId only, so message.msgId must be non-null, and only the first record with
		// that id is updated.
		if (message == null)
			return;
		if (items == null || items.size() <= 0)
			return;
		for (int i = 0; i < this.items.size(); i++) {
			MessageRec obj = (MessageRec) this.items.getRec(i);
			if (message.msgId.equals(obj.msgId)) {
				if (this.items.size() > i) {
					// Copies fields one by one into the existing record instead of replacing it,
					// so anything else holding that object sees the new values; rowId and msgId
					// are not copied. Changing mimeType, groupType, msgType, module or srcId can
					// give the row a different view type when it is bound again.
					obj.msg = message.msg;
					obj.isRead = message.isRead;
					obj.attachment = message.attachment;
					obj.attachmentTemp = message.attachmentTemp;
					obj.time = message.time;
					obj.srcId = message.srcId;
					obj.destId = message.destId;
					obj.mimeType = message.mimeType;
					obj.status = message.status;
					obj.errorCode = message.errorCode;
					obj.ownerId = message.ownerId;
					obj.receiveTime = message.receiveTime;
					obj.progress = message.progress;
					obj.groupType = message.groupType;
					obj.msgType = message.msgType;
					obj.module = message.module;
					obj.referralId = message.referralId;
					obj.referralType = message.referralType;
					obj.holdMsgId = message.holdMsgId;
					obj.isPlaying = message.isPlaying;
					obj.playingTime = message.playingTime;
					obj.isPaid = message.isPaid;
					// Refreshes only this row; with stable ids it keeps its identity.
					notifyItemChanged(i);
				}
				break;
			}
		}
	}

	public final void updateSentMessage(MessageRec message)
	{
		if (message == null)
			return;

		DebugLog.logDebug(TAG, "updateSendMessage getId: " + message.rowId);

		if (this.items == null || this.items.size() <= 0)
			return;
		for (int i = 0; i < this.items.size(); i++) {
			MessageRec aItem = (MessageRec) this.items.getRec(i);
			// A record whose msgId differs is still found by its rowId and then takes the new
			// msgId; message.msgId must be non-null for the second test.
			if (aItem.rowId == message.rowId || message.msgId.equals(aItem.msgId)) {
				// Only msgId and progress are copied; every other field, status included, stays as
				// stored.
				aItem.msgId = message.msgId;
				aItem.progress = message.progress;

				notifyItemChanged(i);
				// Returns after the first match, so at most one row is refreshed.
				return;
			}
		}
	}

	// Set missed calls status to read
	public final void markMissedCallsRead()
	{
		if (this.items == null || this.items.size() <= 0)
			return;

		// Status 2 entries become status 5. E.g. if entries 3 and 7 match, rows 3 to 7 are
		// refreshed; with no match nothing is.
		int firstItem = -1;
		int lastUpdatedItem = 0;
		for (int i = 0; i < this.items.size(); i++) {
			MessageRec item = (MessageRec) this.items.getRec(i);
			if (item.status == 2) {
				item.status = 5;
				if (firstItem == -1) {
					firstItem = i;
				}
				if (i > lastUpdatedItem) {
					lastUpdatedItem = i;
				}
			}
		}
		if (firstItem >= 0) {
			// The range also covers unchanged rows between matches; matches at 3 and 7 give
			// notifyItemRangeChanged(3, 5).
			notifyItemRangeChanged(firstItem, lastUpdatedItem - firstItem + 1);
		}
	}
}

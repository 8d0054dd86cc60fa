package com.quarovex.freeppsdk;

/**
 * A chat message from one peer (sessionType 0). The text content is kept verbatim, as cut out of
 * the engine's event.
 */
public class OneToOneMessage extends Message {

	private MimeType m_mimeType;
	private String m_sender;
	private String m_messageId;
	private String m_textContent;
	private String m_filePath;
	private String m_mediaInfo;
	private String m_holdMsgId;

	public OneToOneMessage(MimeType mimeType, String sender, String messageId, String textContent,
			int createTime, String filePath, String mediaInfo, String holdMsgId) {
		super(createTime);
		m_mimeType = mimeType;
		m_sender = sender;
		m_messageId = messageId;
		m_textContent = textContent;
		m_filePath = filePath;
		m_mediaInfo = mediaInfo;
		m_holdMsgId = holdMsgId;
	}

	public MimeType getMimeType() {
		return m_mimeType;
	}

	public String getSender() {
		return m_sender;
	}

	public String getMessageId() {
		return m_messageId;
	}

	public String getTextContent() {
		return m_textContent;
	}

	public String getHoldMsgID() {
		return m_holdMsgId;
	}
}

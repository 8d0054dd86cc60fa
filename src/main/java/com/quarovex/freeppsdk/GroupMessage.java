/*
 * Holds one group chat message as given to its constructor. Each field is set once there, and none
 * can be read back through methods of this class.
 */
package com.quarovex.freeppsdk;

/**
 * A chat message sent to a group (sessionType 1).
 */
public class GroupMessage extends Message {

	private String m_groupId;
	private String m_momentId;
	private MimeType m_mimeType;
	private String m_sender;
	private String m_messageId;
	private String m_textContent;
	private String m_filePath;
	private String m_mediaInfo;
	private String m_holdMsgId;

	public GroupMessage(String groupId, String momentId, MimeType mimeType, String sender,
			String messageId, String textContent, int createTime, String filePath,
			String mediaInfo, String holdMsgId) {
		// The int create time widens to the long kept by the base class, so its value is
		// unchanged.
		super(createTime);
		m_groupId = groupId;
		m_momentId = momentId;
		m_mimeType = mimeType;
		m_sender = sender;
		m_messageId = messageId;
		m_textContent = textContent;
		m_filePath = filePath;
		m_mediaInfo = mediaInfo;
		m_holdMsgId = holdMsgId;
	}
}

/*
 * Message subtype that pairs the id of a message with a status code, such as received (1) or read
 * (2). The id, status and creation time stay changeable after construction.
 */
package com.quarovex.freeppsdk;

public class MessageState extends Message {

	private String m_messageID;
	private int m_messageStatus;
	public static final int MESSAGE_STATUS_RECEIVED = 0x01;
	public static final int MESSAGE_STATUS_READED = 0x02;
	
	public MessageState(String messageID, int status,long createTime) {
		super(createTime);
		m_messageID = messageID;
		m_messageStatus = status;
		// Assigns the inherited creation time directly, so it holds createTime whatever the
		// superclass constructor does with it.
		m_createTime = createTime;
		
	}
	public void setMessageID(String MessageID) {
		m_messageID = MessageID;
	
	}

	public String getMessageID() {
		return m_messageID;
	}

	public void setMessageStatus(int status) {
			m_messageStatus = status;
	}

	public int getMessageStatus() {
			return m_messageStatus;
	}
	
	public void setCreateTime(long createTime) {
		m_createTime = createTime;
	}
	
	@Override
	public long getCreateTime() {
		return m_createTime;
	}
}

package com.quarovex.freeppsdk;

/**
 * Status notice "read" (messageStatus 2) for a message id.
 */
public class MessageOfRead extends Message {

	private String m_messageId;

	public MessageOfRead(long createTime) {
		super(createTime);
	}

	public String getMessageId() {
		return m_messageId;
	}

	public void setMessageId(String messageId) {
		m_messageId = messageId;
	}
}

package com.quarovex.freeppsdk;

/**
 * Status notice "received" (messageStatus 1) for a message id.
 */
public class MessageOfReciver extends Message {

	private String m_messageId;

	public MessageOfReciver(long createTime) {
		super(createTime);
	}

	public String getMessageId() {
		return m_messageId;
	}

	public void setMessageId(String messageId) {
		m_messageId = messageId;
	}
}

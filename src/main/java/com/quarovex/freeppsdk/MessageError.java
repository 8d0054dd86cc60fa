/*
 * Message subtype that adds a message id and an integer error code. Both stay null and zero until
 * their setters run after construction.
 */
package com.quarovex.freeppsdk;

public class MessageError extends Message{

	private String m_messageId;
	protected int m_errorCode;
	public MessageError(long createTime) {
		super(createTime);
		
	}
	
	
	public void setMessageError(int errorCode) {
		m_errorCode = errorCode;
	}
	
	public int getMessageErrorCode() {
		return m_errorCode;
	}


	public String getMessageId() {
		return m_messageId;
	}


	public void setMessageId(String messageId) {
		m_messageId = messageId;
	}
}

package com.quarovex.freeppsdk;

/**
 * Base of every message object handed to EventListener.onReceiveMessageEvent. The create time is
 * in seconds, as the engine reports it.
 */
public abstract class Message {

	protected long m_createTime;

	public Message(long createTime) {
		m_createTime = createTime;
	}

	public long getCreateTime() {
		return m_createTime;
	}
}

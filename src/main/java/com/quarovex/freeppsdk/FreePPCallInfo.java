/*
 * Mutable holder for one call's id, callee id and name, media type and state. Each field starts
 * null or zero and changes only through its setter, which stores the value unchecked.
 */
package com.quarovex.freeppsdk;

public class FreePPCallInfo {
	private String m_callId;
	private String m_calleeId;
	private String m_calleeName;
	/**
	 * The media type is kept as a plain int, so any value is accepted here, including ones outside
	 * the defined media codes.
	 */
	private int m_mediaType;
	private int m_CallState;
	public FreePPCallInfo() {

	}
	public String getCallId() {
		return m_callId;
	}
	public void setCallId(String callId) {
		m_callId = callId;
	}
	public String getCalleeId() {
		return m_calleeId;
	}
	public void setCalleeId(String calleeId) {
		m_calleeId = calleeId;
	}
	public String getCalleeName() {
		return m_calleeName;
	}
	public void setCalleeName(String calleeName) {
		m_calleeName = calleeName;
	}
	public int getMediaType() {
		return m_mediaType;
	}
	public void setMediaType(int mediaType) {
		m_mediaType = mediaType;
	}
	public int getCallState() {
		return m_CallState;
	}
	public void setCallState(int callState) {
		m_CallState = callState;
	}
	
}

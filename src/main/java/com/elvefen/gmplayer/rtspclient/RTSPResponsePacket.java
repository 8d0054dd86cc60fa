package com.elvefen.gmplayer.rtspclient;

/**
 * A complete RTSP message (headers plus declared content) taken from the stream. It has no RTP
 * header, so the RTP getters report the same defaults an RTPPacket shorter than 12 bytes gives;
 * the whole message is the payload.
 */
public class RTSPResponsePacket implements ReadablePacket {

	private final byte[] message;

	public RTSPResponsePacket(byte[] message) {
		this.message = message;
	}

	@Override
	public int getChannel() {
		return -1;
	}

	@Override
	public int getLength() {
		return message.length;
	}

	@Override
	public int getHeaderLength() {
		return 0;
	}

	@Override
	public int getPayloadLength() {
		return message.length;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public boolean hasPadding() {
		return false;
	}

	@Override
	public boolean hasExtension() {
		return false;
	}

	@Override
	public int getCscrCount() {
		return 0;
	}

	@Override
	public int getRTPLength() {
		return 0;
	}

	@Override
	public boolean hasMarker() {
		return false;
	}

	@Override
	public int getPayloadType() {
		return -1;
	}

	@Override
	public int getSequenceNumber() {
		return 0;
	}

	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	public long getSscr() {
		return 0;
	}

	@Override
	public byte[] getPayload() {
		return message;
	}

	@Override
	public String toString() {
		return new String(message);
	}
}

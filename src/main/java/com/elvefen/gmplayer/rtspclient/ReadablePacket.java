package com.elvefen.gmplayer.rtspclient;

/**
 * A unit cut out of the interleaved TCP stream by PacketBuffer: an RTPPacket, or an
 * RTSPResponsePacket, which reports no RTP header (channel -1) and carries the message as its
 * payload.
 */
public interface ReadablePacket {

	int getChannel();

	int getLength();

	int getHeaderLength();

	int getPayloadLength();

	int getVersion();

	boolean hasPadding();

	boolean hasExtension();

	int getCscrCount();

	int getRTPLength();

	boolean hasMarker();

	int getPayloadType();

	int getSequenceNumber();

	long getTimestamp();

	long getSscr();

	byte[] getPayload();
}

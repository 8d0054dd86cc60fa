/*
 * Decodes an RTP packet, optionally prefixed by the 4-byte interleaved frame, into header fields
 * and a payload copy. The constructor reads bytes in order. With a '$' prefix, rtp_len and channel
 * come from the frame; otherwise rtp_len is the caller's length. Every getter treats rtp_len below
 * 12, the fixed RTP header size, as no header and returns a default. Payload length is rtp_len
 * minus 12 minus 4 per CSRC.
 */
package com.elvefen.gmplayer.rtspclient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RTPPacket implements ReadablePacket {

	@SuppressWarnings("unused")
	private String TAG = "RtpPacket";

	// Size of the TCP interleaved frame header
	private int tcp_interleave_frame = 4;

	// Actual RTP Header, All unit are byte
	private int version = 2; // Version V, 2 bits
	/**
	 * Set only when the '$' prefix is present; otherwise it stays 0.
	 */
	private int channel = 0; // Channel, 1 byte

	// Headers
	// byte 0
	private boolean padding = false; // Padding P, 1 bit
	private boolean extensions = false; // Extension X, 1 bit
	private int cc = 0; // CsrcCount CC, 4bits

	// byte 1
	private boolean marker = false; // Marker M, 1 bit
	private int payloadType = 0; // Payload Type PT, 7 bits

	// Other all the Rest
	private int rtp_len = 0;
	private int seqNumber = 0; // Sequence Number, 2 bytes
	private long timestamp = 0; // Timestamp, 4 bytes
	private long ssrc = 0; // SSRC (Synchronization source identifier), 4 bytes
	private byte[] payload; // payloadLength == rtp_len - getHeaderLength()

	public RTPPacket(byte[] data, int rtp_length) throws BrokenPacketException {
		try {
			InputStream is = new ByteArrayInputStream(data);
			DataInputStream inputStream = new DataInputStream(is);

			// The first byte is either the '$' frame marker or RTP header byte 0.
			int intStatus = getInt((byte) inputStream.read());

			// Interleaved frame: '$', channel, 2-byte length
			if (intStatus == '$') {
				channel = getInt((byte) inputStream.read());
				rtp_len = getInt((byte) inputStream.read());
				rtp_len <<= 8;
				rtp_len |= getInt((byte) inputStream.read());
				// After the frame, this reads RTP header byte 0 so decoding below is the same for
				// both layouts.
				intStatus = getInt((byte) inputStream.read());
			} else {
				rtp_len = rtp_length;
			}

			// RTP Header Version 2, 1100 0000
			version = (intStatus & 0XC0) >> 6;
			// Padding, 0010 0000
			padding = (intStatus & 0X20) == 0X20;
			// Extension. 0001 0000
			extensions = (intStatus & 0X10) == 0X10;
			// CSRC
			cc = (intStatus & 0X0F);

			// Marker, 1000 0000
			intStatus = getInt((byte) inputStream.read());
			marker = (intStatus & 0X80) == 0X80;
			// Payload Type
			payloadType = intStatus & 0X7F;

			// Sequence Number
			seqNumber = getInt((byte) inputStream.read());
			// 16-bit big-endian: bytes 0x12 0x34 give 4660.
			seqNumber <<= 8;
			seqNumber |= getInt((byte) inputStream.read());

			// Timestamp, 4 bytes
			timestamp = getInt((byte) inputStream.read());
			// Held in a long so 32-bit values above 2^31 stay positive.
			timestamp <<= 8;
			timestamp |= getInt((byte) inputStream.read());
			timestamp <<= 8;
			timestamp |= getInt((byte) inputStream.read());
			timestamp <<= 8;
			timestamp |= getInt((byte) inputStream.read());

			// SSRC (Synchronization source identifier), 4 bytes
			ssrc = getInt((byte) inputStream.read());
			ssrc <<= 8;
			ssrc |= getInt((byte) inputStream.read());
			ssrc <<= 8;
			ssrc |= getInt((byte) inputStream.read());
			ssrc <<= 8;
			ssrc |= getInt((byte) inputStream.read());

			// Example: rtp_len 20 with cc 3 gives a header of 24 and a size of -4. That throws
			// NegativeArraySizeException, which becomes BrokenPacketException below.
			payload = new byte[getPayloadLength()];
			inputStream.read(payload, 0, getPayloadLength());
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new BrokenPacketException("read packet failed");
		} catch (java.lang.NegativeArraySizeException e) {
			e.printStackTrace();
			throw new BrokenPacketException("negative payload length");
		}

	}

	@Override
	public int getChannel() {
		// Channel -1 signals a packet too short to hold an RTP header.
		if (rtp_len >= 12) {
			return channel;
		} else {
			return -1;
		}
	}

	/**
	 * Entire length of the RTP Packet
	 * 
	 * @return Length of the RTP Packet
	 */
	@Override
	public int getLength() {
		return rtp_len;
	}

	/**
	 * Return RTP Header Length
	 * 
	 * @return RTP Header Length
	 */
	@Override
	public int getHeaderLength() {
		if (rtp_len >= 12) {
			// With 2 CSRCs the header is 12 + 4 * 2 = 20 bytes.
			return 12 + 4 * getCscrCount();
		} else {
			return rtp_len;
		}
	}

	@Override
	public int getPayloadLength() {
		if (rtp_len >= 12) {
			return rtp_len - this.getHeaderLength();
		} else {
			return 0;
		}
	}

	@Override
	public int getVersion() {
		if (rtp_len >= 12) {
			return version;
		} else {
			return 0;
		}
	}

	@Override
	public boolean hasPadding() {
		if (rtp_len >= 12) {
			return padding;
		} else {
			return false;
		}
	}

	@Override
	public boolean hasExtension() {
		if (rtp_len >= 12) {
			return extensions;
		} else {
			return false;
		}
	}

	@Override
	public int getCscrCount() {
		if (rtp_len >= 12) {
			return cc;
		} else {
			return 0;
		}
	}

	@Override
	public int getRTPLength() {
		return rtp_len;
	}

	@Override
	public boolean hasMarker() {
		if (rtp_len >= 12) {
			return marker;
		} else {
			return false;
		}
	}

	@Override
	public int getPayloadType() {
		if (rtp_len >= 12) {
			return payloadType;
		} else {
			return -1;
		}
	}

	@Override
	public int getSequenceNumber() {
		if (rtp_len >= 12) {
			return seqNumber;
		} else {
			return 0;
		}
	}

	@Override
	public long getTimestamp() {
		if (rtp_len >= 12) {
			return timestamp;
		} else {
			return 0;
		}
	}

	@Override
	public long getSscr() {
		if (rtp_len >= 12) {
			return ssrc;
		} else {
			return 0;
		}
	}

	@Override
	public byte[] getPayload() {
		return payload;
	}

	private static int getInt(byte data) {
		// Maps a signed byte to 0–255: -1 becomes 255, 5 stays 5.
		return (data + 256) % 256;
	}

	private static long getLong(byte[] data, int from, int to) {
		long result = 0;

		for (int i = from; i < to; i++) {
			result = (result << 8) + getInt(data[i]);
		}

		return result;
	}

	@SuppressWarnings("unused")
	private static int getInt(byte[] data, int from, int to) {
		return (int) getLong(data, from, to);
	}

	private static boolean getBit(byte b, int position) {
		return ((b >> position) == 1);
	}
}

/*
 * Accumulates raw bytes from an RTSP-over-TCP stream and splits them into interleaved RTP frames
 * ('$', channel, 16-bit length) and RTSP text messages. Callers append with add and then call
 * extractPackets, which consumes whole packets from mOffset, resyncs to the next start code when a
 * header or length is bad, and finally rewinds leftover bytes to the front. Each parsed RTP packet
 * is held back as unconfirmed until another valid packet follows, and is discarded if a broken
 * packet comes next, so it can also carry over between calls.
 */
package com.elvefen.gmplayer.rtspclient;

import com.elvefen.gmplayer.Log;

import java.util.ArrayList;

public class PacketBuffer {

	private static final String LOG_TAG = "PacketBuffer";

	/**
	 * Interleaved frame header: '$', channel byte, then a 2-byte big-endian length of the RTP
	 * data.
	 */
	private static final int SIZE_TCP_INTERLEAVED_FRAME = 4;
	private static final int MESSAGE_NOT_ENOUGH_INFORMATION = -1;
	private static final int MESSAGE_BROKEN_PACKET = -2;

	/**
	 * Unread bytes live in mBuffer between mOffset (inclusive) and mTail (exclusive).
	 */
	private byte[] mBuffer;
	private int mOffset = 0;
	private int mTail = 0;

	/**
	 * Last RTP packet parsed; it is emitted only once a following valid packet confirms it.
	 */
	private RTPPacket mUnconfirmedRtpPacket;
	/**
	 * Channels accepted after '$' in addition to 0 through 3.
	 */
	private ArrayList<Integer> mValidChannelList;

	public PacketBuffer(int size) {
		mBuffer = new byte[size];
		mValidChannelList = new ArrayList<Integer>();
	}

	public void addValidChannel(int channel) {
		mValidChannelList.add(channel);
	}

	public void add(byte[] input, int inputLength) {
		// When the new bytes do not fit, all unread data, including any partial packet, is thrown
		// away first.
		if (mTail + inputLength > mBuffer.length) {
			Log.e(LOG_TAG, "buffer will out of index, reset buffer");
			resetBuffer();
		}

		System.arraycopy(input, 0, mBuffer, mTail, inputLength);
		mTail += inputLength;
	}

	public ArrayList<ReadablePacket> extractPackets() {

		ArrayList<ReadablePacket> packetList = new ArrayList<ReadablePacket>();
		while (true) {

			int len = getPacketLength(false);
			// -1 also comes back from the RTSP length parser while the header end has not arrived,
			// so the loop just waits for more bytes.
			if (len == MESSAGE_NOT_ENOUGH_INFORMATION) {
				break;
			} else if (len == MESSAGE_BROKEN_PACKET) {
				Log.e(LOG_TAG, "broken packet (incorrect header)");
				removeUnconfirmedPacket();
				if (findAndMoveToNextPacket()) {
					continue;
				} else {
					break;
				}
			} else if (len <= 16 || len > mBuffer.length) {
				Log.e(LOG_TAG, "broken packet (incorrect length)");
				removeUnconfirmedPacket();
				if (findAndMoveToNextPacket()) {
					continue;
				} else {
					break;
				}
			} else if (len > remainDataLength()) {
				break;
			}

			if (isRTSPMessagePacket(mOffset)) {
				byte[] rtspBytes = new byte[len];
				System.arraycopy(mBuffer, mOffset, rtspBytes, 0, len);
				mOffset += len;

				// An RTSP message confirms the pending RTP packet, which is emitted first so the
				// output keeps stream order.
				if (mUnconfirmedRtpPacket != null) {
					packetList.add(mUnconfirmedRtpPacket);
				}
				mUnconfirmedRtpPacket = null;

				RTSPResponsePacket packet = new RTSPResponsePacket(rtspBytes);
				packetList.add(packet);
			} else {
				byte[] rtpBytes = new byte[len];
				System.arraycopy(mBuffer, mOffset, rtpBytes, 0, len);
				mOffset += len;

				RTPPacket packet;
				try {
					packet = new RTPPacket(rtpBytes, len);
				} catch (BrokenPacketException e) {
					Log.e(LOG_TAG, "broken packet (incorrect payload)");
					e.printStackTrace();
					removeUnconfirmedPacket();
					// Step back one byte so the scan starts at the byte right after this packet.
					mOffset -= 1;
					if (findAndMoveToNextPacket()) {
						continue;
					} else {
						break;
					}
				}

				// A valid RTP packet confirms the previous one and then becomes the new pending
				// packet.
				if (mUnconfirmedRtpPacket != null) {
					packetList.add(mUnconfirmedRtpPacket);
				}
				mUnconfirmedRtpPacket = packet;
			}
		}
		// Shifts leftover bytes to index 0 so later add calls have the most room.
		rewind();
		return packetList;
	}

	private int remainDataLength() {
		return mTail - mOffset;
	}

	private void rewind() {
		// With mOffset 100 and mTail 130, the 30 unread bytes move to 0..29 and mTail becomes 30.
		System.arraycopy(mBuffer, mOffset, mBuffer, 0, mTail - mOffset);
		mTail -= mOffset;
		mOffset = 0;
	}

	private void resetBuffer() {
		Log.e(LOG_TAG, "reset, dropped length = " + remainDataLength());
		mTail = 0;
		mOffset = 0;
	}

	/**
	 * Requires 4 readable bytes because the RTSP check reads four. When skip_broken_data is false,
	 * an unrecognised start returns MESSAGE_BROKEN_PACKET at once. When it is true, the method
	 * scans forward and retries.
	 */
	private int getPacketLength(boolean skip_broken_data) {

		while (true) {
			if (remainDataLength() < SIZE_TCP_INTERLEAVED_FRAME) {
				return MESSAGE_NOT_ENOUGH_INFORMATION;
			} else if (isRTPPacket(mOffset)) {
				// Length bytes are big-endian: 0x01 0x2C gives 300, so the whole frame is 304
				// bytes.
				int rtpLength = getInt(mBuffer, mOffset + 2, mOffset + 4);
				return SIZE_TCP_INTERLEAVED_FRAME + rtpLength;
			} else if (isRTSPMessagePacket(mOffset)) {
				return getRTSPMessageLength();
			} else if (!skip_broken_data) {
				return MESSAGE_BROKEN_PACKET;
			} else if (!findAndMoveToNextPacket()) {
				return MESSAGE_NOT_ENOUGH_INFORMATION;
			}
			skip_broken_data = true;
		}
	}

	private void removeUnconfirmedPacket() {
		if (mUnconfirmedRtpPacket != null) {
			Log.v(LOG_TAG, "remove unconfirmed packet");
			mUnconfirmedRtpPacket = null;
		}
	}

	/**
	 * Returns false when no start code follows. All but the final three bytes are then dropped,
	 * because they may begin the next header.
	 */
	private boolean findAndMoveToNextPacket() {

		// Scan forward byte by byte for the next start code.
		int index;
		// The scan starts one past mOffset so the current bad start is always skipped. It stops
		// while index + 3 is still below mTail, because the RTSP check reads four bytes.
		for (index = mOffset + 1; index < mTail - 3; index++) {
			if (isRTPPacket(index) || isRTSPMessagePacket(index)) {
				Log.e(LOG_TAG, "found next, dropped length = " + (index - mOffset));
				mOffset = index;
				return true;
			}
		}
		Log.e(LOG_TAG, "not found next, dropped length = " + (index - mOffset));
		mOffset = index;
		return false;
	}

	private boolean isRTPPacket(int offset) {
		// Channel 0–3 always matches; any other channel matches only if registered with
		// addValidChannel.
		return mBuffer[offset] == '$' && isValidChannel(mBuffer[offset + 1]);
	}

	private boolean isRTSPMessagePacket(int offset) {
		return mBuffer[offset] == 'R' && mBuffer[offset + 1] == 'T'
				&& mBuffer[offset + 2] == 'S' && mBuffer[offset + 3] == 'P';
	}

	private boolean isValidChannel(int channel) {
		if (channel <= 3 && channel >= 0) {
			return true;
		} else {
			for (Integer validChannel : mValidChannelList) {
				if (channel == validChannel) {
					return true;
				}
			}
		}
		return false;
	}

	private int getRTSPMessageLength() {
		return RTSPMessageParser.getRTSPMessageLength(mBuffer, mOffset, remainDataLength());
	}

	private long getLong(byte[] data, int from, int to) {
		long result = 0;

		for (int i = from; i < to; i++) {
			// Big-endian unsigned accumulation; masking with 0xff stops sign extension of bytes
			// above 127.
			result = (result << 8) + (data[i] & 0xff);
		}

		return result;
	}

	private int getInt(byte[] data, int from, int to) {
		return (int) getLong(data, from, to);
	}
}

/*
 * Rebuilds H.264 NAL units from RTP payloads: single NAL packets (types below 24) and FU-A
 * fragments (type 28), while other packet types yield null. Bytes collect in a buffer that always
 * begins with a 4-byte start code. A slice without the marker bit is queued, and the marker packet
 * joins the queued slices of the same type into one frame. setFrameBroken drops everything until
 * an IDR slice arrives. Frame types are 0 IDR, 1 slice, 2 SPS, 3 PPS and 4 other.
 */
package com.elvefen.gmplayer.rtsphandler;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.util.ArrayList;

public class NALBuffer {
	private static final String LOG_TAG = "NalBuffer";
	/**
	 * Written once into the buffer head. Resets only move the offset, so each extracted frame
	 * starts with this code.
	 */
	private final static byte[] NAL_START_CODE = { 0x00, 0x00, 0x00, 0x01 };

	private final byte[] mBuffer;
	private int mOffset;
	/**
	 * Slices waiting for the marker packet. When a 16th would be added, the queue is cleared
	 * first.
	 */
	private final ArrayList<Frame> mSliceQueue;

	/**
	 * While set, payloads are dropped; only an IDR NAL clears it.
	 */
	private boolean mFrameBroken;
	private int mFrameType;
	private long mFrameTime;

	private final int mTimeScale;
	private long mPreviousPresentationTimeUs;

	public NALBuffer(int bufferSize, MediaDescriptor.VideoDescriptor descriptor) {
		mBuffer = new byte[bufferSize];
		System.arraycopy(NAL_START_CODE, 0, mBuffer, 0, NAL_START_CODE.length);
		mSliceQueue = new ArrayList<Frame>();
		mTimeScale = descriptor.clockRate;
		mOffset = NAL_START_CODE.length;
		mPreviousPresentationTimeUs = 0;
		mFrameBroken = false;
		// frame type 4: unspecified
		mFrameType = 4;
		mFrameTime = 0;
	}

	public Frame merge(RTPPacket packet) {
		Frame ret = null;

		// A payload that would overflow the buffer discards the partial NAL and is itself dropped.
		if (mOffset + packet.getPayloadLength() > mBuffer.length) {
			Log.e(LOG_TAG, "buffer will out of index, reset buffer");
			resetBuffer();
			return null;
		}

		if (packet.getPayloadLength() <= 0) {
			Log.e(LOG_TAG, "invalid payload length : "
					+ packet.getPayloadLength());
			return null;
		}

		byte[] data = packet.getPayload();

		// NAL type 28: FU-A fragmentation unit
		if ((data[0] & (byte) 0x1f) == 28) {
			if (packet.getPayloadLength() < 2) {
				Log.e(LOG_TAG, "invalid payload length : "
						+ packet.getPayloadLength());
				return null;
			}

			// Start fragment (S=1, E=0). It rebuilds the NAL header from the indicator's NRI bits
			// and the FU header's type, after clearing any earlier partial NAL.
			if ((data[1] & (byte) 0xc0) == (byte) 0x80) {
				resetBuffer();
				byte nal_header = (byte) (data[0] & (byte) 0x60 | data[1] & (byte) 0x1f);
				mBuffer[mOffset++] = nal_header;

				// NAL 5: IDR slice -> frame type 0, NAL 1: slice -> frame type 1
				if ((data[1] & (byte) 0x1f) == 5) {
					mFrameType = 0;
					mFrameBroken = false;
				} else if ((data[1] & (byte) 0x1f) == 1) {
					mFrameType = 1;
				} else {
					mFrameType = 4;
				}
				mFrameTime = getPresentationTime(packet);
			}

			if (!mFrameBroken) {
				// The first two bytes are the FU indicator and FU header, so only the fragment
				// body is appended.
				System.arraycopy(data, 2, mBuffer, mOffset,
						packet.getPayloadLength() - 2);
				mOffset += packet.getPayloadLength() - 2;

				// End fragment (E=1, S=0). The completed NAL is handed to the slice logic.
				if ((data[1] & (byte) 0xc0) == (byte) 0x40) {
					ret = extractFrameFromBuffer(packet.hasMarker());
					resetBuffer();
				}
			}
		} else if ((data[0] & (byte) 0x1f) < 24) {
			// A single-NAL packet discards any partly assembled fragment before its own bytes are
			// copied.
			resetBuffer();

			// NAL 5: IDR slice, 1: slice, 7: SPS, 8: PPS
			if ((data[0] & (byte) 0x1f) == 5) {
				mFrameType = 0;
				mFrameBroken = false;
			} else if ((data[0] & (byte) 0x1f) == 1) {
				mFrameType = 1;
			} else if ((data[0] & (byte) 0x1f) == 7) {
				mFrameType = 2;
			} else if ((data[0] & (byte) 0x1f) == 8) {
				mFrameType = 3;
			} else {
				mFrameType = 4;
			}

			mFrameTime = getPresentationTime(packet);

			if (!mFrameBroken) {
				System.arraycopy(data, 0, mBuffer, mOffset,
						packet.getPayloadLength());
				mOffset += packet.getPayloadLength();

				ret = extractFrameFromBuffer(packet.hasMarker());
				resetBuffer();
			}
		}
		return ret;
	}

	public void setFrameBroken() {
		mFrameBroken = true;
		mSliceQueue.clear();
		resetBuffer();
	}

	private long getPresentationTime(RTPPacket packet) {
		long rtpTimestamp = packet.getTimestamp();
		if (rtpTimestamp == 0) {
			Log.w(LOG_TAG, "RTP timestamp is 0");
			return mPreviousPresentationTimeUs;
		}

		long presentationTimeUs = rtpTimestamp * 1000000L / mTimeScale;
		long diffUs = presentationTimeUs - mPreviousPresentationTimeUs;
		if (mPreviousPresentationTimeUs > 0 && diffUs > 30 * 1000000) {
			Log.w(LOG_TAG, "diff is too large : " + diffUs);
			presentationTimeUs = mPreviousPresentationTimeUs;
			mPreviousPresentationTimeUs += diffUs;
		} else {
			mPreviousPresentationTimeUs = presentationTimeUs;
		}
		return presentationTimeUs;
	}

	/**
	 * Copies the buffer, start code included, into a Frame. SPS, PPS and other NALs return at once
	 * and empty the queue. Slices wait until the marker, and a marker slice with an empty queue
	 * returns alone.
	 */
	private Frame extractFrameFromBuffer(boolean isLastPacket) {
		byte[] frame = new byte[mOffset];
		System.arraycopy(mBuffer, 0, frame, 0, mOffset);

		Frame f = new Frame(frame, mFrameType, mFrameTime);

		if (f.type == 2 || f.type == 3 || f.type == 4) {
			// SPS, PPS and unspecified NALs are returned as they are
			mSliceQueue.clear();
			return f;
		}

		// not the last packet, enqueue the frame
		if (!isLastPacket) {
			if (mSliceQueue.size() >= 15) {
				Log.w(LOG_TAG, "too many slices in queue : "
						+ mSliceQueue.size());
				mSliceQueue.clear();
			}
			mSliceQueue.add(f);
			return null;
		}

		if (mSliceQueue.isEmpty()) {
			return f;
		}

		mSliceQueue.add(f);

		Log.v(LOG_TAG, mSliceQueue.size() + " slices in a frame");

		int totalLen = 0;
		Frame sFrame;
		// Only queued slices with the same type as the last one are joined. IDR slices of 1000,
		// 800 and 600 bytes give one 2400-byte frame holding three start codes.
		for (int i = 0; i < mSliceQueue.size(); i++) {
			sFrame = mSliceQueue.get(i);
			if (sFrame.type == mFrameType) {
				totalLen += sFrame.data.length;
			}
		}

		byte[] aggregated = new byte[totalLen];
		int bufferOffset = 0;

		for (int i = 0; i < mSliceQueue.size(); i++) {
			sFrame = mSliceQueue.get(i);
			if (sFrame.type == mFrameType) {
				System.arraycopy(sFrame.data, 0, aggregated, bufferOffset,
						sFrame.data.length);
				bufferOffset += sFrame.data.length;
			}
		}
		mSliceQueue.clear();
		// The joined frame takes the time of the last slice.
		return new Frame(aggregated, mFrameType, mFrameTime);
	}

	/**
	 * mFrameBroken is left as it is, so a reset does not end a broken state.
	 */
	private void resetBuffer() {
		mOffset = NAL_START_CODE.length;
		mFrameType = 4;
		mFrameTime = 0;
	}
}

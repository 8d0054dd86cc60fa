/*
 * Splits RTP payloads that carry MPEG-4 generic audio into separate access units. The first two
 * bytes give the length of the AU-header section in bits. Each header holds a size field and then
 * an index or index-delta field, and the AU bodies follow the headers back to back. Each body
 * loses any ADTS header and is stamped with a time derived from the RTP timestamp. A running
 * previous time, shared across calls, damps large forward jumps.
 */
package com.elvefen.gmplayer.rtsphandler;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.util.ArrayList;

public class AudioHandler_MPEG4_GENERIC extends AudioHandler {

	private static final String LOG_TAG = "AudioHandler-MPEG4-GENERIC";

	/**
	 * Bit widths of the AU-header fields, taken from the stream description.
	 */
	private final int SIZE_LENGTH_IN_BITS, INDEX_LENGTH_IN_BITS,
			INDEX_DELTA_LENGTH_IN_BITS;
	private final int mTimeScale;
	private long mPreviousPresentationTimeUs;
	private boolean mShowADTSStreamLog;

	private static final int HEADERS_SIZE = 2;

	public AudioHandler_MPEG4_GENERIC(MediaDescriptor.AudioDescriptor descriptor) {
		SIZE_LENGTH_IN_BITS = descriptor.sizeLength;
		INDEX_LENGTH_IN_BITS = descriptor.indexLength;
		INDEX_DELTA_LENGTH_IN_BITS = descriptor.indexDeltaLength;
		mTimeScale = descriptor.clockRate;
		mPreviousPresentationTimeUs = 0;
		mShowADTSStreamLog = false;
	}

	@Override
	public AudioUnit[] extract(RTPPacket packet, boolean isMarkerBitSet) {
		byte[] data = packet.getPayload();
		// A payload of two bytes or fewer cannot hold both the length field and any header.
		if (data.length <= HEADERS_SIZE) {
			Log.w(LOG_TAG, "invalid payload length: " + data.length);
			return null;
		}

		// getInt over bytes 0..1 gives the unsigned 16-bit header length. Rounding up, 13 bits
		// gives 2 bytes and 16 bits gives 2.
		int auHeadersLengthInBits = getInt(data, 0, HEADERS_SIZE);
		int auHeadersLengthInBytes = auHeadersLengthInBits / 8
				+ (auHeadersLengthInBits % 8 == 0 ? 0 : 1);

		// Rejects a packet with no headers, or with headers that leave no byte for AU data.
		if (auHeadersLengthInBytes <= 0
				|| auHeadersLengthInBytes >= (data.length - HEADERS_SIZE)) {
			Log.w(LOG_TAG, "invalid headers size: " + auHeadersLengthInBytes);
			return null;
		}

		ArrayList<AudioHandler_MPEG4_GENERIC.AU> units = new ArrayList<AudioHandler_MPEG4_GENERIC.AU>();
		int dataSize = 0;
		// parse AU Header parameters and apply them to data
		for (int i = 0; i < auHeadersLengthInBits;) {
			// The first header uses the index width and later ones use the index-delta width.
			int headerSize = (units.size() == 0) ? INDEX_LENGTH_IN_BITS
					: INDEX_DELTA_LENGTH_IN_BITS;

			// Stops when the bits left cannot hold a whole header.
			if (i + headerSize + SIZE_LENGTH_IN_BITS > auHeadersLengthInBits)
				break;

			AudioHandler_MPEG4_GENERIC.AU unit = new AudioHandler_MPEG4_GENERIC.AU(this);

			// AU-size precedes AU-index in each header
			unit.dataSize = 0;
			for (int j = 0; j < SIZE_LENGTH_IN_BITS; j++) {
				// Bit positions are offset by 16 to skip the two-byte length field. With a size
				// width of 13, the first size is read from bits 16 to 28.
				int bit = getBit(data, i + 2 * 8 + j) << (SIZE_LENGTH_IN_BITS
						- j - 1);
				unit.dataSize += bit;
			}

			i += SIZE_LENGTH_IN_BITS;
			i += headerSize;

			if (unit.dataSize <= 0) {
				Log.w(LOG_TAG, "invalid data size: " + unit.dataSize);
				return null;
			}

			// Bodies start right after the padded header section, each after the bodies of earlier
			// units. dataSize here is the running total.
			unit.dataOffset = auHeadersLengthInBytes + HEADERS_SIZE + dataSize;
			units.add(unit);
			dataSize += unit.dataSize;
		}

		// Makes sure every declared body fits in the payload before any copy.
		if (data.length < (auHeadersLengthInBytes + HEADERS_SIZE + dataSize)) {
			Log.w(LOG_TAG, "invalid data size: " + dataSize);
			return null;
		}

		long presentationTime = getPresentationTime(packet);
		AudioUnit[] result = new AudioUnit[units.size()];
		for (int i = 0; i < units.size(); i++) {
			AudioHandler_MPEG4_GENERIC.AU unit = units.get(i);
			byte[] audioData = new byte[unit.dataSize];
			System.arraycopy(data, unit.dataOffset, audioData, 0,
					audioData.length);

			audioData = maybeRemoveADTSHeader(audioData);

			// All units of a packet share one presentation time. The last flag is false only for
			// the first unit of a packet whose marker bit is set.
			result[i] = new AudioUnit(audioData, 1, presentationTime,
					i != 0 || !isMarkerBitSet);
		}
		return result;
	}

	/**
	 * Converts an RTP timestamp to microseconds at the stream clock rate; 88200 at 44100 Hz gives
	 * 2,000,000. A zero timestamp returns the last time without changing it. A forward jump over
	 * 30 s, once a time is known, returns the old time but still advances the stored time by the
	 * jump. A zero clock rate makes the division throw.
	 */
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
	 * Detects the ADTS sync bits (0xFFF) in the first 12 bits. It strips a 7-byte header, or 9
	 * bytes when the protection-absent bit is 0 and the data is long enough; other data is
	 * returned unchanged.
	 */
	private byte[] maybeRemoveADTSHeader(byte[] data) {
		int length = data.length;
		int headerLength = 7;
		if (length >= 7 && ((data[0] & 0xff) == 0xff)
				&& ((data[1] & 0xf0) == 0xf0)) {
			// show adts log once
			if (!mShowADTSStreamLog) {
				mShowADTSStreamLog = true;
				Log.w(LOG_TAG, "ADTS header found");
			}

			// CRC bit has been set or not (0 means set CRC bit)
			if ((data[1] & 0x01) == 0 && data.length >= 9) {
				headerLength += 2;
			}

			byte[] stripped = new byte[(data.length - headerLength)];
			System.arraycopy(data, headerLength, stripped, 0,
					(data.length - headerLength));
			return stripped;
		} else {
			return data;
		}
	}

	/**
	 * Reads bytes offset to end, end excluded, as a big-endian unsigned value.
	 */
	private long getLong(byte[] buffer, int offset, int end) {
		long result = 0;
		for (int i = offset; i < end; i++) {
			result = (result << 8L) + (buffer[i] & 0x00000000000000ff);
		}
		return result;
	}

	private int getInt(byte[] buffer, int offset, int end) {
		return (int) getLong(buffer, offset, end);
	}

	/**
	 * Returns one bit, counting from the most significant bit of buffer[0].
	 */
	private int getBit(byte[] buffer, int position) {
		int index = position / 8;
		int offset = position % 8;
		return (buffer[index] >> (7 - offset)) & 0x01;
	}

	/**
	 * Offset and length of one AU body inside the payload, set while the headers are parsed.
	 */
	static class AU
	{

	    int dataOffset;
	    int dataSize;
	    final AudioHandler_MPEG4_GENERIC handler;

	    AU(AudioHandler_MPEG4_GENERIC handler)
	    {
	        this.handler = handler;
	    }

	}
}

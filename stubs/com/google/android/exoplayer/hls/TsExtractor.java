// Stand-in for ExoPlayer r1's MPEG-TS extraction (com.google.android.exoplayer.hls.TsExtractor), not
// served by any registry. Written for the player library's HLS path (com.elvefen.gmplayer.HLSPlayer).
package com.google.android.exoplayer.hls;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Demultiplexes MPEG-TS segments (ISO/IEC 13818-1) carrying H.264 (stream type 0x1B) and AAC in
 * ADTS (stream type 0x0F). Each video PES becomes one access unit; each ADTS frame one raw AAC
 * sample. Times are PTS in microseconds. Parameters found on the way (SPS, PPS, picture size,
 * AAC config) are kept for the formats.
 */
final class TsExtractor {

  static final class Sample {
    final boolean video;
    final byte[] data;
    final long timeUs;
    final boolean keyFrame;

    Sample(boolean video, byte[] data, long timeUs, boolean keyFrame) {
      this.video = video;
      this.data = data;
      this.timeUs = timeUs;
      this.keyFrame = keyFrame;
    }
  }

  private static final int PACKET_SIZE = 188;
  private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
      22050, 16000, 12000, 11025, 8000, 7350};

  private int pmtPid = -1;
  private int videoPid = -1;
  private int audioPid = -1;
  private final ByteArrayOutputStream videoPes = new ByteArrayOutputStream();
  private final ByteArrayOutputStream audioPes = new ByteArrayOutputStream();
  private long lastVideoTimeUs;

  byte[] sps;
  byte[] pps;
  int width = -1;
  int height = -1;
  int audioSampleRate = -1;
  int audioChannelCount = -1;
  byte[] audioConfig;

  boolean hasVideo() {
    return videoPid != -1;
  }

  boolean hasAudio() {
    return audioPid != -1;
  }

  /**
   * Demultiplexes one whole segment; PES packets still open at its end are completed.
   */
  List<Sample> consume(byte[] data) {
    List<Sample> samples = new ArrayList<Sample>();
    int offset = 0;
    while (offset + PACKET_SIZE <= data.length) {
      if (data[offset] != 0x47) {
        offset++;
        continue;
      }
      boolean unitStart = (data[offset + 1] & 0x40) != 0;
      int pid = ((data[offset + 1] & 0x1F) << 8) | (data[offset + 2] & 0xFF);
      int adaptationFieldControl = (data[offset + 3] >> 4) & 3;
      int position = offset + 4;
      int end = offset + PACKET_SIZE;
      if (adaptationFieldControl == 2 || adaptationFieldControl == 3) {
        position += 1 + (data[position] & 0xFF);
      }
      if ((adaptationFieldControl == 1 || adaptationFieldControl == 3) && position < end) {
        if (pid == 0) {
          parsePat(data, unitStart ? position + 1 + (data[position] & 0xFF) : position, end);
        } else if (pid == pmtPid) {
          parsePmt(data, unitStart ? position + 1 + (data[position] & 0xFF) : position, end);
        } else if (pid == videoPid) {
          if (unitStart) {
            flushVideo(samples);
          }
          videoPes.write(data, position, end - position);
        } else if (pid == audioPid) {
          if (unitStart) {
            flushAudio(samples);
          }
          audioPes.write(data, position, end - position);
        }
      }
      offset = end;
    }
    flushVideo(samples);
    flushAudio(samples);
    return samples;
  }

  private void parsePat(byte[] data, int position, int end) {
    int sectionLength = ((data[position + 1] & 0x0F) << 8) | (data[position + 2] & 0xFF);
    int programsEnd = Math.min(end, position + 3 + sectionLength - 4);
    for (int i = position + 8; i + 4 <= programsEnd; i += 4) {
      int programNumber = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
      if (programNumber != 0) {
        pmtPid = ((data[i + 2] & 0x1F) << 8) | (data[i + 3] & 0xFF);
        return;
      }
    }
  }

  private void parsePmt(byte[] data, int position, int end) {
    int sectionLength = ((data[position + 1] & 0x0F) << 8) | (data[position + 2] & 0xFF);
    int streamsEnd = Math.min(end, position + 3 + sectionLength - 4);
    int programInfoLength = ((data[position + 10] & 0x0F) << 8) | (data[position + 11] & 0xFF);
    for (int i = position + 12 + programInfoLength; i + 5 <= streamsEnd; ) {
      int streamType = data[i] & 0xFF;
      int pid = ((data[i + 1] & 0x1F) << 8) | (data[i + 2] & 0xFF);
      int esInfoLength = ((data[i + 3] & 0x0F) << 8) | (data[i + 4] & 0xFF);
      // Only H.264 and ADTS AAC streams get a PID here. ExoPlayer's extractor also reads ID3
      // metadata streams (type 0x15).
      if (streamType == 0x1B && videoPid == -1) {
        videoPid = pid;
      } else if (streamType == 0x0F && audioPid == -1) {
        audioPid = pid;
      }
      i += 5 + esInfoLength;
    }
  }

  /**
   * @return The PES payload start, or -1; timeOut[0] gets the PTS in microseconds, or -1.
   */
  private static int parsePesHeader(byte[] pes, int length, long[] timeOut) {
    timeOut[0] = -1;
    if (length < 9 || pes[0] != 0 || pes[1] != 0 || pes[2] != 1) {
      return -1;
    }
    int headerDataLength = pes[8] & 0xFF;
    if ((pes[7] & 0x80) != 0 && length >= 14) {
      long pts = ((long) (pes[9] & 0x0E) << 29) | ((pes[10] & 0xFF) << 22)
          | ((pes[11] & 0xFE) << 14) | ((pes[12] & 0xFF) << 7) | ((pes[13] & 0xFE) >> 1);
      timeOut[0] = pts * 100 / 9;
    }
    return 9 + headerDataLength;
  }

  private void flushVideo(List<Sample> samples) {
    byte[] pes = videoPes.toByteArray();
    videoPes.reset();
    long[] time = new long[1];
    int start = parsePesHeader(pes, pes.length, time);
    if (start < 0 || start >= pes.length) {
      return;
    }
    long timeUs = time[0] >= 0 ? time[0] : lastVideoTimeUs;
    lastVideoTimeUs = timeUs;
    byte[] accessUnit = new byte[pes.length - start];
    System.arraycopy(pes, start, accessUnit, 0, accessUnit.length);

    boolean keyFrame = false;
    for (int i = 0; i + 3 < accessUnit.length; i++) {
      if (accessUnit[i] == 0 && accessUnit[i + 1] == 0 && accessUnit[i + 2] == 1) {
        int nalType = accessUnit[i + 3] & 0x1F;
        if (nalType == 5) {
          keyFrame = true;
        } else if (nalType == 7 || nalType == 8) {
          byte[] nal = copyNalUnit(accessUnit, i);
          if (nalType == 7) {
            sps = nal;
            parseSpsSize(nal);
          } else {
            pps = nal;
          }
        }
      }
    }
    samples.add(new Sample(true, accessUnit, timeUs, keyFrame));
  }

  /**
   * The NAL unit whose 00 00 01 start code is at start, with a 4-byte start code in front.
   */
  private static byte[] copyNalUnit(byte[] data, int start) {
    int end = start + 3;
    while (end + 2 < data.length && !(data[end] == 0 && data[end + 1] == 0 && data[end + 2] == 1)) {
      end++;
    }
    if (end + 2 >= data.length) {
      end = data.length;
    }
    // The zero before a 4-byte start code belongs to the start code.
    while (end > start + 3 && data[end - 1] == 0) {
      end--;
    }
    byte[] nal = new byte[4 + end - (start + 3)];
    nal[3] = 1;
    System.arraycopy(data, start + 3, nal, 4, end - (start + 3));
    return nal;
  }

  private void flushAudio(List<Sample> samples) {
    byte[] pes = audioPes.toByteArray();
    audioPes.reset();
    long[] time = new long[1];
    int position = parsePesHeader(pes, pes.length, time);
    if (position < 0) {
      return;
    }
    long timeUs = time[0];
    int frameIndex = 0;
    while (position + 7 <= pes.length) {
      if ((pes[position] & 0xFF) != 0xFF || (pes[position + 1] & 0xF0) != 0xF0) {
        position++;
        continue;
      }
      boolean protectionAbsent = (pes[position + 1] & 0x01) != 0;
      int profile = (pes[position + 2] >> 6) & 0x03;
      int frequencyIndex = (pes[position + 2] >> 2) & 0x0F;
      int channelConfig = ((pes[position + 2] & 0x01) << 2) | ((pes[position + 3] >> 6) & 0x03);
      int frameLength = ((pes[position + 3] & 0x03) << 11) | ((pes[position + 4] & 0xFF) << 3)
          | ((pes[position + 5] & 0xE0) >> 5);
      int headerLength = protectionAbsent ? 7 : 9;
      if (frameLength <= headerLength || position + frameLength > pes.length
          || frequencyIndex >= AAC_SAMPLE_RATES.length) {
        break;
      }
      if (audioConfig == null) {
        audioSampleRate = AAC_SAMPLE_RATES[frequencyIndex];
        audioChannelCount = channelConfig == 7 ? 8 : channelConfig;
        int config = ((profile + 1) << 11) | (frequencyIndex << 7) | (channelConfig << 3);
        audioConfig = new byte[] {(byte) (config >> 8), (byte) config};
      }
      byte[] frame = new byte[frameLength - headerLength];
      System.arraycopy(pes, position + headerLength, frame, 0, frame.length);
      long frameTimeUs = timeUs < 0 ? -1
          : timeUs + frameIndex * 1024L * 1000000L / AAC_SAMPLE_RATES[frequencyIndex];
      samples.add(new Sample(false, frame, frameTimeUs, true));
      frameIndex++;
      position += frameLength;
    }
  }

  /**
   * Picture size from an SPS (ITU-T H.264, 7.3.2.1.1), cropping applied.
   */
  private void parseSpsSize(byte[] nal) {
    // Drop the start code and the emulation prevention bytes (00 00 03).
    ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
    for (int i = 5; i < nal.length; i++) {
      if (i >= 7 && nal[i] == 3 && nal[i - 1] == 0 && nal[i - 2] == 0) {
        continue;
      }
      rbsp.write(nal[i]);
    }
    BitReader bits = new BitReader(rbsp.toByteArray());
    try {
      int profileIdc = bits.read(8);
      bits.read(16);
      bits.readUe();
      int chromaFormatIdc = 1;
      if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
          || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
          || profileIdc == 128 || profileIdc == 138 || profileIdc == 139 || profileIdc == 134) {
        chromaFormatIdc = bits.readUe();
        if (chromaFormatIdc == 3) {
          bits.read(1);
        }
        bits.readUe();
        bits.readUe();
        bits.read(1);
        if (bits.read(1) == 1) {
          for (int i = 0; i < (chromaFormatIdc != 3 ? 8 : 12); i++) {
            if (bits.read(1) == 1) {
              int lastScale = 8;
              int nextScale = 8;
              for (int j = 0; j < (i < 6 ? 16 : 64) && nextScale != 0; j++) {
                nextScale = (lastScale + bits.readSe() + 256) % 256;
                lastScale = nextScale == 0 ? lastScale : nextScale;
              }
            }
          }
        }
      }
      bits.readUe();
      int picOrderCntType = bits.readUe();
      if (picOrderCntType == 0) {
        bits.readUe();
      } else if (picOrderCntType == 1) {
        bits.read(1);
        bits.readSe();
        bits.readSe();
        int cycle = bits.readUe();
        for (int i = 0; i < cycle; i++) {
          bits.readSe();
        }
      }
      bits.readUe();
      bits.read(1);
      int widthInMbs = bits.readUe() + 1;
      int heightInMapUnits = bits.readUe() + 1;
      int frameMbsOnly = bits.read(1);
      if (frameMbsOnly == 0) {
        bits.read(1);
      }
      bits.read(1);
      int w = widthInMbs * 16;
      int h = (2 - frameMbsOnly) * heightInMapUnits * 16;
      if (bits.read(1) == 1) {
        int cropUnitX = chromaFormatIdc == 0 || chromaFormatIdc == 3 ? 1 : 2;
        int cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - frameMbsOnly);
        w -= (bits.readUe() + bits.readUe()) * cropUnitX;
        h -= (bits.readUe() + bits.readUe()) * cropUnitY;
      }
      width = w;
      height = h;
    } catch (ArrayIndexOutOfBoundsException e) {
      // A truncated SPS leaves the size unknown.
    }
  }

  private static final class BitReader {
    private final byte[] data;
    private int bitPosition;

    BitReader(byte[] data) {
      this.data = data;
    }

    int read(int count) {
      int value = 0;
      for (int i = 0; i < count; i++, bitPosition++) {
        value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
      }
      return value;
    }

    int readUe() {
      int leadingZeros = 0;
      while (read(1) == 0) {
        leadingZeros++;
      }
      return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? read(leadingZeros) : 0);
    }

    int readSe() {
      int value = readUe();
      return (value & 1) == 1 ? (value + 1) / 2 : -(value / 2);
    }
  }
}

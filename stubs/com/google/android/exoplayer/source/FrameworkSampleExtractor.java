// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.source.FrameworkSampleExtractor), not served
// by any registry. Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer.source;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackInfo;
import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;
import java.util.Map;

/**
 * A SampleExtractor over android.media.MediaExtractor, for the files and URIs it can open.
 * Samples come in file order, so a track whose sample is not next reads nothing.
 */
public final class FrameworkSampleExtractor implements SampleExtractor {

  private final Context context;
  private final Uri uri;
  private final Map<String, String> headers;
  private MediaExtractor mediaExtractor;
  private TrackInfo[] trackInfos;

  public FrameworkSampleExtractor(Context context, Uri uri, Map<String, String> headers) {
    this.context = context;
    this.uri = uri;
    this.headers = headers;
  }

  @Override
  public boolean prepare() throws IOException {
    mediaExtractor = new MediaExtractor();
    mediaExtractor.setDataSource(context, uri, headers);
    trackInfos = new TrackInfo[mediaExtractor.getTrackCount()];
    for (int i = 0; i < trackInfos.length; i++) {
      android.media.MediaFormat format = mediaExtractor.getTrackFormat(i);
      long durationUs = format.containsKey(android.media.MediaFormat.KEY_DURATION)
          ? format.getLong(android.media.MediaFormat.KEY_DURATION) : TrackRenderer.UNKNOWN_TIME_US;
      trackInfos[i] = new TrackInfo(format.getString(android.media.MediaFormat.KEY_MIME), durationUs);
    }
    return true;
  }

  @Override
  public TrackInfo[] getTrackInfos() {
    return trackInfos;
  }

  @Override
  public void selectTrack(int index) {
    mediaExtractor.selectTrack(index);
  }

  @Override
  public void deselectTrack(int index) {
    mediaExtractor.unselectTrack(index);
  }

  @Override
  public long getBufferedPositionUs() {
    long cachedDurationUs = mediaExtractor.getCachedDuration();
    if (cachedDurationUs == -1) {
      return TrackRenderer.UNKNOWN_TIME_US;
    }
    long sampleTimeUs = mediaExtractor.getSampleTime();
    return sampleTimeUs == -1 ? TrackRenderer.END_OF_TRACK_US : sampleTimeUs + cachedDurationUs;
  }

  @Override
  public void seekTo(long positionUs) {
    mediaExtractor.seekTo(positionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
  }

  @Override
  public void getTrackMediaFormat(int track, MediaFormatHolder mediaFormatHolder) {
    mediaFormatHolder.format =
        MediaFormat.createFromFrameworkMediaFormatV16(mediaExtractor.getTrackFormat(track));
  }

  @Override
  public int readSample(int track, SampleHolder sampleHolder) {
    int sampleTrack = mediaExtractor.getSampleTrackIndex();
    if (sampleTrack == -1) {
      return SampleSource.END_OF_STREAM;
    }
    if (sampleTrack != track) {
      return SampleSource.NOTHING_READ;
    }
    if (sampleHolder.data != null) {
      int offset = sampleHolder.data.position();
      sampleHolder.size = mediaExtractor.readSampleData(sampleHolder.data, offset);
      if (sampleHolder.size < 0) {
        return SampleSource.END_OF_STREAM; // readSampleData's -1: no more samples
      }
      sampleHolder.data.position(offset + sampleHolder.size);
    } else {
      sampleHolder.size = 0;
    }
    sampleHolder.timeUs = mediaExtractor.getSampleTime();
    // The sample flags are copied, but the crypto info of an encrypted sample is left unset.
    // ExoPlayer's extractor fills sampleHolder.cryptoInfo from MediaExtractor when the sample is
    // encrypted.
    sampleHolder.flags = mediaExtractor.getSampleFlags();
    mediaExtractor.advance();
    return SampleSource.SAMPLE_READ;
  }

  @Override
  public void release() {
    if (mediaExtractor != null) {
      mediaExtractor.release();
      mediaExtractor = null;
    }
  }
}

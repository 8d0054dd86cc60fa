// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsSampleSource), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSPlayer).
package com.google.android.exoplayer.hls;

import android.media.MediaExtractor;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackInfo;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.MimeTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * SampleSource over the segments of an HlsChunkSource. A loading thread downloads the segments in
 * order, demultiplexes them (TsExtractor) and queues the samples per track, staying at most 30 s
 * ahead of the reading position. The tracks (video first, then audio) and their formats are known
 * once the first segment is in. Times are counted from the first timestamp of that segment.
 */
public class HlsSampleSource implements SampleSource {

  private static final long MAX_BUFFER_AHEAD_US = 30000000;
  private static final long LIVE_RELOAD_WAIT_MS = 500;

  private final HlsChunkSource chunkSource;
  private final Object lock = new Object();
  private final TsExtractor extractor = new TsExtractor();

  private Thread loader;
  private boolean released;
  private IOException error;
  private boolean loadingFinished;
  private int loadGeneration;

  private TrackInfo[] trackInfos;
  private MediaFormat[] formats;
  private boolean[] trackIsVideo;
  private LinkedList<TsExtractor.Sample>[] queues;
  private long[] lastQueuedTimeUs;
  private boolean[] enabled;
  private boolean[] formatSent;
  private long timestampOffsetUs = Long.MIN_VALUE;
  private long readPositionUs;
  private long decodeOnlyBeforeUs;

  public HlsSampleSource(HlsChunkSource chunkSource) {
    this.chunkSource = chunkSource;
  }

  @Override
  public boolean prepare() throws IOException {
    synchronized (lock) {
      if (loader == null) {
        loader = new Thread("HlsSampleSource:Loader") {
          @Override
          public void run() {
            load();
          }
        };
        loader.start();
      }
      if (error != null) {
        throw error;
      }
      return trackInfos != null;
    }
  }

  @Override
  public int getTrackCount() {
    return trackInfos.length;
  }

  @Override
  public TrackInfo getTrackInfo(int track) {
    return trackInfos[track];
  }

  @Override
  public void enable(int track, long positionUs) {
    synchronized (lock) {
      enabled[track] = true;
      formatSent[track] = false;
      readPositionUs = positionUs;
    }
  }

  @Override
  public void disable(int track) {
    synchronized (lock) {
      enabled[track] = false;
    }
  }

  @Override
  public boolean continueBuffering(long positionUs) throws IOException {
    synchronized (lock) {
      if (error != null) {
        throw error;
      }
      readPositionUs = Math.max(readPositionUs, positionUs);
      lock.notifyAll();
      if (loadingFinished) {
        return true;
      }
      for (int i = 0; i < queues.length; i++) {
        if (enabled[i] && queues[i].isEmpty()) {
          return false;
        }
      }
      return true;
    }
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder,
      SampleHolder sampleHolder, boolean onlyReadDiscontinuity) {
    // This stub never reports a discontinuity and returns NOTHING_READ. ExoPlayer's HLS source
    // returns DISCONTINUITY_READ to each enabled track after seekToUs.
    if (onlyReadDiscontinuity) {
      return NOTHING_READ;
    }
    synchronized (lock) {
      if (!formatSent[track]) {
        formatHolder.format = formats[track];
        formatSent[track] = true;
        return FORMAT_READ;
      }
      TsExtractor.Sample sample = queues[track].poll();
      if (sample == null) {
        return loadingFinished ? END_OF_STREAM : NOTHING_READ;
      }
      lock.notifyAll();
      if (sampleHolder.data != null) {
        if (sampleHolder.data.remaining() < sample.data.length
            && !sampleHolder.replaceBuffer(sample.data.length)) {
          throw new IllegalStateException("Sample of " + sample.data.length
              + " bytes does not fit the buffer");
        }
        sampleHolder.data.put(sample.data);
      }
      sampleHolder.size = sample.data.length;
      sampleHolder.timeUs = sample.timeUs;
      sampleHolder.flags = sample.keyFrame ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
      sampleHolder.decodeOnly = sample.timeUs < decodeOnlyBeforeUs;
      return SAMPLE_READ;
    }
  }

  /**
   * Restarts loading from the segment holding positionUs (finished playlists only; a live stream
   * just drops what it has queued). Samples before positionUs are decode-only.
   */
  @Override
  public void seekToUs(long positionUs) {
    synchronized (lock) {
      loadGeneration++;
      for (LinkedList<TsExtractor.Sample> queue : queues) {
        queue.clear();
      }
      Arrays.fill(lastQueuedTimeUs, TrackRenderer.UNKNOWN_TIME_US);
      readPositionUs = positionUs;
      decodeOnlyBeforeUs = positionUs;
      loadingFinished = false;
      try {
        chunkSource.seekTo(positionUs);
      } catch (IOException e) {
        error = e;
      }
      lock.notifyAll();
    }
  }

  @Override
  public long getBufferedPositionUs() {
    synchronized (lock) {
      if (loadingFinished) {
        return TrackRenderer.END_OF_TRACK_US;
      }
      long bufferedUs = Long.MAX_VALUE;
      for (int i = 0; i < lastQueuedTimeUs.length; i++) {
        if (enabled[i]) {
          bufferedUs = Math.min(bufferedUs, lastQueuedTimeUs[i]);
        }
      }
      return bufferedUs == Long.MAX_VALUE ? TrackRenderer.UNKNOWN_TIME_US : bufferedUs;
    }
  }

  @Override
  public void release() {
    synchronized (lock) {
      // The first call already stops the loader here. ExoPlayer's HLS source counts the releases
      // down and stops loading only once each downstream renderer has released it.
      released = true;
      lock.notifyAll();
    }
  }

  private void load() {
    try {
      while (true) {
        int generation;
        synchronized (lock) {
          while (!released && trackInfos != null && (loadingFinished || isBufferFull())) {
            lock.wait();
          }
          if (released) {
            return;
          }
          generation = loadGeneration;
        }

        String url = chunkSource.getNextSegmentUrl();
        if (url == null) {
          synchronized (lock) {
            if (chunkSource.isFinished()) {
              if (trackInfos == null) {
                throw new IOException("No segment in the playlist");
              }
              loadingFinished = true;
            } else {
              lock.wait(LIVE_RELOAD_WAIT_MS);
            }
          }
          continue;
        }

        List<TsExtractor.Sample> samples = extractor.consume(chunkSource.load(url));
        synchronized (lock) {
          if (trackInfos == null) {
            createTracks(samples);
          }
          if (generation == loadGeneration) {
            queue(samples);
          }
        }
      }
    } catch (IOException e) {
      synchronized (lock) {
        error = e;
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private boolean isBufferFull() {
    for (int i = 0; i < lastQueuedTimeUs.length; i++) {
      if (lastQueuedTimeUs[i] - readPositionUs > MAX_BUFFER_AHEAD_US) {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private void createTracks(List<TsExtractor.Sample> firstSamples) throws IOException {
    List<TrackInfo> infos = new ArrayList<TrackInfo>();
    List<MediaFormat> trackFormats = new ArrayList<MediaFormat>();
    long durationUs = chunkSource.getDurationUs();
    if (extractor.hasVideo()) {
      List<byte[]> parameterSets = new ArrayList<byte[]>();
      if (extractor.sps != null && extractor.pps != null) {
        parameterSets.add(extractor.sps);
        parameterSets.add(extractor.pps);
      }
      infos.add(new TrackInfo(MimeTypes.VIDEO_H264, durationUs));
      trackFormats.add(MediaFormat.createVideoFormat(MimeTypes.VIDEO_H264, MediaFormat.NO_VALUE,
          extractor.width, extractor.height, MediaFormat.NO_VALUE, parameterSets));
    }
    if (extractor.hasAudio() && extractor.audioConfig != null) {
      List<byte[]> config = new ArrayList<byte[]>();
      config.add(extractor.audioConfig);
      infos.add(new TrackInfo(MimeTypes.AUDIO_AAC, durationUs));
      trackFormats.add(MediaFormat.createAudioFormat(MimeTypes.AUDIO_AAC, MediaFormat.NO_VALUE,
          extractor.audioChannelCount, extractor.audioSampleRate, config));
    }
    if (infos.isEmpty()) {
      throw new IOException("No H.264 or AAC stream in the first segment");
    }
    int count = infos.size();
    trackInfos = infos.toArray(new TrackInfo[count]);
    formats = trackFormats.toArray(new MediaFormat[count]);
    trackIsVideo = new boolean[count];
    trackIsVideo[0] = extractor.hasVideo();
    queues = new LinkedList[count];
    for (int i = 0; i < count; i++) {
      queues[i] = new LinkedList<TsExtractor.Sample>();
    }
    lastQueuedTimeUs = new long[count];
    Arrays.fill(lastQueuedTimeUs, TrackRenderer.UNKNOWN_TIME_US);
    enabled = new boolean[count];
    formatSent = new boolean[count];

    for (TsExtractor.Sample sample : firstSamples) {
      if (sample.timeUs >= 0 && (timestampOffsetUs == Long.MIN_VALUE || sample.timeUs < timestampOffsetUs)) {
        timestampOffsetUs = sample.timeUs;
      }
    }
    if (timestampOffsetUs == Long.MIN_VALUE) {
      timestampOffsetUs = 0;
    }
    lock.notifyAll();
  }

  private void queue(List<TsExtractor.Sample> samples) {
    for (TsExtractor.Sample sample : samples) {
      int track = -1;
      for (int i = 0; i < trackIsVideo.length; i++) {
        if (trackIsVideo[i] == sample.video) {
          track = i;
        }
      }
      if (track == -1 || sample.timeUs < 0) {
        continue;
      }
      long timeUs = sample.timeUs - timestampOffsetUs;
      queues[track].add(new TsExtractor.Sample(sample.video, sample.data, timeUs, sample.keyFrame));
      lastQueuedTimeUs[track] = timeUs;
    }
    lock.notifyAll();
  }
}

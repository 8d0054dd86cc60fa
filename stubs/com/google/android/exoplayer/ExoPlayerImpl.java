// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.ExoPlayerImpl and ExoPlayerImplInternal),
// not served by any registry. Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The public methods post to a playback HandlerThread, which prepares, enables and drives the
 * renderers (every 10 ms while playing or buffering, every second otherwise) and posts state
 * changes, play-when-ready acknowledgements and errors back to the creating thread's looper.
 * Without a time-source renderer the position comes from a clock on System.nanoTime().
 */
final class ExoPlayerImpl implements ExoPlayer, Handler.Callback {

  private static final String TAG = "ExoPlayerImpl";

  private static final int MSG_PREPARE = 1;
  private static final int MSG_INCREMENTAL_PREPARE = 2;
  private static final int MSG_SET_PLAY_WHEN_READY = 3;
  private static final int MSG_STOP = 4;
  private static final int MSG_RELEASE = 5;
  private static final int MSG_SEEK_TO = 6;
  private static final int MSG_DO_SOME_WORK = 7;
  private static final int MSG_CUSTOM = 8;

  private static final int EVT_STATE_CHANGED = 1;
  private static final int EVT_PLAY_WHEN_READY_ACK = 2;
  private static final int EVT_ERROR = 3;

  private static final int PREPARE_INTERVAL_MS = 10;
  private static final int RENDERING_INTERVAL_MS = 10;
  private static final int IDLE_INTERVAL_MS = 1000;

  // Creating thread.
  private final Handler eventHandler;
  private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
  private boolean playWhenReady;
  private int playbackState = STATE_IDLE;
  private int pendingPlayWhenReadyAcks;

  // Playback thread.
  private final HandlerThread playbackThread;
  private final Handler handler;
  private final List<TrackRenderer> enabledRenderers = new ArrayList<TrackRenderer>();
  private TrackRenderer[] renderers;
  private TrackRenderer timeSource;
  private boolean internalPlayWhenReady;
  private int state = STATE_IDLE;
  private boolean clockStarted;
  private long clockBaseUs;
  private long clockStartNs;
  private boolean released;

  private volatile long positionUs;
  private volatile long durationUs = TrackRenderer.UNKNOWN_TIME_US;
  private volatile long bufferedPositionUs = TrackRenderer.UNKNOWN_TIME_US;

  ExoPlayerImpl(int rendererCount) {
    Looper eventLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    eventHandler = new Handler(eventLooper) {
      @Override
      public void handleMessage(Message msg) {
        handleEvent(msg);
      }
    };
    playbackThread = new HandlerThread("ExoPlayerImplInternal:Handler", Process.THREAD_PRIORITY_AUDIO);
    playbackThread.start();
    handler = new Handler(playbackThread.getLooper(), this);
  }

  // ==================== Creating thread ====================

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void prepare(TrackRenderer... renderers) {
    handler.obtainMessage(MSG_PREPARE, renderers).sendToTarget();
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      pendingPlayWhenReadyAcks++;
      handler.obtainMessage(MSG_SET_PLAY_WHEN_READY, playWhenReady ? 1 : 0, 0).sendToTarget();
      for (Listener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    positionUs = positionMs * 1000;
    handler.obtainMessage(MSG_SEEK_TO, positionMs).sendToTarget();
  }

  @Override
  public void stop() {
    handler.sendEmptyMessage(MSG_STOP);
  }

  /**
   * The stub leaves listener events queued on the creating thread, so the STATE_IDLE change that
   * releaseInternal posts can still reach listeners after this returns; ExoPlayer r1 clears the
   * event handler's messages once the internal release has completed.
   */
  @Override
  public void release() {
    synchronized (this) {
      if (released || !handler.sendEmptyMessage(MSG_RELEASE)) {
        return;
      }
      // The playback thread may have been quit from outside; then nothing will release.
      while (!released && playbackThread.isAlive()) {
        try {
          // On interrupt the stub restores the flag and returns at once, possibly before
          // releaseInternal has run; ExoPlayer r1 keeps waiting until the playback thread reports
          // the release.
          wait(100);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  @Override
  public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
    handler.obtainMessage(MSG_CUSTOM, messageType, 0, new Object[] {target, message}).sendToTarget();
  }

  @Override
  public long getDuration() {
    long duration = durationUs;
    return duration == TrackRenderer.UNKNOWN_TIME_US ? UNKNOWN_TIME : duration / 1000;
  }

  @Override
  public long getCurrentPosition() {
    return positionUs / 1000;
  }

  @Override
  public long getBufferedPosition() {
    long buffered = bufferedPositionUs;
    return buffered == TrackRenderer.UNKNOWN_TIME_US ? UNKNOWN_TIME : buffered / 1000;
  }

  @Override
  public HandlerThread getPlaybackThread() {
    return playbackThread;
  }

  private void handleEvent(Message msg) {
    switch (msg.what) {
      case EVT_STATE_CHANGED:
        playbackState = msg.arg1;
        for (Listener listener : listeners) {
          listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        break;
      case EVT_PLAY_WHEN_READY_ACK:
        pendingPlayWhenReadyAcks--;
        if (pendingPlayWhenReadyAcks == 0) {
          for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
          }
        }
        break;
      case EVT_ERROR:
        for (Listener listener : listeners) {
          listener.onPlayerError((ExoPlaybackException) msg.obj);
        }
        break;
      default:
        break;
    }
  }

  // ==================== Playback thread ====================

  @Override
  public boolean handleMessage(Message msg) {
    try {
      switch (msg.what) {
        case MSG_PREPARE:
          prepareInternal((TrackRenderer[]) msg.obj);
          return true;
        case MSG_INCREMENTAL_PREPARE:
          incrementalPrepareInternal();
          return true;
        case MSG_SET_PLAY_WHEN_READY:
          setPlayWhenReadyInternal(msg.arg1 != 0);
          return true;
        case MSG_DO_SOME_WORK:
          doSomeWork();
          return true;
        case MSG_SEEK_TO:
          seekToInternal((Long) msg.obj);
          return true;
        case MSG_STOP:
          resetInternal();
          setState(STATE_IDLE);
          return true;
        case MSG_RELEASE:
          releaseInternal();
          return true;
        case MSG_CUSTOM:
          Object[] target = (Object[]) msg.obj;
          ((ExoPlayerComponent) target[0]).handleMessage(msg.arg1, target[1]);
          if (state != STATE_IDLE && state != STATE_PREPARING) {
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
          }
          return true;
        default:
          return false;
      }
    } catch (ExoPlaybackException e) {
      Log.e(TAG, "Internal track renderer error.", e);
      eventHandler.obtainMessage(EVT_ERROR, e).sendToTarget();
      resetInternal();
      setState(STATE_IDLE);
      return true;
    } catch (RuntimeException e) {
      Log.e(TAG, "Internal runtime error.", e);
      eventHandler.obtainMessage(EVT_ERROR, new ExoPlaybackException(e)).sendToTarget();
      resetInternal();
      setState(STATE_IDLE);
      return true;
    }
  }

  private void prepareInternal(TrackRenderer[] renderers) throws ExoPlaybackException {
    resetInternal();
    this.renderers = renderers;
    setState(STATE_PREPARING);
    incrementalPrepareInternal();
  }

  private void incrementalPrepareInternal() throws ExoPlaybackException {
    long operationStartMs = SystemClock.uptimeMillis();
    boolean prepared = true;
    for (TrackRenderer renderer : renderers) {
      if (renderer.getState() == TrackRenderer.STATE_UNPREPARED
          && renderer.prepare() == TrackRenderer.STATE_UNPREPARED) {
        prepared = false;
      }
    }
    if (!prepared) {
      scheduleNextOperation(MSG_INCREMENTAL_PREPARE, operationStartMs, PREPARE_INTERVAL_MS);
      return;
    }

    long duration = 0;
    boolean allEnded = true;
    boolean allReadyOrEnded = true;
    for (TrackRenderer renderer : renderers) {
      if (renderer.getState() != TrackRenderer.STATE_PREPARED) {
        continue;
      }
      renderer.enable(positionUs, false);
      enabledRenderers.add(renderer);
      if (renderer.isTimeSource()) {
        timeSource = renderer;
      }
      if (duration != TrackRenderer.UNKNOWN_TIME_US) {
        long rendererDurationUs = renderer.getDurationUs();
        if (rendererDurationUs == TrackRenderer.UNKNOWN_TIME_US) {
          duration = TrackRenderer.UNKNOWN_TIME_US;
        } else if (rendererDurationUs != TrackRenderer.MATCH_LONGEST_US
            && rendererDurationUs != TrackRenderer.END_OF_TRACK_US) {
          duration = Math.max(duration, rendererDurationUs);
        }
      }
      allEnded &= renderer.isEnded();
      allReadyOrEnded &= renderer.isReady() || renderer.isEnded();
    }
    durationUs = enabledRenderers.isEmpty() ? TrackRenderer.UNKNOWN_TIME_US : duration;

    setState(allEnded ? STATE_ENDED : allReadyOrEnded ? STATE_READY : STATE_BUFFERING);
    if (internalPlayWhenReady && state == STATE_READY) {
      startRenderers();
    }
    handler.sendEmptyMessage(MSG_DO_SOME_WORK);
  }

  private void doSomeWork() throws ExoPlaybackException {
    long operationStartMs = SystemClock.uptimeMillis();
    if (state == STATE_IDLE || state == STATE_PREPARING) {
      return;
    }
    updatePositionUs();
    long elapsedRealtimeUs = SystemClock.elapsedRealtime() * 1000;

    boolean allEnded = true;
    boolean allReadyOrEnded = true;
    long buffered = durationUs;
    for (TrackRenderer renderer : enabledRenderers) {
      renderer.doSomeWork(positionUs, elapsedRealtimeUs);
      allEnded &= renderer.isEnded();
      allReadyOrEnded &= renderer.isReady() || renderer.isEnded();
      if (buffered != TrackRenderer.UNKNOWN_TIME_US) {
        long rendererBufferedUs = renderer.getBufferedPositionUs();
        if (rendererBufferedUs == TrackRenderer.UNKNOWN_TIME_US) {
          buffered = TrackRenderer.UNKNOWN_TIME_US;
        } else if (rendererBufferedUs != TrackRenderer.END_OF_TRACK_US) {
          buffered = Math.min(buffered, rendererBufferedUs);
        }
      }
    }
    bufferedPositionUs = buffered;

    if (allEnded) {
      setState(STATE_ENDED);
      stopRenderers();
    } else if (state == STATE_BUFFERING && allReadyOrEnded) {
      setState(STATE_READY);
      if (internalPlayWhenReady) {
        startRenderers();
      }
    } else if (state == STATE_READY && !allReadyOrEnded) {
      setState(STATE_BUFFERING);
      stopRenderers();
    }

    handler.removeMessages(MSG_DO_SOME_WORK);
    if ((internalPlayWhenReady && state == STATE_READY) || state == STATE_BUFFERING) {
      scheduleNextOperation(MSG_DO_SOME_WORK, operationStartMs, RENDERING_INTERVAL_MS);
    } else if (!enabledRenderers.isEmpty()) {
      scheduleNextOperation(MSG_DO_SOME_WORK, operationStartMs, IDLE_INTERVAL_MS);
    }
  }

  private void setPlayWhenReadyInternal(boolean playWhenReady) throws ExoPlaybackException {
    try {
      internalPlayWhenReady = playWhenReady;
      if (!playWhenReady) {
        stopRenderers();
        updatePositionUs();
      } else if (state == STATE_READY) {
        startRenderers();
        handler.sendEmptyMessage(MSG_DO_SOME_WORK);
      } else if (state == STATE_BUFFERING) {
        handler.sendEmptyMessage(MSG_DO_SOME_WORK);
      }
    } finally {
      eventHandler.obtainMessage(EVT_PLAY_WHEN_READY_ACK).sendToTarget();
    }
  }

  private void seekToInternal(long positionMs) throws ExoPlaybackException {
    long seekPositionUs = positionMs * 1000;
    stopClock();
    clockBaseUs = seekPositionUs;
    positionUs = seekPositionUs;
    if (state == STATE_IDLE || state == STATE_PREPARING) {
      return;
    }
    for (TrackRenderer renderer : enabledRenderers) {
      if (renderer.getState() == TrackRenderer.STATE_STARTED) {
        renderer.stop();
      }
      renderer.seekTo(seekPositionUs);
    }
    setState(STATE_BUFFERING);
    handler.sendEmptyMessage(MSG_DO_SOME_WORK);
  }

  private void releaseInternal() {
    resetInternal();
    setState(STATE_IDLE);
    synchronized (this) {
      released = true;
      notifyAll();
    }
    playbackThread.quit();
  }

  /**
   * Stops, disables and releases every renderer; errors at this point are only logged.
   */
  private void resetInternal() {
    handler.removeMessages(MSG_DO_SOME_WORK);
    handler.removeMessages(MSG_INCREMENTAL_PREPARE);
    stopClock();
    if (renderers == null) {
      return;
    }
    for (TrackRenderer renderer : renderers) {
      try {
        if (renderer.getState() == TrackRenderer.STATE_STARTED) {
          renderer.stop();
        }
        if (renderer.getState() == TrackRenderer.STATE_ENABLED) {
          renderer.disable();
        }
        if (renderer.getState() == TrackRenderer.STATE_PREPARED) {
          renderer.release();
        }
      } catch (ExoPlaybackException e) {
        Log.e(TAG, "Stop failed.", e);
      } catch (RuntimeException e) {
        Log.e(TAG, "Stop failed.", e);
      }
    }
    renderers = null;
    timeSource = null;
    enabledRenderers.clear();
  }

  private void startRenderers() throws ExoPlaybackException {
    startClock();
    for (TrackRenderer renderer : enabledRenderers) {
      if (renderer.getState() == TrackRenderer.STATE_ENABLED) {
        renderer.start();
      }
    }
  }

  private void stopRenderers() throws ExoPlaybackException {
    stopClock();
    for (TrackRenderer renderer : enabledRenderers) {
      if (renderer.getState() == TrackRenderer.STATE_STARTED) {
        renderer.stop();
      }
    }
  }

  private void updatePositionUs() {
    if (timeSource != null && enabledRenderers.contains(timeSource) && !timeSource.isEnded()) {
      long sourcePositionUs = timeSource.getCurrentPositionUs();
      if (sourcePositionUs != Long.MIN_VALUE) {
        positionUs = sourcePositionUs;
        clockBaseUs = sourcePositionUs;
        clockStartNs = System.nanoTime();
        return;
      }
    }
    positionUs = clockStarted
        ? clockBaseUs + (System.nanoTime() - clockStartNs) / 1000 : clockBaseUs;
  }

  private void startClock() {
    if (!clockStarted) {
      clockStarted = true;
      clockStartNs = System.nanoTime();
    }
  }

  private void stopClock() {
    if (clockStarted) {
      clockBaseUs += (System.nanoTime() - clockStartNs) / 1000;
      clockStarted = false;
    }
  }

  private void setState(int state) {
    if (this.state != state) {
      this.state = state;
      eventHandler.obtainMessage(EVT_STATE_CHANGED, state, 0).sendToTarget();
    }
  }

  private void scheduleNextOperation(int operationType, long thisOperationStartTimeMs,
      long intervalMs) {
    long nextOperationDelayMs = thisOperationStartTimeMs + intervalMs - SystemClock.uptimeMillis();
    if (nextOperationDelayMs <= 0) {
      handler.sendEmptyMessage(operationType);
    } else {
      handler.sendEmptyMessageDelayed(operationType, nextOperationDelayMs);
    }
  }
}

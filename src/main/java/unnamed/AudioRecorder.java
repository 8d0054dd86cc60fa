/*
 * Base for recorders that report to one RecordStateListener2. The recording state is a single
 * static int, starting at 1, that every instance and every caller of getState share. setState
 * stores a new value and tells the listener only when the value differs from the current one.
 * notifyError passes an error code on. Neither call reaches the listener while it is null.
 */
package unnamed;

import java.io.File;

public abstract class AudioRecorder {
  public static int state;
  RecordStateListener2 listener;
  public abstract int getStatus();
  public abstract void start(Object ... args);
  public abstract void release();
  public abstract File getOutputFile();
  public abstract long getStartTime();
  public abstract int getAmplitude();
  /** Milliseconds recorded so far, or the length of the last recording once it has ended. */
  public abstract int getElapsedMillis();

  static {
    AudioRecorder.state = 1;
  }

  public AudioRecorder() {
    super();
    this.listener = null;
  }

  protected final void notifyError(int errorTag) {
    if(this.listener != null) {
      this.listener.onError(errorTag);
    }
    return;
  }

  protected final void setState(int newState) {
    // An unchanged state is neither stored nor reported, so the listener sees each value only once
    // in a row.
    if(newState != AudioRecorder.state) {
      AudioRecorder.state = newState;
      int currentState = AudioRecorder.state;
      if(this.listener != null) {
        this.listener.onStateChanged(currentState);
      }
      return;
    }
  }

  public static int getState() {
    return AudioRecorder.state;
  }

  public abstract void stop();
}

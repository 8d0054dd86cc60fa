/*
 * When the recorder exists, stamps startTime before setting state 2, so listeners reacting to the
 * change read the new start time.
 */
package unnamed;

final class StartRunnable implements Runnable {
  final VoiceRecorder voiceRecorder;
  @Override
  public final void run() {
    if(this.voiceRecorder.recorder == null) {
      return;
    }
    this.voiceRecorder.startTime = System.currentTimeMillis();
    this.voiceRecorder.setState(2);
  }

  StartRunnable(VoiceRecorder voiceRecorder) {
    super();
    this.voiceRecorder = voiceRecorder;
  }
}

/*
 * Receives error codes and state changes from AudioRecorder's notifyError and setState.
 */
package unnamed;

public interface RecordStateListener2 {
  void onError(int errorCode);

  void onStateChanged(int state);
}

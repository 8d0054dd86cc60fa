/*
 * One progress tick: it calls the popup's updateProgress, which reposts this runnable every
 * second.
 */
package unnamed;

final class TickRunnable implements Runnable {
  final RecordPopup popup;
  @Override
  public final void run() {
    this.popup.updateProgress();
  }

  TickRunnable(RecordPopup popup) {
    super();
    this.popup = popup;
  }
}

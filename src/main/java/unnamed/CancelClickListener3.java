/*
 * Handler for the dialog's cancel button. It dismisses the dialog, which releases the recorder and
 * keeps the file, then tells any callback that recording finished. The debouncing base ignores
 * rapid repeat clicks.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

final class CancelClickListener3 extends DebouncingOnClickListener {
  final RecordPopup popup;
  @Override
  public final void doClick(View view) {
    this.popup.dismissDialog();
    if(this.popup.callback != null) {
      this.popup.callback.onRecordFinished();
    }
  }

  CancelClickListener3(RecordPopup popup) {
    super();
    this.popup = popup;
  }
}

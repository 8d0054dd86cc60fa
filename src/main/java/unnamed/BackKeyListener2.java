/*
 * Key listener that showPopup gives the dialog. Key code 4 (KEYCODE_BACK) cancels the recording.
 * Returning false lets the dialog still handle the key itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements DialogInterface.OnKeyListener {
  final RecordPopup popup;
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    if(event.getKeyCode() == 4) {
      this.popup.cancelRecording();
    }

    return false;
  }

  BackKeyListener2(RecordPopup popup) {
    super();
    this.popup = popup;
  }
}

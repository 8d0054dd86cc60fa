/*
 * Keeps the advisory choice made in the radio group in the dialog's advisoryMode field; saving it
 * is left to the save listener.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.widget.RadioGroup;

final class AdvisoryModeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final AdvisoryModeDialog dialog;
    
    AdvisoryModeCheckListener(final AdvisoryModeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        // The first option maps to 0 and the second to 1. Any other id leaves the previous value.
        switch (n) {
            case R.id.mode1: {
                this.dialog.advisoryMode = 0;
                break;
            }
            case R.id.mode2: {
                this.dialog.advisoryMode = 1;
                break;
            }
        }
    }
}

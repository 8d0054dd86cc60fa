/*
 * Adds nothing to ChatRowHolder, which does all view lookup, binding and click handling.
 */
package unnamed;

import android.view.View;

/**
 * Outgoing call entry.
 */
final class CallInHolder extends ChatRowHolder {
    CallInHolder(View view) {
        super(view);
    }
}

package unnamed;

import android.view.View;

/**
 * Received text or document row.
 */
final class DocumentMessageHolder extends ChatRowHolder {
    DocumentMessageHolder(View view) {
        super(view);
    }
}

package unnamed;

import android.view.View;

/**
 * Sent text or document row.
 */
final class DocumentMessageHolder2 extends ChatRowHolder {
    DocumentMessageHolder2(View view) {
        super(view);
    }
}

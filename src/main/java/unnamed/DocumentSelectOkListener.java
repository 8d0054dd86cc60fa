/*
 * Debounced click handler for the OK button of DocumentSelectDialog; a click hands control to the
 * dialog's submit, which stores the checked rows and reports them.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * OK button of DocumentSelectDialog.
 */
final class DocumentSelectOkListener extends DebouncingOnClickListener {
    final DocumentSelectDialog dialog;

    DocumentSelectOkListener(DocumentSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog.submit();
    }
}

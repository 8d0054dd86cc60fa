/*
 * Holds the two text views of an HtmlListAdapter row and is kept as the row view's tag for reuse;
 * the adapter builds it through the two-argument constructor.
 */
package unnamed;

import android.widget.TextView;

final class RowHolder {
    TextView primaryText;
    TextView secondaryText;
    final HtmlListAdapter adapter;

    private RowHolder(HtmlListAdapter adapter) {
        this.adapter = adapter;
    }

    RowHolder(HtmlListAdapter adapter, byte unused) {
        this(adapter);
    }
}

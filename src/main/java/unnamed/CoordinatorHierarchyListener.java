/*
 * Relays child add and remove events of a CoordinatorLayout to its field g when g is set. On
 * removal it first calls a(2) on the layout.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final CoordinatorLayout layout;
    
    public CoordinatorHierarchyListener(CoordinatorLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (layout.g != null) {
            layout.g.onChildViewAdded(parent, child);
        }
    }
    
    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // a(2) runs even when g is null, so every removal reaches the layout.
        layout.a(2);
        if (layout.g != null) {
            layout.g.onChildViewRemoved(parent, child);
        }
    }
}

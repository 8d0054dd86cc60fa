/*
 * Exposes a CoordinatorLayout behavior object from whichever type implements it.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;

public interface BehaviorProvider {
    CoordinatorLayout.Behavior getBehavior();
}

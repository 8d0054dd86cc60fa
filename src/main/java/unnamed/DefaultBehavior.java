/*
 * Deprecated annotation, retained at runtime so it can be read by reflection. Its one element
 * names a CoordinatorLayout.Behavior subclass.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultBehavior {
    Class<? extends CoordinatorLayout.Behavior> a();
}

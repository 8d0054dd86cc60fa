/*
 * Sorts views by ViewUtils2.getAlpha in descending order, so the most opaque view comes first and
 * equal alpha values compare as 0.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewAlphaComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj1) {
        View view = (View)obj;
        View view1 = (View)obj1;
        float f = ViewUtils2.getAlpha(view);
        float f1 = ViewUtils2.getAlpha(view1);
        if(f > f1) {
            return -1;
        }
        if(f < f1) {
            return 1;
        }
        return 0;
    }
}

/*
 * Moves two views of the profile editor as its content scrolls: the layout shifts by the downward
 * scroll step, and the view by half the scroll position.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class ScrollOffsetListener implements ScrollListener
{


    final EditProfileActivity2 activity;
    final LinearLayout         layout;
    final View                 view;

    public ScrollOffsetListener(EditProfileActivity2 activity, LinearLayout layout, View view)
    {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onScrollChanged(int newY, int oldY)
    {
        float translatedY;

        // Scrolling up resets the layout's translation to 0.
        if (newY < oldY)
        {
            translatedY = 0;
        }
        else
        {
            translatedY = newY - oldY;
        }

        layout.setTranslationY(translatedY);
        // Example: newY 300 and oldY 250 give the layout 50 and the view 150; integer division
        // also turns 301 into 150.
        view.setTranslationY(newY / 2);
    }
}

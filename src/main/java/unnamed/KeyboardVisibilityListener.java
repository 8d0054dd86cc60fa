/*
 * Detects the soft keyboard on the profile editor by comparing the root view height with the
 * visible window frame on every global layout pass. It scrolls the form down by the given view's
 * height once when the keyboard opens, and back once when it closes. The activity's
 * keyboard-scrolled flag keeps the two scrolls paired.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{


    final EditProfileActivity2 activity;
    final LinearLayout         layout;
    final View                 view;

    public KeyboardVisibilityListener(EditProfileActivity2 activity, LinearLayout layout, View view)
    {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout()
    {
        Rect r = new Rect();

        layout.getWindowVisibleDisplayFrame(r);

        int screenHeight = layout.getRootView()
                                 .getHeight();

        // Example: a root height of 1920 and a visible frame from 0 to 1200 give 720, so the
        // keyboard counts as open.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // a height difference above 100px is treated as an open keyboard
        if (keypadHeight > 100)
        {
            // Scrolls only while the view sits at the header offset and no earlier scroll is
            // pending, so repeated layout passes do not scroll again.
            if (view.getTranslationY() == EditProfileActivity2.getHeaderOffset(activity) && !EditProfileActivity2.isKeyboardScrolled(activity))
            {
                EditProfileActivity2.getScrollView(activity)
                                    .scrollBy(0, view.getHeight());
                EditProfileActivity2.setKeyboardScrolled(activity, true);
            }
        }
        else if (EditProfileActivity2.isKeyboardScrolled(activity))
        {
            // Undoes exactly the earlier scroll once the keyboard has closed, then clears the
            // flag.
            EditProfileActivity2.getScrollView(activity)
                                .scrollBy(0, -view.getHeight());
            EditProfileActivity2.setKeyboardScrolled(activity, false);
        }
    }
}

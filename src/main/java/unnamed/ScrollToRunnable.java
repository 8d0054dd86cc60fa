/*
 * Runnable that scrolls the profile editor's scroll view to the stored vertical position, with
 * horizontal position 0, whenever it runs.
 */
package unnamed;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class ScrollToRunnable implements Runnable
{


    final EditProfileActivity2 activity;
    final int                  scrollY;

    public ScrollToRunnable(EditProfileActivity2 activity, int scrollY)
    {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public final void run()
    {
        EditProfileActivity2.getScrollView(activity).scrollTo(0, scrollY);
    }
}

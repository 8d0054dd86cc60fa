/*
 * Bridge object exposed to the user guide page's JavaScript. Its annotated method logs the
 * requested URL and title, then opens the detail page for them.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.gardatix.dho.doc.activity.UserGuideActivity;

public final class UserGuideJsInterface
{
    final UserGuideActivity activity;

    public UserGuideJsInterface(final UserGuideActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only methods carrying this annotation can be called from page script.
     */
    @JavascriptInterface
    public final void gotoUserGuideDetailWithUrlAndTitle(final String s, final String s2)
    {
        DebugLog.logInfo(UserGuideActivity.getClassName(), "gotoUserGuideDetailWithUrlAndTitle url=" + s + ", title=" + s2);
        UserGuideActivity.openDetailPage(this.activity, s, s2);
    }
}

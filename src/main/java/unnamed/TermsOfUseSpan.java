/*
 * Clickable text span on the login screen that opens the terms of use screen, first cancelling and
 * clearing any pending task the login activity holds. It also draws the link in the active tab
 * text color without an underline.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.TermsOfUseActivity;

public final class TermsOfUseSpan extends ClickableSpan
{


    final LoginActivity2 activity;

    public TermsOfUseSpan(LoginActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (LoginActivity2.getPendingTask(activity) != null)
        {
            LoginActivity2.getPendingTask(activity)
                          .cancel();
            // Cleared after cancelling, so a later click does not cancel the same task again.
            LoginActivity2.clearPendingTask(activity);
        }
        Intent intent = new Intent(activity, TermsOfUseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint)
    {
        textPaint.setColor(activity.getResources()
                                   .getColor(R.color.active_tab_text));
        textPaint.setUnderlineText(false);
    }
}

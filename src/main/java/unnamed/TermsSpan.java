/*
 * Clickable text span for the terms link on the login screen. A click cancels and clears any
 * pending task on the activity, then opens TermsOfUseActivity. The link is drawn in the
 * active_tab_text color without an underline.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.TermsOfUseActivity;

public final class TermsSpan extends ClickableSpan {
    final LoginActivity2 activity;

    public TermsSpan(LoginActivity2 loginActivity2) {
        super();
        activity = loginActivity2;
    }

    @Override
    public final void onClick(View view) {
        if(LoginActivity2.getPendingTask(activity) != null) {
            LoginActivity2.getPendingTask(activity).cancel();
            LoginActivity2.clearPendingTask(activity);
        }
        Intent intent = new Intent(activity, TermsOfUseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint textpaint) {
        textpaint.setColor(activity.getResources().getColor(R.color.active_tab_text));
        // Because super is not called and underline is turned off, ClickableSpan's default
        // underlined link look is replaced.
        textpaint.setUnderlineText(false);
    }
}

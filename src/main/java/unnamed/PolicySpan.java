package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;

/**
 * Clickable span over the privacy-policy link in the login help text. It opens the privacy policy
 * screen and is drawn in a resource color with no underline.
 */
public final class PolicySpan extends ClickableSpan {
    final LoginActivity2 activity;

    public PolicySpan(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    @Override
    public final void updateDrawState(TextPaint textpaint) {
        textpaint.setColor(activity.getResources().getColor(R.color.active_tab_text));
        textpaint.setUnderlineText(false);
    }
}

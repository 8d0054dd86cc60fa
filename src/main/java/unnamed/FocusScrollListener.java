/*
 * Reacts to focus changes on a login field. Gaining focus shifts the activity's error text
 * horizontally by rect.left + rect.right and marks the register form as expanded. Losing focus
 * resets that offset and clears the mark.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    final LoginActivity2 activity;
    final Rect rect;

    public FocusScrollListener(LoginActivity2 loginActivity2, Rect rect1) {
        activity = loginActivity2;
        rect = rect1;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if(flag) {
            TextView textview = LoginActivity2.getErrorText(activity);
            // The offset is the sum of the rect's left and right edges; for example, left 16 and
            // right 300 give 316.
            int i = rect.left + rect.right;
            int j = rect.top;
            int k = rect.bottom;
            ViewUtils.setHorizontalOffset(textview, i);
            LoginActivity2.setRegisterFormExpanded(activity, true);
            return;
        } else {
            ViewUtils.resetViewOffset(LoginActivity2.getErrorText(activity));
            LoginActivity2.setRegisterFormExpanded(activity, false);
            return;
        }
    }
}

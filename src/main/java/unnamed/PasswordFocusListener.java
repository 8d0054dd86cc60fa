/*
 * Focus listener for a change-password field that shows the activity's hint text when the field
 * gains focus and hides it when focus is lost.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.gardatix.dho.doc.activity.ChangePasswordActivity;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;
    final Rect rect;

    public PasswordFocusListener(ChangePasswordActivity activity, Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The offset passed is rect.left + rect.right, so left 10 and right 90 give 100.
            ViewUtil.showHint(ChangePasswordActivity.getHintText(activity), this.rect.left + this.rect.right);
        } else {
            ViewUtil.hideHint(ChangePasswordActivity.getHintText(activity));
        }
    }
}

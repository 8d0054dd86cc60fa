/*
 * Builds the dialog's layout in code rather than from an XML layout: a white vertical column
 * holding a hidden icon, a title, a message and a full-width action text labelled with the ok
 * string by default. The setters only change the text or image of views made in the constructor,
 * so they work whether they are called before or after the dialog is shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

/**
 * Status dialog with an icon, a title, a message and one action button (actionView), whose click
 * the caller sets. Unlike LoadingDialog3 its views exist from the constructor on.
 */
public final class LoadingDialog2 extends Dialog {
    public final TextView actionView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;

    public LoadingDialog2(Activity activity) {
        super(activity, R.style.NoTitleDialog);
        // Removing the title must come before setContentView, which is the constructor's last
        // step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 density-independent pixels to pixels; at density 2.0 this gives 32 px, and
        // the message and the action use half of it, 16 px, as their vertical padding.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);
        iconView = new ImageView(activity);
        // Stays hidden until setIconRes supplies an image, so a dialog without an icon leaves no
        // empty space for one.
        iconView.setVisibility(ImageView.GONE);
        content.addView(iconView);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(messageView);
        actionView = new TextView(activity);
        actionView.setText(R.string.ok);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(padding, padding / 2, padding, padding / 2);
        content.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setIconRes(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(ImageView.VISIBLE);
    }
}

/*
 * Base class for plain activities that share a title bar, with left, center and right buttons, a
 * title, a subtitle and a modal loading dialog. onCreate records the activity as the application's
 * current one and colors the status bar on Lollipop and later. It then inflates the subclass
 * layout from getLayoutResId, looks up the bar views and gives the button clicks to a
 * BaseActivityAbsClickListener built on this activity. onClick sends each button id to the
 * matching ActivityAction field, which subclasses fill in. The resume and pause hooks keep
 * HealthyApplication.currentActivity and isCallActive in step with whichever screen is in front.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.ActivityAction;
import unnamed.BaseActivityAbsClickListener;
import unnamed.AppUtility;
import unnamed.LoadingDialog3;

public abstract class BaseActivityAbs extends Activity {

    protected ImageView leftIcon;

    protected ImageView centerIcon;

    protected ImageView rightIcon;

    protected TextView titleView;

    protected TextView subtitleView;

    protected LinearLayout leftButton;

    public LinearLayout centerButton;

    public LinearLayout rightButton;

    public LoadingDialog3 loadingDialog;

    protected View.OnClickListener activityHelper;

    protected ActivityAction leftClickListener = null;

    protected ActivityAction centerClickListener = null;

    protected ActivityAction rightClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication.getInstance().currentActivity = this;
        // The status bar color and theme are applied only on API 21 and later, where
        // setStatusBarColor exists. The system-bar flag is needed for the window to draw that
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtility.getColorCompat(this, R.color.status_bar_color));
            setTheme(R.style.AppTheme);
        }
        // getLayoutResId is called from inside this onCreate, so a subclass must be able to answer
        // it before its own onCreate body runs.
        setContentView(getLayoutResId());

        activityHelper = new BaseActivityAbsClickListener(this);

        leftIcon = (ImageView) findViewById(R.id.left_icon);
        leftButton = (LinearLayout) findViewById(R.id.left_button);
        // A button gets the click listener only when its icon view is in the layout. A layout with
        // the button but no icon leaves that button without a listener, and a layout with neither
        // leaves both fields null.
        if (leftIcon != null) {
            leftButton.setOnClickListener(activityHelper);
        }

        centerIcon = (ImageView) findViewById(R.id.center_icon);
        centerButton = (LinearLayout) findViewById(R.id.center_button);
        if (centerIcon != null) {
            centerButton.setOnClickListener(activityHelper);
        }

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightButton = (LinearLayout) findViewById(R.id.right_button);
        if (rightIcon != null) {
            rightButton.setOnClickListener(activityHelper);
        }

        titleView = (TextView) findViewById(R.id.title);
        // Any text the layout declares for the title and subtitle is cleared, so a subclass starts
        // from blank views.
        if (titleView != null) {
            titleView.setText("");
        }

        subtitleView = (TextView) findViewById(R.id.subtitle);
        if (subtitleView != null) {
            subtitleView.setText("");
        }
    }

    /**
     * Get layout resource id.
     *
     * @return Layout resource id.
     */
    protected abstract int getLayoutResId();

    /**
     * Get concrete {@link android.app.Activity}.
     *
     * @return Host {@link android.app.Activity}.
     */
    public abstract Activity getHostActivity();

    @Override
    protected void onResume() {
        // This is set again on every resume, because another activity may have taken the
        // currentActivity slot while this one was covered.
        HealthyApplication.getInstance().currentActivity = this;
        HealthyApplication.isCallActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // isCallActive stays true only between this activity's onResume and onPause.
        HealthyApplication.isCallActive = false;
        AppUtility.dismissErrorDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only a dialog still on screen is dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The title and icon helpers below assume the view was found in onCreate. If the layout lacks
     * that view, the field is null and the call throws NullPointerException.
     */
    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public final void setSubtitleText(String title) {
        subtitleView.setText(title);
    }

    public final void showSubtitle() {
        subtitleView.setVisibility(View.VISIBLE);
    }

    public final void setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public final View getLeftIcon() {
        return leftIcon;
    }

    public final void setCenterIconResource(int resId) {
        centerIcon.setImageResource(resId);
    }

    public final void setRightIconResource(int resId) {
        rightIcon.setImageResource(resId);
    }

    public final void setCenterIconVisibility(int visibility) {
        centerIcon.setVisibility(visibility);
    }

    public final void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public final void setLeftIconEnabled(boolean enabled) {
        leftIcon.setEnabled(enabled);
    }

    /**
     * A click on a bar button whose ActivityAction is still null is ignored. Ids other than the
     * three button ids fall through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                if (leftClickListener != null) {
                    leftClickListener.onActionClick();
                }
                break;
            case R.id.center_button:
                if (centerClickListener != null) {
                    centerClickListener.onActionClick();
                }
                break;
            case R.id.right_button:
                if (rightClickListener != null) {
                    rightClickListener.onActionClick();
                }
                break;
        }
    }

    /**
     * Non-null text shows the dialog and null hides it. Example: showLoadingDialog("Saving")
     * creates the non-cancelable dialog once, sets the message and shows it. A second call while
     * it is showing returns at once. showLoadingDialog(null) then dismisses it and drops the
     * instance, so the next show builds a new one.
     */
    public final void showLoadingDialog(String text) {
        try {
            // Nothing is shown or hidden once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (text != null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog3(getHostActivity(), text);
                    loadingDialog.setCancelable(false);
                }
                // An empty string keeps whatever message the dialog already has instead of
                // blanking it.
                if (!text.isEmpty()) {
                    loadingDialog.setMessage(text);
                }
                loadingDialog.show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            // Any failure while showing or dismissing is printed and swallowed, so callers never
            // receive an exception from this method.
            e.printStackTrace();
        }
    }

    /**
     * Check loading dialog showing.
     *
     * @return true if showing, otherwise false.
     */
    public final boolean isLoadingDialogShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}

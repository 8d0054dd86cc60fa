/*
 * Shows question-and-answer content in a plain WebView. onCreate binds the views and sets the
 * title. It then resets the web view's cache, history, page, SSL choices, focus, form data and
 * find matches, and turns off cross access from file URLs. Last, it asks ApiService for the
 * content and hands the reply to a QaCallback built on this activity. The web view and activity
 * fields are public, so code outside the class can reach them.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import unnamed.ApiService;
import unnamed.QaBackListener;
import unnamed.QaCallback;

public class QuestionAndAnswerActivity extends BaseActivityAbs {
    private static final String TAG = QuestionAndAnswerActivity.class.getCanonicalName();
    @BindView(R.id.wvQuestionAnswer)
    public WebView wvQuestionAnswer;

    @BindView(R.id.mABSTitle)
    TextView mABSTitle;

    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog("");
        ButterKnife.bind(this);

        // The back button in the title bar is routed to a QaBackListener instead of the base
        // class's listener.
        leftClickListener = new QaBackListener(this);

        activity = this;
        mABSTitle.setText(getString(R.string.sidebar_question_answer));
        wvQuestionAnswer.clearCache(true);
        wvQuestionAnswer.clearHistory();
        // Below API 18, clearView blanks the page; from 18 upward, loading about:blank does the
        // same.
        if (Build.VERSION.SDK_INT < 18) {
            wvQuestionAnswer.clearView();
        }
        else {
            wvQuestionAnswer.loadUrl("about:blank");
        }
        wvQuestionAnswer.clearSslPreferences();
        wvQuestionAnswer.clearDisappearingChildren();
        wvQuestionAnswer.clearFocus();
        wvQuestionAnswer.clearFormData();
        wvQuestionAnswer.clearMatches();
        // Draws the web view with a software layer instead of hardware acceleration.
        wvQuestionAnswer.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = wvQuestionAnswer.getSettings();
        // Both file-URL access setters exist only from API 16.
        if (16 <= android.os.Build.VERSION.SDK_INT) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        wvQuestionAnswer.setBackgroundColor(getResources().getColor(R.color.pb_green_default));
        // The request is sent only after the web view is reset, so the asynchronous reply finds it
        // already cleared.
        ApiService.getQuestionAnswer(activity, new QaCallback(QuestionAndAnswerActivity.this));
    }

    public static String getTag() { return QuestionAndAnswerActivity.TAG; }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_question_and_answer;
    }
    @Override
    public final Activity getHostActivity() {
        return this;
    }
}

/*
 * Binds the WebView and title TextView of QuestionAndAnswerActivity by their ids under the given
 * root view, and nulls both fields again in unbind.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;


public class QuestionAndAnswerActivity_ViewBinding implements Unbinder {
    private QuestionAndAnswerActivity target;

    public QuestionAndAnswerActivity_ViewBinding(QuestionAndAnswerActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is of another type, so the layout
        // must contain both views.
        target.wvQuestionAnswer = Utils.findRequiredViewAsType(source,
                R.id.wvQuestionAnswer, "field 'wvQuestionAnswer'", WebView.class);
        target.mABSTitle = Utils.findRequiredViewAsType(source,
                R.id.mABSTitle, "field 'mABSTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        QuestionAndAnswerActivity target = this.target;
        // The target is nulled on the first call, so calling unbind twice throws.
        if (null == target) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.wvQuestionAnswer = null;
        target.mABSTitle = null;
    }
}

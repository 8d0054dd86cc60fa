/*
 * Assigns the five annotated view fields of ExamDataFragment from a root view, and clears them
 * again on unbind.
 */
package com.gardatix.dho.doc.member_view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class ExamDataFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind.
     */
    private ExamDataFragment target;

    public ExamDataFragment_ViewBinding(ExamDataFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view id is absent or has another type, so the layout
        // must hold all five views.
        target.btnSendRequest = Utils.findRequiredViewAsType(source, R.id.btn_send_request, "field 'btnSendRequest'", Button.class);
        target.lvMemberExam = Utils.findRequiredViewAsType(source, R.id.lvMemberExam, "field 'lvMemberExam'", ListView.class);
        target.llPromptSendRequest = Utils.findRequiredViewAsType(source, R.id.ll_prompt_send_request, "field 'llPromptSendRequest'", LinearLayout.class);
        target.tvPromptSendRequest = Utils.findRequiredViewAsType(source, R.id.tv_prompt_send_request, "field 'tvPromptSendRequest'", TextView.class);
        target.lnrNoExam = Utils.findRequiredViewAsType(source, R.id.lnr_no_exam, "field 'lnrNoExam'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExamDataFragment target = this.target;
        // The target is cleared before its fields, so a second unbind finds it null and returns
        // without doing anything.
        this.target = null;
        if (target == null) return;
        target.btnSendRequest = null;
        target.lvMemberExam = null;
        target.llPromptSendRequest = null;
        target.tvPromptSendRequest = null;
        target.lnrNoExam = null;
    }
}

/*
 * ButterKnife binding that looks up rc_list_exam in the given view and assigns it to the
 * activity's rcListExam. unbind clears that field once and throws if it is called again.
 */
package com.gardatix.dho.doc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class ShowExamDataActivity_ViewBinding implements Unbinder
{
    
    private ShowExamDataActivity target;
    
    public ShowExamDataActivity_ViewBinding(final ShowExamDataActivity target, final View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type.
        target.rcListExam = Utils.findRequiredViewAsType(source, R.id.rc_list_exam, "field 'rcListExam'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShowExamDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcListExam = null;
    }
}

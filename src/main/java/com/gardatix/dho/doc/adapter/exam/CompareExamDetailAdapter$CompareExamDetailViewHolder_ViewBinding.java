/*
 * Fills the compare row's view fields from an inflated row layout. Its constructor first runs the
 * base binding for the shared group fields, then looks up the title, both value texts, range, unit
 * and range-unit container by id.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class CompareExamDetailAdapter$CompareExamDetailViewHolder_ViewBinding extends ExamDetailViewHolder_ViewBinding {

    private CompareExamDetailAdapter.CompareExamDetailViewHolder target;

    public CompareExamDetailAdapter$CompareExamDetailViewHolder_ViewBinding(CompareExamDetailAdapter.CompareExamDetailViewHolder _target,
            View _view) {
        // The base binding has to run first so the inherited llItem and subgroup fields are set
        // before this class fills the compare-only views. If any id is missing or has the wrong
        // type, Utils.findRequiredViewAsType fails at once.
        super(_target, _view);
        target = _target;

        _target.tvTitle = Utils.findRequiredViewAsType(_view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        _target.tvValue = Utils.findRequiredViewAsType(_view, R.id.tvValue, "field 'tvValue'", TextView.class);
        _target.tvValueB = Utils.findRequiredViewAsType(_view, R.id.tvValueB, "field 'tvValueB'", TextView.class);
        _target.llRangeUnit = Utils.findRequiredViewAsType(_view, R.id.llRangeUnit, "field 'llRangeUnit'", LinearLayout.class);
        _target.tvRange = Utils.findRequiredViewAsType(_view, R.id.tvRange, "field 'tvRange'", TextView.class);
        _target.tvUnit = Utils.findRequiredViewAsType(_view, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    }
}

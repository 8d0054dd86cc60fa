/*
 * Binds ExamDetailViewHolder's shared fields. Each is looked up by id in the row view given to the
 * constructor.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class ExamDetailViewHolder_ViewBinding implements Unbinder {

    private ExamDetailViewHolder target;

    /**
     * Subclass bindings call this constructor first, so these base fields are set before the
     * subclass fields.
     */
    public ExamDetailViewHolder_ViewBinding(ExamDetailViewHolder _target, View _view) {
        this.target = _target;

        _target.rootView = Utils.findRequiredViewAsType(_view, R.id.rootView, "field 'rootView'", LinearLayout.class);
        // The two sub-subgroup views are looked up as plain Views with no type check. Every other
        // field here is also checked against its expected type.
        _target.v2SubSubGroup = Utils.findRequiredView(_view, R.id.v2SubSubGroup, "field 'v2SubSubGroup'");
        _target.v1SubSubGroup = Utils.findRequiredView(_view, R.id.v1SubSubGroup, "field 'v1SubSubGroup'");
        _target.tvTittleSubSubGroup = Utils.findRequiredViewAsType(_view, R.id.tvTittleSubSubGroup, "field 'tvTittleSubSubGroup'", TextView.class);
        _target.llItem = Utils.findRequiredViewAsType(_view, R.id.llItem, "field 'llItem'", LinearLayout.class);
        _target.tvTittleSubGroup = Utils.findRequiredViewAsType(_view, R.id.tvTittleSubGroup, "field 'tvTittleSubGroup'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}

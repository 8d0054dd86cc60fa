/*
 * Holds the group-header and item views shared by exam detail rows. The constructor hands the
 * holder to ButterKnife, which fills these fields.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;

public class ExamDetailViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootView, llItem;

    public TextView tvTittleSubGroup, tvTittleSubSubGroup;

    public View v1SubSubGroup, v2SubSubGroup;

    public ExamDetailViewHolder(View view) {
        super(view);
        // ButterKnife finds the binding class by the holder's runtime class name, so subclasses
        // get their own binding.
        ButterKnife.bind(this, view);
    }

}

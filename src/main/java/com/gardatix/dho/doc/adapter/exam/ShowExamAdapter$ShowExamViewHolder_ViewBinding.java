/*
 * Finds the six views of a ShowExamViewHolder row in the inflated row view and stores them in the
 * holder's public fields, after the superclass binding has filled the fields that
 * ExamDetailViewHolder declares.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

// Named after the binary name of ShowExamAdapter.ShowExamViewHolder so that ButterKnife finds it.
public class ShowExamAdapter$ShowExamViewHolder_ViewBinding extends ExamDetailViewHolder_ViewBinding {
  private ShowExamAdapter.ShowExamViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException if an id is missing from the row
   * layout or has the wrong view class. The quoted field name is used in that error message, so a
   * missing id fails when the row is created rather than when it is first bound.
   */
  public ShowExamAdapter$ShowExamViewHolder_ViewBinding(ShowExamAdapter.ShowExamViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.llRangeUnit = Utils.findRequiredViewAsType(source, R.id.llRangeUnit, "field 'llRangeUnit'", LinearLayout.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.ivCompareDetail = Utils.findRequiredViewAsType(source, R.id.ivCompareDetail, "field 'ivCompareDetail'", ImageView.class);
  }
}

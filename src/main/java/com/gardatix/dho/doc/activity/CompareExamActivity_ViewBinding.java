/*
 * Connects the compare activity's view fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package com.gardatix.dho.doc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class CompareExamActivity_ViewBinding implements Unbinder {
  private CompareExamActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view is of the wrong type, so the
   * layout must contain all seven ids.
   */
  public CompareExamActivity_ViewBinding(CompareExamActivity target, View source) {
    this.target = target;

    target.rvExamList = Utils.findRequiredViewAsType(source, R.id.rvExamList, "field 'rvExamList'", RecyclerView.class);
    target.lnrViewComparison = Utils.findRequiredViewAsType(source, R.id.lnrViewComparison, "field 'lnrViewComparison'", LinearLayout.class);
    target.tvExamNameA = Utils.findRequiredViewAsType(source, R.id.tvExamNameA, "field 'tvExamNameA'", TextView.class);
    target.tvExamDateA = Utils.findRequiredViewAsType(source, R.id.tvExamDateA, "field 'tvExamDateA'", TextView.class);
    target.tvExamNameB = Utils.findRequiredViewAsType(source, R.id.tvExamNameB, "field 'tvExamNameB'", TextView.class);
    target.tvExamDateB = Utils.findRequiredViewAsType(source, R.id.tvExamDateB, "field 'tvExamDateB'", TextView.class);
    target.rcListExamDetail = Utils.findRequiredViewAsType(source, R.id.rcListExamDetail, "field 'rcListExamDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompareExamActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every view field on the activity is null, so code touching them afterwards
    // fails.
    target.rvExamList = null;
    target.lnrViewComparison = null;
    target.tvExamNameA = null;
    target.tvExamDateA = null;
    target.tvExamNameB = null;
    target.tvExamDateB = null;
    target.rcListExamDetail = null;
  }
}

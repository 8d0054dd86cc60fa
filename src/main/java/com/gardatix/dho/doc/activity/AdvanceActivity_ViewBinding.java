/*
 * Connects AdvanceActivity's bound fields and click handler to views under a given root. The
 * constructor looks up each required view, casting the four field views to their types. It gives
 * each of the four clickable rows its own listener object, built from this binding and the target.
 * It keeps those clickable views so unbind can detach their listeners and clear every reference,
 * and unbind is allowed only once per binding.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.AdvanceItemClickListenerC;
import unnamed.AdvanceItemClickListenerA;
import unnamed.AdvanceItemClickListenerB;
import unnamed.AdvanceItemClickListenerD;
import butterknife.internal.Utils;

public class AdvanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private AdvanceActivity target;

  private View viewMedicationHistory;

  private View viewMedicationNutritional;

  private View viewFamily;

  private View viewSave;

  public AdvanceActivity_ViewBinding(final AdvanceActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before it is stored in its own field.
    View view;
    target.tvMedicationHistory = Utils.findRequiredViewAsType(source, R.id.tvMedicationHistory, "field 'tvMedicationHistory'", TextView.class);
    target.tvMedicationNutritional = Utils.findRequiredViewAsType(source, R.id.tvMedicationNutritional, "field 'tvMedicationNutritional'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tvFamily, "field 'tvFamily'", TextView.class);
    target.lnAdvance = Utils.findRequiredViewAsType(source, R.id.lnAdvance, "field 'lnAdvance'", LinearLayout.class);
    // The description string names the handler method in the error raised if the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.layout_medication_history, "method 'onClickItem'");
    viewMedicationHistory = view;
    view.setOnClickListener(new AdvanceItemClickListenerA(this, target));
    view = Utils.findRequiredView(source, R.id.layout_medication_nutritional, "method 'onClickItem'");
    viewMedicationNutritional = view;
    view.setOnClickListener(new AdvanceItemClickListenerB(this, target));
    view = Utils.findRequiredView(source, R.id.layout_family_medication, "method 'onClickItem'");
    viewFamily = view;
    view.setOnClickListener(new AdvanceItemClickListenerC(this, target));
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClickItem'");
    viewSave = view;
    view.setOnClickListener(new AdvanceItemClickListenerD(this, target));
  }

  @Override
  public void unbind() {
    AdvanceActivity target = this.target;
    // A second unbind fails fast instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMedicationHistory = null;
    target.tvMedicationNutritional = null;
    target.tvFamily = null;
    target.lnAdvance = null;
    // Listeners are removed before the references are dropped, so the views no longer hold
    // listener objects that were built with the target.
    viewMedicationHistory.setOnClickListener(null);
    viewMedicationHistory = null;
    viewMedicationNutritional.setOnClickListener(null);
    viewMedicationNutritional = null;
    viewFamily.setOnClickListener(null);
    viewFamily = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}

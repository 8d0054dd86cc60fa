package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.FamilyMedicationClickListener;
import unnamed.MedicationHistoryClickListener;
import unnamed.MedicationNutritionalClickListener;
import unnamed.SaveClickListener;
import unnamed.ViewFinder;

/**
 * Fills AdvanceActivity's fields and attaches its click handlers. The string given with each
 * lookup names the field or method it serves.
 */
public class AdvanceActivity_ViewBinding implements Unbinder {
  private AdvanceActivity target;

  private View viewMedicationHistory;

  private View viewMedicationNutritional;

  private View viewFamily;

  private View viewSave;

  public AdvanceActivity_ViewBinding(final AdvanceActivity target, View source) {
    this.target = target;

    View view;
    // The fields are filled before any listener is attached, so onClickItem and onCreate find them
    // set.
    target.tvMedicationHistory = ViewFinder.findRequiredViewAsType(source, R.id.tvMedicationHistory, "field 'tvMedicationHistory'", TextView.class);
    target.tvMedicationNutritional = ViewFinder.findRequiredViewAsType(source, R.id.tvMedicationNutritional, "field 'tvMedicationNutritional'", TextView.class);
    target.tvFamily = ViewFinder.findRequiredViewAsType(source, R.id.tvFamily, "field 'tvFamily'", TextView.class);
    target.lnAdvance = ViewFinder.findRequiredViewAsType(source, R.id.lnAdvance, "field 'lnAdvance'", LinearLayout.class);
    // These three IDs and btnSave are the ones switched on in onClickItem. Each gets its own
    // listener class built with this binding and the target.
    view = ViewFinder.findRequiredView(source, 2131231006, "method 'onClickItem'");
    viewMedicationHistory = view;
    view.setOnClickListener(new MedicationHistoryClickListener(this, target));
    view = ViewFinder.findRequiredView(source, 2131231008, "method 'onClickItem'");
    viewMedicationNutritional = view;
    view.setOnClickListener(new MedicationNutritionalClickListener(this, target));
    view = ViewFinder.findRequiredView(source, 2131231007, "method 'onClickItem'");
    viewFamily = view;
    view.setOnClickListener(new FamilyMedicationClickListener(this, target));
    view = ViewFinder.findRequiredView(source, R.id.btnSave, "method 'onClickItem'");
    viewSave = view;
    view.setOnClickListener(new SaveClickListener(this, target));
  }

}

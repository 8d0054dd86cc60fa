/*
 * Copies views from an inflated layout into a GeneralDataFragment's fields, wires its submit
 * button to a click listener, and undoes that wiring on unbind. The constructor runs every lookup
 * against the given source view. Most lookups are optional, so a layout without one of those ids
 * leaves the matching field null; the submit button is required. The listener receives both this
 * binding and the fragment. The binding keeps the button so that unbind can detach the listener,
 * and unbind does nothing after its first call.
 */
package com.gardatix.dho.doc.member_view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import unnamed.SendRequestClickListener;
import butterknife.internal.Utils;

public class GeneralDataFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null here marks this binding as already released.
   */
  private GeneralDataFragment target;

  /**
   * Held only so that unbind can remove the listener set in the constructor.
   */
  private View sendRequestView;

  public GeneralDataFragment_ViewBinding(final GeneralDataFragment target, View source) {
    this.target = target;

    View view;
    target.mTvGender = Utils.findOptionalViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvBirthday = Utils.findOptionalViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvMarriageStt = Utils.findOptionalViewAsType(source, R.id.tv_marriage_stt, "field 'mTvMarriageStt'", TextView.class);
    target.mTvGiveBirth = Utils.findOptionalViewAsType(source, R.id.tv_give_birth, "field 'mTvGiveBirth'", TextView.class);
    target.mTvBloodType = Utils.findOptionalViewAsType(source, R.id.tv_blood_type, "field 'mTvBloodType'", TextView.class);
    target.mTvSmoking = Utils.findOptionalViewAsType(source, R.id.tv_smoking, "field 'mTvSmoking'", TextView.class);
    target.mTvAlcohol = Utils.findOptionalViewAsType(source, R.id.tv_alcohol, "field 'mTvAlcohol'", TextView.class);
    target.mTvBetel = Utils.findOptionalViewAsType(source, R.id.tv_betel, "field 'mTvBetel'", TextView.class);
    target.mTvCoffee = Utils.findOptionalViewAsType(source, R.id.tv_coffee, "field 'mTvCoffee'", TextView.class);
    target.mTvDailyWorkHrs = Utils.findOptionalViewAsType(source, R.id.tv_daily_work_hrs, "field 'mTvDailyWorkHrs'", TextView.class);
    target.mTvDailySleepHrs = Utils.findOptionalViewAsType(source, R.id.tv_daily_sleep_hrs, "field 'mTvDailySleepHrs'", TextView.class);
    target.mTvPersonal = Utils.findOptionalViewAsType(source, R.id.tv_personal, "field 'mTvPersonal'", TextView.class);
    target.mTvMedications = Utils.findOptionalViewAsType(source, R.id.tv_medications, "field 'mTvMedications'", TextView.class);
    target.mTvFamilyHistory = Utils.findOptionalViewAsType(source, R.id.tv_family_history, "field 'mTvFamilyHistory'", TextView.class);
    target.mScrGeneralData = Utils.findOptionalViewAsType(source, R.id.scr_generaldata, "field 'mScrGeneralData'", ScrollView.class);
    target.mLnPromptSendRequest = Utils.findOptionalViewAsType(source, R.id.ln_prompt_send_request, "field 'mLnPromptSendRequest'", LinearLayout.class);
    // Unlike the optional lookups, this required lookup throws if btn_submit is absent, so every
    // layout used with this fragment must contain that id.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSendRequest' and method 'onClickSendRequest'");
    target.mBtnSendRequest = Utils.castView(view, R.id.btn_submit, "field 'mBtnSendRequest'", Button.class);
    sendRequestView = view;
    view.setOnClickListener(new SendRequestClickListener(this, target));
    target.mTvPrompt = Utils.findOptionalViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
  }

  @Override
  public void unbind() {
    // Releases the bound fragment and the click listener
    if (target == null) {
      // A second unbind stops here, so sendRequestView is not dereferenced after it was set to
      // null.
      return;
    }
    target = null;
    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
  }

}

/*
 * Binds the twelve views of WithDrawActivity's form to its fields and clears them on unbind. Each
 * field is looked up by id under the given root view and cast to its declared type. A missing view
 * or a mismatched type makes the constructor throw, so the layout must contain all twelve ids.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class WithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null and uses that null to detect a repeated call.
     */
    private WithDrawActivity target;

    public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
        this.target = target;

        // Lookups run in field order; the first one that fails throws and leaves the later fields
        // unset.
        target.tvPointWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPointWithdraw'", TextView.class);
        target.tvCurrencyWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrencyWithdraw'", TextView.class);
        target.tvTypeCurrencyWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_type_currency, "field 'tvTypeCurrencyWithdraw'", TextView.class);
        target.tvAmountUSD = Utils.findRequiredViewAsType(source, R.id.tv_amount_USD, "field 'tvAmountUSD'", TextView.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
        target.etBeneficiary = Utils.findRequiredViewAsType(source, R.id.et_beneficiary, "field 'etBeneficiary'", EditText.class);
        target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
        target.etBankCode = Utils.findRequiredViewAsType(source, R.id.et_bank_code, "field 'etBankCode'", EditText.class);
        target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
        target.etSWIFTCode = Utils.findRequiredViewAsType(source, R.id.et_SWIFT_code, "field 'etSWIFTCode'", EditText.class);
        // This is the OK button whose id the activity's onClick checks before it validates the
        // form.
        target.btnOKWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_OK_withdraw, "field 'btnOKWithdraw'", Button.class);
        target.scrWithdraw = Utils.findRequiredViewAsType(source, R.id.scr_withdraw, "field 'scrWithdraw'", ScrollView.class);
    }

    @Override
    public void unbind() {
        WithDrawActivity target = this.target;
        // A second unbind throws IllegalStateException because target was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views.
        target.tvPointWithdraw = null;
        target.tvCurrencyWithdraw = null;
        target.tvTypeCurrencyWithdraw = null;
        target.tvAmountUSD = null;
        target.etAmount = null;
        target.etBeneficiary = null;
        target.etBankName = null;
        target.etBankCode = null;
        target.etAccountNo = null;
        target.etSWIFTCode = null;
        target.btnOKWithdraw = null;
        target.scrWithdraw = null;
    }

}

/*
 * Shows a withdrawal form for an account whose point, balance and id arrive as intent extras, and
 * sends the entered bank details through ApiService. onCreate fills the header from those extras.
 * A tap on the OK button reads all six inputs and checks five of them in form order. It sends the
 * request with a WithDrawResultCallback only when an account id is present.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import java.text.NumberFormat;

import unnamed.ApiService;
import unnamed.HealthUtils;
import unnamed.ToastUtils;
import unnamed.WithDrawLeftClickListener;
import unnamed.WithDrawResultCallback;

public class WithDrawActivity extends BaseActivityAbs {
    public static final String advanceActivityName = AdvanceActivity.class.getName();
    private Context context;
    private String point;
    private Double balanceByCurrency;
    private String amount;
    private String beneficiary;
    private String bankName;
    private String bankCode;
    private String accountNo;
    private String swiftCode;
    private String accountId;
    /**
     * The pattern groups thousands with commas and allows up to three fraction digits, so a
     * balance of 1234.5 shows as 1,234.5.
     */
    private NumberFormat amountFormat = HealthUtils.createNumberFormat("#,###.###");

    @BindView(R.id.tv_point)
    TextView tvPointWithdraw;
    @BindView(R.id.tv_currency)
    TextView tvCurrencyWithdraw;
    @BindView(R.id.tv_type_currency)
    TextView tvTypeCurrencyWithdraw;
    @BindView(R.id.tv_amount_USD)
    TextView tvAmountUSD;

    //enter information
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_beneficiary)
    EditText etBeneficiary;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_code)
    EditText etBankCode;
    @BindView(R.id.et_account_no)
    EditText etAccountNo;
    @BindView(R.id.et_SWIFT_code)
    EditText etSWIFTCode;
    @BindView(R.id.btn_OK_withdraw)
    Button btnOKWithdraw;
    @BindView(R.id.scr_withdraw)
    ScrollView scrWithdraw;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getIntent() != null) {
            Intent it = this.getIntent();
            point = it.getStringExtra("doctor.account.point");
            // A missing balance extra falls back to 0.0.
            balanceByCurrency = it.getDoubleExtra("doctor.account.balance.by.currency", 0.0);
            accountId = it.getStringExtra("doctor.account.id");
        }
        context = this;
        // Binding must come before the setText calls below, which would otherwise hit null views.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.withdraw_title));
        leftClickListener = new WithDrawLeftClickListener(this);
        tvPointWithdraw.setText(point);
        tvCurrencyWithdraw.setText(amountFormat.format(balanceByCurrency));

        btnOKWithdraw.setOnClickListener(activityHelper);

    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_OK_withdraw) {
            // All six inputs are copied into fields on every tap, so the request carries the
            // form's content at the moment of the tap.
            amount = etAmount.getText().toString();
            beneficiary = etBeneficiary.getText().toString();
            bankName = etBankName.getText().toString();
            bankCode = etBankCode.getText().toString();
            accountNo = etAccountNo.getText().toString();
            // The SWIFT code is not a required field and can be sent as an empty string.
            swiftCode = etSWIFTCode.getText().toString();

            // The checks stop at the first empty field, so one tap shows at most one toast; with
            // amount and beneficiary both empty, only the amount message appears.
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showToast(context, getString(R.string.withdraw_amount_required));
                return;
            }
            if (TextUtils.isEmpty(beneficiary)) {
                ToastUtils.showToast(context, getString(R.string.withdraw_beneficiary_required));
                return;
            }
            if (TextUtils.isEmpty(bankName)) {
                ToastUtils.showToast(context, getString(R.string.withdraw_bank_name_required));
                return;
            }
            if (TextUtils.isEmpty(bankCode)) {
                ToastUtils.showToast(context, getString(R.string.withdraw_bank_code_required));
                return;
            }

            if (TextUtils.isEmpty(accountNo)) {
                ToastUtils.showToast(context, getString(R.string.withdraw_account_required));
                return;
            }


            // When the account id is empty or missing, even a complete form is not sent and no
            // message is shown.
            if (!TextUtils.isEmpty(accountId)) {
                ApiService.getDoctorWithdraw(WithDrawActivity.this, accountId, bankName, bankCode, amount, beneficiary, accountNo, swiftCode, new WithDrawResultCallback(this));

            }
        }

    }
}

/*
 * Shows one billing statement: it reads the period and currency from the intent, requests the
 * statement with a loading dialog up, and showStatement later fills the list and toggles the empty
 * text. The request carries either a year-month tag or a from/to pair, never both; the unused
 * parameters stay null.
 */
package com.gardatix.dho.doc.billing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;

import java.util.TimeZone;

import unnamed.ApiService;
import unnamed.Currency;
import unnamed.Statement;
import unnamed.StatementAdapter;
import unnamed.StatementBackCallback;
import unnamed.StatementLoadCallback;

/**
 * Billing statement of one month, or of a from/to date range, opened from the account tab
 * (MonthClickListener, HistoryClickListener). A month below 0 means the date range.
 */
public class HistoryBillingMyAccActivity extends BaseActivityAbs {

    private ListView statementList;
    private TextView emptyText;
    private Currency currency;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history_billing;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftClickListener = new StatementBackCallback(this);
        leftIcon.setImageResource(R.drawable.back_48);
        statementList = (ListView) findViewById(R.id.statement_list);
        emptyText = (TextView) findViewById(R.id.statement_empty);

        // May be absent, leaving currency null; showStatement then has the amounts shown as
        // credits.
        currency = (Currency) getIntent().getSerializableExtra("key.bundle.current_charge");
        // Defaults to -1 when the extra is missing, which falls through to the date-range branch;
        // year only matters when month is 0 or more.
        int month = getIntent().getIntExtra("key.bundle.month", -1);
        int year = getIntent().getIntExtra("key.bundle.year", -1);
        String monthParam = null;
        String from = null;
        String to = null;
        if (month >= 0) {
            setTitleText(getIntent().getStringExtra("key.bundle.title_time"));
            // The tag holds the 0-based month, so March 2024 is sent as "2024-3".
            monthParam = year + "-" + (month + 1);
        } else {
            from = getIntent().getStringExtra("key.bundle.time_title_from");
            to = getIntent().getStringExtra("key.bundle.time_title_to");
            // The title is the two range strings as sent, joined by a dash.
            setTitleText(from + " - " + to);
        }
        showLoadingDialog("");
        // The device's time-zone ID goes with the request, and the callback is given this activity
        // so the result can reach showStatement.
        ApiService.getDoctorBillingStatement(this, from, to, monthParam, TimeZone.getDefault().getID(), 1, new StatementLoadCallback(this));
    }

    /**
     * Without a chosen currency the amounts are shown as credits.
     */
    public static void showStatement(HistoryBillingMyAccActivity activity, Statement statement) {
        activity.showLoadingDialog(null);
        activity.statementList.setAdapter(new StatementAdapter(activity.currency == null, activity.currency, statement.transactions));
        // The empty text shows only when there are no transactions; the list gets its adapter
        // either way.
        activity.emptyText.setVisibility(statement.transactions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

package com.gardatix.dho.doc.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.WithDrawActivity;
import com.gardatix.dho.doc.billing.activity.HistoryBillingMyAccActivity;
import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import unnamed.LoadingDialog2;
import unnamed.PrefHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's balance, currency, charge rules, statements and withdrawals (the account tab). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Session built fresh for each test; main is its main screen and is replaced when a test
     * relaunches.
     */
    MainSession s;
    MainActivity main;

    @Before
    public void open() {
        s = MainSession.open();
        main = s.main;
    }

    @After
    public void close() {
        // s stays null if open threw before assigning it, so there is nothing to close.
        if (s != null) s.close();
    }

    private void openAccountTab() {
        MainSession.tap(main.findViewById(R.id.tab_account));
        // Waiting on both fields makes sure the balance and the rates have both loaded before a
        // test reads or taps anything.
        assertTrue(MainSession.idle(() -> text(R.id.bill_point).equals("1,250.5") && text(R.id.tv_rate_video_call).length() > 0));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The balance and the rates come from the server; a currency picked in the popup
     * converts the balance and is kept; the fee explanation opens below the rates.
     */
    @Test
    public void balanceRatesCurrencyAndFeeExplanation() {
        openAccountTab();
        assertEquals("1,250.5", text(R.id.bill_balance));
        assertEquals("3", text(R.id.tv_rate_video_call));
        assertEquals("2", text(R.id.tv_rate_audio_call));

        MainSession.tap(main.findViewById(R.id.my_currency));
        PopupWindow rates = latestPopup();
        assertTrue(rates.isShowing());
        MainSession.layOut(rates.getContentView());
        // JPY is found by its text in the popup once its content has been laid out.
        MainSession.tap(MainSession.findText(rates.getContentView(), "JPY"));
        assertFalse(rates.isShowing());
        // The expected values agree with one factor: 1,250.5 × 150.2 = 187,825.1 for the balance
        // and 3 × 150.2 = 450.6 for the video-call fee.
        assertEquals("187,825.1", text(R.id.bill_balance));
        assertEquals(main.getString(R.string.currency_full_name_jpy), text(R.id.my_currency));
        assertEquals("450.6", text(R.id.tv_fee_video_call));
        // The choice must survive as the application's saved currency, not only on screen.
        assertTrue(currencyKept());

        MainSession.tap(main.findViewById(R.id.lv_charge_selector));
        assertTrue(latestPopup().isShowing());
        // Closed again so the popup does not stay over the FAQ button tapped next.
        latestPopup().dismiss();

        MainSession.tap(main.findViewById(R.id.img_my_account_faq));
        android.webkit.WebView web = (android.webkit.WebView) main.findViewById(R.id.webview);
        // The explanation arrives through loadDataWithBaseURL, so the test waits until the WebView
        // has been given that data.
        assertTrue(MainSession.idle(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Service fees"));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static PopupWindow latestPopup() {
        // Robolectric records each popup shown, so this is whichever one the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private boolean currencyKept() {
        return "JPY".equals(com.gardatix.dho.doc.HealthyApplication.getInstance().getSavedCurrency().currencyCode);
    }

    /** A first-time doctor edits the rates from the defaults; the server keeps them and the tab shows them. */
    @Test
    public void editsChargeRules() {
        openAccountTab();
        UpdateChargingRuleActivity editor = MainSession.tapTo(main.findViewById(R.id.arrowImage), UpdateChargingRuleActivity.class);
        // charge_rule_status 0: the first-time notice shows over the editor
        LoadingDialog2 notice = MainSession.shownDialog(LoadingDialog2.class);
        MainSession.tap(notice.actionView);
        assertFalse(notice.isShowing());
        // Before any edit the editor shows the same video rate as the tab, 3.
        assertEquals("3", ((TextView) editor.findViewById(R.id.video_rules_number)).getText().toString());

        MainSession.tap(editor.findViewById(R.id.video_rules));
        Dialog rules = MainSession.shownDialog();
        ListView points = MainSession.find(rules.getWindow().getDecorView(), ListView.class);
        // The rows step by 5 from 0, so 60 is at index 60 / 5 = 12.
        int position = 12; // 0, 5, ... 60
        assertTrue(points.getItemAtPosition(position).toString().startsWith("60 ("));
        MainSession.layOut(points);
        // Taps through the list's item click listener after checking the row is on screen.
        ChatSession.tapItem(points, position);
        assertEquals("60", ((TextView) editor.findViewById(R.id.video_rules_number)).getText().toString());

        MainSession.tap(editor.findViewById(R.id.new_clear));
        // Saving closes the editor; the server update is checked only after it finishes.
        assertTrue(MainSession.idle(editor::isFinishing));
        // The server marks the doctor as having set rules by moving charge_rule_status from 0 to
        // 1.
        assertTrue(MainSession.idle(() -> "1".equals(Store.text(s.doctor().get("charge_rule_status")))));
        JsonObject video = null;
        for (JsonObject r : s.server.store.findAll("charge_rules", "doctor_id", MainSession.DOCTOR_ID)) {
            // Picks the video-call rule among the doctor's rules; if several have type "vc", the
            // last one found is used.
            if ("vc".equals(Store.text(r.get("charge_type")))) video = r;
        }
        assertEquals("60", Store.text(video.get("charge_rate")));
        assertEquals(1, PrefHelper.getIntPref(main, "charge_rule_status", 0));

        // The editor was started for a result; handing RESULT_OK back to main is what makes the
        // tab reload the rates and show 60.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertTrue(MainSession.idle(() -> text(R.id.tv_rate_video_call).equals("60")));
    }

    /** A month's statement and a date range's statement list the server's transactions. */
    @Test
    public void statementsByMonthAndByDateRange() {
        openAccountTab();
        MainSession.tap(main.findViewById(R.id.day_view_label));
        HistoryBillingMyAccActivity month = MainSession.tapTo(main.findViewById(R.id.month_first), HistoryBillingMyAccActivity.class);
        ListView list = (ListView) month.findViewById(R.id.statement_list);
        assertTrue(MainSession.idle(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        MainSession.layOut(list);
        // The month has one transaction, which names the member Ben.
        assertNotNull(MainSession.findText(list, "Ben"));

        // no dates picked: the range is refused
        MainSession.tap(main.findViewById(R.id.my_account_date));
        // Without a from and a to date the range request only shows an error toast and opens
        // nothing.
        assertEquals(main.getString(R.string.str_error_select_date), MainSession.lastToast());

        // A range from 60 days back to today is expected to cover two transactions.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -60);
        pickDate(R.id.from_date, from);
        pickDate(R.id.to_date, Calendar.getInstance());
        HistoryBillingMyAccActivity range = MainSession.tapTo(main.findViewById(R.id.my_account_date), HistoryBillingMyAccActivity.class);
        ListView rangeList = (ListView) range.findViewById(R.id.statement_list);
        assertTrue(MainSession.idle(() -> rangeList.getAdapter() != null));
        assertEquals(2, rangeList.getAdapter().getCount());
    }

    private void pickDate(int field, Calendar date) {
        MainSession.tap(main.findViewById(field));
        // The tap on a date field opens a DatePickerDialog, which is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects, so the value passes straight
        // through.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        MainSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A withdrawal goes to the server and lowers the balance; below 300 US dollars the alert stops it. */
    @Test
    public void withdrawsAndCatchesAnAmountBelowTheLimit() {
        // The server's balance is set below the limit, and the relaunch lets the tab load it.
        s.account().addProperty("balance", 120.0);
        main = s.relaunch();
        // openAccountTab waits for 1,250.5, so this variant waits for the lowered balance.
        openAccountTabWith("120");
        MainSession.tap(main.findViewById(R.id.lv_rate_selector));
        Dialog alert = MainSession.shownDialog();
        assertNotNull(MainSession.findText(alert.getWindow().getDecorView(), "300 USD"));
        // The alert replaces the form: no withdrawal screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        alert.dismiss();

        // back on the main screen later, with the balance the server now holds
        s.account().addProperty("balance", 1250.5);
        main = s.relaunch();
        openAccountTab();
        WithDrawActivity form = MainSession.tapTo(main.findViewById(R.id.lv_rate_selector), WithDrawActivity.class);
        ((EditText) form.findViewById(R.id.et_amount)).setText("500");
        ((EditText) form.findViewById(R.id.et_beneficiary)).setText("Anna Lee");
        ((EditText) form.findViewById(R.id.et_bank_name)).setText("Harbour Bank");
        ((EditText) form.findViewById(R.id.et_bank_code)).setText("HB01");
        ((EditText) form.findViewById(R.id.et_account_no)).setText("123-456-789");
        MainSession.tap(form.findViewById(R.id.btn_OK_withdraw));
        assertTrue(MainSession.idle(form::isFinishing));
        assertEquals(form.getString(R.string.Success), MainSession.lastToast());
        JsonObject withdrawal = s.server.store.find("withdrawals", "doctor_id", MainSession.DOCTOR_ID);
        assertEquals("500", Store.text(withdrawal.get("amount")));
        assertEquals("Harbour Bank", Store.text(withdrawal.get("bank_name")));
        // The server deducts the withdrawal: 1,250.5 − 500 = 750.5.
        assertEquals(750.5, s.account().get("balance").getAsDouble(), 0.001);
    }

    private void openAccountTabWith(String points) {
        MainSession.tap(main.findViewById(R.id.tab_account));
        // Same wait as openAccountTab, with the expected balance as a parameter.
        assertTrue(MainSession.idle(() -> text(R.id.bill_point).equals(points) && text(R.id.tv_rate_video_call).length() > 0));
    }
}

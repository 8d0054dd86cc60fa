/*
 * Drives a logged-in doctor through the care tab into one member's blood-pressure or glucose
 * chart, then checks what the seeded readings produce there: text colours, advice in detail
 * dialogs, the bar chart's entry count, a date-filtered history, and a reload after a settings
 * change. openChart is the shared entry point. It logs in, waits for the care list, and launches
 * the chart activity that the matching row starts. rows, values and rowWith then wait on that
 * chart's ListView and read it row by row, scrolling each row into view first. Requests still in
 * flight when a test ends are cancelled in the @After hook, so late responses cannot reach the
 * next test's screens.
 */
package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;
import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member's glucose and blood-pressure charts from the care list, with the
 * suggestion rules applied to each reading, the history by date range, the unit and interval.
 * Ben Ito shares both services; the seed places his readings 0 to 9 days back from today.
 */
@RunWith(RobolectricTestRunner.class)
public class CareChartsTest {
    /**
     * Runs after every test, failed ones included, so no queued response is delivered into the
     * activities the next test builds.
     */
    @After
    public void dropPendingRequests() {
        // The filter passed to cancelAll accepts every request, so nothing in the queue is spared.
        DoctorSession.cancelRequests();
    }

    /** Opens the care tab and the chart of Ben's service with that name. */
    static Activity openChart(String service, Class<? extends Activity> chart) {
        // Each call logs in afresh, and login clears the map of launched controllers, so
        // returnResult only works for screens opened after this point.
        DoctorSession session = new DoctorSession().login();
        DoctorSession.click(session.main.findViewById(R.id.tab_care));
        ListView care = session.main.findViewById(R.id.list_share_service);
        // The care list fills asynchronously, and at least two rows are awaited because the member
        // shares two services. Without this wait, the loop below could scan a partly loaded list
        // and miss the row.
        assertTrue(DoctorSession.idleUntil(() -> care.getAdapter() != null && care.getAdapter().getCount() >= 2));
        for (int i = 0; i < care.getAdapter().getCount(); i++) {
            View row = DoctorSession.listRow(care, i);
            // The service name must equal the row's text2 label exactly, case included, and the
            // first matching row wins.
            if (((TextView) row.findViewById(android.R.id.text2)).getText().toString().equals(service)) {
                return DoctorSession.clickTo(row, chart);
            }
        }
        // Reached only when no row carries that label, which fails the test and names the service
        // it looked for.
        throw new AssertionError("no care row " + service);
    }

    /** The list once it holds that many readings, with room to show several at once. */
    static ListView rows(ListView list, int count) {
        // Waits for the adapter to hold exactly count readings, so both a short list and a long
        // one time out. It then waits for min(count, 3) laid-out children: a count of 7 waits for
        // 3, a count of 2 waits for 2.
        assertTrue(DoctorSession.idleUntil(() -> list.getAdapter().getCount() == count));
        assertTrue("rows shown at once", DoctorSession.idleUntil(() -> list.getChildCount() >= Math.min(count, 3)));
        return list;
    }

    /** The primary value of each row the list shows, top to bottom. */
    static List<String> values(ListView list) {
        List<String> values = new ArrayList<>();
        // listRow scrolls each position into view before reading, because a ListView only keeps
        // child views for visible rows. The returned list follows adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) values.add(text(DoctorSession.listRow(list, i), R.id.tv_exam_value_primary));
        return values;
    }

    /** The row showing that reading, scrolled into view. */
    static View rowWith(ListView list, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = DoctorSession.listRow(list, i);
            // Either value field may hold the reading, so a value is found whichever of a row's
            // two fields shows it. The first row that matches is returned.
            if (text(row, R.id.tv_exam_value_primary).equals(value) || text(row, R.id.tv_exam_value_secondary).equals(value)) return row;
        }
        throw new AssertionError("no row " + value);
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Gives an empty string when the row has no view with that id, so a missing field counts
        // as a mismatch instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    static int color(View row, int id) {
        // Reads the ARGB colour actually applied to the view, which is how these tests see whether
        // a value was flagged. It throws if the id is absent.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void bloodPressureChartFlagsTheReadingsTheRulesFind() {
        Activity chart = openChart("Blood pressure", ChartHistoryBloodPressureActivity.class);
        ListView rows = rows(chart.findViewById(R.id.lv_blood_pressure_history), 5);
        // Flagged values are compared against this resolved colour and not against a resource id,
        // because getCurrentTextColor returns a colour value.
        int flagged = ContextCompat.getColor(chart, R.color.exam_value_flagged);
        assertEquals(ContextCompat.getColor(chart, R.color.bp_systolic), color(rowWith(rows, "118"), R.id.tv_exam_value_secondary));
        assertEquals(flagged, color(rowWith(rows, "128"), R.id.tv_exam_value_primary));
        // In the 152 row the secondary value takes the flagged colour while the primary keeps the
        // pulse colour, so flagging is decided per field, not per row.
        View high = rowWith(rows, "152");
        assertEquals(flagged, color(high, R.id.tv_exam_value_secondary));
        assertEquals(ContextCompat.getColor(chart, R.color.bp_pulse), color(high, R.id.tv_exam_value_primary));

        // the reading's detail gives the advice of the rules it falls under
        DoctorSession.click(high.findViewById(R.id.iv_exam_primary));
        // getLatestDialog returns the dialog shown most recently, so it must be the one the click
        // above opened. The advice is checked at its start for the pressure rule and at its end
        // for the heart-rate rule, which fixes their order.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.appendix1).startsWith("Your blood pressure is in hypertension stage 2."));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.appendix1).endsWith("Your heart rate is normal."));
    }

    @Test
    public void glucoseChartShowsTheLatestWeekAndFlagsHighReadings() {
        ChartHistoryGlucoseActivity chart = (ChartHistoryGlucoseActivity) openChart("Blood glucose", ChartHistoryGlucoseActivity.class);
        // Seven rows fill the default view. The first is 96 and the seventh is 64. The high 182
        // and the low 64 both take the flagged colour, while 96 keeps the normal glucose colour.
        ListView rows = rows(chart.findViewById(R.id.lv_history_data), 7);
        List<String> values = values(rows);
        assertEquals("96", values.get(0));
        assertEquals("64", values.get(6));
        assertEquals(ContextCompat.getColor(chart, R.color.exam_value_flagged), color(rowWith(rows, "182"), R.id.tv_exam_value_primary));
        assertEquals(ContextCompat.getColor(chart, R.color.exam_value_flagged), color(rowWith(rows, "64"), R.id.tv_exam_value_primary));
        assertEquals(ContextCompat.getColor(chart, R.color.glucose_value_normal), color(rowWith(rows, "96"), R.id.tv_exam_value_primary));
        // a week of bars: two slots a day and a spacer at each end, plus the 200 and 250 guide entries
        assertEquals(7 * 2 + 2 + 2, ((BarChart) chart.findViewById(R.id.chart)).getData().getEntryCount());
    }

    @Test
    public void historyByDateRangeAndTheAdviceForOneReading() {
        ChartHistoryGlucoseActivity chart = (ChartHistoryGlucoseActivity) openChart("Blood glucose", ChartHistoryGlucoseActivity.class);
        ListView rows = rows(chart.findViewById(R.id.lv_history_data), 7);
        // The option icon opens a popup window outside the activity's view tree, so its content
        // view is fetched through the activity's static accessor.
        DoctorSession.click(chart.findViewById(R.id.ic_option));
        View menu = ChartHistoryGlucoseActivity.getSecondPopup(chart).getContentView();
        Activity history = DoctorSession.clickTo(menu.findViewById(R.id.go_to_history_view), HistoricalInquiryBloodGlucoseActivity.class);

        // from two days ago to today
        DoctorSession.click(history.findViewById(R.id.f_historical_start_value));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls back across month and year boundaries, so two days back stays correct
        // on the first day of a month. MONTH is zero-based in both Calendar and DatePickerDialog,
        // so it passes through unchanged.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Only the positive button commits the picked date to the start field; the search then
        // runs over that range.
        DoctorSession.click(picker.getButton(Dialog.BUTTON_POSITIVE));
        DoctorSession.click(history.findViewById(R.id.f_historical_search_button));
        // Three readings fall between two days back and today. List.of equality also checks order,
        // so the history must list them in exactly this sequence.
        assertEquals(List.of("96", "182", "104"), values(rows(history.findViewById(R.id.base_inquiry_data_listview), 3)));

        // back on the chart, the high after-meal reading's detail and advice
        DoctorSession.click(rowWith(rows, "182").findViewById(R.id.iv_exam_primary));
        // The detail is a plain dialog whose fields live in its window's decor view. The second
        // appendix is trimmed so that surrounding whitespace does not affect the check.
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(detail, R.id.detail).endsWith("Glucose two hours after a meal"));
        assertEquals("Two hours after a meal the reading should stay below 140 mg/dL.", text(detail, R.id.appendix1));
        assertEquals("Cut down on sugary drinks and large portions; walk after meals.", text(detail, R.id.appendix2).trim());
    }

    @Test
    public void unitAndIntervalSettingsReloadTheChart() {
        // The chart must already show its seven rows before settings open, so the later count of
        // eight shows that a reload happened.
        ChartHistoryGlucoseActivity chart = (ChartHistoryGlucoseActivity) openChart("Blood glucose", ChartHistoryGlucoseActivity.class);
        rows(chart.findViewById(R.id.lv_history_data), 7);
        DoctorSession.click(chart.findViewById(R.id.ic_option));
        View menu = ChartHistoryGlucoseActivity.getSecondPopup(chart).getContentView();
        Activity settings = DoctorSession.clickTo(menu.findViewById(R.id.go_to_select_range_view), DisplaySettingViewGlucoseActivity.class);
        DoctorSession.click(settings.findViewById(R.id.mmol_l_radio));
        DoctorSession.click(settings.findViewById(R.id.biweekly_radio));
        DoctorSession.click(settings.findViewById(R.id.save_object));
        // Saving must finish the settings screen with RESULT_OK, since the chart only reloads when
        // that result comes back.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The result is handed back by returnResult, which pauses the chart, delivers the settings
        // screen's code and intent, then resumes it.
        DoctorSession.returnResult(chart, settings);
        // After the reload with the new interval the list holds eight rows, and the first shows
        // its value in mmol/L with that unit in its note field.
        View first = DoctorSession.listRow(rows(chart.findViewById(R.id.lv_history_data), 8), 0);
        assertEquals("5.3", text(first, R.id.tv_exam_value_primary));
        assertEquals("mmol/L", text(first, R.id.tv_exam_note));
    }
}

/*
 * Walks from a member's profile to the exam tab, into one exam's items, on to an item's history
 * chart, and to the screen comparing two exams. Each check of text, colour or plotted value is
 * made against the seeded server data. examList and openFirstExam rebuild that path from a fresh
 * login through MemberProfileTest.openProfile, and wait for each adapter to reach an exact count
 * before any row is read. One test appends exams to the backend store and puts the seeded array
 * back in a finally block, because later tests read the same store. Another builds the chart with
 * no intent to check that it finishes and starts the main screen.
 */
package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CompareExamActivity;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamType1Activity;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A member's exam list, one exam's items, an item's history chart, comparing two exams. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataTest {
    @After
    public void dropPendingRequests() {
        // Cancels requests still queued after each test, so no response lands in the next test's
        // screens.
        DoctorSession.cancelRequests();
    }

    /** Ben Ito's exam page, reached from the search through his profile. */
    static ListView examList() {
        // Three is the number of exams the seed gives this member; callers that add exams pass
        // their own count.
        return examList(3);
    }

    static ListView examList(int count) {
        MemberProfileActivity2 profile = new MemberProfileTest().openProfile("Ito");
        // Page 2 of the profile maps to the exam fragment, whose root view holds the exam list.
        View page = MemberProfileTest.page(profile, 2);
        ListView list = page.findViewById(R.id.lvMemberExam);
        // Waits for an exact count, so a list holding more exams than expected also times out and
        // fails.
        assertTrue(DoctorSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        return list;
    }

    static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is scrolled into view before its text is read, because only visible
            // positions have child views; the cast fails if the id is not a TextView.
            rows.add(((TextView) DoctorSession.listRow(list, i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    /** The first exam of the list opened. */
    static ShowExamDataActivity openFirstExam() {
        return openFirstExam(3);
    }

    static ShowExamDataActivity openFirstExam(int exams) {
        ListView list = examList(exams);
        // tapRow scrolls row 0 into view before tapping it. The exam screen is launched from the
        // intent that the tap started.
        DoctorSession.tapRow(list, 0);
        ShowExamDataActivity exam = (ShowExamDataActivity) DoctorSession.launch(DoctorSession.waitForStarted(ShowExamDataActivity.class));
        // The screen counts as ready only when its recycler view is visible and holds all six
        // items of the seeded exam.
        assertTrue(DoctorSession.idleUntil(() -> exam.rcListExam.getVisibility() == View.VISIBLE && exam.rcListExam.getAdapter().getItemCount() == 6));
        return exam;
    }

    /** The row the exam's list shows for an item. */
    static View itemRow(ShowExamDataActivity exam, String title) {
        for (int i = 0; i < exam.rcListExam.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view, and the first row whose title matches exactly
            // is returned.
            View row = DoctorSession.row(exam.rcListExam, i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void examListShowsTheMembersReportsNewestFirst() {
        ListView list = examList();
        assertEquals(List.of("Annual check-up 2024", "Annual check-up 2023", "Annual check-up 2022"), rows(list, R.id.tv_workout_item_title));
    }

    @Test
    public void anExamShowsItsItemsWithOutOfRangeValuesInRed() {
        ShowExamDataActivity exam = openFirstExam();
        assertEquals("Annual check-up 2024", exam.getTitleView().getText().toString());
        TextView hemoglobin = itemRow(exam, "Hemoglobin").findViewById(R.id.tvValue);
        TextView glucose = itemRow(exam, "Fasting glucose").findViewById(R.id.tvValue);
        assertEquals("14.2", hemoglobin.getText().toString());
        assertEquals("131", glucose.getText().toString());
        // The in-range hemoglobin keeps the normal colour while a fasting glucose of 131 is drawn
        // red, so each item's colour follows its own range.
        assertEquals(ContextCompat.getColor(exam, R.color.normal_044749), hemoglobin.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(exam, R.color.red), glucose.getCurrentTextColor());
        assertEquals("<5.7", ((TextView) itemRow(exam, "HbA1c").findViewById(R.id.tvRange)).getText().toString());
        // a tap on the range converts the value into the other unit
        DoctorSession.click(itemRow(exam, "Hemoglobin").findViewById(R.id.tvRange));
        // The newest dialog carries the conversion in its primary text: 14.2 g/dL times 10 gives
        // 142 g/L.
        assertEquals("14.2 g/dL = 142 g/L", ((unnamed.ActionDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).primaryText.getText().toString());
    }

    @Test
    public void anItemsHistoryChartShowsItsValueInEachExam() {
        ShowExamDataActivity exam = openFirstExam();
        Activity chart = DoctorSession.clickTo(itemRow(exam, "Hemoglobin").findViewById(R.id.ivCompareDetail), ChartHistoryExamType1Activity.class);
        assertEquals("Hemoglobin", ((TextView) chart.findViewById(R.id.hint_value)).getText().toString());
        ListView values = chart.findViewById(R.id.lv_exam_chart);
        assertEquals(3, values.getAdapter().getCount());
        // the chart plots the three values (13.6 to 15.1 g/dL) on an axis that reaches them
        LineChart line = ((ChartHistoryExamType1Activity) chart).lineChart;
        // The values run oldest exam first: 15.1 for 2022, 13.6 for 2023, and 14.2 for the 2024
        // exam just opened. This is the reverse of the newest-first exam list. The left axis
        // maximum must reach the largest of them.
        assertEquals(List.of(15.1f, 13.6f, 14.2f), plotted(line));
        assertTrue(line.getAxisLeft().getAxisMaximum() >= 15.1f);

        // an item valued by sign (type 3) opens the bar chart instead
        Activity bars = DoctorSession.clickTo(itemRow(exam, "Urine glucose").findViewById(R.id.ivCompareDetail), ChartHistoryExamActivity.class);
        // The sign-valued item opens a different activity with its own title and list ids, still
        // listing three exams.
        assertEquals("Urine glucose", ((TextView) bars.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals(3, ((ListView) bars.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /** With more than ten exams, the chart plots the latest ten the list shows, oldest of them first. */
    @Test
    public void historyChartOfManyExamsPlotsTheLatestTenListed() {
        // The array is the one the store holds, so adding to it and clearing it below change what
        // the server returns. deepCopy keeps an independent snapshot for the restore.
        JsonArray exams = AppTestHelper.backend().store.list("member_exams");
        JsonArray seeded = exams.deepCopy();
        try {
            // nine earlier yearly check-ups of Ben's, 2013 to 2021, with hemoglobin 12.0 to 12.8
            for (int year = 2013; year <= 2021; year++) {
                // Each added exam copies the first seeded exam without its id. Only its date,
                // name, created_date and first item's value change, and created_date grows with
                // the year.
                JsonObject exam = exams.get(0).getAsJsonObject().deepCopy();
                exam.remove("id");
                exam.addProperty("exam_date", year + "-03-10");
                exam.addProperty("exam_name", "Annual check-up " + year);
                exam.addProperty("created_date", String.valueOf((year - 1970) * 31536000L));
                JsonObject hemoglobin = exam.getAsJsonArray("exam_items").get(0).getAsJsonObject();
                // The digit appended is year minus 2013, so 2015 gives "12.2". A single digit
                // always results, because the loop stops at 2021, which gives 8.
                hemoglobin.addProperty("cu_value", "12." + (year - 2013));
                AppTestHelper.backend().store.add("member_exams", exam);
            }
            // Twelve exams are now expected: the three seeded and the nine added.
            ShowExamDataActivity exam = openFirstExam(12);
            ChartHistoryExamType1Activity chart = (ChartHistoryExamType1Activity) DoctorSession.clickTo(itemRow(exam, "Hemoglobin").findViewById(R.id.ivCompareDetail), ChartHistoryExamType1Activity.class);
            assertEquals(10, ((ListView) chart.findViewById(R.id.lv_exam_chart)).getAdapter().getCount());
            // Of twelve exams the latest ten run from 2015 to 2024, so 2013's 12.0 and 2014's 12.1
            // drop out. The plot rises from 12.2 to 12.8, then ends with the three seeded values.
            assertEquals(List.of(12.2f, 12.3f, 12.4f, 12.5f, 12.6f, 12.7f, 12.8f, 15.1f, 13.6f, 14.2f), plotted(chart.lineChart));
        } finally {
            // the server's exams as the seed has them, for the tests that follow
            while (exams.size() > 0) exams.remove(0);
            // The array is cleared and refilled in place rather than replaced, so the reference
            // the store holds stays the one it reads.
            exams.addAll(seeded);
        }
    }

    /** The values a history chart plots, in its order. */
    private static List<Float> plotted(LineChart line) {
        // Reads the last data set, so any other sets that come before it do not affect the values
        // returned.
        ILineDataSet data = line.getData().getDataSetByIndex(line.getData().getDataSetCount() - 1);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < data.getEntryCount(); i++) values.add(data.getEntryForIndex(i).getY());
        return values;
    }

    /** Reopened by the system in a new process, the chart hands over to the main screen and closes cleanly. */
    @Test
    public void historyChartReopenedInANewProcessGoesToTheMainScreen() {
        // Built without an intent, the chart must finish during setup and start the main screen.
        ActivityController<ChartHistoryExamType1Activity> chart = Robolectric.buildActivity(ChartHistoryExamType1Activity.class).setup();
        assertTrue(chart.get().isFinishing());
        DoctorSession.waitForStarted(MainActivity.class);
        // Taking the finished screen through pause, stop and destroy checks that its teardown
        // completes without an exception.
        chart.pause().stop().destroy();
    }

    @Test
    public void comparingTwoExamsShowsThemSideBySide() {
        ShowExamDataActivity exam = openFirstExam();
        CompareExamActivity compare = (CompareExamActivity) DoctorSession.clickTo(exam.findViewById(R.id.center_button), CompareExamActivity.class);
        RecyclerView exams = compare.findViewById(R.id.rvExamList);
        // The compare screen lists four entries. Rows 0 and 2 are checked, then the action button
        // on row 3 starts the comparison.
        assertTrue(DoctorSession.idleUntil(() -> exams.getAdapter().getItemCount() == 4));
        DoctorSession.click(DoctorSession.row(exams, 0).findViewById(R.id.checkBox));
        DoctorSession.click(DoctorSession.row(exams, 2).findViewById(R.id.checkBox));
        DoctorSession.click(DoctorSession.row(exams, 3).findViewById(R.id.actionBtn));
        assertTrue(DoctorSession.idleUntil(() -> compare.findViewById(R.id.lnrViewComparison).getVisibility() == View.VISIBLE));
        // The first checked row becomes exam A (2024) and the second becomes exam B (2022).
        assertEquals("Annual check-up 2024", ((TextView) compare.findViewById(R.id.tvExamNameA)).getText().toString());
        assertEquals("Annual check-up 2022", ((TextView) compare.findViewById(R.id.tvExamNameB)).getText().toString());
    }
}

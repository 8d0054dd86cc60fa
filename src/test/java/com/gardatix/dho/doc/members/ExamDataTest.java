package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CompareExamActivity;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamActivity;
import com.gardatix.dho.doc.member_view.ChartHistoryExamType1Activity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 29 to 32: a member's exam list, one exam's items, an item's history chart, comparing two exams. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataTest {
    @After
    public void dropPendingRequests() {
        DoctorSession.cancelRequests();
    }

    /** Ben Ito's exam page, reached from the search through his profile. */
    static ListView examList() {
        MemberProfileActivity2 profile = new MemberProfileTest().openProfile("Ito");
        View page = MemberProfileTest.page(profile, 2);
        ListView list = page.findViewById(R.id.lvMemberExam);
        assertTrue(DoctorSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return list;
    }

    static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) DoctorSession.listRow(list, i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    /** The first exam of the list opened. */
    static ShowExamDataActivity openFirstExam() {
        ListView list = examList();
        DoctorSession.tapRow(list, 0);
        ShowExamDataActivity exam = (ShowExamDataActivity) DoctorSession.launch(DoctorSession.waitForStarted(ShowExamDataActivity.class));
        assertTrue(DoctorSession.idleUntil(() -> exam.rcListExam.getVisibility() == View.VISIBLE && exam.rcListExam.getAdapter().getItemCount() == 6));
        return exam;
    }

    /** The row the exam's list shows for an item. */
    static View itemRow(ShowExamDataActivity exam, String title) {
        for (int i = 0; i < exam.rcListExam.getAdapter().getItemCount(); i++) {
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
        assertEquals(ContextCompat.getColor(exam, R.color.normal_044749), hemoglobin.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(exam, R.color.red), glucose.getCurrentTextColor());
        assertEquals("<5.7", ((TextView) itemRow(exam, "HbA1c").findViewById(R.id.tvRange)).getText().toString());
        // a tap on the range converts the value into the other unit
        DoctorSession.click(itemRow(exam, "Hemoglobin").findViewById(R.id.tvRange));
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
        ILineDataSet plotted = line.getData().getDataSetByIndex(line.getData().getDataSetCount() - 1);
        assertEquals(List.of(15.1f, 13.6f, 14.2f), List.of(plotted.getEntryForIndex(0).getY(), plotted.getEntryForIndex(1).getY(), plotted.getEntryForIndex(2).getY()));
        assertTrue(line.getAxisLeft().getAxisMaximum() >= 15.1f);

        // an item valued by sign (type 3) opens the bar chart instead
        Activity bars = DoctorSession.clickTo(itemRow(exam, "Urine glucose").findViewById(R.id.ivCompareDetail), ChartHistoryExamActivity.class);
        assertEquals("Urine glucose", ((TextView) bars.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals(3, ((ListView) bars.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void comparingTwoExamsShowsThemSideBySide() {
        ShowExamDataActivity exam = openFirstExam();
        CompareExamActivity compare = (CompareExamActivity) DoctorSession.clickTo(exam.findViewById(R.id.center_button), CompareExamActivity.class);
        RecyclerView exams = compare.findViewById(R.id.rvExamList);
        assertTrue(DoctorSession.idleUntil(() -> exams.getAdapter().getItemCount() == 4));
        DoctorSession.click(DoctorSession.row(exams, 0).findViewById(R.id.checkBox));
        DoctorSession.click(DoctorSession.row(exams, 2).findViewById(R.id.checkBox));
        DoctorSession.click(DoctorSession.row(exams, 3).findViewById(R.id.actionBtn));
        assertTrue(DoctorSession.idleUntil(() -> compare.findViewById(R.id.lnrViewComparison).getVisibility() == View.VISIBLE));
        assertEquals("Annual check-up 2024", ((TextView) compare.findViewById(R.id.tvExamNameA)).getText().toString());
        assertEquals("Annual check-up 2022", ((TextView) compare.findViewById(R.id.tvExamNameB)).getText().toString());
    }
}

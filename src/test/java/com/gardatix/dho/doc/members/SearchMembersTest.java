package com.gardatix.dho.doc.members;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.AdvanceActivity;
import com.gardatix.dho.doc.activity.SearchMemberActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member search from the main screen, its pages, and the advanced filters. */
@RunWith(RobolectricTestRunner.class)
public class SearchMembersTest {
    @After
    public void dropPendingRequests() {
        // Runs after every test, including one that failed while a request was queued, so late
        // answers cannot reach the next test.
        DoctorSession.cancelRequests();
    }

    static SearchMemberActivity openSearch(DoctorSession session) {
        return (SearchMemberActivity) DoctorSession.clickTo(session.main.findViewById(R.id.main_search), SearchMemberActivity.class);
    }

    /** Types the text and presses the keyboard's search key; waits for the answer. */
    static void search(SearchMemberActivity search, String text) {
        EditText input = search.findViewById(R.id.input_search);
        input.setText(text);
        // Calling onEditorAction directly fires the field's editor-action listener as the
        // keyboard's search key would, with no soft keyboard needed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idleUntil returns false if the dialog is still showing when it gives up, and the
        // assertTrue then fails the test.
        assertTrue(DoctorSession.idleUntil(() -> !search.isLoadingDialogShowing()));
    }

    static List<String> names(SearchMemberActivity search) {
        RecyclerView list = search.findViewById(R.id.list_result);
        List<String> names = new ArrayList<>();
        // Walks every row the adapter holds, not only those on screen, and takes each name from
        // the tv_ds_item_address view of the row DoctorSession.row gives for position i.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) DoctorSession.row(list, i).findViewById(R.id.tv_ds_item_address)).getText().toString());
        }
        return names;
    }

    static String count(SearchMemberActivity search) {
        // Strips every non-digit, so a label holding 15 among other text gives "15", which callers
        // compare as a string.
        return ((TextView) search.findViewById(R.id.text_result_count)).getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void emptyKeywordListsAllMembersPageByPageAndKeywordAndTypeNarrowThem() {
        // a clinic doctor (user type 2) has the relationship filter; it opens on "All members"
        DoctorSession session = new DoctorSession();
        JsonObject doctor = session.server.store.find("doctors", "id", "101");
        doctor.addProperty("user_type", 2);
        try {
            SearchMemberActivity search = openSearch(session.login());
            RecyclerView list = search.findViewById(R.id.list_result);
            Spinner filter = search.findViewById(R.id.spinner_filter);
            assertEquals(View.VISIBLE, search.findViewById(R.id.layout_spinner).getVisibility());
            assertEquals(1, filter.getSelectedItemPosition());

            search(search, "");
            // The label reports all 15 matches while the adapter holds only the first page of 10.
            assertEquals("15", count(search));
            assertEquals(10, list.getAdapter().getItemCount());
            // Scrolling far past the end loads the next page, after which the adapter holds all 15
            // rows.
            list.scrollBy(0, 100000);
            assertTrue("second page", DoctorSession.idleUntil(() -> list.getAdapter().getItemCount() == 15));

            search(search, "nguyen");
            assertEquals("2", count(search));
            assertEquals(List.of("Emma", "Felix"), names(search));

            // The chosen filter goes with the next search, which lists five authorized members.
            filter.setSelection(2); // "Authorized"
            search(search, "");
            assertEquals(List.of("Ben", "Emma", "Hugo", "Kim", "Noah"), names(search));

            ((EditText) search.findViewById(R.id.input_search)).setText("");
            // Clearing the text hides the list without any search key press.
            assertEquals(View.GONE, list.getVisibility());
        } finally {
            doctor.addProperty("user_type", 1);
        }
    }

    @Test
    public void advancedFilterKeepsOnlyMembersWithTheChosenHistory() {
        SearchMemberActivity search = openSearch(new DoctorSession().login());
        // Opens the advanced screen, then the medication history dialog. In its multi-choice list,
        // entry 0 is unchecked and entry 2 is checked. The first Button found in the dialog's tree
        // confirms the choice.
        AdvanceActivity advance = (AdvanceActivity) DoctorSession.clickTo(search.findViewById(R.id.button_advance), AdvanceActivity.class);
        DoctorSession.click(advance.findViewById(R.id.layout_medication_history));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = findList(dialog.getWindow().getDecorView());
        choices.setItemChecked(0, false);
        choices.setItemChecked(2, true); // "Diabetes"
        DoctorSession.click(findButton(dialog.getWindow().getDecorView()));
        assertEquals("Diabetes", advance.tvMedicationHistory.getText().toString());

        // Saving finishes the advanced screen, and returnResult hands its result back to the
        // search screen, which searches again.
        DoctorSession.click(advance.findViewById(R.id.btnSave));
        assertTrue(advance.isFinishing());
        DoctorSession.returnResult(search, advance);
        // Waits for both the dialog to close and the count to read 5, so the name check runs on
        // the filtered answer.
        assertTrue(DoctorSession.idleUntil(() -> !search.isLoadingDialogShowing() && "5".equals(count(search))));
        assertEquals(List.of("Ben", "Carla", "Emma", "Iris", "Mia"), names(search));
    }

    /** Saving the advanced filters after a second page has loaded rebuilds the list from the first page. */
    @Test
    public void advancedFilterRefreshStartsAgainFromTheFirstPage() {
        SearchMemberActivity search = openSearch(new DoctorSession().login());
        RecyclerView list = search.findViewById(R.id.list_result);
        search(search, "");
        List<String> firstPage = names(search);
        DoctorSession.row(list, 0);
        list.scrollBy(0, 100000);
        assertTrue("second page", DoctorSession.idleUntil(() -> list.getAdapter().getItemCount() == 15));

        // back to the search form, where the advanced filters are
        search.onBackPressed();
        AdvanceActivity advance = (AdvanceActivity) DoctorSession.clickTo(search.findViewById(R.id.button_advance), AdvanceActivity.class);
        DoctorSession.click(advance.findViewById(R.id.btnSave));
        DoctorSession.returnResult(search, advance);
        assertTrue(DoctorSession.idleUntil(() -> !search.isLoadingDialogShowing()));
        // After the refresh the list equals the first page alone, not the 15 rows held before.
        assertEquals(firstPage, names(search));
    }

    static ListView findList(View v) {
        // Returns the view itself when it is a ListView, otherwise the first match among its
        // children in order, or null when none is found.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Button findButton(View v) {
        // Same depth-first walk as findList, stopping at the first Button.
        if (v instanceof Button) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

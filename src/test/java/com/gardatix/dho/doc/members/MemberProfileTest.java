/*
 * Opens a member's profile from the doctor's search and checks its pages: the details, the
 * general-data answers, the permission request, and unlinking. openProfile is also used by
 * ExamDataTest. It keeps the session and the search screen in fields, so tests can later read the
 * backend store and return the profile's result to the search screen. Tests that change store
 * records put the changed fields back in finally blocks, so later tests see the seeded values.
 */
package com.gardatix.dho.doc.members;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.SearchMemberActivity;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonObject;
import com.quarovex.standin.FreePPEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A member's profile and general data, asking for permission, unlinking. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {
    @After
    public void dropPendingRequests() {
        DoctorSession.cancelRequests();
    }

    /**
     * Set by openProfile and null until it has run.
     */
    DoctorSession session;
    SearchMemberActivity search;

    /** Searches for the keyword on the doctor's search screen and opens the first result's profile. */
    MemberProfileActivity2 openProfile(String keyword) {
        session = new DoctorSession().login();
        search = SearchMembersTest.openSearch(session);
        SearchMembersTest.search(search, keyword);
        // The first result's detail area opens the profile, so the keyword must place the wanted
        // member at position 0.
        View row = DoctorSession.row(search.findViewById(R.id.list_result), 0).findViewById(R.id.ll_room_member_detail);
        MemberProfileActivity2 profile = (MemberProfileActivity2) DoctorSession.clickTo(row, MemberProfileActivity2.class);
        // The profile counts as loaded once its tab titles exist and the loading indicator is
        // gone.
        assertTrue(DoctorSession.idleUntil(() -> MemberProfileActivity2.getTabTitles(profile) != null && !profile.isLoadingShowing()));
        return profile;
    }

    static String text(View root, int id) {
        // Unlike the chart tests' helper, this throws when the id is missing instead of returning
        // an empty string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View page(MemberProfileActivity2 profile, int tab) {
        // Tab 1 clicks tabCategory, tab 2 tabStrangerList, and any other value tabFriendList. The
        // assertion confirms the click switched the tab. The view returned follows the same
        // mapping: general data, exams, or profile.
        DoctorSession.click(profile.findViewById(tab == 1 ? R.id.tabCategory : tab == 2 ? R.id.tabStrangerList : R.id.tabFriendList));
        assertEquals(tab, profile.currentTab);
        return tab == 1 ? MemberProfileActivity2.getGeneralFragment(profile).getView()
                : tab == 2 ? MemberProfileActivity2.getExamFragment(profile).getView() : MemberProfileActivity2.getProfileFragment(profile).getView();
    }

    @Test
    public void profileShowsTheMembersDetails() {
        MemberProfileActivity2 profile = openProfile("Ito");
        assertEquals("Ben", text(profile.getWindow().getDecorView(), R.id.txtHeaderName));
        View page = page(profile, 0);
        assertEquals("Ben", text(page, R.id.nameView));
        assertEquals("Male", text(page, R.id.sexView));
        // The age view must show a number followed by parentheses containing the birth year.
        assertTrue(text(page, R.id.ageView).matches("\\d+ \\(.*1970.*\\)"));
        assertEquals("United States", text(page, R.id.industryView));
    }

    /** A birthday the server sends day first and with a time still gives the member's age and birth year. */
    @Test
    public void ageIsCountedFromADayFirstBirthdayWithATime() {
        Store store = AppTestHelper.backend().store;
        // Both records are live store objects, so the edits reach the server's responses, and the
        // finally block writes back the ISO dates.
        JsonObject member = store.find("members", "id", "501"), general = store.find("member_general_data", "member_id", "501");
        try {
            member.addProperty("birthdate", "20-05-1970 12:00:00");
            general.addProperty("birthday", "20-05-1970 12:00:00");
            View page = page(openProfile("Ito"), 0);
            // Period.between counts whole years, so the expected age only goes up once 20 May has
            // passed in the current year.
            int age = Period.between(LocalDate.of(1970, 5, 20), LocalDate.now()).getYears();
            assertTrue(text(page, R.id.ageView), text(page, R.id.ageView).matches(age + " \\(.*1970.*\\)"));
        } finally {
            member.addProperty("birthdate", "1970-05-20");
            general.addProperty("birthday", "1970-05-20");
        }
    }

    @Test
    public void generalDataShowsTheMembersAnswers() {
        View page = page(openProfile("Ito"), 1);
        // General data arrives after the page is shown, so the test waits for the personal-history
        // field to fill before reading any field.
        assertTrue(DoctorSession.idleUntil(() -> !text(page, R.id.tv_personal).isEmpty()));
        assertEquals("Male", text(page, R.id.tv_gender));
        assertEquals("A", text(page, R.id.tv_blood_type));
        assertEquals("Hypertension, Diabetes", text(page, R.id.tv_personal));
        assertEquals("Aspirin", text(page, R.id.tv_medications));
        assertEquals("Diabetes", text(page, R.id.tv_family_history));
    }

    @Test
    public void askingForPermissionReachesTheMember() throws Exception {
        View page = page(openProfile("Pham"), 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_submit).getVisibility());
        DoctorSession.click(page.findViewById(R.id.btn_submit));
        // The submit button must be visible before the request and gone once the request has been
        // sent.
        assertTrue(DoctorSession.idleUntil(() -> page.findViewById(R.id.btn_submit).getVisibility() == View.GONE));

        // The id and the inbox name follow the accounts login registers, where the inbox is 8
        // followed by the member id.
        JsonObject link = session.server.store.find("doctor_members", "member_id", "503");
        try {
            assertTrue(link.get("request_authorize").getAsBoolean());
            List<FreePPEngine.Mail> inbox = FreePPEngine.inboxOf("8503");
            // The last mail in the inbox is the newest, so it must be the authorize message
            // carrying msg "1" and the doctor's first name.
            JSONObject message = new JSONObject(inbox.get(inbox.size() - 1).content);
            assertEquals("text/authorize", message.getString("type"));
            assertEquals("1", message.getString("msg"));
            assertEquals("Anna", message.getString("first_name"));
        } finally {
            // The flag is reset even when an assertion fails, so later tests start from a link
            // with no pending request.
            link.addProperty("request_authorize", false);
        }
    }

    @Test
    public void unlinkingRemovesTheMemberFromTheDoctor() throws Exception {
        MemberProfileActivity2 profile = openProfile("Lopez");
        DoctorSession.click(profile.findViewById(R.id.buttonMore));
        Dialog confirm = ShadowDialog.getLatestDialog();
        DoctorSession.click(confirm.findViewById(R.id.dialog_confirm));
        // The profile finishes only after the confirm button in the dialog has been clicked and
        // the unlink has gone through.
        assertTrue(DoctorSession.idleUntil(profile::isFinishing));

        JsonObject link = session.server.store.find("doctor_members", "member_id", "510");
        try {
            // Store.text reads the flag as a string, and "1" marks the link as unbound.
            assertEquals("1", Store.text(link.get("unbind_flag")));
            List<FreePPEngine.Mail> inbox = FreePPEngine.inboxOf("8510");
            assertEquals("text/bind_unbind_user", new JSONObject(inbox.get(inbox.size() - 1).content).getString("type"));
            // back on the search screen the unlinked member leaves the results
            DoctorSession.returnResult(search, profile);
            // Once the profile's result reaches the search screen, the results list is empty.
            // Searching the same keyword again must not list the checked name.
            assertEquals(0, ((RecyclerView) search.findViewById(R.id.list_result)).getAdapter().getItemCount());
            SearchMembersTest.search(search, "Lopez");
            assertFalse(SearchMembersTest.names(search).contains("Kim"));
        } finally {
            // Writing "0" back restores the link for the tests that follow.
            link.addProperty("unbind_flag", "0");
        }
    }
}

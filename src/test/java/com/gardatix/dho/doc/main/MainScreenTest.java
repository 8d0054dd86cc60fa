package com.gardatix.dho.doc.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.SearchMemberActivity;
import com.gardatix.dho.doc.chat.ChatSession;
import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.standin.backend.Store;
import com.quarovex.standin.FreePPEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MemberProfile;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.ShareChoiceDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs and menu, the home list, the consultation status, the care list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainSession s;
    MainActivity main;

    @Before
    public void open() {
        s = MainSession.open();
        main = s.main;
    }

    @After
    public void close() {
        if (s != null) s.close();
    }

    /** The tabs switch pages, search opens, the overlay menu opens and closes, back twice leaves. */
    @Test
    public void tabsMenuAndBackTwice() {
        int[] tabs = {R.id.tab_care, R.id.tab_account, R.id.tab_more, R.id.tab_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            MainSession.tap(main.findViewById(tabs[i]));
            assertEquals(pages[i], main.viewPager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }

        MainSession.tapTo(main.findViewById(R.id.main_search), SearchMemberActivity.class);

        MainSession.tap(main.findViewById(R.id.main_menu));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu_panel).getVisibility());
        MainSession.tap(main.findViewById(R.id.main_overlay));
        assertEquals(View.GONE, main.findViewById(R.id.main_menu_panel).getVisibility());
        // the menu's support entry opens the chat with customer service
        MainSession.tap(main.findViewById(R.id.main_menu));
        ChatActivity support = MainSession.tapTo(main.findViewById(R.id.menu_support), ChatActivity.class);
        assertFalse(support.isFinishing());

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_confirmation), MainSession.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Home lists the members with recent chats under the names the server gives, a message
     * from one raises the unread total, and a member who writes for the first time joins the list;
     * a row opens the member's profile or chat.
     */
    @Test
    public void homeListsConsultingMembersAndUnreadTotal() {
        ListView list = (ListView) main.findViewById(R.id.member_list);
        assertTrue(MainSession.idle(() -> names(list).containsAll(Arrays.asList("Ben", "Carla"))));
        TextView unread = (TextView) main.findViewById(R.id.main_unread_count);
        assertEquals(View.GONE, unread.getVisibility());

        ChatSession.memberWrites(ChatSession.BEN, "Good morning, doctor");
        assertTrue(MainSession.idle(() -> unread.getVisibility() == View.VISIBLE && unread.getText().toString().equals("1")));

        // a member not listed yet writes: he joins the list
        FreePPEngine.registerAccount("member503", "8503", "Duc");
        FreePPEngine.memberSends("8503", null, "text/plain", "{\"msg\":\"Hello\",\"type\":\"text/plain\",\"id\":\"503\",\"name\":\"Duc Pham\",\"first_name\":\"Duc\",\"last_name\":\"Pham\"}", null);
        assertTrue(MainSession.idle(() -> names(list).contains("Duc")));

        // from home, a row's profile area opens the member's profile, its chat area the chat
        MainSession.layOut(list);
        View ben = null;
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            if (MainSession.texts(list.getChildAt(i)).contains("Ben")) ben = list.getChildAt(i);
        }
        MainSession.tap(ben.findViewById(R.id.ll_room_member_detail));
        ChatSession.awaitActivity(MemberProfileActivity2.class, 20000);
        assertEquals("501", HealthyApplication.getInstance().currentMemberProfile.id);
        MainSession.tap(ben.findViewById(R.id.rl_ds_btn_select));
        Intent chat = ChatSession.awaitActivity(ChatActivity.class, 20000);
        assertEquals("501", ((MemberProfile) chat.getSerializableExtra("extra_object_member_profile")).id);
    }

    /** The status chosen in the header's dialog is saved on the server and in the app. */
    @Test
    public void setsConsultationStatus() {
        MainSession.tap(main.findViewById(R.id.consultation_status_layout));
        Dialog choice = MainSession.shownDialog(ShareChoiceDialog.class);
        MainSession.tap(choice.findViewById(R.id.secondItem));
        assertTrue(MainSession.idle(() -> "1".equals(Store.text(s.doctor().get("status")))));
        assertTrue(MainSession.idle(() -> PrefHelper.getIntPref(main, "doctor_status", -1) == 1));
        assertEquals(1, ProfileManager.getInstance().profile.status);
    }

    /** The care list shows the shared services; a member's row opens that service's chart. */
    @Test
    public void careListOpensAServiceChart() {
        MainSession.tap(main.findViewById(R.id.tab_care));
        ListView list = (ListView) main.findViewById(R.id.list_share_service);
        assertTrue(MainSession.idle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        MainSession.layOut(list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_swipe_refresh).getVisibility());
        assertTrue(MainSession.texts(list).containsAll(Arrays.asList("Ben", "Blood glucose", "Blood pressure", "Minh")));

        View glucoseRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MainSession.texts(list.getChildAt(i)).equals(Arrays.asList("Ben", "Blood glucose"))) glucoseRow = list.getChildAt(i);
        }
        MainSession.tap(glucoseRow);
        Intent chart = ChatSession.awaitActivity(ChartHistoryGlucoseActivity.class, 20000);
        assertEquals("501", chart.getStringExtra("EXTRA_INTENT_OWNER_ID"));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((MemberProfile) list.getItemAtPosition(i)).firstName);
        }
        return names;
    }
}

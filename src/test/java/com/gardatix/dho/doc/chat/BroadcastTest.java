/*
 * Drives the broadcast flow under Robolectric, checking both what the server store recorded and
 * what the screen reports. Each test logs in through ChatSession and reaches
 * BroadCastMessageActivity, either from the home icon or through a member search. It then composes
 * a text or picks a picture and sends it. awaitSent waits for the screen's done status and takes
 * the newest entry of the store's "broadcasts" list.
 */
package com.gardatix.dho.doc.chat;

import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BroadCastMessageActivity;
import com.gardatix.dho.doc.activity.SearchMemberActivity;
import com.gardatix.standin.backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.gardatix.dho.doc.chat.ChatSession.awaitActivity;
import static com.gardatix.dho.doc.chat.ChatSession.idle;
import static com.gardatix.dho.doc.chat.ChatSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A broadcast to the doctor's members, as text from home, as a picture to the members a search found. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void textBroadcastFromHomeReachesEveryMember() {
        ChatSession s = ChatSession.loggedIn();
        // The tap only starts the activity. awaitActivity returns the Intent it was started with,
        // waiting up to 3000 ms, and the test builds the screen from that Intent itself.
        tap(s.main.get().findViewById(R.id.img_broadcast));
        BroadCastMessageActivity screen = Robolectric.buildActivity(BroadCastMessageActivity.class,
                awaitActivity(BroadCastMessageActivity.class, 3000)).setup().get();
        // The same positive button is tapped at several steps: here before a mode is chosen, then
        // to move the typed text into the preview, and last to send.
        tap(screen.findViewById(R.id.btn_positive_common));
        tap(screen.findViewById(R.id.iv_text_mode));
        ((EditText) screen.findViewById(R.id.edt_text_input)).setText("The clinic is closed on Friday & Saturday");
        tap(screen.findViewById(R.id.btn_positive_common));
        // The ampersand in the text checks that it reaches the preview unchanged.
        assertEquals("The clinic is closed on Friday & Saturday", screen.edtTextPreview.getText().toString());
        tap(screen.findViewById(R.id.btn_positive_common));

        JsonObject sent = awaitSent(s, screen);
        assertEquals("The clinic is closed on Friday & Saturday", Store.text(sent.get("text")));
        // Fifteen is the whole member count expected for this doctor. The done description is
        // formatted with the same number, so both assertions change together.
        assertEquals(15, sent.getAsJsonArray("recipients").size());
        assertEquals(screen.getString(R.string.description_message_broadcast_done, 15),
                ((TextView) screen.findViewById(R.id.tv_status_description)).getText().toString());
    }

    @Test
    public void pictureBroadcastReachesTheMembersASearchFound() throws Exception {
        ChatSession s = ChatSession.loggedIn();
        DevicePhotos.install();
        // install runs before the picture is written and added, so the picture grid on the
        // broadcast screen lists it at position 0.
        File poster = DevicePhotos.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/flu-shots.jpg"), 0x3366cc);
        DevicePhotos.add(poster);

        tap(s.main.get().findViewById(R.id.main_search));
        SearchMemberActivity search = Robolectric.buildActivity(SearchMemberActivity.class,
                awaitActivity(SearchMemberActivity.class, 3000)).setup().get();
        EditText input = search.findViewById(R.id.input_search);
        input.setText("nguyen");
        // Simulates the keyboard's search key on the input field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getMembers is null until results arrive, hence the null check before asking for exactly
        // two matches.
        assertTrue(idle(() -> SearchMemberActivity.getMembers(search) != null && SearchMemberActivity.getMembers(search).size() == 2, 3000));
        tap(search.findViewById(R.id.center_button));
        BroadCastMessageActivity screen = Robolectric.buildActivity(BroadCastMessageActivity.class,
                awaitActivity(BroadCastMessageActivity.class, 3000)).setup().get();
        tap(screen.findViewById(R.id.btn_positive_common));
        tap(screen.findViewById(R.id.iv_picture_mode));
        ChatSession.tapItem(screen.findViewById(R.id.gridView), 0);
        tap(screen.findViewById(R.id.confirmButton));
        tap(screen.findViewById(R.id.btn_positive_common));

        JsonObject sent = awaitSent(s, screen);
        JsonArray recipients = sent.getAsJsonArray("recipients");
        // Compared as JSON text, so both the ids and their order must match.
        assertEquals("[\"504\",\"505\"]", recipients.toString());
        String image = Store.text(sent.get("image"));
        // The path is the failure message, so a wrong extension shows the value.
        assertTrue(image, image.endsWith(".jpg"));
        // Keeps only the part after the last '/', so "a/b/x.jpg" gives "x.jpg". It looks that name
        // up in the server store and compares its byte length with the local poster.
        assertEquals(poster.length(), s.server.store.file(image.substring(image.lastIndexOf('/') + 1)).length);
    }

    /** Waits for the screen's done status; gives the broadcast the server sent. */
    private static JsonObject awaitSent(ChatSession s, BroadCastMessageActivity screen) {
        TextView status = screen.findViewById(R.id.tv_text_status);
        // contentEquals is used because getText returns a CharSequence; the wait allows 5000 ms
        // for the upload and send.
        assertTrue(idle(() -> screen.getString(R.string.status_message_broadcast_done).contentEquals(status.getText()), 5000));
        JsonArray broadcasts = s.server.store.list("broadcasts");
        // The last entry is taken as the broadcast just sent.
        JsonObject sent = broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
        assertEquals("sent", Store.text(sent.get("state")));
        return sent;
    }
}

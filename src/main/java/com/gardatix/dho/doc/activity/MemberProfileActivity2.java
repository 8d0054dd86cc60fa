/*
 * Shows one member's profile to the doctor in a three-page pager (profile, exams, chat), with
 * header buttons to open a chat or unlink the member. On resume it makes sure the doctor profile
 * is loaded. It then loads the member either by the FreePP sender id from the intent or by the
 * stored profile id. Helper callbacks and listeners are given this activity, and the static
 * methods below expose its private state to them. initViewPager, guarded by needsSetup, builds the
 * tabs and pager only once. Authorization changes arrive as Handler messages 1009/1010 and as
 * received-message intents from FreePPReceiver; both update memberProfile and restyle the tabs.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.MimeType;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.frangment.MemberProfileFragment;
import com.gardatix.dho.doc.member_view.ExamDataFragment;
import com.gardatix.dho.doc.member_view.GeneralDataFragment;
import com.gardatix.dho.doc.view.CustomViewPager;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.AreaGroupCallback;
import unnamed.DebugLog;
import unnamed.DismissClickListener;
import unnamed.DismissSaveClickListener;
import unnamed.DoctorProfile;
import unnamed.FreeppCheckCallback;
import unnamed.FreePPManager;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader2;
import unnamed.MemberProfile;
import unnamed.MemberProfileCallback2;
import unnamed.MemberProfileCallback3;
import unnamed.PrefHelper;
import unnamed.RefreshCallback;
import unnamed.ProfileLoadCallback;
import unnamed.ProfileManager;
import unnamed.ProfilePageListener2;
import unnamed.ProfilePagerAdapter;
import unnamed.ProfileRefreshCallback;
import unnamed.ToastUtils;
import unnamed.ToggleActionListener;
import unnamed.TokenStore;
import unnamed.UserDao;
import unnamed.UserRec;
import unnamed.ActionDialog;

public class MemberProfileActivity2 extends BaseFragmentActivity implements Handler.Callback, Observer {
    private static final String TAG = MemberProfileActivity2.class.getSimpleName();
    /**
     * Member being shown. fetchMemberProfile sets it from HealthyApplication.currentMemberProfile,
     * and other classes can replace it through setMemberProfile. Many handlers below return early
     * or skip work while it is null.
     */
    public MemberProfile memberProfile;
    /**
     * Index of the selected page: 0 profile, 1 exams, 2 chat. readIntentExtras picks 1 for profile
     * mode 5 and 0 otherwise; selectTab and initViewPager push it to the pager.
     */
    public int currentTab = 0;
    /**
     * Filled through addListener. Each listener gets onAction after an authorize request is sent,
     * and onToggle with the new state when an authorize reply arrives from this member.
     */
    public List<ToggleActionListener> listeners;
    /**
     * Read from the intent key "key.intent.profile", and -1 when absent. Mode 5 opens on the exam
     * page; mode 3 makes onBackPressed return the profile as the activity result.
     */
    private int profileMode;
    private Handler handler;
    /**
     * FreePP id of the member, from the intent extra "extra_senderid". When it is non-empty,
     * loadProfile fetches by this id instead of by memberProfile.id.
     */
    private String senderId = "";
    /**
     * Set by onNewIntent so other classes can see, through isIntentChanged, that the activity was
     * reused with new extras; resetIntentChanged clears it.
     */
    private boolean intentChanged;
    /**
     * True until initViewPager builds the tabs and pager. While it is true, loadProfile refreshes
     * from the cached profile without a request, and the tab views that selectTab uses are still
     * null.
     */
    private boolean needsSetup = true;

    private LinearLayout backButton;
    private ImageView headerIcon;
    private LinearLayout chatButton;
    private LinearLayout moreButton;
    private ImageView chatIcon;
    private ImageView moreIcon;
    private RoundedImageViewApp avatarView;
    private TextView nameView;
    private TextView subtitleView;
    private View tabContainer;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private CustomViewPager viewPager;

    private FragmentStatePagerAdapter pagerAdapter;
    private String[] tabTitles;

    private MemberProfileFragment profileFragment;
    private ExamDataFragment examFragment;
    private GeneralDataFragment generalFragment;

    /**
     * These static accessors let classes created with this activity read, write or trigger its
     * private fields and methods; each one only reads, writes or forwards.
     */
    public static MemberProfileFragment setProfileFragment(
            MemberProfileActivity2 act, MemberProfileFragment memberProfileFragment) {
        act.profileFragment = memberProfileFragment;
        return memberProfileFragment;
    }

    public static ExamDataFragment setExamFragment(
            MemberProfileActivity2 act, ExamDataFragment examDataFragment) {
        act.examFragment = examDataFragment;
        return examDataFragment;
    }

    public static GeneralDataFragment setGeneralFragment(
            MemberProfileActivity2 act, GeneralDataFragment fragment) {
        act.generalFragment = fragment;
        return fragment;
    }

    public static MemberProfile setMemberProfile(MemberProfileActivity2 act, MemberProfile profile) {
        act.memberProfile = profile;
        return profile;
    }

    public static void refreshProfile(MemberProfileActivity2 act) {
        act.fetchMemberProfile();
    }

    public static void selectTabFor(MemberProfileActivity2 act, int tab) {
        act.selectTab(tab);
    }

    public static MemberProfile getMemberProfile(MemberProfileActivity2 act) {
        return act.memberProfile;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static int getCurrentTab(MemberProfileActivity2 act) {
        return act.currentTab;
    }

    public static boolean isIntentChanged(MemberProfileActivity2 act) {
        return act.intentChanged;
    }

    /**
     * Always returns false, which is the value just stored.
     */
    public static boolean resetIntentChanged(MemberProfileActivity2 act) {
        act.intentChanged = false;
        return false;
    }

    public static GeneralDataFragment getGeneralFragment(MemberProfileActivity2 act) {
        return act.generalFragment;
    }

    public static ExamDataFragment getExamFragment(MemberProfileActivity2 act) {
        return act.examFragment;
    }

    public static RoundedImageViewApp getAvatarView(MemberProfileActivity2 act) {
        return act.avatarView;
    }

    public static String[] getTabTitles(MemberProfileActivity2 act) {
        return act.tabTitles;
    }

    public static MemberProfileFragment getProfileFragment(MemberProfileActivity2 act) {
        return act.profileFragment;
    }
    /**
     * Header views are bound and wired here. The tab views and the pager stay unset until
     * initViewPager runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup activity layout
        setContentView(R.layout.act_member_profile_2);

        HealthyApplication.getInstance().isNavigationAllowed = false;
        handler = new Handler(this);
        listeners = new ArrayList<ToggleActionListener>();

        tabContainer = findViewById(R.id.tabContainer);

        chatIcon = findViewById(R.id.iconChatMenu);
        chatButton = findViewById(R.id.buttonChat);
        moreButton = findViewById(R.id.buttonMore);
        moreIcon = findViewById(R.id.icon_more);
        headerIcon = findViewById(R.id.iconAvatar);

        backButton = findViewById(R.id.headerButtonBackDefault);
        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.txtHeaderName);
        subtitleView = findViewById(R.id.txtHeaderSub);

        subtitleView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);

        chatIcon.setImageResource(R.drawable.ic_chat_white);
        chatButton.setOnClickListener(this.fragmentHelper);

        moreIcon.setImageResource(R.drawable.ic_more_vert);
        moreButton.setOnClickListener(this.fragmentHelper);
        backButton.setOnClickListener(this.fragmentHelper);

        // Must run before the first load: fetchMemberProfile in onResume uses senderId, and
        // selectTab uses currentTab, both chosen here.
        readIntentExtras();

        // Register the callback handler for the profile manager
        ProfileManager.getInstance().handler = handler;

        // Observer change from FreeppReceiver
        FreePPReceiver.registerObserver(this);

        // check token freepp
        FreePPManager.getInstance(this);
        FreePPManager.checkSessionIfNeeded(this, TAG);
    }

    /**
     * A reused instance picks up the new intent's sender id, mode and starting tab. setIntent
     * comes first because readIntentExtras reads getIntent(). The pager is not rebuilt here; the
     * onResume that follows loads the new data.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentChanged = true;
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();

        showLoading("");

        boolean needsFetch = true;

        MemberProfileCallback2 needTokenCallback = new MemberProfileCallback2(this);

        // Without a doctor profile, the doctor is fetched first, with FreeppCheckCallback wrapping
        // MemberProfileCallback2, and this method does not load the member itself. With a cached
        // doctor, the member is loaded straight away.
        if (ProfileManager.getInstance().profile == null) {
            ApiService.getProfileDoctor(this,
                    TokenStore.getToken(this),
                    new FreeppCheckCallback(this, needTokenCallback), !isLoadingShowing());
        } else {
            needsFetch = false;
        }

        if (!needsFetch) {
            // data exists - update ourselves
            fetchMemberProfile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Writes the current profile into the local user row for this member. The unread counter
        // is saved before updateFrom and put back after it, so copying profile fields never
        // changes the stored unread count.
        if (this.memberProfile != null) {
            UserRec userRec = UserDao.findByFreeppId(getApplicationContext(),
                    this.memberProfile.freeppId,
                    HealthyApplication.getInstance().getMyFreePpId());
            if (userRec != null) {
                int unreadCount = userRec.unreadCount;
                userRec.updateFrom(this.memberProfile);
                userRec.unreadCount = unreadCount;
                UserDao.updateUser(getApplicationContext(), userRec, false);
            }
        }
    }

    @Override
    public void onStop() {
        this.showLoading(null);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped so that a failure there cannot stop the handler cleanup and
        // super.onDestroy below.
        try {
            FreePPReceiver.unregisterObserver(this);
        } catch (Exception exception) {
        }
        // Clears ProfileManager's handler only if it is still this one. A later instance's
        // onCreate may have replaced it, and clearing that would cut the newer screen off from its
        // messages.
        if (ProfileManager.getInstance().handler == handler) {
            ProfileManager.getInstance().handler = null;
        }

        super.onDestroy();
    }

    /**
     * Called from onCreate and onNewIntent. Example: mode 5 with sender "42" selects page 1 and
     * removes notification 42, so senderId must then parse as an int. Any other mode, including a
     * missing one (-1), selects page 0.
     */
    private void readIntentExtras() {
        senderId = getIntent().getStringExtra("extra_senderid");
        profileMode = getIntent().getIntExtra("key.intent.profile", -1);
        if (5 == profileMode) {
            currentTab = 1;

            if (!TextUtils.isEmpty(senderId)) {
                // Dismiss any notification to this friend
                int userId = Integer.valueOf(senderId);
                HealthyNotificationManager.getInstance().removeNotification(userId);
            }
        } else {
            currentTab = 0;
        }
    }

    /**
     * Takes the member from the application-wide currentMemberProfile, then reloads it;
     * ProfileRefreshCallback is handed the refresh.
     */
    private void fetchMemberProfile() {
        // bring results again
        this.memberProfile = HealthyApplication.getInstance().currentMemberProfile;

        loadProfile(senderId, new ProfileRefreshCallback(this));
    }

    /**
     * There are three cases. A non-empty freepId loads by FreePP id. Otherwise, with a profile at
     * hand, the first call (needsSetup still true) refreshes at once from the cached object, and
     * later calls reload by memberProfile.id. With neither an id nor a profile, no request is
     * made, and the loading indicator shown above stays up.
     */
    private void loadProfile(String freepId, RefreshCallback callback) {
        showLoading("");

        ProfileLoadCallback profileLoadCallback =
                new ProfileLoadCallback(this, callback);
        if (!TextUtils.isEmpty(freepId)) {
            // only if args has freepp id
            // BRING MEMBER DATA BY PP ID refreshing
            ApiService.getProfileMemberWithFreePPIdDefault(this,
                    TokenStore.getToken(this.getApplicationContext()),
                    freepId,
                    profileLoadCallback);
        } else if (this.memberProfile != null) {
            if (needsSetup) {
                callback.onRefresh();
            } else {
                ApiService.getProfileMember(this, TokenStore.getToken(getApplicationContext()),
                        this.memberProfile.id, profileLoadCallback, !isLoadingShowing());
            }
        }
    }

    /**
     * Replaces the avatar with a default drawable only when the profile has no avatar URL, so a
     * loaded picture is kept. isGenderFalse picks the woman image, otherwise the man image is
     * used. Does nothing before a profile exists.
     */
    public final void setGender(String gender) {
        if (this.memberProfile != null) {
            this.memberProfile.gender = gender;

            // gender
            if (TextUtils.isEmpty(this.memberProfile.avatar)) {
                avatarView.setImageResource(this.memberProfile.isGenderFalse() ?
                        R.drawable.default_woman : R.drawable.default_man);
            }
        }
    }

    /**
     * Shows only the given text; refreshHeader passes the first name.
     */
    public final void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Header buttons and the three tabs report clicks here. Tab ids map to pages as follows:
     * tabFriendList 0, tabCategory 1, tabStrangerList 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerButtonBackDefault:
                onBackPressed();

                return;

            case R.id.tabCategory:
                selectTab(1);
                viewPager.setCurrentItem(1);

                return;

            case R.id.tabFriendList:
                selectTab(0);
                viewPager.setCurrentItem(0);

                return;

            case R.id.tabStrangerList:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.buttonChat:
                // A member flagged stopMessage cannot be chatted with, so the click does nothing.
                // Before the member is loaded the click also does nothing.
                if (memberProfile == null || memberProfile.stopMessage) {
                    return;
                }
                // start a new chat activity
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("extra_object_member_profile", memberProfile);

                startActivity(intent);
                // The profile screen closes once the chat is started, so leaving the chat does not
                // come back here.
                finish();

                return;

            case R.id.buttonMore: {
                // Before the member is loaded there is no one to unlink.
                if (memberProfile == null) {
                    return;
                }
                // more handling
                final ActionDialog dlg = new ActionDialog(this, 0);
                dlg.setTitle(" ");
                dlg.applyFonts();
                dlg.setBodyText(getString(R.string.unlink_user_message));
                dlg.setButtonTexts(0,
                        getString(R.string.unlink),
                        getString(R.string.cancel));

                // Unlink goes through DismissSaveClickListener and cancel through
                // DismissClickListener. With setCancelable(false), the dialog closes only through
                // these two buttons.
                dlg.positiveButton.setOnClickListener(new DismissSaveClickListener(this, dlg));
                dlg.negativeButton.setOnClickListener(new DismissClickListener(this, dlg));

                dlg.setCancelable(false);
                // show
                dlg.show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Requires initViewPager to have run, because the three tab views and viewPager are assigned
     * there. It styles the chosen tab as selected and the others as normal. updateTabStyles may
     * then grey tabs two and three, which is why it runs after the per-index styling. An index
     * outside 0–2 leaves the styles unchanged but still becomes currentTab.
     */
    private void selectTab(int index) {
        AppUtility.hideKeyboard(this);
        currentTab = index;

        // Setup the tab style
        tabFirst.setGravity(Gravity.CENTER);
        tabSecond.setGravity(Gravity.CENTER);
        tabThird.setGravity(Gravity.CENTER);
        // The same bottom padding is read once and applied to all three tabs in every case.
        int tabPadding = (int) getResources().getDimension(R.dimen.tab_title_padding_bottom_element);
        if (index == 0) {
            if (profileFragment != null) {
                profileFragment.bindMember();
            }
            // Profile tab
            tabFirst.setTextColor(getResources().getColor(R.color.mint_green));
            tabSecond.setTextColor(getResources().getColor(R.color.greyish_brown));
            tabThird.setTextColor(getResources().getColor(R.color.greyish_brown));
            tabFirst.setBackgroundResource(R.drawable.bg_tab_left_selected);
            tabSecond.setBackgroundResource(R.drawable.bg_tab_center);
            tabThird.setBackgroundResource(R.drawable.bg_tab_center);
            tabFirst.setPadding(0, 0, 0, tabPadding);
            tabSecond.setPadding(0, 0, 0, tabPadding);
            tabThird.setPadding(0, 0, 0, tabPadding);
            tabFirst.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_friends_normal, 0, 0);
            tabSecond.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stngrs_selected, 0, 0);
            tabThird.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_selected, 0, 0);
        } else if (index == 1) {
            // Category Exam Tab
            tabFirst.setTextColor(getResources().getColor(R.color.greyish_brown));
            tabSecond.setTextColor(getResources().getColor(R.color.mint_green));
            tabThird.setTextColor(getResources().getColor(R.color.greyish_brown));

            tabFirst.setBackgroundResource(R.drawable.bg_tab_center);
            tabSecond.setBackgroundResource(R.drawable.bg_tab_left_selected);
            tabThird.setBackgroundResource(R.drawable.bg_tab_center);
            tabFirst.setPadding(0, 0, 0, tabPadding);
            tabSecond.setPadding(0, 0, 0, tabPadding);
            tabThird.setPadding(0, 0, 0, tabPadding);

            tabFirst.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cat_selected, 0, 0);
            tabSecond.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_exams_normal, 0, 0);
            tabThird.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_selected, 0, 0);
        } else if (index == 2) {
            // Chatting data
            tabFirst.setTextColor(getResources().getColor(R.color.greyish_brown));
            tabSecond.setTextColor(getResources().getColor(R.color.greyish_brown));
            tabThird.setTextColor(getResources().getColor(R.color.mint_green));

            tabFirst.setBackgroundResource(R.drawable.bg_tab_center);
            tabSecond.setBackgroundResource(R.drawable.bg_tab_center);
            tabThird.setBackgroundResource(R.drawable.bg_tab_left_selected);
            tabFirst.setPadding(0, 0, 0, tabPadding);
            tabSecond.setPadding(0, 0, 0, tabPadding);
            tabThird.setPadding(0, 0, 0, tabPadding);

            tabFirst.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cat_selected, 0, 0);
            tabSecond.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stngrs_selected, 0, 0);
            tabThird.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_normal, 0, 0);
        }

        // The tab bar first becomes visible on the first selection.
        if (tabContainer.getVisibility() != View.VISIBLE)
            tabContainer.setVisibility(View.VISIBLE);

        // general update of tabs UI
        updateTabStyles();

        // change view pager item
        if (currentTab != viewPager.getCurrentItem()) {
            // The pager moves only when it shows a different page, so reselecting the current tab
            // causes no page change.
            viewPager.setCurrentItem(currentTab);
        }
    }

    /**
     * Acts only for a loaded member whose authorize is false: the exam and chat tabs get disabled
     * icons and warm grey text, overriding what selectTab just set. For an authorized member, or
     * with no profile, the styling is left alone.
     */
    private void updateTabStyles() {
        // grey the last 2 tabs if profile presented as STRANGER
        if (this.memberProfile != null && !this.memberProfile.authorize) {
            tabSecond.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_exams_desable, 0, 0);

            tabThird.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_chat_desable, 0, 0);

            tabSecond.setTextColor(getResources().getColor(R.color.warm_grey_two));

            tabThird.setTextColor(getResources().getColor(R.color.warm_grey_two));
        }
    }

    /**
     * Checks run in order. As task root there is no screen to return to, so control passes to
     * AppUtility.restartToAppropriateScreen. In profile mode 3, the current profile (possibly
     * null) is returned with RESULT_OK. Otherwise an unbound member also goes to
     * restartToAppropriateScreen instead of finishing.
     */
    @Override
    public void onBackPressed() {
        // launched as task root - restart to the appropriate screen
        if (isTaskRoot()) {
            AppUtility.restartToAppropriateScreen(this);

            return;
        }

        // return the profile to the caller
        if (this.profileMode == 3) {
            Intent i = new Intent();
            i.putExtra("key.intent.profile", memberProfile);
            setResult(RESULT_OK, i);
        } else {
            if (this.memberProfile != null && this.memberProfile.unbindFlag) {
                AppUtility.restartToAppropriateScreen(this);

                return;
            }
        }
        finish();
    }

    @Override
    public final Activity getFragmentHostActivity() {
        return this;
    }

    /**
     * Handles messages sent to the Handler that onCreate gives to ProfileManager. 1009 sends an
     * authorize message to the member over FreePP and marks the request; 1010 shows an error
     * toast. Returning false lets a plain Handler's own handleMessage run as well, and that method
     * does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1009:
                // Send the authorize message
                String type = MimeType.APPLICATION_JSON.toString();
                JSONObject data = new JSONObject();
                // If building the JSON fails, the labeled break skips only the send. The
                // listeners, requestAuthorize, the contacted list and the tab styles are still
                // updated below.
                sendAuthorize:
                {
                    try {
                        DoctorProfile doctor = ProfileManager.getInstance().profile;
                        String name = doctor != null ? doctor.firstName : "";
                        String lastName = doctor != null ? doctor.lastName : "";
                        // Both "name" and "first_name" carry the doctor's first name. With no
                        // doctor profile, every name field is empty and "id" falls back to this
                        // user's own FreePP id text.
                        data.putOpt("name", doctor != null ? doctor.firstName : ""); //first_name
                        data.putOpt("first_name", name);
                        data.putOpt("last_name", lastName);
                        data.putOpt("msg", "1");
                        data.putOpt("type", "text/authorize");
                        data.putOpt("id", doctor != null ? doctor.id : HealthyApplication.getInstance().getMyFreePpIdText());
                        data.putOpt("sender", 0);
                    } catch (Exception e) {
                        break sendAuthorize;
                    }
                    String msgIdAuthor = FreeppSDK.getInstance().sendMessage(memberProfile.freeppId, type,
                            data.toString(), null, null);
                    // The message id returned by the SDK is only logged.
                    DebugLog.logDebug(TAG, "sendAuthorizeMsg ------ [msgId]" + msgIdAuthor);
                }
                if (listeners != null) {
                    for (ToggleActionListener listener : listeners) {
                        listener.onAction();
                    }
                }
                HealthyApplication application = HealthyApplication.getInstance();
                Context context = getApplicationContext();
                // requestAuthorize marks the request as pending; update() clears it when this
                // member's authorize reply arrives.
                if (memberProfile != null) {
                    memberProfile.requestAuthorize = true;
                    application.insertOrUpdateMemberInContactedList(context, memberProfile);
                }
                // Re-applies the current page's tab styles with the new state.
                selectTab(currentTab);
                break;
            case 1010:
                // Request failed
                Toast.makeText(this, getString(R.string.mgs_send_request_error), Toast.LENGTH_SHORT).show();
                break;
        }

        return false;
    }

    /**
     * Receives intents from FreePPReceiver, which was registered in onCreate, and acts only on
     * received-message actions. A message counts only when its sender is in the local user table
     * and is the member shown, compared by FreePP id ignoring case. A stop message copies the
     * stored stopMessage to the profile and hides or shows the chat icon. An authorize message
     * passes the stored authorized state to the listeners and the profile, clears requestAuthorize
     * and restyles the tabs.
     */
    @Override
    public void update(Observable o, Object arg) {

        DebugLog.logDebug(TAG, "authorize ");

        if (!(arg instanceof Intent)) {
            DebugLog.logDebug(TAG, "update0");
            return;
        }

        Intent intent = (Intent) arg;
        String action = intent.getAction();

        if ("com.gardatix.dho.doc.service.ready".equals(action)) {
            return;
        } else {
            if ("com.gardatix.dho.doc.action.received.msg".equals(action)) {
                DebugLog.logDebug(TAG, "authorize ACTION_RECEIVED_MSG");
                // This local senderId shadows the field, and the field set from the intent is left
                // unchanged.
                String senderId = intent.getStringExtra("extra_senderid");
                String type = intent.getStringExtra("extra_message_application_json_type");
                // Types are matched ignoring case. Any other type still triggers the user lookup
                // but then changes nothing.
                boolean isAuthorizeMessage = "text/authorize".equalsIgnoreCase(type);
                boolean isStopMessage = "text/stop_message".equalsIgnoreCase(type);
                UserRec userRec = UserDao.findByFreeppId(this, senderId, HealthyApplication.getInstance().getMyFreePpId());
                if (userRec == null) {
                    return;
                }
                if (memberProfile == null || TextUtils.isEmpty(memberProfile.freeppId)) {
                    return;
                }
                // Check sender id is current user
                if (memberProfile.freeppId.equalsIgnoreCase(userRec.ppid)) {
                    if (isStopMessage) {
                        memberProfile.stopMessage = userRec.stopMessage;
                        chatIcon.setVisibility(memberProfile.stopMessage ? View.GONE : View.VISIBLE);
                    } else if (isAuthorizeMessage) {
                        if (listeners != null) {
                            for (ToggleActionListener listener : listeners) {
                                listener.onToggle(userRec.authorized);
                            }
                        }
                        memberProfile.authorize = userRec.authorized;
                        memberProfile.requestAuthorize = false;
                        selectTab(currentTab);
                    }
                }
            }
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public final void addListener(final ToggleActionListener toggleActionListener) {
        listeners.add(toggleActionListener);
    }

    /**
     * Shows the success toast and has the application sync the unbound member by FreePP id. It
     * then leaves through onBackPressed, whose mode 3 and unbindFlag checks decide the next
     * screen.
     */
    public static void unbindMember(MemberProfileActivity2 act) {
        ToastUtils.showToast(act, act.getString(R.string.unbind_user_success));

        HealthyApplication.getInstance().syncUnboundUser(act.memberProfile.freeppId);

        act.onBackPressed();
    }

    /**
     * The body runs once, guarded by needsSetup. It needs a non-null memberProfile because it
     * reads unbindFlag. It hides the more button for an already unbound member, binds the three
     * tabs and their titles, and attaches ProfilePagerAdapter with ProfilePageListener2.
     */
    public static void initViewPager(MemberProfileActivity2 act) {
        if (act.needsSetup) {
            act.needsSetup = false;
            if (act.memberProfile.unbindFlag) {
                act.moreIcon.setVisibility(View.GONE);
            } else {
                act.moreIcon.setVisibility(View.VISIBLE);
            }
            //init for pager and tabs
            act.tabTitles = new String[]{act.getResources().getString(R.string.profile),
                    act.getResources().getString(R.string.category_exam),
                    act.getResources().getString(R.string.chat)};
            // Initialize the tab UI
            act.tabFirst = act.findViewById(R.id.tabFriendList);
            act.tabSecond = act.findViewById(R.id.tabCategory);
            act.tabThird = act.findViewById(R.id.tabStrangerList);
            //setup pager
            act.viewPager = act.findViewById(R.id.viewPager);
            //set the click listener
            act.tabFirst.setOnClickListener(act.fragmentHelper);
            act.tabSecond.setOnClickListener(act.fragmentHelper);
            act.tabThird.setOnClickListener(act.fragmentHelper);
            act.tabFirst.setVisibility(View.VISIBLE);
            act.tabSecond.setVisibility(View.VISIBLE);
            act.tabThird.setVisibility(View.VISIBLE);

            act.tabFirst.setText(act.tabTitles[0]);
            act.tabSecond.setText(act.tabTitles[1]);
            act.tabThird.setText(act.tabTitles[2]);

            //specify the profile adapter
            act.pagerAdapter = new ProfilePagerAdapter(act, act.getSupportFragmentManager());
            act.viewPager.setAdapter(act.pagerAdapter);
            // A limit of 3 keeps up to three pages on each side alive. With only three pages, all
            // of them stay created while switching.
            act.viewPager.setOffscreenPageLimit(3);
            // Starts on the page chosen by readIntentExtras, for example page 1 for mode 5.
            act.viewPager.setCurrentItem(act.currentTab);
            act.viewPager.setPagingEnabled(true);
            act.viewPager.setOnPageChangeListener(new ProfilePageListener2(act));
        }
    }

    /**
     * Does nothing until a profile is loaded. It hides the chat icon for a stopMessage member,
     * shows the first name, and loads the avatar into avatarView with an ImageLoadListener for the
     * result.
     */
    public static void refreshHeader(MemberProfileActivity2 act) {
        // refresh header
        if (act.memberProfile != null) {
            DebugLog.logDebug(TAG, "GENDER: " + act.memberProfile.gender);

            if (act.memberProfile.stopMessage) {
                act.chatIcon.setVisibility(View.GONE);
            } else {
                act.chatIcon.setVisibility(View.VISIBLE);
            }
            act.setName(act.memberProfile.firstName);

            ImageLoader2.loadImage(act, act.memberProfile.avatar, act.avatarView,
                    2002, new ImageLoadListener(act));
        }
    }

    /**
     * Without a member, showLoading is called with null and nothing is requested. Otherwise the
     * "area_group" and "exam_type_unit" preferences are emptied, then getExamArea is called for
     * this member, and AreaGroupCallback handles the reply.
     */
    public static void reloadAreaData(MemberProfileActivity2 act) {
        // load up the Area/Group data
        if (act.memberProfile == null) {
            act.showLoading(null);

            return;
        }
        act.showLoading("");

        PrefHelper.putStringPref(act, "area_group", "");
        PrefHelper.putStringPref(act, "exam_type_unit", "");

        ApiService.getExamArea(act, act.memberProfile.id,
                new AreaGroupCallback(act), !act.isLoadingShowing());
    }

    // Sends the unbind message to the member
    public static void sendUnbindMessage(MemberProfileActivity2 act) {
        // Same payload shape as the authorize message in handleMessage, but with msg "2" and type
        // text/bind_unbind_user. A JSON failure returns before anything is sent.
        String type = MimeType.APPLICATION_JSON.toString();
        JSONObject data = new JSONObject();
        try {
            DoctorProfile doctor = ProfileManager.getInstance().profile;
            String name = doctor != null ? doctor.firstName : "";
            String lastName = doctor != null ? doctor.lastName : "";
            data.putOpt("name", doctor != null ? doctor.firstName : ""); //first_name
            data.putOpt("first_name", name);
            data.putOpt("last_name", lastName);
            data.putOpt("msg", "2");
            data.putOpt("type", "text/bind_unbind_user");
            data.putOpt("id", doctor != null ? doctor.id : HealthyApplication.getInstance().getMyFreePpIdText());
        } catch (Exception e) {
            return;
        }
        String msgIdUnBind = FreeppSDK.getInstance().sendMessage(act.memberProfile.freeppId, type, data.toString(), null, null);
        DebugLog.logDebug(TAG, "sendUnbindMsg ------ [msgId]" + msgIdUnBind);
    }

    /**
     * Shows loading, then calls the unbind API for memberProfile.id, which must be set.
     * MemberProfileCallback3 receives the outcome.
     */
    public static void removeMember(MemberProfileActivity2 act) {
        act.showLoading("");
        ApiService.unBind(act, act.memberProfile.id, new MemberProfileCallback3(act));
    }
}

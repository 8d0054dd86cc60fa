/*
 * Shows the signed-in doctor's header (name, avatar, status) above a list of recently contacted
 * members, filtered by a time period. onResume either fetches the profile, with
 * FragmentAuthCallback continuing from there, or binds the header and calls loadByPeriod.
 * loadByPeriod reads recent chats from the local UserDao within a time window, then syncMembers
 * sends their joined ids to ApiService and hands the reply to MemberListLoadCallback. Helper
 * classes receive the fragment and use the static accessors to read and change its private state.
 * The period choice is saved in preferences under the account key, so it survives restarts.
 */
package com.gardatix.dho.doc.frangment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BroadCastMessageActivity;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.AvatarLoadListener2;
import unnamed.BackgroundTasks;
import unnamed.CollectionUtils;
import unnamed.ContactCallback;
import unnamed.DebugLog;
import unnamed.EditProfileCallback;
import unnamed.FragmentAuthCallback;
import unnamed.HideDelayPoster;
import unnamed.ImageConstants;
import unnamed.ImageLoader2;
import unnamed.ChoiceListener;
import unnamed.ListLoadCallback;
import unnamed.LoadMoreListener;
import unnamed.MemberClickListener;
import unnamed.MemberListAdapter;
import unnamed.MemberListLoadCallback;
import unnamed.MemberListScrollListener;
import unnamed.MemberProfile;
import unnamed.ParserUtility;
import unnamed.MemberListCallback;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.RefreshRunnable2;
import unnamed.SettingObject;
import unnamed.ShareChoiceDialog;
import unnamed.StatusChangeCallback;
import unnamed.TokenStore;
import unnamed.FreePPManager;
import unnamed.UserDao;

public class ConsultationMemberFragment extends CFragment implements Handler.Callback, ContactCallback, ChoiceListener {

    public static final String TAG = ConsultationMemberFragment.class.getCanonicalName();

    /**
     * Set by newInstance, then replaced by the host activity in onActivityCreated.
     */
    public MainActivity activity;

    /**
     * Period filter: values 1 to 3 narrow the start of the time window in loadByPeriod, and any
     * other value, including the default 4, loads from time 0.
     */
    private int viewMode;
    private ListView listView;
    private ProgressBar progressBar;
    private RelativeLayout headerLayout;
    private RoundedImageViewApp avatarImage;
    private TextView nameText;
    private TextView statusText;
    private ImageView statusIcon;
    private ImageView broadcastButton;
    private ImageView editProfileView;
    private ShareChoiceDialog popupDialog;
    private int role;
    private final int pageSize;
    private int userId;
    private List<MemberProfile> memberList;
    private MemberListAdapter adapter;

    private ProfileManager profileData;

    /**
     * Reset to 1 by loadByPeriod and advanced by nextPage.
     */
    private int pageIndex;
    /**
     * Loaded in onActivityCreated; until then updateStatusIcon returns without doing anything.
     */
    private List<SettingObject> statusLabels;
    private MemberProfile memberHolder = new MemberProfile();

    // region Constructor

    public ConsultationMemberFragment() {
        pageSize = 20;
        viewMode = 4;
        pageIndex = 1;
        role = 0;
        memberList = new ArrayList<MemberProfile>();
    }

    public static MainActivity getMainActivity(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.activity;
    }
    public static void syncMembersOf(ConsultationMemberFragment ConsultationMemberFragment, List<MemberProfile> loadList, ListLoadCallback listLoadCallback) {
        ConsultationMemberFragment.syncMembers(loadList, listLoadCallback);
    }
    public static void setHeaderVisibleOf(ConsultationMemberFragment ConsultationMemberFragment, boolean isVisible) {
        ConsultationMemberFragment.setHeaderVisible(isVisible);
    }
    public static void bindHeaderOf(ConsultationMemberFragment ConsultationMemberFragment) {
        ConsultationMemberFragment.bindHeader();
    }
    public static int getViewMode(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.viewMode;
    }
    public static ProfileManager getProfileData(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.profileData;
    }
    public static void updateStatusIconOf(ConsultationMemberFragment ConsultationMemberFragment) {
        ConsultationMemberFragment.updateStatusIcon();
    }
    public static ListView getListView(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.listView;
    }
    public static ProgressBar getProgressBar(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.progressBar;
    }
    public static List<MemberProfile> getMemberList(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.memberList;
    }
    public static int getUserId(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.userId;
    }
    public static MemberListAdapter getAdapter(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.adapter;
    }
    public static RoundedImageViewApp getAvatarImage(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.avatarImage;
    }
    public static void updateUnreadCountOf(ConsultationMemberFragment ConsultationMemberFragment) {
        ConsultationMemberFragment.updateUnreadCount();
    }
    public static MemberProfile getMemberHolder(ConsultationMemberFragment ConsultationMemberFragment) {
        return ConsultationMemberFragment.memberHolder;
    }

    /**
     * Posts RefreshRunnable2 200 ms later on the list's queue. It also queues HideDelayPoster on
     * the UI thread, but only when the progress bar is not GONE.
     */
    public static void scheduleRefresh(ConsultationMemberFragment ConsultationMemberFragment) {
        ConsultationMemberFragment.listView.postDelayed(new RefreshRunnable2(ConsultationMemberFragment), 200);
        if (ConsultationMemberFragment.progressBar.getVisibility() != View.GONE) ConsultationMemberFragment.activity.runOnUiThread(new HideDelayPoster(ConsultationMemberFragment));
    }
    /**
     * Pre-increment returns the new value: from pageIndex 1 it returns 2.
     */
    public static int nextPage(ConsultationMemberFragment ConsultationMemberFragment) {
        return ++ConsultationMemberFragment.pageIndex;
    }

    // endregion

    public static ConsultationMemberFragment newInstance(MainActivity context, final String secondIntegerValue) {
        ConsultationMemberFragment fragment = new ConsultationMemberFragment();
        fragment.activity = context;
        Bundle args = new Bundle();
        args.putString(ConsultationMemberFragment.TAG, secondIntegerValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logDebug(TAG, "onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        DebugLog.logDebug(TAG, "onCreateView");
        // Passing container with false applies the parent's layout parameters without attaching
        // the view, as the fragment manager does the attaching.
        View rootView = inflater.inflate(R.layout.fragment_activated, container, false);
        listView = rootView.findViewById(R.id.member_list);
        progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        View headerView = inflater.inflate(R.layout.header_my_account, null);
        editProfileView = (ImageView) headerView.findViewById(R.id.edit_profile);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
        avatarImage = (RoundedImageViewApp) headerView.findViewById(R.id.avatar);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameText = (TextView) headerView.findViewById(R.id.name);
        statusIcon = (ImageView) headerView.findViewById(R.id.status_accounte);
        statusText = (TextView) headerView.findViewById(R.id.status_account_text);
        // Uses the clickListener created in CFragment.onCreate, which runs before onCreateView.
        headerView.findViewById(R.id.consultation_status_layout).setOnClickListener(this.clickListener);

        broadcastButton = (ImageView) headerView.findViewById(R.id.img_broadcast);
        broadcastButton.setOnClickListener(clickListener);
        // Hidden until bindHeader shows it for profiles whose userType is not 0.
        broadcastButton.setVisibility(View.GONE);

        // The header is added here, before onActivityCreated sets the adapter. Older ListView
        // versions require that order.
        listView.addHeaderView(headerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        DebugLog.logDebug(TAG, "onActivityCreated");
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The preference key is the stored FreePP account string, so each account keeps its own
        // period; 4 is used when none is saved.
        viewMode = PrefHelper.getIntPref(activity, PrefHelper.getStringPref(activity, PrefHelper.freePpAccountKey, ""), 4);
        profileData = ProfileManager.getInstance();
        userId = HealthyApplication.getInstance().getMyFreePpId();

        editProfileView.setOnClickListener(clickListener);

        // The adapter is given this same list instance, so it starts empty.
        memberList.clear();
        adapter = new MemberListAdapter(activity, role, memberList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new MemberListScrollListener(this));

        statusLabels = AppUtility.loadItems(activity, 11);

        adapter.listener = new MemberClickListener(this);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.logDebug(TAG, "------ onResume");

        if (profileData == null) {
            profileData = ProfileManager.getInstance();
        }
        // Without a loaded profile, the header cannot be bound, so the profile is requested first
        // and the list load waits on FragmentAuthCallback.
        if (profileData.profile == null) {
            DebugLog.logDebug(TAG, "------ onResume, getProfile");
            ApiService.getProfileDoctor(activity, TokenStore.getToken(activity), new FragmentAuthCallback(this), true);
        } else {
            bindHeader();
            loadByPeriod(viewMode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((HealthyApplication) activity.getApplicationContext()).contactListener = null;
    }

    @Override
    public final void onViewClick(final View v) {
        switch (v.getId()) {
            case R.id.edit_profile:
                DebugLog.logDebug(TAG, "----- CLick editProfileOwner");
                ApiService.getProfileDoctor(activity, TokenStore.getToken(activity), new EditProfileCallback(this), true);
                break;
            case R.id.consultation_status_layout:
                // Created once and reused; this fragment becomes its listener, so a selection
                // arrives in onChoiceSelected.
                if (popupDialog == null) {
                    popupDialog = new ShareChoiceDialog(activity);
                    popupDialog.listener = this;
                }
                if (popupDialog != null && !popupDialog.isShowing()) {
                    popupDialog.show();
                }
                break;
            case R.id.img_broadcast:
                Intent intent = new Intent(activity, BroadCastMessageActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public final void onChoiceSelected(final int type) {
        // The new status goes to the server, and StatusChangeCallback gets the chosen type to
        // apply once the reply arrives.
        ApiService.changeStatus(activity, TokenStore.getToken(activity), type, new StatusChangeCallback(this, type));
    }

    private void updateStatusIcon() {
        if (statusLabels == null) {
            return;
        }
        // The status is saved under "doctor_status" and its label is set on statusText, which is
        // then hidden. Only the icon stays visible.
        final int type = profileData.profile.status;
        PrefHelper.putIntPref(activity, "doctor_status", type);
        statusText.setText(HealthyApplication.getInstance().findLabelByType(statusLabels, type));
        statusText.setVisibility(View.GONE);

        // 0, 1 and 2 select an icon. Any other value leaves the previous icon unchanged.
        switch (type) {
            case 0:
                statusIcon.setImageResource(R.drawable.active_black);
                break;
            case 1:
                statusIcon.setImageResource(R.drawable.busy_black);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.offline_black);
                break;
        }
    }

    private void bindHeader() {
        // The role comes from the profile and is pushed into the adapter's mode so that rows
        // render for this user type.
        this.role = this.profileData.profile.userType;
        this.adapter.mode = this.role;

        this.broadcastButton.setVisibility(this.profileData.profile.userType == 0 ? View.GONE : View.VISIBLE);

        this.nameText.setText(this.profileData.profile.firstName);
        bindAvatar();
        updateStatusIcon();
    }

    /**
     * Uses the cached bitmap first, then loads by profile id if one exists, and otherwise falls
     * back to the default avatar.
     */
    private void bindAvatar() {
        if (this.profileData.avatarBitmap != null) {
            this.avatarImage.setImageBitmap(this.profileData.avatarBitmap);
            return;
        }
        if (this.profileData.profile != null && !TextUtils.isEmpty(this.profileData.profile.id)) {
            ImageLoader2.loadImage(this.activity, this.profileData.profile.id, this.avatarImage, 2002, new AvatarLoadListener2(this));
            return;
        }
        this.avatarImage.setImageResource(R.drawable.avatar_default);
    }

    @Override
    public final void onContact(final MemberProfile contact) {
        DebugLog.logDebug(TAG, "onFinishedUpdateMemberList");
        DebugLog.logDebug(TAG, "notifyDataChange");
        // Runs only when the contact changed memberList. The header is shown only while that list
        // is empty. The adapter's own members list is updated separately, and the adapter is
        // redrawn only if that update changed something.
        if (HealthyApplication.updateMemberInList(contact, this.memberList, TAG)) {
            setHeaderVisible(CollectionUtils.isNullOrEmpty(this.memberList));
            MemberListAdapter adapter = this.adapter;
            if (HealthyApplication.updateMemberInList(contact, adapter.members, "MemberUsingLvAdapter")) {
                adapter.notifyDataSetChanged();
            }
            updateUnreadCount();
        }
    }

    private void updateUnreadCount() {
        try {
            if (this.activity != null) {
                // A negative count is clamped to 0 before the int cast. Any exception is printed
                // and ignored, leaving the badge unchanged.
                long total = UserDao.countUnreadChats(this.activity, this.userId);
                if (total < 0) {
                    total = 0;
                }
                this.activity.setUnreadCount((int) total);
                DebugLog.logInfo(TAG, "updateTotalUnreadMsgCount totalUnreadMsgCount: " + total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void loadByPeriod(final int period) {
        // The dialog is shown only while the pager is on the home mode.
        boolean activationDialog = this.activity.viewPager.currentMode == MainActivity.MODE_HOME;
        if (activationDialog) {
            this.activity.showActivationDialog("");
        }
        this.pageIndex = 1;
        this.viewMode = period;
        final long now;

        // Saves the period under the same account-specific key that onActivityCreated reads.
        PrefHelper.putIntPref(this.activity, PrefHelper.getStringPref(this.activity, PrefHelper.freePpAccountKey, ""), this.viewMode);

        FreePPManager.getInstance(this.activity);
        long startTime = 0L;
        final long serverTime = FreePPManager.getServerTime();
        // The window ends one day after server time. For example, a server time T gives an end of
        // T + 86,400,000 ms, so chats stamped up to a day ahead are still included.
        now = serverTime + DateUtils.DAY_IN_MILLIS;
        // modes 1-3 limit the start of the range; any other mode loads everything
        switch (this.viewMode) {
            case 1:
            case 2:
            case 3:
                // Only modes 1 to 3 compute a start time. Other modes keep 0, the epoch, so the
                // full history is queried.
                startTime = ParserUtility.getTimeFilter(now, this.viewMode);
                break;
            default:
                break;
        }
        long startTime2 = startTime;
        List<MemberProfile> loadList = UserDao.queryRecentChats(this.activity.getApplicationContext(), this.userId, startTime2, now);
        // The callback keeps the locally queried list so the server reply can be matched against
        // it.
        ListLoadCallback listLoadCallback = new MemberListCallback(this, loadList);
        syncMembers(loadList, listLoadCallback);
    }

    private void setHeaderVisible(final boolean isVisible) {
        this.headerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void syncMembers(final List<MemberProfile> members, final ListLoadCallback callback) {
        // An empty id string means there is nothing to sync. The callback's onEmpty runs if a
        // callback was given, and no request is sent.
        String formattedMembers = HealthyApplication.getInstance().joinMemberIds(members);
        if (TextUtils.isEmpty(formattedMembers)) {
            if (callback != null) {
                callback.onEmpty();
            }
            return;
        }
        String token = TokenStore.getToken(this.activity.getApplicationContext());
        // MemberListLoadCallback gets both the outer callback and the local list, so it can merge
        // the server data and then pass control on.
        ApiService.getContactedListByIds(this.activity, token, formattedMembers, new MemberListLoadCallback(this, callback, members));
    }

    public static void loadMembersAsync(final ConsultationMemberFragment fragment) {
        // The work runs on the background pool at the default priority rather than on the UI
        // thread.
        BackgroundTasks.submitWithPriority(ImageConstants.PRIORITY_DEFAULT, new LoadMoreListener(fragment));
    }
}

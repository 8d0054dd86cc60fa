/*
 * Runs one chat screen between the signed-in user and one peer, either a member (CHAT_TYPE 2018)
 * or the csProfile contact (2019 or 2020), chosen in onResume from the intent's group-type extra.
 * onResume resolves the peer and calls initPeerData, which sets peerFreePPId, refreshes the header
 * through updateProfileView and starts loading messages. Incoming events arrive through update,
 * which only runs while the activity is registered with FreePPReceiver, from onResume until
 * onPause, and they are merged into messageList and pushed to messageAdapter. Outgoing text,
 * photos, voice clips and referrals are handed to SendMessageTask. Helper classes reach this
 * activity's private state only through the static accessors at the end, each taking the activity
 * as its first argument.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.frangment.GalleryFragment;
import com.gardatix.dho.doc.recyclerview.SpeedyLinearLayoutManager;
import com.gardatix.dho.doc.view.ResizeLayout;
import com.gardatix.dho.doc.view.RoundedImageViewApp;
import com.gardatix.dho.doc.view.TabGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import unnamed.ChatRecyclerItemAnimator;
import unnamed.PlayProgressRunner;
import unnamed.ChatScrollListener;
import unnamed.RecordTouchListener;
import unnamed.RecordFinishCallback;
import unnamed.SendRecordClickListener;
import unnamed.CancelRecordClickListener;
import unnamed.RecordStateListener;
import unnamed.AvatarLoadListener;
import unnamed.GalleryResultListener;
import unnamed.AddMessageScrollRunnable;
import unnamed.AddMessageHandlerScrollRunnable;
import unnamed.ChatLoginCallback;
import unnamed.ChatDataCallback;
import unnamed.ProfileOpenCallback;
import unnamed.ChatPopupClickListener;
import unnamed.ChatRefreshRunnable;
import unnamed.LoadMoreMessagesRunnable;
import unnamed.TimeRangeChangeListener;
import unnamed.ShowToastRunnable;
import unnamed.ResendMessageTask;
import unnamed.ChatClickListener;
import unnamed.ChatVisibilityListener;
import unnamed.ChatFocusChangeListener;
import unnamed.ChatActionClickListener;
import unnamed.ScrollToPositionTask;
import unnamed.BalanceFetchTask;
import unnamed.ChatRefreshListener;
import unnamed.ChatMessageThread;
import unnamed.SendMessageTask;
import unnamed.ChatHandler;
import unnamed.CallListAdapter;
import unnamed.ItemClickListener;
import unnamed.MessageDao;
import unnamed.UserDao;
import unnamed.MessageRec;
import unnamed.UserRec;
import unnamed.Keyed;
import unnamed.RecList;
import unnamed.FreePPManager;
import unnamed.SenderInfo;
import unnamed.ActionDialog;
import unnamed.ImageTextDialog;
import unnamed.PhotoDialog;
import unnamed.DateRangeDialog;
import unnamed.ProfileManager;
import unnamed.ApiService;
import unnamed.MemberContact;
import unnamed.CustomerServiceProfile;
import unnamed.DoctorProfile;
import unnamed.MemberProfile;
import unnamed.MessagePlayer;
import unnamed.RecordPopup;
import unnamed.TokenStore;
import unnamed.CollectionUtils;
import unnamed.ToastUtils;
import unnamed.FileHelper;
import unnamed.ImageLoader2;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.PrefHelper;
import unnamed.FontUtils;
import unnamed.AppUtility;
import android.support.v4.content.ContextCompat;
import unnamed.FloatParser;
import android.support.v4.view.ViewCompat;

/**
 * Serves as the TextWatcher for inputEdit, which gates the send button, and as the Observer that
 * FreePPReceiver notifies with Intents carrying message events.
 */
public class ChatActivity extends BaseFragmentActivity implements TextWatcher, Observer {
    private static final String TAG = "ChatActivity";

    private Context context;
    /**
     * isGalleryOpen is set from outside through setGalleryOpen and makes back and the keyboard
     * button close the gallery. isAudioPlaying tracks whether audioPlayer is running a clip for
     * currentAudioMessage. isCameraRequested carries a successful camera result from
     * onActivityResult to the next updateProfileView, which sends the photo and then clears the
     * flag.
     */
    private boolean isBusy, isGalleryOpen, isAudioPlaying, isRecording, isPaused,
            isOpeningCall, isCameraRequested;
    /**
     * Each permission request in onClick clears this flag, and onActivityResult sets it back to
     * true. queryMessages starts a query only while it is true; otherwise it just restores it, so
     * the first load after a permission request is skipped.
     */
    private boolean isPermissionPending = true;

    private MessagePlayer audioPlayer;
    private GalleryFragment galleryFragment;
    private ImageTextDialog recordDialog;
    private ActionDialog alertDialog;
    private RecordPopup audioRecorder;
    private FrameLayout galleryContainer;
    private String titleText, currentTitle;

    private DoctorProfile doctorProfile;
    private MemberProfile memberProfile;
    private CustomerServiceProfile csProfile;

    private ImageView cameraButton, galleryButton, liveCallButton, fileButton, stickerButton,
            referralButton, stickerTab, referralTab, attachButton, keyboardButton, sendButton,
            badgeView;
    private RoundedImageViewApp avatarView;
    private TextView titleView, nameView, infoView, recordButton, tabText1, tabText2;
    private EditText inputEdit;
    private RecyclerView recyclerView;
    private SpeedyLinearLayoutManager layoutManager;

    private RecList messageList;
    private CallListAdapter messageAdapter;
    /**
     * Insertion-ordered ids of picked gallery images. sendGalleryImage removes and sends the
     * oldest id on each call.
     */
    private Set<Long> selectedImageIds;
    private ItemClickListener listAdapter;

    private RelativeLayout messageBar, inputPanel;
    private ResizeLayout resizeLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout backLayout, headerLayout, profileBar, chargePanel;
    private TabGroup tabGroup;
    private View mainView, popupView;

    private ChatHandler uiHandler;
    /**
     * Created lazily by startMessageQuery and reused for every later query until onDestroy quits
     * it.
     */
    private ChatMessageThread queryThread;

    private final int initialTab = 0;
    private final int defaultTimeout = 10;
    private final int sessionType = 1;
    /**
     * Request codes passed to startActivityForResult. onActivityResult branches on them: 0 for the
     * camera capture and 1 for the referral picker.
     */
    private final int CAMERA_IMAGE_REQUEST = 0, REFERRAL_REQUEST = 1;

    /**
     * CHAT_TYPE selects the peer kind and is recomputed on each onResume. chatMode is 1001 or
     * 1002, switched by the two header tabs and shown by updateTabStyles. doctorStatus is read
     * once in onCreate from the doctor_status preference, with 1 as the default.
     */
    private int CHAT_TYPE = 2018, chatMode, doctorStatus;

    /**
     * Mirrors the last setInputEnabled call. While it is false, playAudioMessage ignores taps on
     * voice messages.
     */
    public boolean isActive = true;

    private String imagesChatDir, voicesChatDir, recordedDuration, recordFilePath;

    /**
     * This user's id from HealthyApplication, set in onCreate. Paired with peerFreePPId, it is the
     * key for looking up the stored UserRec of this conversation.
     */
    private int myId = -1;

    /**
     * The audio message that playAudioMessage last started or toggled. update replaces it with a
     * fresh copy that has the same rowId, so play state survives list refreshes.
     */
    private MessageRec currentAudioMessage;

    /** The peer's profile id */
    private String peerName = null;

    /** The peer free pp id */
    private String peerFreePPId = null;

    /** The handler */
    private Handler handler = new Handler();

    /**
     * Stored UserRec for this member pair. It is reloaded in initPeerData and when authorize or
     * stop-message events arrive, and its stopMessage and authorized flags are copied onto
     * memberProfile.
     */
    private UserRec chatSession = null;

    /** The progress runnable */
    private Runnable progressRunnable = new PlayProgressRunner(this);

    /**
     * Builds every view field and listener once through initializeViews. onResume reads these
     * views, so initializeViews has to run here. chatMode starts at 1001, the state that
     * updateTabStyles draws as the first tab selected.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);

        context = this;
        isPaused = false;

        imagesChatDir = FileHelper.getImagesChatDir();
        voicesChatDir = FileHelper.getVoicesChatDir();

        // Create audio helper
        audioPlayer = MessagePlayer.getInstance();

        chatMode = 1001;
        myId = HealthyApplication.getInstance().getMyFreePpId();
        doctorStatus = PrefHelper.getIntPref(context, "doctor_status", 1);
        DebugLog.logDebug(TAG, "MY FREEPPID: " + myId);

        initializeViews();

        HealthyApplication.getInstance();
        HealthyApplication.logSelectContent("id_chat_screen", "Enter Chat Screen");
    }

    /**
     * Replaces the stored intent so the onResume that follows reads the new action and extras, and
     * resets chatMode to 1001. The peer itself is resolved again in onResume, not here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logDebug(TAG, "onNewIntent");

        setIntent(intent);
        chatMode = 1001;

        isPaused = false;
    }

    /**
     * Rebuilds the peer each time the screen comes forward. It registers as an observer, stops
     * early when FreePPManager asks for a session re-bind, and maps the group-type extra to
     * CHAT_TYPE. It then either handles a notification-tap action by fetching the doctor profile
     * asynchronously, or resolves the peer from cached profiles and calls initPeerData. A missing
     * profile sends the user away through restartToAppropriateScreen.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug(TAG, "++++++ onResume");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        showLoading("");
        DebugLog.logInfo(TAG, "onResume FreePPIntentDef.getMyFreePPId(): " + SenderInfo.senderId);

        // Paired with unregisterObserver in onPause, so update receives events only while the
        // screen is in front.
        FreePPReceiver.registerObserver(this);

        FreePPManager.getInstance(this);
        // On a re-bind the method returns here, which skips the dialog dismissal, the CHAT_TYPE
        // update and the popup removal below.
        if (FreePPManager.checkSessionIfNeeded(this, TAG)) {
            DebugLog.logInfo(TAG, "onResume need re-bind account");
            return;
        }

        dismissDialog();

        // Group type 4 maps to CHAT_TYPE 2019 and 3 maps to 2020, and both load csProfile from the
        // stored JSON. Any other value, including the default 1 when the extra is absent, gives
        // 2018.
        int memberChatType = getIntent().getIntExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", 1);

        switch (memberChatType) {
            case 3:
            case 4:
                CHAT_TYPE = memberChatType == 4 ? 2019 : 2020;
                String strData = PrefHelper.getStringPref(context,
                        PrefHelper.customerServiceKey, null);
                // Gson returns null for a null string, so a missing preference leaves csProfile
                // null, and the csProfile check further down then sends the user away.
                csProfile = new Gson().fromJson(strData, CustomerServiceProfile.class);
                break;

            default:
                CHAT_TYPE = 2018;
                break;
        }

        swipeRefresh.setRefreshing(false);

        updateTabStyles();

        // titleView opens DateRangeDialog when tapped. It is shown only when storage is short and
        // the cache is also over its limit.
        if (!AppUtility.hasEnoughStorage(this, false) && AppUtility.isCacheOverLimit(this)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (tabGroup != null) {
            tabGroup.selectTab(-1);
        }

        String onResumeAction = getIntent().getAction();
        DebugLog.logDebug(TAG, "onResume action: " + onResumeAction);
        if (!TextUtils.isEmpty(onResumeAction)) {
            // Goto the peer chat screen
            if ("action.com.gardatix.dho.doc.click.message.notification".equalsIgnoreCase(onResumeAction)) {
                // A notification tap carries the sender id. The notification whose id is that
                // sender id parsed as an int is cleared, so "12345" clears notification 12345, and
                // the two csProfile types also clear the fixed id 20042018.
                String memberFreePPId = getIntent().getStringExtra("extra_senderid");
                DebugLog.logDebug(TAG, "Member FreePP ID: " + memberFreePPId);
                switch (CHAT_TYPE) {
                    case 2019:
                        HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberFreePPId).intValue());

                        HealthyNotificationManager.getInstance().removeNotification(20042018);
                        break;

                    case 2020:
                        HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberFreePPId).intValue());

                        HealthyNotificationManager.getInstance().removeNotification(20042018);
                        break;

                    default:
                        HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberFreePPId).intValue());
                        break;
                }
                // The peer is resolved asynchronously: ChatLoginCallback receives the doctor
                // profile along with the sender id. The last argument is true only when no loading
                // indicator is already showing.
                ApiService.getProfileDoctor(this, TokenStore.getToken(getApplicationContext()),
                        new ChatLoginCallback(this, memberFreePPId), !isLoadingShowing());
            } else {
                // Go back to the Home screen
                AppUtility.restartToAppropriateScreen(context);
            }
        } else {
            DebugLog.logDebug(TAG, "open chat");
            // Without a notification action, the doctor profile must already be cached in
            // ProfileManager; otherwise the screen is abandoned.
            doctorProfile = ProfileManager.getInstance().profile;
            if (doctorProfile == null) {
                DebugLog.logInfo(TAG, " error data");
                AppUtility.restartToAppropriateScreen(context);
                return;
            }
            switch (CHAT_TYPE) {
                case 2019:
                case 2020:
                    if (csProfile != null && !TextUtils.isEmpty(csProfile.freeppId)) {
                        DebugLog.logInfo(TAG, " mCSProfile not null");
                        HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(csProfile.freeppId).intValue());
                        HealthyNotificationManager.getInstance().removeNotification(20042018);
                    } else {
                        DebugLog.logInfo(TAG, " mCSProfile null");

                        Toast.makeText(ChatActivity.this, getString(R.string.cs_profile_unavailable), Toast.LENGTH_SHORT).show();

                        AppUtility.restartToAppropriateScreen(ChatActivity.this);
                        return;
                    }

                    break;

                default:
                    // Member chats take the peer from the serialized MemberProfile extra and need
                    // a non-empty freeppId, which is parsed as the notification id to clear.
                    memberProfile = (MemberProfile) getIntent().getSerializableExtra("extra_object_member_profile");
                    DebugLog.logInfo(TAG, "Chat member id: " + (memberProfile != null ? memberProfile.id : null));
                    if (memberProfile != null && !TextUtils.isEmpty(memberProfile.freeppId)) {
                        DebugLog.logInfo(TAG, " mMemberProfile not null");
                        HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberProfile.freeppId).intValue());
                    } else {
                        DebugLog.logInfo(TAG, " mMemberProfile null");

                        Toast.makeText(this, getString(R.string.chat_member_unavailable), Toast.LENGTH_SHORT).show();
                        AppUtility.restartToAppropriateScreen(this);
                        return;
                    }

                    break;
            }

            // Reached only after the profile checks above have passed, because every failure path
            // returns first.
            initPeerData();
        }

        // Removes any leftover context popup. The early returns above skip this step.
        removePopupView();
    }

    /**
     * Turns the resolved profiles into peer state and starts loading. It returns early for an
     * unbound member, for a finishing activity or when a session re-bind is pending. It sets
     * peerFreePPId and peerName and records the open chat in ProfileManager.statusMessage. It then
     * either queries messages (csProfile types) or starts BalanceFetchTask on a new thread
     * (members), and last refreshes the header through updateProfileView.
     */
    private void initPeerData() {
        // Unbound member: leave the chat
        if (memberProfile != null && memberProfile.unbindFlag) {
            ToastUtils.showToast(this, getString(R.string.chat_member_unlinked));
            HealthyApplication.getInstance().syncUnboundUser(memberProfile.freeppId);
            ProfileManager.getInstance().statusMessage = null;
            AppUtility.restartToAppropriateScreen(this);
            return;
        }
        DebugLog.logInfo(TAG, "processDoctorData onDestroy isFinishing: " + this.isFinishing());
        if (this.isFinishing()) {
            ProfileManager.getInstance().statusMessage = null;
            return;
        }

        FreePPManager.getInstance(this);
        if (FreePPManager.checkSessionIfNeeded(this, TAG)) {
            DebugLog.logInfo(TAG, "initData need re-bind account");
            return;
        }

        switch (CHAT_TYPE) {
            case 2019:
            case 2020:
                HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(csProfile.freeppId).intValue());
                HealthyNotificationManager.getInstance().removeNotification(20042018);

                peerFreePPId = csProfile.freeppId;
                peerName = csProfile.id;
                // statusMessage holds the key of the open chat: this constant for csProfile chats
                // and the peer id for members. onPause, onDestroy and the early exits above set it
                // back to null.
                ProfileManager.getInstance().statusMessage = "20042018";
                if (peerFreePPId == null || TextUtils.isEmpty(peerFreePPId.trim())) {
                    AppUtility.restartToAppropriateScreen(context);
                }
                break;
            default:
                HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(memberProfile.freeppId).intValue());

                peerFreePPId = memberProfile.freeppId;
                peerName = memberProfile.id;
                if (peerFreePPId == null || TextUtils.isEmpty(peerFreePPId.trim())) {
                    AppUtility.restartToAppropriateScreen(context);
                }

                // The stored UserRec may be absent, and stopMessage is copied only when one is
                // found.
                chatSession = UserDao.findByFreeppId(getApplicationContext(), peerFreePPId, myId);

                if (chatSession != null) {
                    memberProfile.stopMessage = chatSession.stopMessage;
                }

                ProfileManager.getInstance().statusMessage = peerFreePPId;

                break;
        }

        switch (CHAT_TYPE) {
            case 2019:
            case 2020:
                queryMessages();
                break;
            default:
                // The member path does not query messages here; it starts BalanceFetchTask on its
                // own thread instead.
                new Thread(new BalanceFetchTask(this)).start();
                break;
        }

        updateProfileView();
    }

    /**
     * Example: after onClick requests a permission and clears isPermissionPending, the next call
     * only sets the flag back to true and shows loading with null. The call after that shows
     * loading with an empty string and posts query 501 to queryThread.
     */
    private void queryMessages() {
        boolean needRequest = isPermissionPending;

        if (!needRequest) {
            isPermissionPending = true;
            showLoading((String) null);
        } else {
            showLoading("");
            startMessageQuery(501);
        }
    }

    /**
     * Creates and starts queryThread on first use and reuses it afterwards. what is 501 from
     * queryMessages or 504 from loadMoreMessages, and ChatMessageThread handles the message.
     */
    private void startMessageQuery(int what) {
        if (queryThread == null) {
            queryThread = new ChatMessageThread(ChatActivity.this, "Query in MsgListActivity");
            queryThread.start();
        }
        queryThread.postWhat(what);
    }

    /**
     * enabled true shows the call and file buttons and share_chat and hides stickerTab. enabled
     * false hides them and shows stickerTab, and shareVisible true then also hides referralTab.
     * When enabled is true, referralTab keeps its current visibility.
     */
    private void setCallButtons(boolean enabled, boolean shareVisible) {
        if (enabled) {
            liveCallButton.setVisibility(View.VISIBLE);
            fileButton.setVisibility(View.VISIBLE);
            stickerTab.setVisibility(View.GONE);
            findViewById(R.id.share_chat).setVisibility(View.VISIBLE);
        } else {
            liveCallButton.setVisibility(View.GONE);
            fileButton.setVisibility(View.GONE);
            stickerTab.setVisibility(View.VISIBLE);
            if (shareVisible) {
                referralTab.setVisibility(View.GONE);
            } else {
                referralTab.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.share_chat).setVisibility(View.GONE);
        }
    }

    /**
     * Fits the header and attachment row to the peer kind. csProfile chats hide the avatar, show
     * the support badge and use the support title. Member chats load the avatar, take the title
     * from firstName, and turn the call buttons on only when advisoryMode and doctorStatus are
     * both non-zero. A camera photo flagged by onActivityResult is sent here, once the peer is
     * known, and the flag is cleared on both paths.
     */
    private void updateProfileView() {
        switch (CHAT_TYPE) {
            case 2019:
            case 2020:
                setCallButtons(false, true);
                avatarView.setVisibility(View.GONE);
                badgeView.setVisibility(View.VISIBLE);

                // The right margin of messageBar differs per peer kind; getDimension returns
                // pixels, and the cast to int truncates them.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageBar.getLayoutParams();
                params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.chat_bar_margin_support), 0);
                messageBar.setLayoutParams(params);

                badgeView.setImageResource(R.drawable.chat_support_badge);
                titleText = getString(R.string.chat_title_support);
                if (isCameraRequested) {
                    sendCameraImage();
                }
                isCameraRequested = false;

                break;
            default:
                if (doctorProfile.advisoryMode == 0) {
                    setCallButtons(false, false);
                } else if (doctorStatus == 0) {
                    setCallButtons(false, false);
                } else {
                    setCallButtons(true, false);
                }

                avatarView.setVisibility(View.VISIBLE);
                badgeView.setVisibility(View.GONE);
                params = (RelativeLayout.LayoutParams) messageBar.getLayoutParams();
                params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.chat_bar_margin_member), 0);
                messageBar.setLayoutParams(params);

                loadAvatar();
                titleText = memberProfile.firstName;

                DebugLog.logDebug(TAG, "showProfile hasStopMessage: " + memberProfile.stopMessage);
                // profileBar hides when the member has stopped messages or doctorProfile.status is
                // 2. In that case a pending camera photo is not sent, and isCameraRequested is
                // still cleared below.
                if (memberProfile.stopMessage || doctorProfile.status == 2) {
                    profileBar.setVisibility(View.GONE);
                } else {
                    profileBar.setVisibility(View.VISIBLE);
                    if (isCameraRequested) {
                        sendCameraImage();
                    }
                }
                isCameraRequested = false;

                break;
        }
        // If the title is empty, the member's email is used instead. currentTitle keeps the shown
        // title for getCurrentTitle.
        if (TextUtils.isEmpty(titleText)) {
            titleText = memberProfile.email;
        }

        nameView.setText(titleText);
        currentTitle = titleText;
    }

    /**
     * Toggles every input and header control together, plus list scrolling. Recording disables
     * them through disableInput, and stopRecording turns them back on. isActive follows the same
     * value.
     */
    private void setInputEnabled(boolean enabled) {
        keyboardButton.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        cameraButton.setEnabled(enabled);
        galleryButton.setEnabled(enabled);
        liveCallButton.setEnabled(enabled);
        fileButton.setEnabled(enabled);
        referralButton.setEnabled(enabled);
        referralTab.setEnabled(enabled);
        attachButton.setEnabled(enabled);
        backLayout.setEnabled(enabled);
        avatarView.setEnabled(enabled);
        nameView.setEnabled(enabled);
        inputEdit.setEnabled(enabled);

        recyclerView.setEnabled(enabled);
        recyclerView.setNestedScrollingEnabled(enabled);

        isActive = enabled;
    }

    /**
     * Recorder
     */
    private void stopRecording() {
        // Input is re-enabled before any check, so the screen becomes usable again even when the
        // clip is dropped.
        setInputEnabled(true);
        recordButton.setPressed(false);
        // Acts only when the recorder is in an active mode. It reads the elapsed time and path
        // from the recorder and passes the clip on to sendRecordedAudio.
        if (audioRecorder != null && audioRecorder.mode > 0) {
            audioRecorder.dismissPopup();
            int duration = audioRecorder.recorder.getElapsedMillis();

            DebugLog.logDebug(TAG, "jdoe duration: " + duration);
            recordFilePath = audioRecorder.getRecordedPath();
            File recordingFile = audioRecorder.recorder.getOutputFile();
            long audioDuration = (long) duration;
            // audioDuration / 1000 is whole seconds, so any clip under 1000 ms gives 0 and is
            // dropped, while 1500 ms gives 1 and goes on. A missing path, a missing output file or
            // a directory also drops the clip.
            if (recordFilePath == null || (float) (audioDuration / 1000) <= 0.5f ||
                    !recordingFile.exists() || recordingFile.isDirectory()) {
                return;
            }
            sendRecordedAudio(audioDuration);
        }
    }

    /**
     * Formats the clip length as mm:ss into recordedDuration and then sends it or asks for
     * confirmation. It does nothing when storage is short. The key.confirm.send.record preference
     * decides which happens: true sends at once, anything else shows recordDialog.
     */
    private void sendRecordedAudio(final long _audioDuration) {
        if (!AppUtility.hasEnoughStorage(this, false)) {
            return;
        }
        boolean confirmSend = PrefHelper.getBooleanPref(this, "key.confirm.send.record");
        long audioDuration = _audioDuration;
        if (!TextUtils.isEmpty(recordFilePath) && audioDuration > 0) {
            // The length is capped at 60000 ms, the same limit given to RecordPopup. Examples:
            // 7400 ms gives 7 and "00:07", 45000 ms gives "00:45", and 60000 ms or more gives
            // "01:00".
            if (audioDuration >= 60000) {
                audioDuration = 60000;
            }
            long duration = (audioDuration) / 1000;
            String durationString = "00:";
            if (duration < 10) {
                durationString = "00:0";
                durationString += duration;
            } else if (duration == 60) {
                durationString = "01:00";
            } else {
                durationString += duration;
            }
            recordedDuration = durationString;
        }
        // While the dialog is open, recordFilePath and recordedDuration stay set, so the dialog's
        // handlers can read them through getRecordPath and getRecordedDuration.
        if (confirmSend) {
            // Determine if the recipient has a problem sending audio,
            // do not let the sender send it
            switch (CHAT_TYPE) {
                case 2019:
                case 2020:
                    break;
                default:
                    // Only member chats check allowVoiceMsg, which decodeFlags sets from balance
                    // events. Blocked clips are not sent and the fields keep their values.
                    if (!memberProfile.allowVoiceMsg) {
                        ToastUtils.showToastCentered(context, getString(R.string.chat_message_not_allowed, memberProfile.firstName));
                        return;
                    }
                    break;
            }
            // The task receives the formatted duration first and the file path second. Both fields
            // are cleared once they have been handed over.
            SendMessageTask sendTask = new SendMessageTask(this);
            sendTask.execute(recordedDuration, recordFilePath);

            recordFilePath = null;
            recordedDuration = null;
        } else {
            // Show the confirmation dialog box
            recordDialog.show();
        }
    }

    /**
     * Loads the member's avatar
     */
    private void loadAvatar() {
        // csProfile chats have no memberProfile, so nothing is loaded for them. The result goes to
        // AvatarLoadListener.
        if (memberProfile == null) {
            return;
        }

        ImageLoader2.loadImage(this, memberProfile.avatar, avatarView,
                2002, new AvatarLoadListener(this));
    }

    /**
     * Resets the tab selection and hides the panels
     */
    private void hideAllPanels() {
        // Leaves no panel or tab row visible and no tab selected, and puts the "more" icon back on
        // keyboardButton.
        tabGroup.setVisibility(View.GONE);
        galleryContainer.setVisibility(View.GONE);
        inputPanel.setVisibility(View.GONE);

        keyboardButton.setImageResource(R.drawable.chat_btn_more);

        tabGroup.selectTab(-1);
    }

    /**
     * Sends at most one image per call: the oldest selected id is removed from the set and turned
     * into a file path through the MediaStore images URI. Sending three selected images therefore
     * takes three calls. An empty set returns at once.
     */
    public final void sendGalleryImage() {
        if (selectedImageIds.size() <= 0) {
            return;
        }
        long imageId = selectedImageIds.iterator().next();
        selectedImageIds.remove(imageId);
        String imageFilePath = AppUtility.getRealPathFromUri(this,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId)));
        SendMessageTask sendTask = new SendMessageTask(this);

        DebugLog.logInfo(TAG, "sendImageFromGallery order gallery id: " + imageId + ", filePath: " + imageFilePath);

        // Send image
        sendTask.execute(getResources().getString(R.string.chat_photo_message), imageFilePath);
    }

    /**
     * Adds one received or sent message to messageList and notifies the adapter. Header messages
     * are placed by time, and all others are appended. After any add, the message is reported to
     * the peer through reportMessageStatus2. A null message or a missing adapter returns before
     * anything changes.
     */
    @SuppressWarnings("unchecked")
    private void addNewMessage(MessageRec message, boolean isMessageTitle) {
        DebugLog.logInfo(TAG, "jdoe addNewMessage");
        if (message == null) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        boolean isScrollNeeded = true;

        if (isMessageTitle) {
            // Header messages go before the first item whose time is at least their own. Example:
            // with times 10, 20 and 30 listed, a message at 15 stops at index 1 and lands before
            // 20. When no listed item is that late, nothing is inserted or scrolled. An empty list
            // simply receives the message at index 0.
            int scrollPosition = 0;
            if (messageList.size() > 0) {
                int listSize = messageList.size(), position = -1;
                for (int i = 0; i < listSize; i++) {
                    MessageRec msgItem = (MessageRec) messageList.getRec(i);
                    if (message.time <= msgItem.time) {
                        position = i;
                        break;
                    }
                }

                if (position < 0) {
                    isScrollNeeded = false;
                } else {
                    scrollPosition = position;
                    messageList.insertRec(position, message);
                }
            } else {
                messageList.addRec(message);
                scrollPosition = messageList.size() - 1;
            }
            // The scroll is posted 300 ms later so the inserted row is laid out first.
            if (isScrollNeeded) {
                messageAdapter.notifyItemInserted(scrollPosition);

                // Delay scrolling until the new item is laid out
                recyclerView.postDelayed(new AddMessageScrollRunnable(this), 300);
            }
        } else {
            // Non-header messages are always appended at the end and announced by their new last
            // index.
            messageList.addRec(message);
            messageAdapter.notifyItemInserted(messageList.size() - 1);

            // Delay scrolling until the new item is laid out
            DebugLog.logInfo(TAG, "jdoe addNewMessage MSG SIZE: " + messageList.size());
            if (messageList.size() > 0) {
                recyclerView.postDelayed(new AddMessageHandlerScrollRunnable(this), 300);
            }
        }

        reportMessageStatus2();
    }

    /**
     * Reports status 2 for the peer to FreeppSDK, with this user's SenderInfo.senderId. Nothing is
     * sent until peerFreePPId is set.
     */
    private void reportMessageStatus2() {
        if (!TextUtils.isEmpty(peerFreePPId)) {
            FreeppSDK.getInstance().reportMessageStatus(peerFreePPId, SenderInfo.senderId, 2);
        }
    }

    /**
     * Returns false without sending when AppUtility.showRetryDialog returns false, when storage is
     * short, or when msgId is "-9999". In the last case a toast is posted through uiHandler, so
     * callers off the main thread can use this method.
     */
    public final boolean canSendMessage(final MessageRec message) {
        if (!AppUtility.showRetryDialog(this, null)) {
            return false;
        }

        if (!AppUtility.hasEnoughStorage(this, false)) {
            return false;
        }

        if (message.msgId.equals("-9999")) {
            uiHandler.post(new ShowToastRunnable(this));
            return false;
        }
        return true;
    }

    /**
     * Copies state from a fresh record onto the listed record with the same rowId, then refreshes
     * the whole adapter. An empty or null list does nothing, and the adapter is not notified.
     */
    public final void updateSendMessage(final MessageRec message, final boolean isUpdatingAll) {
        if (message == null) {
            return;
        }

        DebugLog.logDebug(TAG, "updateSendMessage getId: " + message.rowId);
        if (messageList != null && messageList.size() > 0) {
            // Single mode stops at the first match. All mode goes on to the end and sets isPlaying
            // to false on every other row, so the row marked as playing appears alone.
            if (!isUpdatingAll) {
                MessageRec msgRec = null;
                for (Iterator<Keyed> i = messageList.iterator(); i.hasNext(); ) {
                    msgRec = (MessageRec) i.next();
                    if (msgRec.rowId == message.rowId) {
                        msgRec.attachment = message.attachment;
                        msgRec.status = message.status;
                        msgRec.msg = message.msg;
                        msgRec.progress = message.progress;
                        msgRec.isPlaying = message.isPlaying;
                        msgRec.playingTime = message.playingTime;
                        break;
                    }
                }
            } else {
                MessageRec messageRec = null;
                for (Iterator<Keyed> i = messageList.iterator(); i.hasNext(); ) {
                    messageRec = (MessageRec) i.next();
                    if (messageRec.rowId == message.rowId) {
                        messageRec.attachment = message.attachment;
                        messageRec.status = message.status;
                        messageRec.msg = message.msg;
                        messageRec.progress = message.progress;
                        messageRec.isPlaying = message.isPlaying;
                        messageRec.playingTime = message.playingTime;
                    } else {
                        messageRec.isPlaying = false;
                    }
                }
            }
            DebugLog.logDebug(TAG, "notifyDataSetChanged>>updateSendMessage");
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the voice call screen for callType 1 and the video call screen for any other value,
     * passing the title and peer id. isOpeningCall drops nested calls while it is set, and the
     * HealthyApplication.isInCall flag is set here.
     */
    private void openCallScreen(int callType) {
        DebugLog.logDebug(TAG, "openCallScreen");
        if (isOpeningCall) {
            return;
        }
        if (!AppUtility.showRetryDialog(this, null)) {
            return;
        }
        isOpeningCall = true;
        HealthyApplication.isInCall = true;
        Intent intent;

        if (callType == 1) {
            intent = new Intent(this, CallVoiceActivity2.class);
        } else {
            intent = new Intent(this, CallVideoActivity2.class);
        }

        intent.putExtra("caller_name", titleText);
        intent.putExtra("caller_id", peerFreePPId);
        intent.putExtra("mediaType", callType);
        startActivity(intent);
        isOpeningCall = false;
    }

    /**
     * Runs for both request codes. The tab selection is cleared and isPermissionPending is set
     * back to true first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tabGroup.selectTab(-1);

        DebugLog.logDebug(TAG, " +++ onActivityResult mDestFreePPId" + peerFreePPId);
        isPermissionPending = true;
        if (requestCode == CAMERA_IMAGE_REQUEST) {
            DebugLog.logDebug(TAG, "onActivityResult isRequestCamera: " + isCameraRequested);
            if (!AppUtility.hasEnoughStorage(this, false)) {
                return;
            }
            // The photo is not sent here. A successful capture only sets isCameraRequested, and
            // updateProfileView sends it during the initPeerData run of the next onResume. If
            // storage is short, the method returns before the flag changes.
            isCameraRequested = resultCode == RESULT_OK;
        } else if (requestCode == REFERRAL_REQUEST && resultCode == RESULT_OK) {
            // The referral body is the first name, "~@~", then referralLink when referralCode is
            // set or profileLink otherwise, giving "Name~@~LINK". openAttachment splits on the
            // same separator and opens the last part.
            MemberContact clinicDetail = (MemberContact) data.getSerializableExtra("clinicDetail");

            DebugLog.logDebug(TAG, "onActivityResult clinicDetail: " + clinicDetail.referralCode);
            String content = clinicDetail.firstName + "~@~"
                    + (TextUtils.isEmpty(clinicDetail.referralCode) ? clinicDetail.profileLink : clinicDetail.referralLink);

            SendMessageTask sendTask = new SendMessageTask(this, clinicDetail);
            sendTask.execute(content);
        }
    }

    /**
     * camera
     */
    private void openCamera() {
        // Clears typed text and stops any playing clip before starting the camera, then marks the
        // camera tab as selected.
        inputEdit.getText().clear();
        stopAudio(false);

        launchCameraIntent();

        tabGroup.selectTab(R.id.tab_camera);
    }

    /**
     * Every capture writes to the same file, AppUtility.beautyImagePath, and sendCameraImage reads
     * that path back.
     */
    private void launchCameraIntent() {
        FileHelper.prepareChatDirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File image = new File(AppUtility.beautyImagePath);

        // From Android N onward, file URIs cannot be handed to another app, so the file is exposed
        // through the FileProvider authority. Older versions use a plain file URI.
        Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, "com.gardatix.dho.doc.provider", image)
                : Uri.fromFile(image);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
    }

    /**
     * Sends the photo taken by the camera
     */
    private void sendCameraImage() {
        // Needs a cached doctor profile and an existing capture file. The task receives the photo
        // label text and the file path.
        if (doctorProfile == null) {
            return;
        }

        File imageFile = new File(AppUtility.beautyImagePath);
        if (!imageFile.exists()) {
            return;
        }

        SendMessageTask sendTask = new SendMessageTask(this);

        // Send image
        sendTask.execute(getResources().getString(R.string.chat_photo_message),
                AppUtility.beautyImagePath);
    }

    /**
     * Resending runs ResendMessageTask on a new thread, off the main thread.
     */
    public final void resendMessage(MessageRec message) {
        Thread thread = new Thread(new ResendMessageTask(this, message));
        thread.start();
    }

    /**
     * Sets the tab styles
     */
    private void updateTabStyles() {
        // chatMode 1001 draws the first tab as selected with the medium font. Any other mode draws
        // the second tab that way. The tab not selected gets the regular font.
        if (chatMode == 1001) {
            tabText1.setBackgroundResource(R.drawable.chat_tab_selected_bg);
            tabText1.setTypeface(FontUtils.getTypeface(context, "Roboto_Medium.ttf"));
            tabText2.setBackgroundResource(R.drawable.chat_tab_unselected_bg);
            tabText2.setTypeface(FontUtils.getTypeface(context, "Roboto_Regular.ttf"));
        } else {
            tabText1.setBackgroundResource(R.drawable.chat_tab_unselected_bg);
            tabText1.setTypeface(FontUtils.getTypeface(context, "Roboto_Regular.ttf"));
            tabText2.setBackgroundResource(R.drawable.chat_tab_selected_bg);
            tabText2.setTypeface(FontUtils.getTypeface(context, "Roboto_Medium.ttf"));
        }
    }

    /**
     * Plays an audio message
     *
     * @param message the last audio message
     */
    public final void playAudioMessage(MessageRec message) {
        // Toggles playback of a voice message. When the tapped message differs from
        // currentAudioMessage, the current clip is stopped and the new one starts. The same
        // message, or a first tap, stops the clip if it is playing or starts it otherwise. A clip
        // whose attachment file is missing does not start.
        if (!isActive) {
            return;
        }
        // The current clip is stopped only if isAudioPlaying is set and the player reports a
        // serial number. progressRunnable is removed before the player stops, so no progress
        // update follows the stop.
        if (currentAudioMessage != null && (currentAudioMessage == null
                || currentAudioMessage.rowId != message.rowId)) {
            if (isAudioPlaying) {
                DebugLog.logDebug("JaneDoe", "mIsPlaying2: " + isAudioPlaying);
                if (audioPlayer.playingSerialNum != null) {
                    handler.removeCallbacks(progressRunnable);
                    audioPlayer.stopIfPlaying();
                    isAudioPlaying = false;
                }
            }
            currentAudioMessage = message;
            File audioFile = new File(currentAudioMessage.attachment);
            if (audioFile.exists()) {
                if (!TextUtils.isEmpty(audioPlayer.playingSerialNum)) {
                    MessagePlayer.getInstance().stop();
                    isAudioPlaying = false;
                }
                audioPlayer.play(this, currentAudioMessage, currentAudioMessage.attachment);
                isAudioPlaying = true;
                handler.post(progressRunnable);
            }
        } else {
            // Tapping the playing message again stops it, and updateSendMessage in all mode clears
            // the playing mark on every row.
            if (isAudioPlaying) {
                DebugLog.logDebug("JaneDoe", "mIsPlaying1: " + isAudioPlaying);
                if (audioPlayer.playingSerialNum != null) {
                    handler.removeCallbacks(progressRunnable);
                    audioPlayer.stopIfPlaying();
                    isAudioPlaying = false;
                }
                updateSendMessage(currentAudioMessage, true);
            } else {
                DebugLog.logDebug("JaneDoe", "mIsPlaying1 !: " + isAudioPlaying);
                currentAudioMessage = message;
                File audioFile = new File(currentAudioMessage.attachment);
                if (audioFile.exists()) {
                    if (!TextUtils.isEmpty(audioPlayer.playingSerialNum)) {
                        MessagePlayer.getInstance().stop();
                        isAudioPlaying = false;
                    }
                    audioPlayer.play(this, currentAudioMessage, currentAudioMessage.attachment);
                    isAudioPlaying = true;
                    handler.post(progressRunnable);
                }
            }
        }
        // Keeps the row's flag in step with the result, so a clip whose file was missing stays
        // marked as not playing.
        currentAudioMessage.isPlaying = isAudioPlaying;
    }

    /**
     * Shows a photo
     *
     * @param message
     */
    public final void showPhoto(MessageRec message) {
        // A null message is ignored. Otherwise PhotoDialog loads the attachment path.
        if (message != null) {
            new PhotoDialog(context).loadImage(message.attachment);
        }
    }

    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The send button is active only when the text has something other than whitespace: "  "
     * disables it and " a " enables it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().trim().length() == 0) {
            sendButton.setClickable(false);
            sendButton.setImageResource(R.drawable.chat_send_disabled);
        } else {
            sendButton.setClickable(true);
            sendButton.setImageResource(R.drawable.chat_send_enabled);
        }
    }

    /**
     * The codes match the requests in onClick: 100 camera, 101 gallery, 103 video call, 104 voice
     * call. Each re-checks the permissions itself instead of reading grantResults. The gallery is
     * reopened through ChatRefreshRunnable after a 1000 ms delay. Code 102 has no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {
                boolean granted = PermissionHelper.hasPermissions(
                        getApplicationContext(), PermissionHelper.getCameraPermissions());
                if (granted) {
                    openCamera();
                }
                break;
            }
            case 101: {
                boolean granted = PermissionHelper.hasPermissions(
                        getApplicationContext(), PermissionHelper.getMinimalPermissions());

                if (granted) {
                    new Handler().postDelayed(new ChatRefreshRunnable(this), 1000);
                }
                break;
            }
            case 102: {
                // NOP
                break;
            }
            case 103: {
                boolean granted = PermissionHelper.hasPermissions(
                        getApplicationContext(), PermissionHelper.getCameraAndAudioPermissions());
                if (granted) {
                    showLiveCallPanel();
                }
                break;
            }
            case 104: {
                boolean granted = PermissionHelper.hasPermissions(
                        getApplicationContext(), PermissionHelper.getAudioPermissions());
                if (granted) {
                    showFilePanel();
                }
                break;
            }
        }
    }

    /**
     * Stops an active recording and unregisters from FreePPReceiver, then clears statusMessage.
     * For a bound member, it also stores the member state with no unread messages and no missed
     * call.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logDebug(TAG, "onPause");

        AppUtility.hideKeyboard(this);

        // Stop recording when the screen is paused
        if (audioRecorder != null) {
            // A recording whose popup or dialog is still showing is finished through
            // stopRecording, which may still send it.
            if ((audioRecorder.popupWindow != null && audioRecorder.popupWindow.isShowing())
                    || (audioRecorder.dialog != null && audioRecorder.dialog.isShowing())) {
                stopRecording();
            }
        }

        FreePPReceiver.unregisterObserver(this);

        isPaused = true;

        ProfileManager.getInstance().statusMessage = null;

        if (memberProfile != null && memberProfile.unbindFlag) {
            return;
        }

        // The stored user is refreshed from memberProfile, with unreadCount set to 0 and missCall
        // to false, so leaving the chat counts as having read it. No row is created when none
        // exists.
        if (memberProfile != null) {
            UserRec user = UserDao.findByFreeppId(getApplicationContext(), memberProfile.freeppId, myId);
            if (user != null) {
                int unreadCount = 0;
                user.updateFrom(memberProfile);
                user.unreadCount = unreadCount;
                user.missCall = false;
                UserDao.updateUser(getApplicationContext(), user, false);
            }
        }
    }

    /**
     * Stops playback fully and clears the playing marks before super.onStop.
     */
    @Override
    public void onStop() {
        DebugLog.logDebug(TAG, "+++++ onStop");
        showLoading((String) null);

        stopAudio(true);

        super.onStop();
    }

    /**
     * Back first restores the main view. With the gallery open, it only closes the gallery and
     * clears its selection. Otherwise it stops playback and goes through
     * restartToAppropriateScreen.
     */
    @Override
    public void onBackPressed() {
        DebugLog.logInfo(TAG, "onBackPressed");
        chargePanel.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);

        if (isGalleryOpen) {
            AppUtility.hideKeyboard(this);
            hideAllPanels();
            galleryFragment.clearSelection();
            galleryFragment.hideFragment();
            return;
        }
        stopAudio(true);
        AppUtility.restartToAppropriateScreen(this);
    }

    /**
     * Clears statusMessage and the peer's notification, plus the fixed id for csProfile chats, and
     * quits queryThread if it was started.
     */
    @Override
    public void onDestroy() {
        DebugLog.logDebug(TAG, "+++++ onDestroy");
        ProfileManager.getInstance().statusMessage = null;
        switch (CHAT_TYPE) {
            case 2019:
            case 2020:
                if (!TextUtils.isEmpty(peerFreePPId)) {
                    HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(peerFreePPId).intValue());
                }
                HealthyNotificationManager.getInstance().removeNotification(20042018);
                break;
            default:
                if (!TextUtils.isEmpty(peerFreePPId)) {
                    HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(peerFreePPId).intValue());
                }
                break;
        }
        if (queryThread != null) {
            queryThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Only peerFreePPId is saved, and onRestoreInstanceState reads it back under the same key.
     * Everything else is rebuilt in onResume.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("mDestFreePPId", peerFreePPId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        peerFreePPId = savedInstanceState.getString("mDestFreePPId");
    }

    /**
     * Removes the context popup
     */
    private void removePopupView() {
        if (popupView != null) {
            resizeLayout.removeView(popupView);
        }
    }

    private void shareToPeer(String selectedFreePPId) {
        ApiService.getProfileMemberWithFreePPId(this, TokenStore.getToken(getApplicationContext()),
                selectedFreePPId, new ChatDataCallback(this),
                !isLoadingShowing());
    }

    /**
     * Captures the last visible position now and scrolls back to it 300 ms later through
     * ScrollToPositionTask.
     */
    private void restoreScrollPosition() {
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        recyclerView.postDelayed(new ScrollToPositionTask(this, position), 300L);
    }

    private void loadMoreMessages() {
        startMessageQuery(504);
    }

    /**
     * Hands a loaded page of messages to LoadMoreMessagesRunnable on the RecyclerView's queue, so
     * the list is changed on the main thread.
     */
    private void showMessages(ArrayList list) {
        recyclerView.post(new LoadMoreMessagesRunnable(this, list));
    }

    /**
     * Handles Intents posted by FreePPReceiver, chosen by action: a service restart, a received
     * message, transfer progress, a send-result update, and a balance change for member chats.
     * Events for another peer are ignored: member chats compare the sender with peerFreePPId, and
     * csProfile chats accept group types 3 and 4.
     */
    @Override
    public void update(final Observable o, Object arg) {
        DebugLog.logDebug(TAG, "jdoe update observer");
        if (!(arg instanceof Intent) && memberProfile != null) {
            return;
        }
        final Intent intent = (Intent) arg;

        String action = intent.getAction();
        new StringBuilder("jdoe update observer: ").append(intent);
        if ("action_service_is_restart_app".equals(action)) {
            // A service restart runs onResume directly, so the peer is resolved again as on a
            // normal resume.
            onResume();
        } else if ("com.gardatix.dho.doc.action.received.msg".equals(action)) {
            DebugLog.logDebug(TAG, "ACTION_RECEIVED_MSG");
            String messageJsonType = intent.getStringExtra("extra_message_application_json_type");
            boolean isAuthorMsg = "text/authorize".equalsIgnoreCase(messageJsonType);
            boolean isStopMessage = "text/stop_message".equalsIgnoreCase(messageJsonType);

            boolean isDownloadedFileSuccess = intent.getBooleanExtra("extra_download_file_success", false);
            boolean isMessageTitle = intent.getBooleanExtra("extra_message_header", false);
            int messageStatus = intent.getIntExtra("extra_message_update_status", -1);

            // For anonymous placeholder
            int rowID = intent.getIntExtra("extra_rowid", -1);
            String srcId = intent.getStringExtra("extra_senderid");
            String messageId = intent.getStringExtra("extra_msgid");
            new StringBuilder("===> jdoe update chatType: ").append(CHAT_TYPE).append(", senderid: ").append(srcId)
                    .append(", msgid: ").append(messageId).append(", messageStatus: ").append(messageStatus)
                    .append(", mDestFreePPId: ").append(peerFreePPId).append(", isDownloadedFileSuccess: ")
                    .append(isDownloadedFileSuccess).append(", isMessageTitle: ").append(isMessageTitle);

            // A status update only refreshes the list
            if (messageStatus > 0) {
                // A status above 0 ends here. markMissedCallsRead runs only when the status came
                // from the current peer.
                if (srcId.equals(peerFreePPId)) {
                    messageAdapter.markMissedCallsRead();
                }
                return;
            }

            if (TextUtils.isEmpty(srcId) || TextUtils.isEmpty(messageId)) {
                return;
            }

            // The message is looked up by its id and can be null when no stored record matches it
            // yet.
            MessageRec message = MessageDao.getByMsgId(getApplicationContext(), messageId);
            new StringBuilder("===> jdoe update msg: ").append(message != null ? message.toString() : "null");
            switch (CHAT_TYPE) {
                case 2019:
                case 2020:
                    // csProfile chats drop messages from other group types. A null message passes
                    // this filter and is handled by the placeholder branch below.
                    if (message != null && message.groupType != 4 && message.groupType != 3) {
                        return;
                    }
                    HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(csProfile.freeppId).intValue());
                    HealthyNotificationManager.getInstance().removeNotification(20042018);

                    // When a file download finishes, the message is added if the list is empty and
                    // otherwise updated in place by rowId.
                    if (isDownloadedFileSuccess) {
                        if (CollectionUtils.isNullOrEmpty(messageList)) {
                            addNewMessage(message, false);
                        } else {
                            updateSendMessage(message, false);
                        }
                    } else {
                        if (isMessageTitle) {
                            addNewMessage(message, true);
                        } else {
                            // Placeholder case
                            if (message == null) {
                                DebugLog.logDebug(TAG, "jdoe update" + " >>msg null >>"
                                        + " update placeholder message id: "
                                        + messageId + "---row_id: " + rowID);

                                // When the id lookup finds nothing, the row id extra is tried
                                // instead. The record is added only if its sender is the current
                                // peer, and -1 means that no row id was sent.
                                if (rowID != -1) {
                                    MessageRec msgByRowID = MessageDao.getById(this, String.valueOf(rowID));

                                    if (msgByRowID != null && msgByRowID.srcId.equalsIgnoreCase(peerFreePPId)) {
                                        DebugLog.logDebug(TAG, "jdoe update>>msg null cannot add on List>>id: "
                                                + messageId + ">>add message rec...");

                                        addNewMessage(msgByRowID, false);
                                    } else {
                                        DebugLog.logDebug(TAG, "jdoe update>>msg null cannot add on List>>id: "
                                                + messageId + ">>msgByRowID = null");
                                    }
                                } else {
                                    DebugLog.logDebug(TAG, "jdoe update>>rowID = -1");
                                }
                            } else {
                                addNewMessage(message, false);
                            }
                        }
                    }
                    break;
                default:
                    // Member chats ignore events whose sender is not the current peer, compared
                    // without case.
                    if (!srcId.equalsIgnoreCase(peerFreePPId)) {
                        return;
                    }

                    if (isDownloadedFileSuccess) {
                        if (CollectionUtils.isNullOrEmpty(messageList)) {
                            addNewMessage(message, false);
                        } else {
                            updateSendMessage(message, false);
                        }
                        return;
                    }
                    // An authorize event reloads the stored user, clears requestAuthorize and
                    // copies the authorized flag onto memberProfile. The list is not changed.
                    if (isAuthorMsg) {
                        chatSession = UserDao.findByFreeppId(getApplicationContext(), peerFreePPId, myId);

                        memberProfile.requestAuthorize = false;
                        memberProfile.authorize = chatSession.authorized;
                        return;
                    }

                    // A stop-message event is ignored when doctorProfile.status is 2. Otherwise it
                    // closes the recorder popup and any open dialog, then shows an alert whose
                    // text depends on the stored stopMessage flag.
                    if (isStopMessage) {
                        if (doctorProfile.status != 2) {
                            chatSession = UserDao.findByFreeppId(getApplicationContext(), peerFreePPId, myId);
                            memberProfile.stopMessage = chatSession.stopMessage;
                            boolean stopChat = memberProfile.stopMessage;

                            if (audioRecorder != null && audioRecorder.mode > 0) {
                                audioRecorder.dismissPopup();
                            }
                            dismissDialog();

                            if (alertDialog == null) {
                                alertDialog = new ActionDialog(context, 1);
                            }
                            // "%@" in the text is replaced with the member's first name, or a
                            // space when memberProfile is null. ChatPopupClickListener gets the
                            // stop flag to decide what the OK button does.
                            String msgStop = (stopChat ? getString(R.string.chat_stopped_message)
                                    : getString(R.string.chat_stopped_by_member)).replace("%@",
                                    memberProfile != null ? memberProfile.firstName : " ");
                            alertDialog.showIcon(R.drawable.dialog_warning_icon, 0);
                            alertDialog.applyFonts();
                            alertDialog.setBodyText(msgStop);
                            alertDialog.setButtonTexts(1, getString(R.string.dialog_button_ok), "");
                            alertDialog.positiveButton.setOnClickListener(new ChatPopupClickListener(this, stopChat));
                            alertDialog.show();
                        }
                        return;
                    }
                    if (isMessageTitle) {
                        addNewMessage(message, true);
                    } else {
                        // Placeholder case
                        if (message == null) {
                            DebugLog.logDebug(TAG, "jdoe update" + " >>msg null >>"
                                    + " update placeholder message id: "
                                    + messageId + "---row_id: " + rowID);

                            if (rowID != -1) {
                                MessageRec msgByRowID = MessageDao.getById(this, String.valueOf(rowID));

                                if (msgByRowID != null && msgByRowID.srcId.equalsIgnoreCase(peerFreePPId)) {
                                    DebugLog.logDebug(TAG, "jdoe update>>msg null cannot add on List>>id: "
                                            + messageId + ">>add message rec...");

                                    addNewMessage(msgByRowID, false);
                                } else {
                                    DebugLog.logDebug(TAG, "jdoe update>>msg null cannot add on List>>id: "
                                            + messageId + ">>msgByRowID = null");
                                }
                            } else {
                                DebugLog.logDebug(TAG, "jdoe update>>rowID = -1");
                            }
                        } else {
                            // The final guard compares the sender with case, unlike the
                            // case-insensitive check at the top of this branch.
                            if (!message.srcId.equals(peerFreePPId)) {
                                return;
                            }
                            addNewMessage(message, false);
                        }
                    }
                    break;
            }
        } else if ("com.gardatix.dho.doc.action.msg.progress".equals(action)) {
            new StringBuilder("===> jdoe update observer>>FreePPIntentDef.ACTION_MSG_PROGRESS, mDoctorProfile: ")
                    .append(doctorProfile != null ? "!= null" : "null");
            String messageId = intent.getStringExtra("extra_msgid");
            int progress = intent.getIntExtra("extra_progress", 0);

            MessageRec message = MessageDao.getByMsgId(this, messageId);
            new StringBuilder("===> jdoe update observer>>FreePPIntentDef.ACTION_MSG_PROGRESS, msg: ")
                    .append(message != null ? message.toString() : "null");
            // Progress events for unknown message ids are dropped. Member chats accept messages
            // sent either by the peer or by this user.
            if (message == null) {
                return;
            }
            switch (CHAT_TYPE) {
                case 2019:
                case 2020:
                    if (message.groupType != 4 && message.groupType != 3) {
                        return;
                    }
                    break;
                default:
                    if (!message.srcId.equals(peerFreePPId) && !message.srcId.equals(SenderInfo.senderId)) {
                        return;
                    }
                    break;
            }

            // The progress is set on the freshly loaded record and passed to updateSentMessage.
            // messageList is not searched here.
            message.progress = progress;
            if (messageAdapter != null) {
                messageAdapter.updateSentMessage(message);
            }
        } else if ("com.gardatix.dho.doc.action.msg.update".equals(action)) {
            DebugLog.logInfo(TAG, "FreePPIntentDef.ACTION_MSG_UPDATE>>");
            // A send-result update reloads the message by id, then either inserts it as a header
            // or replaces the matching list item through updateItem.
            String messageId = intent.getStringExtra("extra_msgid");

            int statusCode = intent.getIntExtra("com.gardatix.dho.doc.action.msg.update_send_result", 0);
            boolean isMessageTitle = intent.getBooleanExtra("extra_message_header", false);

            MessageRec message = MessageDao.getByMsgId(this, messageId);
            if (message == null) {
                return;
            }
            switch (CHAT_TYPE) {
                case 2019:
                case 2020:
                    if (message.groupType != 4 && message.groupType != 3) {
                        return;
                    }
                    if (isMessageTitle) {
                        addNewMessage(message, true);
                        return;
                    }
                    if (messageAdapter != null) {
                        // If the updated row is the clip being played, its play flag and position
                        // are carried over, and currentAudioMessage switches to the new object so
                        // later taps compare against the current record.
                        if (currentAudioMessage != null && currentAudioMessage.rowId == message.rowId) {
                            message.isPlaying = currentAudioMessage.isPlaying;
                            message.playingTime = currentAudioMessage.playingTime;
                            currentAudioMessage = message;
                        }
                        messageAdapter.updateItem(message);
                        return;
                    }
                    break;
                default:
                    if (doctorProfile == null) {
                        return;
                    }
                    if (!message.srcId.equals(peerFreePPId) && !message.srcId.equals(SenderInfo.senderId)) {
                        return;
                    }
                    if (isMessageTitle) {
                        addNewMessage(message, true);
                        return;
                    }

                    // A send result of -13 shows the member-specific not-allowed toast, and the
                    // item is still refreshed below.
                    if (statusCode == -13) {
                        ToastUtils.showToast(this, getString(R.string.chat_message_not_allowed, memberProfile.firstName));
                    }

                    if (messageAdapter != null) {
                        if (currentAudioMessage != null && currentAudioMessage.rowId == message.rowId) {
                            message.isPlaying = currentAudioMessage.isPlaying;
                            message.playingTime = currentAudioMessage.playingTime;
                            currentAudioMessage = message;
                        }

                        messageAdapter.updateItem(message);
                    }
                    break;
            }
        } else if ("com.gardatix.dho.doc.action.balance.change".equals(action) && CHAT_TYPE == 2018) {
            int currentBalance = intent.getIntExtra("balance", 0);
            int flags = intent.getIntExtra("flags", 0);
            String destId = intent.getStringExtra("peer");

            DebugLog.logDebug(TAG, "jdoe current balance: " + currentBalance + ", flags: " + flags);
            if (destId != null && destId.equals(peerFreePPId)) {
                decodeFlags(flags);
            }
        }
    }

    /**
     * Maps the flag bits to memberProfile permissions, starting from the lowest bit: bit 0 text,
     * bit 1 photo, bit 2 voice, bit 3 audio call, bit 4 video call. A value of 0 turns every
     * permission off.
     */
    private void decodeFlags(int _flags) {
        if (_flags == 0) {
            memberProfile.allowTextMsg = false;
            memberProfile.allowVoiceMsg = false;
            memberProfile.allowPhotoMsg = false;
            memberProfile.allowAudioCall = false;
            memberProfile.allowVideoCall = false;
        } else {
            // Example: flags 5 is "101", padded to "000101" and reversed to "101000", so text and
            // voice are allowed and the others are not. Padding to six places keeps charAt(4) in
            // range for small values.
            String bitCodeNormal = String.format("%6s", Integer.toBinaryString(_flags)).replace(' ', '0');
            String bitCodeReverse = new StringBuffer(bitCodeNormal).reverse().toString();

            DebugLog.logDebug(TAG, "flags: " + _flags + ", BITCODE: " + bitCodeReverse);

            memberProfile.allowTextMsg = bitCodeReverse.charAt(0) == '1';
            memberProfile.allowPhotoMsg = bitCodeReverse.charAt(1) == '1';
            memberProfile.allowVoiceMsg = bitCodeReverse.charAt(2) == '1';
            memberProfile.allowAudioCall = bitCodeReverse.charAt(3) == '1';
            memberProfile.allowVideoCall = bitCodeReverse.charAt(4) == '1';
        }
    }

    /**
     * true stops the player, drops progress updates and clears the playing mark on every row.
     * false clears the marks only if a clip was playing, and stops the player only if it reports a
     * serial number. Any exception in either path is swallowed.
     */
    private void stopAudio(boolean endUnread) {
        try {
            if (endUnread) {
                currentAudioMessage.isPlaying = false;
                updateSendMessage(currentAudioMessage, true);

                handler.removeCallbacks(progressRunnable);
                audioPlayer.stopIfPlaying();
                isAudioPlaying = false;
            } else {
                if (isAudioPlaying) {
                    isAudioPlaying = false;
                    currentAudioMessage.isPlaying = false;
                    updateSendMessage(currentAudioMessage, true);
                }
                if (audioPlayer.playingSerialNum != null) {
                    handler.removeCallbacks(progressRunnable);
                    audioPlayer.stopIfPlaying();
                }
            }
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Shows a short toast when a hardware keyboard is attached or removed. Other configuration
     * changes only reach super.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // A physical keyboard is connected
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            // A physical keyboard is disconnected
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view, sets the first visible state (tab row shown, input and gallery panels
     * hidden), and attaches listeners. It also creates the recorder, the message list, the handler
     * and the hidden gallery fragment. onCreate runs it once, before any onResume.
     */
    private void initializeViews() {
        messageBar = (RelativeLayout) findViewById(R.id.bottom);
        headerLayout = (LinearLayout) findViewById(R.id.floating_header);
        titleView = (TextView) findViewById(R.id.share_promotion);

        // View right on input message
        cameraButton = (ImageView) findViewById(R.id.tab_camera);
        galleryButton = (ImageView) findViewById(R.id.tab_pick);
        liveCallButton = (ImageView) findViewById(R.id.tab_live_call);
        fileButton = (ImageView) findViewById(R.id.tab_file);

        stickerButton = (ImageView) findViewById(R.id.tab_sticker);
        referralButton = (ImageView) findViewById(R.id.tab_share);

        stickerTab = (ImageView) findViewById(R.id.sticker_tab);
        referralTab = (ImageView) findViewById(R.id.share_tab);

        // View bottom input message
        inputEdit = (EditText) findViewById(R.id.edit_text);
        inputEdit.setHorizontallyScrolling(false);

        // View list messages
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        attachButton = (ImageView) findViewById(R.id.attach_ico);

        // View profile
        backLayout = (LinearLayout) findViewById(R.id.left_back_part);
        nameView = (TextView) findViewById(R.id.title);
        keyboardButton = (ImageView) findViewById(R.id.keyboard_btn);
        avatarView = (RoundedImageViewApp) findViewById(R.id.avatar_circle_view_2);
        badgeView = (ImageView) findViewById(R.id.badge_circle_view_2);
        infoView = (TextView) findViewById(R.id.title_info);

        // Right bottom
        sendButton = (ImageView) findViewById(R.id.attach_btn);
        recordButton = (TextView) findViewById(R.id.tv_bg);

        // Tab selection
        tabGroup = (TabGroup) findViewById(R.id.tabs);
        inputPanel = (RelativeLayout) findViewById(R.id.input_layout);
        resizeLayout = (ResizeLayout) findViewById(R.id.main_layout);
        profileBar = (LinearLayout) findViewById(R.id.profile_layout);

        galleryContainer = (FrameLayout) findViewById(R.id.linear_six);

        tabText1 = (TextView) findViewById(R.id.chat_tab);
        tabText2 = (TextView) findViewById(R.id.backup_tab);

        chargePanel = (LinearLayout) findViewById(R.id.pricing_tips_layout);
        mainView = findViewById(R.id.chat_layout);

        mainView.setVisibility(View.VISIBLE);
        chargePanel.setVisibility(View.GONE);

        tabGroup.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
        keyboardButton.setImageResource(R.drawable.chat_btn_keyboard);
        galleryContainer.setVisibility(View.GONE);

        cameraButton.setClickable(true);
        // The ids bound to fragmentHelper here are the cases handled in onClick below. tabs has no
        // case there and falls to default.
        cameraButton.setOnClickListener(fragmentHelper);
        galleryButton.setClickable(true);
        galleryButton.setOnClickListener(fragmentHelper);
        liveCallButton.setClickable(true);
        liveCallButton.setOnClickListener(fragmentHelper);
        fileButton.setClickable(true);
        fileButton.setOnClickListener(fragmentHelper);

        stickerButton.setClickable(true);
        stickerButton.setOnClickListener(fragmentHelper);
        stickerTab.setClickable(true);
        stickerTab.setOnClickListener(fragmentHelper);
        referralButton.setClickable(true);
        referralButton.setOnClickListener(fragmentHelper);
        referralTab.setClickable(true);
        referralTab.setOnClickListener(fragmentHelper);

        ChatClickListener chatClickListener = new ChatClickListener(this);

        tabText1.setOnClickListener(chatClickListener);
        tabText2.setOnClickListener(chatClickListener);
        titleView.setOnClickListener(fragmentHelper);

        backLayout.setOnClickListener(fragmentHelper);
        nameView.setOnClickListener(fragmentHelper);
        tabGroup.setOnClickListener(fragmentHelper);
        avatarView.setOnClickListener(fragmentHelper);
        infoView.setOnClickListener(fragmentHelper);

        infoView.setVisibility(View.GONE);
        sendButton.setOnClickListener(fragmentHelper);

        keyboardButton.setOnClickListener(fragmentHelper);

        // ResizeLayout size changes and inputEdit focus and clicks go to helper listeners. The
        // activity itself watches the text to gate the send button.
        resizeLayout.setOnResizeLayoutListener(new ChatVisibilityListener(this));

        inputEdit.setOnFocusChangeListener(new ChatFocusChangeListener(this));
        inputEdit.setOnClickListener(new ChatActionClickListener(this));
        inputEdit.addTextChangedListener(this);

        // Create message audio popup window
        audioRecorder = new RecordPopup(this, resizeLayout, 60000);
        recordDialog = new ImageTextDialog(this);

        // A touch on recordButton drives recording. RecordFinishCallback handles the recorder's
        // end, and the two dialog views carry the send and cancel actions for the confirmation
        // path of sendRecordedAudio.
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        audioRecorder.callback = new RecordFinishCallback(this);
        recordDialog.titleView.setOnClickListener(new SendRecordClickListener(this));
        recordDialog.confirmView.setOnClickListener(new CancelRecordClickListener(this));
        recordDialog.listener = new RecordStateListener(this);

        // Initialize main list
        messageList = new RecList();
        // A LinkedHashSet keeps the pick order and ignores duplicate ids, so an image picked twice
        // is sent once.
        selectedImageIds = new LinkedHashSet<>();

        uiHandler = new ChatHandler(this);

        // Replace the refresh spinner image through its private view
        try {
            // SwipeRefreshLayout has no public setter for its spinner view, so the private
            // mCircleView field is read by reflection. If the field is missing or not accessible,
            // the exception is printed and the default spinner stays.
            Field field = swipeRefresh.getClass().getDeclaredField("mCircleView");
            field.setAccessible(true);
            ImageView imageView = (ImageView) field.get(swipeRefresh);
            imageView.setImageResource(R.drawable.swipe_refresh_spinner);
            ViewCompat.setBackground(imageView,
                    new ColorDrawable(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        swipeRefresh.setOnRefreshListener(new ChatRefreshListener(this));
        recyclerView.addOnScrollListener(new ChatScrollListener(this));

        // A vertical list that is not reversed, so index 0 is the top and new messages are
        // appended at the bottom.
        layoutManager = new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ChatRecyclerItemAnimator());
        ((ChatRecyclerItemAnimator) recyclerView.getItemAnimator()).isRunAnimation = false;

        // The gallery fragment is added hidden into the linear_six container. showGalleryPanel
        // shows it, and onBackPressed hides it again.
        galleryFragment = new GalleryFragment();
        galleryFragment.selectionListener = new GalleryResultListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.linear_six, galleryFragment, "gallery");
        transaction.hide(galleryFragment);
        transaction.commit();
    }

    /**
     * Dispatches clicks on the bound views. Each attachment action first checks storage and, for
     * member chats, the matching allow flag from decodeFlags. It then either opens the action or
     * requests permissions with the code that onRequestPermissionsResult handles, clearing
     * isPermissionPending. The send button, keyboard toggle, tab switches and header taps are
     * handled here as well.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public void onClick(View view) {
        removePopupView();
        int id = view.getId();
        switch (id) {
            case R.id.tab_file: {
                // The file tab opens the voice call screen through showFilePanel, so it checks
                // allowAudioCall and audio permissions (code 104).
                if (CHAT_TYPE == 2018 && !memberProfile.allowAudioCall) {
                    ToastUtils.showToastCentered(context, getString(R.string.chat_video_not_allowed,
                            memberProfile.firstName));
                    return;
                }
                List<PermissionType> audioPermissions = PermissionHelper.getAudioPermissions();

                if (PermissionHelper.hasPermissions(context, audioPermissions)) {
                    showFilePanel();
                    return;
                }
                isPermissionPending = false;
                PermissionHelper.requestPermissions(this,
                        audioPermissions, 104);
                return;
            }
            case R.id.tab_camera: {
                if (!AppUtility.hasEnoughStorage(this, false)) {
                    return;
                }

                if (CHAT_TYPE == 2018 && !memberProfile.allowPhotoMsg) {
                    ToastUtils.showToastCentered(context, getString(R.string.chat_message_not_allowed, memberProfile.firstName));
                    return;
                }
                List<PermissionType> permissionTypes = PermissionHelper.getCameraPermissions();
                if (PermissionHelper.hasPermissions(context, permissionTypes)) {
                    openCamera();
                    return;
                }
                isPermissionPending = false;
                PermissionHelper.requestPermissions(ChatActivity.this, permissionTypes, 100);
                return;
            }
            case R.id.tab_pick: {
                if (!AppUtility.hasEnoughStorage(this, false)) {
                    return;
                }

                if (CHAT_TYPE == 2018 && !memberProfile.allowPhotoMsg) {
                    ToastUtils.showToastCentered(context, getString(R.string.chat_message_not_allowed, memberProfile.firstName));
                    return;
                }
                stopAudio(false);

                List<PermissionType> galleryPermissions = PermissionHelper.getMinimalPermissions();
                if (PermissionHelper.hasPermissions(context, galleryPermissions)) {
                    showGalleryPanel();
                    return;
                }
                isPermissionPending = false;
                PermissionHelper.requestPermissions(ChatActivity.this,
                        galleryPermissions, 101);
                return;
            }
            case R.id.tab_live_call: {
                DebugLog.logInfo(TAG, "jdoe onClick tabLiveCall starting");
                if (CHAT_TYPE == 2018 && !memberProfile.allowVideoCall) {
                    ToastUtils.showToastCentered(context, getString(R.string.chat_video_not_allowed, memberProfile.firstName));
                    return;
                }
                List<PermissionType> permissions = PermissionHelper.getCameraAndAudioPermissions();

                if (PermissionHelper.hasPermissions(context, permissions)) {
                    showLiveCallPanel();
                    return;
                }
                isPermissionPending = false;
                PermissionHelper.requestPermissions(this, permissions, 103);
                return;
            }

            case R.id.tab_sticker:
            case R.id.sticker_tab:
                if (!AppUtility.hasEnoughStorage(this, false)) {
                    return;
                }
                // The sticker tabs open inputPanel and are gated by allowVoiceMsg. selectTab
                // receives whichever of the two twin ids was tapped, and the tab row is hidden.
                if (CHAT_TYPE == 2018 && !memberProfile.allowVoiceMsg) {
                    ToastUtils.showToastCentered(context, getString(R.string.chat_message_not_allowed,
                            memberProfile.firstName));
                    return;
                }
                inputEdit.getText().clear();
                stopAudio(false);

                inputPanel.setVisibility(View.VISIBLE);
                keyboardButton.setImageResource(R.drawable.chat_btn_more);

                tabGroup.selectTab(id != R.id.tab_sticker ? R.id.sticker_tab : R.id.tab_sticker);
                tabGroup.setVisibility(View.GONE);
                return;

            case R.id.tab_share:
            case R.id.share_tab:
                inputEdit.getText().clear();
                stopAudio(true);
                DebugLog.logDebug(TAG, "openReferral");
                startActivityForResult(new Intent(this, ListReferralActivity.class), REFERRAL_REQUEST);

                tabGroup.selectTab(R.id.tab_share != id ? R.id.share_tab : R.id.tab_share);
                return;

            case R.id.avatar_circle_view_2:
            case R.id.title_info:
            case R.id.title:
                // Only member chats fetch the peer's profile on a header tap. ProfileOpenCallback
                // receives the result.
                if (CHAT_TYPE == 2018) {
                    ApiService.getProfileMemberDefault(this, TokenStore.getToken(getApplicationContext()),
                            peerName, new ProfileOpenCallback(this));
                }
                break;

            case R.id.attach_btn: {
                if (!AppUtility.hasEnoughStorage(this, false)) {
                    return;
                }
                String msg = inputEdit.getText().toString().trim();
                // The limit applies to the URL-encoded length, so characters outside plain ASCII
                // count several times: "é" becomes "%C3%A9", six characters. A rejected message
                // stays in the box, because the field is cleared only after this check.
                if (URLEncoder.encode(msg).length() >= 3000) {
                    Toast.makeText(this, getString(R.string.chat_message_too_long), Toast.LENGTH_SHORT).show();
                    return;
                }

                inputEdit.setText("");
                if (TextUtils.isEmpty(msg)) {
                    break;
                }

                // Text is blocked for members without allowTextMsg, except in chatMode 1002.
                // csProfile chats are never blocked here. The box has already been cleared, so a
                // blocked message is not kept.
                if (CHAT_TYPE != 2020 && CHAT_TYPE != 2019 && !memberProfile.allowTextMsg
                        && chatMode != 1002) {
                    AppUtility.hideKeyboard(this);
                    ToastUtils.showToastCentered(context, getString(R.string.chat_message_not_allowed,
                            memberProfile.firstName));
                    return;
                }
                // The task is told whether chatMode is 1002.
                SendMessageTask sendTask = new SendMessageTask(this, chatMode == 1002);
                sendTask.execute(msg);

                return;
            }

            case R.id.keyboard_btn:
                chargePanel.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);

                // Toggle: if the gallery is open, the tab row is hidden or inputPanel is showing,
                // the tab row comes back and the keyboard is hidden. Otherwise both rows and the
                // main view are hidden, and member chats with a positive pref.charge.text.rate
                // show chargePanel; for example, "0.5" shows it and "0" does not.
                if (isGalleryOpen || tabGroup.getVisibility() != View.VISIBLE
                        || inputPanel.getVisibility() == View.VISIBLE) {
                    tabGroup.setVisibility(View.VISIBLE);
                    inputPanel.setVisibility(View.GONE);
                    keyboardButton.setImageResource(R.drawable.chat_btn_keyboard);
                    AppUtility.hideKeyboard(this);
                } else {
                    if (CHAT_TYPE == 2018 &&
                            FloatParser.parse(PrefHelper.getStringPref(this,
                                    "pref.charge.text.rate", "0")) > 0.0F) {
                        chargePanel.setVisibility(View.VISIBLE);

                        mainView.setVisibility(View.GONE);
                    }

                    mainView.setVisibility(View.GONE);

                    tabGroup.setVisibility(View.GONE);
                    inputPanel.setVisibility(View.GONE);
                    keyboardButton.setImageResource(R.drawable.chat_btn_more);

                    tabGroup.selectTab(-1);
                }

                return;

            case R.id.left_back_part:
                this.onBackPressed();
                return;

            // The two header tabs only switch chatMode and restyle. chatMode is read when the next
            // text is sent.
            case R.id.backup_tab:
                chatMode = 1002;
                updateTabStyles();
                return;

            case R.id.share_promotion: {
                DateRangeDialog dialog = new DateRangeDialog(this);

                dialog.listener = new TimeRangeChangeListener(this);
                dialog.show();
                break;
            }

            case R.id.chat_tab:
                chatMode = 1001;
                updateTabStyles();
                return;

            default:
                break;
        }
    }

    /**
     * Opens the voice call screen (callType 1) after clearing text and stopping playback, then
     * marks the file tab as selected.
     */
    private void showFilePanel() {
        inputEdit.getText().clear();
        stopAudio(true);

        openCallScreen(1);
        tabGroup.selectTab(R.id.tab_file);
    }

    /**
     * Opens the video call screen (callType 2) and marks the live-call tab as selected.
     */
    private void showLiveCallPanel() {
        inputEdit.getText().clear();
        stopAudio(true);

        openCallScreen(2);
        tabGroup.selectTab(R.id.tab_live_call);
    }

    /**
     * pick image form gallery
     */
    private void showGalleryPanel() {
        // Make sure the gallery folders is always loaded from the beginning
        galleryFragment.loadGalleryFolders();
        galleryFragment.selectFolder(0);
        galleryFragment.refreshImageAdapter();

        inputEdit.getText().clear();
        stopAudio(false);

        galleryContainer.setVisibility(View.VISIBLE);
        // The selection count is reset before the fragment is shown, so a reopened gallery starts
        // with nothing counted.
        galleryFragment.selectedCount = 0;
        galleryFragment.showFragment();

        tabGroup.selectTab(R.id.tab_pick);
    }

    /**
     * Returns this activity as the host for fragment helpers.
     */
    @Override
    public final Activity getFragmentHostActivity() {
        return this;
    }

    /**
     * Opens a message's attachment: a voice message plays, a picture shows, a shared referral
     * opens its link, and any other file opens in a viewer app.
     */
    public final void openAttachment(MessageRec message) {
        // The checks run in order: audio types play, image types show the photo, module 1 opens
        // the link after the last "~@~", and any other type opens in a viewer with read access
        // granted on the FileProvider URI.
        if (message.mimeType.startsWith("audio/")) {
            playAudioMessage(message);
        } else if (message.mimeType.startsWith("image/")) {
            showPhoto(message);
        } else if (message.module == 1) {
            String[] parts = message.msg.split("~@~");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[parts.length - 1])));
        } else {
            Uri uri = FileProvider.getUriForFile(this, "com.gardatix.dho.doc.provider", new File(message.attachment));
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, message.mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    // Accessors for the helper classes (listeners, tasks and handlers) of this screen.

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors take the activity as an explicit argument, so helper classes in other
     * packages can read and change its private fields.
     */
    public static Context getContext(ChatActivity self) {
        return self.context;
    }

    public static int getChatType(ChatActivity self) {
        return self.CHAT_TYPE;
    }

    public static int getMyId(ChatActivity self) {
        return self.myId;
    }

    public static String getPeerFreePPId(ChatActivity self) {
        return self.peerFreePPId;
    }

    public static String getPeerName(ChatActivity self) {
        return self.peerName;
    }

    public static String getCurrentTitle(ChatActivity self) {
        return self.currentTitle;
    }

    /** The directory sent pictures are copied into. */
    public static String getMyFreePPIdString(ChatActivity self) {
        return self.imagesChatDir;
    }

    /** The directory voice recordings are written to. */
    public static String getMyToken(ChatActivity self) {
        return self.voicesChatDir;
    }

    public static DoctorProfile getDoctorProfile(ChatActivity self) {
        return self.doctorProfile;
    }

    public static void setDoctorProfile(ChatActivity self, DoctorProfile profile) {
        self.doctorProfile = profile;
    }

    public static MemberProfile getMemberProfile(ChatActivity self) {
        return self.memberProfile;
    }

    public static void setMemberProfile(ChatActivity self, MemberProfile profile) {
        self.memberProfile = profile;
    }

    public static UserRec getChatSession(ChatActivity self) {
        return self.chatSession;
    }

    public static void setChatSession(ChatActivity self, UserRec session) {
        self.chatSession = session;
    }

    public static RecList getMessageList(ChatActivity self) {
        return self.messageList;
    }

    /**
     * Assigning a new list does not notify messageAdapter by itself.
     */
    public static void setMessageList(ChatActivity self, RecList list) {
        self.messageList = list;
    }

    public static CallListAdapter getMessageAdapter(ChatActivity self) {
        return self.messageAdapter;
    }

    public static void setMessageAdapter(ChatActivity self, CallListAdapter adapter) {
        self.messageAdapter = adapter;
    }

    public static ItemClickListener getListAdapter(ChatActivity self) {
        return self.listAdapter;
    }

    public static void setPopupListener(ChatActivity self, ItemClickListener listener) {
        self.listAdapter = listener;
    }

    public static Set<Long> getSelectedImageIds(ChatActivity self) {
        return self.selectedImageIds;
    }

    public static ChatHandler getUiHandler(ChatActivity self) {
        return self.uiHandler;
    }

    public static Handler getHandler(ChatActivity self) {
        return self.handler;
    }

    public static Runnable getProgressRunnable(ChatActivity self) {
        return self.progressRunnable;
    }

    public static RecyclerView getRecyclerView(ChatActivity self) {
        return self.recyclerView;
    }

    public static SpeedyLinearLayoutManager getLayoutManager(ChatActivity self) {
        return self.layoutManager;
    }

    public static SwipeRefreshLayout getSwipeRefresh(ChatActivity self) {
        return self.swipeRefresh;
    }

    public static ResizeLayout getResizeLayout(ChatActivity self) {
        return self.resizeLayout;
    }

    public static View getPopupView(ChatActivity self) {
        return self.popupView;
    }

    public static void setPopupView(ChatActivity self, View view) {
        self.popupView = view;
    }

    public static TabGroup getTabGroup(ChatActivity self) {
        return self.tabGroup;
    }

    public static RelativeLayout getInputPanel(ChatActivity self) {
        return self.inputPanel;
    }

    public static LinearLayout getChargePanel(ChatActivity self) {
        return self.chargePanel;
    }

    public static LinearLayout getProfileBar(ChatActivity self) {
        return self.profileBar;
    }

    public static View getMainView(ChatActivity self) {
        return self.mainView;
    }

    public static ImageView getKeyboardButton(ChatActivity self) {
        return self.keyboardButton;
    }

    public static TextView getRecordButton(ChatActivity self) {
        return self.recordButton;
    }

    public static RoundedImageViewApp getAvatarView(ChatActivity self) {
        return self.avatarView;
    }

    public static GalleryFragment getGalleryFragment(ChatActivity self) {
        return self.galleryFragment;
    }

    public static void setGalleryOpen(ChatActivity self, boolean open) {
        self.isGalleryOpen = open;
    }

    public static ActionDialog getAlertDialog(ChatActivity self) {
        return self.alertDialog;
    }

    public static ImageTextDialog getRecordDialog(ChatActivity self) {
        return self.recordDialog;
    }

    public static void clearRecordDialog(ChatActivity self) {
        self.recordDialog = null;
    }

    public static RecordPopup getAudioRecorder(ChatActivity self) {
        return self.audioRecorder;
    }

    public static MessagePlayer getAudioPlayer(ChatActivity self) {
        return self.audioPlayer;
    }

    public static MessageRec getCurrentAudioMessage(ChatActivity self) {
        return self.currentAudioMessage;
    }

    public static void clearPlaying(ChatActivity self) {
        self.isAudioPlaying = false;
    }

    public static String getRecordPath(ChatActivity self) {
        return self.recordFilePath;
    }

    public static void setRecordPath(ChatActivity self, String path) {
        self.recordFilePath = path;
    }

    public static String getRecordedDuration(ChatActivity self) {
        return self.recordedDuration;
    }

    public static void clearRecordedDuration(ChatActivity self) {
        self.recordedDuration = null;
    }

    public static boolean isRecording(ChatActivity self) {
        return self.isRecording;
    }

    public static void setRecording(ChatActivity self, boolean recording) {
        self.isRecording = recording;
    }

    public static boolean isBusy(ChatActivity self) {
        return self.isBusy;
    }

    public static void setBusy(ChatActivity self, boolean busy) {
        self.isBusy = busy;
    }

    public static boolean isPaused(ChatActivity self) {
        return self.isPaused;
    }

    public static void clearPaused(ChatActivity self) {
        self.isPaused = false;
    }

    public static void clearPermissionPending(ChatActivity self) {
        self.isPermissionPending = false;
    }

    public static void initPeerDataFor(ChatActivity self) {
        self.initPeerData();
    }

    public static void shareToPeer(ChatActivity self, String freePPId) {
        self.shareToPeer(freePPId);
    }

    /**
     * Goes through queryMessages, so it is skipped once after a permission request.
     */
    public static void loadMessages(ChatActivity self) {
        self.queryMessages();
    }

    /**
     * Posts query 504 to queryThread, creating the thread first if it does not exist yet.
     */
    public static void queryHistory(ChatActivity self) {
        self.loadMoreMessages();
    }

    public static void refreshMessages(ChatActivity self, ArrayList list) {
        self.showMessages(list);
    }

    /**
     * Reopens the gallery panel, reloading the folders from the first one.
     */
    public static void refreshChat(ChatActivity self) {
        self.showGalleryPanel();
    }

    /**
     * Reports status 2 for the current peer. It does nothing before peerFreePPId is set.
     */
    public static void markMessagesRead(ChatActivity self) {
        self.reportMessageStatus2();
    }

    /**
     * Adds the message as a non-header, which always appends it to the end of the list.
     */
    public static void addMessage(ChatActivity self, MessageRec message) {
        self.addNewMessage(message, false);
    }

    public static void applyFlagBits(ChatActivity self, int flags) {
        self.decodeFlags(flags);
    }

    /**
     * Scrolls to the position that is the last visible one now, 300 ms later, not to the end of
     * the list.
     */
    public static void scrollToBottomDelayed(ChatActivity self) {
        self.restoreScrollPosition();
    }

    public static void removePopup(ChatActivity self) {
        self.removePopupView();
    }

    public static void resetTabs(ChatActivity self) {
        self.hideAllPanels();
    }

    /**
     * Disables every input control and sets isActive to false, so voice messages cannot be played
     * until stopRecording turns input back on.
     */
    public static void disableInput(ChatActivity self) {
        self.setInputEnabled(false);
    }

    public static void stopRecordingFor(ChatActivity self) {
        self.stopRecording();
    }

    public static void sendRecordedAudioFor(ChatActivity self, long duration) {
        self.sendRecordedAudio(duration);
    }

    /**
     * Performs the full stop: the player is stopped, progress updates end and every row's playing
     * mark is cleared.
     */
    public static void stopAudioPlayback(ChatActivity self) {
        self.stopAudio(true);
    }
}

package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.MimeType;
import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;
import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;
import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;
import com.gardatix.dho.doc.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallback;
import unnamed.ActivationActionCallback;
import unnamed.ActivationButtonClickListener;
import unnamed.ActivationClickListener;
import unnamed.ActivationPollTask;
import unnamed.ActivationStatusCallback2;
import unnamed.ActivityHost;
import unnamed.AboutClickListener;
import unnamed.ApiService;
import unnamed.ApplySubmitClickListener;
import unnamed.AppUtility;
import unnamed.BackgroundTasks;
import unnamed.CsChatCallback;
import unnamed.CsProfileClickListener;
import unnamed.CustomerServiceProfile;
import unnamed.DebugLog;
import unnamed.DoctorProfile;
import unnamed.DrawerToggleClickListener;
import unnamed.FragmentListPagerAdapter2;
import unnamed.FreePPManager;
import unnamed.ImageConstants;
import unnamed.JsonUtils;
import unnamed.LicenseObject;
import unnamed.LoadingDialog2;
import unnamed.LoadingDialog3;
import unnamed.MessageDao;
import unnamed.MessageRec;
import unnamed.PageChangeAdapter;
import unnamed.PrefHelper;
import unnamed.ProfileManager;
import unnamed.ScrollCheckTask;
import unnamed.SenderInfo;
import unnamed.ServerEnvironment;
import unnamed.StageClickListener;
import unnamed.StatusDialog;
import unnamed.ToastUtils;
import unnamed.TokenStore;
import unnamed.UserDao;
import unnamed.UserRec;
import unnamed.ActivityResultDispatcher;

public class ApplicationFormActivity extends BaseFragmentActivity implements Handler.Callback, ActivityHost, Observer {
    private DrawerLayout drawerLayout;
    private Handler handler;
    private boolean dialogShown = false;
    private boolean paused = false;
    private Timer statusTimer;
    private LoadingDialog2 activationDialog;
    private LoadingDialog3 loadingDialog2;

    private LinearLayout leftLayout;
    private ImageView leftIcon;

    private LinearLayout rightLayout;
    private ImageView rightIcon;

    private LinearLayout hiddenLayout;

    public CustomViewPager viewPager;
    private TextView titleText;
    private TextView profileTab, serviceTab;
    private FragmentListPagerAdapter2 pagerAdapter;

    private int backPressCount;

    private int stage = 0;
    private TextView drawerButton;
    private ImageView logoImage;
    private FragmentMyProfileRegister profileFragment;
    private LinearLayout profileLayout;
    private LinearLayout menuLayout;
    private RelativeLayout badgeContainer;
    private TextView badgeText;
    private int healthId;
    private String senderId;
    private ApplicationFormActivity thisActivity;
    private List<ActionCallback> stepListeners;
    private StatusDialog stepDialog;
    private int currentPage;

    public static DrawerLayout getDrawerLayout(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.drawerLayout;
    }

    public static boolean isDialogShown(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.dialogShown;
    }

    public static boolean markDialogShown(ApplicationFormActivity applicationFormActivity) {
        applicationFormActivity.dialogShown = true;
        return true;
    }

    public static Handler getHandler(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.handler;
    }

    public static Timer getStatusTimer(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.statusTimer;
    }

    public static int resetStage(ApplicationFormActivity applicationFormActivity) {
        applicationFormActivity.stage = 0;
        return 0;
    }

    public static ApplicationFormActivity getThisActivity(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.thisActivity;
    }

    public static int getStage(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.stage;
    }

    public static LoadingDialog2 getActivationDialog(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.activationDialog;
    }

    public static boolean isPaused(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.paused;
    }

    public static int getBackPressCount(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.backPressCount;
    }

    public static int resetBackPressCount(ApplicationFormActivity applicationFormActivity) {
        applicationFormActivity.backPressCount = 0;
        return 0;
    }

    public static StatusDialog getStepDialog(ApplicationFormActivity applicationFormActivity) {
        return applicationFormActivity.stepDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_healthy);
        handler = new Handler(this);
        thisActivity = this;
        stage = PrefHelper.getIntPref(thisActivity, "key.doctor.stage", -1);
        AppUtility.setLaxThreadPolicy();
        drawerButton = (TextView) findViewById(R.id.btn_drawer_4);
        drawerButton.setOnClickListener(new StageClickListener(thisActivity));

        logoImage = (ImageView) findViewById(R.id.img_type);
        logoImage.setImageResource(R.mipmap.ic_logo_doc);

        leftIcon = (ImageView) findViewById(R.id.left_icon);
        leftLayout = (LinearLayout) findViewById(R.id.ln_header_left);
        leftLayout.setOnClickListener(fragmentHelper);

        rightIcon = (ImageView) findViewById(R.id.right_icon);
        viewPager = (CustomViewPager) findViewById(R.id.header_viewpager);
        titleText = (TextView) findViewById(R.id.title_text);

        profileTab = (TextView) findViewById(R.id.profile_tab);
        profileTab.setOnClickListener(fragmentHelper);
        if (profileTab != null) {
            profileTab.setText(getString(R.string.txt_my_profile));
        }
        serviceTab = (TextView) findViewById(R.id.service_tab);
        serviceTab.setOnClickListener(fragmentHelper);

        badgeText = (TextView) findViewById(R.id.unread_number_4);
        badgeContainer = (RelativeLayout) findViewById(R.id.badge_container);
        badgeContainer.setOnClickListener(fragmentHelper);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_icon);
        badgeContainer.setLayoutParams(layoutParams);
        badgeContainer.setVisibility(View.VISIBLE);

        hiddenLayout = (LinearLayout) findViewById(R.id.ln_header_right_hidden);
        hiddenLayout.setVisibility(View.GONE);

        rightLayout = (LinearLayout) findViewById(R.id.ln_header_right);
        rightLayout.setOnClickListener(fragmentHelper);
        rightIcon.setImageResource(R.mipmap.ic_badge);
        rightIcon.setVisibility(View.VISIBLE);
        if (ProfileManager.getInstance().profile == null) {
            showLoading(null);
            ProfileManager.getInstance().logout(thisActivity);
            finish();
        } else {
            stepListeners = new ArrayList<>();
            profileLayout = (LinearLayout) findViewById(R.id.my_profile_layout);
            profileLayout.setOnClickListener(new AboutClickListener(thisActivity));
            drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
            leftIcon.setImageResource(R.drawable.back_48);
            leftLayout.setOnClickListener(new DrawerToggleClickListener(thisActivity));
            menuLayout = (LinearLayout) findViewById(R.id.item_support);
            menuLayout.setOnClickListener(new CsProfileClickListener(thisActivity));

            if(ProfileManager.getInstance().profile==null){
                ProfileManager.getInstance().setProfile(thisActivity, new DoctorProfile());
            }

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Resources resources = getResources();
            FragmentManager supportFragmentManager1 = getSupportFragmentManager();
            ArrayList<BaseFragment> fragments = new ArrayList<>();
            profileFragment = (FragmentMyProfileRegister) supportFragmentManager1.findFragmentByTag(FragmentMyProfileRegister.TAG);
            if (profileFragment == null) {
                profileFragment = FragmentMyProfileRegister.newInstance(FragmentMyProfileRegister.TAG);
            }
            FragmentServiceSettingRegister fragmentServiceSettingRegister = (FragmentServiceSettingRegister) supportFragmentManager1.findFragmentByTag("FragmentServiceSettingRegister");
            if (fragmentServiceSettingRegister == null) {
                fragmentServiceSettingRegister = FragmentServiceSettingRegister.newInstance("FragmentServiceSettingRegister");
            }
            Collections.addAll(fragments, profileFragment, fragmentServiceSettingRegister);
            pagerAdapter = new FragmentListPagerAdapter2(supportFragmentManager, resources, fragments);

            viewPager.setAdapter(pagerAdapter);
            viewPager.setPagingEnabled(false);
            profileTab.setEnabled(false);
            serviceTab.setEnabled(false);

            if (stage == 0) {
                viewPager.setCurrentItem(0);
                titleText.setText(getString(R.string.txt_stage_one_title));
                setCurrentPage(0, false);
            } else if (stage == 1) {
                titleText.setText(getString(R.string.txt_stage_two_title));
                viewPager.setCurrentItem(1);
                setCurrentPage(1, false);
            } else if (stage == 2) {
                titleText.setText(getString(R.string.LabelMyInfomation));
                profileTab.setEnabled(true);
                serviceTab.setEnabled(true);
                viewPager.setPagingEnabled(true);
                viewPager.setCurrentItem(0);
                setCurrentPage(0, false);
            }

            viewPager.addOnPageChangeListener(new PageChangeAdapter(this));
        }
        String showActiveFromBroadcast = getIntent().getStringExtra("need_show_activation_dialog");
        String statusTmp = getIntent().getStringExtra("inspection_status");
        DebugLog.logDebug("ApplicationFormActivity", "ApplicationForm==================================");
        DebugLog.logDebug("ApplicationFormActivity", "active_confirm: " + showActiveFromBroadcast);
        DebugLog.logDebug("ApplicationFormActivity", "inspection_status: " + statusTmp);
        DebugLog.logDebug("ApplicationFormActivity", "stage: " + stage);
        if (TextUtils.isEmpty(showActiveFromBroadcast) || TextUtils.isEmpty(statusTmp)) {
            statusTimer = new Timer();
            if (stage == 2) {
                scheduleStatusPolling();
            }
        } else if (statusTmp.trim().equalsIgnoreCase("1")
                || statusTmp.trim().equalsIgnoreCase("0")
                || statusTmp.trim().equalsIgnoreCase("-1")
                || showActiveFromBroadcast.trim().equalsIgnoreCase("1")) {
            statusTimer = new Timer();
            if (stage == 2) {
                scheduleStatusPolling();
            }
        } else {
            boolean approved = statusTmp.trim().equalsIgnoreCase("2");
            if (activationDialog == null || !activationDialog.isShowing()) {
                activationDialog = new LoadingDialog2(thisActivity);
                activationDialog.setCancelable(false);
                if (approved) {
                    activationDialog.setMessage(getString(R.string.txt_active_pending_msg2));
                    activationDialog.setIconRes(R.drawable.ic_green_check);
                    activationDialog.setTitle(getString(R.string.txt_active_success_title));
                } else {
                    activationDialog.setMessage(getString(R.string.txt_active_pending_msg));
                    activationDialog.setIconRes(R.drawable.ic_pending_rec);
                    activationDialog.setTitle(getString(R.string.txt_active_pending_title));
                }
                activationDialog.actionView.setOnClickListener(new ActivationClickListener(thisActivity, approved));
                if (stepDialog != null && stepDialog.isShowing()) {
                    stepDialog.dismiss();
                }
                activationDialog.show();
            }
        }
        healthId = HealthyApplication.getInstance().getMyFreePpId();
        senderId = AppUtility.getStoredValue(thisActivity);
        DebugLog.logDebug("ApplicationFormActivity", "HealthID: " + healthId + ", - CS: " + senderId);
    }

    @Override
    public void onResume() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onResume();
        paused = false;
        dialogShown = false;

        ProfileManager.getInstance().handler = handler;
        FreePPReceiver.registerObserver(ApplicationFormActivity.this);
        updateBadge();
    }

    @Override
    public void onPause() {
        paused = true;
        FreePPReceiver.unregisterObserver(ApplicationFormActivity.this);
        super.onPause();
    }

    public final void setCurrentPage(int index, boolean fromPageListener) {
        if (currentPage == index) {
            return;
        }
        AppUtility.hideKeyboard(ApplicationFormActivity.this);
        if (index == 0) {
            if (viewPager.pagingEnabled) {
                titleText.setText(getString(R.string.LabelMyInfomation));
            } else {
                titleText.setText(getString(R.string.txt_stage_one_title));
            }
            profileTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            profileTab.setBackgroundResource(R.drawable.tab_selected_48);
            serviceTab.setBackgroundResource(R.drawable.tab_unselected_48);
            serviceTab.setTextColor(getResources().getColor(R.color.tab_selected));
            profileTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_my_profile, 0, 0);
            serviceTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_service_set_selected, 0, 0);
        } else if (index == 1) {
            if (viewPager.pagingEnabled) {
                titleText.setText(getString(R.string.LabelMyInfomation));
            } else {
                titleText.setText(getString(R.string.txt_stage_two_title));
            }
            serviceTab.setBackgroundResource(R.drawable.nofitication_line);
            serviceTab.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            serviceTab.setBackgroundResource(R.drawable.tab_selected_48);
            profileTab.setBackgroundResource(R.drawable.tab_unselected_48);
            profileTab.setTextColor(getResources().getColor(R.color.tab_selected));
            profileTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_my_profile, 0, 0);
            serviceTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_service_set, 0, 0);
        }
        currentPage = index;
        if (!fromPageListener) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.badge_container:
                ApiService.getCSInformation(ApplicationFormActivity.this, TokenStore.getToken(thisActivity), new CsChatCallback(ApplicationFormActivity.this));
                break;
            case R.id.profile_tab:
                if (viewPager.getCurrentItem() != 0) {
                    setCurrentPage(0, false);
                }
                break;
            case R.id.ln_header_left:
            case R.id.ln_header_right:
                AppUtility.hideKeyboard(ApplicationFormActivity.this);
                showStepDialog(stage);
                break;
            case R.id.service_tab:
                setCurrentPage(1, false);
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        showLoading(null);

        switch (msg.what) {
            case 1001:
            case 1003:
                // These result codes are not reported to the user
                if (
                        msg.arg1 != 17042018
                                && msg.arg1 != 18042018
                                && msg.arg1 != 19042018
                                && msg.arg1 != 20042018) {
                    try {
                        ToastUtils.showErrorToast(ApplicationFormActivity.this, msg.arg1, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            case 1002:
                stage = 1;
                String str = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(str);
                    String content = JsonUtils.getString(json, "item");
                    JSONObject json2 = new JSONObject(content);
                    String validProfile = JsonUtils.getString(json2, "Doctor");
                    JSONObject json3 = new JSONObject(validProfile);
                    ArrayList<LicenseObject> medicalLicense = new ArrayList<>();
                    ArrayList<LicenseObject> otherLicense = new ArrayList<>();
                    JSONArray array = json3.getJSONArray("licenses");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        LicenseObject license = new LicenseObject();
                        license.licenseId = JsonUtils.getString(obj, "id");
                        license.isPublic = JsonUtils.getString(obj, "is_published");
                        license.urlLicense = JsonUtils.getString(obj, "image");
                        license.licenseName = JsonUtils.getString(obj, "name");
                        if (!TextUtils.isEmpty(license.urlLicense)) {
                            license.highlighted=true;
                            BackgroundTasks.submitWithPriority(ImageConstants.DEFAULT_PRIORITY, new ActivationActionCallback(thisActivity, license));
                        }
                        int typeLicense = obj.getInt("type");
                        if (typeLicense == 1) {
                            medicalLicense.add(license);
                        } else if (typeLicense == 0) {
                            otherLicense.add(license);
                        }
                    }
                    ProfileManager.getInstance().profile.doctorLicenses = medicalLicense;
                    ProfileManager.getInstance().profile.otherLicenses = otherLicense;
                    String urlBankPassBook = JsonUtils.getString(json3, "photo_bank_pass_book");
                    ProfileManager.getInstance().profile.bankPassbookUrl = urlBankPassBook;
                } catch (JSONException obj) {
                    obj.printStackTrace();
                    DebugLog.logDebug("ApplicationFormActivity", "ParserUtility_parseProfileDoctor: " + obj);
                }
                PrefHelper.putIntPref(ApplicationFormActivity.this, "key.doctor.stage", 1);
                Toast.makeText(ApplicationFormActivity.this, getResources().getString(R.string.Success), Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(1);
                setCurrentPage(1, false);
                String name = ProfileManager.getInstance().profile.firstName;
                PrefHelper.putStringPref(getApplicationContext(), "key.name", name);
                FreePPManager.getInstance(getApplicationContext()).setNickName2((FreeppSDK) null, name);
                break;
            case 1004:
                stage = 2;
                PrefHelper.putIntPref(ApplicationFormActivity.this, "key.doctor.stage", 2);
                if (stepListeners != null) {
                    for (ActionCallback listener : stepListeners) {
                        listener.onAction();
                    }
                }
                Toast.makeText(ApplicationFormActivity.this, getResources().getString(R.string.Success), Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(1);
                profileTab.setEnabled(true);
                serviceTab.setEnabled(true);
                viewPager.setPagingEnabled(true);
                setCurrentPage(1, false);
                titleText.setText(getString(R.string.LabelMyInfomation));
                showStepDialog(stage);
                String contentType = MimeType.APPLICATION_JSON.toString();
                JSONObject jSONObject = new JSONObject();
                try {
                    name = ProfileManager.getInstance().profile.firstName;
                    String last_name = ProfileManager.getInstance().profile.lastName;
                    jSONObject.putOpt("name", ProfileManager.getInstance().profile.firstName);
                    jSONObject.putOpt("first_name", name);
                    jSONObject.putOpt("last_name", last_name);
                    jSONObject.putOpt("msg", "");
                    jSONObject.putOpt("type", "text/activation");
                    jSONObject.putOpt("id", ProfileManager.getInstance().profile.id);
                    jSONObject.putOpt("sender", 0);
                    String profileStr = new Gson().fromJson(PrefHelper.getStringPref(ApplicationFormActivity.this, PrefHelper.customerServiceKey, null), CustomerServiceProfile.class).freeppId;
                    DebugLog.logDebug("ApplicationFormActivity", "------ [msgId]" + FreeppSDK.getInstance().sendMessage(profileStr, contentType, jSONObject.toString(), null, null));
                } catch (JSONException e) {

                }
                scheduleStatusPolling();
                break;
            case 1005:
                if (msg.arg1 != 17042018
                        && msg.arg1 != 18042018
                        && msg.arg1 != 19042018
                        && msg.arg1 != 20042018) {
                    try {
                        ToastUtils.showToast(thisActivity, getString(R.string.txt_update_profile_failed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FragmentMyProfileRegister profileFragment = this.profileFragment;
                if (profileFragment.lastRequestCode == 1 || profileFragment.lastRequestCode == 2) {
                    FragmentMyProfileRegister fragmentMyProfile = this.profileFragment;
                    fragmentMyProfile.lastRequestCode = -1;
                    if (ProfileManager.getInstance().avatarBitmap != null) {
                        fragmentMyProfile.avatarImageView.setImageBitmap(ProfileManager.getInstance().avatarBitmap);
                    } else {
                        fragmentMyProfile.avatarImageView.setImageResource(R.drawable.ic_gray_avatar);
                    }
                }
                return false;
            case 1006:
                ProfileManager.getInstance().avatarBitmap = (Bitmap) msg.obj;
                ToastUtils.showToast(thisActivity, getString(R.string.msg_update_profile_success));
                FragmentMyProfileRegister fragmentMyProfile = this.profileFragment;
                Bitmap avatarBitmap = (Bitmap) msg.obj;
                fragmentMyProfile.lastRequestCode = -1;
                ProfileManager.getInstance().avatarBitmap = avatarBitmap;
                fragmentMyProfile.avatarImageView.setImageBitmap(avatarBitmap);
                return false;
            case 1:
                ApiService.getActivationStatus(ApplicationFormActivity.this, new ActivationStatusCallback2(ApplicationFormActivity.this));
                break;
        }

        return false;
    }

    private void scheduleStatusPolling() {
        if (statusTimer == null) {
            return;
        }
        DebugLog.logDebug("ApplicationFormActivity", "checkActivationStatusAfterCompleteStep2");
        statusTimer.scheduleAtFixedRate(new ActivationPollTask(ApplicationFormActivity.this), 0L, TimeUnit.SECONDS.toMillis(20L));
    }

    @Override
    public void update(Observable observable, Object data) {
        DebugLog.logDebug("ApplicationFormActivity", "ApplicationFormActivityObservable");
        if (!(data instanceof Intent)) {
            return;
        }
        Intent intent = (Intent) data;
        if ("com.gardatix.dho.doc.action.received.msg".equals(intent.getAction())) {
            DebugLog.logDebug("ApplicationFormActivity", "update ACTION_RECEIVED_MSG");
            String senderId = intent.getStringExtra("extra_senderid");
            String msgId = intent.getStringExtra("extra_msgid");
            new StringBuilder("===> jdoe update senderid: ").append(senderId).append(", msgid: ").append(msgId);
            if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(msgId)) {
                if (senderId.equals(this.senderId)) {
                    updateBadge();
                    return;
                }
                MessageRec msgRec = MessageDao.getByMsgId(getApplicationContext(), msgId);
                new StringBuilder("===> jdoe update msg: ").append(msgRec != null ? msgRec.toString() : "null");
                if (msgRec != null && (msgRec.groupType == 3 || msgRec.groupType == 4)) {
                    updateBadge();
                }
            }
        }

    }

    private void updateBadge() {
        int number = 0;
        UserRec user = UserDao.findByFreeppId(this, this.senderId, this.healthId);
        if (user != null && user.unreadCount > 0) {
            number = user.unreadCount;
        }

        number += HealthyApplication.getInstance().getMarketingUnreadCount(SenderInfo.senderId)+ HealthyApplication.getInstance().getCsUnreadCount(SenderInfo.senderId);
        if (number > 0) {
            badgeText.setText(String.valueOf(number));
            badgeText.setVisibility(View.VISIBLE);
            return;
        }
        badgeText.setText("0");
        badgeText.setVisibility(View.GONE);
    }

    public static void showActivationDialog(ApplicationFormActivity applicationFormActivity, boolean isStatus2) {
        boolean approved = isStatus2;
        final ApplicationFormActivity activity = applicationFormActivity;
        if (activity.activationDialog == null || !activity.activationDialog.isShowing()) {
            activity.activationDialog = new LoadingDialog2(activity);
            activity.activationDialog.setCancelable(false);
            if (approved) {
                activity.activationDialog.setMessage(activity.getString(R.string.txt_active_pending_msg2));
                activity.activationDialog.setIconRes(R.drawable.ic_green_check);
                activity.activationDialog.setTitle(activity.getString(R.string.txt_active_success_title));
            } else {
                activity.activationDialog.setMessage(activity.getString(R.string.txt_active_pending_msg));
                activity.activationDialog.setIconRes(R.drawable.ic_pending_rec);
                activity.activationDialog.setTitle(activity.getString(R.string.txt_active_pending_title));
            }
            activity.activationDialog.actionView.setOnClickListener(new ActivationButtonClickListener(activity, approved));
            if (activity.stepDialog != null && activity.stepDialog.isShowing()) {
                activity.stepDialog.dismiss();
            }
            activity.activationDialog.show();
        }
    }

    private void showStepDialog(int stage) {

        if (stepDialog != null && stepDialog.isShowing()) {
            return;
        }
        stepDialog = new StatusDialog(ApplicationFormActivity.this, stage);
        stepDialog.setCancelable(false);
        stepDialog.container.setOnClickListener(new ApplySubmitClickListener(ApplicationFormActivity.this));
        stepDialog.show();
    }

    @Override
    public void onBackPressed() {
        FragmentServiceSettingRegister fragmentServiceSettingRegister = (FragmentServiceSettingRegister) pagerAdapter.fragments.get(1);

        if (pagerAdapter != null) {
            if (fragmentServiceSettingRegister.is_recording) {
                if (fragmentServiceSettingRegister.mRecordTalkPopup != null) {
                    if (fragmentServiceSettingRegister.mRecordTalkPopup.mode > 0) {
                        fragmentServiceSettingRegister.mRecordTalkPopup.recorder.stop();
                        fragmentServiceSettingRegister.onRecordFinished();
                        return;
                    }
                }
            }
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public final void showLoading(String msg) {
        if (msg != null) {
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                return;
            }
            if (loadingDialog2 == null) {
                loadingDialog2 = new LoadingDialog3(ApplicationFormActivity.this);
                loadingDialog2.setCancelable(false);
            }
            if (!msg.isEmpty()) {
                loadingDialog2.setMessage(msg);
            }
            try {
                loadingDialog2.show();
            } catch (Exception e) {
                //ignore
            }
        } else {
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressCount == 0) {
                Toast.makeText(ApplicationFormActivity.this, getString(R.string.exit_confirmation), Toast.LENGTH_LONG).show();
                backPressCount++;
                handler.postDelayed(new ScrollCheckTask(ApplicationFormActivity.this), 3000);
            } else {
                backPressCount = 0;
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void addStepListener(ActionCallback stepListener) {
        if (stepListeners != null) {
            stepListeners.add(stepListener);
        }
    }

    public final void removeStepListener(ActionCallback stepListener) {
        if (stepListeners != null) {
            stepListeners.remove(stepListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        if (stepDialog != null && stepDialog.isShowing()) {
            stepDialog.dismiss();
        }
        if (activationDialog != null && activationDialog.isShowing()) {
            activationDialog.dismiss();
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    public final Activity getFragmentHostActivity() {
        return this;
    }

    public static void goToMainActivity(ApplicationFormActivity activity) {
        PrefHelper.putIntPref(activity, "key.doctor.stage", 3);
        ProfileManager profileManager = ProfileManager.getInstance();
        activity.getApplicationContext();
        profileManager.profile.stage = 3;
        HealthyApplication application = HealthyApplication.getInstance();
        if (application != null) {
            application.itemInfoCache.clear();
            application.notificationRecords = null;
            application.pendingObjects = null;
        }
        Intent intent = new Intent(activity.thisActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ServerEnvironment.comeFromKey, MainActivity.MODE_SEARCH);
        intent.putExtra("need_show_activation_dialog", "1");
        intent.putExtra("inspection_status", "2");
        activity.thisActivity.startActivity(intent);
        activity.thisActivity.finish();
    }
}

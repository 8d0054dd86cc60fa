/*
 * Runs the doctor profile editor, with a header holding the avatar, the name and a clinic shortcut
 * above a two-page pager inside a scrollable layout. onCreate finds the views and reads the shared
 * profile from the ProfileManager singleton through initData. It then builds the pager and hands
 * listener objects a reference to this activity, which they reach through the static accessors. A
 * photo change goes from the source dialog to the gallery or camera, back through onActivityResult
 * into ProfileManager.uploadAvatar, and its outcome returns as Handler messages to handleMessage.
 * pickType and avatarPath carry the pick across that round trip and are saved with the instance
 * state.
 */
package com.gardatix.dho.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;
import com.gardatix.dho.doc.frangment.FragmentServiceSetting;
import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;
import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;
import com.gardatix.dho.doc.view.CustomViewPager;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.AppUtility;
import unnamed.BitmapLoader;
import unnamed.DebugLog;
import unnamed.DoctorProfile;
import unnamed.DialogConfirmListener;
import unnamed.FileHelper;
import unnamed.FragmentListPagerAdapter2;
import unnamed.GenderOption;
import unnamed.ImageLoader2;
import unnamed.KeyboardVisibilityListener;
import unnamed.LoadingDialog3;
import unnamed.NoopClickListener;
import unnamed.PermissionHelper;
import unnamed.PositionCheckFilter;
import unnamed.PositionLongListener;
import unnamed.ProfileImageLoadListener;
import unnamed.ProfileManager;
import unnamed.ProfilePageListener;
import unnamed.ScreenInfo;
import unnamed.ScrollOffsetListener;
import unnamed.ScrollToRunnable;
import unnamed.StoragePermissionClick;
import unnamed.ToastUtils;
import unnamed.ValueCallback;
import unnamed.ActivityResultDispatcher;

/**
 * Profile screen layout
 */

public class EditProfileActivity2 extends BaseAppCompatActivity
        implements
        Handler.Callback {

    private static final String TAG = "EditProfileActivity2";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate: the scroll offset, the
     * camera output path and the pending pick target.
     */
    private static final String KEY_LAST_SCROLL_Y = "arg.LastScrollY";
    private static final String KEY_AVATAR_PATH = "arg.AvatarPath";
    private static final String KEY_PICK_TYPE = "arg.PickType";

    /**
     * Target of the current photo pick: 3 is set by the avatar mask and 4 by the cover edit view,
     * and onActivityResult uploads with false for 3 and true for 4.
     */
    private int pickType;
    /**
     * Pixel size from the profile_avatar_size dimension, passed with the screen width as the
     * decode bounds for camera photos.
     */
    private int avatarSize;
    /**
     * The same flag is read and written by both setChanged/isChanged and
     * setKeyboardScrolled/isKeyboardScrolled.
     */
    private boolean changed = false;
    /**
     * Filled in initData with one entry per loaded country code, using the list index as the id.
     */
    private ArrayList<GenderOption> countryItems;
    /**
     * Absolute path of the camera output file chosen in openCamera. onActivityResult replaces it
     * with the returned URI's path when that file does not exist.
     */
    private String avatarPath;
    /**
     * Last bitmap decoded for upload or taken from the manager's cache, and the image set on the
     * avatar view when message 1006 arrives.
     */
    private Bitmap pendingAvatar = null;
    private RoundedImageViewApp avatarView;
    private DoctorProfile doctorProfile;
    private LoadingDialog3 progressDialog;

    private ImageView placeholderIcon, clinicIcon;
    private TextView titleView, nameView;
    private TextView leftTab, rightTab;
    private View hiddenView;
    private CustomViewPager viewPager;
    private FragmentListPagerAdapter2 pagerAdapter;
    private int currentTab;
    /**
     * Created in onCreate before initData, so addCallback only works after onCreate has run;
     * switchTab and handleMessage notify every entry.
     */
    private List<ValueCallback> callbacks;
    /**
     * Handler(this) binds to the main looper, because onCreate runs there, so ProfileManager
     * results posted to it arrive in handleMessage on the UI thread.
     */
    private Handler handler;
    private ProfileManager profileManager;
    private ScrollableLayout scrollLayout;
    /**
     * Captured once, as the last step of onCreate, after the listeners are attached.
     */
    private float headerTranslationY;
    private Context context;

    /**
     * Static accessors through which the listener objects built with this activity reach its
     * private fields and pickers.
     */
    public static CustomViewPager getViewPager(EditProfileActivity2 activity) {
        return activity.viewPager;
    }

    public static boolean setChanged(EditProfileActivity2 activity, boolean changed) {
        activity.changed = changed;
        return changed;
    }

    public static FragmentListPagerAdapter2 getPagerAdapter(EditProfileActivity2 activity) {
        return activity.pagerAdapter;
    }

    public static ScrollableLayout getScrollLayout(EditProfileActivity2 activity) {
        return activity.scrollLayout;
    }

    public static float getHeaderTranslationY(EditProfileActivity2 activity) {
        return activity.headerTranslationY;
    }

    public static boolean isChanged(EditProfileActivity2 activity) {
        return activity.changed;
    }

    public static RoundedImageViewApp getAvatarView(EditProfileActivity2 activity) {
        return activity.avatarView;
    }

    public static void launchGallery(EditProfileActivity2 activity) {
        activity.openGallery();
    }

    public static void launchCamera(EditProfileActivity2 activity) {
        activity.openCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so the application-wide slot points back to this screen
        // after another activity took it.
        HealthyApplication.getInstance().currentActivity = this;
        context = this;
        // On API 21 and up the status bar takes the active tab colour; setStatusBarColor has no
        // effect unless FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtility.getColorCompat(this, R.color.active_tab_text));
        }
        DebugLog.logDebug(TAG, "----- onCreate");
        setContentView(R.layout.activity_edit_profile);
        handler = new Handler(this);
        profileManager = ProfileManager.getInstance();
        if (profileManager == null) {
            finish();
        }
        // Routes the manager's result messages to this activity's handler until onDestroy clears
        // it.
        profileManager.handler = handler;
        // Keeps the keyboard hidden when the screen opens; onResume later switches the mode to
        // adjust-pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hiddenView = findViewById(R.id.r_profile_hidden_view);
        hiddenView.setVisibility(View.GONE);
        avatarView = findViewById(R.id.r_profile_avatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The ids registered with appCompatHelper here are the ones that onClick below switches
        // on.
        findViewById(R.id.r_profile_avatar_mask).setOnClickListener(appCompatHelper);
        findViewById(R.id.r_profile_cover_edit).setOnClickListener(appCompatHelper);
        clinicIcon = findViewById(R.id.r_clinic_icon);
        clinicIcon.setOnClickListener(appCompatHelper);
        // Hidden by default; initData shows it only for user types 1 and 3.
        clinicIcon.setVisibility(View.GONE);
        leftTab = findViewById(R.id.r_tab_overview);
        leftTab.setOnClickListener(appCompatHelper);
        rightTab = findViewById(R.id.r_tab_photos);
        rightTab.setOnClickListener(appCompatHelper);
        findViewById(R.id.progressbar_header);
        findViewById(R.id.top_bar_left).setOnClickListener(appCompatHelper);
        titleView = findViewById(R.id.top_bar_title);
        placeholderIcon = findViewById(R.id.top_bar_placeholder);
        placeholderIcon.setVisibility(View.GONE);
        placeholderIcon.setOnClickListener(new NoopClickListener(this));
        viewPager = findViewById(R.id.viewpager);
        nameView = findViewById(R.id.r_profile_name);
        callbacks = new ArrayList();
        // Called after the header views are found, because it fills them with the profile's title,
        // name, avatar and clinic icon state.
        initData();
        View tabBarView = findViewById(R.id.r_tab_bar);
        LinearLayout headerView = findViewById(R.id.r_profile_header);
        LinearLayout profileHeader = findViewById(R.id.profile_header);
        scrollLayout = findViewById(R.id.scrollable_layout);
        scrollLayout.setDraggableView(headerView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Resources resources = getResources();
        DebugLog.logDebug(TAG, "----- getFragments");
        // Order matters: onClick and onBackPressed cast the fragment at index 1 to
        // FragmentServiceSetting, so the service settings page must stay second.
        List<BaseFragment> fragments = new ArrayList();
        FragmentMyProfile myProfileFragment = FragmentMyProfile.newInstance(FragmentMyProfile.TAG);
        FragmentServiceSetting serviceSettingFragment = FragmentServiceSetting.newInstance(FragmentServiceSetting.TAG);
        fragments.add(myProfileFragment);
        fragments.add(serviceSettingFragment);
        pagerAdapter = new FragmentListPagerAdapter2(fragmentManager, resources, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ProfilePageListener(this));
        scrollLayout.setCanScrollVerticallyDelegate(new PositionCheckFilter(this));
        scrollLayout.setOnFlingOverListener(new PositionLongListener(this));
        scrollLayout.setOnScrollChangedListener(new ScrollOffsetListener(this, headerView, tabBarView));
        // A restored state puts avatarPath and pickType back, so a camera result delivered after
        // recreation still finds the file and its target. The scroll is posted so that it runs
        // after the layout has been measured.
        if (savedInstanceState != null) {
            int lastScrollY = savedInstanceState.getInt(KEY_LAST_SCROLL_Y);
            avatarPath = savedInstanceState.getString(KEY_AVATAR_PATH);
            pickType = savedInstanceState.getInt(KEY_PICK_TYPE);
            scrollLayout.post(new ScrollToRunnable(this, lastScrollY));
        }
        profileHeader.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, profileHeader, tabBarView));
        headerTranslationY = tabBarView.getTranslationY();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the live scroll offset together with the pick state that onActivityResult needs.
        outState.putInt(KEY_LAST_SCROLL_Y, scrollLayout.getScrollY());
        outState.putString(KEY_AVATAR_PATH, avatarPath);
        outState.putInt(KEY_PICK_TYPE, pickType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        DebugLog.logDebug(TAG, "----- onCreate, onResume ");
        // While resumed, the soft keyboard pans the window instead of staying hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // True only between onResume and onPause of this screen.
        HealthyApplication.isCallActive = true;
        HealthyApplication.getInstance().currentActivity = this;
        super.onResume();
    }

    @Override
    public void onPause() {
        DebugLog.logDebug(TAG, "----- onCreate, onPause ");
        HealthyApplication.isCallActive = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        DebugLog.logDebug(TAG, "----- onCreate, onStop ");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        DebugLog.logDebug(TAG, "----- onDestroy");
        // Detaches the handler so the manager stops posting results to a destroyed activity.
        profileManager.handler = null;
        super.onDestroy();
    }

    private void initData() {
        DebugLog.logDebug(TAG, "----- initData");
        // The profile comes from the manager's cache; without one the screen finishes before any
        // view is filled.
        doctorProfile = profileManager.profile;
        if (doctorProfile == null) {
            finish();
            return;
        }
        titleView.setText(getString(R.string.edit_profile_title));
        ImageView imageView = clinicIcon;
        // The clinic shortcut is shown for userType 1 or 3; for example, type 2 leaves it GONE.
        int v = doctorProfile.userType;
        int visible;
        if (v == 1 || doctorProfile.userType == 3) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        imageView.setVisibility(visible);
        // A null or empty first name shows as blank.
        nameView.setText(TextUtils.isEmpty(doctorProfile.firstName) ? "" : doctorProfile.firstName);
        DebugLog.logDebug(TAG, "----- set avatar: " + doctorProfile.avatar);
        // Avatar precedence is the manager's cached bitmap, then the profile's avatar URL through
        // ImageLoader2, then the default drawable.
        if (profileManager.avatarBitmap != null) {
            avatarView.setImageBitmap(profileManager.avatarBitmap);
            pendingAvatar = profileManager.avatarBitmap;
        } else if (!TextUtils.isEmpty(doctorProfile.avatar)) {
            ImageLoader2.loadImage(this, doctorProfile.avatar, avatarView, 2002, new ProfileImageLoadListener(this));
        } else {
            avatarView.setImageResource(R.drawable.avatar_doctor_default);
        }
        // For example, a loaded list of ["+1", "+44"] gives the options ("0", "+1") and ("1",
        // "+44"); a null list leaves countryItems null.
        ArrayList list = AppUtility.loadCountryCodes(this);
        if (list != null) {
            countryItems = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                countryItems.add(new GenderOption(String.valueOf(i), (String) list.get(i)));
            }
        }
        avatarSize = getResources().getDimensionPixelSize(R.dimen.profile_avatar_size);
        DebugLog.logDebug(TAG, "----- finish initData");
    }

    public final void setSwipeEnabled(boolean enabled) {
        viewPager.setPagingEnabled(enabled);
    }

    /**
     * Does nothing when tab equals currentTab. Tabs 0 and 1 restyle the header, and any other
     * value skips the styling but still notifies callbacks, updates currentTab and moves the
     * pager. With fromPager true the pager position is left untouched.
     */
    public final void switchTab(int tab, boolean fromPager) {
        CharSequence text;
        // Padding is set again after each setBackgroundResource, because applying a background
        // drawable can replace the view's padding with the drawable's own.
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_vertical_padding);
        if (currentTab != tab) {
            AppUtility.hideKeyboard(this);
            if (tab == 0) {
                text = getString(R.string.edit_profile_title);
                titleView.setText(text);
                leftTab.setTextColor(getResources().getColor(R.color.active_tab_text));
                rightTab.setTextColor(getResources().getColor(R.color.inactive_tab_text));
                leftTab.setBackgroundResource(R.drawable.profile_tab_bg_active);
                rightTab.setBackgroundResource(R.drawable.profile_tab_bg_inactive);
                leftTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_tab_info_on, 0, 0);
                rightTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_tab_photos_off, 0, 0);
                leftTab.setPadding(0, padding, 0, padding);
                rightTab.setPadding(0, padding, 0, padding);
            } else if (tab == 1) {
                text = getString(R.string.edit_profile_title);
                titleView.setText(text);
                leftTab.setTextColor(getResources().getColor(R.color.inactive_tab_text));
                leftTab.setBackgroundResource(R.drawable.profile_tab_bg_inactive);
                rightTab.setBackgroundResource(R.drawable.profile_tab_bg_active);
                rightTab.setTextColor(getResources().getColor(R.color.active_tab_text));
                leftTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_tab_info_off, 0, 0);
                rightTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_tab_photos_on, 0, 0);
                leftTab.setPadding(0, padding, 0, padding);
                rightTab.setPadding(0, padding, 0, padding);
            }
            // Callbacks get onFlag(true) only when switching to tab 0.
            if (callbacks != null) {
                for (ValueCallback valueCallback : callbacks) {
                    valueCallback.onFlag(tab == 0);
                }
            }
            currentTab = tab;
            if (!fromPager) {
                viewPager.setCurrentItem(tab, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The overview tab switches only if the pager is not already on page 0, then cancels
            // any recording held by the service settings page.
            case R.id.r_tab_overview:
                if (viewPager.getCurrentItem() != 0) {
                    switchTab(0, false);
                }
                FragmentServiceSetting settingFragment = (FragmentServiceSetting) pagerAdapter.fragments.get(1);
                if (settingFragment.recorder != null) {
                    settingFragment.recorder.cancelRecording();
                    return;
                }
                break;
            case R.id.r_profile_avatar_mask:
                // pickType is set before the dialog opens, so the later activity result knows
                // whether the photo is for the avatar (3) or the cover (4).
                pickType = 3;
                showConfirmDialog(getString(R.string.photo_source_prompt));
                return;
            case R.id.r_profile_cover_edit:
                pickType = 4;
                showConfirmDialog(getString(R.string.photo_source_prompt));
                return;
            case R.id.top_bar_left:
                onBackPressed();
                return;
            case R.id.r_tab_photos:
                switchTab(1, false);
                return;
            case R.id.r_clinic_icon:
                // Opens the clinic web page, passing the doctor's first name and static link as
                // extras.
                Intent intent = new Intent(this, ProfileSmartClinicWebPageActivity.class);
                intent.putExtra("doctor.name", doctorProfile.firstName);
                intent.putExtra("doctor.static.link", doctorProfile.staticLink);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the photo source dialog with gallery and camera labels. The positive button goes to
     * DialogConfirmListener and the negative to StoragePermissionClick; any exception from show is
     * only logged.
     */
    private void showConfirmDialog(String message) {
        ActionDialog logoutDialog = new ActionDialog(this, 0);
        logoutDialog.setTitle(" ");
        logoutDialog.applyFonts();
        logoutDialog.setBodyText(message);
        logoutDialog.setButtonTexts(0,
                getString(R.string.photo_source_gallery),
                getString(R.string.photo_source_camera));
        logoutDialog.setNegativeText(getString(R.string.photo_source_camera));
        logoutDialog.positiveButton.setOnClickListener(new DialogConfirmListener(this, logoutDialog));
        logoutDialog.negativeButton.setOnClickListener(new StoragePermissionClick(this, logoutDialog));
        try {
            logoutDialog.setCancelable(true);
            logoutDialog.show();
        } catch (Exception exp) {
            DebugLog.logDebug(TAG, "e: " + exp.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 opens the gallery once the minimal permissions are granted, and 100
        // opens the camera once the camera permissions are granted; a refusal does nothing.
        if (requestCode == 101) {
            if (PermissionHelper.hasPermissions(getApplicationContext(), PermissionHelper.getMinimalPermissions())) {
                openGallery();
            }
        } else if (requestCode == 100 && PermissionHelper.hasPermissions(getApplicationContext(), PermissionHelper.getCameraPermissions())) {
            openCamera();
        }
    }

    private void openGallery() {
        DebugLog.logDebug(TAG, "Attach Image1: ");
        // Request code 2 marks a gallery pick in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                2);
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is time-stamped, for example doctor-<millis>.jpg. Its path is kept in
        // avatarPath because the camera result reports only a result code.
        File file = new File(FileHelper.getTempAvatarDir() + "/doctor-" + System.currentTimeMillis() + ".jpg");
        avatarPath = file.getAbsolutePath();
        DebugLog.logDebug(TAG, " mAvatarPath: " + avatarPath);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.gardatix.dho.doc.provider", file);
        }
        else {
            imageUri =  Uri.fromFile(file);
        }

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // Request code 1 marks a camera capture in onActivityResult.
        startActivityForResult(takePictureIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            DebugLog.logDebug(TAG, "----- keyPick: " + pickType);
            DebugLog.logDebug(TAG, "----- onActivityResult mAvatarPath: " + avatarPath);
            // Only RESULT_OK is handled; a cancelled result, including one for forwarded request
            // codes, is ignored.
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    // If the camera did not write to the requested file, the path falls back to
                    // the URI in the returned intent; without one, the result is dropped.
                    File file = new File(avatarPath);
                    if (!file.exists()) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        avatarPath = FileHelper.getRealPathFromUri(this, data.getData());
                        file = new File(avatarPath);
                    }
                    if (pickType == 3) {
                        DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>CAMERA_REQUEST>>mAvatarPath: " + avatarPath);
                        // Decoded within the screen width and avatarSize, then uploaded under the
                        // file's own name. The progress dialog shown here is dismissed by the next
                        // handler message.
                        pendingAvatar = BitmapLoader.decodeScaledBitmap(file.getAbsolutePath(), ScreenInfo.getInstance().screenWidth, avatarSize);
                        DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>keyPick == PICK_AVATAR >> file.exists(): " + file.exists());
                        if (pendingAvatar != null) {
                            showProgressDialog("");
                            profileManager.uploadAvatar(this, pendingAvatar, file.getName(), false);
                        } else {
                            DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>keyPick == PICK_AVATAR >> bitmapAvatar == null");
                        }
                    } else if (pickType == 4) {
                        DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>keyPick == PICK_IMG_COVER");
                        DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>CAMERA_REQUEST>>mAvatarPath: " + avatarPath);
                        pendingAvatar = BitmapLoader.decodeScaledBitmap(file.getAbsolutePath(), ScreenInfo.getInstance().screenWidth, avatarSize);
                        if (pendingAvatar != null) {
                            showProgressDialog("");
                            profileManager.uploadAvatar(this, pendingAvatar, file.getName(), true);
                        } else {
                            DebugLog.logDebug(TAG, "onActivityResult>>RESULT_OK>>keyPick == PICK_IMG_COVER >> bitmapAvatar == null");
                        }
                    }
                }
                else if (requestCode == 2) {
                    // A gallery pick returns early on missing data or a missing URI, and shows a
                    // toast for a URI that FileHelper rejects as media.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage == null) {
                            return;
                        }
                        if(FileHelper.isValidMediaUri(getApplicationContext(),selectedImage)){
                        }else{
                                Toast.makeText(getApplicationContext(), getString(R.string.invalid_media_file), Toast.LENGTH_SHORT).show();
                            return;
                        }

                            String realPath = AppUtility.getRealPathFromUri(EditProfileActivity2.this, selectedImage);
                            // Gallery images are decoded within 500 by 500 and uploaded under a
                            // new time-stamped name; a failed decode aborts without an upload.
                            Bitmap bitmap = BitmapLoader.decodeScaledBitmap(realPath, 500, 500);

                            if (bitmap == null) {
                                DebugLog.logTest("onActivityResult>>RESULT_OK>>selectedImage>> bitmap NULL");
                                return;
                            }
                            if (pickType == 3) {
                                showProgressDialog("");
                                profileManager.uploadAvatar(this, bitmap, "doctor-" + System.currentTimeMillis() + ".jpg", false);
                            } else if (pickType == 4) {
                                showProgressDialog("");
                                profileManager.uploadAvatar(this, bitmap, "doctor-" + System.currentTimeMillis() + ".jpg", true);
                            }

                    } else {
                        return;
                    }
                    }
                else {
                    // OTHER REQUEST CODES
                    ActivityResultDispatcher.dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
                }
            }

    }

    @Override
    public void onBackPressed() {
        // While the service settings page is recording with a duration above zero, back closes the
        // recorder popup and finishes the recording instead of leaving. Otherwise it sets result
        // 1102 for the caller.
        FragmentServiceSetting settingFragment = (FragmentServiceSetting)pagerAdapter.fragments.get(1);
        if (pagerAdapter != null &&
                settingFragment.recording &&
                settingFragment.recorder != null &&
                settingFragment.recorder.getDuration() > 0) {
            ((FragmentServiceSetting)pagerAdapter.fragments.get(1)).recorder.dismissPopup();
            settingFragment.onRecordingFinished();
            return;
        }
        setResult(1102, new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    /**
     * A non-null msg shows the dialog, creating it once as non-cancelable. An empty msg keeps the
     * earlier text, and null dismisses the dialog. For example, showProgressDialog("") shows it
     * unchanged and showProgressDialog(null) hides it.
     */
    public final void showProgressDialog(String msg) {
        if (msg != null) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog3(this);
                    progressDialog.setCancelable(false);
                }
                if (!msg.isEmpty()) {
                    progressDialog.setMessage(msg);
                }
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every manager message ends a pending operation, so the progress dialog is dismissed
        // first.
        showProgressDialog(null);
        switch (msg.what) {
            // Messages 1001 and 1003 show an error toast with the code and text from arg1 and obj,
            // unless arg1 is one of the four excluded codes.
            case 1001:
            case 1003:
                int statusCodes = msg.arg1;
                if (statusCodes != 17042018 &&
                        statusCodes != 18042018 &&
                        statusCodes != 19042018 &&
                        statusCodes != 20042018) {
                    try {
                        ToastUtils.showErrorToast(this, msg.arg1, msg.obj.toString());
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                break;
            // Message 1002 passes obj's text to each callback, shows the success toast and
            // switches to tab 1.
            case 1002:
                if (callbacks != null) {
                    for (ValueCallback valueCallback : callbacks) {
                        valueCallback.onText(msg.obj != null ? msg.obj.toString() : null);
                    }
                }
                Toast.makeText(this, getResources().getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
                switchTab(1, false);
                break;
            // Message 1004 reports success like 1002 but leaves the current tab.
            case 1004:
                Toast.makeText(this, getResources().getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
                if (callbacks != null) {
                    for (ValueCallback valueCallback : callbacks) {
                        valueCallback.onText(msg.obj != null ? msg.obj.toString() : null);
                    }
                }
                break;
            // Messages 1005 and 1007 show the generic update-failed toast, with the same four
            // codes excluded.
            case 1005:
                statusCodes = msg.arg1;
                if (statusCodes != 17042018 &&
                        statusCodes != 18042018 &&
                        statusCodes != 19042018 &&
                        statusCodes != 20042018) {
                    try {
                        ToastUtils.showToast(this, getString(R.string.profile_update_failed));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                break;
            // Message 1006 caches obj as the manager's avatar bitmap. The view shows
            // pendingAvatar, which is replaced only when obj is non-null.
            case 1006:
                if (msg.obj != null) {
                    pendingAvatar = (Bitmap) msg.obj;
                }
                profileManager.avatarBitmap = (Bitmap) msg.obj;
                avatarView.setImageBitmap(pendingAvatar);
                ToastUtils.showToast(this, getString(R.string.profile_update_success));
                break;
            case 1007:
                statusCodes = msg.arg1;
                if (statusCodes != 17042018 &&
                        statusCodes != 18042018 &&
                        statusCodes != 19042018 &&
                        statusCodes != 20042018) {
                    try {
                        ToastUtils.showToast(this, getString(R.string.profile_update_failed));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                break;
            case 1008:
                // Message 1008 caches the thumbnail bitmap and reports success.
                profileManager.thumbnailBitmap = (Bitmap) msg.obj;
                ToastUtils.showToast(this, getString(R.string.profile_update_success));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    public final void addCallback(ValueCallback callback) {
        callbacks.add(callback);
    }

    public final void removeCallback(ValueCallback callback) {
        // Removing tolerates a null list, unlike addCallback.
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    // Names the helper classes use for the accessors above.

    public static CustomViewPager getPager(EditProfileActivity2 activity) {
        return activity.viewPager;
    }

    public static ScrollableLayout getScrollView(EditProfileActivity2 activity) {
        return activity.scrollLayout;
    }

    /**
     * The tab bar's starting translation, read once in onCreate.
     */
    public static float getHeaderOffset(EditProfileActivity2 activity) {
        return activity.headerTranslationY;
    }

    /**
     * Whether the layout was scrolled up for the soft keyboard.
     */
    public static boolean isKeyboardScrolled(EditProfileActivity2 activity) {
        return activity.changed;
    }

    public static boolean setKeyboardScrolled(EditProfileActivity2 activity, boolean scrolled) {
        // Writes the shared flag through setChanged and returns the value written.
        return setChanged(activity, scrolled);
    }

    public final void selectPage(int tab, boolean fromPager) {
        // Aliases that forward to switchTab and showProgressDialog.
        switchTab(tab, fromPager);
    }

    public final void showLoading(String msg) {
        showProgressDialog(msg);
    }
}

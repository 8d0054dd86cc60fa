/*
 * Runs a multi-step screen for composing and sending a broadcast message, either as text or as a
 * picture. The int step picks which panel switchStep shows: 0 intro, 1 mode select, 2 text input,
 * 3 preview, 4 status. Within step 4, statusType picks the status look: 8 sending, 9 error, 10
 * done. onClickView moves between steps from two button rows and validates the input before the
 * preview. Each send is a BroadcastSendTask posted with a short delay once the status view is set.
 * The static accessors at the end expose the private state to classes outside this one.
 */
package com.gardatix.dho.doc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.GalleryFragment;

import java.net.URLEncoder;
import java.util.List;

import unnamed.AppUtility;
import unnamed.BroadcastPickerCallback;
import unnamed.BroadcastPreviewTask;
import unnamed.BroadcastSendTask;
import android.support.v4.content.ContextCompat;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.TimestampCallback;

/**
 * Broadcast Message
 */
public class BroadCastMessageActivity extends BaseFragmentActivity {

    // Debugging
    private static final String logTag = BroadCastMessageActivity.class.getSimpleName();

    /**
     * Current panel, 0 to 4. Only switchStep writes it, and onClickView reads it to decide what
     * each button does.
     */
    private int step;

    /**
     * Status panel type: 8 while sending, 9 after an error, 10 when done. switchStatusViewType
     * stores it, and the positive button reads it on step 4.
     */
    private int statusType;

    /**
     * 5 for text, 6 for picture. The mode icons on step 1 set it. It decides which check runs on
     * step 2 and where Edit on step 3 returns.
     */
    private int inputType;

    /**
     * Holds the gallery fragment. showGallery makes it visible and hideGallery hides it again.
     */
    @BindView(R.id.fl_gallery)
    FrameLayout flGallery;

    @BindView(R.id.root_display_text)
    ViewGroup rootDisplayMessage;

    @BindView(R.id.tv_message_toast)
    TextView tvMessageToast;

    @BindView(R.id.root_view_select)
    ViewGroup rootViewSelect;

    @BindView(R.id.root_view_input)
    ViewGroup rootViewInput;

    @BindView(R.id.edt_text_input)
    EditText edtTextInput;

    @BindView(R.id.root_view_preview)
    ViewGroup rootViewPreview;

    /**
     * Read-only echo of the typed text on the preview panel; onCreate removes its focus, click and
     * cursor.
     */
    @BindView(R.id.edt_text_preview)
    public EditText edtTextPreview;

    @BindView(R.id.iv_picture_preview)
    public ImageView ivPicturePreview;

    @BindView(R.id.root_view_status)
    ViewGroup rootViewStatus;

    @BindView(R.id.tv_text_status)
    TextView tvTextStatus;

    @BindView(R.id.tv_status_description)
    TextView tvTextStatusDescription;

    @BindView(R.id.v_line_separate_action)
    View vLineSeparateAction;

    /**
     * Button row used only by the status panel on step 4. rootViewActionCommon serves steps 0 to
     * 3.
     */
    @BindView(R.id.root_view_action_regular_or_dhoapp)
    ViewGroup rootViewActionRegularDHOApp;

    @BindView(R.id.btn_positive_regular_or_dhoapp)
    Button btnPositiveRegularDHOApp;

    @BindView(R.id.btn_negative_regular_or_dhoapp)
    Button btnNegativeRegularDHOApp;

    @BindView(R.id.v_btn_line_regular_or_dhoapp)
    View vBtnLineRegularDHOApp;

    @BindView(R.id.root_view_action_common)
    ViewGroup rootViewActionCommon;

    @BindView(R.id.btn_positive_common)
    Button btnPositiveCommon;

    @BindView(R.id.btn_negative_common)
    Button btnNegativeCommon;

    @BindView(R.id.v_btn_line_common)
    View vBtnLineCommon;

    @BindView(R.id.tv_title_broadcast)
    TextView tvTitleBroadcast;

    @BindView(R.id.tv_sub_title_broadcast)
    TextView tvSubTitleBroadcast;

    /**
     * Substituted into the done description when status 10 is shown, so setRecipientCount must run
     * before then. It stays 0 if never set.
     */
    private int recipientCount;

    /**
     * Picked image path. A non-empty value makes the preview show a picture instead of text. It is
     * cleared on entering step 1 and on finish.
     */
    private String mediaPath;

    /**
     * Filled from intent extras in onCreate. This class only stores searchKey and searchType for
     * the accessors below.
     */
    private String searchKey;
    private int searchType;

    /**
     * Missing extra gives -1. Only the value 12342 selects the first pair of header texts.
     */
    private int fromSource;
    /**
     * Created and added hidden in onCreate, then reused on every showGallery.
     */
    private GalleryFragment galleryFragment;

    // Step
    private final int zeroValue = 0;
    /**
     * These step and type codes (0 to 10) are private final ints with constant initializers, so
     * they are compile-time constants. That is what lets them serve as case labels in the switches
     * below.
     */
    private final int oneValue = 1;
    private final int twoValue = 2;
    private final int threeValue = 3;
    private final int fourValue = 4;
    private final int fiveValue = 5;
    private final int sixValue = 6;
    private final int sevenValue = 7;
    private final int eightValue = 8;
    private final int nineValue = 9;
    private final int tenValue = 10;

    /**
     * Built with this activity and handed to the gallery fragment as its selection listener in
     * onCreate.
     */
    private TimestampCallback presenter = new BroadcastPickerCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 gives a fully transparent window background on API 11 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.broadcast_picker_layout);
        ButterKnife.bind(this);
        // The preview copy must not be editable, so focus, click and cursor are all turned off.
        edtTextPreview.setFocusable(false);
        edtTextPreview.setClickable(false);
        edtTextPreview.setCursorVisible(false);

        searchKey = getIntent().getStringExtra("BUNDLE_EXTRA_KEY_SEARCH");
        fromSource = getIntent().getIntExtra("BUNDLE_EXTRA_FROM", -1);
        searchType = getIntent().getIntExtra("BUNDLE_EXTRA_SEARCH_TYPE", -1);

        tvTitleBroadcast.setText(getString(R.string.broadcast));

        if (fromSource == 12342) {
            tvMessageToast.setText(getString(R.string.message_display_broadcast));
            tvSubTitleBroadcast.setText(getString(R.string.label_broadcast_sub_title));
        } else {
            tvMessageToast.setText(getString(R.string.message_display_broadcast_in_patient));
            tvSubTitleBroadcast.setText(getString(R.string.message));
        }

        // The fragment is added and hidden in the same transaction, so showGallery only has to
        // reload it and reveal it.
        galleryFragment = new GalleryFragment();
        galleryFragment.selectionListener = presenter;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(R.id.fl_gallery, galleryFragment, "gallery_fragment");
        transaction.hide(galleryFragment);
        transaction.commit();

        // Starts on the intro panel with the status preset to sending.
        step = zeroValue;
        statusType = eightValue;

        switchStep(step);
    }

    @Override
    public final Activity getFragmentHostActivity() {
        return this;
    }

    /**
     * Single handler for the seven bound views. Negative buttons back out: they finish on steps 0,
     * 1, 2 and 4. On step 3 they return to input for text or to selection for a picture. Positive
     * buttons move forward: 0 to 1, then 2 to 3 after validation, then 3 to sending. On step 4
     * they retry after an error or finish when done. A positive click on step 1 has no case and
     * does nothing.
     */
    @OnClick({R.id.btn_positive_regular_or_dhoapp, R.id.btn_negative_regular_or_dhoapp,
            R.id.btn_positive_common, R.id.btn_negative_common,
            R.id.img_gallery_close, R.id.iv_text_mode, R.id.iv_picture_mode})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_text_mode:
                // Text mode goes straight to the input panel.
                inputType = fiveValue;
                switchStep(twoValue);
                break;
            case R.id.iv_picture_mode:
                inputType = sixValue;
                // Picture mode opens the gallery at once when the permissions are held. Otherwise
                // it asks with code 1607, the same code onRequestPermissionsResult checks before
                // opening the gallery.
                final List<PermissionType> permissions = PermissionHelper.getMinimalPermissions();
                if (PermissionHelper.hasPermissions(this, permissions)) {
                    showGallery();
                } else {
                    PermissionHelper.requestPermissions(this, permissions, 1607);
                }
                break;

            case R.id.btn_negative_common:
            case R.id.btn_negative_regular_or_dhoapp:
                switch (step) {
                    case zeroValue:
                        resetAndFinish();
                        break;
                    case twoValue:
                        resetAndFinish();
                        break;
                    case threeValue:
                        // Edit from a text preview returns to step 2 and keeps the text. Edit from
                        // a picture preview returns to step 1, whose switchStep clears mediaPath
                        // and the input text.
                        switch (inputType) {
                            case fiveValue:
                                switchStep(twoValue);
                                break;
                            case sixValue:
                                switchStep(oneValue);
                                break;
                        }
                        break;

                    default:
                        resetAndFinish();
                        break;
                }
                break;
            case R.id.btn_positive_common:
            case R.id.btn_positive_regular_or_dhoapp:
                switch (step) {
                    case zeroValue:
                        switchStep(oneValue);
                        break;
                    case twoValue:

                        switch (inputType) {
                            case fiveValue:
                                // Trimmed first, so input of only whitespace counts as empty.
                                String message = edtTextInput.getText().toString().trim();

                                if (TextUtils.isEmpty(message)) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.invalid_message), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The limit applies to the URL-encoded form, not the typed text. A
                                // space becomes '+' and '&' becomes '%26', so 'a & b' (5 chars)
                                // encodes to 'a+%26+b' (7 chars). Up to 2999 encoded characters
                                // pass; 3000 or more are rejected.
                                String encodeMessage = URLEncoder.encode(message); // 3000 max
                                if (encodeMessage.length() >= 3000) {
                                    Toast.makeText(this, getString(R.string.dialog_error_max_characters), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case sixValue:
                                // Picture mode needs a path, set through setMediaPath, before the
                                // preview can open.
                                if (TextUtils.isEmpty(mediaPath)) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.invalid_img_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached only when none of the checks above returned.
                        switchStep(threeValue);
                        break;
                    case threeValue:
                        // Starts sending: statusType is reset to 8 so the status panel opens in
                        // its sending look, and the send is scheduled.
                        statusType = eightValue;
                        advanceStep(fourValue);
                        break;
                    case fourValue:
                        // On the status panel the positive button means Retry after an error,
                        // which returns to sending and schedules the send again. When done it
                        // means OK. While sending, the row is hidden.
                        switch (statusType) {
                            case nineValue:
                                DebugLog.logDebug(logTag, "jdoe onClickView call switchStatusViewType");
                                advanceStep(eightValue);
                                break;
                            case tenValue:
                                resetAndFinish();
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
            case R.id.img_gallery_close:
                // This branch only hides the soft keyboard; the gallery container is hidden by
                // hideGallery.
                AppUtility.hideKeyboard(this);
                break;
        }

    }

    /**
     * Hide gallery fragment
     */
    public static void hideGallery(BroadCastMessageActivity activity) {
        // Only the container is hidden; the fragment inside stays added.
        activity.flGallery.setVisibility(View.GONE);
    }

    /**
     * Switch step
     */
    private void switchStep(int step) {
        // Each case sets every visibility it depends on because a step can be entered from more
        // than one other step. For example, step 1 hides the positive common button and its
        // divider, so steps 2 and 3 must show them again.
        this.step = step;
        switch (step) {
            case zeroValue:
                rootDisplayMessage.setVisibility(View.VISIBLE);
                rootViewSelect.setVisibility(View.GONE);
                rootViewInput.setVisibility(View.GONE);
                rootViewPreview.setVisibility(View.GONE);
                rootViewStatus.setVisibility(View.GONE);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                rootViewActionCommon.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.GONE);
                btnNegativeCommon.setVisibility(View.VISIBLE);
                btnPositiveCommon.setVisibility(View.VISIBLE);
                btnNegativeCommon.setBackgroundResource(R.drawable.selector_btn_leftpane_round_teal);
                btnPositiveCommon.setBackgroundResource(R.drawable.selector_btn_rightpanel_round_teal);
                btnNegativeCommon.setText(R.string.action_cancel);
                btnPositiveCommon.setText(R.string.button_continue);
                break;
            case oneValue:
                // Entering selection drops any earlier picture and typed text, so a picture Edit
                // starts over.
                mediaPath = null;
                edtTextInput.setText("");
                rootDisplayMessage.setVisibility(View.GONE);
                rootViewSelect.setVisibility(View.VISIBLE);
                rootViewInput.setVisibility(View.GONE);
                rootViewPreview.setVisibility(View.GONE);
                rootViewStatus.setVisibility(View.GONE);
                rootViewActionCommon.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.GONE);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                vBtnLineCommon.setVisibility(View.GONE);
                btnNegativeCommon.setVisibility(View.VISIBLE);
                btnPositiveCommon.setVisibility(View.GONE);
                // With only one button left, it takes the centered background instead of the
                // left-half one.
                btnNegativeCommon.setBackgroundResource(R.drawable.selector_btn_center_round_teal);
                btnNegativeCommon.setText(R.string.action_cancel);
                break;
            case twoValue:
                rootViewSelect.setVisibility(View.GONE);
                rootViewInput.setVisibility(View.VISIBLE);
                rootViewPreview.setVisibility(View.GONE);
                rootViewStatus.setVisibility(View.GONE);
                rootViewActionCommon.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.GONE);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                vBtnLineCommon.setVisibility(View.VISIBLE);
                btnNegativeCommon.setVisibility(View.VISIBLE);
                btnPositiveCommon.setVisibility(View.VISIBLE);
                btnNegativeCommon.setBackgroundResource(R.drawable.selector_btn_leftpane_round_teal);
                btnPositiveCommon.setBackgroundResource(R.drawable.selector_btn_rightpanel_round_teal);
                btnNegativeCommon.setText(R.string.action_cancel);
                btnPositiveCommon.setText(R.string.button_preview);
                break;
            case threeValue:
                rootViewSelect.setVisibility(View.GONE);
                rootViewInput.setVisibility(View.GONE);
                rootViewPreview.setVisibility(View.VISIBLE);
                rootViewStatus.setVisibility(View.GONE);
                rootViewActionCommon.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.GONE);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                vBtnLineCommon.setVisibility(View.VISIBLE);
                btnNegativeCommon.setVisibility(View.VISIBLE);
                btnPositiveCommon.setVisibility(View.VISIBLE);
                btnNegativeCommon.setBackgroundResource(R.drawable.selector_btn_leftpane_round_teal);
                btnPositiveCommon.setBackgroundResource(R.drawable.selector_btn_rightpanel_round_teal);
                btnNegativeCommon.setText(R.string.edit);
                btnPositiveCommon.setText(R.string.button_send);

                // A non-empty mediaPath chooses the picture preview whatever inputType is.
                if (!TextUtils.isEmpty(mediaPath)) {
                    ivPicturePreview.setVisibility(View.VISIBLE);
                    edtTextPreview.setVisibility(View.GONE);
                    showPicturePreview(mediaPath);
                } else {
                    ivPicturePreview.setVisibility(View.GONE);
                    edtTextPreview.setVisibility(View.VISIBLE);
                    // Shows the same trimmed text that passed validation on step 2.
                    edtTextPreview.setText(edtTextInput.getText().toString().trim());
                }
                break;
            case fourValue:
                rootViewSelect.setVisibility(View.GONE);
                rootViewInput.setVisibility(View.GONE);
                rootViewPreview.setVisibility(View.GONE);
                rootViewStatus.setVisibility(View.VISIBLE);
                // Swaps to the status button row. switchStatusViewType then sets that row's final
                // visibility and hides it while sending.
                rootViewActionCommon.setVisibility(View.GONE);
                rootViewActionRegularDHOApp.setVisibility(View.VISIBLE);
                DebugLog.logDebug(logTag, "jdoe switchStepView call switchStatusViewType");
                switchStatusViewType(statusType);
                break;
        }

    }

    /**
     * Switch step status viewType
     */
    @SuppressLint("StringFormatMatches")
    private void switchStatusViewType(int statusType) {
        // The description line is hidden first; only status 10 shows it again.
        this.statusType = statusType;
        tvTextStatusDescription.setVisibility(View.GONE);
        switch (this.statusType) {
            // Sending hides the divider and the whole button row, so no button can be pressed
            // until another status is applied.
            case eightValue:
                tvTextStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvTextStatus.setText(R.string.status_message_broadcast_sending);
                vLineSeparateAction.setVisibility(View.GONE);
                rootViewActionRegularDHOApp.setVisibility(View.GONE);
                btnPositiveRegularDHOApp.setBackgroundResource(R.drawable.selector_btn_center_round_no_black);
                break;
            case nineValue:
                tvTextStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                tvTextStatus.setText(R.string.status_message_broadcast_error);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.VISIBLE);
                vBtnLineRegularDHOApp.setVisibility(View.VISIBLE);
                btnNegativeRegularDHOApp.setVisibility(View.VISIBLE);
                btnPositiveRegularDHOApp.setVisibility(View.VISIBLE);
                btnNegativeRegularDHOApp.setBackgroundResource(R.drawable.selector_btn_leftpane_round_orange);
                btnPositiveRegularDHOApp.setBackgroundResource(R.drawable.selector_btn_rightpanel_round_orange);
                btnNegativeRegularDHOApp.setText(R.string.action_cancel);
                btnPositiveRegularDHOApp.setText(R.string.retry);
                break;
            case tenValue:
                tvTextStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                tvTextStatus.setText(R.string.status_message_broadcast_done);
                // Formats recipientCount into the description string; a count of 25 puts 25 into
                // its placeholder.
                tvTextStatusDescription.setText(getString(R.string.description_message_broadcast_done, recipientCount));
                tvTextStatusDescription.setVisibility(View.VISIBLE);
                vLineSeparateAction.setVisibility(View.VISIBLE);
                rootViewActionRegularDHOApp.setVisibility(View.VISIBLE);
                // Done leaves only the positive button, centered, as OK. onClickView finishes the
                // activity when it is pressed.
                vBtnLineRegularDHOApp.setVisibility(View.GONE);
                btnNegativeRegularDHOApp.setVisibility(View.GONE);
                btnPositiveRegularDHOApp.setVisibility(View.VISIBLE);
                btnPositiveRegularDHOApp.setBackgroundResource(R.drawable.selector_btn_center_round_no_black);
                btnPositiveRegularDHOApp.setText(R.string.label_ok);
                break;
            // Any other code only stores statusType and hides the description.
            default:
                break;
        }
    }

    /**
     * Delayed action
     */
    private void scheduleDelayedAction() {
        // Runs a new send task on the UI thread 200 ms later, after the current click handling has
        // returned.
        btnPositiveRegularDHOApp.postDelayed(new BroadcastSendTask(this), 200);
    }

    /**
     * Advance step
     */
    private void advanceStep(int step) {
        // 4 is the first send and shows the whole status step. Any other value (8 on retry) only
        // changes the status look. Both paths schedule a send.
        if (step == fourValue) {
            switchStep(step);
        } else {
            switchStatusViewType(step);
        }
        scheduleDelayedAction();
    }

    /**
     * Reset and finish
     */
    private void resetAndFinish() {
        // Clears the picked path before closing.
        mediaPath = null;
        finish();
    }

    /**
     * Show picture preview
     */
    private void showPicturePreview(String path) {
        // Image loading is posted to the view's queue to run later. An empty path shows the
        // placeholder drawable instead.
        if (!TextUtils.isEmpty(path)) {
            ivPicturePreview.post(new BroadcastPreviewTask(this, path));
        } else {
            ivPicturePreview.setImageResource(R.drawable.user_profile);
        }
    }

    private void showGallery() {
        // Reloads the folders, opens index 0 and resets the selection count, so each opening
        // starts fresh with nothing selected.
        galleryFragment.loadGalleryFolders();
        galleryFragment.selectFolder(0);
        galleryFragment.refreshImageAdapter();
        galleryFragment.selectedCount = 0;
        galleryFragment.showFragment();
        flGallery.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the permissions again instead of reading grantResults, and opens the gallery only
        // if they now pass. A denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1607) {
            final List<PermissionType> perms = PermissionHelper.getMinimalPermissions();
            final boolean check = PermissionHelper.hasPermissions(getApplicationContext(), perms);
            if (check) {
                showGallery();
            }
        }
    }

    /**
     * These static accessors take the activity instance so other classes can read and change its
     * private state. The setters return the value they store.
     */
    public static int getSearchType(BroadCastMessageActivity activity) {
        return activity.searchType;
    }

    public static String setMediaPath(BroadCastMessageActivity activity, String s) {
        activity.mediaPath = s;
        return s;
    }

    /**
     * Changes only the status panel, which is visible only on step 4; the current step is left as
     * it is.
     */
    public static void updateStatusView(BroadCastMessageActivity activity, int statusView) {
        activity.switchStatusViewType(statusView);
    }

    public static int setRecipientCount(BroadCastMessageActivity activity, int i) {
        activity.recipientCount = i;
        return i;
    }

    public static String getMediaPath(BroadCastMessageActivity activity) {
        return activity.mediaPath;
    }

    public static String getSearchKey(BroadCastMessageActivity activity) {
        return activity.searchKey;
    }

    public static void resetAndFinish(BroadCastMessageActivity activity) {
        activity.resetAndFinish();
    }

    /**
     * Jumps to the preview panel (3, the same as threeValue) from whatever step is current. The
     * preview content is refreshed from mediaPath and the input text.
     */
    public static void showPreviewStep(BroadCastMessageActivity activity) {
        activity.switchStep(3);
    }
}

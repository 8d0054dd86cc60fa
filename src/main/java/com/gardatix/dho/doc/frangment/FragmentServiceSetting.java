/*
 * Builds and drives a form for editing the service part of a DoctorProfile: three multi-choice
 * lists picked in ChooseZoneActivity, a time zone picked in ListServiceTimeActivity, per-weekday
 * time ranges, an about-me note, a recorded voice clip and a video. onCreateView wires the views
 * and loads the option lists, then onActivityCreated fetches the profile from ProfileManager,
 * keeps a deep copy in pendingServiceData and binds the profile into the views. Edits go into
 * serviceData and the three id strings, and the save button hands them to
 * ProfileManager.updateServiceSettings. The outcome comes back through the ValueCallback methods:
 * onText commits and rebinds, onFlag(false) restores the copy. The many public static accessors
 * let the separate listener classes read and change this fragment's private state.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChooseZoneActivity;
import com.gardatix.dho.doc.activity.EditProfileActivity2;
import com.gardatix.dho.doc.activity.ListServiceTimeActivity;
import com.gardatix.dho.doc.activity.VideoRecordingActivity;
import com.gardatix.dho.doc.activity.VideoViewActivity;
import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;
import com.gardatix.dho.doc.view.CLinearLayout;
import com.gardatix.dho.doc.view.CustomScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AudioDownloader;
import unnamed.AudioPlayerDialog;
import unnamed.DateTimeUtils;
import unnamed.DebugLog;
import unnamed.DeepCloner;
import unnamed.ImageDownloader;
import unnamed.ImageLoader2;
import unnamed.LocaleUtils;
import unnamed.MessagePlayer;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.ProfileManager;
import unnamed.AppUtility;
import unnamed.ServerEnvironment;
import unnamed.ValueCallback;
import unnamed.ActionDialog;
import unnamed.TimePickerDialog;
import unnamed.RecordTouchHandler;
import unnamed.DismissClickListener2;
import unnamed.SettingStatusUpdater;
import unnamed.ConfirmClickListener2;
import unnamed.CancelClickListener;
import unnamed.EnableButtonsListener;
import unnamed.ScrollToViewRunnable;
import unnamed.KeyboardScrollListener;
import unnamed.ThumbnailListener;
import unnamed.RecordButtonTouchListener;
import unnamed.RecordingStartedCallback;
import unnamed.ScrollToTopRunnable;
import unnamed.ResultUpdateListener;
import unnamed.OpenVideoListener;
import unnamed.RecordModeClickListener;
import unnamed.DoctorProfile;
import unnamed.SettingObject;
import unnamed.RecordPopup;
import unnamed.FileHelper;
import unnamed.ViewUtils;

/**
 * Implements View.OnTouchListener for the note field, the only view given this listener here, and
 * ValueCallback to receive the save result once onActivityCreated has registered it with
 * EditProfileActivity2.
 */
public class FragmentServiceSetting extends BaseFragment implements View.OnTouchListener, ValueCallback {
    /**
     * Serves as the log tag, as the argument key in newInstance, and as the value returned by both
     * getTitle and getFragmentTag.
     */
    public static final String TAG;
    /**
     * Popup that owns the voice recorder, rebuilt in every onCreateView; onRecordingFinished reads
     * its elapsed time, output file and recorded path.
     */
    public RecordPopup recorder;
    /**
     * True while a voice recording is running; listeners set it through setRecording, and onPause
     * and onRecordingFinished both reset it to false.
     */
    public boolean recording;
    private LinearLayout notePanel;
    private ImageView recordButton;
    private LinearLayout typeRow;
    private LinearLayout sundayRow;
    private LinearLayout mondayRow;
    private LinearLayout tuesdayRow;
    private LinearLayout wednesdayRow;
    private LinearLayout thursdayRow;
    private LinearLayout fridayRow;
    private LinearLayout saturdayRow;
    private TextView sundayText;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;
    private ImageView deleteAudioIcon;
    private ImageView deleteVideoIcon;
    private ImageView playVideoIcon;
    private ImageView videoThumb;
    private ImageView sundayCheck;
    private ImageView mondayCheck;
    private ImageView tuesdayCheck;
    private ImageView wednesdayCheck;
    private ImageView thursdayCheck;
    private ImageView fridayCheck;
    private ImageView saturdayCheck;
    private Button saveButton;
    private CustomScrollView scrollView;
    private EditText noteEdit;
    private TextView typeLabel;
    private TextView categoryLabel;
    private TextView groupLabel;
    private TextView timeLabel;
    private TextView recordLabel;
    private RelativeLayout videoEmptyLayout;
    private RelativeLayout videoLayout;
    private LinearLayout infoPanel;
    private ImageView infoToggle;
    private ImageView noteToggle;
    private LinearLayout rootLayout;
    private RelativeLayout recordLayout;
    private RelativeLayout audioLayout;
    private ImageView playAudioIcon;
    private ImageView timeEditIcon;

    /**
     * Panel states: both start as true because onCreateView force-collapses both panels, and each
     * toggle call flips its flag.
     */
    private boolean infoCollapsed;
    private boolean noteCollapsed;
    /**
     * Cleared on every bind, set by the delete, record and video actions, and passed to
     * updateServiceSettings on save.
     */
    private boolean dataChanged;

    /**
     * Option lists for the three choosers and the time zone. Each SettingObject's selected flag
     * holds the current choice, and the whole list is sent to ChooseZoneActivity and replaced by
     * the list it returns.
     */
    private ArrayList<SettingObject> groupItems;
    private ArrayList<SettingObject> typeItems;
    private ArrayList<SettingObject> categoryItems;
    private ArrayList<SettingObject> timeItems;

    /**
     * Source of the stored profile and target of setProfile and updateServiceSettings; it is
     * assigned only in onActivityCreated.
     */
    private ProfileManager serviceManager;

    /**
     * Working profile that the form edits in place; collectFormValues, normalizeFormValues and the
     * save branch all write into it.
     */
    private DoctorProfile serviceData;
    /**
     * Comma-separated ids of the selected items, or "-99". They are filled by bindServiceData or
     * buildServiceNames and replaced by chooser results, then written back into the profile on
     * save.
     */
    private String groupIds;
    private String typeIds;
    private String categoryIds;
    /**
     * Path that RecordPopup reports after recording; it is kept even when the recording is
     * rejected as too short.
     */
    private String recordPath;

    /**
     * onViewClick and onActivityResult use these same numbers as literals: 10010 for the type
     * chooser, 10011 category, 10012 group, 10014 video recording and 10015 time zone.
     */
    private final int REQUEST_TYPE = 10010;
    private final int REQUEST_CATEGORY = 10011;
    private final int REQUEST_GROUP = 10012;
    private final int REQUEST_VIDEO = 10013;
    private final int REQUEST_RECORD = 10014;
    private final int REQUEST_TIME = 10015;

    private final int GROUP_INDEX = 0;
    private final int TYPE_INDEX = 1;
    private final int CATEGORY_INDEX = 1;
    private final int NONE_INDEX = 0;

    /**
     * Deep-copied snapshot of serviceData. ensureServiceData takes it only when the field is null,
     * onText clears it so the next refresh takes a new one, and onFlag(false) restores the profile
     * from it.
     */
    private DoctorProfile pendingServiceData;

    /**
     * onViewClick passes the literals 100 (play audio), 101 (open video) and 103 (record video);
     * onRequestPermissionsResult returns on 102 without acting.
     */
    private final int REQUEST_AUDIO_PERMISSION = 100;
    private final int REQUEST_VIDEO_PERMISSION = 101;
    private final int REQUEST_RECORD_PERMISSION = 102;
    private final int REQUEST_VIDEO_RECORD_PERMISSION = 103;

    /**
     * Saved in onPause from a showing audio player dialog.
     */
    private int playbackPosition = 0;

    /**
     * Only one time editor is shown at a time; showTextEditor returns early while this one is
     * showing.
     */
    private TimePickerDialog editorDialog;

    /**
     * Length in milliseconds of the accepted voice recording, formatted into recordLabel by
     * formatDuration.
     */
    private long recordDuration = 0L;
    private long lastDuration = 0L;

    /**
     * Created once per view and handed to every AudioPlayerDialog.
     */
    private MessagePlayer playerConfig;

    /**
     * Output location of the self-recorded video; launchVideoRecording sets it and the recording
     * result overwrites it.
     */
    private String videoPath;

    private AudioPlayerDialog playerDialog;

    /**
     * Probe object whose id is set before timeItems.indexOf. The lookup therefore finds whichever
     * element SettingObject.equals treats as equal to a probe that carries only that id.
     */
    private SettingObject timeKeyItem = new SettingObject((byte) 0);
    /**
     * Local file paths keyed by the profile id plus "audio" or "video". With id 42, for example,
     * the keys are "42audio" and "42video". playAudio and openVideo use a hit here instead of
     * downloading.
     */
    private Map<String, String> mediaCacheMap = new HashMap<>();

    static {
        TAG = "com.gardatix.dho.doc.frangment.FragmentServiceSetting";
    }

    /**
     * This and the following static methods give the listener classes in other files access to
     * private fields and methods. The setters return the value they stored.
     */
    public static long setRecordDuration(FragmentServiceSetting setting, long duration) {
        setting.recordDuration = duration;
        return duration;
    }

    public static EditText getNoteEdit(FragmentServiceSetting setting) {
        return setting.noteEdit;
    }

    public static String setRecordPath(FragmentServiceSetting setting, String path) {
        setting.recordPath = path;
        return path;
    }

    /**
     * Makes the given field unable to take focus, by way of setNonEditable.
     */
    public static void disableEditText(EditText text) {
        setNonEditable(text);
    }

    public static boolean setRecording(FragmentServiceSetting setting, boolean recording) {
        setting.recording = recording;
        return recording;
    }

    public static CustomScrollView getScrollView(FragmentServiceSetting setting) {
        return setting.scrollView;
    }

    public static void applyAudioPath(FragmentServiceSetting setting, String path) {
        setting.setAudioPath(path);
    }

    public static DoctorProfile getServiceData(FragmentServiceSetting setting) {
        return setting.serviceData;
    }

    public static void openAudioPlayer(FragmentServiceSetting setting, String path) {
        setting.showAudioPlayer(path);
    }

    public static RelativeLayout getVideoLayout(FragmentServiceSetting setting) {
        return setting.videoLayout;
    }

    public static void applyVideoPath(FragmentServiceSetting setting, String path) {
        setting.setVideoPath(path);
    }

    public static RelativeLayout getVideoEmptyLayout(FragmentServiceSetting setting) {
        return setting.videoEmptyLayout;
    }

    /**
     * Sets dataChanged and returns true on every call.
     */
    public static boolean markDataChanged(FragmentServiceSetting setting) {
        setting.dataChanged = true;
        return true;
    }

    public static boolean isRecording(FragmentServiceSetting setting) {
        return setting.recording;
    }

    public static RecordPopup getRecorder(FragmentServiceSetting setting) {
        return setting.recorder;
    }

    public static String getRecordPath(FragmentServiceSetting setting) {
        return setting.recordPath;
    }

    public static TextView getRecordLabel(FragmentServiceSetting setting) {
        return setting.recordLabel;
    }

    public static ImageView getPlayAudioIcon(FragmentServiceSetting setting) {
        return setting.playAudioIcon;
    }

    public static RelativeLayout getAudioLayout(FragmentServiceSetting setting) {
        return setting.audioLayout;
    }

    public static ImageView getDeleteAudioIcon(FragmentServiceSetting setting) {
        return setting.deleteAudioIcon;
    }

    public static ImageView getRecordButton(FragmentServiceSetting setting) {
        return setting.recordButton;
    }

    public static RelativeLayout getRecordLayout(FragmentServiceSetting setting) {
        return setting.recordLayout;
    }

    public static long getRecordDuration(FragmentServiceSetting setting) {
        return setting.recordDuration;
    }

    public static boolean isInfoCollapsed(FragmentServiceSetting setting) {
        return setting.infoCollapsed;
    }

    /**
     * Passes false, so the info panel flips between open and closed instead of being forced shut.
     */
    public static void switchInfoPanel(FragmentServiceSetting setting) {
        setting.toggleInfoPanel(false);
    }

    /**
     * Stores the title in the fragment arguments under the TAG key.
     */
    public static FragmentServiceSetting newInstance(String title) {
        FragmentServiceSetting frag = new FragmentServiceSetting();

        Bundle args = new Bundle();
        args.putString(TAG, title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Inflates the layout, looks up every view, and attaches listeners to the buttons, icons and
     * labels. It loads the four option lists, collapses both panels and builds the recorder and
     * player config; the profile itself is bound later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logDebug(TAG, "----- onCreateView ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_service_setting, container, false);

        notePanel = (LinearLayout) view.findViewById(R.id.layout_note_panel);

        noteToggle = (ImageView) view.findViewById(R.id.iv_note_toggle);
        // The close button and infoToggle are given dataListener, while the remaining views get
        // clickListener.
        view.findViewById(R.id.note_panel_close).setOnClickListener(dataListener);

        infoToggle = (ImageView) view.findViewById(R.id.iv_info_toggle);
        infoToggle.setOnClickListener(dataListener);
        view.findViewById(R.id.layout_service_time).setOnClickListener(clickListener);
        infoPanel = (LinearLayout) view.findViewById(R.id.layout_info_panel);

        playAudioIcon = (ImageView) view.findViewById(R.id.iv_play_audio);
        playAudioIcon.setOnClickListener(clickListener);
        audioLayout = (RelativeLayout) view.findViewById(R.id.layout_audio_player);

        sundayCheck = (ImageView) view.findViewById(R.id.iv_sunday_check);
        sundayCheck.setOnClickListener(clickListener);

        mondayCheck = (ImageView) view.findViewById(R.id.iv_monday_check);
        mondayCheck.setOnClickListener(clickListener);

        tuesdayCheck = (ImageView) view.findViewById(R.id.iv_tuesday_check);
        tuesdayCheck.setOnClickListener(clickListener);

        wednesdayCheck = (ImageView) view.findViewById(R.id.iv_wednesday_check);
        wednesdayCheck.setOnClickListener(clickListener);

        thursdayCheck = (ImageView) view.findViewById(R.id.iv_thursday_check);
        thursdayCheck.setOnClickListener(clickListener);

        fridayCheck = (ImageView) view.findViewById(R.id.iv_friday_check);
        fridayCheck.setOnClickListener(clickListener);

        saturdayCheck = (ImageView) view.findViewById(R.id.iv_saturday_check);
        saturdayCheck.setOnClickListener(clickListener);

        noteEdit = (EditText) view.findViewById(R.id.edt_about_me);
        // Touches on the note field reach onTouch, which lets the field scroll inside the outer
        // scroll view.
        noteEdit.setOnTouchListener(this);

        scrollView = (CustomScrollView) view.findViewById(R.id.scroll_service_setting);
        typeLabel = (TextView) view.findViewById(R.id.tv_service_region);
        timeLabel = (TextView) view.findViewById(R.id.tv_service_time);
        timeEditIcon = (ImageView) view.findViewById(R.id.iv_time_arrow);
        timeEditIcon.setOnClickListener(clickListener);
        typeRow = (LinearLayout) view.findViewById(R.id.layout_service_region);
        typeRow.setOnClickListener(clickListener);

        sundayRow = (LinearLayout) view.findViewById(R.id.layout_sunday);
        mondayRow = (LinearLayout) view.findViewById(R.id.layout_monday);
        tuesdayRow = (LinearLayout) view.findViewById(R.id.layout_tuesday);
        wednesdayRow = (LinearLayout) view.findViewById(R.id.layout_wednesday);
        thursdayRow = (LinearLayout) view.findViewById(R.id.layout_thursday);
        fridayRow = (LinearLayout) view.findViewById(R.id.layout_friday);
        saturdayRow = (LinearLayout) view.findViewById(R.id.layout_saturday);
        sundayText = (TextView) view.findViewById(R.id.tv_sunday);
        mondayText = (TextView) view.findViewById(R.id.tv_monday);
        tuesdayText = (TextView) view.findViewById(R.id.tv_tuesday);
        wednesdayText = (TextView) view.findViewById(R.id.tv_wednesday);
        thursdayText = (TextView) view.findViewById(R.id.tv_thursday);
        fridayText = (TextView) view.findViewById(R.id.tv_friday);
        saturdayText = (TextView) view.findViewById(R.id.tv_saturday);
        categoryLabel = (TextView) view.findViewById(R.id.tv_service_type);
        groupLabel = (TextView) view.findViewById(R.id.tv_service_area);
        videoEmptyLayout = (RelativeLayout) view.findViewById(R.id.layout_video_pick);
        videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video_preview);
        recordButton = (ImageView) view.findViewById(R.id.iv_record);
        recordLayout = (RelativeLayout) view.findViewById(R.id.layout_record);
        deleteAudioIcon = (ImageView) view.findViewById(R.id.iv_delete_audio);
        deleteAudioIcon.setOnClickListener(clickListener);
        videoThumb = (ImageView) view.findViewById(R.id.iv_video_thumbnail);
        videoThumb.setOnClickListener(clickListener);

        view.findViewById(R.id.btn_record_video).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_type_arrow).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_area_arrow).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_region_arrow).setOnClickListener(clickListener);
        deleteVideoIcon = (ImageView) view.findViewById(R.id.iv_delete_video);
        deleteVideoIcon.setOnClickListener(clickListener);
        playVideoIcon = (ImageView) view.findViewById(R.id.iv_play_video);
        playVideoIcon.setOnClickListener(clickListener);
        recordLabel = (TextView) view.findViewById(R.id.tv_audio_duration);
        recordLabel.setOnClickListener(clickListener);
        // Default "no recording yet" state; bindServiceData replaces it once the profile is known.
        recordButton.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        recordButton.setEnabled(true);
        recordButton.setPadding(0, 0, 0, 0);
        videoEmptyLayout.setVisibility(View.VISIBLE);
        saveButton = (Button) view.findViewById(R.id.btn_save_service);
        saveButton.setText(getString(R.string.service_save_button));
        // Flags 2, 1 and 0 select the type, category and group lists. Each list is sorted with
        // Collections.sort, so SettingObject must be Comparable; timeItems is left in its loaded
        // order.
        typeItems = AppUtility.loadItemsWithFlag(getContext(), 2);
        Collections.sort(typeItems);
        categoryItems = AppUtility.loadItemsWithFlag(getContext(), 1);
        Collections.sort(categoryItems);
        groupItems = AppUtility.loadItemsWithFlag(getContext(), 0);
        Collections.sort(groupItems);
        timeItems = AppUtility.loadItems(getContext(), 16);
        // true forces both panels closed without flipping, so the form opens with info and note
        // hidden.
        toggleInfoPanel(true);
        toggleNotePanel(true);
        recordButton.setOnTouchListener(new RecordButtonTouchListener(this));

        // The root is null on the first creation and after onDestroyView clears it, so it is
        // looked up here before RecordPopup needs it as a parent.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) view.findViewById(R.id.layout_service_root);
        }
        // A new recorder for this view; RecordingStartedCallback receives its start event.
        recorder = new RecordPopup(getActivity(), rootLayout, 30000);
        recorder.callback = new RecordingStartedCallback(this);
        playerConfig = new MessagePlayer();

        // Each of these views is registered with its own padding value for the scroll view.
        ViewUtils.setScrollPadding(scrollView, typeLabel, 5);
        ViewUtils.setScrollPadding(scrollView, categoryLabel, 5);
        ViewUtils.setScrollPadding(scrollView, groupLabel, 5);
        ViewUtils.setScrollPadding(scrollView, noteEdit, 15);
        // Scroll events go to RecordTouchHandler, and soft-keyboard events on the root go to
        // KeyboardScrollListener.
        scrollView.setOnScrollListener(new RecordTouchHandler(this));
        // Looked up again unconditionally, so from here on rootLayout always belongs to the newly
        // inflated view; the cast below requires that view to be a CLinearLayout.
        rootLayout = (LinearLayout) view.findViewById(R.id.layout_service_root);
        ((CLinearLayout) rootLayout).setOnSoftKeyboardListener(new KeyboardScrollListener(this));

        return view;
    }

    /**
     * Runs after onCreateView, so all views exist. The profile manager is obtained, the data
     * prepared and bound, and the fragment registered with the host for save results; the cast
     * fails with ClassCastException unless the host is EditProfileActivity2.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.logDebug(TAG, "----- onActivityCreated ");
        this.serviceManager = ProfileManager.getInstance();
        ensureServiceData();
        // Rows and day texts get clickListener here; every day text and check icon leads to
        // onViewClick's time editor branches.
        this.typeRow.setOnClickListener(clickListener);
        this.sundayRow.setOnClickListener(clickListener);
        this.mondayRow.setOnClickListener(clickListener);
        this.tuesdayRow.setOnClickListener(clickListener);
        this.wednesdayRow.setOnClickListener(clickListener);
        this.thursdayRow.setOnClickListener(clickListener);
        this.fridayRow.setOnClickListener(clickListener);
        this.sundayRow.setOnClickListener(clickListener);
        this.saturdayRow.setOnClickListener(clickListener);
        this.sundayText.setOnClickListener(clickListener);
        this.mondayText.setOnClickListener(clickListener);
        this.tuesdayRow.setOnClickListener(clickListener);
        this.tuesdayText.setOnClickListener(clickListener);
        this.wednesdayText.setOnClickListener(clickListener);
        this.thursdayText.setOnClickListener(clickListener);
        this.fridayText.setOnClickListener(clickListener);
        this.saturdayText.setOnClickListener(clickListener);
        this.saveButton.setOnClickListener(clickListener);
        // Has to follow ensureServiceData and the listener setup, because binding reads
        // serviceData and the option lists.
        refreshFromServiceData();
        ((EditProfileActivity2) getActivity()).addCallback(this);
    }

    /**
     * Saves the player position while the audio dialog is open. It also marks recording as stopped
     * and closes both recorder popups, so a paused screen leaves no recorder UI open.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.playerDialog != null && this.playerDialog.isShowing()) {
            this.playbackPosition = this.playerDialog.getPlaybackPosition();
        }

        if (this.recorder != null) {
            this.recording = false;
            this.recorder.dismissDialog();
            this.recorder.dismissPopup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug(TAG, "----- onResume ");
    }

    /**
     * Takes the profile from the manager on first use, falls back to an empty DoctorProfile if the
     * manager has none, and snapshots it into pendingServiceData only when no snapshot exists yet.
     */
    private void ensureServiceData() {
        if (this.serviceData == null) {
            ProfileManager manager = this.serviceManager;
            getActivity();
            this.serviceData = manager.profile;
        }

        if (this.serviceData == null) {
            this.serviceData = new DoctorProfile();
        }

        if (this.pendingServiceData == null) {
            this.pendingServiceData = new DeepCloner().deepCopy(this.serviceData);
        }
    }

    /**
     * Clears both focus flags, so the field cannot take focus or bring up the keyboard.
     * collectFormValues calls it on the note field every time it runs.
     */
    private static void setNonEditable(EditText editText) {
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }

    /**
     * Makes sure a profile and snapshot exist, then binds serviceData into the views.
     */
    private void refreshFromServiceData() {
        ensureServiceData();
        this.bindServiceData(this.serviceData);
    }

    /**
     * Shows a profile in the form. The list labels, the audio check and the note read
     * this.serviceData, while the duration and video use data. When onFlag passes the snapshot,
     * serviceData has just been set to a copy of it, so both hold the same values. The id,
     * attach-path and division fields must be non-null, because equalsIgnoreCase and trim are
     * called on them.
     */
    private void bindServiceData(DoctorProfile data) {
        if (data == null) {
            return;
        }
        this.dataChanged = false;
        // "-99" stands for "all items selected"
        if (this.serviceData.serviceDivisions.equalsIgnoreCase("-99")) {
            this.typeIds = "-99";
            this.typeLabel.setText(getString(R.string.service_all_divisions));
            Iterator<SettingObject> itemIt = this.typeItems.iterator();
            while (itemIt.hasNext()) {
                itemIt.next().selected = true;
            }
        } else {
            // buildServiceNames also stores typeIds and re-marks each item's selected flag from
            // the profile's id string.
            this.typeLabel.setText(buildServiceNames(this.typeItems, 2));
        }

        if (this.serviceData.serviceZone.equalsIgnoreCase("-99")) {
            this.categoryLabel.setText(getString(R.string.service_all_zones));
            this.categoryIds = "-99";
            Iterator<SettingObject> itemIt = this.categoryItems.iterator();
            while (itemIt.hasNext()) {
                itemIt.next().selected = true;
            }
        } else {
            this.categoryLabel.setText(buildServiceNames(this.categoryItems, 1));
        }

        if (this.serviceData.serviceLanguage.equalsIgnoreCase("-99")) {
            this.groupLabel.setText(getString(R.string.service_all_languages));
            this.groupIds = "-99";
            Iterator<SettingObject> itemIt = this.groupItems.iterator();
            while (itemIt.hasNext()) {
                itemIt.next().selected = true;
            }
        } else {
            this.groupLabel.setText(buildServiceNames(this.groupItems, 0));
        }

        // Audio present: the record button is hidden and disabled, and the play and delete icons
        // are shown. loadDurationInto writes the clip length into recordLabel.
        if (!TextUtils.isEmpty(this.serviceData.recordAttachPath.trim())) {
            this.deleteAudioIcon.setVisibility(View.VISIBLE);
            this.recordLabel.setVisibility(View.GONE);
            this.playAudioIcon.setVisibility(View.VISIBLE);
            this.audioLayout.setVisibility(View.VISIBLE);
            this.recordButton.setImageResource(R.drawable.record_button);
            this.recordButton.setVisibility(View.GONE);
            this.recordLayout.setVisibility(View.GONE);
            this.recordButton.setEnabled(false);
            this.recordButton.setPadding(0, 0, 0, 0);
            AppUtility.loadDurationInto(getContext(), data.recordAttachPath, this.recordLabel);
        } else {
            this.deleteAudioIcon.setVisibility(View.GONE);
            this.recordLabel.setVisibility(View.VISIBLE);
            this.playAudioIcon.setVisibility(View.GONE);
            this.audioLayout.setVisibility(View.GONE);
            this.recordButton.setImageResource(R.drawable.record_button);
            this.recordButton.setVisibility(View.VISIBLE);
            this.recordLayout.setVisibility(View.VISIBLE);
            this.recordButton.setEnabled(true);
            this.recordButton.setPadding(0, 0, 0, 0);
        }

        // A non-blank video path shows the preview and starts the thumbnail load; otherwise the
        // empty picker layout is shown.
        if (!TextUtils.isEmpty(data.videoAttachPath.trim())) {
            this.videoLayout.setVisibility(View.VISIBLE);
            this.videoEmptyLayout.setVisibility(View.GONE);
            this.loadThumbnail(data.videoAttachPath);
        } else {
            this.videoLayout.setVisibility(View.GONE);
            this.videoEmptyLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(this.serviceData.aboutMe)) {
            this.noteEdit.setText(this.serviceData.aboutMe);
        } else {
            this.noteEdit.setText("");
        }

        // Day texts, time zone and check icons are filled last, after the lists and media.
        this.refreshDetailFields();
    }

    /**
     * Loads the video thumbnail with a placeholder image; nothing is loaded for an empty url.
     */
    private void loadThumbnail(String url) {
        DebugLog.logDebug(TAG, "setThumbVideoFromUrl>> thumb url >>" + url);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadImageInternal(getContext(), true, url, this.videoThumb, 2002, R.drawable.video_thumb_placeholder, new ThumbnailListener(this));
        }
    }

    /**
     * Called when RecordPopup stops. The clip is kept only if whole seconds exceed 0.5 and the
     * output file exists as a regular file. Because the division is integer, 1800 ms gives 1 and
     * is kept, while 900 ms gives 0 and is dropped, so 1000 ms is the minimum. A kept clip is
     * stored through setAudioPath, which also caches its local path, and the player icons replace
     * the record button. For 1800 ms the label reads "00:01".
     */
    public final void onRecordingFinished() {
        this.recording = false;
        int elapsed = this.recorder.recorder.getElapsedMillis();
        DebugLog.logDebug(TAG, "duration :" + elapsed);
        this.recordPath = this.recorder.getRecordedPath();
        File file = this.recorder.recorder.getOutputFile();
        if (this.recordPath != null) {
            long duration = elapsed;
            if (duration / 1000L > 0.5F && file.exists() && !file.isDirectory()) {
                this.setAudioPath(this.recordPath);
                DebugLog.logDebug(TAG, "setRecordAttachPath: " + this.serviceData.recordAttachPath);
                this.recordDuration = duration;
                this.recordLabel.setVisibility(View.GONE);
                this.playAudioIcon.setVisibility(View.VISIBLE);
                this.audioLayout.setVisibility(View.VISIBLE);
                this.deleteAudioIcon.setVisibility(View.VISIBLE);
                this.recordButton.setImageResource(R.drawable.record_thumb_done);
                this.recordButton.setVisibility(View.GONE);
                this.recordLayout.setVisibility(View.GONE);
                this.recordButton.setEnabled(false);
                this.recordButton.setPadding(0, 0, 0, 0);
                DebugLog.logDebug(TAG, "Recording1" + formatDuration(this.recordDuration));
                this.recordLabel.setText(formatDuration(this.recordDuration));
            }
        }
    }

    /**
     * Shows the profile's time zone label. If parseHhmm returns -9999 for the stored value, the
     * profile's time zone is replaced by the device offset text and parsed again. The label is
     * left empty when no timeItems entry has that id.
     */
    private void refreshServiceTime() {
        int timeId = DateTimeUtils.parseHhmm(this.serviceData.serviceTimeZone);
        if (-9999 == timeId) {
            DoctorProfile profile = this.serviceData;
            getContext();
            profile.serviceTimeZone = DateTimeUtils.getOffsetText();
            timeId = DateTimeUtils.parseHhmm(this.serviceData.serviceTimeZone);
        }

        this.timeKeyItem.setId(timeId);
        int position = this.timeItems.indexOf(this.timeKeyItem);
        if (position >= 0) {
            SettingObject obj = this.timeItems.get(position);
            this.timeLabel.setText(obj.getLocalizedName());
            return;
        }
        this.timeLabel.setText("");
    }

    /**
     * Shows each weekday's stored range formatted for display. A value that is empty or contains
     * "null" shows as blank, and the check icons are then derived from the displayed text.
     */
    private void refreshDetailFields() {
        this.refreshServiceTime();
        if (!TextUtils.isEmpty(this.serviceData.monday) && !this.serviceData.monday.contains("null")) {
            this.mondayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.monday, getContext()));
        } else {
            this.mondayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.tuesday) && !this.serviceData.tuesday.contains("null")) {
            this.tuesdayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.tuesday, getContext()));
        } else {
            this.tuesdayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.wednesday) && !this.serviceData.wednesday.contains("null")) {
            this.wednesdayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.wednesday, getContext()));
        } else {
            this.wednesdayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.thursday) && !this.serviceData.thursday.contains("null")) {
            this.thursdayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.thursday, getContext()));
        } else {
            this.thursdayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.friday) && !this.serviceData.friday.contains("null")) {
            this.fridayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.friday, getContext()));
        } else {
            this.fridayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.saturday) && !this.serviceData.saturday.contains("null")) {
            this.saturdayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.saturday, getContext()));
        } else {
            this.saturdayText.setText("");
        }

        if (!TextUtils.isEmpty(this.serviceData.sunday) && !this.serviceData.sunday.contains("null")) {
            this.sundayText.setText(DateTimeUtils.formatTimeRange(this.serviceData.sunday, getContext()));
        } else {
            this.sundayText.setText("");
        }

        this.updateCheckIcons();
    }

    /**
     * A day's check is on exactly when its displayed text is non-blank after trim; the isEmpty
     * test used for Sunday and the equalsIgnoreCase("") tests give the same result.
     */
    private void updateCheckIcons() {
        if (TextUtils.isEmpty(this.sundayText.getText().toString().trim())) {
            sundayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            sundayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.mondayText.getText().toString().trim().equalsIgnoreCase("")) {
            mondayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            mondayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.tuesdayText.getText().toString().trim().equalsIgnoreCase("")) {
            tuesdayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            tuesdayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.wednesdayText.getText().toString().trim().equalsIgnoreCase("")) {
            wednesdayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            wednesdayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.thursdayText.getText().toString().trim().equalsIgnoreCase("")) {
            thursdayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            thursdayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.fridayText.getText().toString().trim().equalsIgnoreCase("")) {
            fridayCheck.setImageResource(R.drawable.day_check_off);
        } else {
            fridayCheck.setImageResource(R.drawable.day_check_on);
        }

        if (this.saturdayText.getText().toString().trim().equalsIgnoreCase("")) {
            saturdayCheck.setImageResource(R.drawable.day_check_off);
            return;
        }
        saturdayCheck.setImageResource(R.drawable.day_check_on);
    }

    /**
     * Save succeeded: the edited profile becomes the manager's profile. The snapshot is dropped,
     * so refreshFromServiceData takes a new one from the saved data before rebinding.
     */
    @Override
    public final void onText(String tag) {
        DebugLog.logDebug(TAG, "Update profile service success");
        this.serviceManager.setProfile(getActivity(), this.serviceData);
        this.pendingServiceData = null;
        this.refreshFromServiceData();
    }

    /**
     * Save failed: scrolls to the top and restores serviceData from a fresh deep copy of the
     * snapshot, so later edits cannot alter the snapshot, then stores and rebinds it. A true flag
     * leaves everything unchanged here.
     */
    @Override
    public final void onFlag(boolean success) {
        if (!success) {
            this.scrollView.postDelayed(new ScrollToTopRunnable(this), 0L);
            this.serviceData = new DeepCloner().deepCopy(this.pendingServiceData);
            this.serviceManager.setProfile(getActivity(), this.serviceData);
            this.bindServiceData(this.pendingServiceData);
        }
    }

    /**
     * Unregisters from the host first, then closes an open audio player, both its inner dialog and
     * the wrapper, and clears the field.
     */
    @Override
    public void onDestroy() {
        ((EditProfileActivity2) getActivity()).removeCallback(this);
        super.onDestroy();
        if (this.playerDialog != null && this.playerDialog.isShowing()) {
            AudioPlayerDialog dialog = this.playerDialog;
            dialog.dialog.dismiss();
            dialog.dismiss();
            this.playerDialog = null;
        }
    }

    /**
     * A filled day is cleared and its check turned off; an empty day opens the time editor
     * instead. The scroll view is then moved down by one pixel.
     */
    private void toggleTextField(TextView field, ImageView check, String existing) {
        if (!TextUtils.isEmpty(field.getText().toString().trim())) {
            check.setImageDrawable(this.getResources().getDrawable(R.drawable.day_check_off));
            field.setText("");
        } else {
            this.showTextEditor(field, check, existing);
        }

        this.scrollView.scrollTo(this.scrollView.getScrollX(), this.scrollView.getScrollY() + 1);
    }

    /**
     * Copies the note and the displayed day ranges, converted with getTimeRangeText, into
     * serviceData so a later rebind or save keeps them. It then makes the note field
     * non-focusable. Only the copying is skipped when there is no profile.
     */
    private void collectFormValues() {
        if (this.serviceData != null) {
            this.serviceData.aboutMe = this.noteEdit.getText().toString();
            this.serviceData.monday = DateTimeUtils.getTimeRangeText(this.mondayText.getText().toString());
            this.serviceData.tuesday = DateTimeUtils.getTimeRangeText(this.tuesdayText.getText().toString());
            this.serviceData.wednesday = DateTimeUtils.getTimeRangeText(this.wednesdayText.getText().toString());
            this.serviceData.thursday = DateTimeUtils.getTimeRangeText(this.thursdayText.getText().toString());
            this.serviceData.friday = DateTimeUtils.getTimeRangeText(this.fridayText.getText().toString());
            this.serviceData.saturday = DateTimeUtils.getTimeRangeText(this.saturdayText.getText().toString());
            this.serviceData.sunday = DateTimeUtils.getTimeRangeText(this.sundayText.getText().toString());
        }

        setNonEditable(this.noteEdit);
    }

    /**
     * Dispatches every click by view id; each branch returns on its own.
     */
    @Override
    public final void onViewClick(View v) {
        List<PermissionType> permissions;
        Intent chooseIntent;
        switch (v.getId()) {
            case R.id.iv_delete_audio:
                // dataChanged is set before the confirm dialog, so it stays true whichever button
                // is pressed. Callback type 1 means audio and 0 means video, and both show the
                // same message.
                this.dataChanged = true;
                this.showConfirmDialog(1, this.getString(R.string.confirm_delete_recording));
                return;
            case R.id.iv_delete_video:
                this.dataChanged = true;
                this.showConfirmDialog(0, this.getString(R.string.confirm_delete_recording));
                return;
            case R.id.iv_play_video:
            // Saves the form first, then opens the video if storage permission is held; otherwise
            // the request under 101 resumes in onRequestPermissionsResult.
            case R.id.btn_open_video:
                this.collectFormValues();
                permissions = PermissionHelper.getStoragePermissions();
                if (PermissionHelper.hasPermissions(this.getContext(), permissions)) {
                    this.openVideo();
                    return;
                }
                PermissionHelper.requestPermissions(this, permissions, 101);
                return;
            // Sends typeItems with their selected flags to the chooser with marker 12589.
            // startActivityForResult returns at once, so normalizeFormValues runs before the
            // result arrives; the result then replaces the list under request 10010.
            case R.id.iv_region_arrow:
                if (this.typeItems == null) {
                    return;
                }

                this.collectFormValues();
                chooseIntent = new Intent(this.getContext(), ChooseZoneActivity.class);
                chooseIntent.putExtra("key_intent_service", this.typeItems);
                chooseIntent.putExtra("servicesetting.intent", 12589);
                this.startActivityForResult(chooseIntent, 10010);
                this.normalizeFormValues();
                return;
            case R.id.iv_area_arrow:
                if (this.groupItems == null) {
                    return;
                }

                this.collectFormValues();
                chooseIntent = new Intent(this.getContext(), ChooseZoneActivity.class);
                chooseIntent.putExtra("key_intent_service", this.groupItems);
                chooseIntent.putExtra("servicesetting.intent", 1258);
                this.startActivityForResult(chooseIntent, 10012);
                this.normalizeFormValues();
                return;
            // Passes the current time zone as its parsed id in string form; the chosen id returns
            // under 10015.
            case R.id.layout_service_time:
            case R.id.iv_time_arrow:
                if (this.timeItems == null) {
                    return;
                }

                this.collectFormValues();
                Intent timeIntent = new Intent(this.getActivity(), ListServiceTimeActivity.class);
                timeIntent.putExtra("key.extra.ids.service.time", String.valueOf(DateTimeUtils.parseHhmm(this.serviceData.serviceTimeZone)));
                this.startActivityForResult(timeIntent, 10015);
                return;
            // Same chooser flow for the category list, with marker 12580 and request 10011.
            case R.id.iv_type_arrow:
                if (this.categoryItems == null) {
                    return;
                }

                this.collectFormValues();
                chooseIntent = new Intent(this.getContext(), ChooseZoneActivity.class);
                chooseIntent.putExtra("key_intent_service", this.categoryItems);
                chooseIntent.putExtra("servicesetting.intent", 12580);
                this.startActivityForResult(chooseIntent, 10011);
                this.normalizeFormValues();
                return;
            // Check icons toggle their day through toggleTextField, passing the currently
            // displayed text as the editor's starting value.
            case R.id.iv_friday_check:
                this.toggleTextField(this.fridayText, this.fridayCheck, this.fridayText.getText().toString());
                return;
            case R.id.iv_monday_check:
                this.toggleTextField(this.mondayText, this.mondayCheck, this.mondayText.getText().toString());
                return;
            case R.id.iv_saturday_check:
                this.toggleTextField(this.saturdayText, this.saturdayCheck, this.saturdayText.getText().toString());
                return;
            case R.id.iv_sunday_check:
                this.toggleTextField(this.sundayText, this.sundayCheck, this.sundayText.getText().toString());
                return;
            case R.id.iv_thursday_check:
                this.toggleTextField(this.thursdayText, this.thursdayCheck, this.thursdayText.getText().toString());
                return;
            case R.id.iv_tuesday_check:
                this.toggleTextField(this.tuesdayText, this.tuesdayCheck, this.tuesdayText.getText().toString());
                return;
            case R.id.iv_wednesday_check:
                this.toggleTextField(this.wednesdayText, this.wednesdayCheck, this.wednesdayText.getText().toString());
                return;
            // Save: counts the weekdays whose trimmed text is non-empty. If only Monday holds a
            // range, the count is 1 and saving goes on; with all seven blank it shows a toast and
            // returns before any progress dialog appears.
            case R.id.btn_save_service:
                String sunday = this.sundayText.getText().toString().trim();
                String monday = this.mondayText.getText().toString().trim();
                String tuesday = this.tuesdayText.getText().toString().trim();
                String wednesday = this.wednesdayText.getText().toString().trim();
                String thursday = this.thursdayText.getText().toString().trim();
                String friday = this.fridayText.getText().toString().trim();
                String saturday = this.saturdayText.getText().toString().trim();
                int score = 0;
                if (!TextUtils.isEmpty(monday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(tuesday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(wednesday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(thursday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(friday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(saturday)) {
                    ++score;
                }

                if (!TextUtils.isEmpty(sunday)) {
                    ++score;
                }

                if (score == 0) {
                    Toast.makeText(this.getContext(), this.getString(R.string.service_day_required), Toast.LENGTH_SHORT).show();
                    return;
                }

                ((EditProfileActivity2) this.getActivity()).showProgressDialog("");
                // The trimmed day texts, the three id strings and the note overwrite the profile.
                // updateServiceSettings then reports back through onText or onFlag.
                this.serviceData.sunday = DateTimeUtils.getTimeRangeText(sunday);
                this.serviceData.monday = DateTimeUtils.getTimeRangeText(monday);
                this.serviceData.tuesday = DateTimeUtils.getTimeRangeText(tuesday);
                this.serviceData.wednesday = DateTimeUtils.getTimeRangeText(wednesday);
                this.serviceData.thursday = DateTimeUtils.getTimeRangeText(thursday);
                this.serviceData.friday = DateTimeUtils.getTimeRangeText(friday);
                this.serviceData.saturday = DateTimeUtils.getTimeRangeText(saturday);
                this.serviceData.serviceDivisions = this.typeIds;
                this.serviceData.serviceLanguage = this.groupIds;
                this.serviceData.serviceZone = this.categoryIds;
                this.serviceData.aboutMe = this.noteEdit.getText().toString();
                this.serviceManager.updateServiceSettings(this.getActivity(), this.serviceData, this.dataChanged);
                return;
            // Plays the recorded clip once storage permission is held; otherwise the request under
            // 100 resumes in onRequestPermissionsResult.
            case R.id.iv_play_audio:
            case R.id.tv_audio_duration:
                this.collectFormValues();
                permissions = PermissionHelper.getStoragePermissions();
                if (PermissionHelper.hasPermissions(this.getContext(), permissions)) {
                    this.playAudio();
                    return;
                }
                PermissionHelper.requestPermissions(this, permissions, 100);
                return;
            case R.id.iv_info_toggle:
                this.toggleInfoPanel(false);
                return;
            // Checks free storage before asking for camera and audio permission; a missing
            // permission is requested under 103.
            case R.id.btn_record_video:
                this.collectFormValues();
                if (!AppUtility.hasEnoughStorage(this.getActivity(), false)) {
                    return;
                }

                permissions = PermissionHelper.getCameraAndAudioPermissions();
                if (PermissionHelper.hasPermissions(this.getContext(), permissions)) {
                    launchVideoRecording();
                    return;
                }
                PermissionHelper.requestPermissions(this, permissions, 103);
                return;
            case R.id.note_panel_close:
                this.toggleNotePanel(false);
                return;
            // Tapping a day's text always opens the editor, even when the day is filled, unlike
            // the check icon, which clears a filled day.
            case R.id.tv_friday:
                this.showTextEditor(this.fridayText, this.fridayCheck, this.fridayText.getText().toString());
                return;
            case R.id.tv_monday:
                this.showTextEditor(this.mondayText, this.mondayCheck, this.mondayText.getText().toString());
                return;
            case R.id.tv_saturday:
                this.showTextEditor(this.saturdayText, this.saturdayCheck, this.saturdayText.getText().toString());
                return;
            case R.id.tv_sunday:
                this.showTextEditor(this.sundayText, this.sundayCheck, this.sundayText.getText().toString());
                return;
            case R.id.tv_thursday:
                this.showTextEditor(this.thursdayText, this.thursdayCheck, this.thursdayText.getText().toString());
                return;
            case R.id.tv_tuesday:
                this.showTextEditor(this.tuesdayText, this.tuesdayCheck, this.tuesdayText.getText().toString());
                return;
            case R.id.tv_wednesday:
                this.showTextEditor(this.wednesdayText, this.wednesdayCheck, this.wednesdayText.getText().toString());
                return;
            default:
                return;
        }
    }

    /**
     * Rewrites each weekday in serviceData from its displayed text through convertTimeRange, or ""
     * when blank. Only the chooser branches call it, right after collectFormValues has stored the
     * getTimeRangeText form.
     */
    private void normalizeFormValues() {
        String sunday = this.sundayText.getText().toString().trim();
        String monday = this.mondayText.getText().toString().trim();
        String tuesday = this.tuesdayText.getText().toString().trim();
        String wednesday = this.wednesdayText.getText().toString().trim();
        String thursday = this.thursdayText.getText().toString().trim();
        String friday = this.fridayText.getText().toString().trim();
        String saturday = this.saturdayText.getText().toString().trim();

        if (!TextUtils.isEmpty(monday)) {
            this.serviceData.monday = DateTimeUtils.convertTimeRange(monday);
        } else {
            this.serviceData.monday = "";
        }

        if (!TextUtils.isEmpty(tuesday)) {
            this.serviceData.tuesday = DateTimeUtils.convertTimeRange(tuesday);
        } else {
            this.serviceData.tuesday = "";
        }

        if (!TextUtils.isEmpty(wednesday)) {
            this.serviceData.wednesday = DateTimeUtils.convertTimeRange(wednesday);
        } else {
            this.serviceData.wednesday = "";
        }

        if (!TextUtils.isEmpty(thursday)) {
            this.serviceData.thursday = DateTimeUtils.convertTimeRange(thursday);
        } else {
            this.serviceData.thursday = "";
        }

        if (!TextUtils.isEmpty(friday)) {
            this.serviceData.friday = DateTimeUtils.convertTimeRange(friday);
        } else {
            this.serviceData.friday = "";
        }

        if (!TextUtils.isEmpty(saturday)) {
            this.serviceData.saturday = DateTimeUtils.convertTimeRange(saturday);
        } else {
            this.serviceData.saturday = "";
        }

        if (!TextUtils.isEmpty(sunday)) {
            this.serviceData.sunday = DateTimeUtils.convertTimeRange(sunday);
            return;
        }
        this.serviceData.sunday = "";
    }

    /**
     * With forceClose the panel is collapsed without flipping the flag and without hiding the
     * keyboard. Otherwise the state flips: if infoCollapsed was true, the panel opens and the flag
     * becomes false, then the keyboard is hidden.
     */
    private void toggleInfoPanel(boolean forceClose) {
        if (forceClose) {
            this.infoCollapsed = true;
            this.infoToggle.setImageResource(R.drawable.panel_toggle_collapsed);
            this.infoPanel.setVisibility(View.GONE);
            return;
        }
        if (this.infoCollapsed) {
            this.infoToggle.setImageResource(R.drawable.panel_toggle_expanded);
            this.infoPanel.setVisibility(View.VISIBLE);
        } else {
            this.infoToggle.setImageResource(R.drawable.panel_toggle_collapsed);
            this.infoPanel.setVisibility(View.GONE);
        }

        this.infoCollapsed = !this.infoCollapsed;
        AppUtility.hideKeyboard(this.getActivity());
    }

    /**
     * Works like toggleInfoPanel, but also hides the keyboard from the note field whenever the
     * panel closes; a toggle hides the activity keyboard in either direction.
     */
    private void toggleNotePanel(boolean forceClose) {
        if (forceClose) {
            AppUtility.hideKeyboardFrom(this.getActivity(), this.noteEdit);
            this.noteCollapsed = true;
            this.noteToggle.setImageResource(R.drawable.panel_toggle_collapsed);
            this.notePanel.setVisibility(View.GONE);
            return;
        }
        if (this.noteCollapsed) {
            this.noteToggle.setImageResource(R.drawable.panel_toggle_expanded);
            this.notePanel.setVisibility(View.VISIBLE);
        } else {
            AppUtility.hideKeyboardFrom(this.getActivity(), this.noteEdit);
            this.noteToggle.setImageResource(R.drawable.panel_toggle_collapsed);
            this.notePanel.setVisibility(View.GONE);
        }

        this.noteCollapsed = !this.noteCollapsed;
        AppUtility.hideKeyboard(this.getActivity());
    }

    /**
     * Checks storage before anything else, even for a cached clip, then disables the label and
     * play icon. A cached local path goes straight to the player; otherwise the profile's remote
     * path is downloaded and ResultUpdateListener receives the result.
     */
    private void playAudio() {
        String cachedPath = this.mediaCacheMap.get(this.serviceData.id + "audio");
        if (!AppUtility.hasEnoughStorage(this.getActivity(), false)) {
            return;
        }

        this.recordLabel.setEnabled(false);
        this.playAudioIcon.setEnabled(false);
        if (TextUtils.isEmpty(cachedPath)) {
            ResultUpdateListener listener = new ResultUpdateListener(this);
            new AudioDownloader(this.getActivity(), listener).download(this.serviceData.recordAttachPath);
            return;
        }
        this.showAudioPlayer(cachedPath);
    }

    /**
     * A cached path opens VideoViewActivity directly. Only the download path checks storage, and
     * it downloads the profile's video URL through ImageDownloader with OpenVideoListener.
     */
    private void openVideo() {
        String cachedPath = this.mediaCacheMap.get(this.serviceData.id + "video");
        if (TextUtils.isEmpty(cachedPath)) {
            if (!AppUtility.hasEnoughStorage(this.getActivity(), false)) {
                return;
            }

            OpenVideoListener listener = new OpenVideoListener(this);
            new ImageDownloader(this.getActivity(), listener).download(this.serviceData.videoAttachPath);
            return;
        }
        Intent intent = new Intent(this.getActivity(), VideoViewActivity.class);
        intent.putExtra(ServerEnvironment.videoUriKey, cachedPath);
        this.startActivity(intent);
    }

    /**
     * Stores the path in the profile and caches it under the "video" key, so a just-recorded file
     * plays without downloading.
     */
    private void setVideoPath(String path) {
        this.serviceData.videoAttachPath = path;
        this.mediaCacheMap.put(this.serviceData.id + "video", path);
    }

    /**
     * Stores the path in the profile and caches it under the "audio" key, so playAudio uses the
     * local file.
     */
    private void setAudioPath(String path) {
        this.serviceData.recordAttachPath = path;
        this.mediaCacheMap.put(this.serviceData.id + "audio", path);
    }

    /**
     * Shows an OK/Cancel dialog. OK hands typeCallback and the dialog to RecordModeClickListener,
     * while Cancel dismisses through DismissClickListener2.
     */
    private void showConfirmDialog(int typeCallback, String message) {
        ActionDialog action = new ActionDialog(this.getActivity(), 0);
        action.applyFonts();
        action.setBodyText(message);
        action.setButtonTexts(0, this.getString(R.string.dialog_button_ok), this.getString(R.string.dialog_button_cancel));
        action.setNegativeText(this.getString(R.string.dialog_button_cancel));
        action.positiveButton.setOnClickListener(new RecordModeClickListener(this, typeCallback, action));
        action.negativeButton.setOnClickListener(new DismissClickListener2(this, action));
        action.show();
    }

    /**
     * Saves the form before opening, returns while an editor is already showing, and otherwise
     * opens a new TimePickerDialog seeded with the day's current text. SettingStatusUpdater
     * receives the target text and check icon to update.
     */
    private void showTextEditor(TextView target, ImageView check, String message) {
        this.collectFormValues();
        if (this.editorDialog != null && this.editorDialog.isShowing()) {
            return;
        }
        this.editorDialog = null;
        this.editorDialog = new TimePickerDialog(this.getActivity(), message);
        this.editorDialog.listener = new SettingStatusUpdater(this, check, target);
        this.editorDialog.show();
    }

    /**
     * Marks the form changed and resolves the self-video file path. The parent folder is created
     * if missing; a failure is only logged and recording still starts. The recorded path comes
     * back under 10014.
     */
    private void launchVideoRecording() {
        this.dataChanged = true;
        getActivity();
        String filePath = FileHelper.getSelfVideoFile("self_video.mp4").getPath();
        this.videoPath = new File(filePath).getAbsolutePath();
        File parentFile = new File(this.videoPath).getParentFile();
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            DebugLog.logDebug(TAG, "Cannot create video folder");
        }

        FragmentActivity activity = this.getActivity();
        this.startActivityForResult(new Intent(activity, VideoRecordingActivity.class), 10014);
    }

    /**
     * Ignores every result that is not RESULT_OK. Each request code has its own branch, and the
     * chooser branches rely on data being non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A content URI is turned into a file path; an empty path stops here, and otherwise
            // the preview is shown and the path stored.
            if (requestCode == 10013) {
                String path = this.getPathFromUri(data.getData());
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                this.loadThumbnail(path);
                this.setVideoPath(path);
                this.videoLayout.setVisibility(View.VISIBLE);
                this.videoEmptyLayout.setVisibility(View.GONE);
                return;
            }
            // The recorder returns its file under "RECORDED_VIDEO_PATH"; a missing intent or empty
            // path is logged and ignored.
            if (requestCode == 10014) {
                if (data == null) {
                    DebugLog.logDebug(TAG, "------ callback data null");
                    return;
                }

                this.videoPath = data.getStringExtra("RECORDED_VIDEO_PATH");
                if (TextUtils.isEmpty(this.videoPath)) {
                    DebugLog.logDebug(TAG, "------ videoPath data null");
                    return;
                }

                this.videoLayout.setVisibility(View.VISIBLE);
                this.videoEmptyLayout.setVisibility(View.GONE);
                this.loadThumbnail(this.videoPath);
                this.setVideoPath(this.videoPath);
                return;
            }
            // The old list is cleared and replaced by the chooser's list. displaySelection returns
            // the new id string and fills the label, and the row is scrolled into view after
            // layout.
            if (requestCode == 10011) {
                this.categoryItems.clear();
                this.categoryItems = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
                this.categoryIds = AppUtility.displaySelection(this.getContext(), this.categoryItems, 5281, this.categoryLabel);
                this.scrollToViewDeferred(this.getView().findViewById(R.id.layout_service_type));
                return;
            }
            if (requestCode == 10010) {
                this.typeItems.clear();
                this.typeItems = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
                this.typeIds = AppUtility.displaySelection(this.getContext(), this.typeItems, 8125, this.typeLabel);
                this.scrollToViewDeferred(this.getView().findViewById(R.id.layout_service_region));
                return;
            }
            if (requestCode == 10012) {
                this.groupItems.clear();
                this.groupItems = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
                this.groupIds = AppUtility.displaySelection(this.getContext(), this.groupItems, 2581, this.groupLabel);
                this.scrollToViewDeferred(this.getView().findViewById(R.id.layout_service_area));
                return;
            }
            // Compares the chosen id with the current one and asks for confirmation only when they
            // differ. The dialog cannot be cancelled by back press, and OK passes the chosen
            // string to ConfirmClickListener2. Integer.parseInt throws if the extra is missing or
            // not a number.
            if (requestCode == 10015) {
                String timeStr = data.getStringExtra("key.extra.ids.service.time");
                if (DateTimeUtils.parseHhmm(this.serviceData.serviceTimeZone) != Integer.parseInt(timeStr)) {
                    ActionDialog action = new ActionDialog(this.getContext(), 0);
                    action.setCancelable(false);
                    action.applyFonts();
                    action.setBodyText(this.getContext().getString(R.string.confirm_change_time_zone));
                    action.setNegativeText(this.getContext().getString(R.string.dialog_button_cancel));
                    action.setButtonTexts(0, this.getContext().getString(R.string.dialog_button_ok), this.getContext().getString(R.string.dialog_button_cancel));
                    action.positiveButton.setOnClickListener(new ConfirmClickListener2(this, timeStr, action));
                    action.negativeButton.setOnClickListener(new CancelClickListener(this, action));
                    action.show();
                }
            }
        }
    }

    /**
     * Queries the "_data" column of the URI. Any exception while querying or finding the column
     * returns null, and a failing moveToFirst is ignored before the value is read.
     */
    private String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        int columnIndex;
        try {
            String[] projection = {"_data"};
            cursor = this.getActivity().managedQuery(uri, projection, null, null, null);
            columnIndex = cursor.getColumnIndexOrThrow("_data");
        } catch (Exception e) {
            columnIndex = 0;
            return null;
        }

        try {
            cursor.moveToFirst();
        } catch (Exception e) {
        }

        return cursor.getString(columnIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears rootLayout so the next onCreateView looks it up again, and closes an open time
     * editor, swallowing any exception from dismissal.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootLayout = null;
        if (this.editorDialog != null && this.editorDialog.isShowing()) {
            try {
                this.editorDialog.dismiss();
                this.editorDialog.cancel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false so the field still handles the touch itself. Every touch event on any view
     * using this listener also hides the soft keyboard.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.edt_about_me) {
            // let the note field scroll inside the scroll view until the finger is lifted
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        AppUtility.hideKeyboard(this.getActivity());
        return false;
    }

    /**
     * Builds the display label for one list. Type 0 reads the language ids into groupIds, 1 reads
     * the zone ids into categoryIds and 2 reads the division ids into typeIds. Every item is
     * unselected and then re-selected when its id matches a token. Example: ids "3, 7" with items
     * 3 "A" and 7 "B" build "A, B, " when the separator is ", ", and the last two characters are
     * cut to give "A, B". Names follow the list order, and a non-numeric token makes parseInt
     * throw.
     */
    private String buildServiceNames(List<SettingObject> items, int type) {
        if (items != null && items.size() != 0) {
            String[] ids = null;
            boolean empty;
            switch (type) {
                case 0:
                    empty = TextUtils.isEmpty(this.serviceData.serviceLanguage.trim());
                    this.groupIds = this.serviceData.serviceLanguage;
                    ids = this.groupIds.split(",");
                    break;
                case 1:
                    empty = TextUtils.isEmpty(this.serviceData.serviceZone.trim());
                    this.categoryIds = this.serviceData.serviceZone;
                    ids = this.categoryIds.split(",");
                    break;
                case 2:
                    empty = TextUtils.isEmpty(this.serviceData.serviceDivisions.trim());
                    this.typeIds = this.serviceData.serviceDivisions;
                    ids = this.typeIds.split(",");
                    break;
                default:
                    empty = false;
                    break;
            }
            // A blank id string yields an empty label, but the id field above has already been set
            // to that string.
            if (empty) {
                return "";
            }
            if (ids == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (SettingObject item : items) {
                item.selected = false;
                int count = ids.length;
                for (int index = 0; index < count; index++) {
                    if (Integer.parseInt(ids[index].trim()) == item.getId()) {
                        sb.append(item.getLocalizedName());
                        sb.append(LocaleUtils.getCommaSeparator());
                        item.selected = true;
                    }
                }
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 2);
            }
            return "";
        }
        return "";
    }

    /**
     * Formats milliseconds as mm:ss with two-digit seconds. 65000 ms gives 65 s, that is 1 min 5
     * s, and so "01:05". Minutes are not capped, so 600000 ms gives "10:00". Anything under 1000
     * ms gives "00:00", which is returned as "".
     */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        String time;
        if (minutes < 10L) {
            if (seconds < 10L) {
                time = "0" + String.valueOf(minutes) + ":0" + String.valueOf(seconds);
            } else {
                time = "0" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
            }
        } else if (seconds < 10L) {
            time = String.valueOf(minutes) + ":0" + String.valueOf(seconds);
        } else {
            time = String.valueOf(minutes) + ":" + String.valueOf(seconds);
        }
        return time.equalsIgnoreCase("00:00") ? "" : time;
    }

    /**
     * Returns TAG, not the title stored by newInstance.
     */
    @Override
    public final CharSequence getTitle() {
        return TAG;
    }

    @Override
    public final String getFragmentTag() {
        return TAG;
    }

    /**
     * Lets the surrounding header pager ask whether the form can scroll further in the given
     * vertical direction; it returns false before the view exists.
     */
    @Override
    public final boolean canScroll(int direction) {
        return this.scrollView != null && this.scrollView.canScrollVertically(direction);
    }

    /**
     * Scrolls smoothly by the distance; the duration argument is not used.
     */
    @Override
    public final void scrollBy(int distance, long duration) {
        if (this.scrollView != null) {
            this.scrollView.smoothScrollBy(0, distance);
        }
    }

    /**
     * Re-checks the held permissions rather than reading results, then resumes the action that
     * asked: 101 opens the video, 100 plays audio, 103 starts recording and 102 does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        if (requestCode == 101) {
            if (PermissionHelper.hasPermissions(this.getActivity(), PermissionHelper.getStoragePermissions())) {
                this.openVideo();
            }
            return;
        }
        if (requestCode == 100) {
            if (PermissionHelper.hasPermissions(this.getActivity(), PermissionHelper.getStoragePermissions())) {
                this.playAudio();
            }
            return;
        }
        if (requestCode == 102) {
            return;
        }
        if (requestCode == 103) {
            if (PermissionHelper.hasPermissions(this.getActivity(), PermissionHelper.getCameraAndAudioPermissions())) {
                this.launchVideoRecording();
            }
        }
    }

    /**
     * Every call creates a new dialog and replaces the field; EnableButtonsListener is handed to
     * the dialog.
     */
    private void showAudioPlayer(String path) {
        this.playerDialog = new AudioPlayerDialog(this.getActivity(), path, this.playerConfig, new EnableButtonsListener(this));
        this.playerDialog.show();
    }

    /**
     * Posted so the scroll happens after the list result has been laid out.
     */
    private final void scrollToViewDeferred(View view) {
        this.scrollView.post(new ScrollToViewRunnable(this, view));
    }

    /**
     * State 1 enables scrolling, pager swiping, save and the video icons, and state 0 disables
     * them all; any other value changes nothing.
     */
    public static void setEditingEnabled(FragmentServiceSetting setting, int state) {
        if (state == 1) {
            setting.scrollView.setEnableScrolling(true);
            ((EditProfileActivity2) setting.getActivity()).setSwipeEnabled(true);
            setting.saveButton.setEnabled(true);
            setting.deleteVideoIcon.setEnabled(true);
            setting.playVideoIcon.setEnabled(true);
            return;
        }
        if (state == 0) {
            setting.scrollView.setEnableScrolling(false);
            ((EditProfileActivity2) setting.getActivity()).setSwipeEnabled(false);
            setting.saveButton.setEnabled(false);
            setting.deleteVideoIcon.setEnabled(false);
            setting.playVideoIcon.setEnabled(false);
        }
    }

    /**
     * Blanks all seven day texts and sets every check icon to off.
     */
    public static void clearFields(FragmentServiceSetting setting) {
        setting.sundayText.setText("");
        setting.mondayText.setText("");
        setting.tuesdayText.setText("");
        setting.wednesdayText.setText("");
        setting.thursdayText.setText("");
        setting.fridayText.setText("");
        setting.saturdayText.setText("");
        setting.updateCheckIcons();
    }

    /**
     * Looks up the time item by id. A match shows its name and stores its value as the profile's
     * time zone; otherwise the label is blanked and the profile is left unchanged.
     * Integer.parseInt throws on a non-numeric string.
     */
    public static void applyServiceTime(FragmentServiceSetting setting, String time) {
        setting.timeKeyItem.setId(Integer.parseInt(time));
        int position = setting.timeItems.indexOf(setting.timeKeyItem);
        if (position >= 0) {
            SettingObject obj = setting.timeItems.get(position);
            setting.timeLabel.setText(obj.getLocalizedName());
            setting.serviceData.serviceTimeZone = obj.value;
            return;
        }
        setting.timeLabel.setText("");
    }

    // Names the listener classes use.

    /**
     * The play icon of the recorded voice intro.
     */
    public static ImageView getAudioIcon(FragmentServiceSetting setting) {
        return setting.playAudioIcon;
    }

    /**
     * The delete icon of the recorded voice intro.
     */
    public static ImageView getMediaPlayIcon(FragmentServiceSetting setting) {
        return setting.deleteAudioIcon;
    }

    /**
     * Returns the record button, the same view that getRecordButton returns.
     */
    public static ImageView getThumbView(FragmentServiceSetting setting) {
        return setting.recordButton;
    }

    /**
     * Returns the record layout, the same view that getRecordLayout returns.
     */
    public static RelativeLayout getThumbLayout(FragmentServiceSetting setting) {
        return setting.recordLayout;
    }

    /**
     * Same as applyAudioPath: stores and caches the audio path.
     */
    public static void setAudioPathFor(FragmentServiceSetting setting, String path) {
        setting.setAudioPath(path);
    }

    /**
     * Same as applyVideoPath: stores and caches the video path.
     */
    public static void setVideoPathFor(FragmentServiceSetting setting, String path) {
        setting.setVideoPath(path);
    }

    /**
     * Same as openAudioPlayer: opens a new player dialog for the path.
     */
    public static void showAudioPlayerFor(FragmentServiceSetting setting, String path) {
        setting.showAudioPlayer(path);
    }

    /**
     * 0 locks the form while recording, 1 unlocks it (see setEditingEnabled).
     */
    public static void setEditingLocked(FragmentServiceSetting setting, int state) {
        setEditingEnabled(setting, state);
    }

    /**
     * Negation of infoCollapsed.
     */
    public static boolean isInfoExpanded(FragmentServiceSetting setting) {
        return !setting.infoCollapsed;
    }

    /**
     * Forces the info panel closed, unlike switchInfoPanel, which flips it.
     */
    public static void collapseInfoPanel(FragmentServiceSetting setting) {
        setting.toggleInfoPanel(true);
    }

    /**
     * Same as disableEditText: removes focusability from the field.
     */
    public static void disableEditorFocus(EditText text) {
        setNonEditable(text);
    }
}

/*
 * Shows a doctor's service settings form inside ApplicationFormActivity, editable or read-only
 * depending on the stage stored under the preference key "key.doctor.stage". The form shares the
 * DoctorProfile held by ProfileManager. resumeData, refreshViews and bindFormFields copy profile
 * fields into views, while collectFormData and the save button copy view contents back before
 * ProfileManager.updateServiceSettings is called. Region, type and area choices come from option
 * lists loaded in onActivityCreated, are edited in ChooseZoneActivity and return through
 * onActivityResult; day hours come from TimePickerDialog, and audio and video come from
 * RecordPopup, the gallery picker or VideoRecordingActivity. Public static accessors expose
 * private state to code holding a fragment reference, such as the listener objects built with
 * this.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.ChooseZoneActivity;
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
import java.util.List;
import java.util.Map;

import unnamed.ActionCallback;
import unnamed.ServerEnvironment;
import unnamed.AudioPlayerDialog;
import unnamed.TimePickerDialog;
import unnamed.ActionDialog;
import unnamed.ShareVideoRunnable;
import unnamed.RegisterStatusUpdater;
import unnamed.RegisterEnableButtonsListener;
import unnamed.RegisterConfirmClickListener;
import unnamed.RegisterDismissClickListener;
import unnamed.RegisterSaveRunnable;
import unnamed.RegisterThumbnailListener;
import unnamed.ScrollToViewRunnable2;
import unnamed.ServiceTouchHandler;
import unnamed.KeyboardHeightListener;
import unnamed.RecordTouchListener2;
import unnamed.ServiceStateCallback;
import unnamed.VideoOpenCallback;
import unnamed.UiUpdateCallback;
import unnamed.DialogButtonClickListener;
import unnamed.DialogDismissClickListener;
import unnamed.ProfileManager;
import unnamed.DoctorProfile;
import unnamed.SettingObject;
import unnamed.MessagePlayer;
import unnamed.RecordPopup;
import unnamed.DateTimeUtils;
import unnamed.ToastUtils;
import unnamed.AudioDownloader;
import unnamed.ImageDownloader;
import unnamed.FileHelper;
import unnamed.ImageLoader2;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.PermissionType;
import unnamed.PrefHelper;
import unnamed.AppUtility;
import unnamed.ViewUtils;

/**
 * The host activity reaches this fragment through ActionCallback: it is added as a step listener
 * in onCreateView and removed in onDestroy. Between those calls, onAction decides whether the form
 * is shown for editing or read-only.
 */
public class FragmentServiceSettingRegister extends BaseFragment implements ActionCallback {

	private Button btnSubmit;
	private LinearLayout layoutEditorPanel;
	private LinearLayout layoutAudioPanel;
	private RelativeLayout layoutServiceTime;

	/**
	 * Each request code routes one result in onActivityResult. They must stay distinct from each
	 * other, because a code that matched two branches would only ever reach the first one in the
	 * if-else chain.
	 */
	private final int requestRegion = 10010;
	private final int requestType = 10011;
	private final int requestArea = 10012;
	private final int requestPickVideo = 10013;
	private final int requestRecordVideo = 10014;
	private final int requestPlayVideo = 10015;
	private final int requestTime = 10016;
	private final int optionNone = 0;
	private final int optionSelected = 1;
	private final int optionDefault = 1;
	private final int optionZero = 0;
	/**
	 * Permission request codes handled by onRequestPermissionsResult. After a grant, each one
	 * re-runs the action that asked for it: 101 plays the video, 100 plays the audio and 103
	 * starts recording. 102 reaches a case that does nothing.
	 */
	private final int requestPermAudio = 100;
	private final int requestPermVideo = 101;
	private final int requestPermSpare = 102;
	private final int requestPermRecord = 103;

	private ImageView ivEditorToggle, layoutAudioPanelToggle, ivPlayAudio, ivTimeArrow, ivVideoThumbnail;
	private ImageView ivRecord, ivPlayVideo, ivRegionArrow, ivTypeArrow, ivAreaArrow, ivDeleteAudio, ivDeleteVideo;
	private ImageView ivClearSunday, ivClearMonday, ivClearTuesday, ivClearWednesday, ivClearThursday, ivClearFriday, ivClearSaturday;
	private CustomScrollView scrollView;
	private TextView tvServiceRegion, tvServiceType, tvServiceArea, tvServiceTime, tvAudioDuration, tvDescription;
	private TextView tvSunday, tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday, tvSaturday;
	private TextView txtByAre, txtByArea, txtServiceComment;
	/**
	 * Holds the ProfileManager singleton, used only to send the finished profile through
	 * updateServiceSettings. serviceSetting is the profile object itself, read from that manager's
	 * profile field.
	 */
	private ProfileManager mfServiceSetting;
	private DoctorProfile serviceSetting;
	/**
	 * Option lists loaded in onActivityCreated. The region, type and area lists are replaced
	 * wholesale when ChooseZoneActivity returns, and the selected flags of their items are
	 * rewritten by buildOptionLabel and the "-99" branches of resumeData.
	 */
	private ArrayList<SettingObject> typeContainer, regionContainer, areaContainer, timeContainer;

	private EditText edtAboutme;
	private View viewDivider;
	private LinearLayout layoutSunday, layoutMonday, layoutTuesday, layoutWednesday, layoutThursday, layoutFriday, layoutSaturday;
	private LinearLayout layoutAudioRow, layoutVideoRow, layoutHint, layoutFooter;
	private RelativeLayout layoutVideoPick, layoutVideoPreview, layoutRecord, layoutAudioPlayer;
	/**
	 * Comma-separated id strings for the current region, type and area choices, or "-99" when
	 * every option is chosen. An empty value blocks saving with a toast in the save branch of
	 * onViewClick.
	 */
	private String ids_region, ids_type, ids_area;
	private TimePickerDialog timePicker;
	/**
	 * The value read from "key.doctor.stage", or -1 when it is missing. Stage 2 means read-only
	 * display. onPause copies the about-me text back into the profile only while this is below 2.
	 */
	private int doctorStage;

	/**
	 * Path of the last recorded audio file, taken from RecordPopup in onRecordFinished or set
	 * through setAudioPath.
	 */
	private String audioPath;
	private String recordVideoPath;
	/**
	 * Length in milliseconds of the last accepted recording, as formatted by formatDuration for
	 * tvAudioDuration.
	 */
	private long audioDuration = 0L;

	/**
	 * status of record audio popup.
	 */
	public boolean is_recording = false;

	public RecordPopup mRecordTalkPopup;

	private AudioPlayerDialog simplePlayer;
	/**
	 * Playback position captured from the audio dialog when the fragment pauses while the dialog
	 * is showing.
	 */
	private int saved_position = 0;
	/**
	 * Guard so that onActivityCreated fills the editable form only once. onPause and onStop clear
	 * it, so the next onActivityCreated reloads from the profile.
	 */
	private boolean dataLoaded = false;
	/**
	 * Set to true only by toggleEditorPanel(true) and never reset in this class. onActivityCreated
	 * passes it to refreshViews to decide whether the editor panel is forced hidden or flipped.
	 */
	private boolean editorPanelLocked = false;
	/**
	 * True while the audio panel is hidden. toggleAudioPanel keeps this flag, the toggle icon and
	 * the panel visibility in step.
	 */
	private boolean audioPanelCollapsed;
	private boolean editorPanelCollapsed;
	private MessagePlayer mediaPlayer;

	/** lookup key used to find a service time by id. */
	private SettingObject timeKey = new SettingObject((byte) 0);
	/**
	 * Maps the profile id plus "video" or "audio" to a local file path. A hit lets playback open
	 * the file directly; a miss makes playVideo or playAudioOrRecord download from the profile's
	 * attach path first.
	 */
	private Map<String, String> fileAssociationMap = new HashMap<>();

	/**
	 * The argument bundle stores value under the key "FragmentServiceSettingRegister", which is
	 * also the class name.
	 */
	public static FragmentServiceSettingRegister newInstance(String value) {
		FragmentServiceSettingRegister f = new FragmentServiceSettingRegister();
		Bundle args = new Bundle();
		args.putString("FragmentServiceSettingRegister", value);
		f.setArguments(args);
		return f;
	}

	/**
	 * Inflates the layout, looks up every view, wires the shared click listeners and sets up the
	 * recorder popup and media player. The cast of getActivity() to ApplicationFormActivity
	 * requires that host; any other activity makes the cast throw ClassCastException. The profile
	 * is captured at the end, and onAction reloads it later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mfServiceSetting = ProfileManager.getInstance();
		((ApplicationFormActivity) getActivity()).addStepListener(this);

		View v = inflater.inflate(R.layout.fragment_service_setting, container, false);
		layoutEditorPanel = (LinearLayout) v.findViewById(R.id.layout_note_panel);
		ivEditorToggle = (ImageView) v.findViewById(R.id.iv_note_toggle);
		layoutAudioPanelToggle = (ImageView) v.findViewById(R.id.iv_info_toggle);
		layoutAudioPanelToggle.setOnClickListener(dataListener);
		layoutServiceTime = (RelativeLayout) v.findViewById(R.id.layout_service_time);
		layoutServiceTime.setOnClickListener(clickListener);
		layoutAudioPanel = (LinearLayout) v.findViewById(R.id.layout_info_panel);
		ivPlayAudio = (ImageView) v.findViewById(R.id.iv_play_audio);
		ivPlayAudio.setOnClickListener(clickListener);
		layoutAudioPlayer = (RelativeLayout) v.findViewById(R.id.layout_audio_player);
		scrollView = (CustomScrollView) v.findViewById(R.id.scroll_service_setting);
		tvServiceRegion = (TextView) v.findViewById(R.id.tv_service_region);
		tvServiceRegion.setOnClickListener(clickListener);
		tvSunday = (TextView) v.findViewById(R.id.tv_sunday);
		tvSunday.setOnClickListener(clickListener);
		tvMonday = (TextView) v.findViewById(R.id.tv_monday);
		tvMonday.setOnClickListener(clickListener);
		tvTuesday = (TextView) v.findViewById(R.id.tv_tuesday);
		tvTuesday.setOnClickListener(clickListener);
		tvWednesday = (TextView) v.findViewById(R.id.tv_wednesday);
		tvWednesday.setOnClickListener(clickListener);
		tvThursday = (TextView) v.findViewById(R.id.tv_thursday);
		tvThursday.setOnClickListener(clickListener);
		tvFriday = (TextView) v.findViewById(R.id.tv_friday);
		tvFriday.setOnClickListener(clickListener);
		tvSaturday = (TextView) v.findViewById(R.id.tv_saturday);
		tvSaturday.setOnClickListener(clickListener);
		tvServiceType = (TextView) v.findViewById(R.id.tv_service_type);
		tvServiceType.setOnClickListener(clickListener);
		tvServiceArea = (TextView) v.findViewById(R.id.tv_service_area);
		tvServiceArea.setOnClickListener(clickListener);
		tvServiceTime = (TextView) v.findViewById(R.id.tv_service_time);
		ivTimeArrow = (ImageView) v.findViewById(R.id.iv_time_arrow);
		ivTimeArrow.setOnClickListener(clickListener);
		layoutHint = (LinearLayout) v.findViewById(R.id.layout_service_hint);
		tvAudioDuration = (TextView) v.findViewById(R.id.tv_audio_duration);
		tvAudioDuration.setOnClickListener(clickListener);
		ivVideoThumbnail = (ImageView) v.findViewById(R.id.iv_video_thumbnail);
		ivVideoThumbnail.setOnClickListener(clickListener);
		txtByAre = (TextView) v.findViewById(R.id.tv_by_are);
		txtByArea = (TextView) v.findViewById(R.id.tv_by_area);
		txtServiceComment = (TextView) v.findViewById(R.id.tv_service_comment);
		layoutFooter = (LinearLayout) v.findViewById(R.id.layout_service_footer);
		v.findViewById(R.id.note_panel_close).setOnClickListener(dataListener);
		viewDivider = v.findViewById(R.id.view_service_divider);
		edtAboutme = (EditText) v.findViewById(R.id.edt_about_me);
		tvDescription = (TextView) v.findViewById(R.id.tv_service_description);
		layoutVideoPick = (RelativeLayout) v.findViewById(R.id.layout_video_pick);
		layoutVideoPreview = (RelativeLayout) v.findViewById(R.id.layout_video_preview);
		btnSubmit = (Button) v.findViewById(R.id.btn_save_service);
		btnSubmit.setOnClickListener(clickListener);
		btnSubmit.setText(getString(R.string.dialog_button_ok));
		v.findViewById(R.id.btn_pick_video).setOnClickListener(clickListener);
		v.findViewById(R.id.btn_record_video).setOnClickListener(clickListener);
		ivDeleteVideo = (ImageView) v.findViewById(R.id.iv_delete_video);
		ivDeleteVideo.setOnClickListener(clickListener);
		ivRecord = (ImageView) v.findViewById(R.id.iv_record);
		layoutRecord = (RelativeLayout) v.findViewById(R.id.layout_record);
		ivRegionArrow = (ImageView) v.findViewById(R.id.iv_region_arrow);
		ivRegionArrow.setOnClickListener(clickListener);
		ivTypeArrow = (ImageView) v.findViewById(R.id.iv_type_arrow);
		ivTypeArrow.setOnClickListener(clickListener);
		ivAreaArrow = (ImageView) v.findViewById(R.id.iv_area_arrow);
		ivAreaArrow.setOnClickListener(clickListener);
		ivClearSunday = (ImageView) v.findViewById(R.id.iv_sunday_check);
		ivClearSunday.setOnClickListener(clickListener);
		ivClearMonday = (ImageView) v.findViewById(R.id.iv_monday_check);
		ivClearMonday.setOnClickListener(clickListener);
		ivClearTuesday = (ImageView) v.findViewById(R.id.iv_tuesday_check);
		ivClearTuesday.setOnClickListener(clickListener);
		ivClearWednesday = (ImageView) v.findViewById(R.id.iv_wednesday_check);
		ivClearWednesday.setOnClickListener(clickListener);
		ivClearThursday = (ImageView) v.findViewById(R.id.iv_thursday_check);
		ivClearThursday.setOnClickListener(clickListener);
		ivClearFriday = (ImageView) v.findViewById(R.id.iv_friday_check);
		ivClearFriday.setOnClickListener(clickListener);
		ivClearSaturday = (ImageView) v.findViewById(R.id.iv_saturday_check);
		ivClearSaturday.setOnClickListener(clickListener);
		ivDeleteAudio = (ImageView) v.findViewById(R.id.iv_delete_audio);
		ivDeleteAudio.setOnClickListener(clickListener);
		ivPlayVideo = (ImageView) v.findViewById(R.id.iv_play_video);
		ivPlayVideo.setOnClickListener(clickListener);
		layoutMonday = (LinearLayout) v.findViewById(R.id.layout_monday);
		layoutTuesday = (LinearLayout) v.findViewById(R.id.layout_tuesday);
		layoutWednesday = (LinearLayout) v.findViewById(R.id.layout_wednesday);
		layoutThursday = (LinearLayout) v.findViewById(R.id.layout_thursday);
		layoutFriday = (LinearLayout) v.findViewById(R.id.layout_friday);
		layoutSaturday = (LinearLayout) v.findViewById(R.id.layout_saturday);
		layoutSunday = (LinearLayout) v.findViewById(R.id.layout_sunday);
		layoutAudioRow = (LinearLayout) v.findViewById(R.id.layout_audio_row);
		layoutVideoRow = (LinearLayout) v.findViewById(R.id.layout_video_row);
		ViewUtils.updateHeight(scrollView, tvServiceRegion, 5);
		ViewUtils.updateHeight(scrollView, tvServiceType, 5);
		ViewUtils.updateHeight(scrollView, tvServiceArea, 5);
		layoutSunday.setOnClickListener(clickListener);
		layoutMonday.setOnClickListener(clickListener);
		layoutTuesday.setOnClickListener(clickListener);
		layoutWednesday.setOnClickListener(clickListener);
		layoutThursday.setOnClickListener(clickListener);
		layoutFriday.setOnClickListener(clickListener);
		layoutSaturday.setOnClickListener(clickListener);
		// Starting state before any profile data is applied: the video pick prompt is shown and
		// the audio controls are hidden until resumeData or refreshViews finds a recording path.
		layoutVideoPick.setVisibility(View.VISIBLE);
		tvAudioDuration.setVisibility(View.GONE);
		ivPlayAudio.setVisibility(View.GONE);
		layoutAudioPlayer.setVisibility(View.GONE);
		ivDeleteAudio.setVisibility(View.GONE);
		// Until a saved service time is applied, the time row shows the label for the device's own
		// offset from DateTimeUtils.
		tvServiceTime.setText(DateTimeUtils.getLocalizedOffsetLabel(getContext()));
		scrollView.setOnScrollListener(new ServiceTouchHandler(this));
		LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.layout_service_root);
		((CLinearLayout) rootLayout).setOnSoftKeyboardListener(new KeyboardHeightListener(this));
		// The popup is anchored to the root layout and given the value 30000. Its callback is
		// attached two lines below, after the touch listener on the record button is installed.
		mRecordTalkPopup = new RecordPopup(getActivity(), rootLayout, 30000);
		ivRecord.setOnTouchListener(new RecordTouchListener2(this));
		mRecordTalkPopup.callback = new ServiceStateCallback(this);
		mediaPlayer = new MessagePlayer();
		// Takes the profile as it is at view creation. It can be null, which resumeData and
		// several other paths check before using it.
		ProfileManager profileManager = ProfileManager.getInstance();
		serviceSetting = profileManager.profile;
		return v;
	}

	/**
	 * Only delegates to super. Data is loaded in onActivityCreated and onAction, not on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * resume data.
	 */
	private void resumeData() {
		// Fills the editable form from the profile. For region, type and area, the value "-99"
		// shows an "all" label and marks every option selected; any other value is kept as the id
		// string, and its label is built by buildOptionLabel. Day rows show formatted ranges, or
		// are blanked when the stored text is empty or contains "null". The method then sets the
		// clear icons, the about-me text and the attachment rows, and finally hides the editor
		// panel through updatePanels(true).
		if (serviceSetting == null) {
			return;
		}
		// Only a non-empty zone changes ids_type. An empty zone keeps the id string that
		// displaySelection produced in onActivityCreated.
		if (!TextUtils.isEmpty(serviceSetting.serviceZone)) {
			if (serviceSetting.serviceZone.equalsIgnoreCase("-99")) {
				tvServiceType.setText(getString(R.string.service_all_zones));
				ids_type = "-99";
				for (SettingObject obj : typeContainer) {
					obj.selected = true;
				}
			} else {
				ids_type = serviceSetting.serviceZone.trim();
				tvServiceType.setText(buildOptionLabel(typeContainer, 5281));
			}
		}
		// trim() runs on serviceDivisions and serviceLanguage before the empty check, so both
		// fields must be non-null at this point, whereas serviceZone is checked before any trim.
		if (!TextUtils.isEmpty(serviceSetting.serviceDivisions.trim())) {
			if (serviceSetting.serviceDivisions.trim().equalsIgnoreCase("-99")) {
				tvServiceRegion.setText(getString(R.string.service_all_divisions));
				ids_region = "-99";
				for (SettingObject obj : regionContainer) {
					obj.selected = true;
				}
			} else {
				ids_region = serviceSetting.serviceDivisions.trim();
				tvServiceRegion.setText(buildOptionLabel(regionContainer, 8125));
			}
		}
		if (!TextUtils.isEmpty(serviceSetting.serviceLanguage.trim())) {
			if (serviceSetting.serviceLanguage.equalsIgnoreCase("-99")) {
				tvServiceArea.setText(getString(R.string.service_all_languages));
				ids_area = "-99";
				for (SettingObject obj : areaContainer) {
					obj.selected = true;
				}
			} else {
				ids_area = serviceSetting.serviceLanguage.trim();
				tvServiceArea.setText(buildOptionLabel(areaContainer, 2581));
			}
		}
		// An empty time zone is filled with the device offset text, so the profile carries a value
		// even if the user never opens the time list.
		if (TextUtils.isEmpty(serviceSetting.serviceTimeZone)) {
			tvServiceTime.setText(DateTimeUtils.getLocalizedOffsetLabel(getContext()));
			serviceSetting.serviceTimeZone = DateTimeUtils.getOffsetText();
		} else {
			updateTimeSelection();
		}
		// A stored day value is shown only when it is non-empty and has no "null" text in it. For
		// example, a stored value containing "null" gives an empty row, and updateClearIcons then
		// shows the off icon.
		if (!TextUtils.isEmpty(serviceSetting.monday) && !serviceSetting.monday.contains("null")) {
			tvMonday.setText(DateTimeUtils.formatTimeRange(serviceSetting.monday, getContext()));
		} else {
			tvMonday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.tuesday) && !serviceSetting.tuesday.contains("null")) {
			tvTuesday.setText(DateTimeUtils.formatTimeRange(serviceSetting.tuesday, getContext()));
		} else {
			tvTuesday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.wednesday) && !serviceSetting.wednesday.contains("null")) {
			tvWednesday.setText(DateTimeUtils.formatTimeRange(serviceSetting.wednesday, getContext()));
		} else {
			tvWednesday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.thursday) && !serviceSetting.thursday.contains("null")) {
			tvThursday.setText(DateTimeUtils.formatTimeRange(serviceSetting.thursday, getContext()));
		} else {
			tvThursday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.friday) && !serviceSetting.friday.contains("null")) {
			tvFriday.setText(DateTimeUtils.formatTimeRange(serviceSetting.friday, getContext()));
		} else {
			tvFriday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.saturday) && !serviceSetting.saturday.contains("null")) {
			tvSaturday.setText(DateTimeUtils.formatTimeRange(serviceSetting.saturday, getContext()));
		} else {
			tvSaturday.setText("");
		}
		if (!TextUtils.isEmpty(serviceSetting.sunday) && !serviceSetting.sunday.contains("null")) {
			tvSunday.setText(DateTimeUtils.formatTimeRange(serviceSetting.sunday, getContext()));
		} else {
			tvSunday.setText("");
		}
		// This must run after all seven day texts are set, because each icon is chosen from the
		// text now in its row.
		updateClearIcons();
		// The about-me text goes into both the edit field and the read-only description, so
		// switching modes later shows the same text.
		if (serviceSetting.aboutMe != null && !TextUtils.isEmpty(serviceSetting.aboutMe)) {
			edtAboutme.setText(serviceSetting.aboutMe);
			tvDescription.setText(serviceSetting.aboutMe);
		}
		// With a recording path saved, the record button is hidden and disabled, and the play and
		// delete controls are shown. The runnable is posted one second later with this fragment.
		if (!TextUtils.isEmpty(serviceSetting.recordAttachPath)) {
			layoutAudioRow.setVisibility(View.VISIBLE);
			ivRecord.setEnabled(false);
			ivRecord.setImageResource(R.drawable.register_record_button);
			ivRecord.setVisibility(View.GONE);
			layoutRecord.setVisibility(View.GONE);
			ivRecord.setPadding(0, 0, 0, 0);
			tvAudioDuration.setVisibility(View.GONE);
			ivPlayAudio.setVisibility(View.VISIBLE);
			layoutAudioPlayer.setVisibility(View.VISIBLE);
			ivDeleteAudio.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new ShareVideoRunnable(this), 1000L);
		} else {
			ivDeleteAudio.setVisibility(View.GONE);
			tvAudioDuration.setVisibility(View.GONE);
		}
		// With a saved video, the preview replaces the pick prompt and the thumbnail is loaded
		// from the saved path; without one, the prompt is restored.
		if (!TextUtils.isEmpty(serviceSetting.videoAttachPath)) {
			layoutVideoRow.setVisibility(View.VISIBLE);
			layoutVideoPreview.setVisibility(View.VISIBLE);
			layoutVideoPreview.requestLayout();
			layoutVideoPick.setVisibility(View.GONE);
			loadVideoThumbnail(serviceSetting.videoAttachPath);
		} else {
			layoutVideoPreview.setVisibility(View.GONE);
			layoutVideoPick.setVisibility(View.VISIBLE);
		}
		updatePanels(true);
	}

	/**
	 * Saves the audio dialog position and clears dataLoaded so the form is rebuilt next time.
	 * Before stage 2 it also keeps the about-me edits in the profile. An open recording is
	 * abandoned: the flag is reset and both the recorder dialog and the popup are dismissed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (simplePlayer != null && simplePlayer.isShowing()) {
			saved_position = simplePlayer.getCurrentPosition();
		}
		dataLoaded = false;

		if (serviceSetting != null && doctorStage < 2) {
			serviceSetting.aboutMe = edtAboutme.getText().toString();
		}

		if (mRecordTalkPopup != null) {
			is_recording = false;
			mRecordTalkPopup.dismissDialog();
			mRecordTalkPopup.dismissPopup();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		dataLoaded = false;
	}

	/**
	 * Reloads the profile and stage each time it is called. Stage 2 with a profile shows the
	 * read-only form with the editor panel forced hidden; stage 0 shows the editable form and
	 * marks it loaded. Any other stage, or stage 2 with no profile, changes nothing here.
	 */
	@Override
	public final void onAction() {
		ProfileManager profileManager = ProfileManager.getInstance();
		serviceSetting = profileManager.profile;
		doctorStage = PrefHelper.getIntPref(getActivity(), "key.doctor.stage", -1);
		if (doctorStage == 2 && serviceSetting != null) {
			hideEditingUi();
			refreshViews(true);
			return;
		}
		if (doctorStage == 0) {
			showEditingUi();
			resumeData();
			dataLoaded = true;
		}
	}

	/**
	 * Pairs with addStepListener in onCreateView, so the activity stops calling onAction on a
	 * destroyed fragment. It runs before super.onDestroy, while getActivity() is still available.
	 */
	@Override
	public void onDestroy() {
		((ApplicationFormActivity) getActivity()).removeStepListener(this);
		super.onDestroy();
	}

	/**
	 * stops the audio recording and shows the player when a usable file was recorded.
	 */
	public final void onRecordFinished() {
		// Ends recording, takes the elapsed time and output path from the popup's recorder, and
		// keeps the file only if it is long enough and exists as a regular file. An accepted file
		// is saved into the profile and path map, the play and delete controls replace the record
		// button, and the duration text is set.
		is_recording = false;
		mRecordTalkPopup.dismissPopup();
		int duration = mRecordTalkPopup.recorder.getElapsedMillis();
		audioPath = mRecordTalkPopup.getRecordedPath();
		File file = mRecordTalkPopup.recorder.getOutputFile();
		if (audioPath != null) {
			long durationMillis = duration;
			// durationMillis / 1000L is whole seconds, so the test against 0.5 passes only from
			// 1000 ms up. For example, 1500 ms gives 1 and is kept, while 900 ms gives 0 and is
			// dropped with the record controls left as they were.
			if (durationMillis / 1000L > 0.5F && file.exists() && !file.isDirectory()) {
				saveAudioPath(audioPath);
				audioDuration = durationMillis;
				tvAudioDuration.setVisibility(View.GONE);
				ivPlayAudio.setVisibility(View.VISIBLE);
				layoutAudioPlayer.setVisibility(View.VISIBLE);
				ivDeleteAudio.setVisibility(View.VISIBLE);
				ivRecord.setImageResource(R.drawable.register_record_button);
				ivRecord.setVisibility(View.GONE);
				layoutRecord.setVisibility(View.GONE);
				ivRecord.setEnabled(false);
				ivRecord.setPadding(0, 0, 0, 0);
				tvAudioDuration.setText(formatDuration(audioDuration));
			}
		}
	}

	/**
	 * Loads the option lists, sorts them and shows the initial selection labels, then builds the
	 * form for the current stage. This needs the views from onCreateView and the profile captured
	 * there.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The integer passed to loadItemsWithFlag picks which list is loaded: 2 for region, 0 for
		// area and 1 for type. displaySelection then writes the label into the given text view and
		// returns the id string kept in ids_region, ids_area and ids_type.
		regionContainer = AppUtility.loadItemsWithFlag(getActivity(), 2);
		Collections.sort(regionContainer);
		if (regionContainer != null) {
			ids_region = AppUtility.displaySelection(getContext(), regionContainer, 8125, tvServiceRegion);
		}

		areaContainer = AppUtility.loadItemsWithFlag(getActivity(), 0);
		Collections.sort(areaContainer);
		if (areaContainer != null) {
			ids_area = AppUtility.displaySelection(getContext(), areaContainer, 2581, tvServiceArea);
		}
		typeContainer = AppUtility.loadItemsWithFlag(getActivity(), 1);
		// On screens measuring 6 inches or more diagonally, line breaks are removed from the type
		// names before sorting.
		if (AppUtility.getScreenDiagonalInches(getContext()) >= 6.0) {
			for (SettingObject obj : typeContainer) {
				obj.removeNewlines();
			}
		}
		Collections.sort(typeContainer);
		if (typeContainer != null) {
			ids_type = AppUtility.displaySelection(getContext(), typeContainer, 5281, tvServiceType);
		}

		// The service time list is loaded without sorting. updateTimeSelection and
		// applyTimeSelection find entries in it by id.
		timeContainer = AppUtility.loadItems(getContext(), 16);

		// A missing or blank video path resets the video row to the pick prompt. This runs before
		// the stage check below, which may set the row again.
		if (serviceSetting != null && (serviceSetting.videoAttachPath == null
				|| TextUtils.isEmpty(serviceSetting.videoAttachPath.trim()))) {
			layoutVideoPreview.setVisibility(View.GONE);
			layoutVideoPick.setVisibility(View.VISIBLE);
		}

		doctorStage = PrefHelper.getIntPref(getActivity(), "key.doctor.stage", -1);
		// Unlike onAction, every stage below 2, including -1 and 1, gets the editable form
		// here, and only once until dataLoaded is cleared.
		if (doctorStage == 2 && serviceSetting != null) {
			hideEditingUi();
			refreshViews(editorPanelLocked);
		} else if (doctorStage < 2 && !dataLoaded) {
			showEditingUi();
			resumeData();
			dataLoaded = true;
		}
	}

	/**
	 * update time selection.
	 */
	private void updateTimeSelection() {
		// Turns the stored time zone text into an id. When parseHhmm returns -9999, the profile's
		// value is replaced with the device offset text and parsed again, so the lookup always
		// runs on a usable value.
		int timeId = DateTimeUtils.parseHhmm(serviceSetting.serviceTimeZone);
		if (-9999 == timeId) {
			serviceSetting.serviceTimeZone = DateTimeUtils.getOffsetText();
			timeId = DateTimeUtils.parseHhmm(serviceSetting.serviceTimeZone);
		}
		timeKey.setId(timeId); // compare by id only
		// indexOf uses SettingObject equality with the shared key object. A miss blanks the label
		// rather than leaving the previous one.
		int index = timeContainer.indexOf(timeKey);
		if (index >= 0) {
			SettingObject object = timeContainer.get(index);
			tvServiceTime.setText(object.getLocalizedName());
			return;
		}
		tvServiceTime.setText("");
	}

	/**
	 * update icons of the day rows: add when empty, clear when filled.
	 */
	private void updateClearIcons() {
		// A day whose text is blank after trimming gets the off icon, and any other day gets the
		// on icon. The icon therefore always reflects the text now in the row.
		if (tvSunday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearSunday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearSunday.setImageResource(R.drawable.day_check_on);
		}
		if (tvMonday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearMonday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearMonday.setImageResource(R.drawable.day_check_on);
		}
		if (tvTuesday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearTuesday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearTuesday.setImageResource(R.drawable.day_check_on);
		}
		if (tvWednesday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearWednesday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearWednesday.setImageResource(R.drawable.day_check_on);
		}
		if (tvThursday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearThursday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearThursday.setImageResource(R.drawable.day_check_on);
		}
		if (tvFriday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearFriday.setImageResource(R.drawable.day_check_off);
		} else {
			ivClearFriday.setImageResource(R.drawable.day_check_on);
		}
		if (tvSaturday.getText().toString().trim().equalsIgnoreCase("")) {
			ivClearSaturday.setImageResource(R.drawable.day_check_off);
			return;
		}
		ivClearSaturday.setImageResource(R.drawable.day_check_on);
	}

	/**
	 * opens the time dialog for an empty day, clears a filled one.
	 */
	private void selectButton(TextView target, ImageView clear, String data) {
		// Pressing a day's icon opens the hour picker for an empty day and clears a filled one.
		// The data argument is passed to the picker as its starting text.
		String content = target.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showTextDialog(target, clear, data);
		} else {
			clear.setImageDrawable(getResources().getDrawable(R.drawable.day_check_off));
			target.setText("");
		}
		scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY() + 1);
	}

	/**
	 * Closes a time picker that is still showing so it does not outlive the view. Exceptions from
	 * dismiss or cancel are ignored.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timePicker != null && timePicker.isShowing()) {
			try {
				timePicker.dismiss();
				timePicker.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * copy the form values into the service setting.
	 */
	private void collectFormData() {
		// Copies the about-me text and the seven day rows into the profile, converting displayed
		// text back to stored form with getTimeRangeText. It runs before every navigation away and
		// before opening a picker, so results that come back later start from up-to-date profile
		// data.
		if (serviceSetting != null) {
			serviceSetting.aboutMe = edtAboutme.getText().toString();
			serviceSetting.monday = DateTimeUtils.getTimeRangeText(tvMonday.getText().toString());
			serviceSetting.tuesday = DateTimeUtils.getTimeRangeText(tvTuesday.getText().toString());
			serviceSetting.wednesday = DateTimeUtils.getTimeRangeText(tvWednesday.getText().toString());
			serviceSetting.thursday = DateTimeUtils.getTimeRangeText(tvThursday.getText().toString());
			serviceSetting.friday = DateTimeUtils.getTimeRangeText(tvFriday.getText().toString());
			serviceSetting.saturday = DateTimeUtils.getTimeRangeText(tvSaturday.getText().toString());
			serviceSetting.sunday = DateTimeUtils.getTimeRangeText(tvSunday.getText().toString());
		}
		// The lock is applied even when there is no profile. The edit field stops taking focus,
		// and nothing in this class turns focus back on.
		lockEditText(edtAboutme);
	}

	private static void lockEditText(EditText input) {
		input.setFocusableInTouchMode(false);
		input.setFocusable(false);
	}

	/**
	 * Single click handler for all views wired with clickListener. Actions that leave the screen
	 * or open a chooser call collectFormData first, so edits are not lost while another activity
	 * is showing.
	 */
	@Override
	public final void onViewClick(View v) {
		switch (v.getId()) {
			// The same confirmation text is used for both deletions; the number passed, 1 for
			// audio and 0 for video, tells the confirm listener which one was asked for.
			case R.id.iv_delete_audio:
				msgShowConfirmDialog(1, getString(R.string.confirm_delete_recording));
				break;
			case R.id.iv_delete_video:
				msgShowConfirmDialog(0, getString(R.string.confirm_delete_recording));
				break;
			case R.id.iv_play_video: {
				// Storage permission is checked first. When it is missing, playback runs again
				// from onRequestPermissionsResult once the permission is granted.
				collectFormData();
				List<PermissionType> permissions = PermissionHelper.getStoragePermissions();
				if (PermissionHelper.hasPermissions(getContext(), permissions)) {
					playVideo();
				} else {
					PermissionHelper.requestPermissions(this, permissions, requestPermVideo);
				}
				break;
			}
			case R.id.iv_region_arrow:
			// The chooser receives the whole option list with its selected flags and the code
			// 12589. The edited list comes back under the same extra key in onActivityResult. A
			// list that was never loaded makes the tap do nothing.
			case R.id.tv_service_region: {
				if (regionContainer == null) {
					break;
				}
				collectFormData();
				Intent i = new Intent(getContext(), ChooseZoneActivity.class);
				i.putExtra("key_intent_service", regionContainer);
				i.putExtra("servicesetting.intent", 12589);
				startActivityForResult(i, requestRegion);
				break;
			}
			case R.id.iv_type_arrow:
			case R.id.tv_service_type: {
				if (typeContainer == null) {
					break;
				}
				collectFormData();
				Intent i = new Intent(getContext(), ChooseZoneActivity.class);
				i.putExtra("key_intent_service", typeContainer);
				i.putExtra("servicesetting.intent", 12580);
				startActivityForResult(i, requestType);
				break;
			}
			case R.id.iv_area_arrow:
			case R.id.tv_service_area: {
				if (areaContainer == null) {
					break;
				}
				collectFormData();
				Intent i = new Intent(getContext(), ChooseZoneActivity.class);
				i.putExtra("key_intent_service", areaContainer);
				i.putExtra("servicesetting.intent", 1258);
				startActivityForResult(i, requestArea);
				break;
			}
			// The current time zone is sent as its parsed id in string form. For example, when
			// parsing gives 530, the extra holds "530" and the list activity receives that value.
			case R.id.iv_time_arrow:
			case R.id.layout_service_time: {
				if (timeContainer == null) {
					break;
				}
				collectFormData();
				Intent i = new Intent(getActivity(), ListServiceTimeActivity.class);
				i.putExtra("key.extra.ids.service.time", String.valueOf(DateTimeUtils.parseHhmm(serviceSetting.serviceTimeZone)));
				startActivityForResult(i, requestTime);
				break;
			}
			// Tapping a day's icon goes through selectButton, which may clear the day. Tapping the
			// day's text further down always opens the picker instead.
			case R.id.iv_friday_check:
				selectButton(tvFriday, ivClearFriday, tvFriday.getText().toString());
				break;
			case R.id.iv_monday_check:
				selectButton(tvMonday, ivClearMonday, tvMonday.getText().toString());
				break;
			case R.id.iv_saturday_check:
				selectButton(tvSaturday, ivClearSaturday, tvSaturday.getText().toString());
				break;
			case R.id.iv_sunday_check:
				selectButton(tvSunday, ivClearSunday, tvSunday.getText().toString());
				break;
			case R.id.iv_thursday_check:
				selectButton(tvThursday, ivClearThursday, tvThursday.getText().toString());
				break;
			case R.id.iv_tuesday_check:
				selectButton(tvTuesday, ivClearTuesday, tvTuesday.getText().toString());
				break;
			case R.id.iv_wednesday_check:
				selectButton(tvWednesday, ivClearWednesday, tvWednesday.getText().toString());
				break;
			// Validates in a fixed order: region, at least one day with hours, type, then area.
			// Only the first failing check shows its toast. For example, with a region set and no
			// days filled, the day toast appears even if type is also empty. When every check
			// passes, the profile is filled in and sent to ProfileManager.
			case R.id.btn_save_service:
				DebugLog.logDebug("FragmentServiceSettingRegister", "fragment_settingservice_btn_ok");
				try {
					String sunday = tvSunday.getText().toString().trim();
					String monday = tvMonday.getText().toString().trim();
					String tuesday = tvTuesday.getText().toString().trim();
					String wednesday = tvWednesday.getText().toString().trim();
					String thursday = tvThursday.getText().toString().trim();
					String friday = tvFriday.getText().toString().trim();
					String saturday = tvSaturday.getText().toString().trim();

					// Counts non-empty day rows after trimming; only zero versus non-zero matters
					// to the checks below.
					int dayCount = 0;
					if (!TextUtils.isEmpty(monday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(tuesday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(wednesday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(thursday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(friday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(saturday)) {
						dayCount++;
					}
					if (!TextUtils.isEmpty(sunday)) {
						dayCount++;
					}

					if (TextUtils.isEmpty(ids_region)) {
						ToastUtils.showToast(getActivity(), getString(R.string.service_region_required));
					} else if (dayCount == 0) {
						Toast.makeText(getContext(), getString(R.string.service_day_required), Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(ids_type)) {
						ToastUtils.showToast(getActivity(), getString(R.string.service_type_required));
					} else if (TextUtils.isEmpty(ids_area)) {
						ToastUtils.showToast(getActivity(), getString(R.string.service_area_required));
					} else {
						// A fresh DoctorProfile is created when none was loaded, so saving still
						// works on an empty form.
						if (serviceSetting == null) {
							serviceSetting = new DoctorProfile();
						}

						serviceSetting.monday = DateTimeUtils.getTimeRangeText(monday);
						serviceSetting.tuesday = DateTimeUtils.getTimeRangeText(tuesday);
						serviceSetting.wednesday = DateTimeUtils.getTimeRangeText(wednesday);
						serviceSetting.thursday = DateTimeUtils.getTimeRangeText(thursday);
						serviceSetting.friday = DateTimeUtils.getTimeRangeText(friday);
						serviceSetting.saturday = DateTimeUtils.getTimeRangeText(saturday);
						serviceSetting.sunday = DateTimeUtils.getTimeRangeText(sunday);

						serviceSetting.serviceDivisions = ids_region;
						serviceSetting.serviceLanguage = ids_area;
						serviceSetting.serviceZone = ids_type;
						serviceSetting.aboutMe = edtAboutme.getText().toString();

						// True when either a video or an audio path is set. It is passed as the
						// third argument to updateServiceSettings.
						boolean hasVideo =
								!TextUtils.isEmpty(serviceSetting.videoAttachPath)
										|| !TextUtils.isEmpty(serviceSetting.recordAttachPath);

						((ApplicationFormActivity) getActivity()).showLoading("");
						// The loading indicator is shown on the host just before the update
						// starts. Nothing in this method hides it again.
						mfServiceSetting.updateServiceSettings(getActivity(), serviceSetting, hasVideo);
					}
				} catch (Exception e) {
					// Any exception in validation or saving is only logged, and the keyboard is
					// hidden afterwards in every case.
					DebugLog.logDebug("FragmentServiceSettingRegister", "Exception requestUpdateSettingService :" + e.getMessage());
				}
				AppUtility.hideKeyboard(getActivity());
				break;
			// Follows the same permission pattern as video playback, but uses requestPermAudio so
			// the grant resumes playAudioOrRecord.
			case R.id.iv_play_audio:
			case R.id.tv_audio_duration: {
				collectFormData();
				List<PermissionType> permissionTypes = PermissionHelper.getStoragePermissions();
				if (PermissionHelper.hasPermissions(getContext(), permissionTypes)) {
					playAudioOrRecord();
				} else {
					PermissionHelper.requestPermissions(this, permissionTypes, requestPermAudio);
				}
				break;
			}
			case R.id.iv_info_toggle:
				toggleAudioPanel(false);
				break;
			// A storage check comes first; if it fails, nothing is requested. Camera and audio
			// permissions are then checked, and the request code requestPermRecord brings a grant
			// back to startVideoRecording.
			case R.id.btn_record_video: {
				collectFormData();
				if (!AppUtility.hasEnoughStorage(getActivity(), false)) {
					break;
				}
				List<PermissionType> permissions = PermissionHelper.getCameraAndAudioPermissions();
				if (PermissionHelper.hasPermissions(getContext(), permissions)) {
					startVideoRecording();
				} else {
					PermissionHelper.requestPermissions(this, permissions, requestPermRecord);
				}
				break;
			}
			// Opens any app that can pick a video. The chosen Uri is resolved to a path and
			// checked for length in onActivityResult.
			case R.id.btn_pick_video: {
				collectFormData();
				Intent videopick = new Intent(Intent.ACTION_PICK);
				videopick.setType("video/*");
				startActivityForResult(videopick, requestPickVideo);
				break;
			}
			case R.id.note_panel_close:
				toggleEditorPanel(false);
				break;
			// Tapping a day's text always opens the hour picker, pre-filled with the current text,
			// whether or not the day already has hours.
			case R.id.tv_friday:
				showTextDialog(tvFriday, ivClearFriday, tvFriday.getText().toString());
				break;
			case R.id.tv_monday:
				showTextDialog(tvMonday, ivClearMonday, tvMonday.getText().toString());
				break;
			case R.id.tv_saturday:
				showTextDialog(tvSaturday, ivClearSaturday, tvSaturday.getText().toString());
				break;
			case R.id.tv_sunday:
				showTextDialog(tvSunday, ivClearSunday, tvSunday.getText().toString());
				break;
			case R.id.tv_thursday:
				showTextDialog(tvThursday, ivClearThursday, tvThursday.getText().toString());
				break;
			case R.id.tv_tuesday:
				showTextDialog(tvTuesday, ivClearTuesday, tvTuesday.getText().toString());
				break;
			case R.id.tv_wednesday:
				showTextDialog(tvWednesday, ivClearWednesday, tvWednesday.getText().toString());
				break;
			default:
				break;
		}
	}

	/**
	 * Passing true forces the panel closed without touching the keyboard. Passing false flips the
	 * panel: a collapsed panel opens, an open one closes, and the keyboard is hidden.
	 */
	private void toggleAudioPanel(boolean collapse) {
		if (collapse) {
			layoutAudioPanelToggle.setImageResource(R.drawable.panel_toggle_collapsed);
			layoutAudioPanel.setVisibility(View.GONE);
			audioPanelCollapsed = true;
			return;
		}
		if (audioPanelCollapsed) {
			layoutAudioPanelToggle.setImageResource(R.drawable.panel_toggle_expanded);
			layoutAudioPanel.setVisibility(View.VISIBLE);
		} else {
			layoutAudioPanelToggle.setImageResource(R.drawable.panel_toggle_collapsed);
			layoutAudioPanel.setVisibility(View.GONE);
		}
		audioPanelCollapsed = !audioPanelCollapsed;
		AppUtility.hideKeyboard(getActivity());
	}

	/**
	 * Passing true hides the panel and the keyboard for the about-me field, and also sets
	 * editorPanelLocked. Passing false flips the panel, hiding the keyboard for that field only
	 * when closing, and then hides the general keyboard either way.
	 */
	private void toggleEditorPanel(boolean editHide) {
		if (editHide) {
			AppUtility.hideKeyboardFrom(getActivity(), edtAboutme);
			ivEditorToggle.setImageResource(R.drawable.panel_toggle_collapsed);
			layoutEditorPanel.setVisibility(View.GONE);
			editorPanelLocked = true;
			editorPanelCollapsed = true;
			return;
		}
		if (editorPanelCollapsed) {
			ivEditorToggle.setImageResource(R.drawable.panel_toggle_expanded);
			layoutEditorPanel.setVisibility(View.VISIBLE);
		} else {
			AppUtility.hideKeyboardFrom(getActivity(), edtAboutme);
			ivEditorToggle.setImageResource(R.drawable.panel_toggle_collapsed);
			layoutEditorPanel.setVisibility(View.GONE);
		}
		editorPanelCollapsed = !editorPanelCollapsed;
		AppUtility.hideKeyboard(getActivity());
	}

	/**
	 * A cached local path opens VideoViewActivity with that path under
	 * ServerEnvironment.videoUriKey. Without one, the profile's video path is downloaded through
	 * ImageDownloader after a storage check; a failed storage check stops here.
	 */
	private void playVideo() {
		String file_path = fileAssociationMap.get(serviceSetting.id + "video");
		if (TextUtils.isEmpty(file_path)) {
			if (!AppUtility.hasEnoughStorage(getActivity(), false)) {
				return;
			}

			VideoOpenCallback callback = new VideoOpenCallback(this);
			new ImageDownloader(getActivity(), callback).download(serviceSetting.videoAttachPath);
		} else {
			Intent videoplayer = new Intent(getActivity(), VideoViewActivity.class);
			videoplayer.putExtra(ServerEnvironment.videoUriKey, file_path);
			startActivityForResult(videoplayer, requestPlayVideo);
		}
	}

	/**
	 * Uses the same cache-or-download order as playVideo, with the "audio" key and
	 * AudioDownloader; a cached path goes straight to the player dialog.
	 */
	private void playAudioOrRecord() {
		String filePath = fileAssociationMap.get(serviceSetting.id + "audio");
		if (TextUtils.isEmpty(filePath)) {
			if (!AppUtility.hasEnoughStorage(getActivity(), false)) {
				return;
			}
			UiUpdateCallback callback = new UiUpdateCallback(this);
			new AudioDownloader(getActivity(), callback).download(serviceSetting.recordAttachPath);
		} else {
			playAudioRecording(filePath);
		}
	}

	/**
	 * The profile field and the path map are updated together, so playback after picking or
	 * recording uses the local file without downloading.
	 */
	private void saveVideoPath(String videoFilePath) {
		serviceSetting.videoAttachPath = videoFilePath;
		fileAssociationMap.put(serviceSetting.id + "video", videoFilePath);
	}

	private void saveAudioPath(String audioFilePath) {
		serviceSetting.recordAttachPath = audioFilePath;
		fileAssociationMap.put(serviceSetting.id + "audio", audioFilePath);
	}

	/**
	 * Builds the shared ok and cancel dialog. The positive button gets a listener holding
	 * respMessage and the dialog; the negative button gets one that holds only the dialog.
	 */
	private void msgShowConfirmDialog(final int respMessage, String text_choice) {
		final ActionDialog dialog = new ActionDialog(getActivity(), 0);
		dialog.applyFonts();
		dialog.setBodyText(text_choice);
		dialog.setButtonTexts(0, getString(R.string.dialog_button_ok), getString(R.string.dialog_button_cancel));
		dialog.setNegativeText(getString(R.string.dialog_button_cancel));

		dialog.positiveButton.setOnClickListener(new DialogButtonClickListener(this, respMessage, dialog));

		dialog.negativeButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Saves the form first, then refuses to open a second picker while one is showing, so repeated
	 * taps do not stack dialogs. The new picker starts from timeOpen, and its listener is given
	 * the icon and text view to update.
	 */
	private void showTextDialog(final TextView tv_choice, final ImageView img_Cancel, String timeOpen) {
		collectFormData();
		if (timePicker != null && timePicker.isShowing()) {
			return;
		}
		timePicker = null;
		timePicker = new TimePickerDialog(getActivity(), timeOpen);
		timePicker.listener = new RegisterStatusUpdater(this, img_Cancel, tv_choice);
		timePicker.show();
	}

	/**
	 * Both play triggers are disabled before the dialog opens, so a second tap cannot start
	 * another player. They are re-enabled only through the listener given to the dialog.
	 */
	private void playAudioRecording(String filePathfordialog) {
		tvAudioDuration.setEnabled(false);
		ivPlayAudio.setEnabled(false);
		simplePlayer = new AudioPlayerDialog(getActivity(),
				filePathfordialog, mediaPlayer, new RegisterEnableButtonsListener(this));

		simplePlayer.show();
	}

	private void startVideoRecording() {
		Intent intent = new Intent(getActivity(), VideoRecordingActivity.class);
		startActivityForResult(intent, requestRecordVideo);
	}

	/**
	 * Results other than RESULT_OK are ignored, so cancelling a chooser, picker or recorder leaves
	 * the form unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// A picked video is kept only if its path can be resolved and it runs 30000 ms or less.
		// For example, a 31000 ms clip shows the too-long toast and the preview is not changed.
		if (requestCode == requestPickVideo) {
			Uri selectedVideoUri = data.getData();
			String selectedVideoPath = resolveVideoPath(selectedVideoUri);
			if (TextUtils.isEmpty(selectedVideoPath)) {
				return;
			}

			long videoDuration = FileHelper.getVideoDuration(getContext(), selectedVideoPath);
			DebugLog.logDebug("FragmentServiceSettingRegister", "------ duration: " + videoDuration);
			if (videoDuration > 30000L) {
				Toast.makeText(getActivity(), getString(R.string.video_too_long), Toast.LENGTH_SHORT).show();
				return;
			}
			layoutVideoPreview.setVisibility(View.VISIBLE);
			layoutVideoPreview.requestLayout();
			layoutVideoPick.setVisibility(View.GONE);
			loadVideoThumbnail(selectedVideoPath);
			saveVideoPath(selectedVideoPath);
		} else if (requestCode == requestRecordVideo) {
			// The recorder must return both an Intent and a non-empty "RECORDED_VIDEO_PATH" extra;
			// otherwise the result is logged and dropped.
			if (data == null) {
				DebugLog.logDebug("FragmentServiceSettingRegister", "------ callback data null");
				return;
			}

			recordVideoPath = data.getStringExtra("RECORDED_VIDEO_PATH");
			if (TextUtils.isEmpty(recordVideoPath)) {
				DebugLog.logDebug("FragmentServiceSettingRegister", "------ videoPath data null");
				return;
			}
			layoutVideoPreview.setVisibility(View.VISIBLE);
			layoutVideoPreview.requestLayout();
			layoutVideoPick.setVisibility(View.GONE);
			loadVideoThumbnail(recordVideoPath);
			saveVideoPath(recordVideoPath);
		} else if (requestCode == requestType) {
			// The old list is emptied and replaced by the list the chooser returns. The label,
			// ids_type and the profile's zone are then recomputed from it, and the view scrolls to
			// the type row once layout has run.
			typeContainer.clear();
			typeContainer = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
			ids_type = AppUtility.displaySelection(getContext(), typeContainer, 5281, tvServiceType);
			serviceSetting.serviceZone = ids_type;
			scrollToView(getView().findViewById(R.id.layout_service_type));
		} else if (requestCode == requestRegion) {
			regionContainer.clear();
			regionContainer = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
			ids_region = AppUtility.displaySelection(getContext(), regionContainer, 8125, tvServiceRegion);
			serviceSetting.serviceDivisions = ids_region;
			scrollToView(getView().findViewById(R.id.layout_service_region));
		} else if (requestCode == requestArea) {
			areaContainer.clear();
			areaContainer = (ArrayList<SettingObject>) data.getSerializableExtra("key_intent_service");
			ids_area = AppUtility.displaySelection(getContext(), areaContainer, 2581, tvServiceArea);
			serviceSetting.serviceLanguage = ids_area;
			scrollToView(getView().findViewById(R.id.layout_service_area));
		} else if (requestCode == requestTime) {
			String result = data.getStringExtra("key.extra.ids.service.time");

			// ask for confirmation only when another service time was chosen
			if (DateTimeUtils.parseHhmm(serviceSetting.serviceTimeZone) != Integer.parseInt(result)) {
				// The confirm dialog cannot be cancelled, so only its buttons close it. The chosen
				// id string goes to the positive listener. When the chosen id equals the current
				// one, no dialog is shown and nothing changes.
				final ActionDialog dialog = new ActionDialog(getContext(), 0);
				dialog.setCancelable(false);
				dialog.applyFonts();
				dialog.setBodyText(getContext().getString(R.string.confirm_change_time_zone));
				dialog.setNegativeText(getContext().getString(R.string.dialog_button_cancel));
				dialog.setButtonTexts(0, getContext().getString(R.string.dialog_button_ok),
						getContext().getString(R.string.dialog_button_cancel));

				dialog.positiveButton.setOnClickListener(new RegisterConfirmClickListener(this, result, dialog));

				dialog.negativeButton.setOnClickListener(new RegisterDismissClickListener(this, dialog));
				dialog.show();
			}
		}
	}

	/**
	 * Looks up the MediaStore DATA column for the picked Uri. A failure while querying or finding
	 * the column returns null, which the caller treats as no video. Errors from moveToFirst are
	 * ignored, and the first row's value is returned.
	 */
	private String resolveVideoPath(Uri selectedVideoUri) {
		Cursor mCursor = null;
		int column_index;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			mCursor = getActivity().managedQuery(selectedVideoUri, projection, null, null, null);
			column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		} catch (Exception e) {
			column_index = 0;
			return null;
		}
		try {
			mCursor.moveToFirst();
		} catch (Exception e) {
		}
		return mCursor.getString(column_index);
	}

	/**
	 * show the editable form.
	 */
	private void showEditingUi() {
		// Switches every control to its editable state: arrows, clear icons, submit button,
		// attachment rows and all day rows are shown, click listeners are restored and the
		// about-me field is shown in place of the read-only description.
		layoutServiceTime.setEnabled(true);
		ivTimeArrow.setEnabled(true);
		ivRegionArrow.setVisibility(View.VISIBLE);
		ivTypeArrow.setVisibility(View.VISIBLE);
		ivAreaArrow.setVisibility(View.VISIBLE);
		txtByAre.setVisibility(View.VISIBLE);
		txtServiceComment.setVisibility(View.VISIBLE);
		txtByArea.setVisibility(View.VISIBLE);

		layoutHint.setVisibility(View.GONE);

		ivClearSunday.setVisibility(View.VISIBLE);
		ivClearMonday.setVisibility(View.VISIBLE);
		ivClearTuesday.setVisibility(View.VISIBLE);
		ivClearWednesday.setVisibility(View.VISIBLE);
		ivClearThursday.setVisibility(View.VISIBLE);
		ivClearFriday.setVisibility(View.VISIBLE);
		ivClearSaturday.setVisibility(View.VISIBLE);

		btnSubmit.setVisibility(View.VISIBLE);
		ivDeleteAudio.setVisibility(View.VISIBLE);
		ivDeleteVideo.setVisibility(View.VISIBLE);
		ivRecord.setVisibility(View.VISIBLE);
		layoutRecord.setVisibility(View.VISIBLE);
		layoutAudioRow.setVisibility(View.VISIBLE);
		layoutVideoRow.setVisibility(View.VISIBLE);

		tvSunday.setOnClickListener(clickListener);
		tvMonday.setOnClickListener(clickListener);
		tvMonday.setOnClickListener(clickListener);
		tvTuesday.setOnClickListener(clickListener);
		tvWednesday.setOnClickListener(clickListener);
		tvThursday.setOnClickListener(clickListener);
		tvFriday.setOnClickListener(clickListener);
		tvSaturday.setOnClickListener(clickListener);
		tvServiceType.setOnClickListener(clickListener);
		tvServiceArea.setOnClickListener(clickListener);

		layoutMonday.setVisibility(View.VISIBLE);
		layoutTuesday.setVisibility(View.VISIBLE);
		layoutWednesday.setVisibility(View.VISIBLE);
		layoutThursday.setVisibility(View.VISIBLE);
		layoutFriday.setVisibility(View.VISIBLE);
		layoutSaturday.setVisibility(View.VISIBLE);
		layoutSunday.setVisibility(View.VISIBLE);

		layoutFooter.setVisibility(View.VISIBLE);
		viewDivider.setVisibility(View.VISIBLE);

		// The edit background is set before the padding because setting a background resource can
		// change a view's padding. Setting the padding afterwards keeps the about_me_padding
		// dimension.
		edtAboutme.setBackgroundResource(R.drawable.bg_edit_about_me);
		int padding = (int) (this.getResources().getDimension(R.dimen.about_me_padding));
		edtAboutme.setPadding(padding, padding, padding, padding);

		ViewUtils.updateHeight(scrollView, edtAboutme, 15);
		edtAboutme.setVisibility(View.VISIBLE);
		tvDescription.setVisibility(View.GONE);
	}

	/**
	 * show the form read-only.
	 */
	private void hideEditingUi() {
		// Read-only mode hides the edit controls, removes backgrounds and click listeners from the
		// day and choice texts, and swaps the about-me field for the plain description view.
		layoutServiceTime.setEnabled(false);
		ivTimeArrow.setEnabled(false);
		ivRegionArrow.setVisibility(View.GONE);
		ivTypeArrow.setVisibility(View.GONE);
		ivAreaArrow.setVisibility(View.GONE);

		layoutHint.setVisibility(View.GONE);

		ivClearSunday.setVisibility(View.GONE);
		ivClearMonday.setVisibility(View.GONE);
		ivClearTuesday.setVisibility(View.GONE);
		ivClearWednesday.setVisibility(View.GONE);
		ivClearThursday.setVisibility(View.GONE);
		ivClearFriday.setVisibility(View.GONE);
		ivClearSaturday.setVisibility(View.GONE);

		btnSubmit.setVisibility(View.GONE);
		ivDeleteAudio.setVisibility(View.GONE);
		// The video delete icon is made INVISIBLE instead of GONE, so it keeps its space in the
		// preview layout while the other controls collapse.
		ivDeleteVideo.setVisibility(View.INVISIBLE);
		ivRecord.setVisibility(View.GONE);
		layoutRecord.setVisibility(View.GONE);

		tvSunday.setBackgroundResource(0);
		tvMonday.setBackgroundResource(0);
		tvTuesday.setBackgroundResource(0);
		tvWednesday.setBackgroundResource(0);
		tvThursday.setBackgroundResource(0);
		tvFriday.setBackgroundResource(0);
		tvSaturday.setBackgroundResource(0);
		tvServiceType.setBackgroundResource(0);
		tvServiceArea.setBackgroundResource(0);
		edtAboutme.setBackgroundResource(0);

		tvSunday.setOnClickListener(null);
		tvMonday.setOnClickListener(null);
		tvMonday.setOnClickListener(null);
		tvTuesday.setOnClickListener(null);
		tvWednesday.setOnClickListener(null);
		tvThursday.setOnClickListener(null);
		tvFriday.setOnClickListener(null);
		tvSaturday.setOnClickListener(null);
		tvServiceType.setOnClickListener(null);
		tvServiceArea.setOnClickListener(null);

		layoutFooter.setVisibility(View.VISIBLE);
		viewDivider.setVisibility(View.VISIBLE);

		ViewUtils.updateHeight(scrollView, tvDescription, 15);
		edtAboutme.setVisibility(View.GONE);
		tvDescription.setVisibility(View.VISIBLE);
	}

	/**
	 * fill the read-only form from the service setting.
	 */
	private void refreshViews(boolean editorPanelLocked) {
		// For region, type and area, a row is shown when the value is "-99" (with the "all" label)
		// or when buildOptionLabel finds matching names; otherwise the row and its heading are
		// hidden. Days, time and attachments follow, and the footer is hidden only when about-me,
		// audio and video are all empty.
		if (!TextUtils.isEmpty(serviceSetting.serviceDivisions)) {
			if (serviceSetting.serviceDivisions.equalsIgnoreCase("-99")) {
				tvServiceRegion.setVisibility(View.VISIBLE);
				txtByAre.setVisibility(View.VISIBLE);
				tvServiceRegion.setText(getString(R.string.service_all_divisions));
			} else if (!TextUtils.isEmpty(buildOptionLabel(regionContainer, 8125).trim())) {
				tvServiceRegion.setText(buildOptionLabel(regionContainer, 8125));
				tvServiceRegion.setVisibility(View.VISIBLE);
				txtByAre.setVisibility(View.VISIBLE);
				tvServiceRegion.setTextColor(getContext().getResources().getColor(R.color.chart_text_dark));
			} else {
				tvServiceRegion.setVisibility(View.GONE);
				txtByAre.setVisibility(View.GONE);
			}
		} else {
			tvServiceRegion.setVisibility(View.GONE);
			txtByAre.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.serviceZone)) {
			if (serviceSetting.serviceZone.equalsIgnoreCase("-99")) {
				txtServiceComment.setVisibility(View.VISIBLE);
				tvServiceType.setVisibility(View.VISIBLE);
				tvServiceType.setText(getString(R.string.service_all_zones));
			} else if (!TextUtils.isEmpty(buildOptionLabel(typeContainer, 5281).trim())) {
				tvServiceType.setText(buildOptionLabel(typeContainer, 5281));
				tvServiceType.setVisibility(View.VISIBLE);
				txtServiceComment.setVisibility(View.VISIBLE);
			} else {
				tvServiceType.setVisibility(View.GONE);
				txtServiceComment.setVisibility(View.GONE);
			}
		} else {
			tvServiceType.setVisibility(View.GONE);
			txtServiceComment.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.serviceLanguage)) {
			if (serviceSetting.serviceLanguage.equalsIgnoreCase("-99")) {
				tvServiceArea.setVisibility(View.VISIBLE);
				txtByArea.setVisibility(View.VISIBLE);
				tvServiceArea.setText(getString(R.string.service_all_languages));
			} else if (!TextUtils.isEmpty(buildOptionLabel(areaContainer, 2581).trim())) {
				tvServiceArea.setText(buildOptionLabel(areaContainer, 2581));
				tvServiceArea.setVisibility(View.VISIBLE);
				txtByArea.setVisibility(View.VISIBLE);
			} else {
				tvServiceArea.setVisibility(View.GONE);
				txtByArea.setVisibility(View.GONE);
			}
		} else {
			tvServiceArea.setVisibility(View.GONE);
			txtByArea.setVisibility(View.GONE);
		}
		// Only the region text has its listener removed here. hideEditingUi, which runs before
		// this in every shown caller, already removed the listeners on the type and area texts.
		tvServiceRegion.setOnClickListener(null);
		bindFormFields();
		layoutEditorPanel.setVisibility(View.GONE);

		// counts the empty rows among about me, audio and video
		int totalRowVisibleCount;
		// Example: about-me set with no audio or video gives -1 + 1 + 1 = 1, so the footer stays.
		// All three empty gives 1 + 1 + 1 = 3, so it is hidden. With about-me set the count can
		// reach at most 1.
		if (!TextUtils.isEmpty(serviceSetting.aboutMe)) {
			edtAboutme.setText(serviceSetting.aboutMe);
			tvDescription.setText(serviceSetting.aboutMe);
			totalRowVisibleCount = -1;
		} else {
			layoutEditorPanel.setVisibility(View.GONE);
			totalRowVisibleCount = 1;
		}

		if (TextUtils.isEmpty(serviceSetting.recordAttachPath)) {
			layoutAudioRow.setVisibility(View.GONE);
			totalRowVisibleCount++;
		} else {
			layoutAudioRow.setVisibility(View.VISIBLE);
			ivRecord.setEnabled(false);
			ivRecord.setImageResource(R.drawable.register_record_button);
			ivRecord.setVisibility(View.GONE);
			layoutRecord.setVisibility(View.GONE);
			ivRecord.setPadding(0, 0, 0, 0);
			totalRowVisibleCount--;
			tvAudioDuration.setVisibility(View.GONE);
			ivPlayAudio.setVisibility(View.VISIBLE);
			layoutAudioPlayer.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new RegisterSaveRunnable(this), 1000L);
			ivDeleteAudio.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(serviceSetting.videoAttachPath)) {
			layoutVideoRow.setVisibility(View.GONE);
			totalRowVisibleCount++;
		} else {
			totalRowVisibleCount--;
			layoutVideoRow.setVisibility(View.VISIBLE);
			layoutVideoPreview.setVisibility(View.VISIBLE);
			layoutVideoPreview.requestLayout();
			layoutVideoPick.setVisibility(View.GONE);
			loadVideoThumbnail(serviceSetting.videoAttachPath);
		}

		if (totalRowVisibleCount == 3) {
			layoutFooter.setVisibility(View.GONE);
			viewDivider.setVisibility(View.GONE);
		} else {
			layoutFooter.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.VISIBLE);
		}

		// The audio panel always ends collapsed. The editor panel is forced hidden when the flag
		// is true and flipped when it is false.
		updatePanels(editorPanelLocked);
	}

	/**
	 * Collapses the audio panel, then applies toggleEditorPanel with the given flag, so the result
	 * for the editor panel depends on its current state whenever editHide is false.
	 */
	private void updatePanels(boolean editHide) {
		toggleAudioPanel(true);
		toggleEditorPanel(editHide);
	}

	/**
	 * The read-only counterpart of the day and time part of resumeData. An empty day hides its
	 * whole row instead of blanking the text, and an empty time zone only shows the device offset
	 * label without writing it into the profile.
	 */
	private void bindFormFields() {
		if (TextUtils.isEmpty(serviceSetting.serviceTimeZone)) {
			tvServiceTime.setText(DateTimeUtils.getLocalizedOffsetLabel(getContext()));
		} else {
			updateTimeSelection();
		}

		if (!TextUtils.isEmpty(serviceSetting.monday) && !serviceSetting.monday.contains("null")) {
			tvMonday.setText(DateTimeUtils.formatTimeRange(serviceSetting.monday, getContext()));
		} else {
			layoutMonday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.tuesday) && !serviceSetting.tuesday.contains("null")) {
			tvTuesday.setText(DateTimeUtils.formatTimeRange(serviceSetting.tuesday, getContext()));
		} else {
			layoutTuesday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.wednesday) && !serviceSetting.wednesday.contains("null")) {
			tvWednesday.setText(DateTimeUtils.formatTimeRange(serviceSetting.wednesday, getContext()));
		} else {
			layoutWednesday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.thursday) && !serviceSetting.thursday.contains("null")) {
			tvThursday.setText(DateTimeUtils.formatTimeRange(serviceSetting.thursday, getContext()));
		} else {
			layoutThursday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.friday) && !serviceSetting.friday.contains("null")) {
			tvFriday.setText(DateTimeUtils.formatTimeRange(serviceSetting.friday, getContext()));
		} else {
			layoutFriday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.saturday) && !serviceSetting.saturday.contains("null")) {
			tvSaturday.setText(DateTimeUtils.formatTimeRange(serviceSetting.saturday, getContext()));
		} else {
			layoutSaturday.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(serviceSetting.sunday) && !serviceSetting.sunday.contains("null")) {
			tvSunday.setText(DateTimeUtils.formatTimeRange(serviceSetting.sunday, getContext()));
		} else {
			layoutSunday.setVisibility(View.GONE);
		}

		layoutHint.setVisibility(View.GONE);
		updateClearIcons();
	}

	/**
	 * build string from list; returns "-99" when every item is selected.
	 *
	 * @param objects
	 * @param typeId
	 * @return
	 */
	private String buildOptionLabel(List<SettingObject> objects, int typeId) {
		// Returns the localized names of the listed ids, joined with ", ", in the order of the ids
		// in the profile field. For example, the ids "3,7" over items 3, 7 and 9 give "Name3,
		// Name7". If every item ends up selected the result is "-99", and a null or empty list, an
		// unknown typeId or a blank field gives "". Every item's selected flag is rewritten.
		if (objects == null || objects.size() == 0) {
			return "";
		}

		boolean empty = false;
		String[] sr = null;
		// typeId picks the profile field: 8125 reads serviceDivisions, 5281 reads serviceZone and
		// 2581 reads serviceLanguage. Any other value leaves sr null, which returns "".
		switch (typeId) {
		// region support
		case 8125:
			if (TextUtils.isEmpty(serviceSetting.serviceDivisions) || TextUtils.isEmpty(serviceSetting.serviceDivisions.trim())) {
				empty = true;
			} else {
				sr = serviceSetting.serviceDivisions.split(",");
			}
			break;
		// types
		case 5281:
			if (TextUtils.isEmpty(serviceSetting.serviceZone) || TextUtils.isEmpty(serviceSetting.serviceZone.trim())) {
				empty = true;
			} else {
				sr = serviceSetting.serviceZone.split(",");
			}
			break;
		// area
		case 2581:
			if (TextUtils.isEmpty(serviceSetting.serviceLanguage) || TextUtils.isEmpty(serviceSetting.serviceLanguage.trim())) {
				empty = true;
			} else {
				sr = serviceSetting.serviceLanguage.split(",");
			}
			break;
		default:
			break;
		}

		if (empty) {
			return "";
		}

		if (sr == null) {
			return "";
		}

		StringBuilder mList = new StringBuilder();

		// Flags are cleared first, so only ids in the current field stay marked selected after
		// this call.
		for (SettingObject service : objects) {
			service.selected = false;
		}

		// Each id is trimmed and parsed with Integer.parseInt, so a non-numeric part such as "-99"
		// mixed with other ids, or an empty part, throws NumberFormatException. An id listed twice
		// appends its name twice but counts once.
		for (String id : sr) {
			for (SettingObject service : objects) {
				if (Integer.parseInt(id.trim()) == service.getId()) {
					mList.append(service.getLocalizedName());
					mList.append(", ");
					service.selected = true;
				}
			}
		}

		int selectedCount = 0;
		for (SettingObject obj : objects) {
			if (obj.selected) {
				selectedCount++;
			}
		}

		// The check counts selected flags, not names. An id string that covers every item
		// therefore returns "-99" instead of a list of names.
		if (selectedCount == objects.size()) {
			return "-99";
		}

		// The last two characters dropped are the trailing ", " left by the loop.
		if (mList.length() > 0) {
			return mList.substring(0, mList.length() - 2);
		} else {
			return "";
		}
	}

	/**
	 * format milliseconds as mm:ss.
	 */
	public static String formatDuration(long milliseconds) {
		// Whole seconds and minutes are taken with integer division, and both are padded to two
		// digits when below 10. For example, 65,432 ms gives 65 s, which is 1 min 5 s, shown as
		// "01:05"; 754,000 ms gives "12:34". Minutes are not capped, so 6,000,000 ms gives
		// "100:00".
		long seconds = milliseconds / 1000;
		long minutes = seconds / 60;
		seconds = seconds % 60;
		if (minutes < 10) {
			if (seconds < 10) {
				return "0" + String.valueOf(minutes) + ":0" + String.valueOf(seconds);
			} else {
				return "0" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
			}
		} else {
			if (seconds < 10) {
				return String.valueOf(minutes) + ":0" + String.valueOf(seconds);
			} else {
				return String.valueOf(minutes) + ":" + String.valueOf(seconds);
			}
		}
	}

	/**
	 * An empty path is skipped. Otherwise the image loader shows a placeholder until the thumbnail
	 * arrives and reports to a listener built with this fragment.
	 */
	private void loadVideoThumbnail(String videoUrl) {
		if (!TextUtils.isEmpty(videoUrl)) {
			ImageLoader2.loadImageWithType(getContext(), videoUrl,
					ivVideoThumbnail, R.drawable.video_thumb_placeholder, new RegisterThumbnailListener(this));
		}
	}

	/**
	 * Each case checks the permission set again instead of reading grantResults, so the action
	 * re-runs only when every permission of that set is now held.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case requestPermVideo:
			if (PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getStoragePermissions())) {
				playVideo();
			}
			break;

		case requestPermAudio:
			if (PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getStoragePermissions())) {
				playAudioOrRecord();
			}
			break;

		case requestPermSpare:
			break;

		case requestPermRecord:
			if (PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getCameraAndAudioPermissions())) {
				startVideoRecording();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Scrolling is posted to the scroll view so it runs after the layout change made by the new
	 * selection label.
	 */
	private void scrollToView(View targetView) {
		scrollView.post(new ScrollToViewRunnable2(this, targetView));
	}

	/**
	 * A flag of 1 enables scrolling, the submit button and the video controls, and 0 disables them
	 * all. Any other value leaves them unchanged.
	 */
	public static void setActionsEnabled(FragmentServiceSettingRegister registerFragment,
			int enabledFlag) {
		if (enabledFlag == 1) {
			registerFragment.scrollView.setEnableScrolling(true);
			registerFragment.btnSubmit.setEnabled(true);
			registerFragment.ivDeleteVideo.setEnabled(true);
			registerFragment.ivPlayVideo.setEnabled(true);
			return;
		}
		if (enabledFlag == 0) {
			registerFragment.scrollView.setEnableScrolling(false);
			registerFragment.btnSubmit.setEnabled(false);
			registerFragment.ivDeleteVideo.setEnabled(false);
			registerFragment.ivPlayVideo.setEnabled(false);
		}
	}

	/**
	 * Blanks all seven day rows, then refreshes the icons so each row shows the off icon. The
	 * profile's day fields are not changed here.
	 */
	public static void clearTextFields(FragmentServiceSettingRegister registerFragment) {
		registerFragment.tvSunday.setText("");
		registerFragment.tvMonday.setText("");
		registerFragment.tvTuesday.setText("");
		registerFragment.tvWednesday.setText("");
		registerFragment.tvThursday.setText("");
		registerFragment.tvFriday.setText("");
		registerFragment.tvSaturday.setText("");
		registerFragment.updateClearIcons();
	}

	/**
	 * Looks up the chosen id in the time list. On a match, it shows the entry's name and stores
	 * the entry's value as the profile's time zone. On a miss, it blanks the label and leaves the
	 * profile unchanged. A non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public static void applyTimeSelection(FragmentServiceSettingRegister registerFragment,
			String hhmmValue) {
		registerFragment.timeKey.setId(Integer.parseInt(hhmmValue));
		int matchIndex = registerFragment.timeContainer.indexOf(registerFragment.timeKey);
		if (matchIndex >= 0) {
			SettingObject timeSetting = registerFragment.timeContainer.get(matchIndex);
			registerFragment.tvServiceTime.setText(timeSetting.getLocalizedName());
			registerFragment.serviceSetting.serviceTimeZone = timeSetting.value;
			return;
		}
		registerFragment.tvServiceTime.setText("");
	}

	/**
	 * Setters in this group return the value they stored, so a caller can assign and use the value
	 * in one expression.
	 */
	public static long setRecordedDuration(FragmentServiceSettingRegister registerFragment, long duration) {
		registerFragment.audioDuration = duration;
		return duration;
	}

	public static DoctorProfile getServiceSetting(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.serviceSetting;
	}

	public static String setAudioPath(FragmentServiceSettingRegister registerFragment, String path) {
		registerFragment.audioPath = path;
		return path;
	}

	/**
	 * Makes an EditText stop taking focus, with or without touch, using the same lock that
	 * collectFormData applies to the about-me field.
	 */
	public static void disableEditing(EditText input) {
		lockEditText(input);
	}

	public static boolean setRecording(FragmentServiceSettingRegister registerFragment, boolean recording) {
		registerFragment.is_recording = recording;
		return recording;
	}

	public static TextView getRecordDurationView(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.tvAudioDuration;
	}

	/**
	 * These two go through saveAudioPath and saveVideoPath, so the profile field and the cached
	 * local path are updated together.
	 */
	public static void applyAudioPath(FragmentServiceSettingRegister registerFragment, String path) {
		registerFragment.saveAudioPath(path);
	}

	public static EditText getDescriptionEdit(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.edtAboutme;
	}

	public static void applyVideoPath(FragmentServiceSettingRegister registerFragment, String path) {
		registerFragment.saveVideoPath(path);
	}

	public static CustomScrollView getScrollContainer(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.scrollView;
	}

	/**
	 * Opens the audio dialog for the given path, with the play triggers disabled while it runs.
	 */
	public static void applyPlayAudio(FragmentServiceSettingRegister registerFragment, String path) {
		registerFragment.playAudioRecording(path);
	}

	public static boolean isRecording(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.is_recording;
	}

	public static RecordPopup getVoiceRecorder(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.mRecordTalkPopup;
	}

	public static String getAudioPath(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.audioPath;
	}

	public static ImageView getAudioPlayIcon(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.ivPlayAudio;
	}

	public static RelativeLayout getAudioPlayerLayout(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.layoutAudioPlayer;
	}

	/**
	 * Returns the audio delete icon.
	 */
	public static ImageView getMediaIcon(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.ivDeleteAudio;
	}

	/**
	 * Returns the record button and, below, its surrounding layout, both hidden once a recording
	 * is kept.
	 */
	public static ImageView getVideoAddIcon(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.ivRecord;
	}

	public static RelativeLayout getVideoAddLayout(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.layoutRecord;
	}

	public static long getRecordedDuration(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.audioDuration;
	}

	public static RelativeLayout getVideoPreviewLayout(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.layoutVideoPreview;
	}

	public static RelativeLayout getVideoPromptLayout(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.layoutVideoPick;
	}

	/**
	 * These two return opposite values of the same flag, kept by toggleAudioPanel.
	 */
	public static boolean isAudioPanelCollapsed(FragmentServiceSettingRegister registerFragment) {
		return registerFragment.audioPanelCollapsed;
	}

	public static boolean isAudioPanelOpen(FragmentServiceSettingRegister registerFragment) {
		return !registerFragment.audioPanelCollapsed;
	}

	/**
	 * Calls toggleAudioPanel(false), which flips the panel, so an already collapsed panel opens
	 * instead of staying closed.
	 */
	public static void closeAudioPanel(FragmentServiceSettingRegister registerFragment) {
		registerFragment.toggleAudioPanel(false);
	}

	/**
	 * No title is supplied for this page.
	 */
	@Override
	public final CharSequence getTitle() {
		return null;
	}

	/**
	 * Does nothing for any velocity or duration.
	 */
	@Override
	public final void scrollBy(int velocity, long duration) {
	}

	/**
	 * Reports false for every direction.
	 */
	@Override
	public final boolean canScroll(int direction) {
		return false;
	}

	/**
	 * Supplies no tag for this fragment.
	 */
	@Override
	public final String getFragmentTag() {
		return null;
	}
}

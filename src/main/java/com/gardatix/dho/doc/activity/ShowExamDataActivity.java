/*
 * Shows one member's exam results in a RecyclerView bound by ButterKnife, using the exam_id and
 * member_id from the launching intent. Before loading, the area_group and exam_type_unit
 * preferences are checked; if either is missing, a toast is shown and the screen closes. Callback
 * classes reach the exam record, the member id and the dialog through the static accessors.
 * refreshExamList then either closes the screen or gives the adapter the items for the record's
 * normal range. Tapping an item reaches onItemSelected, which fetches that item's history for
 * ChartHistoryCallback.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import android.view.View;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.adapter.exam.ShowExamAdapter;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.List;

import unnamed.ActionDialog;
import unnamed.ApiService;
import unnamed.ChartHistoryCallback;
import unnamed.ExamCompareCallback;
import unnamed.ExamDataCallback;
import unnamed.ExamDialogClickListener;
import unnamed.ExamFinishCallback;
import unnamed.ExamItemCallback;
import unnamed.ExamRecord2;
import unnamed.PrefHelper;
import unnamed.ToastUtils;
import unnamed.TokenStore;

public class ShowExamDataActivity extends BaseActivityAbs implements ExamItemCallback {

    private static final String TAG = ShowExamDataActivity.class.getName();
    public static String JSON_TYPE_1 = "jsontype1";
    public static String JSON_TYPE_234 = "jsontype234";

    @BindView(R.id.rc_list_exam)
    public RecyclerView rcListExam;
    private String areaGroup = "";

    private ShowExamAdapter examAdapter;
    private ExamRecord2 examData;
    private String examId;
    private String memberId;
    private ActionDialog progressDialog;
    /**
     * Set to true by showConfirmDialog and set back to false only through clearDialogShowing.
     */
    private boolean dialogShowing = false;

    private String examTypeUnit;

    // Accessors used by the listener and callback classes.
    public static ExamRecord2 setExamData(ShowExamDataActivity activity, ExamRecord2 examData) {
        activity.examData = examData;
        return examData;
    }

    public static boolean isDialogShowing(ShowExamDataActivity activity) {
        return activity.dialogShowing;
    }

    public static String getMemberId(ShowExamDataActivity activity) {
        return activity.memberId;
    }

    public static boolean clearDialogShowing(ShowExamDataActivity activity) {
        activity.dialogShowing = false;
        return false;
    }

    public static ExamRecord2 getExamData(ShowExamDataActivity activity) {
        return activity.examData;
    }

    public static void loadExamData(ShowExamDataActivity activity) {
        activity.loadExamData();
    }

    public static ActionDialog getProgressDialog(ShowExamDataActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Any visible dialog held in progressDialog is dismissed, and the field is replaced by a
     * one-button notice whose click handler receives addr. The new dialog can be cancelled with
     * back.
     */
    public static void showConfirmDialog(ShowExamDataActivity showExamDataActivity, String addr) {
        if (showExamDataActivity.progressDialog != null && showExamDataActivity.progressDialog
                .isShowing()) {
            showExamDataActivity.progressDialog.dismiss();
        }
        showExamDataActivity.dialogShowing = true;
        ActionDialog dialog = showExamDataActivity.progressDialog = new ActionDialog
                (showExamDataActivity, 1);
        dialog.setCancelable(true);
        dialog.applyFonts();
        dialog.showIcon(R.drawable.dialog_warning_icon, 0);
        dialog.setTitle(showExamDataActivity.getString(R.string.dialog_title_notice));
        dialog.setBodyText(showExamDataActivity.getString(R.string.exam_data_unavailable));
        dialog.setButtonTexts(1, showExamDataActivity.getString(R.string.dialog_button_close), "");
        dialog.positiveButton.setOnClickListener(new ExamDialogClickListener(showExamDataActivity,
                addr));
        if (!showExamDataActivity.progressDialog.isShowing()) {
            showExamDataActivity.progressDialog.show();
        }
    }

    public static void refreshExamList(ShowExamDataActivity showExamDataActivity) {
        // Worked case: an areaGroup of "" or "1" (in any case) closes the screen. A value of "2"
        // loads the item list for examData.normalRange into the adapter, sets examData as its
        // rangeCalculator and redraws every row. examData must already be set, because its
        // normalRange is read here.
        if (TextUtils.isEmpty(showExamDataActivity.areaGroup) || showExamDataActivity.areaGroup
                .equalsIgnoreCase("1")) {
            showExamDataActivity.finish();
        } else {
            List<ItemInfoObject> itemList = HealthyApplication.getInstance().getItemList
                    (showExamDataActivity.examData.normalRange);
            ShowExamAdapter examAdapter = showExamDataActivity.examAdapter;
            ExamRecord2 examData = showExamDataActivity.examData;
            examAdapter.items = itemList;
            examAdapter.rangeCalculator = examData;
            examAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_show_exam_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication app = HealthyApplication.getInstance();
        if (app.navigateIfAllowed(MainActivity.class, this)) {
            return;
        }

        // Both ids are read from the launching intent and passed to the API as they are; each is
        // null if its extra is absent.
        this.examId = getIntent().getStringExtra("exam_id");
        this.memberId = getIntent().getStringExtra("member_id");
        // Binding must happen before rcListExam is used on the following lines.
        ButterKnife.bind(this);
        leftClickListener = new ExamFinishCallback(this);
        rcListExam.setVisibility(View.GONE);
        // 8 is View.GONE, and the 0 passed to setCenterIconVisibility below is View.VISIBLE.
        setRightIconVisibility(8);
        setRightIconVisibility(8);
        // Unit 0 is pixels, which matches the pixel value that getDimension returns.
        getTitleView().setTextSize(0, getResources().getDimension(R.dimen.exam_title_text_size));
        setCenterIconVisibility(0);
        setCenterIconResource(R.drawable.exam_data_center_icon);
        centerClickListener = new ExamCompareCallback(this);
        // The extra defaults to true, so a missing IS_FEMALE_MEMBER gives isMale false.
        boolean isMale = !getIntent().getBooleanExtra("IS_FEMALE_MEMBER", true);
        // examData has not been assigned yet at this point; refreshExamList later gives the
        // adapter its record and items.
        ShowExamAdapter examAdapter = new ShowExamAdapter(this.examData, isMale, this);
        this.examAdapter = examAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is vertical, and nested scrolling is turned off for the list.
        linearLayoutManager.setOrientation(1);
        this.rcListExam.setNestedScrollingEnabled(false);
        rcListExam.setLayoutManager(linearLayoutManager);
        rcListExam.setAdapter(examAdapter);
        // Runs the preference check and, if it passes, the first load; onResume runs the same
        // check again.
        loadAreaAndType();
        app = HealthyApplication.getInstance();
        app.logSelectContent("id_show_exam_data", "View Member Exam");
    }

    private void loadAreaAndType() {
        Context context = this;
        areaGroup = PrefHelper.getStringPref(context, "area_group", "");
        examTypeUnit = PrefHelper.getStringPref(context, "exam_type_unit", "");
        // Worked case: an area_group of "0", or an empty area_group or exam_type_unit, falls
        // through to the toast and finish. An area_group of "1" with a unit set passes and loads.
        if (!(TextUtils.isEmpty(areaGroup) || areaGroup.equals("0") || TextUtils.isEmpty
                (examTypeUnit))) {
            loadExamData();
            return;
        }
        ToastUtils.showToast(this, getString(R.string.exam_data_unavailable));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAreaAndType();
    }


    private void loadExamData() {
        showLoadingDialog("");
        ApiService.getExamById(this, examId, memberId, new ExamDataCallback(this));
    }


    @Override
    public final void onItemSelected(ItemInfoObject item) {
        showLoadingDialog("");
        // The shared loading dialog is made non-cancelable while the history request is pending.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }

        ApiService.getExamHistoryData(
                this,
                item.item_code,
                TokenStore.getToken(this.getApplicationContext()),
                this.memberId,
                new ChartHistoryCallback(this, item)
        );
    }

}

/*
 * Lets the user pick two exam records of one member and view them side by side. onCreate sets up
 * two RecyclerViews: a selectable exam list filled from ApiService.listExamData, and a detail list
 * filled once a comparison is shown. The compare button checks the adapter's selection, copies it
 * into selectedExams and requests the first exam by id; setComparisonVisible(true) then fills the
 * A and B headers from selectedExams and loads the detail rows. Back first hides the comparison
 * panel before leaving. Static pass-through methods give code outside the class access to private
 * fields and methods.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.adapter.exam.CompareExamDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ApiService;
import unnamed.ChatRecyclerItemAnimator;
import unnamed.CompareExamBackListener;
import unnamed.CompareExamOptionClick;
import unnamed.CompareSubmitListener;
import unnamed.ExamDetailCallback;
import unnamed.ExamListCallback;
import unnamed.ExamRecord2;
import unnamed.ExamSelectionAdapter;
import unnamed.DateTimeUtils;
import unnamed.ParserUtility;
import unnamed.PrefHelper;
import unnamed.SpacingItemDecoration;
import unnamed.TokenStore;
import unnamed.ToastUtils;

public class CompareExamActivity extends BaseActivityAbs {
	private static final String CLASS_NAME = CompareExamActivity.class.getName();
	
	@BindView(R.id.lnrViewComparison) LinearLayout lnrViewComparison;
	@BindView(R.id.tvExamNameA) TextView tvExamNameA;
	@BindView(R.id.tvExamDateA) TextView tvExamDateA;
	@BindView(R.id.tvExamNameB) TextView tvExamNameB;
	@BindView(R.id.tvExamDateB) TextView tvExamDateB;
	@BindView(R.id.rcListExamDetail) RecyclerView rcListExamDetail;
	@BindView(R.id.rvExamList) RecyclerView rvExamList;

	private ActionDialog dialog;
	private ExamSelectionAdapter examAdapter;
	private CompareExamDetailAdapter detailAdapter;

	private String memberId;
	private List<ExamRecord2> examList;
	private List<ExamRecord2> selectedExams;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_list_document;
}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HealthyApplication.getInstance();
		// When this returns true, onCreate stops here, so views are never bound and none of the
		// setup below runs.
		if (HealthyApplication.navigateIfAllowed(MainActivity.class, this)) {
			return;
		}
		ButterKnife.bind(this);
		
		showTitle();
		
		setTitleText(getString(R.string.compare_document_result_abs));
		// The title bar's left button is routed through CompareExamBackListener rather than plain
		// finish.
		leftClickListener = new CompareExamBackListener(this);

		selectedExams = new ArrayList<>();
		examList = new ArrayList<>();
		// The adapter is built over examList itself, so filling or clearing that list changes what
		// the adapter shows.
		examAdapter = new ExamSelectionAdapter(examList);
		examAdapter.actionListener = new CompareSubmitListener(this);

		rvExamList.setItemAnimator(new ChatRecyclerItemAnimator());
		LinearLayoutManager examLayoutManager = new LinearLayoutManager(this);
		rvExamList.setLayoutManager(examLayoutManager);

		SpacingItemDecoration decoration = new SpacingItemDecoration(getResources());
		decoration.spacing = 2;
		rvExamList.addItemDecoration(decoration);
		rvExamList.setHasFixedSize(true);
		rvExamList.setAdapter(examAdapter);

		// A missing extra counts as not female, so isMale defaults to true; passing
		// IS_FEMALE_MEMBER=true gives false.
		final boolean isMale = !getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false);
		detailAdapter = new CompareExamDetailAdapter(isMale);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Nested scrolling is turned off so the detail list scrolls with its parent rather than on
		// its own.
		rcListExamDetail.setNestedScrollingEnabled(false);
		rcListExamDetail.setLayoutManager(layoutManager);
		rcListExamDetail.setAdapter(detailAdapter);
		
		// The comparison panel starts hidden; it must stay hidden until selectedExams holds two
		// records, because showing it reads indices 0 and 1.
		setComparisonVisible(false);
		memberId = getIntent().getStringExtra("member_id");
		fetchExams();
	}

	/** Prepare exam list **/
	private void fetchExams() {
		// The loading dialog is opened here; closing it is left to the list callback.
		showLoadingDialog("");
		ApiService.listExamData(this, TokenStore.getToken(getApplicationContext()), memberId, new ExamListCallback(this));
	}
	
	private void fetchComparison(String compareId) {
		showLoadingDialog("");
		// Unlike fetchExams, this call passes no token, only the exam id and member id.
		ApiService.getExamById(this, compareId, memberId, new ExamDetailCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.tvCompare:
			// With one exam loaded and nothing selected, this first toast fires; with three exams
			// but only one picked, the second check below fires instead.
			if (examList.size() < 2 && !examAdapter.isSelectionFull()) {
				ToastUtils.showToast(this, getString(R.string.need_two_or_more_records));
				break;
			}
			if (!examAdapter.isSelectionFull()) {
				ToastUtils.showToast(this, getString(R.string.you_must_select_two_files));
				break;
			}
			
			selectedExams.clear();
			// A copy of the adapter's selection is taken, so later taps in the list don't change
			// the exams being compared.
			selectedExams = new ArrayList<>(examAdapter.selectedItems);
			// Only the first selected exam's id is requested; the second record is used as it
			// already is in the list.
			fetchComparison(selectedExams.get(0).examId);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back hides an open comparison and stays on the list; a second back press leaves the
		// activity.
		if (isComparisonVisible()) {
			setComparisonVisible(false);
			return;
		}
		
		super.onBackPressed();
	}
	
	private boolean isComparisonVisible() {
		return lnrViewComparison.getVisibility() == View.VISIBLE;
	}
	
	private void setComparisonVisible(boolean shown) {
		if (shown) {
			lnrViewComparison.setVisibility(View.VISIBLE);
			
			// Index 0 fills the A column and index 1 the B column, so selectedExams needs at least
			// two entries here or get throws.
			final String dateA = DateTimeUtils.reformatDateString(getApplicationContext(), selectedExams.get(0).examDate);
			tvExamNameA.setText(selectedExams.get(0).examName);
			tvExamDateA.setText(dateA);
			tvExamDateA.setSelected(true);
			tvExamNameA.setSelected(true);
			
			final String dateB = DateTimeUtils.reformatDateString(getApplicationContext(), selectedExams.get(1).examDate);
			tvExamNameB.setText(selectedExams.get(1).examName);
			tvExamDateB.setText(dateB);
			tvExamDateB.setSelected(true);
			tvExamNameB.setSelected(true);
			

			loadComparisonDetail();
		} else {
			lnrViewComparison.setVisibility(View.GONE);
		}
	}


	private void loadComparisonDetail() {
		final String areaId = PrefHelper.getStringPref(this, "area_group", "");
		// The preference defaults to an empty string, so an unset area group, or one equal to "1",
		// closes the activity instead of showing details.
		if (!TextUtils.isEmpty(areaId) && !areaId.equals("1")) {
			// The code shared by the selected exams decides which item list the application object
			// returns for the rows.
			final String examCode = ParserUtility.getSharedCode(selectedExams);
			HealthyApplication application = HealthyApplication.getInstance();
			detailAdapter.setData(application.getItemList(examCode), selectedExams.get(0), selectedExams.get(1));
			detailAdapter.notifyDataSetChanged();
			// Scrolling back to the top makes each new comparison start at its first row.
			rcListExamDetail.getLayoutManager().scrollToPosition(0);
		} else {
			finish();
		}
	}

	public static void showConfirmDialog(final CompareExamActivity host, final String compareId) {
		// Any dialog still open is dismissed before the field is replaced, so only one
		// confirmation shows at a time.
		if (host.dialog != null && host.dialog.isShowing()) {
	        host.dialog.dismiss();
	    }
	    host.dialog = new ActionDialog(host, 1);
	    host.dialog.setCancelable(true);
	    host.dialog.applyFonts();
	    host.dialog.showIcon(R.drawable.ic_dialog_info_blue_48dp, 0);
	    host.dialog.setTitle(host.getString(R.string.title_confirm_compare_document));
	    host.dialog.setBodyText(host.getString(R.string.msg_confirm_compare_document));
	    host.dialog.setButtonTexts(1, host.getString(R.string.abs_btn_ok), "");
	    // The OK button carries compareId into CompareExamOptionClick, which handles the confirmed
	    // choice.
	    host.dialog.positiveButton.setOnClickListener(new CompareExamOptionClick(host, compareId));

	    if (!host.dialog.isShowing()) {
	        host.dialog.show();
	    }
	}

	/**
	 * These static pass-throughs expose private members to outside code and add no logic of their
	 * own.
	 */
	public static boolean isComparisonShown(CompareExamActivity host) {
		return host.isComparisonVisible();
	}

	public static void setComparisonVisibleFor(CompareExamActivity host, boolean shown) {
		host.setComparisonVisible(shown);
	}

	public static void fetchExamsFor(CompareExamActivity host) {
		host.fetchExams();
	}

	public static void requestComparisonFor(CompareExamActivity host, String compareId) {
		host.fetchComparison(compareId);
	}

	public static ActionDialog getDialog(CompareExamActivity host) {
		return host.dialog;
	}

	public static List<ExamRecord2> getExamList(CompareExamActivity host) {
		return host.examList;
	}

	public static ExamSelectionAdapter getExamAdapter(CompareExamActivity host) {
		return host.examAdapter;
	}

	/**
	 * The live list is returned, not a copy, so changes by the caller reach the activity.
	 */
	public static List<ExamRecord2> getSelectedExams(CompareExamActivity host) {
		return host.selectedExams;
	}

	public static void setSelectedExams(CompareExamActivity host, List<ExamRecord2> exams) {
		host.selectedExams = exams;
	}

	public static String getClassName() {
		return CLASS_NAME;
	}

}

/*
 * Shows the current member's exam list, or a prompt to ask for access when the member has not
 * granted it. Lifecycle calls drive the screen: onCreateView binds the views, onActivityCreated
 * registers with MemberProfileActivity2 and runs the first refreshView, and onResume refreshes
 * again after any pause. Loading starts in loadExams, which hands a callback built on this
 * fragment to ApiService. The static helpers further down expose private fields and steps to other
 * classes, among them requestData, the two area parsers and updateExamListUi. The exams list and
 * memberProfile are shared by the click handler, the dialogs and those helpers.
 */
package com.gardatix.dho.doc.member_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ApiService;
import unnamed.DebugLog;
import unnamed.DialogActionClickListener;
import unnamed.ExamDataCallback2;
import unnamed.ExamItemAdapter;
import unnamed.ExamItemClickListener3;
import unnamed.ExamItemInfoCallback;
import unnamed.ExamListTypeToken;
import unnamed.ExamListTypeToken2;
import unnamed.ExamRecord2;
import unnamed.LoadingDialog3;
import unnamed.MemberProfile;
import unnamed.ScrollParentTouchListener;
import unnamed.ToggleActionListener;
import unnamed.TokenStore;

/**
 * Implements ToggleActionListener so the host activity, which it registers with, can call onAction
 * and onToggle.
 */
public class ExamDataFragment extends Fragment implements AdapterView.OnItemClickListener, ToggleActionListener {

    /**
     * Class name, used as the log tag and as the argument key in newInstance.
     */
    private static final String TAG = ExamDataFragment.class.getName();
    /**
     * Created empty in onActivityCreated. onItemClick indexes it by list position,
     * updateExamListUi wraps it in a new adapter, and getExams hands out this same list object.
     */
    private List<ExamRecord2> exams;
    /**
     * Set in onPause and never cleared, so every resume after the first pause reloads. The first
     * resume relies on onActivityCreated having already refreshed.
     */
    private boolean paused = false;
    private HealthyApplication application;
    private ExamItemAdapter adapter;
    /**
     * Notice dialog built by showExamDialog; dismissProgress closes this one, not the loading
     * dialog.
     */
    private ActionDialog actionDialog;
    private LoadingDialog3 loadingDialog;
    /**
     * Taken from the application on each refreshView; the handlers below change its authorize and
     * requestAuthorize flags in place.
     */
    private MemberProfile memberProfile;

    @BindView(R.id.lvMemberExam)
    ListView lvMemberExam;
    @BindView(R.id.ll_prompt_send_request)
    LinearLayout llPromptSendRequest;
    @BindView(R.id.btn_send_request)
    Button btnSendRequest;
    @BindView(R.id.tv_prompt_send_request)
    TextView tvPromptSendRequest;
    @BindView(R.id.lnr_no_exam)
    public LinearLayout lnrNoExam;

    /**
     * Stores arg in the fragment's arguments under the TAG key, which is the class name.
     */
    public static ExamDataFragment newInstance(String arg) {
        ExamDataFragment fragment = new ExamDataFragment();
        Bundle args = new Bundle();
        args.putString(TAG, arg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_data, container, false);
        ButterKnife.bind(this, view);
        lvMemberExam = (ListView) view.findViewById(R.id.lvMemberExam);
        // Item clicks are routed to onItemClick on this fragment.
        lvMemberExam.setOnItemClickListener(this);
        llPromptSendRequest = (LinearLayout) view.findViewById(R.id.ll_prompt_send_request);
        btnSendRequest = (Button) view.findViewById(R.id.btn_send_request);
        tvPromptSendRequest = (TextView) view.findViewById(R.id.tv_prompt_send_request);
        lvMemberExam.setOnTouchListener(new ScrollParentTouchListener(this));
        btnSendRequest.setOnClickListener(new ExamItemClickListener3(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast below requires the host to be MemberProfileActivity2; any other host throws
        // ClassCastException. Registering lets the activity call onAction and onToggle.
        super.onActivityCreated(savedInstanceState);
        ((MemberProfileActivity2) getActivity()).addListener(this);

        application = HealthyApplication.getInstance();
        exams = new ArrayList<>();
        // The loading dialog is created here, so refreshView, which starts a load, must run after
        // this line.
        loadingDialog = new LoadingDialog3(getContext());

        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a notice dialog left open from before the pause.
        dismissProgress();
        if (paused) {
            refreshView();
        }
    }

    private void refreshView() {
        // Reads the member afresh each time, so a profile replaced in the application shows on the
        // next refresh.
        memberProfile = HealthyApplication.getInstance().currentMemberProfile;

        // Authorized members see the list; others see the prompt, whose text and button depend on
        // whether a request is already pending. The exam load is started in both branches.
        if (memberProfile.authorize) {
            llPromptSendRequest.setVisibility(View.GONE);
            lvMemberExam.setVisibility(View.VISIBLE);
            loadExams();
        } else {
            loadExams();
            llPromptSendRequest.setVisibility(View.VISIBLE);
            lvMemberExam.setVisibility(View.GONE);
            if (memberProfile.requestAuthorize) {
                tvPromptSendRequest.setText(R.string.exam_request_pending);
                btnSendRequest.setVisibility(View.GONE);
            } else {
                tvPromptSendRequest.setText(getString(R.string.exam_request_needed));
                btnSendRequest.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void loadExams() {
        // An empty message shows the loading dialog with whatever text it already has; only
        // showLoading(null) closes it.
        showLoading("");
        ApiService.getExamItemInfoAllInOne(getActivity(), new ExamItemInfoCallback(this));
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent = new Intent(getActivity(), ShowExamDataActivity.class);
        intent.putExtra("exam_id", exams.get(position).examId);
        intent.putExtra("member_id", exams.get(position).memberId);
        intent.putExtra("IS_FEMALE_MEMBER", memberProfile.isGenderFalse());
        intent.putExtra("count_exam", exams.size());
        startActivity(intent);
    }

    private void updateAuthorizeUi() {
        DebugLog.logDebug(TAG, "updateAuthorizeUi mStateAuthorize: " + memberProfile.authorize);
        // Unlike refreshView, this path also toggles lnrNoExam and starts a load only when
        // authorized. Granting access drops the application's item cache, notification records and
        // pending objects before reloading; setItemAreasData and setAreasData are what set the
        // latter two again.
        if (memberProfile.authorize) {
            // application is normally set in onActivityCreated; a toggle arriving before that
            // would find it null, so it is fetched here.
            if (application == null) {
                application = HealthyApplication.getInstance();
            }
            application.itemInfoCache.clear();
            application.notificationRecords = null;
            application.pendingObjects = null;
            llPromptSendRequest.setVisibility(View.GONE);
            lvMemberExam.setVisibility(View.VISIBLE);
            lnrNoExam.setVisibility(View.VISIBLE);

            loadExams();
        } else {
            llPromptSendRequest.setVisibility(View.VISIBLE);
            lvMemberExam.setVisibility(View.GONE);
            lnrNoExam.setVisibility(View.GONE);

            if (memberProfile.requestAuthorize) {
                tvPromptSendRequest.setText(R.string.exam_request_pending);
                btnSendRequest.setVisibility(View.GONE);
            } else {
                tvPromptSendRequest.setText(getString(R.string.exam_request_needed));
                btnSendRequest.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onAction() {
        // Marks a request as sent, so updateAuthorizeUi shows the pending text and hides the send
        // button.
        memberProfile.requestAuthorize = true;
        updateAuthorizeUi();
    }

    @Override
    public final void onToggle(final boolean hasAuthorize) {
        DebugLog.logDebug(TAG, "onReceiveAuthorizePermissionChange hasAuthorize: " + hasAuthorize);
        // Any change of access clears the pending flag, so with hasAuthorize false the prompt
        // offers the send button again.
        memberProfile.authorize = hasAuthorize;
        memberProfile.requestAuthorize = false;
        updateAuthorizeUi();
    }

    private void dismissProgress() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /**
     * Lets other classes start a load; it shows the loading dialog and calls ApiService again.
     */
    public static void reloadExams(final ExamDataFragment fragment) {
        fragment.loadExams();
    }

    public static void showExamDialog(ExamDataFragment fragment, String activeAtion) {
        try {
            // An earlier notice is closed before the field is replaced by a new one.
            fragment.dismissProgress();

            // When hosted by MemberProfileActivity2, the notice appears only while its currentTab
            // is 2. Under any other host the check is skipped and the notice is built.
            if (fragment.getActivity() != null && fragment.getActivity() instanceof MemberProfileActivity2) {
                MemberProfileActivity2 memberProfileActivity2 = (MemberProfileActivity2) fragment.getActivity();
                if (memberProfileActivity2.currentTab != 2) {
                    return;
                }
            }
            fragment.actionDialog = new ActionDialog(fragment.getActivity(), 1);
            fragment.actionDialog.setCancelable(true);
            fragment.actionDialog.applyFonts();
            fragment.actionDialog.showIcon(R.drawable.dialog_warning_icon, 0);
            fragment.actionDialog.setTitle(fragment.getString(R.string.dialog_title_notice));
            fragment.actionDialog.setBodyText(fragment.getString(R.string.exam_data_unavailable));
            fragment.actionDialog.setButtonTexts(1, fragment.getString(R.string.dialog_button_close), "");
            // The close button's listener receives the fragment and activeAtion exactly as passed
            // in.
            fragment.actionDialog.positiveButton.setOnClickListener(new
                                                                         DialogActionClickListener(fragment, activeAtion));
            if (!fragment.actionDialog.isShowing()) {
                fragment.actionDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message closes the loading dialog. Any other message shows it, unless it is already
     * showing or the activity is gone or finishing. An empty message keeps the dialog's current
     * text. Exceptions from the dialog are caught and printed.
     */
    public void showLoading(final String message) {
        try {
            if (message == null) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                // Recreated here if showLoading runs before onActivityCreated has set it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog3(getContext());
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!message.isEmpty()) {
                    loadingDialog.setMessage(message);
                }
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setItemAreasData(ExamDataFragment fragment, JSONObject data) {
        // optString gives an empty string when the key is absent. The JSON text under item_areas
        // is parsed by Gson into the list type from ExamListTypeToken and stored on the
        // application, where updateAuthorizeUi clears it.
        String strListItemUnit = data.optString("item_areas");
        Gson gson = new Gson();
        List listItemUnit = (List) gson.fromJson(strListItemUnit, new ExamListTypeToken(fragment).getType());
        DebugLog.logDebug(TAG, "setupItemAreasData()>>listItemUnit : " + listItemUnit.size());

        fragment.application.notificationRecords = listItemUnit;
    }

    public static void setAreasData(ExamDataFragment fragment, JSONObject data) {
        // Same steps as setItemAreasData, but for the areas key with ExamListTypeToken2, stored as
        // the application's pendingObjects.
        String strListItemUnit = data.optString("areas");
        Gson gson = new Gson();
        ArrayList pendingObjects =
                (ArrayList) gson.fromJson(strListItemUnit, new ExamListTypeToken2(fragment).getType());

        fragment.application.pendingObjects = pendingObjects;
    }

    public static void requestData(ExamDataFragment fragment) {

        // Shows the loading dialog before the request. When the member is not authorized, no
        // request is made and the dialog is closed again at once.
        fragment.showLoading("");

        if (fragment.memberProfile.authorize) {

            // The request carries the stored token and the member id, and its result goes to an
            // ExamDataCallback2 built over this fragment.
            ApiService.listExamData(fragment.getActivity(), TokenStore.getToken(fragment.getContext()),
                    fragment.memberProfile.id, new ExamDataCallback2(fragment));
        } else {
            fragment.showLoading(null);
        }
    }

    public static void updateExamListUi(ExamDataFragment fragment) {

        DebugLog.logDebug(TAG, "updateUIListExamByMember, ListExamDetail :" + fragment.exams.size());

        // A new adapter is built and set on every call, over the fragment's own exams list, so
        // positions in onItemClick match its entries.
        fragment.adapter = new ExamItemAdapter(fragment.exams);
        fragment.lvMemberExam.setAdapter(fragment.adapter);

    }

    /**
     * These accessors return the fragment's own objects rather than copies, so changes made
     * through them affect the fragment.
     */
    public static MemberProfile getMemberProfile(ExamDataFragment fragment) {
        return fragment.memberProfile;
    }

    public static ActionDialog getActionDialog(ExamDataFragment fragment) {
        return fragment.actionDialog;
    }

    public static List getExams(ExamDataFragment fragment) {
        return fragment.exams;
    }

    public static String getFragmentTag() {
        return TAG;
    }
}

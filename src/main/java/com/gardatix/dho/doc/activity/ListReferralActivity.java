/*
 * Lists the user's referral clinics and lets one be confirmed and returned to the caller, or opens
 * a clinic search instead. Clinics are fetched through ApiService on every onResume and again
 * after a successful search, and ReferralDoctorsLoadHandler receives the response. mode picks the
 * layout: 1 shows the empty state, whose button starts SearchClinicActivity, and any other value
 * shows the list, whose button submits selectedClinic. Header icons, dialogs and item clicks are
 * handled by separate callback classes. Those classes reach clinics, mode, the selection and the
 * adapter through the static accessors.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.util.ArrayList;

import unnamed.ApiService;
import unnamed.ActionDialog;
import unnamed.DialogDismissClick;
import unnamed.AppUtility;
import unnamed.CollectionUtils;
import unnamed.DebugLog;
import unnamed.ReferralBackCallback;
import unnamed.ReferralConfirmCallback;
import unnamed.ReferralDeleteHandler;
import unnamed.ReferralDoctorListener;
import unnamed.ReferralDoctorSelectClick;
import unnamed.ReferralDoctorsLoadHandler;
import unnamed.MemberContact;
import unnamed.ReferralRefreshCallback;
import unnamed.ReferralRetryAction;
import unnamed.SearchClinicAdapter;
import unnamed.SpacingItemDecoration;

/**
 * Activity listing referral clinics to choose from.
 */
public class ListReferralActivity extends BaseActivityAbs {
    private static final String TAG = ListReferralActivity.class.getName();

    // constants
    private final int requestLimit = 10;

    private Context context;

    private RelativeLayout emptyLayout;
    private Button actionButton;
    private RecyclerView recyclerView;
    /**
     * Set from outside through setSelectedClinic. The action button submits only when it is
     * non-null, and submitClinic clears it.
     */
    private MemberContact selectedClinic;

    // variables
    private int mode = 0;
    private SearchClinicAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<MemberContact> clinics = new ArrayList<>();

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_referrals_list;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When navigateIfAllowed returns true, onCreate stops here and none of the views or
        // listeners below are set up.
        if (HealthyApplication.getInstance().navigateIfAllowed(MainActivity.class, this))
            return;

        // Prepare activity data

        this.context = this;

        setTitleText(getString(R.string.near_doctors));
        // The left, right and center click listeners are base-class fields; back, confirm and
        // refresh are delegated to callback classes.
        leftClickListener = new ReferralBackCallback(this);

        setCenterIconResource(R.drawable.ic_refresh);
        setRightIconResource(R.drawable.ic_confirm);
        rightClickListener = new ReferralConfirmCallback(this);
        centerClickListener = new ReferralRefreshCallback(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.no_referral_layout);
        actionButton = (Button) findViewById(R.id.action_btn);
        recyclerView = (RecyclerView) findViewById(R.id.referral_recycler_view);
        actionButton.setOnClickListener(this.activityHelper);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration divider = new SpacingItemDecoration(getResources());
        divider.spacing = 0;
        recyclerView.addItemDecoration(divider);

        recyclerView.setHasFixedSize(true);

        adapter = new SearchClinicAdapter(context, clinics, SearchClinicAdapter.defaultStyle);
        recyclerView.setAdapter(adapter);
        adapter.listener = new ReferralDoctorListener(this);

        // This first call runs before any data is loaded, so with mode 0 and an empty list the
        // header icons and the action button start hidden.
        updateView();
    }

    private void updateView() {
        // Outside mode 1 the list is shown, and confirm, refresh and the action button appear only
        // while clinics has entries. Three loaded clinics show all three controls; none hides
        // them.
        if (mode != 1) {
            if (!CollectionUtils.isNullOrEmpty(clinics)) {
                setRightIconVisibility(View.VISIBLE);
                setCenterIconVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                setRightIconVisibility(View.GONE);
                setCenterIconVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.add_referral));
        } else {
            setRightIconVisibility(View.GONE);
            setCenterIconVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.edit));

            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the foreground.
        this.loadClinics();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_btn:
                if (1 == mode) {
                    this.startSearchClinic();
                } else {
                    // With no clinic chosen, the user is asked to pick one and nothing is
                    // returned.
                    if (selectedClinic != null) {
                        this.submitClinic();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_select_referral), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void loadClinics() {
        ApiService.getReferrals(this, new ReferralDoctorsLoadHandler(this));
    }

    private void submitClinic() {
        // When showRetryDialog returns false, the submit stops and the caller gets no result;
        // ReferralRetryAction is handed to that call.
        if (!AppUtility.showRetryDialog(this, new ReferralRetryAction(this))) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("clinicDetail", selectedClinic);
        setResult(Activity.RESULT_OK, intent);
        this.finish();

        // finish() does not end this method, so the field is still cleared; the clinic is already
        // stored in the result intent by then.
        selectedClinic = null;
    }

    private void startSearchClinic() {
        Intent i = new Intent(this, SearchClinicActivity.class);
        // Request code 10 is the one onActivityResult checks before reloading.
        startActivityForResult(i, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen reloads here; any other request or
        // result is ignored.
        if (requestCode == 10 &&
                resultCode == Activity.RESULT_OK) {
            DebugLog.logDebug(TAG, "REQUEST_ADD_SUCCESSED");
            this.loadClinics();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the user to confirm referring to clinicInfo. Yes hands the dialog and the clinic to
     * ReferralDoctorSelectClick, no dismisses the dialog, and the dialog is made non-cancelable.
     */
    public static void showConfirmDialog(final ListReferralActivity context, MemberContact clinicInfo) {
        ActionDialog dlg = new ActionDialog(context, 0);
        dlg.setTitle(" ");
        dlg.applyFonts();
        dlg.setBodyText(context.getString(R.string.are_you_sure_refer_user));
        // Make it a yes no dialog
        dlg.setButtonTexts(0, context.getString(R.string.yes), context.getString(R.string.no));
        dlg.positiveButton.setOnClickListener(new ReferralDoctorSelectClick(context, dlg, clinicInfo));
        dlg.negativeButton.setOnClickListener(new DialogDismissClick(context, dlg));
        dlg.setCancelable(false);
        dlg.show();
    }

    public static void removeClinic(ListReferralActivity activity1, MemberContact clinic) {
        // The loading dialog is shown before the request is sent by clinic id;
        // ReferralDeleteHandler receives both the activity and the removed clinic.
        activity1.showLoadingDialog("");
        ApiService.removeReferral(activity1, clinic.id, new ReferralDeleteHandler(activity1, clinic));
    }

    /**
     * Returns the stored mode; the layout reflects it only after doUpdateView runs updateView.
     */
    public static int setMode(ListReferralActivity instance, int mode) {
        return (instance.mode = mode);
    }

    public static MemberContact getSelectedClinic(ListReferralActivity instance) {
        return instance.selectedClinic;
    }

    public static MemberContact setSelectedClinic(ListReferralActivity instance, MemberContact selectedClinic) {
        return (instance.selectedClinic = selectedClinic);
    }

    public static void doStartSearchClinic(ListReferralActivity instance) {
        instance.startSearchClinic();
    }

    public static ArrayList getClinics(ListReferralActivity instance) {
        return instance.clinics;
    }

    public static SearchClinicAdapter getAdapter(ListReferralActivity instance) {
        return instance.adapter;
    }

    public static void doUpdateView(ListReferralActivity instance) {
        instance.updateView();
    }

    public static void doSubmitClinic(ListReferralActivity instance) {
        instance.submitClinic();
    }

    public static String getTag() {
        return TAG;
    }

}

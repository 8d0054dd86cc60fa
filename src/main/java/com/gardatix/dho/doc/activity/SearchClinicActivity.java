/*
 * Lets the user search clinics by keyword and doctor category, and shows the paged results in a
 * RecyclerView. Helper classes such as the text watcher, editor and scroll listeners, API
 * callbacks and dialog buttons reach the private state through the static getter and setter pairs.
 * viewType chooses which layouts are visible: 0 is the search form, 1 is the result list and 2 is
 * the empty result. search sends requestPage, searchType and the cleaned keyword to
 * ApiService.searchClinic. viewType, keyword and searchType are kept across recreation through the
 * saved bundle.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ApiService;
import unnamed.ActionDialog;
import unnamed.HtmlListAdapter;
import unnamed.MemberContact;
import unnamed.SearchClinicAdapter;
import unnamed.SearchClinicBackListener;
import unnamed.SearchClinicCallback;
import unnamed.SearchClinicDialogCancel;
import unnamed.SearchClinicDialogConfirm;
import unnamed.SearchClinicDoctorListener;
import unnamed.SearchClinicEditorListener;
import unnamed.SearchClinicResultCallback;
import unnamed.SearchClinicScrollListener;
import unnamed.SearchClinicTextWatcher;
import unnamed.SpacingItemDecoration;
import unnamed.StringUtils;


public class SearchClinicActivity extends BaseActivityAbs {
    private static final String TAG = SearchClinicActivity.class.getCanonicalName();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchClinicAdapter adapter;
    private LinearLayout searchLayout;
    private LinearLayout progressLayout;
    private RelativeLayout emptyLayout;
    /**
     * Backing list shared with the adapter; code outside this class reaches it through getClinics
     * and getAdapter.
     */
    private ArrayList<MemberContact> clinics;
    private EditText searchInput;
    private ImageView searchButton;
    private Spinner typeSpinner;

    private Context context;
    private int totalCount;
    /**
     * Page numbers start at 1, and a search started from the button resets the page to 1.
     */
    private int requestPage = 1;
    private int viewType = 0;
    /**
     * -1 is the default category value; it is sent to the server as the string "-1".
     */
    private int searchType = -1;
    private int firstVisible;
    private int lastVisible;
    private String keyword = "";

    private boolean hasMore = true;

    private ArrayList<String> categories;

    /**
     * Static accessors let helper classes read and write this activity's private state, and each
     * setter returns the value it stored.
     */
    public static int setRequestPage(SearchClinicActivity activity, int requestPage) {
        activity.requestPage = requestPage;
        return requestPage;
    }

    public static EditText getSearchInput(SearchClinicActivity activity) {
        return activity.searchInput;
    }

    /**
     * Exposes the private search method to helper classes; restart is passed on to the
     * SearchClinicCallback.
     */
    public static void startSearch(SearchClinicActivity activity, String key, boolean restart) {
        activity.search(key, restart);
    }

    public static boolean setHasMore(SearchClinicActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
        return hasMore;
    }

    public static int setSearchType(SearchClinicActivity activity, int searchType) {
        activity.searchType = searchType;
        return searchType;
    }

    public static RecyclerView getRecyclerView(SearchClinicActivity activity) {
        return activity.recyclerView;
    }

    public static int setFirstVisible(SearchClinicActivity activity, int firstVisible) {
        activity.firstVisible = firstVisible;
        return firstVisible;
    }

    public static RelativeLayout getEmptyLayout(SearchClinicActivity activity) {
        return activity.emptyLayout;
    }

    public static int setLastVisible(SearchClinicActivity activity, int lastVisible) {
        activity.lastVisible = lastVisible;
        return lastVisible;
    }

    public static Spinner getTypeSpinner(SearchClinicActivity activity) {
        return activity.typeSpinner;
    }

    public static int setTotalCount(SearchClinicActivity activity, int totalCount) {
        activity.totalCount = totalCount;
        return totalCount;
    }

    public static LinearLayoutManager getLayoutManager(SearchClinicActivity activity) {
        return activity.layoutManager;
    }

    public static int setViewType(SearchClinicActivity activity, int viewType) {
        activity.viewType = viewType;
        return viewType;
    }

    public static boolean getHasMore(SearchClinicActivity activity) {
        return activity.hasMore;
    }

    public static int getFirstVisible(SearchClinicActivity activity) {
        return activity.firstVisible;
    }

    public static int getTotalCount(SearchClinicActivity activity) {
        return activity.totalCount;
    }

    public static int getLastVisible(SearchClinicActivity activity) {
        return activity.lastVisible;
    }

    public static int getRequestPage(SearchClinicActivity activity) {
        return activity.requestPage;
    }

    public static ArrayList getClinics(SearchClinicActivity activity) {
        return activity.clinics;
    }

    public static SearchClinicAdapter getAdapter(SearchClinicActivity activity) {
        return activity.adapter;
    }

    public static void applyViewState(SearchClinicActivity activity) {
        activity.updateViewState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication.getInstance();
        // When navigateIfAllowed returns true, the rest of setup is skipped and no views are
        // looked up.
        if (HealthyApplication.navigateIfAllowed(MainActivity.class, this)) { return; }

        context = this;
        // The saved state is restored before the views are built, so the spinner selection and the
        // initial search both use it.
        if (savedInstanceState != null) {
            viewType = savedInstanceState.getInt("typeView", 0);
            keyword = savedInstanceState.getString("keySearch", "");
            searchType = savedInstanceState.getInt("typeSearch", -1);
        }

        setTitleText(getString(R.string.sidebar_search_clinic));
        leftClickListener = new SearchClinicBackListener(this);
        emptyLayout = findViewById(R.id.emptyLayout);

        searchLayout = findViewById(R.id.search_layout);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchClinicTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchClinicEditorListener(this));
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(activityHelper);

        progressLayout = findViewById(R.id.progressLayout);
        typeSpinner = findViewById(R.id.spinner_doctor_type);

        recyclerView = findViewById(R.id.contact_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        SpacingItemDecoration decoration = new SpacingItemDecoration(getResources());
        decoration.type = 0;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);

        categories = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.doctor_categories)));
        HtmlListAdapter spinnerAdapter = new HtmlListAdapter(categories);
        typeSpinner.setAdapter(spinnerAdapter);
        // The spinner position is searchType + 1, and -1 selects position 1. For example, position
        // 3 gives searchType 2 in onClick, which selects position 3 again here.
        typeSpinner.setSelection(searchType == -1 ? 1 : (searchType+1));

        clinics = new ArrayList<>();
        adapter = new SearchClinicAdapter(context, clinics, SearchClinicAdapter.layoutStyle);
        recyclerView.setAdapter(adapter);
        adapter.listener = new SearchClinicDoctorListener(this);

        recyclerView.addOnScrollListener(new SearchClinicScrollListener(this));

        // A nonzero viewType means results or an empty result were showing before recreation, so
        // the search runs again with restart true. Otherwise the search form is shown.
        if (viewType != 0) {
            search(keyword, true);
        }
        else {
            updateViewState();
        }
    }

    /**
     * 1 shows only the list; 2 shows only the empty layout and a "no result" toast; any other
     * value shows the search form with the empty and progress layouts.
     */
    private void updateViewState() {
        switch (viewType) {
            case 1:
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                break;
            case 2:
                searchLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.no_result), Toast.LENGTH_SHORT).show();
                break;
            default:
                searchLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base activity's own click handling is kept.
        super.onClick(view);
        if (view.getId() == R.id.search_button) {
            requestPage = 1;
            // Undoes the +1 offset used when the spinner selection was set.
            searchType = typeSpinner.getSelectedItemPosition() - 1;
            search(searchInput.getText().toString(), true);
        }
    }

    private void search(String key, boolean restart) {
        // The key is trimmed and its quotes removed, and the result is stored in keyword so
        // onSaveInstanceState can keep it.
        keyword = StringUtils.removeQuotes((key == null ? key : key.trim()));
        showLoadingDialog("");
        ApiService.searchClinic(this, String.valueOf(searchType), keyword,
                requestPage, new SearchClinicCallback(this, restart));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // From results or an empty result, back returns to the search form; only from the form
        // does it leave the screen.
        if (viewType == 0) {
            super.onBackPressed();
        }
        else {
            viewType = 0;
            updateViewState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys as onCreate, but runs after onCreate and does not start a new
        // search.
        viewType = savedInstanceState.getInt("typeView", 0);
        keyword = savedInstanceState.getString("keySearch", "");
        searchType = savedInstanceState.getInt("typeSearch", -1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        outState.putInt("typeView", viewType);
        outState.putString("keySearch", keyword);
        outState.putInt("typeSearch", searchType);
        super.onSaveInstanceState(outState);
    }

    public static void showConfirmDialog(SearchClinicActivity activity, final MemberContact contact) {
        final ActionDialog confirmDialog = new ActionDialog(activity, 0);
        confirmDialog.setTitle(" ");
        confirmDialog.applyFonts();
        confirmDialog.setBodyText(activity.getString(R.string.remove_contact_confirmation));
        confirmDialog.setButtonTexts(0,
                activity.getString(R.string.sure),
                activity.getString(R.string.cancel));
        confirmDialog.positiveButton.setOnClickListener(new SearchClinicDialogConfirm(activity, confirmDialog, contact));
        confirmDialog.negativeButton.setOnClickListener(new SearchClinicDialogCancel(activity, confirmDialog));
        // The dialog cannot be dismissed with back or an outside tap, so the user has to pick one
        // of its two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    public static void removeClinic(SearchClinicActivity activity, final MemberContact contact) {
        activity.showLoadingDialog("");
        // Sends the contact's id to ApiService.addReferralToList; the reply goes to a
        // SearchClinicResultCallback on this activity.
        ApiService.addReferralToList(activity, contact.id, new SearchClinicResultCallback(activity));
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_search_clinic;
    }

    public static String getTag() { return SearchClinicActivity.TAG; }
}

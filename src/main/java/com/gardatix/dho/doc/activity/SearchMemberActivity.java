/*
 * Lets a user search members by text and, for user types 2 and 3, also by a filter spinner,
 * showing the results page by page in a RecyclerView. onCreate wires the views and gives listener
 * and callback classes a reference to the activity. Those classes reach its private state only
 * through the static accessors, which take the activity as their first argument; the setters
 * return the value they store. doSearch reads the current page index, filter and zone selections
 * and sends one request, and SearchMemberCallback receives the answer. Results from other screens
 * come back through onActivityResult, which either reruns the search from page 1 or updates a
 * single row in place.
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
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.Button;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ApiService;
import unnamed.AppUtility;
import unnamed.ClickSearchRunnable;
import unnamed.IconSpinnerAdapter;
import unnamed.MemberProfile;
import unnamed.MemberRecyclerAdapter;
import unnamed.ProfileManager;
import unnamed.SearchMemberActionListener;
import unnamed.SearchMemberBackListener;
import unnamed.SearchMemberBroadcastListener;
import unnamed.SearchMemberCallback;
import unnamed.SearchMemberEditorListener;
import unnamed.SearchMemberScrollListener;
import unnamed.SearchMemberTextWatcher;
import unnamed.SpacingItemDecoration;
import unnamed.StringUtils;

public class SearchMemberActivity extends BaseActivityAbs {

    private static final String TAG = "SearchMemberActivity";
    private EditText searchInput;
    private TextView resultCountText;

    private LinearLayout searchPanel;
    private RelativeLayout resultPanel;
    private RelativeLayout emptyPanel;
    private LinearLayout spinnerPanel;

    private ImageView clearButton;
    private RecyclerView resultList;
    private LinearLayoutManager layoutManager;
    private Spinner filterSpinner;

    /**
     * The paging counters are written only by outside classes through the static setters; nothing
     * in this class reads them directly.
     */
    private int currentPage;
    private int pageCount;
    private int totalCount;

    private Context context;
    /**
     * Read and changed only by outside classes through isFirstLoad and setFirstLoad.
     */
    private boolean firstLoad = true;

    /**
     * The page size is handed out through getPageSize. pageIndex is 1-based, and every fresh
     * search started from this class resets it to 1 before calling doSearch.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    private ArrayList<MemberProfile> members;
    private MemberRecyclerAdapter memberAdapter;
    private Button advanceButton;

    /**
     * searchType is copied from the logged-in profile's userType in onCreate, and values 2 and 3
     * enable the filter spinner. selectedPosition is the spinner position minus one, so -1 means
     * either the spinner's first entry or no spinner at all.
     */
    private int searchType = 0;
    private int selectedPosition = -1;

    // Accessors used by the listener and callback classes.
    public static int setPageCount(SearchMemberActivity activity, int value) {
        activity.pageCount = value;
        return value;
    }

    public static Context getContext(SearchMemberActivity activity) {
        return activity.context;
    }

    public static void doSearch(SearchMemberActivity activity, String pattern, boolean refresh) {
        activity.doSearch(pattern, refresh);
    }

    public static boolean setFirstLoad(SearchMemberActivity activity, boolean value) {
        activity.firstLoad = value;
        return value;
    }

    public static int setTotalCount(SearchMemberActivity activity, int value) {
        activity.totalCount = value;
        return value;
    }

    public static MemberRecyclerAdapter getMemberAdapter(SearchMemberActivity activity) {
        return activity.memberAdapter;
    }

    public static int setCurrentPage(SearchMemberActivity activity, int value) {
        activity.currentPage = value;
        return value;
    }

    public static LinearLayoutManager getLayoutManager(SearchMemberActivity activity) {
        return activity.layoutManager;
    }

    public static int setPageIndex(SearchMemberActivity activity, int value) {
        activity.pageIndex = value;
        return value;
    }

    public static boolean isFirstLoad(SearchMemberActivity activity) {
        return activity.firstLoad;
    }

    public static int getPageCount(SearchMemberActivity activity) {
        return activity.pageCount;
    }

    public static int getCurrentPage(SearchMemberActivity activity) {
        return activity.currentPage;
    }

    public static int getTotalCount(SearchMemberActivity activity) {
        return activity.totalCount;
    }

    public static int getPageIndex(SearchMemberActivity activity) {
        return activity.pageIndex;
    }

    public static String getTag() {
        return TAG;
    }

    public static EditText getSearchInput(SearchMemberActivity activity) {
        return activity.searchInput;
    }

    /**
     * Returns the same list object that onCreate passes to the adapter's constructor.
     */
    public static ArrayList getMembers(SearchMemberActivity activity) {
        return activity.members;
    }

    public static int getSelectedPosition(SearchMemberActivity activity) {
        return activity.selectedPosition;
    }

    public static int getPageSize(SearchMemberActivity activity) {
        return activity.pageSize;
    }

    public static RecyclerView getResultList(SearchMemberActivity activity) {
        return activity.resultList;
    }

    public static void showResultPanel(SearchMemberActivity activity) {
        activity.showResultPanel();
    }

    public static int getSearchType(SearchMemberActivity activity) {
        return activity.searchType;
    }

    public static RelativeLayout getResultPanel(SearchMemberActivity activity) {
        return activity.resultPanel;
    }

    public static LinearLayout getSearchPanel(SearchMemberActivity activity) {
        return activity.searchPanel;
    }

    public static RelativeLayout getEmptyPanel(SearchMemberActivity activity) {
        return activity.emptyPanel;
    }

    public static TextView getResultCountText(SearchMemberActivity activity) {
        return activity.resultCountText;
    }

    public static Spinner getFilterSpinner(SearchMemberActivity activity) {
        return activity.filterSpinner;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_search_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyApplication app = HealthyApplication.getInstance();
        // When navigateIfAllowed reports true, setup stops here and every view field stays null.
        if (app.navigateIfAllowed(MainActivity.class, this)) {
            return;
        }

        context = this;

        setTitleText(getString(R.string.search_member_title));
        showTitle();

        setCenterIconVisibility(View.GONE);
        setCenterIconResource(R.drawable.search_member_center_icon);
        // The center icon starts hidden. Its click handler and the back handler are stored in
        // inherited fields rather than set on views here.
        SearchMemberBroadcastListener centerClickListener = new SearchMemberBroadcastListener(this);
        this.centerClickListener = centerClickListener;

        SearchMemberBackListener leftClickListener = new SearchMemberBackListener(this);
        this.leftClickListener = leftClickListener;

        resultCountText = (TextView) findViewById(R.id.text_result_count);
        resultPanel = (RelativeLayout) findViewById(R.id.layout_search_result);
        spinnerPanel = (LinearLayout) findViewById(R.id.layout_spinner);
        emptyPanel = (RelativeLayout) findViewById(R.id.layout_empty_result);
        emptyPanel.setVisibility(View.GONE);
        searchPanel = (LinearLayout) findViewById(R.id.layout_search);

        advanceButton = (Button) findViewById(R.id.button_advance);
        filterSpinner = (Spinner) findViewById(R.id.spinner_filter);

        // activityHelper is the inherited click handler; onClick below handles the ids of both
        // this button and the clear icon.
        advanceButton.setOnClickListener(activityHelper);

        searchInput = (EditText) findViewById(R.id.input_search);
        SearchMemberTextWatcher textWatcher = new SearchMemberTextWatcher(this);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchMemberEditorListener(this));
        clearButton = (ImageView) findViewById(R.id.image_clear);
        clearButton.setOnClickListener(activityHelper);

        resultList = (RecyclerView) findViewById(R.id.list_result);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(getResources());
        decoration.spacing = 0;
        resultList.addItemDecoration(decoration);
        resultList.setHasFixedSize(true);

        searchType = ProfileManager.getInstance().profile.userType;
        if (searchType == 2 || searchType == 3) {
            spinnerPanel.setVisibility(View.VISIBLE);
            String[] array = getResources().getStringArray(R.array.member_filter_options);
            ArrayList<String> allEntries = new ArrayList<>(Arrays.asList(array));
            IconSpinnerAdapter spinnerAdapter = new IconSpinnerAdapter(allEntries);
            filterSpinner.setAdapter(spinnerAdapter);
            // Worked case: on first creation selectedPosition is -1, so the spinner selects entry
            // 1. If selectedPosition held 2, the spinner would select entry 3, because doSearch
            // stores the position minus one.
            int select = -1 == selectedPosition ? 1 : selectedPosition + 1;
            filterSpinner.setSelection(select);
            // View.post queues the runnable on the UI thread, so it runs only after onCreate has
            // returned.
            filterSpinner.post(new ClickSearchRunnable(this));
        } else {
            spinnerPanel.setVisibility(View.GONE);
        }

        members = new ArrayList<>();
        // The adapter receives the user type and the same list object the activity keeps in
        // members.
        memberAdapter = new MemberRecyclerAdapter(context, searchType, members);
        resultList.setAdapter(memberAdapter);

        SearchMemberActionListener memberActionListener = new SearchMemberActionListener(this);
        // Row actions reach SearchMemberActionListener through the adapter's public listener
        // field.
        memberAdapter.listener = memberActionListener;

        SearchMemberScrollListener scrollListener = new SearchMemberScrollListener(this);
        resultList.addOnScrollListener(scrollListener);
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.button_advance: {
                // Request code 12211 is the one onActivityResult answers by restarting the search
                // at page 1.
                startActivityForResult(new Intent(this, AdvanceActivity.class), 12211);
                break;
            }
            case R.id.image_clear: {
                // Goes back to the first page, then searches with whatever text is currently in
                // the input.
                pageIndex = 1;
                doSearch(searchInput.getText().toString(), true);
                break;
            }
        }
    }

    /**
     * The loading dialog is shown first. Then the filter position is read again from the spinner
     * and the query is normalized, so each request carries the spinner's current selection.
     */
    private void doSearch(String pattern, boolean refresh) {

        showLoadingDialog("");

        switch (searchType) {
            case 2:
            case 3: {
                // Spinner entry 0 maps to -1 and entry 3 maps to 2. All other user types always
                // send -1.
                selectedPosition = filterSpinner.getSelectedItemPosition() - 1;
                break;
            }
            default: {
                selectedPosition = -1;
                break;
            }
        }

        // The text is trimmed only when it is non-null; removeQuotes then receives either the
        // trimmed text or null.
        if (pattern != null) {
            pattern = pattern.trim();
        }
        pattern = StringUtils.removeQuotes(pattern);

        // The three zone selections are loaded separately, and joinSelectedIds turns each one into
        // a single id string for the request.
        ArrayList cityList = AppUtility.loadSelectableZones(this, 13, 325);
        ArrayList regionList = AppUtility.loadSelectableZones(this, 15, 325);
        ArrayList districtList = AppUtility.loadSelectableZones(this, 14, 325);

        // The last argument is the negation of isLoadingDialogShowing, read after
        // showLoadingDialog above. SearchMemberCallback receives the refresh flag together with
        // the activity.
        ApiService.searchMember(this, pattern, selectedPosition, pageIndex, AppUtility
                        .joinSelectedIds(cityList),
                AppUtility.joinSelectedIds(regionList),
                AppUtility.joinSelectedIds(districtList),
                new SearchMemberCallback(this, refresh), !isLoadingDialogShowing());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 12210) {
            Intent args = data;
            MemberProfile member = (MemberProfile) args.getExtras().getSerializable("key.intent.profile");
            // A missing profile, or one no longer in the list, leaves the screen unchanged.
            if (member == null) {
                return;
            }

            // Matching relies on MemberProfile.equals rather than object identity, because the
            // profile comes back from the intent extras.
            int index = members.indexOf(member);
            if (index < 0) {
                return;
            }

            // An unbound member is removed from both the activity list and the adapter's list.
            // Otherwise its status is copied onto the existing entries. Each list is searched on
            // its own, and the adapter is notified only when it holds the member.
            if (member.unbindFlag) {
                members.remove(index);

                MemberRecyclerAdapter adapter = memberAdapter;
                int position = adapter.members.indexOf(member);
                if (position >= 0) {
                    adapter.members.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            } else {
                members.get(index).copyStatusFrom(member);

                MemberRecyclerAdapter adapter = memberAdapter;
                int position = adapter.members.indexOf(member);
                if (position >= 0) {
                    adapter.members.get(position).copyStatusFrom(member);
                    adapter.notifyItemChanged(position);
                }
            }
            // The count line is rebuilt from the adapter's item count. For example, 10 rows minus
            // one unbound member shows 9.
            resultCountText.setText(getString(R.string.search_member_result_count,
                    String.valueOf(memberAdapter.getItemCount())));
        } else if (requestCode == 12211) {
            // Coming back from the Advance screen with RESULT_OK starts over at page 1 with the
            // current input text.
            pageIndex = 1;
            doSearch(this.searchInput.getText().toString(), true);
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden result list means the search form is already showing, so back leaves the
        // activity. Otherwise back only switches from the results to the form.
        if (View.GONE == resultList.getVisibility()) {
            super.onBackPressed();
        } else {
            // Leave the result view and return to the search form
            setCenterIconVisibility(View.GONE);
            emptyPanel.setVisibility(View.GONE);
            searchPanel.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            // Scrolling to the top here means that results shown again start from the first row.
            resultList.scrollToPosition(0);
            showResultPanel();
        }
    }

    /**
     * Changes only resultPanel; the result list itself stays as its caller left it.
     */
    private void showResultPanel() {
        resultPanel.setVisibility(View.VISIBLE);
    }
}

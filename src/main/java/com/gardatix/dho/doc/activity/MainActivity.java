/*
 * Sets up the doctor's main screen: four fragments in a pager and four tab TextViews whose index
 * order matches the mode constants. switchTab keeps the pager, the selected tab and
 * viewPager.currentMode in step, whether a tab is clicked or the pager is swiped (through
 * MainPageListener). The header menu shows an overlay and a panel together, and back or the
 * support item hides both. Static accessors give helper classes outside this class the context,
 * the back-press counter and the overlay views. onResume also runs a version check at most once a
 * day.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.CareListFragment;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;
import com.gardatix.dho.doc.frangment.FragmentMore;
import com.gardatix.dho.doc.frangment.MyAccountFragment;
import com.gardatix.dho.doc.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.ClickDelegate;
import unnamed.CsProfileCallback2;
import unnamed.DebugLog;
import unnamed.FragmentListPagerAdapter;
import unnamed.HideViewsClickListener;
import unnamed.MainPageListener;
import unnamed.PrefHelper;
import unnamed.RefreshCountRunnable;
import unnamed.ServerEnvironment;
import unnamed.TokenStore;
import unnamed.UpgradeCheckCallback;

/**
 * Main screen of an activated doctor: four tabs in a pager (home, care list, my account, more),
 * a header with the overlay menu and the member search, and the unread badge on the home tab.
 * Back must be pressed twice within 3 s to leave.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Log tag for DebugLog.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    // Tab indexes; MODE_HOME is also the entry mode that opens on the home tab.
    public static final int MODE_HOME = 0;
    public static final int MODE_CARE = 1;
    public static final int MODE_ACCOUNT = 2;
    public static final int MODE_MORE = 3;
    // Entry modes carried in ServerEnvironment.comeFromKey.
    public static final int MODE_SEARCH = 10;
    public static final int MODE_SCAN = 11;
    // Opened from a chat message; UpdateChargingRuleActivity skips its first-time popup then.
    public static final int COME_FORM_MSG = 12;

    /**
     * Public so outside code can read currentMode.
     */
    public MainViewPager viewPager;
    private TextView[] tabs;
    private TextView unreadText;
    private View overlayView;
    private View menuPanel;
    private Handler handler;
    /**
     * 0, or 1 after a first back press; a press while it is 1 finishes the activity.
     */
    private int backPressCount;

    /**
     * The pager with the mode (tab index) now shown, which the home tab reads.
     */
    public static class MainViewPager extends CustomViewPager {
        public int currentMode = MODE_HOME;

        public MainViewPager(Context context) {
            super(context);
        }

        public MainViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * These static accessors take the activity explicitly, which lets helper classes reach its
     * private state.
     */
    public static Context getContext(MainActivity activity) {
        return activity;
    }

    public static int getBackPressCount(MainActivity activity) {
        return activity.backPressCount;
    }

    /**
     * Always returns 0, the new count.
     */
    public static int resetBackPressCount(MainActivity activity) {
        activity.backPressCount = 0;
        return 0;
    }

    public static View getOverlayView(MainActivity activity) {
        return activity.overlayView;
    }

    public static View getMenuPanel(MainActivity activity) {
        return activity.menuPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new Handler();
        // One listener instance serves the tabs and the header buttons.
        ClickDelegate clickDelegate = new ClickDelegate(this);

        // Array position i must match mode i, because switchTab selects by index.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_care),
                (TextView) findViewById(R.id.tab_account), (TextView) findViewById(R.id.tab_more)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(clickDelegate);
        }
        unreadText = (TextView) findViewById(R.id.main_unread_count);
        overlayView = findViewById(R.id.main_overlay);
        menuPanel = findViewById(R.id.main_menu_panel);
        overlayView.setOnClickListener(new HideViewsClickListener(this));
        findViewById(R.id.main_menu).setOnClickListener(clickDelegate);
        findViewById(R.id.main_search).setOnClickListener(clickDelegate);
        findViewById(R.id.menu_support).setOnClickListener(clickDelegate);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // The fragment order must match the tab order: home, care, account, more.
        fragments.add(ConsultationMemberFragment.newInstance(this, ConsultationMemberFragment.TAG));
        fragments.add(CareListFragment.newInstance(this, MODE_CARE, CareListFragment.TAG));
        fragments.add(MyAccountFragment.newInstance(this, MODE_ACCOUNT, MyAccountFragment.TAG));
        fragments.add(FragmentMore.newInstance(this));
        viewPager = (MainViewPager) findViewById(R.id.main_viewpager);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // Every tab keeps its page: the tabs load their data once and keep it while another shows.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(new MainPageListener(this));
        // Opens on the home tab without animation and marks it selected.
        switchTab(MODE_HOME, false);

        Intent intent = getIntent();
        // Defaults to MODE_HOME when the intent carries no entry mode.
        int comeFrom = intent.getIntExtra(ServerEnvironment.comeFromKey, MODE_HOME);
        DebugLog.logDebug(TAG, "come_from: " + comeFrom + ", active_confirm: " + intent.getStringExtra("need_show_activation_dialog")
                + ", inspection_status: " + intent.getStringExtra("inspection_status"));
        // Entering from the activation opens the member search over the home tab.
        if (comeFrom == MODE_SEARCH) {
            startActivity(new Intent(this, SearchMemberActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version is checked again at most once a day; UpgradeCheckCallback stores the time.
        long lastCheck = PrefHelper.getLongPref(this, "PREF.LAST.LONGTIME.CHECK.UPGRADE.APP.VERSION", 0L);
        // A stored 0 (never checked) always passes, so the first resume checks at once.
        if (System.currentTimeMillis() - lastCheck > DateUtils.DAY_IN_MILLIS) {
            ApiService.checkToken(this, TokenStore.getToken(this), false, false, new UpgradeCheckCallback(this));
        }
    }

    @Override
    public Activity getFragmentHostActivity() {
        return this;
    }

    /**
     * Shows the tab at index. From the pager listener the pager is already there.
     */
    public final void switchTab(int index, boolean fromPager) {
        // Set even when the change comes from the pager.
        viewPager.currentMode = index;
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at index is selected; an index outside 0–3 selects none.
            tabs[i].setSelected(i == index);
        }
        if (!fromPager) {
            // false moves without smooth scrolling; from the pager this step is skipped because
            // the page is already shown.
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                switchTab(MODE_HOME, false);
                break;
            case R.id.tab_care:
                switchTab(MODE_CARE, false);
                break;
            case R.id.tab_account:
                switchTab(MODE_ACCOUNT, false);
                break;
            case R.id.tab_more:
                switchTab(MODE_MORE, false);
                break;
            case R.id.main_menu:
                // Overlay and panel are shown together, and every path in this class hides both
                // together.
                overlayView.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.main_search:
                startActivity(new Intent(this, SearchMemberActivity.class));
                break;
            case R.id.menu_support:
                // The menu is closed before the support information request is sent with the
                // stored token.
                overlayView.setVisibility(View.GONE);
                menuPanel.setVisibility(View.GONE);
                ApiService.getCSInformation(this, TokenStore.getToken(this), new CsProfileCallback2(this));
                break;
        }
    }

    /**
     * The fragments show and hide the loading dialog through these: "" shows it, null hides it.
     */
    public final void showActivationDialog(String text) {
        showLoading(text);
    }

    public final void setTitleText(String text) {
        showLoading(text);
    }

    public final void refresh(String text) {
        showLoading(text);
    }

    public final void setUnreadCount(int count) {
        unreadText.setText(String.valueOf(count));
        // A count of zero or less hides the badge.
        unreadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public final void onStatusChanged(int status) {
        // Stored under "doctor_status" in preferences.
        PrefHelper.putIntPref(this, "doctor_status", status);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the back press and closes itself without starting the exit count.
        if (menuPanel.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            menuPanel.setVisibility(View.GONE);
            return;
        }
        if (backPressCount == 0) {
            Toast.makeText(this, getString(R.string.exit_confirmation), Toast.LENGTH_LONG).show();
            backPressCount++;
            // RefreshCountRunnable is posted to run 3000 ms later.
            handler.postDelayed(new RefreshCountRunnable(this), 3000);
        } else {
            // A second press while the count is 1 leaves the screen.
            backPressCount = 0;
            finish();
        }
    }
}

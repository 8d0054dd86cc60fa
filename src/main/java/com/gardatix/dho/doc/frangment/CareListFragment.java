/*
 * Shows the caring-service list with swipe-to-refresh and loads it through
 * ApiService.listCaringService. Helper classes that receive the fragment (refresh listener,
 * adapter callback, API callbacks, reload runnable) reach its private state through the static
 * accessors. A load starts from onResume, by posting a reload runnable, or from
 * setUserVisibleHint, and only while needsRefresh is set. loadData clears that flag and raises
 * loading. A Handler created in onStart is published statically so other code can post to the
 * current instance; message 8 sends the user to the login screen.
 */
package com.gardatix.dho.doc.frangment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;

import unnamed.ApiService;
import unnamed.CareListAdapter;
import unnamed.CareListAdapterCallback;
import unnamed.CareListHandler;
import unnamed.CareListRefreshListener;
import unnamed.CareListReloadRunnable;
import unnamed.DebugLog;
import unnamed.ServiceTypeCallback;
import unnamed.ShareListCallback;
import unnamed.SuggestionCallback;
import unnamed.SuggestionOpenListener;

public class CareListFragment extends Fragment implements Handler.Callback {

    public static final String TAG = CareListFragment.class.getCanonicalName();

    /**
     * Points at the Handler of the most recently started instance; it is null before onStart and
     * after that instance's onDestroy.
     */
    private static Handler handler;

    private Handler ownHandler;

    public MainActivity activity;

    private View rootView;

    private SwipeRefreshLayout emptySwipeRefresh;

    private SwipeRefreshLayout listSwipeRefresh;

    private CareListAdapter adapter;
    private ListView listView;

    /**
     * loading is raised by loadData and lowered through stopLoading. needsRefresh starts true, so
     * the first visible or resumed state triggers a load.
     */
    private boolean loading = false;
    private boolean needsRefresh = true;

    private HealthyApplication app = HealthyApplication.getInstance();

    private CareListAdapterCallback adapterCallback = new CareListHandler(this);

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new CareListRefreshListener(this);

    public static Handler getHandler() {
        return handler;
    }
    
    /**
     * Static accessors let helper classes outside this class read and change private fields.
     */
    public static MainActivity getMainActivity(final CareListFragment CareListFragment) {
        return CareListFragment.activity;
    }

    public static SwipeRefreshLayout getEmptySwipeRefresh(final CareListFragment CareListFragment) {
        return CareListFragment.emptySwipeRefresh;
    }

    public static SwipeRefreshLayout getListSwipeRefresh(final CareListFragment CareListFragment) {
        return CareListFragment.listSwipeRefresh;
    }

    public static boolean isLoading(final CareListFragment CareListFragment) {
        return CareListFragment.loading;
    }

    public static void triggerLoad(final CareListFragment CareListFragment) {
        CareListFragment.loadData();
    }

    /**
     * Returns the assigned value, which is always false.
     */
    public static boolean stopLoading(final CareListFragment CareListFragment) {
        return CareListFragment.loading = false;
    }

    /**
     * Returns the assigned value, which is always true.
     */
    public static boolean markNeedsRefresh(final CareListFragment CareListFragment) {
        return CareListFragment.needsRefresh = true;
    }

    public static HealthyApplication getApp(final CareListFragment CareListFragment) {
        return CareListFragment.app;
    }

    public static CareListAdapter getAdapter(final CareListFragment CareListFragment) {
        return CareListFragment.adapter;
    }

    /**
     * activity is set directly here. A fragment recreated by the system has no activity reference,
     * and onActivityCreated then takes it from getActivity().
     */
    public static CareListFragment newInstance(MainActivity mainActivity,
                                                        final int secondIntegerValue,
                                                        final String secondStringValue) {
        CareListFragment fragment = new CareListFragment();
        fragment.activity = mainActivity;
        Bundle bundle = new Bundle();
        bundle.putInt("secondIntLife", secondIntegerValue);
        bundle.putString("secondTitleLife", secondStringValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout root's layout parameters.
        rootView = inflater.inflate(R.layout.fragment_share_list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (activity == null) {
            activity = (MainActivity) getActivity();
        }

        View view = rootView;
        emptySwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.empty_swipe_refresh);
        listSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.list_swipe_refresh);

        emptySwipeRefresh.setOnRefreshListener(refreshListener);
        listSwipeRefresh.setOnRefreshListener(refreshListener);

        listView = (ListView) view.findViewById(R.id.list_share_service);

        adapter = new CareListAdapter();

        adapter.callback = adapterCallback;

        // The list view is shown and the empty view hidden until setEmptyVisible decides from the
        // loaded data.
        emptySwipeRefresh.setVisibility(View.GONE);
        listSwipeRefresh.setVisibility(View.VISIBLE);

        adapter = new CareListAdapter();
        adapter.callback = adapterCallback;

        listView.setAdapter(adapter);
    }

    /**
     * Clears needsRefresh before the request goes out, so further resume or visibility events do
     * not start a second load. The result goes to ShareListCallback.
     */
    private void loadData() {

        needsRefresh = false;
        loading = true;

        activity.showActivationDialog("");

        ApiService.listCaringService(activity, new ShareListCallback(this));
    }


    @Override
    public void onStart() {
        super.onStart();
        // A new Handler is created on each start, bound to the calling thread's looper, and also
        // stored statically for getHandler.
        handler = ownHandler = new Handler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The reload is posted rather than run inline. The handler exists here because onStart
            // always runs before onResume.
            handler.post(new CareListReloadRunnable(this));
        }
    }

    @Override
    public void onStop() {
        DebugLog.logDebug(TAG,"onStop");
        activity.showActivationDialog((String)null);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending posts, including a queued reload runnable, are dropped. The static handler is
        // cleared only if it still belongs to this instance, so a newer instance's handler is left
        // in place.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
            ownHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.logDebug(TAG,"isVisibleToUser "+isVisibleToUser+" isNeedToRefreshUI "+needsRefresh);
        // Together with onResume, this is a trigger for the first load; it fires only when the
        // page becomes visible while a refresh is pending.
        if (isVisibleToUser && needsRefresh) {
            loadData();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        new StringBuilder("handleMessage>>msg: ").append(msg.what);
        switch (msg.what) {
            // Opens LoginActivity2 without auto-login. The flags clear the existing task, so Back
            // cannot return here.
            case 8:
                Intent intent = new Intent();
                intent.putExtra("autologin", false);
                intent.setClass(activity, LoginActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Returns true for every message, including unhandled ones.
        return true;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Requests the service status for activationKey; ServiceTypeCallback receives the fragment,
     * the owner id and the key to act on the result.
     */
    public static void fetchData(final CareListFragment fragment,
                                 final String activationKey, final String ownerId) {
        fragment.activity.showActivationDialog("");
        ApiService.getStatusService(fragment.activity, activationKey,
                new ServiceTypeCallback(fragment, ownerId, activationKey));
    }

    /**
     * The same key and type go both to SuggestionCallback and to the SuggestionOpenListener it
     * carries.
     */
    public static void fetchDataPaged(final CareListFragment fragment,
                                 final String activationKey,
                                 final String ownerId, final String type) {

        SuggestionOpenListener callback = new SuggestionOpenListener(fragment, type, activationKey);

        fragment.activity.showActivationDialog("");
        ApiService.getSuggestionHealthService(fragment.activity, activationKey, type,
                new SuggestionCallback(fragment, type, ownerId, callback));
    }

    /**
     * Stops the spinner on both refresh layouts, since only one of them is visible at a time.
     */
    public static void stopRefreshing(final CareListFragment fragment) {
        (fragment.emptySwipeRefresh).setRefreshing(false);
        (fragment.listSwipeRefresh).setRefreshing(false);
    }

    /**
     * The two layouts are always toggled opposite each other: isEmpty true gives the list GONE and
     * the empty view VISIBLE, and false gives the reverse.
     */
    public static void setEmptyVisible(final CareListFragment fragment, final boolean isEmpty) {

        (fragment.listSwipeRefresh).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // and show empty view:
        (fragment.emptySwipeRefresh).setVisibility(isEmpty ? View.VISIBLE : View.GONE);

    }
}

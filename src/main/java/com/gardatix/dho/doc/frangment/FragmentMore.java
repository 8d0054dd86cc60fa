/*
 * Shows the "more" page, whose four navigation rows each open a separate activity. Clicks go
 * through the clickListener inherited from CFragment and are handled in onViewClick by view id.
 */
package com.gardatix.dho.doc.frangment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.AboutActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.QuestionAndAnswerActivity;
import com.gardatix.dho.doc.activity.SettingActivity;
import com.gardatix.dho.doc.activity.UserGuideActivity;

public class FragmentMore extends CFragment {
    public static final String TAG = FragmentMore.class.getCanonicalName();

    /**
     * Set by newInstance, then replaced by the host in onActivityCreated.
     */
    public MainActivity activity;

    /**
     * The arguments bundle is empty; it is set only so that getArguments() is not null.
     */
    public static FragmentMore newInstance(MainActivity context) {
        FragmentMore fragment = new FragmentMore();
        fragment.activity = context;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        // The base class's onCreate runs before this, so clickListener already exists.
        rootView.findViewById(R.id.nav_help).setOnClickListener(clickListener);
        rootView.findViewById(R.id.nav_about_us).setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.nav_settings).setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.nav_user_guide).setOnClickListener(this.clickListener);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each known row id opens one activity, and any other id is ignored.
     */
    @Override
    public final void onViewClick(final View v) {
        switch (v.getId()) {
            case R.id.nav_user_guide:
                Intent navUserGuideIn = new Intent(this.getActivity(), UserGuideActivity.class);
                startActivity(navUserGuideIn);
                break;
            case R.id.nav_about_us:
                final Intent in = new Intent(this.getActivity(), AboutActivity2.class);
                startActivity(in);
                break;
            case R.id.nav_help:
                final Intent inqa = new Intent(this.getActivity(), QuestionAndAnswerActivity.class);
                startActivity(inqa);
                break;
            case R.id.nav_settings:
                // Fragment.getContext() returns the host's context here, because this class does
                // not override it.
                final Intent i = new Intent(this.getContext(), SettingActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

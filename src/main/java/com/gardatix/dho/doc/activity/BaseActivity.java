package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import unnamed.AppUtility;
import unnamed.BaseActivityClickListener;
import butterknife.internal.DebouncingOnClickListener;

public abstract class BaseActivity extends Activity {

    protected DebouncingOnClickListener helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HealthyApplication.getInstance().currentActivity = this;

        // Status bar colouring is only available on Lollipop and later
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(AppUtility.getColorCompat(this, R.color.colorPrimaryDark));
        }

        helper = new BaseActivityClickListener(this);
    }

    @Override
    protected void onResume() {
        HealthyApplication.getInstance().currentActivity = this;
        HealthyApplication.isCallActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        HealthyApplication.isCallActive = false;
        AppUtility.dismissErrorDialog();
        super.onPause();
    }

    public void onClick(View v) {}
}

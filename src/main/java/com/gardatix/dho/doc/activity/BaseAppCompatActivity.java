/*
 * Base class for AppCompat activities that builds a shared BaseAppCompatClickListener when
 * created; its onClick is an empty hook for subclasses to override.
 */
package com.gardatix.dho.doc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.BaseAppCompatClickListener;

public class BaseAppCompatActivity extends AppCompatActivity {

    protected View.OnClickListener appCompatHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appCompatHelper = new BaseAppCompatClickListener(this);
    }

    public void onClick(View v) {

    }
}

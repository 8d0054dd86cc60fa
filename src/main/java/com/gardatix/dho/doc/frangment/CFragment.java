/*
 * Base fragment that gives subclasses two shared view listeners and a click hook. Subclasses
 * attach clickListener or dataListener to their views and override onViewClick to branch on the
 * view id.
 */
package com.gardatix.dho.doc.frangment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import unnamed.FragmentClickListener;
import unnamed.FragmentTouchListener;

public abstract class CFragment extends Fragment {
    protected View.OnClickListener clickListener;
    protected View.OnClickListener dataListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so they already exist when subclasses wire their views in
        // onCreateView, which the lifecycle runs later.
        clickListener = new FragmentClickListener(this);
        dataListener = new FragmentTouchListener(this);
    }

    /**
     * Does nothing by default; subclasses override it and switch on v.getId().
     */
    public void onViewClick(final View v) {
        // do for child
    }
}

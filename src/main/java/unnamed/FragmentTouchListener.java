/*
 * Passes each click that gets past Butter Knife's debouncing to the fragment's onViewClick, where
 * the view id decides the action.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.CFragment;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener forwarding to the parent fragment.
 */
public final class FragmentTouchListener extends DebouncingOnClickListener {

    /**
     * Fragment reference.
     */
    final CFragment fragment;

    public FragmentTouchListener(CFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onViewClick(view);
    }
}

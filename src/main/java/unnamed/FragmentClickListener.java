package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.CFragment;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Custom click listener to forward clicks to the parent fragment.
 */
public final class FragmentClickListener extends DebouncingOnClickListener {

    /**
     * Fragment reference.
     */
    final CFragment fragment;

    public FragmentClickListener(CFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // Only forwards the click; all handling is in the fragment's onViewClick.
        fragment.onViewClick(view);
    }
}

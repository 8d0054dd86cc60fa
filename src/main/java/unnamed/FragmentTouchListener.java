package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.CFragment;

/**
 * Click listener forwarding to the parent fragment.
 */
public final class FragmentTouchListener extends ViewClickListener {

    /**
     * Fragment reference.
     */
    final CFragment fragment;

    public FragmentTouchListener(CFragment fragment) {
        // Passes (byte) 0 to the other superclass constructor. Forwarding is otherwise the same as
        // FragmentClickListener.
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    public final void onViewClick(View view) {
        fragment.onViewClick(view);
    }
}

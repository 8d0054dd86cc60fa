/*
 * Closes the ActionDialog it was given on each click and changes nothing else; the debounced base
 * ignores quick repeat clicks.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

import butterknife.internal.DebouncingOnClickListener;

public final class DismissClickListener2 extends DebouncingOnClickListener {
    public DismissClickListener2(FragmentServiceSetting fragment, ActionDialog dialog) {
        fragment_ = fragment;
        dialog_ = dialog;
    }

    @Override
    public final void doClick(View view) {
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSetting fragment_;
}

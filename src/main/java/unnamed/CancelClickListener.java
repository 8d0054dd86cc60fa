/*
 * Dismisses the ActionDialog it was given on each click; the Butter Knife
 * DebouncingOnClickListener base sends clicks to doClick and drops rapid repeat clicks.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
    public CancelClickListener(FragmentServiceSetting fragment, ActionDialog dialog) {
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

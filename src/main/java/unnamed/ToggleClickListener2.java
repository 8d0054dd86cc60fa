/*
 * Debounced click handler bound to a single LicenseViewHolder from the registration fragment; two
 * accepted clicks bring the item back to its first state.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import butterknife.internal.DebouncingOnClickListener;

// Toggles the item's selected state and refreshes its check icon
public final class ToggleClickListener2 extends DebouncingOnClickListener {
    public ToggleClickListener2(FragmentMyProfileRegister fragment, LicenseViewHolder item) {
        registerFrag = fragment;
        toggleItem = item;
    }

    @Override
    public final void doClick(View view) {
        // The flag is flipped before updateCheckIcon, so the icon is refreshed after the change.
        toggleItem.setSelectedFlag(!toggleItem.isSelectedFlag());
        toggleItem.updateCheckIcon();
    }

    final LicenseViewHolder toggleItem;
    final FragmentMyProfileRegister registerFrag;
}

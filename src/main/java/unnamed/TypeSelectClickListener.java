package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import butterknife.internal.DebouncingOnClickListener;

// Handles selecting a type option for an item
public final class TypeSelectClickListener extends DebouncingOnClickListener {

    /**
     * regType is the register type to apply. 2 is the only type accepted while no items are
     * selected.
     */
    public TypeSelectClickListener(FragmentMyProfileRegister fragment, int regType, LicenseViewHolder item) {
        registerFrag = fragment;
        type = regType;
        this.item = item;
    }

    @Override
    public final void doClick(View view) {
        if (FragmentMyProfileRegister.getSelectedItems(registerFrag).size() > 0 || type == 2) { // Allow selection if list non-empty or type is 2
            FragmentMyProfileRegister.setRegisterType(registerFrag, type);
            // The type is set first, then the item is selected with a fixed string resource.
            FragmentMyProfileRegister.selectItem(registerFrag, item, registerFrag.getString(2131558650));
        }
    }

    final FragmentMyProfileRegister registerFrag;
    final int type;
    final LicenseViewHolder item;


}

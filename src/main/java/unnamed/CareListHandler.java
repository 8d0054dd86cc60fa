package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

/**
 * Implementation of the CareListAdapterCallback to handle data requests outside of the Fragment.
 */
public final class CareListHandler implements CareListAdapterCallback {

    /**
     * Parent fragment reference.
     */
    final CareListFragment fragment;

    public CareListHandler(CareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataRequested(String deviceId, String ownerId) {
        // fetchData takes the owner id before the device id, the reverse of this callback's
        // parameter order.
        CareListFragment.fetchData(fragment, ownerId, deviceId);
    }
}

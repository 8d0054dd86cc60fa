package unnamed;

/**
 * Row action of CareListAdapter: the member id and the member's health service id of the row.
 */
public interface CareListAdapterCallback {
    void onDataRequested(String deviceId, String ownerId);
}

package unnamed;

/**
 * Told when a member profile load has finished and the screen can refresh.
 */
public interface RefreshCallback {

    void onRefresh();
}

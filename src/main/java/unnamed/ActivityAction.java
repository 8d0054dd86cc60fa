package unnamed;

/**
 * Action behind a title-bar icon (left, center or right) of BaseActivityAbs; run on its click.
 */
public interface ActivityAction {

    void onActionClick();
}

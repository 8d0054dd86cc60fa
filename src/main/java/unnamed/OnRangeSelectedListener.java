package unnamed;

/**
 * Listener to handle the date range selection.
 */
public interface OnRangeSelectedListener {

    /**
     * Receives the start and end dates as the formatted text shown in the dialog.
     */
    void onRangeSelected(String from, String to);
}

/*
 * Receives the start and end texts once the confirm order check passes.
 */
package unnamed;

public interface TimeSelectListener {
    void onTimesSelected(String startTime, String endTime);
}

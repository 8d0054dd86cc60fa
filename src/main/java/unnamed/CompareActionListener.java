package unnamed;

/**
 * Told when the compare action row of ExamSelectionAdapter is tapped.
 */
public interface CompareActionListener {

    void onCompareClick();
}

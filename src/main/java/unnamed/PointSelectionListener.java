package unnamed;

/**
 * Receives the point picked in RuleSelectDialog.
 */
public interface PointSelectionListener {
    void onPointSelected(PointSelection pointSelection);
}

/*
 * Pairs a point count with its value in a given currency.
 */
package unnamed;

public class PointSelection {
    private static final String TAG = PointSelection.class.getSimpleName();
    public double convertedValue;
    public int point;

    public PointSelection() {
    }

    /**
     * With rate 0.25, 400 points give convertedValue 100.0. A null currency leaves both point and
     * convertedValue at 0.
     */
    public PointSelection(int i, Currency state) {
        if (state != null) {
            this.point = i;
            double d = (double) i;
            double d2 = state.convertRate;
            Double.isNaN(d);
            this.convertedValue = d * d2;
            DebugLog.logInfo(TAG, "PointSelectEntity>>point: " + i);
            DebugLog.logInfo(TAG, "PointSelectEntity>>currencyEntity.getConvert(): " + state.convertRate);
        }
    }
}

/*
 * Axis formatter that shows, for an axis value, the y of the first entry whose x equals it, or the
 * value itself when none matches, with at most one decimal.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public final class EntryLookupFormatter implements IAxisValueFormatter {
    private ChartEntry probeEntry;
    private DecimalFormat formatter;
    private boolean enabled = false;
    private List<ChartEntry> entries;

    public EntryLookupFormatter(List<ChartEntry> entries) {
        this.probeEntry = new ChartEntry();
        this.entries = entries;
        // The pattern drops trailing zeros and rounds to one decimal: 3.0 prints 3, 2.46 prints
        // 2.5.
        this.formatter = new DecimalFormat("###.#");
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        // One probe entry is reused for every call; indexOf matches it on x alone through
        // ChartEntry.equals.
        probeEntry.xValue = value;
        int index = this.entries.indexOf(probeEntry);
        if (index >= 0) {
            value = this.entries.get(index).yValue;
        }

        return formatter.format(value);
    }
}

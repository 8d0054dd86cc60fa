package unnamed;

import com.github.mikephil.charting.components.YAxis;

public final class CircleDataSet extends YAxis {
    
    public CircleDataSet() {
        super();
    }
    
    public CircleDataSet(AxisDependency source) {
        super(source);
    }

    @Override
    public final void setLabelCount(int count) {
        // The count is clamped to at least 2, so 0 or 1 become 2. The force flag is cleared.
        mLabelCount = count < 2 ? 2 : count;
        mForceLabels = false;
    }

    @Override
    public final void setTextSize(float size) {
        this.mTextSize = size;
    }

    @Override
    public final void setZeroLineWidth(float width) {
        // Sets the zero line width to 1, whatever is passed.
        this.mZeroLineWidth = 1f;
    }
}

package unnamed;

import com.github.mikephil.charting.components.XAxis;

public final class LineRadiusHolder extends XAxis {

    /**
     * Stores the size as given (pixels), without clamping or dp conversion.
     */
    @Override
    public final void setTextSize(float size) {
        this.mTextSize = size;
    }
}

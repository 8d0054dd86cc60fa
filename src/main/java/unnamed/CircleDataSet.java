package unnamed;

public final class CircleDataSet extends ChartYAxis {
    
    public CircleDataSet() {
        super();
    }
    
    public CircleDataSet(AxisSide source) {
        super(source);
    }

    @Override
    public final void setCircleCount(int count) {
        // The count is clamped to at least 2, so 0 or 1 become 2. The dirty flag is cleared.
        circleCount = count < 2 ? 2 : count;
        dirty = false;
    }

    @Override
    public final void setCircleRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public final void resetCirclePhase() {
        // Resets the phase to 1.
        this.circlePhase = 1f;
    }
}

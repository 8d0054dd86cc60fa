package unnamed;

public final class LineRadiusHolder extends ChartXAxis {

    /**
     * Stores the radius as given, without clamping.
     */
    @Override
    public final void setRadius(float radius) {
        this.radius = radius;
    }
}

package unnamed;

import android.graphics.PointF;

/**
 * A line from start to end, with its length and angle: the pinch between two fingers, or the
 * way from the pinch midpoint to the image centre.
 */
public final class ScaleState {
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public float length;
    public float angle;

    public final void setStart(PointF point) {
        start.x = point.x;
        start.y = point.y;
    }

    public final void setEnd(PointF point) {
        end.x = point.x;
        end.y = point.y;
    }

    public final float calculateLength() {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        length = (float) Math.sqrt(dx * dx + dy * dy);
        return length;
    }

    public final float calculateAngle() {
        angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
        return angle;
    }

    /**
     * Moves end to lie length away from start along angle.
     */
    public final void calculateEndPoint() {
        end.x = (float) Math.cos(angle) * length + start.x;
        end.y = (float) Math.sin(angle) * length + start.y;
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helpers of CTimeFrameView: time ranges, sizes and text measures.
 */
public final class TimeFrameUtils {

    /**
     * Adds both times of "HH:mm to HH:mm" to the given row's list.
     */
    public static void addTimeRange(String data, int row, Map<Integer, ArrayList<TimeRange>> timeRanges) {
        ArrayList<TimeRange> list = timeRanges.get(row);
        if (list == null) {
            list = new ArrayList<>();
            timeRanges.put(row, list);
        }
        for (String time : data.split(" to ")) {
            list.add(new TimeRange(time.trim()));
        }
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Height of the text's bounds plus the given extra space.
     */
    public static float getTextHeight(Paint paint, String text, float extra) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height() + extra;
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }
}

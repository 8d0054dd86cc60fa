/*
 * A custom view that draws a week-by-hour grid: seven weekday rows and 24 hour columns with labels
 * every six hours. For each row it draws one filled stripe from the earliest to the latest time in
 * that row's time ranges. The constructor fills the labels and a fixed set of ranges;
 * onSizeChanged computes paddings once into chartFrame; onDraw lays everything out from that frame
 * and stops early until a size is known.
 */
package com.gardatix.dho.doc.view.timeframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.gardatix.dho.doc.R;

import unnamed.ChartFrame;
import unnamed.ChartFrameBuilder;
import unnamed.StringIntPair;
import unnamed.TimeFrameUtils;
import unnamed.TimeRange;

public class CTimeFrameView extends View {

    /**
     * One row for each weekday label, in the order initRowLabels adds them.
     */
    private final int rowCount = 7;
    /**
     * 25 hour labels, 00 to 24, mark the 25 boundaries of 24 columns.
     */
    private final int hourCount = 25;

    private int viewWidth;
    private int viewHeight;

    private Paint linePaint;
    private Paint textPaint;
    private RectF rectBounds;
    private ChartFrame chartFrame;

    private float strokeWidth;
    private float textSize;

    /**
     * Each pair holds a label text in name and its text color in count, which onDraw applies
     * before drawing it.
     */
    private ArrayList<StringIntPair> rowLabels = new ArrayList<>();
    private ArrayList<StringIntPair> hourLabels = new ArrayList<>();
    /**
     * Keyed by row index 0 to 6, matching the order of rowLabels; a row with no entry gets no
     * stripe.
     */
    private Map<Integer, ArrayList<TimeRange>> timeRanges = new HashMap<>();

    public CTimeFrameView(Context context) {
        this(context, null);
    }

    public CTimeFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CTimeFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
    * Initialize paints, labels and time ranges
    * @param   context  Context
    */
    private void initialize(Context context) {
        strokeWidth = 2.0f;
        // An 11 dp text size, converted to pixels by TimeFrameUtils.
        textSize    = TimeFrameUtils.dpToPx(context, 11);

        rectBounds  = new RectF();
        linePaint   = new Paint();
        textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(textSize);

        initLabels();
        initTimeRanges();
    }

    /**
    * Initialize row and hour labels
    */
    private void initLabels() {
        initRowLabels();
        initHourLabels();
    }

    /**
     * Initialize the weekday row labels
    */
    private void initRowLabels() {
        Context context = getContext();
        int rowLabel0BackColor = Color.parseColor("#000000");
        // Cleared first so repeated initialization doesn't append a second week; index 0 becomes
        // Sunday, the first row.
        rowLabels.clear();
        rowLabels.add(new StringIntPair(context.getString(R.string.common_sun_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_mon_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_tue_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_wed_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_thu_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_fri_title), rowLabel0BackColor));
        rowLabels.add(new StringIntPair(context.getString(R.string.common_sat_title), rowLabel0BackColor));
    }

    /**
     * Initialize the hour labels; only every sixth hour is visible
    */
    private void initHourLabels() {
        hourLabels.clear();
        int alive = Color.parseColor("#000000");
        int death = Color.parseColor("#00000000");
        // Zero-padded to two characters, so 5 becomes "05" and 12 stays "12"; i % 6 == 0 gives the
        // "alive" color to 0, 6, 12, 18 and 24 and "death" to the rest.
        for (int i = 0; i < hourCount; i++) {

            StringIntPair sPair = new StringIntPair(
                    (i < 10 ? "0" + String.valueOf(i) : String.valueOf(i)),
                    i % 6 == 0 ? alive : death);
            hourLabels.add(sPair);
        }
    }

    /**
     * Initialize the time ranges of each row
    */
    private void initTimeRanges() {
        // Each string is handed to TimeFrameUtils.addTimeRange with its row index, which fills
        // timeRanges; clearing first keeps re-initialization from duplicating ranges.
        timeRanges.clear();

        String data = "00:34 to 13:45";
        TimeFrameUtils.addTimeRange(data, 0, timeRanges);

        data = "04:30 to 10:00";
        TimeFrameUtils.addTimeRange(data, 1, timeRanges);

        data = "11:00 to 15:15";
        TimeFrameUtils.addTimeRange(data, 2, timeRanges);

        data = "00:30 to 19:15";
        TimeFrameUtils.addTimeRange(data, 3, timeRanges);

        data = "03:34 to 13:45";
        TimeFrameUtils.addTimeRange(data, 4, timeRanges);

        data = "08:34 to 13:15";
        TimeFrameUtils.addTimeRange(data, 5, timeRanges);

        data = "03:34 to 9:45";
        TimeFrameUtils.addTimeRange(data, 6, timeRanges);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is used; later size changes keep the original dimensions
        // and frame.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth  = w;
            viewHeight = h;

            float lFontSize  = TimeFrameUtils.getTextHeight(textPaint, "24", TimeFrameUtils.dpToPx(getContext(), 3));
            Paint lPainText  = textPaint;

            String maxString = "";
            // Picks the longest weekday label by character count, not by measured pixel width, as
            // the basis for the left padding.
            for (int i = 0; i < rowLabels.size(); i++) {
                String text = rowLabels.get(i).name;
                if (text != null && maxString.length() < text.length()) {
                    maxString = text;
                }
            }

            float eMax   = TimeFrameUtils.getTextWidth(lPainText, maxString);
            float pad    = TimeFrameUtils.dpToPx(getContext(), 3);
            // The label width plus 3 dp on each side forms the left padding, raised to at least
            // the stroke width.
            eMax        += 2 * pad;
            if (eMax < strokeWidth) {
                eMax = strokeWidth;
            }

            if (lFontSize < strokeWidth) {
                lFontSize = strokeWidth;
            }

            ChartFrameBuilder fPaddingBuilder = new ChartFrameBuilder(viewWidth, viewHeight);
            fPaddingBuilder.frame.paddingLeft  = eMax;
            fPaddingBuilder.frame.paddingTop   = lFontSize;

            // Right and bottom paddings grow with the label height: with a stroke of 2 and a
            // height of 30, right is 12 and bottom is 9.5.
            float right          = strokeWidth + (lFontSize / 3);
            fPaddingBuilder.frame.paddingRight = right;

            float bottom         = strokeWidth + (lFontSize / 4);
            fPaddingBuilder.frame.paddingBottom = bottom;

            // The frame covers the whole view from the origin, so in onDraw the paddings alone
            // place the grid inside it.
            fPaddingBuilder.frame.bounds.left = 0;
            fPaddingBuilder.frame.bounds.top = 0;
            fPaddingBuilder.frame.bounds.right = fPaddingBuilder.width * 1.0f;
            fPaddingBuilder.frame.bounds.bottom = fPaddingBuilder.height * 1.0f;
            chartFrame = fPaddingBuilder.frame;
            
            // Requests a redraw so the first onDraw runs with the new frame.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // chartFrame is only set in onSizeChanged, so drawing stops here until a size has been
        // recorded.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        int black        = Color.parseColor("#000000");
        int gray         = Color.parseColor("#333333");
        int weakStripLineColor = Color.parseColor("#ff69b4");
        int stripeColor  = Color.parseColor("#ff0000");

        ChartFrame lFrame      = chartFrame;
        RectF      lContentWin = lFrame.bounds;

        float cleft  = lContentWin.left   + lFrame.paddingLeft;
        float ctop   = lContentWin.top    + lFrame.paddingTop;
        float cright = lContentWin.right  - lFrame.paddingRight;
        float cbot   = lContentWin.bottom - lFrame.paddingBottom;


        // The outer border is drawn at full stroke width; all inner grid lines use half of it.
        rectBounds.set(cleft, ctop, cright, cbot);
        linePaint.setColor(black);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rectBounds, linePaint);

        linePaint.setStrokeWidth(strokeWidth / 2);

        float fontSize0  = TimeFrameUtils.getTextHeight(textPaint, "00", 0);
        float pad        = fontSize0 / 4;
        float textTop    = fontSize0 - pad;
        // The full width over 24 plus the correction columnAdd gives the content width over 24:
        // width 480 with paddings 40 and 12 gives 20 - 2.17 = 17.83, which is 428 / 24.
        float columnWidth  = lContentWin.width()  / 24.0f;
        float columnAdd  = (lContentWin.right   - lFrame.paddingRight - (lContentWin.left + lFrame.paddingLeft + columnWidth * 24.0f)) / 24.0f;

        columnWidth += columnAdd;

        // draw columns lines and labels
        float startY = 0;
        for (int index = 0; index < hourCount; index++) {
            if (index == 12) {
                linePaint.setColor(weakStripLineColor);
            } else {
                linePaint.setColor(gray);
            }

            // Index 0 lies on the left border and is skipped; index 24 lands on the right border.
            if (index > 0) {
                float lineX = lContentWin.left + lFrame.paddingLeft + (index * columnWidth);
                canvas.drawLine(lineX, lContentWin.top + lFrame.paddingTop,
                        lineX, lContentWin.bottom - lFrame.paddingBottom, linePaint);
            }
            StringIntPair item = hourLabels.get(index);
            textPaint.setColor(item.count);

            // Half the width of the first label, measured once and reused for all labels, since
            // each is two characters; subtracting it centers each label on its line.
            if (startY == 0) {
                float size = TimeFrameUtils.getTextWidth(textPaint, item.name);
                startY = size / 2;
            }
            canvas.drawText(item.name, lContentWin.left + lFrame.paddingLeft + index * columnWidth - startY, lContentWin.top + textTop, textPaint);
        }


        // Same correction as the columns: the result is the content height divided by the seven
        // rows.
        float rowHeight   = lContentWin.height()  / rowCount;
        rowHeight        += (lContentWin.bottom   - lFrame.paddingBottom - (lContentWin.top + lFrame.paddingTop + rowHeight * rowCount)) / rowCount;
        // Stripes and the label band are a quarter of the row height, centered vertically in the
        // row.
        float fontSize    = rowHeight / 4.0f;
        float textWidth   = 0.0f;

        // draw rows lines and labels
        for (int i = 0; i < rowCount; i++) {
            if (i > 0) {
                linePaint.setColor(black);
                linePaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(lContentWin.left + lFrame.paddingLeft, lContentWin.top + lFrame.paddingTop + (i * rowHeight),
                        lContentWin.right - lFrame.paddingRight, lContentWin.top + lFrame.paddingTop + (i * rowHeight), linePaint);
            }

            StringIntPair pair = rowLabels.get(i);
            textPaint.setColor(pair.count);

            if (textWidth == 0.0f) {
                textWidth = TimeFrameUtils.getTextHeight(textPaint, pair.name, 0);
                textWidth += ((rowHeight - textWidth) / 2.0f);
            }
            // Labels start at the view's left edge inside the padding, with the baseline at the
            // bottom of the centered band; a row height of 40 puts it 25 below the row's top.
            canvas.drawText(pair.name, lContentWin.left, lContentWin.top + lFrame.paddingTop + (i * rowHeight) + fontSize + (rowHeight - fontSize) / 2, textPaint);

            // draw the stripe spanning the earliest to the latest time of the row
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(stripeColor);
            // Top and bottom place the stripe in the same centered band as the label; left and
            // right are only set, and the stripe only drawn, when the row has ranges.
            rectBounds.left   = lFrame.paddingLeft + strokeWidth;
            rectBounds.top    = lContentWin.top + lFrame.paddingTop + i * rowHeight + (rowHeight - fontSize) / 2;
            rectBounds.right  = 0.0f;
            rectBounds.bottom = rectBounds.top + fontSize;
            RectF rect        = rectBounds;
            Paint nPaint      = linePaint;
            ArrayList<TimeRange> list = timeRanges.get(i);

            if (list != null) {
                String nMinTime = null; String nMaxTime = null;
                // Keeps the smallest and largest time strings of the row as ordered by
                // String.compareTo.
                for (TimeRange timeRange : list) {
                    if (nMinTime == null)
                        nMinTime = timeRange.time;

                    if (nMinTime.compareTo(timeRange.time) > 0) {
                        nMinTime = timeRange.time;
                    }

                    if (nMaxTime == null)
                        nMaxTime = timeRange.time;

                    if (nMaxTime.compareTo(timeRange.time) <= 0) {
                        nMaxTime = timeRange.time;
                    }
                }

                // Each time string is split at ":" into hour and minute, both parsed by
                // TimeFrameUtils.parseInt.
                String[] minTime  = nMinTime.split(":");
                int minHour       = TimeFrameUtils.parseInt(minTime[0]);
                int minMinute     = TimeFrameUtils.parseInt(minTime[1]);

                String[] maxTime  = nMaxTime.split(":");
                int maxHour       = TimeFrameUtils.parseInt(maxTime[0]);
                int maxMinute     = TimeFrameUtils.parseInt(maxTime[1]);

                // x = paddingLeft + stroke / 2 + hour × columnWidth + minute × columnWidth / 60;
                // bounds.left is 0, so this matches the content's left edge. With paddingLeft 40,
                // stroke 2 and width 18, 04:30 maps to 122.
                float minuteWidth = columnWidth / 60;
                rect.left        = lFrame.paddingLeft + strokeWidth / 2 + minHour * columnWidth;
                rect.left       += minMinute * minuteWidth;
                rect.right       = lFrame.paddingLeft + strokeWidth / 2 + maxHour * columnWidth;
                rect.right      += minuteWidth * maxMinute;
                canvas.drawRect(rect, nPaint);
            }
        }
    }
}

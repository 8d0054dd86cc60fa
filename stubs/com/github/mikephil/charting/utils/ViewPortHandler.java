// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// The chart's size and its content area (the chart minus the room for axis labels and offsets).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(0, 0, width, height);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    // A pixel of slack on each edge keeps values that land exactly on the edge inside.
    public boolean isInBoundsLeft(float x) {
        return x + 1f >= mContentRect.left;
    }

    public boolean isInBoundsRight(float x) {
        return x - 1f <= mContentRect.right;
    }

    public boolean isInBoundsTop(float y) {
        return y + 1f >= mContentRect.top;
    }

    public boolean isInBoundsBottom(float y) {
        return y - 1f <= mContentRect.bottom;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }
}

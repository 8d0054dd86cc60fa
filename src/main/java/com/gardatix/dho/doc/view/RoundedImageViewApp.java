/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view. onSizeChanged rebuilds
 * the shared clip path each time the size changes, and onDraw wraps the parent's drawing in that
 * clip, so each draw uses the path from the last size change.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (8 dp).
 */
public class RoundedImageViewApp extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public RoundedImageViewApp(Context context) {
        this(context, null);
    }

    public RoundedImageViewApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 8 dp radius converted to pixels: at density 2.0 the radius is 16 px, and at 3.0 it
        // is 24 px.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // addRoundRect appends to the path, so without reset each resize would add a new outline
        // on top of the old ones.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before the clip and restoring to that count afterwards keeps the clip off
        // anything the canvas draws after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

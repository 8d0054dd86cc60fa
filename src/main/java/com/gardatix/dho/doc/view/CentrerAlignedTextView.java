/*
 * A TextView with the three standard constructors whose onDraw simply hands drawing to TextView,
 * so text is placed exactly as the gravity and padding of a plain TextView place it.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class CentrerAlignedTextView extends TextView {
    public CentrerAlignedTextView(Context context) {
        super(context);
    }

    public CentrerAlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CentrerAlignedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

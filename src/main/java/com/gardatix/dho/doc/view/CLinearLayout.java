/*
 * A LinearLayout that, before each measure, reports to a KeyboardCallback how far its height is
 * being squeezed compared with the last pass.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.KeyboardCallback;

public class CLinearLayout extends LinearLayout {

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (softKeyboardListener != null) {
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            // Still the height from the previous measure, since super.onMeasure runs after this
            // check.
            int actualHeight = getMeasuredHeight();

            // Only a shrink is reported: 1800 before and 1100 offered gives 700; growth reports
            // nothing.
            if (actualHeight > proposedheight) {
                softKeyboardListener.onKeyboardHeightChanged(actualHeight - proposedheight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private KeyboardCallback softKeyboardListener;

    public final void setOnSoftKeyboardListener(KeyboardCallback listener) {
        softKeyboardListener = listener;
    }

}

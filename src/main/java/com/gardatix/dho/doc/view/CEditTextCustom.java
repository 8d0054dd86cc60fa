/*
 * A platform text field that makes itself focusable again whenever it is touched, survives errors
 * thrown by touch handling, and logs each scroll change.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.DebugLog;
import unnamed.ScrollListener;

public class CEditTextCustom extends EditText {


    public CEditTextCustom(Context context) {
        super(context);
    }

    public CEditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEditTextCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Restoring both flags before handing the event on lets a tap focus and edit a field that
        // was made unfocusable elsewhere.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);

        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        DebugLog.logInfo("CEditText",
                "scrollY:" + getScrollY() + ", bottom:" + getBottom() + ", top:" + getTop() + ", oldVert:" + oldVert + ", vert:" + vert + ", oldHoriz:" + oldHoriz + ", horiz:" + horiz);
    }


    private ScrollListener mListener = null;

    public void setOnScrollListener(ScrollListener listener) {
        mListener = listener;
    }


}

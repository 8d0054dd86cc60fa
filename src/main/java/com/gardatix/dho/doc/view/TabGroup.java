package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of chat tabs; the child whose id is given is shown selected, -1 clears the selection.
 */
public class TabGroup extends LinearLayout {

    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectTab(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == id);
        }
    }
}

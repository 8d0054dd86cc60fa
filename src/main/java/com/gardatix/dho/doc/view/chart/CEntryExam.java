/*
 * A chart entry with an added title and highlight flag; the constructor passes xIndex as x and val
 * as y.
 */
package com.gardatix.dho.doc.view.chart;

import com.github.mikephil.charting.data.Entry;

public class CEntryExam extends Entry {

    public String title = "";
    public boolean highlighted = false;

    public CEntryExam(float val, int xIndex, String title, boolean highlighted) {
        super(xIndex, val);
        this.title = title;
        this.highlighted = highlighted;
    }
}

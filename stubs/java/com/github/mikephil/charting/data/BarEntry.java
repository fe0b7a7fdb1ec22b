// Stand-in for MPAndroidChart 2.x BarEntry, written for this app: an Entry with one value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}

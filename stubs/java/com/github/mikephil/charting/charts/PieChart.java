// Stand-in for MPAndroidChart 2.x PieChart, written for this app: it draws nothing and only keeps
// what it is given, so the data can be read back.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void animateX(int durationMillis) {
    }
}

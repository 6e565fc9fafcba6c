/*
 * A bar chart that, after each size change, asks a parent CustomChartLayout to replace its chart
 * with a bitmap snapshot.
 */
package com.prilarix.vers2.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

public class CustomBarChart extends BarChart {

    public CustomBarChart(Context context) {
        super(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only once the view has a positive width and height, so the snapshot is never taken
        // from an empty view.
        if (w > 0 && h > 0 && getParent() instanceof CustomChartLayout) {
            ((CustomChartLayout)getParent()).replaceByImage();
        }
    }

}

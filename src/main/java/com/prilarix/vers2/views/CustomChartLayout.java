/*
 * A frame layout that can swap a single child CombinedChart for a bitmap of it drawn as the layout
 * background, on request from a chart child after it resizes.
 */
package com.prilarix.vers2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.CombinedChart;

public class CustomChartLayout extends FrameLayout {

    /**
     * Stays false by default, so replaceByImage does nothing until this is set.
     */
    public boolean replaceByImage = false;

    public CustomChartLayout(Context context) {
        super(context);
    }

    public CustomChartLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomChartLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Acts only when the flag is set, the only child is a CombinedChart, and that chart already
     * has a height.
     */
    public void replaceByImage() {
        if (replaceByImage && getChildCount() == 1 && getChildAt(0) instanceof CombinedChart) {
            CombinedChart chart = (CombinedChart) getChildAt(0);
            if (chart.getHeight() != 0) {
                // The bitmap is taken before the chart is removed, because the removed view can no
                // longer supply its image.
                Bitmap b = chart.getChartBitmap();
                removeAllViews();
                setBackground(new BitmapDrawable(getResources(), b));
            }
        }
    }
}

/*
 * Custom view that draws a framed bar chart from a CompareChartObject, sizing each bar against the
 * largest percent. setData stores the object, recomputes maxPercent and requests a redraw. onDraw
 * refreshes the size-dependent fields, paints the gray and white frame, and lays out one
 * equal-width column per mini object. Border widths are set in onSizeChanged, so they stay zero
 * until the view is measured. The first two columns take chartColor1 and chartColor2; later ones
 * keep whatever color the inner paint last held.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prilarix.R;

public class CompareChart extends View
{
    public static final int COLOR_STYLE_RED = 1;
    public static final int COLOR_STYLE_GREEN = 2;

    private Paint columnBorderPaint;
    private Paint columnFramePaint;
    private Paint columnInnerPaint;
    private Paint columnSelectorPaint;
    private int chartColor1;
    private int chartColor2;
    private int colorSelector;
    private int colorGrayBorder;

    private int height;
    private int width;
    private float columnWidth;
    private int borderWidth;
    private int frameBorderWidth;

    private CompareChartObject chartObject;
    private double maxPercent = 0;


    public CompareChart(Context context)
    {
        this(context, null);
    }

    /**
     * These colors overwrite the resource defaults that setDefaultData loaded during the chained
     * constructor.
     */
    public CompareChart(Context context, int color1, int color2)
    {
        this(context, null);
        chartColor1 = color1;
        chartColor2 = color2;
    }

    public CompareChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CompareChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The default object holds two mini objects, so refreshData divides by a non-zero column
        // count before setData is ever called.
        chartObject = new CompareChartObject();
        setDefaultData(context);
    }


    private void setDefaultData(Context context)
    {
        colorGrayBorder = 0xff888888;
        chartColor1 = getResources().getColor(R.color.pie_1);
        chartColor2 = getResources().getColor(R.color.pie_2);
        colorSelector = getResources().getColor(R.color.color_selector);

        columnBorderPaint = new Paint();
        columnBorderPaint.setColor(0xff888888);
        columnBorderPaint.setAntiAlias(true);
        columnBorderPaint.setStrokeWidth(0);

        columnInnerPaint = new Paint();
        columnInnerPaint.setColor(0xff00ff00);
        columnInnerPaint.setAntiAlias(true);
        columnInnerPaint.setStrokeWidth(0);

        columnSelectorPaint = new Paint();
        columnSelectorPaint.setColor(colorSelector);
        columnSelectorPaint.setAntiAlias(true);
        columnSelectorPaint.setStrokeWidth(0);

        columnFramePaint = new Paint();
        columnFramePaint.setColor(0xff888888);
        columnFramePaint.setAntiAlias(true);
        columnFramePaint.setStrokeWidth(frameBorderWidth);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both widths scale with the view width and are truncated: at 600 px the column border is
        // 2 px and the frame 6 px, and below 300 px the column border is 0.
        borderWidth = (int)(getWidth() / 300.0f);
        frameBorderWidth = (int)(getWidth() / 100.0f);
    }


    private void refreshData()
    {
        width = getWidth();
        height = getHeight();
        // Each column gets an equal share of the width inside the frame: 600 px wide with a 6 px
        // frame and two objects gives (600 - 12) / 2 = 294 px.
        columnWidth = chartObject == null ? 0 : (float)(width - frameBorderWidth * 2.0) / chartObject.chartMiniObjects.size();
        columnBorderPaint.setColor(colorGrayBorder);
        columnFramePaint.setColor(colorGrayBorder);
        columnInnerPaint.setColor(chartColor1);
    }


    public void setData(CompareChartObject chartObject)
    {
        this.chartObject = chartObject;
        // maxPercent becomes the largest percent, which onDraw treats as full height; a null or
        // empty object resets it to 0.
        if(this.chartObject != null && this.chartObject.chartMiniObjects.size() > 0){
            maxPercent = 0;
            for(CompareChartMiniObject miniObject : this.chartObject.chartMiniObjects){
                if(maxPercent < miniObject.percent) maxPercent = miniObject.percent;
            }
        }else{
            maxPercent = 0;
        }
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        refreshData();
        drawFrame(canvas);
        if(chartObject == null) return;

        int i = 1;
        for(CompareChartMiniObject object: chartObject.chartMiniObjects){
            // Bars are scaled against the tallest, so percents 30 and 60 give 0.5 and 1.0. A
            // non-zero ratio below 0.02 is raised to 0.02 so that a tiny value still shows a
            // sliver.
            double percent = object.percent / maxPercent;
            if(percent < 0.02 && percent != 0) percent = 0.02;
            float leftPoint = (float)((columnWidth * (i - 1)) + frameBorderWidth);
            float rightPoint = (float)((columnWidth * i) + frameBorderWidth);
            float bottomPoint = (float)(height - frameBorderWidth);
            // The bar height is the height inside the frame times the ratio: with height 300, a 6
            // px frame and ratio 0.5, it is 144 px, rising from y 294.
            float topPoint = (float)(bottomPoint - (height - frameBorderWidth * 2) * percent);
            canvas.drawRect(leftPoint, topPoint, rightPoint, bottomPoint, columnBorderPaint);
            float lp = (float) (leftPoint + borderWidth);
            float rp = (float) (rightPoint - borderWidth);
            float bp = (float) (bottomPoint - borderWidth);
            float tp = (float) (topPoint + borderWidth);
            float heightLine = bottomPoint - topPoint;
            // The whole bar is painted gray first, and the inset fill over it leaves a borderWidth
            // outline. The fill is skipped when the bar is no taller than two borders, so a very
            // short bar stays solid gray.
            if(heightLine > borderWidth * 2){
                if(i == 1) columnInnerPaint.setColor(chartColor1);
                else if(i == 2) columnInnerPaint.setColor(chartColor2);
                canvas.drawRect(lp, tp, rp, bp, columnInnerPaint);
            }
            i++;
        }
    }

    private void drawFrame(Canvas canvas){
        columnFramePaint.setColor(colorGrayBorder);
        // A gray rectangle is drawn, then a white one inset by frameBorderWidth - 1 on each side,
        // leaving a gray rim.
        canvas.drawRect(0, 0, width, height, columnFramePaint);
        columnFramePaint.setColor(0xffffffff);
        canvas.drawRect(frameBorderWidth - 1, frameBorderWidth - 1, width - (frameBorderWidth - 1), height - (frameBorderWidth - 1), columnFramePaint);
    }
}

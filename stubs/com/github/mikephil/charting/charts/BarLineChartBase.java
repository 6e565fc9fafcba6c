// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars and lines over an x axis and y axes, with grid lines and a legend. Zoom works on x only:
 * the view shows 1/zoom of the x range, can be dragged along it, and y fits what is shown when
 * auto scale is on (else all values).
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean autoScaleMinMax;

    private float zoomX = 1f;
    private float viewX = -Float.MAX_VALUE;
    private Entry highlighted;

    // worked out by prepare()
    private float dataMinX, dataMaxX, xLo, xHi, span, yLo, yHi, yStep;

    private float downX, downY, lastX;
    private boolean moved;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), 1f, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleXEnabled = scaleEnabled;
        this.scaleYEnabled = scaleEnabled;
    }

    public void setScaleXEnabled(boolean scaleXEnabled) {
        this.scaleXEnabled = scaleXEnabled;
    }

    /**
     * Kept only: y always fits the values.
     */
    public void setScaleYEnabled(boolean scaleYEnabled) {
        this.scaleYEnabled = scaleYEnabled;
    }

    /**
     * Kept only: a double tap does not zoom here.
     */
    public void setDoubleTapToZoomEnabled(boolean doubleTapToZoomEnabled) {
        this.doubleTapToZoomEnabled = doubleTapToZoomEnabled;
    }

    /**
     * True fits the y axis to the entries in view; false fits it to all entries.
     */
    public void setAutoScaleMinMaxEnabled(boolean autoScaleMinMax) {
        this.autoScaleMinMax = autoScaleMinMax;
        invalidate();
    }

    public void resetZoom() {
        zoomX = 1f;
        viewX = -Float.MAX_VALUE;
        invalidate();
    }

    /**
     * Multiplies the x zoom by scaleX (never below 1), keeping the value under pixel x where it
     * is once the chart has been laid out. scaleY and y are not used: y always fits.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        if (prepare() && content.width() > 0) {
            float fixed = viewX + (x - content.left) / content.width() * span;
            float share = (fixed - viewX) / span;
            zoomX = Math.max(1f, zoomX * scaleX);
            viewX = fixed - share * (xHi - xLo) / zoomX;
        } else {
            zoomX = Math.max(1f, zoomX * scaleX);
        }
        invalidate();
    }

    /**
     * Scrolls so that the view starts at this x (as far as the data reaches).
     */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDataChanged() {
        highlighted = null;
    }

    private BarData barData() {
        if (data instanceof CombinedData) {
            return ((CombinedData) data).getBarData();
        }
        return data instanceof BarData ? (BarData) data : null;
    }

    private LineData lineData() {
        if (data instanceof CombinedData) {
            return ((CombinedData) data).getLineData();
        }
        return data instanceof LineData ? (LineData) data : null;
    }

    private List<List<? extends Entry>> allValues() {
        List<List<? extends Entry>> values = new ArrayList<>();
        BarData bars = barData();
        if (bars != null) {
            for (IBarDataSet set : bars.getDataSets()) {
                values.add(set.getValues());
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) {
                values.add(set.getValues());
            }
        }
        return values;
    }

    private int barSetCount() {
        BarData bars = barData();
        return bars == null ? 0 : bars.getDataSets().size();
    }

    /** Centre of the bar of set i among n sets standing around x. */
    private static float barCenter(Entry e, int i, int n, float barWidth) {
        return e.getX() + (i - (n - 1) / 2f) * barWidth;
    }

    /**
     * Works out the data bounds, the part in view, the y axis steps and the plot area; false
     * when there is no entry.
     */
    private boolean prepare() {
        List<List<? extends Entry>> values = allValues();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (List<? extends Entry> list : values) {
            for (Entry e : list) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
            }
        }
        if (minX > maxX) {
            return false;
        }
        int barSets = barSetCount();
        float pad = barSets > 0 ? barSets * barData().getBarWidth() / 2f : 0f;
        if (maxX - minX + 2 * pad <= 0 || Float.isInfinite(pad) || Float.isNaN(pad)) {
            pad = 0.5f;
        }
        dataMinX = minX;
        dataMaxX = maxX;
        xLo = minX - pad;
        xHi = maxX + pad;
        span = (xHi - xLo) / zoomX;
        viewX = Math.max(xLo, Math.min(viewX, xHi - span));

        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (List<? extends Entry> list : values) {
            for (Entry e : list) {
                if (!autoScaleMinMax || (e.getX() + pad >= viewX && e.getX() - pad <= viewX + span)) {
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minY > maxY) {
            minY = 0f;
            maxY = 0f;
        }
        if (barSets > 0) {
            minY = Math.min(minY, 0f);
            maxY = Math.max(maxY, 0f);
        }
        if (minY == maxY) {
            minY -= 1f;
            maxY += 1f;
        }
        yStep = niceStep((maxY - minY) / (Math.max(2, axisLeft.getLabelCount()) - 1));
        yLo = (float) Math.floor(minY / yStep) * yStep;
        yHi = (float) Math.ceil(maxY / yStep) * yStep;

        float textHeight = textPaint.getTextSize();
        float left = dp(4), right = getWidth() - dp(4), top = dp(8), bottom = getHeight() - dp(4);
        if (getLegend().isEnabled()) {
            bottom -= textHeight + dp(8);
        }
        if (xAxis.isEnabled()) {
            bottom -= textHeight + dp(6);
        }
        float labelWidth = Math.max(textPaint.measureText(axisLeft.getFormattedLabel(yLo)),
                textPaint.measureText(axisLeft.getFormattedLabel(yHi))) + dp(6);
        if (axisLeft.isEnabled()) {
            left += labelWidth;
        }
        if (axisRight.isEnabled()) {
            right -= labelWidth;
        }
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
        return true;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
    }

    private float xPx(float x) {
        return content.left + (x - viewX) / span * content.width();
    }

    private float yPx(float y) {
        return content.bottom - (y - yLo) / (yHi - yLo) * content.height();
    }

    private boolean shown(Entry e) {
        return e.getX() <= xLo + (xHi - xLo) * phaseX;
    }

    @Override
    protected boolean drawChart(Canvas canvas) {
        if (!prepare()) {
            return false;
        }
        float textHeight = textPaint.getTextSize();

        // y labels and grid lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        // Only horizontal grid lines are drawn, one for each y step of the left axis;
        // MPAndroidChart by default also draws vertical grid lines at the x axis labels.
        int steps = Math.round((yHi - yLo) / yStep);
        for (int i = 0; i <= steps; i++) {
            float value = yLo + i * yStep;
            float y = yPx(value);
            canvas.drawLine(content.left, y, content.right, y, paint);
            String label = axisLeft.getFormattedLabel(value);
            if (axisLeft.isEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, content.left - dp(4), y + textHeight / 3, textPaint);
            }
            // The right axis repeats the left axis's values and formatter, since the label comes
            // from axisLeft; in MPAndroidChart each YAxis has its own range and its own formatter.
            if (axisRight.isEnabled()) {
                textPaint.setColor(axisRight.getTextColor());
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, content.right + dp(4), y + textHeight / 3, textPaint);
            }
        }

        // x labels, only at x values the data reaches
        if (xAxis.isEnabled()) {
            float granularity = xAxis.getGranularity();
            float first = Math.max(dataMinX, viewX);
            float last = Math.min(dataMaxX, viewX + span);
            if (granularity > 0) {
                first = dataMinX + (float) Math.ceil((first - dataMinX) / granularity) * granularity;
            }
            if (first <= last) {
                float step = (textPaint.measureText(xAxis.getFormattedLabel(first)) + dp(8)) / content.width() * span;
                if (granularity > 0) {
                    step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
                }
                if (!(step > 0) || Float.isInfinite(step)) {
                    step = Math.max(last - first, 1f);
                }
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                float start = dataMinX + (float) Math.ceil((first - dataMinX) / step) * step;
                for (float x = start; x <= last; x += step) {
                    // X labels are always drawn below the plot area; MPAndroidChart puts the x
                    // axis at the top unless its position is changed.
                    canvas.drawText(xAxis.getFormattedLabel(x), xPx(x), content.bottom + dp(4) + textHeight, textPaint);
                }
            }
        }

        canvas.save();
        canvas.clipRect(content);
        BarData bars = barData();
        if (bars != null) {
            int n = bars.getDataSets().size();
            float width = bars.getBarWidth();
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                IBarDataSet set = bars.getDataSets().get(i);
                for (BarEntry e : set.getValues()) {
                    if (!shown(e)) {
                        continue;
                    }
                    float center = barCenter(e, i, n, width);
                    paint.setColor(e == highlighted ? set.getHighLightColor() : set.getColor());
                    canvas.drawRect(xPx(center - width / 2), yPx(Math.max(e.getY(), 0f)),
                            xPx(center + width / 2), yPx(Math.min(e.getY(), 0f)), paint);
                    if (set.isDrawValuesEnabled()) {
                        drawValue(canvas, e, xPx(center), set.getColor());
                    }
                }
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            textPaint.setTypeface(lines.getValueTypeface());
            for (LineDataSet set : lines.getDataSets()) {
                Path path = new Path();
                boolean started = false;
                for (Entry e : set.getValues()) {
                    if (!shown(e)) {
                        continue;
                    }
                    if (started) {
                        path.lineTo(xPx(e.getX()), yPx(e.getY()));
                    } else {
                        path.moveTo(xPx(e.getX()), yPx(e.getY()));
                        started = true;
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getLineWidth()));
                paint.setColor(set.getColor());
                canvas.drawPath(path, paint);

                // each circle is a ring from the hole radius out to the circle radius
                float outer = dp(set.getCircleRadius());
                float hole = Math.min(dp(set.getCircleHoleRadius()), outer);
                paint.setStrokeWidth(outer - hole);
                paint.setColor(set.getCircleColor());
                for (Entry e : set.getValues()) {
                    if (shown(e)) {
                        canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), (outer + hole) / 2, paint);
                        if (set.isDrawValuesEnabled()) {
                            drawValue(canvas, e, xPx(e.getX()), set.getColor());
                        }
                    }
                }
                // Only a vertical highlight line is drawn; MPAndroidChart line sets draw both a
                // vertical and a horizontal highlight line by default.
                if (highlighted != null && set.getValues().contains(highlighted)) {
                    paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                    paint.setColor(set.getHighLightColor());
                    float x = xPx(highlighted.getX());
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
            textPaint.setTypeface(null);
        }
        canvas.restore();

        if (getLegend().isEnabled()) {
            drawLegend(canvas);
        }
        return true;
    }

    private void drawValue(Canvas canvas, Entry e, float x, int color) {
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Value text is formatted with the left axis formatter; MPAndroidChart formats it with the
        // data set's own value formatter.
        canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, yPx(e.getY()) - dp(4), textPaint);
    }

    private void drawLegend(Canvas canvas) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        BarData bars = barData();
        if (bars != null) {
            for (IBarDataSet set : bars.getDataSets()) {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
        float box = textPaint.getTextSize();
        float x = content.left;
        float bottom = getHeight() - dp(4);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getLegend().getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i) == null) {
                continue;
            }
            paint.setColor(colors.get(i));
            canvas.drawRect(x, bottom - box, x + box, bottom, paint);
            x += box + dp(4);
            canvas.drawText(labels.get(i), x, bottom - box / 8, textPaint);
            x += textPaint.measureText(labels.get(i)) + dp(10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) {
            return false;
        }
        if (scaleXEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved && dragEnabled && zoomX > 1f && event.getPointerCount() == 1 && prepare() && content.width() > 0) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    viewX -= (event.getX() - lastX) / content.width() * span;
                    invalidate();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            // When the finger lifts, a drag stops at once with no fling; MPAndroidChart keeps
            // scrolling and slows down, because its drag deceleration is on by default.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    select(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Selects the entry nearest the tap (at most half an x unit or 12 dp away sideways); a tap
     * on the selected entry or away from every entry clears the selection.
     */
    private void select(float px, float py) {
        if (!prepare() || content.width() <= 0) {
            return;
        }
        float maxDx = Math.max(content.width() / span / 2, dp(12));
        Entry best = null;
        double bestDistance = Double.MAX_VALUE;
        BarData bars = barData();
        if (bars != null) {
            int n = bars.getDataSets().size();
            for (int i = 0; i < n; i++) {
                for (BarEntry e : bars.getDataSets().get(i).getValues()) {
                    float dx = Math.abs(xPx(barCenter(e, i, n, bars.getBarWidth())) - px);
                    double distance = Math.hypot(dx, yPx(e.getY()) - py);
                    if (dx <= maxDx && distance < bestDistance) {
                        best = e;
                        bestDistance = distance;
                    }
                }
            }
        }
        LineData lines = lineData();
        if (lines != null) {
            for (LineDataSet set : lines.getDataSets()) {
                for (Entry e : set.getValues()) {
                    float dx = Math.abs(xPx(e.getX()) - px);
                    double distance = Math.hypot(dx, yPx(e.getY()) - py);
                    if (dx <= maxDx && distance < bestDistance) {
                        best = e;
                        bestDistance = distance;
                    }
                }
            }
        }
        highlighted = best == highlighted ? null : best;
        invalidate();
        if (selectionListener == null) {
            return;
        }
        if (highlighted == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
        }
    }
}

/*
 * Draws a scrollable, zoomable line chart of GraphObject values against their dates, showing a
 * window of mMaxDayDisplayed consecutive list entries that starts at mStartPosition. setData and
 * onSizeChanged both run afterSetData, which clamps the window, may scroll it so today is the last
 * day, and then calls refreshData. refreshData recomputes the window's value and date ranges and
 * widens the left padding to fit the value labels. onDraw then uses that shared state to draw the
 * polyline, the value and date labels, and the dashed grid. Touch handling changes mStartPosition
 * on a one-finger drag and mMaxDayDisplayed on a pinch, and each change triggers refreshData and a
 * redraw.
 */
package com.telronia.graphners.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GraphView extends View {

    /**
     * 86,400,000 ms, which still fits in an int.
     */
    private static final int DAY = 24 * 60 * 60 * 1000;

    private ArrayList<GraphObject> mGraphObjects;
    private double mMaxValue = 0;
    private double mMinValue = 0;

    private long mMaxDate = 0;
    private long mMinDate = 0;

    private float mWidth;
    private float mHeight;
    private float mLeftPadding = 20;
    private float mBottomPadding = 15;
    private float mTopPadding = 10;
    private float mLeftTextPadding = 0;

    private float lastX = 0;
    private float lastY = 0;

    private float textSize = 10;

    private Paint mPaintLine;
    private Paint mPaintStipple;
    private Paint mPaintText;
    private Paint mPaintTextDate;

    /**
     * Number of horizontal grid lines and value labels; drawing divides by this minus 1, giving 4
     * equal gaps.
     */
    private float mCountDividerY = 5;
    /**
     * Number of vertical grid lines and date labels.
     */
    private float mCountDividerX = 5;

    /**
     * Current window size in entries; a pinch changes it, but never below mMinDayDisplayed or
     * above the list size.
     */
    private float mMaxDayDisplayed = 14;
    private float mMinDayDisplayed = 5;
    private int mStartPosition = 0;
    /**
     * Inclusive index of the last entry in the window, set by refreshData.
     */
    private int mMaxEndPosition;

    private DecimalFormat decimalFormat;
    private int lineColor = 0xFF1C79B6;
    private DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 5}, 0);

    /**
     * Records the value label that last widened mLeftPadding; cleared at the start of each
     * refreshData.
     */
    private String maxStr = null;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws this view with a software layer on API 11 and later.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        mPaintLine = new Paint();
        mPaintStipple = new Paint();
        mPaintText = new Paint();
        mPaintTextDate = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintStipple.setAntiAlias(true);
        mPaintText.setAntiAlias(true);
        mPaintTextDate.setAntiAlias(true);
        mPaintLine.setStrokeWidth(3);
        mPaintLine.setColor(lineColor);

        mPaintText.setColor(Color.BLACK);
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);

        mPaintTextDate.setColor(Color.BLACK);

        mPaintStipple.setColor(Color.GRAY);
        mPaintStipple.setStrokeWidth(1);
        mPaintStipple.setPathEffect(dashPathEffect);

        // Locale.US keeps the decimal point a dot on every device; for example 3.14159 formats as
        // "3.14" and 7 as "7.00".
        decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // All paddings and the text size scale with the view height. Example: a height of 300
        // gives text size 20, left padding 40, bottom padding 30 and top padding 20.
        textSize = getHeight()/15f;
        mLeftPadding = getHeight()/7.5f;
        mBottomPadding = getHeight()/10f;
        mTopPadding = getHeight()/15f;

        mPaintText.setTextSize(textSize);
        mPaintTextDate.setTextSize(textSize);

        // mLeftPadding was just reset, so the data pass runs again to re-widen it using text
        // widths measured at the new size.
        afterSetData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGraphObjects == null) {
            return;
        }

        mHeight = getHeight();
        mWidth = getWidth();

        // The polyline starts at the bottom-left of the plot area; for the first index, drawLine
        // only updates lastY, so the first segment begins at x = mLeftPadding.
        lastY = mHeight - mBottomPadding;
        lastX = mLeftPadding;

        for (int i = mStartPosition; i <= mMaxEndPosition; i++) {
            drawLine(canvas, i);
        }

        drawTextX(canvas);
        drawTextY(canvas);

        drawFieldX(canvas);
        drawFieldY(canvas);
    }

    private void drawFieldX(Canvas canvas) {
        for (int i = 0; i < mCountDividerY; i++) {
            // Spreads the lines evenly from the top padding down to the baseline. Example: height
            // 300 gives a plot area of 250, so lines fall at y = 20, 82.5, 145, 207.5 and 270.
            float startY = (mTopPadding + (mHeight - mBottomPadding - mTopPadding) / (mCountDividerY - 1) * i);
            canvas.drawLine(mLeftPadding, startY, mWidth, startY, mPaintStipple);
        }
    }

    private void drawFieldY(Canvas canvas) {
        for (int i = 0; i < mCountDividerX; i++) {
            float startX = (mLeftPadding + (mWidth - mLeftPadding) / (mCountDividerX - 1) * i);
            // Each line runs from the baseline up to the very top of the view, not stopping at the
            // top padding.
            canvas.drawLine(startX, mHeight - mBottomPadding, startX, 0, mPaintStipple);
        }
    }

    private void drawTextX(Canvas canvas) {
        float max = mPaintText.ascent();
        float min = mPaintText.descent();
        // ascent is negative, so this is the text's ascent height minus its descent; adding half
        // of it to each grid y places the label roughly centred on that line.
        float textHeight = 0 - max - min;
        for (int i = 0; i < mCountDividerY; i++) {
            float v = textHeight / 2 + mTopPadding + (mHeight - mBottomPadding - mTopPadding) / (mCountDividerY - 1) * i;
            // Labels run from max at the top line to min at the bottom line. Example: max 10 and
            // min 0 give 10.00, 7.50, 5.00, 2.50 and 0.00.
            String stringDouble = formatDouble(mMaxValue - ((mMaxValue - mMinValue) / (mCountDividerY - 1) * (double) i) );
            canvas.drawText(stringDouble, mLeftTextPadding, v, mPaintText);
        }
    }

    private void drawTextY(Canvas canvas) {
        for (int i = 0; i < mCountDividerX; i++) {
            // The date span is divided by a float and truncated to whole ms; with the minimum
            // 13-day span from refreshData and 5 lines, each step is 3.25 days.
            long date = mMinDate + (long) ((mMaxDate - mMinDate) / (mCountDividerX - 1)) * i;
            Date date1 = new Date(date);
            DateFormat formatter = new SimpleDateFormat("dd/MM", Locale.US);
            String s = formatter.format(date1);
            float textWight = mPaintTextDate.measureText(s);
            // Subtracting half the text width centres each date under its grid line; the baseline
            // sits at the bottom edge of the view.
            float v = mLeftPadding + (mWidth - mLeftPadding) / (mCountDividerX - 1) * i - (textWight / 2) ;
            canvas.drawText(s, v, mHeight, mPaintTextDate);
        }
    }

    private void drawLine(Canvas canvas, int i) {
        float startX;
        float startY;
        GraphObject go;
        if (i != mStartPosition) {
            go = mGraphObjects.get(i);
            double value = go.getValue();
            // X spacing depends on the position in the window, not on the entry's date, so a
            // window with fewer entries than mMaxDayDisplayed ends before the right edge.
            startX = (float) (mLeftPadding + (mWidth - mLeftPadding) / (mMaxDayDisplayed - 1) * (i - mStartPosition));
            // Maps value linearly onto the plot height. Example: height 300, paddings 30 and 20,
            // range 0 to 10, and value 5 give y = 300 - 30 - 125 = 145. After refreshData the
            // range equals zero only when every value in the window is 0, so the guard then draws
            // a line along the baseline.
            startY = mHeight - mBottomPadding - (float) (mMaxValue == mMinValue ? 0 : (mHeight - mBottomPadding - mTopPadding) / (mMaxValue - mMinValue) * (value - mMinValue));
            canvas.drawLine(lastX, lastY, startX, startY, mPaintLine);
            lastX = startX;
            lastY = startY;
        } else  {
            go = mGraphObjects.get(i);
            double value = go.getValue();
            lastY = mHeight - mBottomPadding - (float) (mMaxValue == mMinValue ? 0 : (mHeight - mBottomPadding - mTopPadding) / (mMaxValue - mMinValue) * (value - mMinValue));
        }
    }

    private long getTodayDate(){
        // Midnight of the current day in the default time zone, compared with entry dates to find
        // today's index.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void setData(ArrayList<GraphObject> analyticsData) {
        // Keeps the caller's list itself; afterSetData then recomputes the window and requests a
        // redraw.
        mGraphObjects = analyticsData;
        afterSetData();
    }

    private float distancePoint = -1;
    /**
     * Index arithmetic here treats the list as one entry per consecutive day from the first entry's
     * date. Example: 14 displayed days with today 20 days after it gives a start of 20 - 12 = 8.
     * With 14 days the start is kept at most size - 13, so the window never runs past the list.
     */
    private void afterSetData() {
        if (mGraphObjects == null) {
            return;
        }
        // Clamps the start so that a full window fits when possible, and uses 0 when the list is
        // shorter than the window.
        mStartPosition = Math.max(0, Math.min(mStartPosition, mGraphObjects.size() - (int) mMaxDayDisplayed + 1));
        refreshData();
        postInvalidate();
        long todayDate = getTodayDate();
        // An empty list falls back to the previous mMinDate.
        long firstDate = mGraphObjects.isEmpty() ? mMinDate : mGraphObjects.get(0).getDate();
        // scroll so that today is the last displayed day
        if (todayDate - firstDate > 0 && ((todayDate - firstDate) / DAY >= mMaxDayDisplayed - 1)) {
            mStartPosition = (int) ((int) ((todayDate - firstDate) / DAY) - (mMaxDayDisplayed - 2));
            mStartPosition = Math.max(0, Math.min(mStartPosition, mGraphObjects.size() - (int) mMaxDayDisplayed + 1));
            refreshData();
            postInvalidate();
        }
    }

    private void refreshData() {
        maxStr = null;
        // End index is the smaller of size - 1 and start + days - 1. An empty list gives -1, so
        // the loop is skipped and the previous ranges stay in place.
        mMaxEndPosition = mGraphObjects.size() - 1;
        if ((mStartPosition + (mMaxDayDisplayed - 1)) < mMaxEndPosition) {
            mMaxEndPosition = (int) (mStartPosition + (mMaxDayDisplayed - 1));
        }

        GraphObject go;
        boolean first = true;
        for (int i = mStartPosition; i <= mMaxEndPosition; i++) {
            go = mGraphObjects.get(i);
            double value = go.getValue();
            long date = go.getDate();

            if (first) {
                mMaxValue = value;
                mMinValue = value;
                mMaxDate = date;
                mMinDate = date;
                first = false;
            }

            if (value > mMaxValue) {
                mMaxValue = value;
            }
            if (value < mMinValue) {
                mMinValue = value;
            }
            // Forces zero into the value range; for example values 3 through 8 give a range of 0
            // to 8, and values -5 through -2 give -5 to 0.
            if (mMaxValue > 0 && mMinValue > 0) {
                mMinValue = 0;
            }
            if (mMaxValue < 0 && mMinValue < 0) {
                mMaxValue = 0;
            }
            if (date > mMaxDate) {
                mMaxDate = date;
            }
            if (date < mMinDate) {
                mMinDate = date;
            }
            // widen the left padding to fit the longest value label
            String stringDouble = formatDouble(value);
            float length = mPaintText.measureText(stringDouble) + mLeftTextPadding;
            // mLeftPadding only grows here; it shrinks back only when onSizeChanged resets it.
            if (length > mLeftPadding) {
                maxStr = stringDouble;
                mLeftPadding = length;
            }
        }

        // Stretches the date axis to at least mMaxDayDisplayed - 1 days; with a single entry on
        // day D and a 14-day window, the axis runs from D to D + 13 days.
        if (mMaxDate < (mMinDate + DAY * (long) (mMaxDayDisplayed - 1))) {
            mMaxDate = mMinDate + DAY * (long) (mMaxDayDisplayed - 1);
        }

    }

    private String formatDouble(double value){
        return decimalFormat.format(value);
    }

    private float mPreviousX = -1;
    private float change = 0;
    private float mSecondaryPreviousX = -1;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the MOVE and UP events of a
        // gesture.
        float  mCurrentX = event.getX();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float old;
        float neww;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPreviousX = mCurrentX;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // pinch: change the number of displayed days
                    mPreviousX = event.getX(0);
                    mSecondaryPreviousX = event.getX(1);
                    neww = Math.abs(mPreviousX - mSecondaryPreviousX);
                    // The first two-finger move only records the baseline finger distance.
                    if (distancePoint == -1) {
                        distancePoint = neww;
                        break;
                    }
                    old = distancePoint - neww;
                    // Acts once the distance change exceeds one day's width. Example: width 400,
                    // padding 40 and 14 days give a threshold of about 25.7 px.
                    if (Math.abs(old) > (mWidth - mLeftPadding) / mMaxDayDisplayed) {
                        // Fingers moving closer shows one more day; moving apart shows one fewer,
                        // down to mMinDayDisplayed.
                        if (old > 0 && mMaxDayDisplayed < mGraphObjects.size()) {
                            mMaxDayDisplayed++;
                            // Pulls the start back when the enlarged window would run past the end
                            // of the list.
                            mStartPosition = (int) (mStartPosition + mMaxDayDisplayed <= mGraphObjects.size() ? mStartPosition : (mGraphObjects.size() - mMaxDayDisplayed));
                        } else if (old < 0 && mMaxDayDisplayed > mMinDayDisplayed) {
                            mMaxDayDisplayed--;
                        }
                        // Re-bases the distance so the next step needs another full day's width of
                        // pinch.
                        distancePoint = neww;
                        refreshData();
                        postInvalidate();
                    }
                }  else  {
                    // drag: scroll by one day once the accumulated shift reaches a day's width
                    change += mCurrentX - mPreviousX;
                    mPreviousX = mCurrentX;
                    if (Math.abs(change) >= (mWidth - mLeftPadding) / mMaxDayDisplayed) {
                        // Dragging right moves toward earlier entries, and dragging left toward
                        // later ones.
                        if (change > 0 && mStartPosition > 0) {
                            mStartPosition--;
                        } else if (change < 0 && mStartPosition + mMaxDayDisplayed < mGraphObjects.size()) {
                            mStartPosition++;
                        }
                        // Reset even when the window is already at an edge, so movement at the
                        // edge does not accumulate.
                        change = 0;
                        refreshData();
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mPreviousX = -1;
                // Clearing the baseline makes the next pinch record a fresh finger distance.
                distancePoint = -1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) {
                    mSecondaryPreviousX = event.getX(1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mSecondaryPreviousX = -1;
                // Lifting one finger ends the pinch, so a later two-finger move starts from a new
                // baseline.
                distancePoint = -1;
                break;
            default:
                break;
        }
        return true;
    }

}

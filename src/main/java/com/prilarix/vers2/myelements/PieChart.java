/*
 * Draws a pie chart as a custom view. Each PieObject becomes a wedge sized by its percent, running
 * clockwise from the top with a one-degree gap between wedges. Two filled circles then cover the
 * center, and a thin ring is drawn at 0.4 of the width. Wedges that are not "other" get a black
 * dot with their display letter on that ring. Sizes are computed in onSizeChanged and reused by
 * onDraw, and every radius and text size scales with the view width. A press calls the registered
 * listener with null.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.R;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    private RectF rectF;
    private Paint mPaintCitcle;
    private Paint mPaintArc;
    private Paint mTextCenterPaint;
    private Paint mTextLetterPaint;

    private int width;
    private int height;
    private List<PieObject> pieObjects = new ArrayList<>();

    private int colorInner1 = 0;
    private int colorInner2 = 0;
    private int colorInner3 = 0;

    /**
     * These are fractions of the view width; on a 500px-wide view the first inner circle has
     * radius 100px and the ring 200px.
     */
    private static final float inner1radius = 0.2f;
    private static final float inner2radius = 0.18f;
    private static final float inner3radius = 0.4f;
    private static final float innerTextRadius = 0.18f;
    private static final float letterRadius = 0.04f;
    private static final float letterTextSize = 0.06f;


    private float textSize = 0f;
    private int leftOffset;

    private String mTextMain = "St";
    private float mTextDiameter;
    private float measureTextMain;
    private float textHeight;
    /**
     * The center text keeps full size up to this many characters, and longer text shrinks in
     * proportion in onSizeChanged.
     */
    private int charsCount = 3;


    private float textLetterSize = 0f;
    private String mTextLetterMain = "A";
    private float mTextLetterDiameter;
    private float measureTextLetterMain;
    private float textLetterHeight;


    /**
     * Letter positions are collected while wedges are drawn and painted only after the inner
     * circles, so they sit on top.
     */
    private List<DrawLetterObject> drawLetterObjects = new ArrayList<>();

    private OnPartSelectedListener onPartSelectedListeber = null;

    private class DrawLetterObject{
        public float x, y;
        public String letter;
    }


    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaintCitcle = new Paint();
        mPaintCitcle.setStyle(Paint.Style.FILL);
        mPaintCitcle.setAntiAlias(true);

        mPaintArc = new Paint();
        mPaintArc.setStyle(Paint.Style.FILL);
        mPaintArc.setAntiAlias(true);

        colorInner1 = context.getResources().getColor(R.color.pie_inner_1);
        colorInner2 = context.getResources().getColor(R.color.pie_inner_2);
        colorInner3 = context.getResources().getColor(R.color.pie_inner_3);

        mTextCenterPaint = new Paint();
        mTextCenterPaint.setColor(context.getResources().getColor(R.color.pie_text_center));
        mTextCenterPaint.setAntiAlias(true);
        mTextCenterPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mTextLetterPaint = new Paint();
        mTextLetterPaint.setColor(Color.WHITE);
        mTextLetterPaint.setAntiAlias(true);

        mTextMain = "";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size derives from the width, and rectF, the wedge bounds, must exist before onDraw
        // draws arcs.
        width = getWidth();
        height = getHeight();
        rectF = new RectF(0, 0, width, height);

        // With width 500 the diameter is 180 and textSize 90, and a six-character text gets 90 * 3
        // / 6 = 45.
        mTextDiameter = 2 * width * innerTextRadius;
        textSize = mTextDiameter/2;
        if (mTextMain.length() > charsCount)
            textSize = textSize * charsCount / mTextMain.length();

        mTextCenterPaint.setTextSize(textSize);
        measureTextMain = mTextCenterPaint.measureText(mTextMain);
        // Ascent is negative, so this is the glyph height above the baseline minus the descent,
        // used to center text vertically.
        textHeight = 0 - mTextCenterPaint.ascent() - mTextCenterPaint.descent();

        textLetterSize = width * letterTextSize;
        mTextLetterPaint.setTextSize(textLetterSize);
        measureTextLetterMain = mTextLetterPaint.measureText(mTextLetterMain);
        textLetterHeight = 0 - mTextLetterPaint.ascent() - mTextLetterPaint.descent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The list is cleared first so letters from earlier draws don't pile up, and drawPieParts
        // refills it before the circles and letters are painted.
        drawLetterObjects.clear();
        drawPieParts(canvas);
        drawInnerCircles(canvas);
        drawLetters(canvas);
    }

    private void drawLetters(Canvas canvas) {
        for (DrawLetterObject obj : drawLetterObjects){

            // Color and style are reset on every pass because drawInnerCircles leaves the shared
            // paint stroked in the ring color.
            mPaintCitcle.setColor(Color.BLACK);
            mPaintCitcle.setStyle(Paint.Style.FILL);
            canvas.drawCircle(obj.x, obj.y, width * letterRadius, mPaintCitcle);

            // Shifting by half a sample letter's width and half the text height centers the letter
            // on its dot.
            canvas.drawText(obj.letter, obj.x - measureTextLetterMain/2, obj.y + textLetterHeight/2, mTextLetterPaint);
        }
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(mTextMain, width/2f - measureTextMain/2, height/2f + textHeight/2, mTextCenterPaint);
    }

    private void drawInnerCircles(Canvas canvas) {
        mPaintCitcle.setStyle(Paint.Style.FILL);

        mPaintCitcle.setColor(colorInner1);
        canvas.drawCircle(width/2f, height/2f, width * inner1radius, mPaintCitcle);

        mPaintCitcle.setColor(colorInner2);
        canvas.drawCircle(width/2f, height/2f, width * inner2radius, mPaintCitcle);

        // The ring's stroke is 0.4% of the width, for example 2px on a 500px view.
        mPaintCitcle.setStyle(Paint.Style.STROKE);
        mPaintCitcle.setStrokeWidth(width * 0.004f);
        mPaintCitcle.setColor(colorInner3);
        canvas.drawCircle(width/2f, height/2f, width * inner3radius, mPaintCitcle);
    }

    private void drawPieParts(Canvas canvas) {
        // In canvas angles -90 is twelve o'clock and angles grow clockwise, so a full circle ends
        // at 270.
        int startAngle = -90;
        int i = 0, sweepAngle;

        for (PieObject po : pieObjects){
            // The count i caps the chart at ten wedges, and the tenth or final one takes 270 -
            // startAngle. For example, percents 0.25 and 0.25 give 90 and 90, then the last part
            // gets 270 - 90 = 180, so rounding lost in the int casts lands in the last wedge.
            i++;
            mPaintArc.setColor(po.getColor());
            // the last drawn part takes the rest of the circle
            if (i == 10 || i == pieObjects.size())
                sweepAngle = 270 - startAngle;
            else
                sweepAngle = (int)(po.getPercent() * 360f);

            // One degree is trimmed from each wedge to leave a gap, except when a single wedge
            // fills the circle.
            canvas.drawArc(rectF, startAngle, sweepAngle - ((pieObjects.size() == 1)?0:1), true, mPaintArc);

            // The letter goes at the integer mid-angle between the wedge's start and trimmed end,
            // on the same 0.4-width radius as the ring.
            if (pieObjects.size() >= i && !po.isOther())
                addDrawLetterObject((startAngle + startAngle + sweepAngle - ((pieObjects.size() == 1)?0:1))/2, width * 0.4f, po.getDisplayChar(), canvas);

            startAngle = startAngle + sweepAngle;

            if (i == 10)
                return;
        }
    }

    private void addDrawLetterObject(int angle, float maxLineLength, String letter, Canvas canvas) {

        DrawLetterObject dlo = new DrawLetterObject();
        // This converts polar to screen coordinates around the center, and because canvas y points
        // down, angle -45 lands up and to the right.
        dlo.x = (float)(maxLineLength * Math.cos(Math.toRadians(angle)) + width/2f);
        dlo.y = (float)(maxLineLength * Math.sin(Math.toRadians(angle)) + height/2);
        dlo.letter = letter;
        drawLetterObjects.add(dlo);
    }


    public void setPieObjects(List<PieObject> pieObjects) {
        // The given list itself is stored, not a copy, and the view is asked to redraw.
        this.pieObjects = pieObjects;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("onTouchEvent", "x:" + event.getX() + ", y:" + event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (onPartSelectedListeber != null)
                onPartSelectedListeber.onPartSelected(null);
        }

        return super.onTouchEvent(event);
    }

    private float getDistance(float x1, float y1, float x2, float y2){
        return (float)Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(y1-y2, 2));
    }

    public void setOnPartSelectedListeber(OnPartSelectedListener onPartSelectedListeber) {
        this.onPartSelectedListeber = onPartSelectedListeber;
    }
}

/*
 * Transparent overlay that turns a drag into a rectangular selection drawn with a dashed white
 * outline. A drag counts as a selection once it moves past a threshold of one fiftieth of the
 * view's shorter side. After each touch event it reports whether a selection exists to the owning
 * PhotoEditLayout. That layout reads the corners through the getters and clears the selection
 * through setSelecting.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhotoSelectorView extends View {


    /**
     * Must be set before the first touch, since every touch event calls back into it.
     */
    private PhotoEditLayout photoEditLayout;

    public PhotoSelectorView(Context context) {
        this(context, null);
    }

    public PhotoSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint and dash effect are field initializers, which run before this constructor body, so
     * both exist here.
     */
    public PhotoSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaintStipple.setAntiAlias(true);
        mPaintStipple.setColor(Color.WHITE);
        mPaintStipple.setStyle(Paint.Style.STROKE);
        mPaintStipple.setStrokeWidth(2);
        mPaintStipple.setPathEffect(dashPathEffect);
    }

    public void setPhotoEditLayout(PhotoEditLayout editLayout) {
        this.photoEditLayout = editLayout;
    }

    private int zoomWidth = 0;
    private int zoomHeight = 0;

    private float selectorStartX = 0;
    private float selectorStartY = 0;
    private float selectorEndX = 0;
    private float selectorEndY = 0;

    /**
     * True once a drag has passed the threshold; onDraw draws the rectangle only while it is set.
     */
    boolean selecting = false;

    @Override
    protected void onDraw(Canvas canvas) {
        if(selecting) {
            drawSelector(canvas);
        }
    }

    /**
     * Orders the corners so the rectangle is drawn the same way whatever direction the drag took.
     */
    private void drawSelector(Canvas canvas) {

        if(selectorStartX<selectorEndX) {
            if(selectorStartY<selectorEndY) {
                canvas.drawRect(selectorStartX, selectorStartY, selectorEndX, selectorEndY, mPaintStipple);
            } else {
                canvas.drawRect(selectorStartX, selectorEndY, selectorEndX, selectorStartY, mPaintStipple);
            }
        } else {
            if(selectorStartY<selectorEndY) {
                canvas.drawRect(selectorEndX, selectorStartY, selectorStartX, selectorEndY, mPaintStipple);
            } else {
                canvas.drawRect(selectorEndX, selectorEndY, selectorStartX, selectorStartY, mPaintStipple);
            }
        }
    }

    private float maxViewLength = 0;
    private float minViewLength = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(h>w) {
            maxViewLength = h;
            minViewLength = w;
        } else {
            maxViewLength = w;
            minViewLength = h;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A new touch starts a new rectangle and removes the old one until the drag passes the
        // threshold again.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {

            selectorStartX = event.getX();
            selectorStartY = event.getY();
            selecting = false;
            invalidate();

        } else if(MotionEvent.ACTION_MOVE == event.getAction()) {
            selectorEndX = event.getX();
            selectorEndY = event.getY();
            // Movement past the threshold on either axis starts the selection; smaller moves only
            // update the end corner.
            if(Math.abs(selectorStartX-selectorEndX)>minViewLength/50f||Math.abs(selectorStartY-selectorEndY)>minViewLength/50f) {
                selecting = true;
                invalidate();
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {

            // A release counts as a tap and clears the selection only when the end corner is
            // within the threshold on both axes.
            if(Math.abs(selectorStartX-selectorEndX)<minViewLength/50f&&Math.abs(selectorStartY-selectorEndY)<minViewLength/50f) {
                selecting = false;
            }
            invalidate();
        }

        callOnSelectorChanged();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Dashes of 10 pixels drawn and 10 skipped.
     */
    private DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 10, 10 }, 0);

    private Paint mPaintStipple = new Paint();

    private void callOnSelectorChanged() {
        photoEditLayout.onSelectorChanged(selecting);
    }

    /**
     * Clears the selection flag and redraws, so the dashed rectangle disappears.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = false;
        invalidate();
    }

    public float getSelectorStartX() {
        return selectorStartX;
    }

    public float getSelectorStartY() {
        return selectorStartY;
    }

    public float getSelectorEndX() {
        return selectorEndX;
    }

    public float getSelectorEndY() {
        return selectorEndY;
    }
}

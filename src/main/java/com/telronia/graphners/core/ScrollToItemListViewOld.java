/*
 * A vertical picker view that shows three cells of a string list at once and scrolls by a pixel
 * offset, topOffset. drawItems turns that offset into the first visible item, places each label in
 * its cell and fades labels outside the middle cell. Drags change the offset directly. On lift,
 * the averaged last drag steps, or a tap on the top or bottom cell, start scrollAfterUp, which
 * reposts itself through a Handler to slow down and snap to a cell boundary. checkTopOffset clamps
 * the offset on both paths, and a blank item pads each end so the first and last real items can
 * reach the middle cell.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ScrollToItemListViewOld extends View implements View.OnTouchListener {

    /**
     * Cell width as a percent of view width; at 100 each label is centred across the full width.
     */
    public static final int PERCENT_ONE_CELL_WIDTH = 100;
    /**
     * The view is split into this many cells; the middle one is the selection, and
     * checkTopOffset's upper bound also uses it.
     */
    public static final int PART_ONE_CELL_HEIGHT = 3;
    /**
     * Four items are enough because a three-cell window scrolled between boundaries shows parts of
     * four cells.
     */
    public static final int MAX_COUNT_ITEMS_FOR_DRAW = 4;

    /**
     * Base slow-down per tick in pixels; the speed table in scrollAfterUp scales it down for slow
     * flings.
     */
    private static final float SLOWER = 1f;

    // Customizable variables:
    private int colorText = Color.BLACK;
    private int colorBg = Color.WHITE;
    private int colorLine = Color.BLACK;

    private float textSize = 0;

    /**
     * Scroll position in pixels: item k's top edge sits at k * mCellHeight - topOffset;
     * checkTopOffset keeps it between 0 and (items.size() - 3) * mCellHeight.
     */
    private float topOffset = 0;

    /**
     * After construction this list is padded with one blank entry at each end by
     * setItemsTimeFromTo or setItems.
     */
    private ArrayList<String> items = new ArrayList<String>();

    private float lineDividerWidth = 0;

    // var:
    private int mWidth;
    private int mHeight;
    private float mCellHeight;
    private float mCellWidth;

    private int firstPosition = 0;
    private float itemTopOffset = 0;
    private int drawingItemCounter = 0;
    private String drawingItem = null;
    private float x = 0;
    private float y = 0;
    private float tempTopOffset = 0f;
    private int tempAlpha = 255;

    private Paint mPaintText;
    private Paint mPaintBg;
    private Paint mPaintLine;

    private float mPrevY = 0;
    private long mPrevTime = 0L;
    /**
     * Y of the last ACTION_DOWN; any move resets it to 0, so on ACTION_UP equality with the lift Y
     * marks a tap without movement.
     */
    private float mPrevActionDownY = 0;

    /**
     * The last three per-move Y deltas (1 is newest), with matching time deltas below, used to
     * estimate fling speed on lift.
     */
    private float mDifY1 = 0;
    private float mDifY2 = 0;
    private float mDifY3 = 0;

    private long mDifTime1 = 0;
    private long mDifTime2 = 0;
    private long mDifTime3 = 0;

    /**
     * Step, tick delay and one-time reversal flag carried from one scheduled tick to the next.
     */
    private float tempDifY = 0f;
    private long tempDifTime = 0;
    private boolean tempAfterChangeSign = false;

    private float slower = SLOWER;

    /**
     * Set on touch down and cleared on lift; every pending tick checks it first, so a new touch
     * ends auto scroll.
     */
    private boolean stopAuotScroll = false;
    /**
     * Snap target offset for auto scroll; 0 means no target is set.
     */
    private float toTopOffset  = 0f;

    /**
     * Pixels per millisecond of the current tick, recomputed on every scrollAfterUp call.
     */
    private float speed = 0;

    // end vars


    public void setItemsTimeFromTo(int timeFrom, int timeTo){
        // Fills the list with every integer from timeFrom to timeTo inside blank padding; for
        // example 8..11 gives "", "08", "09", "10", "11", "".
        items.clear();
        items.add("");

        int counter = timeFrom;
        while (counter <= timeTo) {
            if (counter < 10) {
                items.add("0" + counter);
            } else {
                items.add(String.valueOf(counter));
            }
            counter++;
        }

        items.add("");
    }
    /**
     * Copies the given strings between two blank entries, so later changes to the caller's list
     * are not reflected here.
     */
    public void setItems(ArrayList<String> items){
        this.items.clear();
        this.items.add("");
        this.items.addAll(items);
        this.items.add("");
    }

    /**
     * Text size and divider width follow the view height: at 300 px the text is 30 px and the
     * divider 6 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textSize = getHeight()/10f;
        lineDividerWidth = getHeight()/50f;

        mPaintText.setTextSize(textSize);
        mPaintLine.setStrokeWidth(lineDividerWidth);
    }

    public ScrollToItemListViewOld(Context context) {
        this(context, null);
    }

    public ScrollToItemListViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createPainter must run here, before any onSizeChanged call sets sizes on the paints; the
     * default items are the years 1900 to 2100.
     */
    public ScrollToItemListViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createPainter();
        setItemsTimeFromTo(1900, 2100);
        setOnTouchListener(this);
    }

    private void createPainter() {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(colorText);
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);

        mPaintBg = new Paint();
        mPaintBg.setColor(colorBg);

        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setColor(colorLine);
    }
    /**
     * Sizes are recomputed on every draw, so a 300 px tall view gets 100 px cells; the dividers
     * are drawn after the items so they sit on top of the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mHeight = getHeight();
        mWidth = getWidth();
        mCellHeight = mHeight / (float) PART_ONE_CELL_HEIGHT;
        mCellWidth = mWidth * PERCENT_ONE_CELL_WIDTH / 100f;

        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBg);

        drawItems(canvas);
        drawLines(canvas);
    }

    private void drawLines(Canvas canvas) {
        canvas.drawLine(0, mCellHeight, mWidth, mCellHeight, mPaintLine);
        canvas.drawLine(0, mCellHeight * 2, mWidth, mCellHeight * 2, mPaintLine);
    }

    private void drawItems(Canvas canvas) {
        tempTopOffset = topOffset;
        // Index of the item whose cell is at the top edge; for topOffset 250 and 100 px cells this
        // is 2.
        firstPosition = (int) Math.floor(tempTopOffset / mCellHeight);

        // get the center for the text
        float h = 0 - mPaintText.ascent() - mPaintText.descent();

        drawingItemCounter = 0;
        while (drawingItemCounter < MAX_COUNT_ITEMS_FOR_DRAW){
            // Stops early when fewer than four items remain below firstPosition.
            if(firstPosition + drawingItemCounter > (items.size() - 1) ){
                break;
            }

            drawingItem = items.get(firstPosition + drawingItemCounter);

            //======================
            tempTopOffset = topOffset;
            // The baseline puts the label's centre at counter * cell - (offset % cell) + cell / 2.
            // With offset 250 and cell 100, item 2 is centred at 0 and item 3 at 100.
            y = - (tempTopOffset % mCellHeight ) + (drawingItemCounter * mCellHeight)
                            + (mCellHeight/2)
                            + (h/2);
            x = (mCellWidth / 2) - mPaintText.measureText(drawingItem)/2;

            // The label centre is y - h/2. In the top cell, alpha rises linearly from 0 at the top
            // edge to 255 at the first divider, so a centre at 50 in a 100 px cell gives 127.
            // Centres above the view are clamped to 0.
            if(y - h/2 < mCellHeight){
                tempAlpha = (int) ((y - h/2) * 255f/mCellHeight );
                if(tempAlpha < 0){
                    tempAlpha = 0;
                }
                mPaintText.setAlpha(tempAlpha);
            } else if(y - h/2 > mCellHeight * 2){
                // Mirror of the top fade: 255 at the second divider, falling to 0 at the bottom
                // edge.
                tempAlpha = (int) ((mCellHeight - (y - (2*mCellHeight) - h/2)) * 255f/mCellHeight);
                if(tempAlpha < 0){
                    tempAlpha = 0;
                }
                mPaintText.setAlpha(tempAlpha);
            } else {
                // Alpha persists on the paint, so each branch sets it before the label is drawn.
                mPaintText.setAlpha(255);
            }

            canvas.drawText(drawingItem, x, y, mPaintText);

            drawingItemCounter++;
        }
    }

    // ---------------------- TOUCH ----------------------

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cancels any running auto scroll and clears the delta history so an earlier fling does
        // not carry into this gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            stopAuotScroll = true;

            mDifY1 = mDifY2 = mDifY3 = 0;
            mDifTime1 = mDifTime2 = mDifTime3 = 0;

            mPrevActionDownY = event.getY();
            mPrevY = event.getY();
            mPrevTime = event.getEventTime();

        } else if(MotionEvent.ACTION_MOVE == event.getAction()){
            mPrevActionDownY = 0;

            mDifY3 = mDifY2;
            mDifY2 = mDifY1;
            mDifY1 = event.getY() - mPrevY;
            // Dragging down gives a positive delta, which lowers the offset and brings earlier
            // items into view.
            topOffset -= mDifY1;

            mDifTime3 = mDifTime2;
            mDifTime2 = mDifTime1;
            mDifTime1 = event.getEventTime() - mPrevTime;

            mPrevTime = event.getEventTime();
            mPrevY = event.getY();

            checkTopOffset();
            invalidate();

        } else if(MotionEvent.ACTION_UP == event.getAction()) {
            // auto scroll
            stopAuotScroll = false;

            // a tap without movement on the upper or lower cell scrolls by one item
            if(mPrevActionDownY == event.getY()) {
                // A tap in the middle cell makes handleClick return false and falls through to the
                // fling logic.
                if(handleClick(event.getX(), mPrevActionDownY)){
                    return true;
                }
            }

            // Counts the older deltas larger than 1 px; both sums still include all three, divided
            // by counter + 1. For example, deltas -12, -10 and 0.5 give counter 1 and difY -10.75.
            int counter = 0;
            if(Math.abs(mDifY2) > 1){
                counter ++;
            }
            if(Math.abs(mDifY3) > 1){
                counter ++;
            }

            float difY = (mDifY1 + mDifY2 + mDifY3) / (counter + 1);
            long difTime = (mDifTime1 + mDifTime2 + mDifTime3) / (counter + 1);

            // Distance into the current cell; nonzero means the list rests between boundaries.
            float restY = topOffset % mCellHeight;

            if(difY != 0 && difTime != 0){
                scrollAfterUp(difY, difTime, 0f, false);
            } else if(restY != 0){
                // With restY below one cell height, temp is -1, so the offset creeps forward 1 px
                // per 25 ms until the slow-speed logic in scrollAfterUp picks the nearest
                // boundary.
                float temp = restY >= 2 * mCellHeight ? 1f : -1f;
                scrollAfterUp(temp, 25, 0f, false);

            } else {
                // scrollAfterUp returns at once for a zero step, so nothing moves.
                scrollAfterUp(0, 25, 0f, false);
            }
        }
        return true;
    }

    /**
     * A tap in the top cell scrolls back one item and a tap in the bottom cell forward one, at a
     * fifth of a cell per 25 ms. With offset 250 and 100 px cells, the targets are 100 and 300.
     * Returns whether the tap was handled.
     */
    private boolean handleClick(float x, float y){
        boolean result = false;
        if(y < mCellHeight) {

            float difY = mCellHeight / 5f;
            long difTime = 25;

            float temp = topOffset % mCellHeight;
            float toTopOffset = topOffset - temp - mCellHeight;
            scrollAfterUp( difY, difTime,
                    toTopOffset, false);

            result = true;

        } else if( y > 2 * mCellHeight){

            float difY = mCellHeight / -5f;
            long difTime = 25;

            float temp = topOffset % mCellHeight;
            float toTopOffset = topOffset - temp + mCellHeight;
            scrollAfterUp( difY, difTime,
                    toTopOffset, false);

            result = true;
        }
        return result;
    }

    /**
     * Each call posts one tick on a Handler created on the calling thread. The tick moves
     * topOffset by difY, decides whether to stop, adjusts the step and calls this method again.
     * The loop ends on touch down, a zero step, reaching the target or hitting a clamp.
     */
    private synchronized void scrollAfterUp(final float difY, final long difTime, final float toTopOffset,
                                            final boolean afterChangeSign){
        Log.d("difY", "" + difY);
        Log.d("difTime", "" + difTime);
        Log.d("stopAuotScroll", "" + stopAuotScroll);

        if(stopAuotScroll){
            return;
        }
        if(difY == 0){
            return;
        }

        this.toTopOffset = toTopOffset;

        // For example, 10.75 px over 16 ms is about 0.67 px/ms. The delay cap below does not
        // change this speed.
        speed = difY/difTime;

        tempDifY = difY;
        tempDifTime = difTime;
        tempAfterChangeSign = afterChangeSign;

        if(difTime > 33){
            tempDifTime = 33;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stopAuotScroll){
                    return;
                }

                // A positive step lowers the offset, the same sign rule as a drag.
                topOffset = topOffset - tempDifY;

                // stop exactly at the target offset once it is passed
                if(ScrollToItemListViewOld.this.toTopOffset != 0){
                    if(tempDifY < 0 && topOffset > ScrollToItemListViewOld.this.toTopOffset){
                        topOffset = ScrollToItemListViewOld.this.toTopOffset;
                        invalidate();
                        return;
                    } else if(tempDifY > 0 && topOffset < ScrollToItemListViewOld.this.toTopOffset){
                        topOffset = ScrollToItemListViewOld.this.toTopOffset;
                        invalidate();
                        return;
                    }
                }

                // A clamp at either end stops the loop.
                if(!checkTopOffset()){
                    invalidate();
                    return;
                }

                //=====================================
                invalidate();
                                      /* SPEED CORRECTION */

                if(Math.abs(speed) < 0.30 && ScrollToItemListViewOld.this.toTopOffset == 0){
                    // Below 0.30 px/ms with no target, a snap boundary is picked in the direction
                    // of travel. Moving forward past half a cell targets the next boundary, and
                    // moving back within the first half targets the current one. Otherwise the
                    // step reverses once, so the next tick meets the other case; for example,
                    // offset 260 in 100 px cells moving forward targets 300.
                    if(tempDifY < 0 && topOffset % mCellHeight >= mCellHeight/2f){
                        ScrollToItemListViewOld.this.toTopOffset =
                                (float) ((Math.floor(topOffset / mCellHeight) + 1) * mCellHeight);
                    } else if(tempDifY > 0 && topOffset % mCellHeight <= mCellHeight/2f){
                        ScrollToItemListViewOld.this.toTopOffset =
                                (float) (Math.floor(topOffset / mCellHeight) * mCellHeight);
                    } else if(!tempAfterChangeSign){
                        tempDifY = -tempDifY;
                        tempAfterChangeSign = true;
                    }
                }
                /*******************************/
                if(Math.abs(speed) < 0.10){
                    // Slower flings lose less per tick; at 0.67 px/ms the step shrinks by 2/3 px
                    // each tick.
                    slower = SLOWER/6f;
                } else if(Math.abs(speed) < 0.20){
                    slower = SLOWER/5f;
                } else if(Math.abs(speed) < 0.30){
                    slower = SLOWER/4f;
                } else if(Math.abs(speed) < 0.40){
                    slower = SLOWER/3f;
                } else if(Math.abs(speed) < 0.50){
                    slower = SLOWER/2f;
                } else if(Math.abs(speed) < 1){
                    slower = SLOWER*2/3f;
                } else {
                    slower = SLOWER;
                }
                // With a target or a slow speed, the step stays constant, but speeds below 0.10
                // px/ms are raised to 0.10 px/ms times the tick delay, so a 25 ms tick moves 2.5
                // px.
                if(ScrollToItemListViewOld.this.toTopOffset != 0
                        || Math.abs(speed) < 0.30){

                    if(Math.abs(speed) < 0.10){
                        if(tempDifY < 0){
                            tempDifY = -0.10f * tempDifTime;
                        } else if(tempDifY > 0){
                            tempDifY = 0.10f * tempDifTime;
                        }
                    }
                } else {
                    // Otherwise the step shrinks toward zero without crossing it, and a zero step
                    // ends the loop on the next call.
                    if(tempDifY > 0){
                        tempDifY -= slower;
                        if(tempDifY <= 0) {
                            tempDifY = 0;
                        }
                    } else if(tempDifY < 0) {
                        tempDifY += slower;
                        if(tempDifY >= 0) {
                            tempDifY = 0;
                        }
                    }
                }

                // The next call is made from the posted tick, not nested, so the loop does not
                // deepen the call stack.
                scrollAfterUp(tempDifY, tempDifTime, ScrollToItemListViewOld.this.toTopOffset, tempAfterChangeSign);
            }
        }, tempDifTime);
    }

    /**
     * Clamps the offset so the last item, the trailing blank, sits in the bottom cell, and returns
     * false when a clamp was applied. For the default years, 203 items give a bound of 200 cells,
     * with "2100" in the middle cell. Math.max keeps the bound at 0 for lists shorter than three.
     */
    public boolean checkTopOffset(){
        if(topOffset < 0){
            topOffset = 0;
            return false;

        } else if(topOffset > (items.size() - PART_ONE_CELL_HEIGHT) * mCellHeight){
            topOffset = Math.max(0f, (items.size() - PART_ONE_CELL_HEIGHT) * mCellHeight);
            return false;
        }
        return true;
    }

}

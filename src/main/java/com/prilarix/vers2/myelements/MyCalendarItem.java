/*
 * Draws one month as a grid of seven columns and six rows of day numbers, under a header row of
 * weekday names, and lets a tap select a day. setCalendar must run first: it stores the month,
 * today and selected calendars, and it builds dayNames and the 42 dayObjects that onDraw paints.
 * onSizeChanged turns the view size into cell sizes, text sizes and the gridline coordinates in
 * xPositions and yPositions, which both drawing and tap mapping read. onTouchEvent only records
 * where a press began. handleClickByLastTouchEvent, called from outside, maps that point to a cell
 * and writes the chosen date into the selected calendar object it was given.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyCalendarItem extends View {

    /**
     * Text sizes are a percentage of the view height; for a 1000 px tall view, day numbers get 80
     * px and weekday names 60 px.
     */
    private static final int PERCENT_TEXT_SIZE_DAYS = 8;
    private static final int PERCENT_TEXT_SIZE_COLUMN_NAMES = 6;

    /**
     * These are relative weights, not pixels: after the lines are taken off, the height is split
     * 100 units per day row to 70 units for the header row.
     */
    private static final int CELL_HEIGHT = 100;
    private static final int COLUMN_NAME_HEIGHT = 70;


    /**
     * Gridline thickness in pixels, made even in the constructor; every cell and line offset below
     * adds it.
     */
    private int lineWidth = 0;
    private float mCellWidth = 0;
    private float mCellHeight = 0;
    private float mColumnNameHeight = 0;
    private float mHeight;
    private float mWidth;
    private Paint mPaintLine;
    private Paint mPaintBg;
    private Paint mPaintText;

    private int colorBg = Color.WHITE;
    private int colorLine;
    private int colorText = Color.BLACK;
    private int colorTextCellThisMonth = Color.BLACK;
    private int colorTextCellOtherMont = Color.GRAY;
    private int colorCellBgOtherMont;
    private int colorCellBgSelectedDay;
    private int colorCellBgCurrentDay;
    
    /**
     * Weekday names in column order, starting at the calendar's first day of the week; entries
     * stay null until setCalendar runs.
     */
    private String[] dayNames = new String[7];
    /**
     * Maps Calendar day constants to names; it is used only to rotate the names into dayNames.
     */
    private HashMap<Integer, String> map = new HashMap<>();
    private float textSizeDays;
    private float textSizeColumnNames;
    /**
     * The 42 shown days in row-major order, so the cell at row r and column c is entry r*7+c.
     */
    private ArrayList<DayObject> dayObjects = new ArrayList<>();

    /**
     * Centre coordinates of the 8 vertical and 8 horizontal gridlines; yPositions[0] is the top
     * edge and yPositions[1] is the line under the header.
     */
    private float[] xPositions = new float[8];
    private float[] yPositions = new float[8];

    private Calendar mCalendar;
    private Calendar mCurrentCalendar;
    /**
     * The caller's object is kept as is; a tap writes the new date straight into it.
     */
    private Calendar mSelectedCalendar;
    
    
    /**
     * Pixels per height weight unit, set by calculateTableComponentsSize.
     */
    private float part = 0;
    /**
     * The last press position starts at -1, so handleClickByLastTouchEvent does nothing until a
     * press has been recorded.
     */
    private float mPrevX = -1;
    private float mPrevY = -1;
    private MyCalendar parentCover = null;
    private MyCalendar myCalendar;


    public MyCalendarItem(Context context, MyCalendar myCalendar) {
        this(context);
        this.myCalendar = myCalendar;
    }

    public MyCalendarItem(Context context) {
        this(context, (AttributeSet)null);
    }

    public MyCalendarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCalendarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // line width is kept even so that half of it is a whole pixel
        lineWidth = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context,R.attr.dim1px));
        if (lineWidth % 2 == 1)
            lineWidth++;
        
        colorLine = context.getResources().getColor(R.color.gray_light);
        colorCellBgOtherMont = context.getResources().getColor(R.color.other_month_day);
        colorCellBgSelectedDay = context.getResources().getColor(R.color.selected_day);
        colorCellBgCurrentDay = context.getResources().getColor(R.color.current_day);

        // createPainter must run after lineWidth and colorLine are set, because it copies them
        // into the line paint.
        createPainter();
    }
    
    /**
     * Rebuilds the header names and the 42 day cells from the given calendars; call it before the
     * view is drawn or tapped, and again whenever the month, today or the selection changes from
     * outside.
     */
    public void setCalendar(Calendar calendar, Calendar todayCalendar, Calendar selectedCalendar) {
        Log.d("MyCalendarItem", "setCalendar");
        mCalendar = calendar;
        mCurrentCalendar = todayCalendar;
        mSelectedCalendar = selectedCalendar;
        
        fillDayNames();
        fillDays();

    }

    /**
     * Fills dayObjects with six weeks starting at the grid's first cell, and flags each day as in
     * the shown month, today, or selected by matching month, day and year.
     */
    private void fillDays() {
        Calendar calendarTmp = Calendar.getInstance();
        calendarTmp.setTimeInMillis(mCalendar.getTimeInMillis());
        int thisMonth = calendarTmp.get(Calendar.MONTH);
        
        calendarTmp.set(Calendar.DAY_OF_MONTH, 1);
        // The first day of the week here comes from mCalendar, as the header's does. Cells and
        // names line up only when both use the same rule.
        int firstDayOfWeek = mCalendar.getFirstDayOfWeek();
        // Walks back one day at a time from the 1st until the first weekday is reached; setting
        // DAY_OF_MONTH to 0 rolls into the previous month because Calendar is lenient by default.
        // For example, if the 1st is a Wednesday and the week starts on Monday, two steps back put
        // the first cell on the previous month's second-to-last day.
        while (calendarTmp.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendarTmp.set(Calendar.DAY_OF_MONTH, calendarTmp.get(Calendar.DAY_OF_MONTH)-1);
        }

        dayObjects.clear();
        // There are always 42 cells, so a month that needs only four or five rows is padded with
        // days of the next month.
        for (int ii = 0; ii<6*7; ii++) {
            DayObject dayObject = new DayObject();

            dayObject.day = calendarTmp.get(Calendar.DAY_OF_MONTH);
            dayObject.month = calendarTmp.get(Calendar.MONTH);
            dayObject.year = calendarTmp.get(Calendar.YEAR);
            dayObject.thisMonth = thisMonth == calendarTmp.get(Calendar.MONTH);
            dayObject.currentDay = calendarTmp.get(Calendar.MONTH) == mCurrentCalendar.get(Calendar.MONTH)
                    && dayObject.day == mCurrentCalendar.get(Calendar.DAY_OF_MONTH)
                    && calendarTmp.get(Calendar.YEAR) == mCurrentCalendar.get(Calendar.YEAR);
            dayObject.selected = calendarTmp.get(Calendar.MONTH) == mSelectedCalendar.get(Calendar.MONTH)
                    && dayObject.day == mSelectedCalendar.get(Calendar.DAY_OF_MONTH)
                    && calendarTmp.get(Calendar.YEAR) == mSelectedCalendar.get(Calendar.YEAR);

            dayObjects.add(dayObject);
            // Stepping past the month's last day rolls over into the next month, for the same
            // lenient reason.
            calendarTmp.set(Calendar.DAY_OF_MONTH, calendarTmp.get(Calendar.DAY_OF_MONTH)+1);
        }
    }

    /**
     * Builds dayNames by rotating the seven names so that the calendar's first day of the week
     * comes first.
     */
    private void fillDayNames() {
        map.put(Calendar.MONDAY, Utils.getDayNameByNumber(Calendar.MONDAY, getContext()));
        map.put(Calendar.TUESDAY, Utils.getDayNameByNumber(Calendar.TUESDAY, getContext()));
        map.put(Calendar.WEDNESDAY, Utils.getDayNameByNumber(Calendar.WEDNESDAY, getContext()));
        map.put(Calendar.THURSDAY, Utils.getDayNameByNumber(Calendar.THURSDAY, getContext()));
        map.put(Calendar.FRIDAY, Utils.getDayNameByNumber(Calendar.FRIDAY, getContext()));
        map.put(Calendar.SATURDAY, Utils.getDayNameByNumber(Calendar.SATURDAY, getContext()));
        map.put(Calendar.SUNDAY, Utils.getDayNameByNumber(Calendar.SUNDAY, getContext()));

        int firstDayOfWeek = mCalendar.getFirstDayOfWeek();
        for (int ii=0; ii<7; ii++) {
            // Calendar day constants run from SUNDAY=1 to SATURDAY=7, so counting past 7 wraps to
            // SUNDAY; with MONDAY (2) as the first day, the order is Monday through Saturday, then
            // Sunday.
            if (firstDayOfWeek>7)
                firstDayOfWeek = 1;
            
            dayNames[ii] = map.get(firstDayOfWeek);
            firstDayOfWeek++;
        }
        
        
    }

    private void createPainter() {
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(lineWidth);
        mPaintLine.setColor(colorLine);

        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(colorText);

        mPaintBg =new Paint();
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStrokeWidth(0);
    }
    
    /**
     * Recomputes all geometry from the new size. Worked example: with lineWidth 2 and height 1000,
     * part is 984/670 ≈ 1.469, the header is about 102.8 px and each row about 146.9 px; each row
     * line then lies about 148.9 px below the one before, which puts yPositions[7] near 999.
     */
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        mHeight = getHeight();
        mWidth = getWidth(); 
        
        textSizeColumnNames = mHeight * PERCENT_TEXT_SIZE_COLUMN_NAMES/100;
        textSizeDays = mHeight * PERCENT_TEXT_SIZE_DAYS/100;

        calculateTableComponentsSize();

        // Lines are stroked centred on their coordinate, so starting at lineWidth/2 keeps the top
        // line fully inside the view.
        yPositions[0] = +lineWidth/2;
        yPositions[1] = yPositions[0] + lineWidth + mColumnNameHeight;
        yPositions[2] = yPositions[1] + lineWidth + mCellHeight;
        yPositions[3] = yPositions[1] + 2* (lineWidth + mCellHeight);
        yPositions[4] = yPositions[1] + 3* (lineWidth + mCellHeight);
        yPositions[5] = yPositions[1] + 4* (lineWidth + mCellHeight);
        yPositions[6] = yPositions[1] + 5* (lineWidth + mCellHeight);
        yPositions[7] = yPositions[1] + 6* (lineWidth + mCellHeight);

        // Each column line is one cell plus one line width right of the previous one; with width
        // 720 and lineWidth 2, cells are about 100.6 px wide.
        xPositions[0] = lineWidth/2;
        xPositions[1] = xPositions[0] + lineWidth + mCellWidth;
        xPositions[2] = xPositions[0] + 2*(lineWidth + mCellWidth);
        xPositions[3] = xPositions[0] + 3*(lineWidth + mCellWidth);
        xPositions[4] = xPositions[0] + 4*(lineWidth + mCellWidth);
        xPositions[5] = xPositions[0] + 5*(lineWidth + mCellWidth);
        xPositions[6] = xPositions[0] + 6*(lineWidth + mCellWidth);
        xPositions[7] = xPositions[0] + 7*(lineWidth + mCellWidth);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("MyCalendarItem", "onDraw");

        // The order matters: the background comes first, then the text and cell fills, and the
        // gridlines last, so that they are drawn over the edges of the fills.
        drawBg(canvas);
        drawColumnNames(canvas);
        drawDays(canvas);
        
        drawHorizontalLines(canvas);
        drawVerticalLines(canvas);
    }

    private void drawBg(Canvas canvas) {
        mPaintBg.setColor(colorBg);
        canvas.drawRect(0,0,mWidth, mHeight, mPaintBg);
    }

    private void drawDays(Canvas canvas) {
        mPaintText.setTypeface(Typeface.DEFAULT);
        mPaintText.setTextSize(textSizeDays);
        
        // Baseline that centres the digits vertically in a cell: ascent is negative, so
        // -ascent-descent is the height above the baseline minus the depth below it, and half of
        // that is added to the cell's midpoint.
        float tmp = 0 - mPaintText.ascent() - mPaintText.descent();
        float y = (mCellHeight/2f) + (tmp/2f) ;
        // Moves the baseline down into the first day row, below the header and its two lines.
        y += mColumnNameHeight + 2*lineWidth;

        int indexX =0;
        int indexY = 0;
        for (DayObject dayObject : dayObjects) {

            boolean fillCell = true;
            // Fill priority: days outside the month are always shaded, even when selected or
            // today; selected wins over today; ordinary days keep the white background.
            if (!dayObject.thisMonth)
                    mPaintBg.setColor(colorCellBgOtherMont);
            else if (dayObject.selected)
                mPaintBg.setColor(colorCellBgSelectedDay);
            else if (dayObject.currentDay)
                mPaintBg.setColor(colorCellBgCurrentDay);
            else
                fillCell = false;

            if (fillCell) {
                float x0 = xPositions[indexX];
                float y0 = yPositions[indexY+1];

                // The rect runs from xPositions[indexX] to xPositions[indexX+1] and from
                // yPositions[indexY+1] to yPositions[indexY+2], that is, from one gridline centre
                // to the next, so the gridlines drawn later cover its edges.
                float w1 = mCellWidth + x0 + lineWidth ;
                float h1 = mCellHeight + y0 + lineWidth;

                canvas.drawRect(x0, y0, w1, h1, mPaintBg);
            }


            String text = String.valueOf(dayObject.day);
            if (dayObject.thisMonth) {
                mPaintText.setColor(colorTextCellThisMonth);
            } else {
                mPaintText.setColor(colorTextCellOtherMont);
            }


            // The horizontal centre of column indexX is lineWidth + cellWidth/2 plus one cell and
            // one line per column; half the text width is subtracted to centre the number.
            float xWp =  indexX * (mCellWidth + lineWidth);
            float x1 = mCellWidth/2f + lineWidth + xWp - mPaintText.measureText(text)/2f;

            canvas.drawText(text, x1, y, mPaintText);



            indexX++;
            // After seven cells the column resets and the baseline moves down by one row.
            if (indexX == 7) {
                indexX =0;
                indexY++;

                y += mCellHeight + lineWidth;
            }
        }


        
        

    }


    /**
     * Centres each name in its column with the same arithmetic as drawDays, using the header
     * height instead of the row height.
     */
    private void drawColumnNames(Canvas canvas) {
        mPaintText.setColor(colorText);
        mPaintText.setTextSize(textSizeColumnNames);

        float tmp = 0 - mPaintText.ascent() - mPaintText.descent();
        float y = (mColumnNameHeight/2f) + (tmp/2f) ;
        y += +lineWidth;

        int indexX = 0;
        for (String dayName : dayNames) {

            float xWp = (indexX++) * (mCellWidth + lineWidth);
            float x = mCellWidth/2f + lineWidth + xWp - mPaintText.measureText(dayName)/2f;

            canvas.drawText(dayName, x, y, mPaintText);
        }
    }

    private void drawHorizontalLines(Canvas canvas) {
        canvas.drawLine(0, yPositions[0],mWidth, yPositions[0], mPaintLine);
        canvas.drawLine(0, yPositions[1],mWidth, yPositions[1], mPaintLine);
        canvas.drawLine(0, yPositions[2],mWidth, yPositions[2], mPaintLine);
        canvas.drawLine(0, yPositions[3],mWidth, yPositions[3], mPaintLine);
        canvas.drawLine(0, yPositions[4],mWidth, yPositions[4], mPaintLine);
        canvas.drawLine(0, yPositions[5],mWidth, yPositions[5], mPaintLine);
        canvas.drawLine(0, yPositions[6],mWidth, yPositions[6], mPaintLine);
        canvas.drawLine(0, yPositions[7],mWidth, yPositions[7], mPaintLine);
    }

    private void drawVerticalLines(Canvas canvas) {
        mPaintBg.setColor(colorLine);

        canvas.drawLine(xPositions[0],0, xPositions[0], mHeight, mPaintLine);
        canvas.drawLine(xPositions[1],0, xPositions[1], mHeight, mPaintLine);
        canvas.drawLine(xPositions[2],0, xPositions[2], mHeight, mPaintLine);
        canvas.drawLine(xPositions[3],0, xPositions[3], mHeight, mPaintLine);
        canvas.drawLine(xPositions[4],0, xPositions[4], mHeight, mPaintLine);
        canvas.drawLine(xPositions[5],0, xPositions[5], mHeight, mPaintLine);
        canvas.drawLine(xPositions[6],0, xPositions[6], mHeight, mPaintLine);
        canvas.drawLine(xPositions[7],0, xPositions[7], mHeight, mPaintLine);
    }

    /**
     * Eight line widths are taken off the height and the rest is split into 6*100+70 weight units;
     * the width has no weights and is split into seven equal cells after eight lines.
     */
    private void calculateTableComponentsSize() {
        part = (mHeight - lineWidth * 8) / (CELL_HEIGHT * 6 + COLUMN_NAME_HEIGHT);
        mCellHeight = (float) CELL_HEIGHT * part;
        mColumnNameHeight = (float) COLUMN_NAME_HEIGHT * part;
        mCellWidth = (mWidth - lineWidth * 8) / 7;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the position of ACTION_DOWN is kept; every event still goes on to the base View
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPrevX = event.getX();
            mPrevY = event.getY();
        } 
        return super.onTouchEvent(event);
    }

    /**
     * Maps the last press to a cell and makes that cell the only selected day; it needs
     * setCalendar and a layout pass first, because it reads dayObjects and the sizes set in
     * onSizeChanged.
     */
    public void handleClickByLastTouchEvent() {
        Log.d("MyCalendarItem", "handleClickByLastTouchEvent");
        // A press on the header row, or no press yet (mPrevY is -1), does nothing.
        if (mPrevY > mColumnNameHeight + 2*lineWidth) {
            // Example with lineWidth 2, cells of 100.57 x 146.87 and a 102.81 header: a press at
            // (250, 300) gives column floor(249/102.57)=2 and row floor(194.19/148.87)=1, which is
            // entry 9.
            int indexX = (int) Math.floor((mPrevX - lineWidth/2) / (mCellWidth + lineWidth));
            int indexY = (int) Math.floor((mPrevY - lineWidth -mColumnNameHeight - lineWidth/2) / (mCellHeight + lineWidth));

            // Presses past the last column or row are pulled back into the grid; the row needs no
            // lower bound because the header check above keeps its numerator positive.
            if (indexX>6)
                indexX = 6;

            if (indexX<0)
                indexX = 0;

            if (indexY>5)
                indexY = 5;

            // Clears the earlier flags so that only one cell stays selected until the next
            // setCalendar.
            for (DayObject dayObj : dayObjects)
                dayObj.selected = false;

            DayObject dayObject = dayObjects.get(indexY*7 + indexX);

            dayObject.selected = true;

            // Writes into the calendar that was passed to setCalendar, so its owner sees the new
            // date; invalidate then repaints the highlight.
            mSelectedCalendar.set(Calendar.YEAR,dayObject.year );
            mSelectedCalendar.set(Calendar.MONTH,dayObject.month );
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH,dayObject.day );

            invalidate();
        }
    }

    public void setParentCover(MyCalendar parentCover) {
        this.parentCover = parentCover;
    }
}

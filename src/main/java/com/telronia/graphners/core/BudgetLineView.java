/*
 * Draws a horizontal budget bar for a limit. The bar has a background line and a coloured filled
 * part whose length is the percent spent. A downward triangle marks how much of the limit's period
 * has passed. Above it sits an "available/overspent today" label that follows the marker, and
 * below it sit "spent" and "left" labels. modifyView computes the numbers from DataSource, and
 * modifiedSettings turns them into label strings and caches their widths and heights. onMeasure
 * and onDraw share those cached values. The view's height depends on its width, because the bottom
 * labels move to two rows when they don't fit on one.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.utils.Utils;

public class BudgetLineView extends View {
    private static final String TAG = "BudgetLineView";
    // Custom attributes
    private float textSize;
    /**
     * mPercentValue is the amount spent as a whole percent of the limit sum, and it can go above
     * 100.
     */
    private int textColor, mPercentValue;

    /**
     * Стили
     * внешние значения
     */
    private float strokeWidth;// Ширина линий
    private float textMarginOneLine;//отсутуп между сторокой и элементами
    private float textMarginTwoLines;//отступ при выводе в две строки
    private float spentVsLeftMimimalMargin;// минимальное расстояние между spent и left
    /**
     * Стили
     * вычисляемые значения
     */
    private float textHeight,
            textRealHeight, //высота строчки текста
            measureTextLeft, measureTextSpent, measureTextToday;

    /**
     * Set to twice the stroke width in the constructor. It serves as both the half base and the
     * height of the marker triangle.
     */
    private float triangleHalfWidth;

    private Paint mTextPaint, mTextMediumPaint, // подписи
            mShadowPaintCitcle, mShadowPaintArc,
            mTrianglePaint;
    private Path trianglePath;

    /**
     * The fraction of the limit period that has passed, from 0 to 1, which places the marker at
     * width times this value.
     */
    private double daysGonePercent;
    private String today, spend, left;

    private final int colorGreen, colorOrange, colorRed;

    public BudgetLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        long time = System.currentTimeMillis();
        textSize = 24;
        strokeWidth = 4;
        textMarginOneLine = 4;
        textMarginTwoLines = 4;

        textColor = 0xFF000000;
        spentVsLeftMimimalMargin = 10;
        // Outside the layout editor, the sizes and text colour come from theme attributes. In the
        // editor, the literal pixel defaults above stay.
        if (!isInEditMode()) {
            textSize = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim15px));
            strokeWidth = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim4px));
            textMarginOneLine = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim5px));
            // The two-row margin is half of the dim3px dimension.
            textMarginTwoLines = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim3px)) / 2f;

            textColor = Utils.getAttrColor(context, R.attr.primaryTextColor);
            spentVsLeftMimimalMargin = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim8px));
        }
        colorGreen = context.getResources().getColor(R.color.budget_green);
        colorOrange = context.getResources().getColor(R.color.budget_orange);
        colorRed = context.getResources().getColor(R.color.budget_red);
        // фоновая линия
        mShadowPaintCitcle = new Paint();
        mShadowPaintCitcle.setColor(context.getResources().getColor(R.color.budget_alpha_green));
        mShadowPaintCitcle.setStyle(Paint.Style.STROKE);
        mShadowPaintCitcle.setStrokeWidth(this.strokeWidth);
        mShadowPaintCitcle.setAntiAlias(true);
        // линия потраченного
        mShadowPaintArc = new Paint();
        mShadowPaintArc.setStyle(Paint.Style.STROKE);
        mShadowPaintArc.setStrokeWidth(this.strokeWidth);
        mShadowPaintArc.setColor(context.getResources().getColor(R.color.budget_green));
        mShadowPaintArc.setAntiAlias(true);
        // треугольник
        mTrianglePaint = new Paint();
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setColor(context.getResources().getColor(R.color.budget_green));
        mTrianglePaint.setAntiAlias(true);
        // Text сегодня
        mTextPaint = new Paint();
        mTextPaint.setColor(this.textColor);
        mTextPaint.setTextSize(this.textSize);
        mTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        //Text нижнего ряда
        mTextMediumPaint = new Paint();
        mTextMediumPaint.setColor(this.textColor);
        mTextMediumPaint.setTextSize(this.textSize);
        mTextMediumPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mTextMediumPaint.setAntiAlias(true);

        trianglePath = new Path();

        triangleHalfWidth = strokeWidth * 2;

        // Demo values so the view can measure and draw before modifyView is called, for example in
        // the editor preview.
        modifiedSettings(35, 0.25F, 25d, 550d, 450d, "$");

        Log.d(TAG, "Create time " + (System.currentTimeMillis() - time));
    }

    public BudgetLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BudgetLineView(Context context) {
        this(context, null);
    }

    public void modifyView(Limit limit, Currency currency, Context context) {
        long time = System.currentTimeMillis();
        double spent = 0;
        // A limit type other than these three leaves spent at 0.
        if ("LimitForDay".equals(limit.getTypeLimit())) {
            spent = DataSource.getInstance(context).getSumOutgoingForLimitToday(limit);
        } else if ("LimitForMonth".equals(limit.getTypeLimit())) {
            spent = DataSource.getInstance(context).getSumOutgoingForLimitMonth(limit);
        } else if ("LimitForPeriod".equals(limit.getTypeLimit())) {
            spent = DataSource.getInstance(context).getSumOutgoingForLimitPeriod(limit);
        }

        // Spent as a rounded percent of the sum. With a sum of 600 and 450 spent, that is 75.
        final int percent = (int) Math.round((spent / limit.getSum()) * 100);

        double left = limit.getSum() - spent;

        long dateFrom = limit.getStartDate();
        long dateTo = limit.getEndDate();

        // количество дней в миллисекундах: 86400000
        long today = (long) Math.ceil((Utils.getTodayCalendar().getTimeInMillis() - dateFrom + 86400000L) / 8.64E07F);
        // The period length in days, rounded up, so a span of 30 days gives 30. The elapsed day
        // count is then clamped into 0..period.
        long period = (long) Math.ceil((dateTo - dateFrom) / 8.64E07F);
        if (today < 0) today = 0;
        else if (today > period) today = period;

        // The elapsed share of the period, e.g. 10 of 30 days gives 0.333.
        float percentDays = today / ((period+0f));

        // The share of the sum planned up to today minus what was spent. With a sum of 600, a
        // third of the period gone and 150 spent, that is 50. A negative result means
        // overspending.
        double todayValue = (limit.getSum() * percentDays) - spent;

        // A null currency leaves the labels without a currency suffix.
        modifiedSettings(percent, percentDays, todayValue, spent, left, currency!=null?currency.getShortName():"");
        // The labels' widths decide between one and two rows, and so the height.
        requestLayout();
        // A redraw is needed because the labels, widths and marker position have all changed.
        invalidate();

        Log.d(TAG, "modifyView time " + (System.currentTimeMillis() - time));

    }

    /**
     * Must run before measuring or drawing, since it fills the label strings and cached sizes that
     * onMeasure and onDraw read.
     */
    private void modifiedSettings(int percent, float percentDays, double todayValue, double spent, double left, String currencyShortName) {
        this.mPercentValue = percent;
        this.daysGonePercent = percentDays; // сколько прошло дней

        // подписи
        if(todayValue >= 0)
            this.today = getResources().getString(R.string.AvailableOnToday) + ": " + formatValue(todayValue) + " " + currencyShortName;
        else
            this.today = getResources().getString(R.string.OverspendOnToday) + ": " + formatValue(todayValue) + " " + currencyShortName;

        this.spend = getResources().getString(R.string.Spent) + ": " + formatValue(spent) + " " + currencyShortName;
        this.left = getResources().getString(R.string.Left) + ": " + formatValue(left) + " " + currencyShortName;

        measureTextToday = mTextPaint.measureText(today);
        measureTextSpent = mTextMediumPaint.measureText(spend);
        measureTextLeft = mTextMediumPaint.measureText(this.left);
        Rect r = new Rect();
        // The bounds of the "today" text give its pixel height, which onDraw uses as that label's
        // baseline so the text sits at the top of the view.
        mTextMediumPaint.getTextBounds(today, 0, today.length(), r);
        textHeight = r.height();
        // правильная высота текста
        textRealHeight = mTextMediumPaint.getTextSize() + mTextMediumPaint.descent();
    }

    private boolean isSpentVsLeftTwoLines(int allWidth) {
        // Two rows are used when the width left after both labels is under the minimum gap. For
        // example, a width of 300 with labels 160 and 140 wide leaves 0, which is less than 10.
        if (allWidth - measureTextSpent - measureTextLeft < spentVsLeftMimimalMargin) {
            return true;
        } else {
            return false;
        }
    }

    private String formatValue(double val) {
        // In the editor the value is cut to a whole number, and otherwise it uses the app's
        // three-char decimal format.
        return isInEditMode()?String.valueOf((int) val):Utils.getDecimalFormat3Char().format(val);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical margin depends on the row layout, and the same value is used in
        // calcViewHeight so drawing matches the measured height.
        final float marginY = getTextMargin(getWidth()); //offset на комент

        // The background line's centre lies below the today label, the margin and the triangle
        // height, plus half the stroke, so its top edge meets the triangle's tip.
        canvas.drawLine(0, this.strokeWidth / 2 + textRealHeight + marginY+triangleHalfWidth, getWidth(), this.strokeWidth / 2 + textRealHeight + marginY+triangleHalfWidth, mShadowPaintCitcle);

        // The today label is centred on the marker and clamped to the view's edges. With a width
        // of 400, a marker at 0.5 and a label 100 wide, x is 150. With the marker at 0.05, x would
        // be -30 and becomes 0.
        float x = (float) ((getWidth() * daysGonePercent)- measureTextToday/2);
        if (x < 0) x = 0;
        else if (x > getWidth() - measureTextToday) x = getWidth() - measureTextToday;
        canvas.drawText(today, x, textHeight, mTextPaint);

        final float xToday = (float) ((getWidth() * daysGonePercent));
        // x2 is the end of the spent part, and it lies beyond the view width once more than 100%
        // is spent.
        final float x2 = getWidth() * mPercentValue / 100f;

        final float yOnLine = marginY+(this.strokeWidth / 2 + textRealHeight+triangleHalfWidth);

        // вершина треугольника
        final float yTriangle = textRealHeight + marginY + triangleHalfWidth;

        // The triangle points down, with its tip at yTriangle and its base triangleHalfWidth
        // higher, 2 × triangleHalfWidth wide.
        trianglePath.reset();
        trianglePath.moveTo(xToday, yTriangle);
        trianglePath.lineTo(xToday+triangleHalfWidth, yTriangle-triangleHalfWidth);
        trianglePath.lineTo(xToday-triangleHalfWidth, yTriangle-triangleHalfWidth);
        trianglePath.lineTo(xToday, yTriangle);
        trianglePath.close();

        // Red when over 100%, orange when spending runs ahead of elapsed time, green otherwise.
        // With a width of 400, a marker at 0.5 and 60% spent, x2 = 240 is greater than xToday =
        // 200, so the colour is orange.
        if(mPercentValue > 100){
            mTrianglePaint.setColor(colorRed);
        }else if(x2 > xToday){
            mTrianglePaint.setColor(colorOrange);
        }else{
            mTrianglePaint.setColor(colorGreen);
        }
        canvas.drawPath(trianglePath, mTrianglePaint);

        if (mPercentValue > 100) {
            mShadowPaintArc.setColor(colorRed);
            canvas.drawLine(0, yOnLine, x2, yOnLine, mShadowPaintArc);
        } else if (x2 > xToday) { // выход за рамки плана
            mShadowPaintArc.setColor(colorGreen);
            canvas.drawLine(0, yOnLine, xToday, yOnLine, mShadowPaintArc);
            mShadowPaintArc.setColor(colorOrange);
            canvas.drawLine(xToday, yOnLine, x2, yOnLine, mShadowPaintArc);

        } else { // в рамках плана
            mShadowPaintArc.setColor(colorGreen);
            canvas.drawLine(0, yOnLine, x2, yOnLine, mShadowPaintArc);
        }

        // вывод цифр в разные строчки при необходимости
        float marginX;//offset для spent
        boolean twoLines = isSpentVsLeftTwoLines(getWidth());

        // The baseline of the bottom labels is the measured height minus the descent, lifted by
        // one text row when two rows are used.
        final float yText = calcViewHeight(getWidth()) - mTextMediumPaint.descent() - (twoLines?textRealHeight:0);

        // On one row, "spent" starts at the left edge and "left" ends at the right edge. On two
        // rows, both are right-aligned, with "left" one row lower.
        marginX = twoLines ? getWidth() - measureTextSpent : 0;

        canvas.drawText(spend, marginX, yText, mTextMediumPaint);

        canvas.drawText(left, getWidth() - measureTextLeft, twoLines ? yText + textRealHeight : yText, mTextMediumPaint);
    }

    private float getTextMargin(int allWidth) {
        return isSpentVsLeftTwoLines(allWidth) ? textMarginTwoLines : textMarginOneLine;
    }

    private float calcViewHeight(int width) {
        // The height counts the today label plus one or two bottom rows, the triangle, the stroke,
        // a descent and two margins. With a row height of 20, a triangle of 8, a stroke of 4, a
        // descent of 5 and a margin of 5 on one row, that is 40+8+4+5+10 = 67.
        return textRealHeight * (isSpentVsLeftTwoLines(width)?3:2) + triangleHalfWidth + strokeWidth + mTextMediumPaint.descent() + 2 * getTextMargin(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        // The width is taken as offered, and heightMeasureSpec is not consulted: the height always
        // comes from calcViewHeight for that width.
        int w = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(w, (int) Math.ceil(calcViewHeight(w)));
        Log.d("testBudgetLine", "testBudgetLine onMeasure");
    }
}

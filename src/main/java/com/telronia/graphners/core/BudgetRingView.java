/*
 * Draws one budget row: a progress ring with the percent centered in it, three label lines to its
 * right, and three right-aligned amounts (total, spent in red, left in green). The constructor
 * resolves sizes and colors, builds the paints and fills placeholder values. modifyView later
 * replaces those values from a Limit and requests a redraw. modifiedSettings formats the amounts
 * and sets textRealHeight, the row height that onMeasure and onDraw both scale by, so it must run
 * before the view is measured.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class BudgetRingView extends View {
    private static final String TAG = "BudgetLineView";
    private String mPercentSymbol = "%";
    private Paint mTextPaint;
    private Paint mTextMediumPaint;
    /**
     * Whole percent spent; it is not clamped, so overspending gives values above 100.
     */
    private int mPercentValue;
    private int textColor = Color.BLACK;
    private int colorRed;
    private int colorGreen;
    private float textSize = 24.f;
    /**
     * Height of one text row in pixels; every vertical position and the measured height are
     * multiples of it.
     */
    private float textRealHeight;
    private Paint mShadowPaintArc;
    private Paint mShadowPaintCitcle;
    private float strokeWidth = 4;
    private String spendValueWithCurrency;
    private String leftValueWithCurrency;
    private String budgetName = "Budget name";
    private String budgetTypeName = "Budget by month";
    private String budgetDates = "01/10 - 31/10";
    private String sumValueWithCurrency;
    /**
     * Horizontal gap between the ring's outer edge and the label column.
     */
    private float ringToTextMargin = 10;

    public BudgetRingView(Context context) {
        this(context, null);
    }

    public BudgetRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BudgetRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        long startTime = System.currentTimeMillis();

        // Outside the layout editor, sizes and text color come from theme attributes; in the
        // editor the field defaults (24 text size, 4 stroke, black, 10 margin) stay.
        if (!this.isInEditMode()) {
            this.textSize = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim15px));
            this.strokeWidth = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim6px));
            this.textColor = Utils.getAttrColor(context, R.attr.primaryTextColor);
            this.ringToTextMargin = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim10px));
        }
        this.colorGreen = context.getResources().getColor(R.color.summa_green);
        this.colorRed = context.getResources().getColor(R.color.summa_red);
        // Initialize the Paint objects so that you don't waste CPU cycles creating
        // them during the "onDraw()" function.
        mShadowPaintCitcle = new Paint();
        // Faint full-circle track under the progress arc; its stroke width is read after
        // strokeWidth is resolved above, so moving this earlier would keep the default 4.
        mShadowPaintCitcle.setColor(context.getResources().getColor(R.color.budget_alpha_green));
        mShadowPaintCitcle.setStyle(Paint.Style.STROKE);
        mShadowPaintCitcle.setStrokeWidth(strokeWidth);
        mShadowPaintCitcle.setAntiAlias(true);

        // Progress arc paint, with the same stroke width as the track so the arc covers it
        // exactly.
        mShadowPaintArc = new Paint();
        mShadowPaintArc.setStyle(Paint.Style.STROKE);
        mShadowPaintArc.setStrokeWidth(strokeWidth);
        mShadowPaintArc.setColor(context.getResources().getColor(R.color.budget_green));
        mShadowPaintArc.setAntiAlias(true);

        // Normal text paint
        mTextPaint = new Paint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        // Medium text paint
        mTextMediumPaint = new Paint();
        mTextMediumPaint.setColor(textColor);
        mTextMediumPaint.setTextSize(textSize);
        mTextMediumPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mTextMediumPaint.setAntiAlias(true);

        // Placeholder data (35%, 1000 total, 550 spent, 450 left) that also sets textRealHeight,
        // so the view can measure and draw before modifyView is ever called.
        modifiedSettings(35, 1000.0, 550.0, 450.0, "$");
        Log.d(TAG, "Create time " + (System.currentTimeMillis() - startTime));
    }

    public void modifyView(Limit data, Currency cur, Context context) {
        long startTime = System.currentTimeMillis();
        int persent = 0;
        double spendValue = 0.0;
        double leftValue = 0.0;
        // The spent amount is queried per limit type string; any other type leaves it at 0.
        if ("LimitForDay".equals(data.getTypeLimit())) {
            spendValue = DataSource.getInstance(context).getSumOutgoingForLimitToday(data);

        } else if ("LimitForMonth".equals(data.getTypeLimit())) {
            spendValue = DataSource.getInstance(context).getSumOutgoingForLimitMonth(data);
        } else if ("LimitForPeriod".equals(data.getTypeLimit())) {
            spendValue = DataSource.getInstance(context).getSumOutgoingForLimitPeriod(data);
        }
        // For example, 550 spent of 1000 gives round(55.0) = 55 percent and 450 left; spending
        // 1200 gives 120 and a negative left value.
        persent = (int) Math.round(spendValue / data.getSum() * 100);
        leftValue = data.getSum() - spendValue;
        budgetName = data.getName();
        budgetTypeName = Utils.getTypeLimiName(data.getTypeLimit(), context);
        budgetDates = Utils.getLimiDateToString(data);
        // A null currency gives an empty suffix, so each amount ends with a trailing space.
        modifiedSettings(persent, data.getSum(), spendValue, leftValue, cur != null ? cur.getShortName() : "");
        // Only a redraw is requested; textRealHeight is recomputed from the unchanged medium
        // paint, so the measured height stays the same.
        invalidate();
        Log.d(TAG, "modifyView time " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Joins each formatted amount with a space and the currency short name, then recomputes
     * textRealHeight.
     */
    private void modifiedSettings(int percent, double sum, double spendValue, double leftValue, String currencyShortName) {
        this.mPercentValue = percent;
        sumValueWithCurrency = formatValue(sum) + " " + currencyShortName;
        spendValueWithCurrency = formatValue(spendValue) + " " + currencyShortName;
        leftValueWithCurrency = formatValue(leftValue) + " " + currencyShortName;

        Rect nameObject = new Rect();
        mTextMediumPaint.getTextBounds(budgetName, 0, budgetName.length(), nameObject);
        // Height of one text line: text size plus descent
        textRealHeight = this.mTextMediumPaint.getTextSize() + this.mTextMediumPaint.descent();
    }

    /**
     * In the editor the value is truncated toward zero by the int cast, for example 550.7 becomes
     * "550".
     */
    private String formatValue(double leftValue) {
        if (this.isInEditMode()) {
            return String.valueOf((int) leftValue);
        } else {
            return Utils.getDecimalFormat3Char().format(leftValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The previous draw left this paint green from the last amount, so it is reset before the
        // percent text.
        mTextMediumPaint.setColor(textColor);
        // The arc is inset by half the stroke so the stroke stays inside the view. For example,
        // with a row height of 20 and a stroke of 6, the inset is 3, ringSize is 54 and the edge
        // is 57. The stroke's outer edge then reaches 60, the full three-row height.
        float arcTopLeftCoord = strokeWidth / 2;
        float ringSize = textRealHeight * 3 - strokeWidth;
        float arcSize = arcTopLeftCoord + ringSize;
        float arcBottomRightCoord = arcSize;
        canvas.drawArc(arcTopLeftCoord, arcTopLeftCoord, arcSize, arcBottomRightCoord, 0, 360, false, mShadowPaintCitcle);
        // Starts at the top (270 degrees) and sweeps clockwise 3.6 degrees per percent, so 35
        // sweeps 126 degrees.
        canvas.drawArc(arcTopLeftCoord, arcTopLeftCoord, arcSize, arcBottomRightCoord, 270, 360 * mPercentValue / 100f, false, mShadowPaintArc);
        String percentValue = String.valueOf(mPercentValue);
        float startDrawText = mTextMediumPaint.measureText(percentValue + mPercentSymbol);
        // The number and symbol are centered horizontally by their combined width. The baseline
        // puts one row centered on the view's height, with the descent taken off the row's bottom.
        float percentBaseline = (getHeight() / 2f) + (textRealHeight / 2f) - mTextMediumPaint.descent();
        float percentFirstHalfWidth = mTextMediumPaint.measureText(percentValue);
        float leftCoordinate = ((ringSize - startDrawText) / 2f) + strokeWidth / 2f;
        canvas.drawText(percentValue, leftCoordinate, percentBaseline, mTextMediumPaint);
        canvas.drawText(mPercentSymbol, leftCoordinate + percentFirstHalfWidth, percentBaseline, mTextMediumPaint);

        // Labels start after the ring and margin; each baseline is its row's bottom minus the
        // normal paint's descent.
        float textXCoordinate = arcSize + ringToTextMargin;
        mTextMediumPaint.setColor(textColor);
        canvas.drawText(budgetName, textXCoordinate, this.textRealHeight - mTextPaint.descent(), mTextPaint);
        canvas.drawText(budgetTypeName, textXCoordinate, this.textRealHeight * 2 - mTextPaint.descent(), mTextPaint);
        canvas.drawText(budgetDates, textXCoordinate, this.textRealHeight * 3 - mTextPaint.descent(), mTextPaint);

        // Amounts are right-aligned by subtracting their measured width from the view width; the
        // total uses the text color set above.
        canvas.drawText(sumValueWithCurrency, getWidth() - mTextMediumPaint.measureText(sumValueWithCurrency), this.textRealHeight - this.mTextMediumPaint.descent(), mTextMediumPaint);
        // Spent amount in red; the next line's color change means this order must hold.
        mTextMediumPaint.setColor(colorRed);
        canvas.drawText(spendValueWithCurrency, getWidth() - mTextMediumPaint.measureText(spendValueWithCurrency), this.textRealHeight * 2 - this.mTextMediumPaint.descent(), mTextMediumPaint);

        mTextMediumPaint.setColor(colorGreen);
        canvas.drawText(leftValueWithCurrency, getWidth() - mTextMediumPaint.measureText(leftValueWithCurrency), this.textRealHeight * 3 - this.mTextMediumPaint.descent(), mTextMediumPaint);
    }

    /**
     * Height depends only on the row height, three rows, whatever the width.
     */
    private float calcViewHeight(int widthSize) {
        return (this.textRealHeight) * 3;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec's size is used as is, whatever its mode. The height is three rows rounded
        // up, for example 3 × 20.4 = 61.2 becomes 62.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int chosenWidth = widthSize;
        float chosenHeight = this.calcViewHeight(chosenWidth);

        setMeasuredDimension(chosenWidth, (int) Math.ceil(chosenHeight));
        Log.d("testBudgetLine", "testBudgetLine onMeasure");
    }
}

/*
 * Draws a framed bar chart with one column per MonthlyChartObject, scaling each column's height
 * against the largest percent in the data and highlighting one 1-based selected column. The
 * selected column gets a shaded background and is pushed right by a padding, and every column
 * after it by twice that padding. onSizeChanged derives the padding and border sizes from the view
 * width, and each onDraw recomputes column width, colors and gradients through refreshData before
 * drawing. Taps, selectNext and selectPrevious move the selection and report it through
 * MonthlyChatListener; setData reports a data change with false.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class MonthlyChart extends View {

	/**
	 * Values for colorStyle; any other value leaves the paint colors and the inner shader as they
	 * were.
	 */
	public static final int COLOR_STYLE_RED = 1;
	public static final int COLOR_STYLE_GREEN = 2;

	private Paint columnBorderPaint;
	private Paint columnInnerPaint;
	private Paint columnFramePaint;
	private Paint columnSelectorPaint;

	/**
	 * Gradients for the columns before, at and after the selection, each starting one padding
	 * further right; with REPEAT and a period of columnWidth, every column in a group shows the
	 * same gradient because the group's columns start at the gradient's origin.
	 */
	private LinearGradient linearGradientBefore;
	private LinearGradient linearGradientAt;
	private LinearGradient linearGradientAfter;

	private int width;
	private int height;

	private int borderWidth;
	private int frameBorderWidth;

	/**
	 * Half the width of one column in a 31-column layout of the full view, added on each side of
	 * the selected column.
	 */
	private int paddingSelectedLeftRight;

	private int colorRedBorder;
	private int colorRedGradient1;
	private int colorRedGradient2;

	private int colorGreenBorder;
	private int colorGreenGradient1;
	private int colorGreenGradient2;

	private int colorFrameBg;
	
	private int colorSelector;

	/**
	 * Largest percent in the current data; each bar's height is its percent divided by this value.
	 */
	private double maxPercent;

	private List<MonthlyChartObject> chartObjects = null;

	private int colorStyle = COLOR_STYLE_RED;

	private MonthlyChatListener monthlyChatListener = null;

	public MonthlyChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxPercent = 0;
		setDefaultData(context);
	}

	public MonthlyChart(Context context) {
		this(context, null);
	}

	public MonthlyChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets the defaults used before any data arrives (selection 1, 31 columns) and resolves the
	 * colors; the frame background comes from a theme attribute in dark theme and is white
	 * otherwise.
	 */
	private void setDefaultData(Context context) {
		selectedPosition = 1;
		dayCount = 31;
		colorFrameBg = Utils.isDarkTheme(context)?Utils.getAttrColor(context, R.attr.thirdBgColor):Color.WHITE;
		colorRedBorder = getResources().getColor(R.color.chart_red_border);
		colorRedGradient1 = getResources().getColor(R.color.chart_red_gradient1);
		colorRedGradient2 = getResources().getColor(R.color.chart_red_gradient2);
		colorGreenBorder = getResources().getColor(R.color.chart_green_border);
		colorGreenGradient1 = getResources().getColor(R.color.chart_green_gradient1);
		colorGreenGradient2 = getResources().getColor(R.color.chart_green_gradient2);
		colorSelector = getResources().getColor(R.color.color_selector);

		columnBorderPaint = new Paint();
		columnBorderPaint.setColor(Color.GRAY);
		columnBorderPaint.setAntiAlias(true);
		columnBorderPaint.setStrokeWidth(0);

		columnInnerPaint = new Paint();
		columnInnerPaint.setColor(Color.GREEN);
		columnInnerPaint.setAntiAlias(true);
		columnInnerPaint.setStrokeWidth(0);
		
		columnSelectorPaint = new Paint();
		columnSelectorPaint.setColor(colorSelector);
		columnSelectorPaint.setAntiAlias(true);
		columnSelectorPaint.setStrokeWidth(0);

		columnFramePaint = new Paint();
		columnFramePaint.setColor(Color.GRAY);
		columnFramePaint.setAntiAlias(true);
		columnFramePaint.setStrokeWidth(frameBorderWidth);

	}

	/**
	 * All sizes follow the width; for a width of 620 the padding is 620/31/2 = 10, the bar border
	 * 620/300 = 2 and the frame border 620/100 = 6 after int truncation.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		paddingSelectedLeftRight = (int) ((float) getWidth()/ 31f / 2f);
		borderWidth = (int) ((float) getWidth() / 300f);
		frameBorderWidth = (int) ((float) getWidth() / 100f);
	}

	private float columnWidth;
	private int dayCount;
	
	/**
	 * Runs at the start of every draw so that size, column count and color style changes take
	 * effect without further calls.
	 */
	private void refreshData() {

		width = getWidth();
		height = getHeight();
		
		if(chartObjects!=null && chartObjects.size() > 0) {
			dayCount = chartObjects.size();
		}
		
		// The width left after two paddings and two frame borders is split evenly; at width 620
		// with 30 entries that is (620 - 20 - 12) / 30 = 19.6.
		columnWidth = ((float) (width - paddingSelectedLeftRight * 2.0 - frameBorderWidth * 2.0)) / ((float) dayCount);
		if(COLOR_STYLE_GREEN == colorStyle) {
			columnBorderPaint.setColor(colorGreenBorder);
			columnFramePaint.setColor(colorGreenBorder);
			linearGradientBefore = new LinearGradient(frameBorderWidth, frameBorderWidth, frameBorderWidth + columnWidth, frameBorderWidth,	colorGreenGradient1, colorGreenGradient2, Shader.TileMode.REPEAT);
			linearGradientAt = new LinearGradient(paddingSelectedLeftRight + frameBorderWidth, frameBorderWidth, columnWidth + paddingSelectedLeftRight + frameBorderWidth, frameBorderWidth, colorGreenGradient1, colorGreenGradient2, Shader.TileMode.REPEAT);
			linearGradientAfter = new LinearGradient(paddingSelectedLeftRight * 2 + frameBorderWidth, frameBorderWidth, columnWidth + paddingSelectedLeftRight * 2 + frameBorderWidth, frameBorderWidth, colorGreenGradient1, colorGreenGradient2, Shader.TileMode.REPEAT);
			columnInnerPaint.setShader(linearGradientBefore);
		} else if(COLOR_STYLE_RED == colorStyle) {
			columnBorderPaint.setColor(colorRedBorder);
			columnFramePaint.setColor(colorRedBorder);
			linearGradientBefore = new LinearGradient(frameBorderWidth, frameBorderWidth, frameBorderWidth + columnWidth, frameBorderWidth,	colorRedGradient1, colorRedGradient2, Shader.TileMode.REPEAT);
			linearGradientAt = new LinearGradient(paddingSelectedLeftRight + frameBorderWidth, frameBorderWidth, columnWidth + paddingSelectedLeftRight + frameBorderWidth, frameBorderWidth, colorRedGradient1, colorRedGradient2, Shader.TileMode.REPEAT);
			linearGradientAfter = new LinearGradient(paddingSelectedLeftRight * 2 + frameBorderWidth, frameBorderWidth, columnWidth + paddingSelectedLeftRight * 2 + frameBorderWidth, frameBorderWidth, colorRedGradient1, colorRedGradient2, Shader.TileMode.REPEAT);
			columnInnerPaint.setShader(linearGradientBefore);
		}
	}

	/**
	 * Stores the list and listener, caches the largest percent, and pulls the selection down to
	 * the new size when the list is shorter; a null or empty list only resets maxPercent to 0.
	 */
	public void setData(List<MonthlyChartObject> chartObjects, int colorStyle, MonthlyChatListener monthlyChatListener) {

		this.chartObjects = chartObjects;
		this.monthlyChatListener = monthlyChatListener;

		if(chartObjects!=null && chartObjects.size() > 0) {
			dayCount = chartObjects.size();
			if(selectedPosition > dayCount) {
				selectedPosition = dayCount;
			}
			maxPercent = 0;
			for (MonthlyChartObject chartObject : chartObjects) {
				if (maxPercent < chartObject.getPercent()) {
					maxPercent = chartObject.getPercent();
				}
			}
		} else {
			maxPercent = 0;
		}

		this.colorStyle = colorStyle;

		// selectedPosition is kept across new data, limited to the new size. The listener gets
		// false to mark a change not made through the view.
		postInvalidate();
		if(monthlyChatListener!=null) {
			monthlyChatListener.afterSelect(false);
		}
	}

	/**
	 * The frame is drawn before the null check so an empty chart still shows its border and
	 * background.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		refreshData();

		drawFrame(canvas);

		if(chartObjects == null) {
			return;
		}

		int position = 1;

		for (MonthlyChartObject chartObject : chartObjects) {

			// A value equal to maxPercent fills the inner height; with a maximum of 60, a value of
			// 30 gives 0.5.
			double percent = chartObject.getPercent() / maxPercent;

			// Keeps small positive values visible: with a maximum of 1000, a value of 5 would give
			// 0.005 and is raised to 1%.
			if(chartObject.getPercent()>0 && percent<0.01) {
				percent = 0.01;
			}

			// Unshifted column edges inside the left frame border; the selection shifts below are
			// added to them.
			float startX = (float) (columnWidth * ((float)position-1) + frameBorderWidth);
			float endX = (float) (columnWidth * (float)position +  frameBorderWidth);
			float endY = height - frameBorderWidth;
			float startY = (float) (endY - (height - frameBorderWidth * 2) * percent);

			// Columns are split into three groups around the selection, each drawn with its own
			// gradient and horizontal shift.
			if(position<selectedPosition) {
				columnInnerPaint.setShader(linearGradientBefore);
			} else if(position==selectedPosition) {
				columnInnerPaint.setShader(linearGradientAt);
				startX = startX + paddingSelectedLeftRight;
				endX = endX + paddingSelectedLeftRight;

				// The selector background spans the shifted column plus one padding on each side
				// and the full inner height.
				canvas.drawRect(startX - paddingSelectedLeftRight, frameBorderWidth, endX + paddingSelectedLeftRight, height - frameBorderWidth, columnSelectorPaint);

			} else if(position>selectedPosition) {
				columnInnerPaint.setShader(linearGradientAfter);
				startX = startX + 2 * paddingSelectedLeftRight;
				endX = endX + 2 * paddingSelectedLeftRight;
			}

			// The border color fills the whole bar, then the inner gradient is drawn inset by
			// borderWidth, leaving an outline.
			canvas.drawRect(startX, startY, endX, endY,columnBorderPaint);

			startX = startX + borderWidth;
			endX = endX - borderWidth;
			// The inner rectangle is skipped when the bar is no taller than two borders, so short
			// bars show only the border color.
			if(endY - startY > borderWidth * 2) {
				canvas.drawRect(startX, startY + borderWidth, endX, endY - borderWidth, columnInnerPaint);
			}

			position++;
		}
	}

	/**
	 * Fills the whole view with the border color and then the inner area with the background
	 * color, leaving a frame of frameBorderWidth; it relies on width and height set by
	 * refreshData.
	 */
	private void drawFrame(Canvas canvas) {

		if(COLOR_STYLE_GREEN == colorStyle) {
			columnFramePaint.setColor(colorGreenBorder);
		} else if(COLOR_STYLE_RED == colorStyle) {
			columnFramePaint.setColor(colorRedBorder);
		}
		canvas.drawRect(0, 0, width, height, columnFramePaint);
		columnFramePaint.setColor(colorFrameBg);
		canvas.drawRect(frameBorderWidth - 1, frameBorderWidth - 1, width - frameBorderWidth + 1, height - frameBorderWidth + 1, columnFramePaint);
	}

	private float x = -1;
	private float y = -1;

	/**
	 * A tap selects the column under the finger, corrected for the shift of the columns after the
	 * selection.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (MotionEvent.ACTION_UP == event.getAction()) {

			x = event.getX();
			y = event.getY();


			// Example with columnWidth 19.6, frame 6, padding 10 and selection 5: the boundary is
			// 104; x = 50 gives (44 / 19.6) + 1 = 3, and x = 150 gives ((150 - 6 - 20) / 19.6) + 1
			// = 7.
			if(x<selectedPosition*columnWidth + frameBorderWidth) {
				selectedPosition = (int) ((x - frameBorderWidth)/columnWidth) + 1;
			} else if(x>selectedPosition*columnWidth + frameBorderWidth) {
				selectedPosition = (int) ((x - frameBorderWidth - 2*paddingSelectedLeftRight)/columnWidth) + 1;
			}

			// Keeps taps on the frame or past the last column within 1 to dayCount.
			if(selectedPosition<1) {
				selectedPosition=1;
			} else if(selectedPosition>dayCount) {
				selectedPosition=dayCount;
			}
			postInvalidate();
			if(monthlyChatListener!=null) {
				monthlyChatListener.afterSelect(true);
			}
		} else if (MotionEvent.ACTION_DOWN == event.getAction()) {
			// Consuming the down event is what makes the view receive the matching up event.
			return true;
		} else if(MotionEvent.ACTION_MOVE == event.getAction()) {
			x = -1;
			y = -1;
		}

		return super.onTouchEvent(event);
	}
	/**
	 * 1-based index of the selected column, from 1 to dayCount.
	 */
	private int selectedPosition;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Stores the value without clamping or redrawing; the next draw and
	 * getSelectedMonthlyChartObject use it as given.
	 */
	public void setSelectedPosition(int selectDay) {
		this.selectedPosition = selectDay;
	}

	/**
	 * Converts the 1-based selection to a list index, so it needs data from setData and a
	 * selection within the list's size.
	 */
	public MonthlyChartObject getSelectedMonthlyChartObject() {
		return chartObjects.get(selectedPosition-1);
	}

	/**
	 * Moves only while a next column exists, then redraws and reports the change as made in the
	 * view.
	 */
	public void selectNext()
	{
		if(selectedPosition<dayCount) {
			selectedPosition ++;
			postInvalidate();
			if(monthlyChatListener!=null) {
				monthlyChatListener.afterSelect(true);
			}
		}
	}

	public void selectPrevious()
	{
		if(selectedPosition>1) {
			selectedPosition --;
			postInvalidate();
			if(monthlyChatListener!=null) {
				monthlyChatListener.afterSelect(true);
			}
		}
	}
}

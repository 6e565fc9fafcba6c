/*
 * Draws a horizontally scrollable chart of paired bars, one pair per ChartExpToIncObject: a red
 * left half for percentExp and a green right half for percentInc, both scaled against the largest
 * percentage found by setData. onSizeChanged derives the frame, border and selection padding from
 * the view width. Every onDraw first calls refreshData to pick up the size, column width and
 * colors, then draws the frame and the columns. A drag moves leftOffset within bounds, and a tap
 * picks a 1-based selectedPosition whose column is drawn wider on a selector background.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class ChartExpToInc extends View {

	public static final int COLOR_STYLE_RED = 1;
	public static final int COLOR_STYLE_GREEN = 2;

	/**
	 * Horizontal scroll in pixels, kept at or below 0 while dragging and added to every column's x
	 * position.
	 */
	private float leftOffset = 0;

	private List<ChartExpToIncObject> chartObjects = null;
	private double maxPercent = 0;

	private MonthlyChatListener monthlyChatListener = null;

	/**
	 * 1-based index of the highlighted column, kept within 1..dayCount by taps and by the step
	 * methods.
	 */
	private int selectedPosition;

	private int width;
	private int height;

	private int paddingSelectedLeftRight;

	private int frameBorderWidth;
	private int dayCount;
	private int borderWidth;
	/**
	 * Only ever grows, here and in setColumnWidth, so a wider width set by a caller survives
	 * redraws and makes the content scrollable.
	 */
	private float columnWidth;

	private int colorFrameBg;

	private int colorRed;
	private int colorRedBorder;
	private int colorRedGradient1;
	private int colorRedGradient2;

	private int colorGreen;
	private int colorGreenBorder;
	private int colorGreenGradient1;
	private int colorGreenGradient2;

	private Paint columnFrameGreenPaint;
	private Paint columnBorderGreenPaint;
	private Paint columnInnerGreenPaint;
	private Paint columnFrameRedPaint;
	private Paint columnBorderRedPaint;
	private Paint columnInnerRedPaint;
	private Paint columnSelectorPaint;

	/**
	 * Touch anchor; -1 means none, so the next move event takes its own x as the start.
	 */
	private float x = -1;
	private float y = -1;

	/**
	 * Offset at touch-down; each move applies the total drag to this value instead of adding up
	 * the steps of every event.
	 */
	private float lastLeftOffset = 0;

	private int minTouchAsMoveDiff;

	private int colorSelector;

	public ChartExpToInc(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartExpToInc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefaultData(context);
	}

	public ChartExpToInc(Context context) {
		this(context, null);
	}

	private void setDefaultData(Context context) {

		// Positions count from 1, matching onDraw's column counter i.
		selectedPosition = 1;
		// Placeholder column count used until a non-empty list arrives.
		dayCount = 31;
		colorFrameBg = Utils.isDarkTheme(context) ? Utils.getAttrColor(context, com.prilarix.R.attr.thirdBgColor)
				: Color.WHITE;

		minTouchAsMoveDiff = getResources().getDimensionPixelSize(com.prilarix.R.dimen.dim5px);

		colorRedBorder = getResources().getColor(R.color.chart_red_border);
		colorRed = getResources().getColor(R.color.chart_red);
		colorRedGradient1 = getResources().getColor(R.color.chart_red_gradient1);
		colorRedGradient2 = getResources().getColor(R.color.chart_red_gradient2);

		colorGreenBorder = getResources().getColor(R.color.chart_green_border);
		colorGreen = getResources().getColor(R.color.chart_green);
		colorGreenGradient1 = getResources().getColor(R.color.chart_green_gradient1);
		colorGreenGradient2 = getResources().getColor(R.color.chart_green_gradient2);

		colorSelector = getResources().getColor(R.color.color_selector);

		columnBorderGreenPaint = new Paint();
		columnBorderGreenPaint.setColor(Color.GRAY);
		columnBorderGreenPaint.setAntiAlias(true);
		columnBorderGreenPaint.setStrokeWidth(0);

		columnBorderRedPaint = new Paint();
		columnBorderRedPaint.setColor(Color.GRAY);
		columnBorderRedPaint.setAntiAlias(true);
		columnBorderRedPaint.setStrokeWidth(0);

		columnInnerRedPaint = new Paint();
		columnInnerRedPaint.setColor(Color.RED);
		columnInnerRedPaint.setAntiAlias(true);
		columnInnerRedPaint.setStrokeWidth(0);

		columnInnerGreenPaint = new Paint();
		columnInnerGreenPaint.setColor(Color.GREEN);
		columnInnerGreenPaint.setAntiAlias(true);
		columnInnerGreenPaint.setStrokeWidth(0);

		columnSelectorPaint = new Paint();
		columnSelectorPaint.setColor(colorSelector);
		columnSelectorPaint.setAntiAlias(true);
		columnSelectorPaint.setStrokeWidth(0);

		columnFrameRedPaint = new Paint();
		columnFrameRedPaint.setColor(Color.GRAY);
		columnFrameRedPaint.setAntiAlias(true);
		// frameBorderWidth is still 0 here because onSizeChanged sets it later; the frame itself
		// is drawn with rectangles sized from that field directly.
		columnFrameRedPaint.setStrokeWidth(frameBorderWidth);

		columnFrameGreenPaint = new Paint();
		columnFrameGreenPaint.setColor(Color.GRAY);
		columnFrameGreenPaint.setAntiAlias(true);
		columnFrameGreenPaint.setStrokeWidth(frameBorderWidth);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// All three sizes scale with the width; for example, 620 px gives padding 620/31/2 = 10,
		// borderWidth 2 and frameBorderWidth 6.
		paddingSelectedLeftRight = (int) (getWidth() / 31.f / 2);
		borderWidth = (int) (getWidth() / 300.f);
		frameBorderWidth = (int) (getWidth() / 100.f);
	}

	private void refreshData() {
		width = getWidth();
		height = getHeight();

		if (chartObjects != null && chartObjects.size() > 0) {
			dayCount = chartObjects.size();
		}

		// Fits all columns between the frame and the selection padding but never shrinks
		// columnWidth; for example, (620 - 20 - 12) / 30 columns gives 19.6, which is ignored if a
		// width of 25 was already set.
		if (((width - paddingSelectedLeftRight * 2.f - frameBorderWidth * 2.f) / dayCount) > columnWidth) {
			columnWidth = (width - paddingSelectedLeftRight * 2.f - frameBorderWidth * 2.f) / dayCount;
		}

		// Replaces, on every draw, the gray colors set at construction with the themed chart
		// colors.
		columnBorderGreenPaint.setColor(colorGreenBorder);
		columnFrameGreenPaint.setColor(colorGreenBorder);
		columnInnerGreenPaint.setColor(colorGreen);
		columnBorderRedPaint.setColor(colorRedBorder);
		columnFrameRedPaint.setColor(colorRedBorder);
		columnInnerRedPaint.setColor(colorRed);

	}

	public void setData(List<ChartExpToIncObject> arrayList, int mul, MonthlyChatListener monthlyChatListener) {
		this.chartObjects = arrayList;
		this.monthlyChatListener = monthlyChatListener;
		if (arrayList != null && arrayList.size() > 0) {
			dayCount = arrayList.size();
			// Keeps the selection on an existing column when the new list is shorter.
			if (selectedPosition > dayCount) {
				selectedPosition = dayCount;
			}
			for (ChartExpToIncObject ceio : arrayList) {
				if (maxPercent < ceio.percentExp) {
					maxPercent = ceio.percentExp;
				}

				if (maxPercent < ceio.percentInc) {
					maxPercent = ceio.percentInc;
				}
			}
		} else {
			maxPercent = 0;
		}

		// Redraws asynchronously and reports afterSelect(false), since the selection did not come
		// from the user.
		postInvalidate();
		if (monthlyChatListener != null) {
			monthlyChatListener.afterSelect(false);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		refreshData();

		drawFrame(canvas);

		if (chartObjects == null) {
			return;
		}

		int i = 1;

		for (ChartExpToIncObject ceio : chartObjects) {
			
			// Each bar is a fraction of the largest percentage, so the tallest bar fills the
			// drawable height.
			double exp = ceio.percentExp / maxPercent;
			double inc = ceio.percentInc / maxPercent;
			
			// Positive values below 1% are raised to 1% so they stay visible; with 288 px of
			// height a bar is then at least 2.88 px.
			if ((ceio.percentExp>0)&&(exp<0.01)) {
				exp = 0.01;
			}
			
			
			if ((ceio.percentInc>0)&&(inc<0.01)) {
				inc = 0.01;
			}
			
			// Column i spans (i-1)*columnWidth to i*columnWidth, inset by borderWidth on each
			// side; with width 20, frame 6, border 2 and no scroll, column 3 gives left 48 and
			// right 64.
			float left = (i - 1) * columnWidth + frameBorderWidth + borderWidth + leftOffset;
			float right = (i) * columnWidth + frameBorderWidth - borderWidth + leftOffset;
			float bottom = height - frameBorderWidth;
			float exp1 = (float) ((height - frameBorderWidth * 2) * exp);
			float inc1 = (float) ((height - frameBorderWidth * 2) * inc);
			float topExp = bottom - exp1;
			float topInc = bottom - inc1;

			// The selected column moves right by one padding and sits on a selector rectangle two
			// paddings wider; every later column moves by two paddings. With selection 3, column 3
			// becomes 58..74 over 48..84.
			if (i >= selectedPosition) {
				if (i == selectedPosition) {
					// selected draw
					left += paddingSelectedLeftRight;
					right += paddingSelectedLeftRight;
					canvas.drawRect(left - paddingSelectedLeftRight, frameBorderWidth, right + paddingSelectedLeftRight,
							height - frameBorderWidth, columnSelectorPaint);
				} else if (i > selectedPosition) {
					left += paddingSelectedLeftRight * 2;
					right += paddingSelectedLeftRight * 2;
				}
			}

			// Splits the column in half: expenses on the left, income on the right.
			float middleX = (left + right) / 2f;

			// exp
			canvas.drawRect(left, topExp, middleX, bottom, columnBorderRedPaint);
			// inc
			canvas.drawRect(middleX, topInc, right, bottom, columnBorderGreenPaint);

			
			// The inner fill is inset by borderWidth and drawn only when the bar is taller than
			// two borders, so the inner rectangle never turns inside out.
			if ((bottom-topExp)>(borderWidth * 2)) {
			canvas.drawRect(left + borderWidth, topExp + borderWidth, middleX - borderWidth, bottom - borderWidth,
					columnInnerRedPaint);
			}
			if ((bottom-topInc)>(borderWidth * 2)) {
			canvas.drawRect(middleX + borderWidth, topInc + borderWidth, right - borderWidth, bottom - borderWidth,
					columnInnerGreenPaint);
			}

			i++;

		}
	}

	private void drawFrame(Canvas canvas) {
		columnFrameGreenPaint.setColor(colorGreenBorder);
		// Fills the whole view with the border color, then covers it with the background inset by
		// frameBorderWidth-1, which leaves a thin border.
		canvas.drawRect(0, 0, width, height, columnFrameGreenPaint);
		columnFrameGreenPaint.setColor(colorFrameBg);
		canvas.drawRect(frameBorderWidth - 1, frameBorderWidth - 1, width - (frameBorderWidth - 1),
				height - (frameBorderWidth - 1), columnFrameGreenPaint);
	}

	/**
	 * Set by any move past the threshold and cleared on touch-down, so a drag that ends is not
	 * also taken as a tap.
	 */
	boolean moved = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action 1 is ACTION_UP.
		if (1 == event.getAction()) {
			if (moved) {
				return super.onTouchEvent(event);
			}
			// Turns the screen x into content x by removing the scroll.
			x = event.getX() - leftOffset;
			y = event.getY();

			// Columns before the selection are unshifted and those after it are shifted by two
			// paddings. With width 20, frame 6, padding 10 and selection 3, the boundary is 66:
			// x=30 picks 2 and x=100 picks (100-6-20)/20+1 = 4.
			if (x < selectedPosition * (columnWidth) + frameBorderWidth) {
				selectedPosition = (int) ((x - frameBorderWidth) / columnWidth) + 1;
			} else if (x > selectedPosition * (columnWidth) + frameBorderWidth) {
				selectedPosition = (int) ((x - frameBorderWidth - paddingSelectedLeftRight * 2) / columnWidth) + 1;
			}

			// Taps on the frame or past the last column land on the nearest valid column.
			if (selectedPosition < 1) {
				selectedPosition = 1;
			} else if (selectedPosition > dayCount) {
				selectedPosition = dayCount;
			}

			postInvalidate();
			if (monthlyChatListener != null) {
				monthlyChatListener.afterSelect(true);
			}
			// Clears the anchor for the next gesture.
			x = -1;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			moved = false;
			lastLeftOffset = leftOffset;
			// Returning true keeps this view receiving the gesture's move and up events.
			return true;

		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			if (x == -1) {
				x = event.getX();
			}
			float dt = event.getX() - x;
			// Small jitters are ignored and do not set moved, so the gesture still counts as a
			// tap.
			if (Math.abs(dt) < minTouchAsMoveDiff) {
				return true;
			}
			leftOffset = lastLeftOffset + dt;
			// The offset lies between 0 and minus the content width beyond the view; with 31
			// columns of 25, frame 6, padding 10 and width 620, the limit is -(775 + 12 + 20 -
			// 620) = -187.
			if (leftOffset > 0) {
				leftOffset = 0;
			} else if (chartObjects != null && leftOffset < ((-1)
					* (columnWidth * (chartObjects.size()) + (2 * frameBorderWidth + paddingSelectedLeftRight * 2) - getWidth()))) {
				leftOffset = (-1) * (columnWidth * (chartObjects.size())
						+ (2 * frameBorderWidth + paddingSelectedLeftRight * 2) - getWidth());
			}
			invalidate();
			moved = true;

			return true;
		}
		return super.onTouchEvent(event);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// The value is taken without clamping or redrawing and is used on the next draw or tap.
		this.selectedPosition = selectedPosition;

	}

	public ChartExpToIncObject getSelectedMonthlyChartObject() {
		// Converts the 1-based position to a list index, so setData must first have stored a
		// non-empty list.
		return chartObjects.get(selectedPosition - 1);
	}

	public void selectNext() {
		// The listener is called only when the selection actually moves.
		if (this.selectedPosition < dayCount) {
			this.selectedPosition++;
			postInvalidate();
			if (this.monthlyChatListener != null) {
				monthlyChatListener.afterSelect(true);
			}
		}
		
	}

	public void selectPrevious() {
		if (this.selectedPosition > 1) {
			this.selectedPosition--;
			postInvalidate();
			if (this.monthlyChatListener != null) {
				monthlyChatListener.afterSelect(true);
			}
		}
		
	}

	public void setColumnWidth(float columnWidth) {
		// Same grow-only rule that refreshData applies.
		if (columnWidth > this.columnWidth) {
			this.columnWidth = columnWidth;
		}
	}

	public void setLeftOffset(float leftOffset) {
		// Taken as given, without the drag bounds and without a redraw.
		this.leftOffset = leftOffset;
	}

	public float getLeftOffset() {
		return leftOffset;
	}

}

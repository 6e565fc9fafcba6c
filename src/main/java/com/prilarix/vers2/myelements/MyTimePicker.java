/*
 * A custom view that lets the user pick a time on a clock face. The top 20% of the height shows
 * the hours and minutes text. Below it, a circular dial shows either 24 hour positions on two
 * rings or 60 minute positions on one ring. onSizeChanged builds both item lists from the size and
 * then calls updateData, which copies the list for the current mode into itemsData. onDraw and the
 * touch handling both read itemsData. Touches on the top strip switch between hour and minute
 * mode. Taps and drags on the dial snap to the nearest item and write its text into hours or
 * minutes.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;

public class MyTimePicker extends View {
	/**
	 * Mode values kept in currentSelectType; they decide which list updateData loads and how
	 * touches are snapped.
	 */
	public final static int SELECT_HOURS = 1;
	public final static int SELECT_MINUTES = 2;

	private Paint mPaintText;
	private Paint mPaintTextH1;
	private Paint mPaintTextH2;
	private Paint mPaintTextM;
	private Paint mPaintTextTop;
	private Paint mPaintCircle;
	private Paint mPaintBg;
	private Paint mPaintLine;
	private int mHeight;
	private int mWidth;
	private int mHeightTop;
	private int mHeightBottom;

	private int colorBg = Color.WHITE;
	private int colorText = Color.GRAY;
	private int colorTextSelected = Color.GREEN;
	private int colorCircle = Color.GREEN;
	private int colorLine = Color.GREEN;
	private float lineWidth = 0;

	private final static int PERCENT_RADIUS_MAIN = 98;
	private final static int PERCENT_RADIUS_INNER = 55;
	private final static int PERCENT_RADIUS_OUTER = 80;
	private final static int PERCENT_TEXT_SIZE_M = 17;
	private final static int PERCENT_TEXT_SIZE_H1 = 14;
	private final static int PERCENT_TEXT_SIZE_H2 = 14;
	private final static int PERCENT_TEXT_SIZE_TOP = 80;
	private final static int PERCENT_TOP_TIME = 20;

	/**
	 * One position on the dial; angle is in degrees measured counterclockwise from the 3 o'clock
	 * direction, and value is the loop index used to build it.
	 */
	public class ItemData {
		public float x;
		public float y;
		public int angle;
		public String text;
		public int value;
		public boolean visible;
		/**
		 * End point of the selection line, set by updateItemsData so the line stops at the edge of
		 * the selection ring instead of the item's center.
		 */
		public float lineEndX = 0;
		public float lineEndY = 0;

		public ItemData(float x, float y, int angle, String text, int value,
				boolean visible) {
			super();
			this.x = x;
			this.y = y;
			this.angle = angle;
			this.text = text;
			this.value = value;
			this.visible = visible;
		}
	}

	private float centerCircleX = 0;
	private float centerCircleY = 0;
	private float centerTopX = 0;
	private float centerTopY = 0;
	private float radiusMain = 0;
	private float radiusInner = 0;
	private float radiusOuter = 0;
	private float radiusCircle = 0;
	private float radiusCircleMini = 0;
	private float radiusCircleClicable = 0;
	private float radiusCircleClicableMini = 0;
	/**
	 * Distance between two neighbouring items; onTouchEvent treats a move this far from the down
	 * point as the start of a drag.
	 */
	private float distanceBetweenVertexVisAndInvis = 0;

	private ItemData selectedItem = null;

	/**
	 * Current values are kept as the display strings of the items; updateSelectedItem finds the
	 * highlighted item by matching these strings against item.text.
	 */
	private String hours = "00";
	private String minutes = "00";
	private String colon = ":";
	private int currentSelectType = SELECT_HOURS;

	private float textSizeMinutes;
	private float textSizeHours1;
	private float textSizeHours2;
	private float textSizeTop;

	/**
	 * itemsData holds the items of the active mode, copied from itemsMinutes or itemsHours;
	 * drawing and hit testing use only this list.
	 */
	private ArrayList<ItemData> itemsData = new ArrayList<MyTimePicker.ItemData>();
	private ArrayList<ItemData> itemsMinutes = new ArrayList<MyTimePicker.ItemData>();
	private ArrayList<ItemData> itemsHours = new ArrayList<MyTimePicker.ItemData>();

	private float textHeight;
	private float textColonWidth = 0;

	public MyTimePicker(Context context) {
		this(context, null);
	}

	public MyTimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The three colors of the selected text, the circle and the line all take one value;
	 * createPainter must run last because it reads these fields.
	 */
	public MyTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		lineWidth = context
				.getResources()
				.getDimension(
						Utils.getAttrDimensionId(context,
								com.prilarix.R.attr.dim2px));

		colorBg = Utils.getAttrColor(context,
				com.prilarix.R.attr.secondBgColor);
		colorText = Utils.getAttrColor(context,
				com.prilarix.R.attr.primaryTextColor);

		colorTextSelected = colorCircle = colorLine = Utils
				.getAttrColor(context, com.prilarix.R.attr.mainColor);

		createPainter();
	}

	private void createPainter() {
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(colorText);

		mPaintTextH1 = new Paint();
		mPaintTextH1.setAntiAlias(true);
		mPaintTextH1.setColor(colorText);
		mPaintTextH1.setTypeface(Typeface.DEFAULT_BOLD);

		mPaintTextH2 = new Paint();
		mPaintTextH2.setAntiAlias(true);
		mPaintTextH2.setColor(colorText);

		mPaintTextM = new Paint();
		mPaintTextM.setAntiAlias(true);
		mPaintTextM.setColor(colorText);
		mPaintTextM.setTypeface(Typeface.DEFAULT_BOLD);

		mPaintTextTop = new Paint();
		mPaintTextTop.setAntiAlias(true);
		mPaintTextTop.setColor(colorText);
		mPaintTextTop.setTypeface(Typeface.DEFAULT_BOLD);

		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setColor(colorBg);

		mPaintCircle = new Paint();
		mPaintCircle.setAntiAlias(true);
		mPaintCircle.setColor(colorCircle);
		mPaintCircle.setStrokeWidth(lineWidth);
		mPaintCircle.setStyle(Style.STROKE);

		mPaintLine = new Paint();
		mPaintLine.setAntiAlias(true);
		mPaintLine.setStrokeWidth(lineWidth);
		mPaintLine.setColor(colorLine);
	}

	/**
	 * Layout example: w=400, h=600 gives mHeightTop=120 and mHeightBottom=480. Since 480 > 400,
	 * the dial fits the width: radiusMain=200 and center=(200,400). It then shrinks to 196, with
	 * the inner ring at 107.8 and the outer ring at 156.8.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mHeight = h;
		mWidth = w;

		mHeightTop = (int) (mHeight * PERCENT_TOP_TIME / 100f);
		mHeightBottom = mHeight - mHeightTop;

		if (mHeightBottom > mWidth) {
			radiusMain = mWidth / 2;
			centerCircleX = mWidth / 2;
			centerCircleY = mHeight - mWidth / 2;
		} else {
			radiusMain = mHeightBottom / 2;
			centerCircleY = mHeight - mHeightBottom / 2;
			centerCircleX = mWidth / 2;
		}

		radiusMain = 98f * radiusMain / 100f;
		radiusInner = 55f * radiusMain / 100f;
		radiusOuter = 80f * radiusMain / 100f;

		textSizeMinutes = PERCENT_TEXT_SIZE_M * radiusMain / 100f;

		textSizeHours1 = 14 * radiusMain / 100f;
		textSizeHours2 = 14 * radiusMain / 100f;

		textSizeTop = 80 * mHeightTop / 100f;

		mPaintTextH1.setTextSize(textSizeHours1);
		mPaintTextH2.setTextSize(textSizeHours2);
		mPaintTextM.setTextSize(textSizeMinutes);
		mPaintTextTop.setTextSize(textSizeTop);

		// Both item lists must exist before updateData, which reads fixed indexes of them; this is
		// also why updateData cannot run before the first size change.
		createValuesMinutes();
		createValuesHours();

		updateData();
	}

	private void updateData() {
		if (SELECT_MINUTES == currentSelectType) {
			itemsData.clear();
			itemsData.addAll(itemsMinutes);

			// Minutes 0 and 5 are the nearest two labelled positions, so the selection ring (0.4
			// of that gap) fits between labels and the click radius is half the gap.
			float startCircleDistance = getDistance(itemsData.get(0).x,
					itemsData.get(0).y, itemsData.get(5).x, itemsData.get(5).y);
			radiusCircle = startCircleDistance / 2.5f;
			radiusCircleMini = radiusCircle;
			radiusCircleClicable = startCircleDistance / 2f;
			// The gap between minute 0 and minute 1 (about 16.4 px for an outer radius of 156.8)
			// is the drag threshold used in onTouchEvent.
			distanceBetweenVertexVisAndInvis = getDistance(itemsData.get(0).x,
					itemsData.get(0).y, itemsData.get(1).x, itemsData.get(1).y);

			// This must come after the radii are set, because line ends are pulled back by
			// radiusCircle or radiusCircleMini.
			updateItemsData();

			updateSelectedItem();

		} else if (SELECT_HOURS == currentSelectType) {
			itemsData.clear();
			itemsData.addAll(itemsHours);

			// Indexes 12 and 13 hold hours 13 and 14, which are neighbours on the outer ring, so
			// the outer selection ring and the click radius come from that gap. The click radius
			// is also used for inner items.
			float startCircleDistance = getDistance(itemsData.get(12).x,
					itemsData.get(12).y, itemsData.get(13).x,
					itemsData.get(13).y);
			radiusCircle = startCircleDistance / 2.5f;
			radiusCircleClicable = startCircleDistance / 2f;

			// Indexes 0 and 1 hold hours 1 and 2 on the inner ring, whose tighter spacing sizes
			// the smaller ring drawn around inner selections.
			float startMiniCircleDistance = getDistance(itemsData.get(0).x,
					itemsData.get(0).y, itemsData.get(1).x, itemsData.get(1).y);
			radiusCircleMini = startMiniCircleDistance / 2.1f;
			radiusCircleClicableMini = startMiniCircleDistance / 2f;

			distanceBetweenVertexVisAndInvis = getDistance(itemsData.get(0).x,
					itemsData.get(0).y, itemsData.get(1).x, itemsData.get(1).y);

			updateItemsData();

			updateSelectedItem();
		}
	}

	/**
	 * Hours 1 to 12 go on the inner ring and 13 to 24 on the outer ring. The angle is 90 −
	 * (i%12)·30, so i=3 gives 0° (right side) and i=12 or 24 gives 90° (top). Hour 24 is labelled
	 * "00". The y value is subtracted because screen y grows downward. The x and y fields are
	 * reused as scratch variables.
	 */
	private void createValuesHours() {
		itemsHours.clear();
		for (int i = 1; i <= 24; i++) {
			float radius = radiusInner;
			if (i > 12) {
				radius = radiusOuter;
			}
			int angle = 90 - i % 12 * 360 / 12;

			x = (float) (centerCircleX + Math.cos(Math.toRadians(angle))
					* radius);
			y = (float) (centerCircleY - Math.sin(Math.toRadians(angle))
					* radius);

			String text = "";
			if (i == 24) {
				text = "00";
			} else if (i < 10) {
				text = "0" + i;
			} else {
				text = String.valueOf(i);
			}

			itemsHours.add(new ItemData(x, y, angle, text, i, true));
		}
	}

	/**
	 * Each minute i sits at 90 − 6i degrees on the outer ring, so minute 15 is at 0° on the right.
	 * Only multiples of 5 are visible, which gives 12 labels; the rest can still be selected.
	 */
	private void createValuesMinutes() {
		itemsMinutes.clear();
		for (int i = 0; i < 60; i++) {
			int angle = 90 - i * 360 / 60;

			x = (float) (centerCircleX + Math.cos(Math.toRadians(angle))
					* radiusOuter);
			y = (float) (centerCircleY - Math.sin(Math.toRadians(angle))
					* radiusOuter);

			String text = "";
			if (i < 10) {
				text = "0" + i;
			} else {
				text = String.valueOf(i);
			}

			itemsMinutes.add(new ItemData(x, y, angle, text, i, i % 5 == 0));
		}
	}

	/**
	 * The first item whose text equals the current string wins. If nothing matches, selectedItem
	 * keeps whatever it held before.
	 */
	private void updateSelectedItem() {
		for (ItemData item : itemsData) {
			if (SELECT_HOURS == currentSelectType && hours.equals(item.text)) {
				selectedItem = item;
				break;
			} else if (SELECT_MINUTES == currentSelectType
					&& minutes.equals(item.text)) {
				selectedItem = item;
				break;
			}
		}
	}

	private void updateItemsData() {
		for (ItemData item : itemsData) {
			if (SELECT_MINUTES == currentSelectType) {
				item.lineEndX = (float) (centerCircleX + Math.cos(Math
						.toRadians(item.angle)) * (radiusOuter - radiusCircle));
				item.lineEndY = (float) (centerCircleY - Math.sin(Math
						.toRadians(item.angle)) * (radiusOuter - radiusCircle));
			} else if (SELECT_HOURS == currentSelectType) {
				// Hours 1–12 are on the inner ring, so their lines stop short by the smaller ring
				// radius.
				if (item.value <= 12) {
					item.lineEndX = (float) (centerCircleX + Math.cos(Math
							.toRadians(item.angle))
							* (radiusInner - radiusCircleMini));
					item.lineEndY = (float) (centerCircleY - Math.sin(Math
							.toRadians(item.angle))
							* (radiusInner - radiusCircleMini));
				} else {
					item.lineEndX = (float) (centerCircleX + Math.cos(Math
							.toRadians(item.angle))
							* (radiusOuter - radiusCircle));
					item.lineEndY = (float) (centerCircleY - Math.sin(Math
							.toRadians(item.angle))
							* (radiusOuter - radiusCircle));
				}
			}
		}
	}

	/**
	 * Draw order matters: the rings and the line go first so the labels are painted on top of
	 * them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawCircle(canvas);

		drawLine(canvas);

		drawTextsTop(canvas);

		drawTextsBottom(canvas);
	}

	private void drawTextsTop(Canvas canvas) {
		mPaintTextTop.setColor(colorText);

		// ascent() is negative, so this gives the glyph height above the baseline minus the
		// descent. Adding half of it to a y value puts the text roughly centered on that y.
		textHeight = -mPaintTextTop.ascent() - mPaintTextTop.descent();
		textColonWidth = mPaintTextTop.measureText(colon);
		// The colon is centered horizontally and raised by a tenth of the text height relative to
		// the digits.
		canvas.drawText(colon, mWidth / 2 - textColonWidth / 2f, mHeightTop / 2
				+ textHeight / 2f - textHeight / 10f, mPaintTextTop);

		float currentTextLoc = 0;

		if (SELECT_HOURS == currentSelectType) {
			mPaintTextTop.setColor(colorTextSelected);
		} else {
			mPaintTextTop.setColor(colorText);
		}
		// Hours end one colon width left of center and minutes start one colon width right of it,
		// leaving half a colon width of space on each side of the colon.
		currentTextLoc = mWidth / 2 - textColonWidth
				- mPaintTextTop.measureText(hours);
		canvas.drawText(hours, currentTextLoc, mHeightTop / 2 + textHeight / 2f,
				mPaintTextTop);

		if (SELECT_MINUTES == currentSelectType) {
			mPaintTextTop.setColor(colorTextSelected);
		} else {
			mPaintTextTop.setColor(colorText);
		}
		currentTextLoc = mWidth / 2 + textColonWidth;
		canvas.drawText(minutes, currentTextLoc, mHeightTop / 2 + textHeight
				/ 2f, mPaintTextTop);
	}

	private void drawTextsBottom(Canvas canvas) {
		float currentTextLoc = 0;

		for (ItemData item : itemsData) {
			// Hidden minutes (those not a multiple of 5) get no label; drawCircle marks them with
			// a dot when selected instead.
			if (item.visible == false) {
				continue;
			}

			if (SELECT_HOURS == currentSelectType) {
				if (item.value > 12) {
					textHeight = -mPaintTextH2.ascent() - mPaintTextH2.descent();
					currentTextLoc = item.x - mPaintTextH2.measureText(item.text)
							/ 2f;
					canvas.drawText(item.text, currentTextLoc, item.y
							+ textHeight / 2f, mPaintTextH2);
				} else {
					textHeight = -mPaintTextH1.ascent() - mPaintTextH1.descent();
					currentTextLoc = item.x - mPaintTextH1.measureText(item.text)
							/ 2f;
					canvas.drawText(item.text, currentTextLoc, item.y
							+ textHeight / 2f, mPaintTextH1);
				}
			} else if (SELECT_MINUTES == currentSelectType) {
				textHeight = -mPaintTextM.ascent() - mPaintTextM.descent();
				currentTextLoc = item.x - mPaintTextM.measureText(item.text) / 2f;
				canvas.drawText(item.text, currentTextLoc, item.y + textHeight
						/ 2f, mPaintTextM);
			}
		}
	}

	private void drawCircle(Canvas canvas) {
		mPaintCircle.setStyle(Style.STROKE);
		// The color is reset on every draw because the same paint is switched to colorCircle
		// below.
		mPaintCircle.setColor(Color.GRAY);
		canvas.drawCircle(centerCircleX, centerCircleY, radiusMain,
				mPaintCircle);

		if (selectedItem != null) {
			mPaintCircle.setColor(colorCircle);
			if (SELECT_HOURS == currentSelectType && selectedItem.value <= 12) {
				mPaintCircle.setStyle(Style.STROKE);
				canvas.drawCircle(selectedItem.x, selectedItem.y, radiusCircleMini,
						mPaintCircle);
			} else {
				mPaintCircle.setStyle(Style.STROKE);
				canvas.drawCircle(selectedItem.x, selectedItem.y, radiusCircle,
						mPaintCircle);
			}
			mPaintCircle.setStyle(Style.FILL);
			// A filled dot at the center anchors the line from drawLine.
			canvas.drawCircle(centerCircleX, centerCircleY, lineWidth * 2,
					mPaintCircle);
			if (!selectedItem.visible) {
				mPaintCircle.setStyle(Style.FILL);
				canvas.drawCircle(selectedItem.x, selectedItem.y,
						lineWidth * 2, mPaintCircle);
			}
		}
	}

	private void drawLine(Canvas canvas) {
		if (selectedItem != null) {
			canvas.drawLine(centerCircleX, centerCircleY, selectedItem.lineEndX,
					selectedItem.lineEndY, mPaintLine);
		}
	}

	/**
	 * Touch state shared across events. A value of -1 in mDownX or mDownY means the gesture has
	 * become a drag.
	 */
	private float x = 0;
	private float y = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	private float mPrevX = 0;
	private float mPrevY = 0;
	private boolean click = false;
	private float bestDistance = -1;
	private float distance = 0;
	private float tempDistance = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();

			mPrevX = mDownX;
			mPrevY = mDownY;

			// A press in the top strip only switches mode; returning false leaves the rest of the
			// gesture unclaimed.
			if (mDownY <= mHeightTop) {
				afterClickTop(mDownX, mDownY);
				return false;
			}

			// A tap picks only labelled items, so a press near minute 7 can land on 5 but not on
			// 7.
			afterClickBottom(mDownX, mDownY, true);

		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			mPrevX = event.getX();
			mPrevY = event.getY();

			// Once the finger moves the threshold distance on either axis, both down values become
			// -1. From then on, every move selects the nearest item, hidden ones included.
			if (mDownX != -1) {
				float dist = Math.abs(mDownX - mPrevX);
				if (dist >= distanceBetweenVertexVisAndInvis) {
					mDownX = -1;
					mDownY = -1;
				}
			}
			if (mDownY != -1) {
				float dist = Math.abs(mDownY - mPrevY);
				if (dist >= distanceBetweenVertexVisAndInvis) {
					mDownX = -1;
					mDownY = -1;
				}
			}

			if (mDownX == -1 || mDownY == -1) {
				afterClickBottom(mPrevX, mPrevY, false);
			}

		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// A gesture that never reached the drag threshold selects a visible item at the last
			// recorded position. A drag selects any item under the lift point.
			if (mDownX != -1 && mDownY != -1) {
				afterClickBottom(mPrevX, mPrevY, true);
			} else {
				mPrevX = event.getX();
				mPrevY = event.getY();

				afterClickBottom(mPrevX, mPrevY, false);
			}
		}

		return true;
	}

	/**
	 * The hours hit area runs from the left edge of the hours text to the center, and the minutes
	 * area from the center to the right end of the minutes text. Nothing changes unless the mode
	 * actually switches.
	 */
	private void afterClickTop(float x, float y) {

		if (x < mWidth / 2
				&& x > mWidth / 2 - mPaintTextTop.measureText(colon)
						- mPaintTextTop.measureText(hours)) {
			if (currentSelectType != SELECT_HOURS) {
				currentSelectType = SELECT_HOURS;
				updateData();
				invalidate();
			}
		} else if (x > mWidth / 2
				&& x < mWidth / 2 + mPaintTextTop.measureText(colon)
						+ mPaintTextTop.measureText(minutes)) {
			if (currentSelectType != SELECT_MINUTES) {
				currentSelectType = SELECT_MINUTES;
				updateData();
				invalidate();
			}
		}
	}

	private void afterClickBottom(float x, float y, boolean visibleOnly) {
		// A touch exactly at the center is ignored; it would make tempDistance zero and the
		// scaling below would divide by it.
		if (x != centerCircleX || y != centerCircleY) {
			tempDistance = getDistance(centerCircleX, centerCircleY, x, y);
			// Snap touches that are off the rings onto the nearest ring
			if (SELECT_HOURS == currentSelectType) {
				// In hour mode, a touch well inside the inner ring is pushed out onto it and one
				// past the outer ring is pulled in. Touches in the band between the rings are left
				// where they are.
				if (tempDistance < radiusInner - radiusCircleClicable) {
					x = centerCircleX + (x - centerCircleX)
							* (radiusInner / tempDistance);
					y = centerCircleY + (y - centerCircleY)
							* (radiusInner / tempDistance);
				} else if (tempDistance > radiusOuter + radiusCircleClicable) {
					x = centerCircleX + (x - centerCircleX)
							* (radiusOuter / tempDistance);
					y = centerCircleY + (y - centerCircleY)
							* (radiusOuter / tempDistance);

				}
			} else if (SELECT_MINUTES == currentSelectType) {
				// In minute mode there is a single ring, so any touch outside the band of outer
				// radius ± click radius is moved onto the outer ring along the same ray.
				if (tempDistance < radiusOuter - radiusCircleClicable) {
					x = centerCircleX + (x - centerCircleX)
							* (radiusOuter / tempDistance);
					y = centerCircleY + (y - centerCircleY)
							* (radiusOuter / tempDistance);
				} else if (tempDistance > radiusOuter + radiusCircleClicable) {
					x = centerCircleX + (x - centerCircleX)
							* (radiusOuter / tempDistance);
					y = centerCircleY + (y - centerCircleY)
							* (radiusOuter / tempDistance);
				}
			}

			bestDistance = -1;
			ItemData bestItem = null;
			// Only items within radiusCircleClicable of the (snapped) point count. The closest one
			// wins; on equal distance the earlier item in the list is kept.
			for (ItemData item : itemsData) {
				if (visibleOnly && !item.visible) {
					continue;
				}

				distance = getDistance(x, y, item.x, item.y);
				if (distance <= radiusCircleClicable) {
					if (bestDistance == -1) {
						bestDistance = distance;
						bestItem = item;
					} else if (bestDistance > distance) {
						bestDistance = distance;
						bestItem = item;
					}
				}
			}

			if (bestItem != null) {
				// The item is compared by position, so re-touching the current item neither
				// rewrites the value nor redraws.
				if (selectedItem == null || bestItem.x != selectedItem.x
						|| bestItem.y != selectedItem.y) {
					selectedItem = bestItem;

					if (SELECT_MINUTES == currentSelectType) {
						minutes = bestItem.text;
					} else if (SELECT_HOURS == currentSelectType) {
						hours = bestItem.text;
					}

					invalidate();
				}

			}
		}
	}

	private float getDistance(float x1, float y1, float x2, float y2) {
		return (float) (Math.sqrt(Math.pow((x1 - x2), 2)
				+ Math.pow((y1 - y2), 2)));
	}

	public String getHours() {
		return hours;
	}

	public String getMinutes() {
		return minutes;
	}

	/**
	 * This only triggers a redraw. The highlighted item is matched to the new text the next time
	 * updateData runs.
	 */
	public void setHours(String hours) {
		this.hours = hours;
		invalidate();
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
		invalidate();
	}

	/**
	 * Copies the current hour and minute strings into a new Time.
	 */
	public Time getTime() {
		Time time = new Time();
		time.setHours(hours);
		time.setMinutes(minutes);
		return time;
	}

	/**
	 * A null argument leaves the view unchanged. Like the single setters, this redraws without
	 * re-matching selectedItem.
	 */
	public void setTime(Time time) {
		if (time == null) {
			return;
		}
		this.hours = time.getHours();
		this.minutes = time.getMinutes();
		invalidate();
	}
}

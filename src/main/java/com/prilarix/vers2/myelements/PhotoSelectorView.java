/*
 * Transparent overlay that lets the user drag out a rectangle and draws it as a dashed white
 * outline. Touch down records the start corner and moves update the end corner. A rectangle counts
 * as selected only once the drag exceeds one fiftieth of the view's shorter side. After every
 * touch event the selecting flag is pushed to the owning PhotoEditLayout, which shows or hides its
 * crop button. setPhotoEditLayout must be called before the first touch, and the layout reads the
 * stored corners through the getters when cropping.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhotoSelectorView extends View {
	
	private PhotoEditLayout photoEditLayout;

	private float selectorStartX = 0;
	private float selectorStartY = 0;
	private float selectorEndX = 0;
	private float selectorEndY = 0;
	/**
	 * True only while a drag beyond the threshold is shown; it controls both drawing and the crop
	 * button's visibility.
	 */
	boolean selecting = false;

	/**
	 * Filled in onSizeChanged; minViewLength sets the drag threshold and stays 0 before the first
	 * layout pass.
	 */
	private float maxViewLength = 0;
	private float minViewLength = 0;

	/**
	 * Dashes and gaps of 10 pixels each.
	 */
	private DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 10,
            10 }, 0);

	private Paint mPaintStipple = new Paint();

	public PhotoSelectorView(Context context) {
		this(context, null);
	}
	
	public PhotoSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaintStipple.setAntiAlias(true);
		mPaintStipple.setColor(Color.WHITE);
		mPaintStipple.setStyle(Paint.Style.STROKE);
		mPaintStipple.setStrokeWidth(2);
		mPaintStipple.setPathEffect(dashPathEffect);
	}
	
	public void setPhotoEditLayout(PhotoEditLayout photoEditLayout) {
		this.photoEditLayout = photoEditLayout;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (selecting) {
			drawSelector(canvas);
		}
	}

	/**
	 * The corners can be in any order, so each branch passes the smaller x and smaller y first to
	 * give drawRect a left-top and right-bottom pair.
	 */
	private void drawSelector(Canvas canvas) {
		if (selectorStartX < selectorEndX) {
			if (selectorStartY < selectorEndY) {
				canvas.drawRect(selectorStartX, selectorStartY, selectorEndX, selectorEndY, mPaintStipple);
			} else {
				canvas.drawRect(selectorStartX, selectorEndY, selectorEndX, selectorStartY, mPaintStipple);
			}
		} else {
			if (selectorStartY < selectorEndY) {
				canvas.drawRect(selectorEndX, selectorStartY, selectorStartX, selectorEndY, mPaintStipple);
			} else {
				canvas.drawRect(selectorEndX, selectorEndY, selectorStartX, selectorStartY, mPaintStipple);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > w) {
			maxViewLength = h;
			minViewLength = w;
		} else {
			maxViewLength = w;
			minViewLength = h;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			selectorStartX = event.getX();
			selectorStartY = event.getY();
			selecting = false;
			invalidate();
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			selectorEndX = event.getX();
			selectorEndY = event.getY();
			// The threshold applies on either axis. A 1080×1920 view gives minViewLength 1080 and
			// a threshold of 21.6 pixels.
			if (Math.abs(selectorStartX - selectorEndX) > minViewLength / 50 || Math.abs(selectorStartY - selectorEndY) > minViewLength / 50) {
				selecting = true;
				invalidate();
			}
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// A release within the threshold on both axes discards the selection. Otherwise the
			// rectangle stays selected after the finger lifts, so crop can use it; the test uses
			// the end corner from the last move.
			if (Math.abs(selectorStartX - selectorEndX) < minViewLength / 50 && Math.abs(selectorStartY - selectorEndY) < minViewLength / 50) {
				selecting = false;
			}
			invalidate();
		}
		// Runs after every action, including down, which cleared selecting above, so the crop
		// button hides at the start of each new drag.
		callOnSelectorChanged();
		return true;
	}

	private void callOnSelectorChanged() {
		photoEditLayout.onSelectorChanged(selecting);
	}
	
	/**
	 * Clears the flag and redraws so the outline disappears; the stored corners are kept.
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

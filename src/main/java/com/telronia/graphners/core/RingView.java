/*
 * Draws a progress ring: a gray full circle, a green arc starting at the top and sweeping
 * clockwise by a given angle, and a text label centred inside. The constructors set up the paints
 * and default bounds; modifiedSettings then recomputes stroke width, text size, arc bounds and
 * text metrics from a diameter and requests a redraw. onDraw only reads these cached values, and
 * centres the text on mDiameter, which stays 0 until modifiedSettings is called.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prilarix.R;

public class RingView extends View {
	
	private int mDiameter;
	
	private String mTextMain = "75%";
	private float mAngle = 270;
	private float textSize = 60f;
	private int charsCount = 3;
	private float measureTextMain;
	private float textHeight = 0;
	
	private Paint mShadowPaintCitcle = new Paint();
	private Paint mShadowPaintArc;
	private Paint mTextPercentPaint;
	
	private RectF rectF;
	
	public RingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mShadowPaintCitcle.setColor(context.getResources().getColor(R.color.ring_gray));
        mShadowPaintCitcle.setStyle(Style.STROKE);
        mShadowPaintCitcle.setStrokeWidth(10f);
        mShadowPaintCitcle.setAntiAlias(true);
        
        mShadowPaintArc = new Paint();
        mShadowPaintArc.setStyle(Style.STROKE);
        mShadowPaintArc.setStrokeWidth(10f);
        mShadowPaintArc.setColor(context.getResources().getColor(R.color.ring_green));
        mShadowPaintArc.setAntiAlias(true);

        mTextPercentPaint = new Paint();
        mTextPercentPaint.setColor(context.getResources().getColor(R.color.ring_text));
        mTextPercentPaint.setTextSize(textSize);
        mTextPercentPaint.setAntiAlias(true);

		// These bounds equal what modifiedSettings derives for a diameter of 150, whose stroke
		// width is 10.
		rectF = new RectF(10, 10, 140, 140);
		
        // ascent() is negative, so this is the height above the baseline minus the descent; onDraw
        // uses it to centre the glyphs vertically.
        textHeight = 0 - mTextPercentPaint.ascent() - mTextPercentPaint.descent();
    }
	
	public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public void modifiedSettings(int diameter, String text, float angle) {
		
		mDiameter = diameter;
		mTextMain = text;
		mAngle = angle;
		
		// Integer division happens before the float conversion, so 160/15 gives 10, not 10.67.
		float width = diameter/15;
		mShadowPaintCitcle.setStrokeWidth(width);
		mShadowPaintArc.setStrokeWidth(width);
		
		// For diameter 150 the size is 60; a 4-character "100%" then shrinks to 60*3/4 = 45.
		textSize = (float) (mDiameter/2.5);
		// shrink the text so that longer strings still fit inside the ring
		if (mTextMain.length() > charsCount) {
			textSize = textSize*charsCount/mTextMain.length();
		}
		mTextPercentPaint.setTextSize(textSize);

		measureTextMain = mTextPercentPaint.measureText(mTextMain);
		
		// Insetting by the stroke width keeps the stroke inside a view of size diameter.
		rectF = new RectF(width, width, mDiameter - width, mDiameter - width);
		
		textHeight = 0 - mTextPercentPaint.ascent() - mTextPercentPaint.descent();
		invalidate();
	}
	
    @Override 
	protected void onDraw(Canvas canvas) {
    
    	canvas.drawArc(rectF, 0, 360, false, mShadowPaintCitcle);
    	// 270 degrees is the top of the oval, and positive sweeps run clockwise.
    	canvas.drawArc(rectF, 270, mAngle, false, mShadowPaintArc);
    	
    	mTextPercentPaint.descent();
		canvas.drawText(mTextMain, (mDiameter - measureTextMain)/2, (mDiameter + textHeight) / 2, mTextPercentPaint);
	}
	
}

/*
 * A view that paints a grid of colour cells shaded from white and the chosen base colour toward
 * black, then reports the colour under a touch. update sets the base colour and asks for a redraw.
 * A touch rasterizes the view once into a bitmap, reads the pixel under the finger and passes its
 * components to the TouchListener.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SquareColor extends View {

	/**
	 * How much each row's starting grey level drops; over 86 rows it goes from 255 to 0.
	 */
	private static final int QUALITY = 3;

	private int r = 255;
	private int g = 255;
	private int b = 255;

	/**
	 * Base colour shown at the top right, red by default, replaced through update.
	 */
	private int setR = 255;
	private int setG = 0;
	private int setB = 0;

	private TouchListener touchListener;

	private Paint paint;

	/**
	 * Cached rendering used for touch lookups; cleared on each draw so the next touch captures the
	 * current shading.
	 */
	private Bitmap bitmap = null;

	public SquareColor(Context context, TouchListener touchListener){
		super(context);
		this.touchListener = touchListener;
		this.paint = new Paint();
	}

	/**
	 * postInvalidate lets this be called from a thread other than the UI thread.
	 */
	public void update(int red, int green, int blue){
		this.setR = red;
		this.setG = green;
		this.setB = blue;
		postInvalidate();
	}

	/**
	 * Row i starts at grey 255 - 3i on the left and moves linearly toward the base colour scaled
	 * by 1 - i/85.33 at the right. The top row therefore runs from white to the base colour, and
	 * the bottom row is near black.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		bitmap = null;

		long start = System.currentTimeMillis();
		Log.d("DRAW SQUARE", "start");

		float q = getWidth() / 85.33333333f;
		float rowHeight = q;
		int startColor = 255;
		for (int i = 0; i <= 85; i++) {
			float difR = (startColor - (setR - (setR / 85.33333333f) * i)) / 85.33333333f;
			float difG = (startColor - (setG - (setG / 85.33333333f) * i)) / 85.33333333f;
			float difB = (startColor - (setB - (setB / 85.33333333f) * i)) / 85.33333333f;
			for (int j = 0; j <= 86; j++) {
				r = startColor - (int) (difR * j);
				g = startColor - (int) (difG * j);
				b = startColor - (int) (difB * j);
				paint.setARGB(255, r, g, b);
				canvas.drawRect(0 + q * j, 0 + rowHeight * i,
						q * (j+ 1), rowHeight * (i + 1), paint);
			}
			startColor -= QUALITY;
		}

		Log.d("DRAW SQUARE", "end: " + (System.currentTimeMillis() - start));

	}

	/**
	 * Touches outside the view are consumed without a callback. The touch listener must be
	 * non-null.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getY() < 0 || event.getY() >= getHeight()
				|| event.getX() < 0 || event.getX() >= getWidth()){
			return true;
		}
		if(bitmap == null){
			bitmap = loadBitmapFromView();
		}
		int color = bitmap.getPixel((int)event.getX(), (int)event.getY());
		touchListener.onTouch(Color.red(color), Color.green(color), Color.blue(color));
		return true;
	}

	/**
	 * Lays the view out at its current bounds and draws it into a new ARGB bitmap of the view's
	 * size.
	 */
	public Bitmap loadBitmapFromView() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		layout(getLeft(), getTop(), getRight(), getBottom());
		draw(c);
		return b;
	}

}

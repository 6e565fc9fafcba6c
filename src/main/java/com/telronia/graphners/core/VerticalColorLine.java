/*
 * A vertical strip showing a full hue cycle in rows, reporting the colour of a touched row to a
 * TouchListener. Each draw walks six phases that step one channel by 5 per row. The first touch
 * captures the view as a bitmap and keeps it for later touches.
 */
package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class VerticalColorLine extends AppCompatImageView {


	private TouchListener touchListener;
	private Paint paint;

	private Bitmap bitmap = null;


	public VerticalColorLine(Context context, TouchListener touchListener){
		super(context);
		this.touchListener = touchListener;
		this.paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The strip is split into this many equal rows: one for the start colour and 51 for each
		// of six phases.
		float rowCount = 307;
		float rowHeight = getHeight() / rowCount;
		float rowWidth = getWidth();

		int step = 0;
		int r = 255;
		int g = 0;
		int b = 0;
		int i = 0;
		// setARGB receives (r, b, g), so the variable g drives the blue channel and b the green.
		// Top to bottom, the strip runs red, magenta, blue, cyan, green, yellow and back to red.
		while (true){
			if(step == 0){
				step++;
			} else if(step == 1){
				g+=5;
				// Exact comparisons work because every value moves in steps of 5 from 0 or 255.
				if(g == 255){
					step++;
				}
			} else if(step == 2){
				r-=5;
				if(r == 0){
					step++;
				}
			} else if(step == 3){
				b+=5;
				if(b == 255){
					step++;
				}
			} else if(step == 4){
				g-=5;
				if(g == 0){
					step++;
				}
			} else if(step == 5){
				r+=5;
				if(r == 255){
					step++;
				}
			} else if(step == 6){
				b-=5;
				if(b == 0){
					step++;
				}
			} else {
				// one more row in the last color
				canvas.drawRect(0, rowHeight * i,
						rowWidth , rowHeight * (i + 1), paint);
				return;
			}
			paint.setARGB(255, r, b, g);
			canvas.drawRect(0, rowHeight * i,
					rowWidth , rowHeight * (i + 1), paint);
			i++;
		}

	}

	public Bitmap loadBitmapFromView() {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		layout(getLeft(), getTop(), getRight(), getBottom());
		draw(c);
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getY() < 0 || event.getY() >= getHeight()
				|| event.getX() < 0 || event.getX() >= getWidth()){
			return true;
		}
		if(bitmap == null){
			bitmap = loadBitmapFromView();
		}
		// Only the row matters, so the pixel is read at x = 0.
		int color = bitmap.getPixel(0, (int)event.getY());
		touchListener.onTouch(Color.red(color), Color.green(color), Color.blue(color));
		return true;
	}
}

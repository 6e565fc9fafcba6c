/*
 * Draws a shared bitmap held by BitmapCover, decoded on demand from a file path, fitted to the
 * view, with stepwise zoom, drag-to-pan and cropping. Each draw recomputes two rectangles from
 * zoomPercent and the pan offsets, a destination in view pixels and a source region in bitmap
 * pixels, and stores both in fields. Touch drags change the offsets in view pixels. Drawing
 * converts those offsets to bitmap pixels, clamps them to the image, writes back the clamped
 * offset and sets a flag that makes the next move restart the drag. cropBitmap maps view
 * coordinates through the rectangles of the last draw, so it depends on a draw having happened.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.vers2.ui.main1.BitmapCover;

import java.io.File;

public class PhotoView extends View {
	
	/**
	 * zoomPlus and zoomMinus keep zoomPercent between 100 and 400 in steps of this size; a
	 * successful crop resets it to 100.
	 */
	private static final int ZOOM_PERCENT_PLUS = 25;
	
	private PhotoEditLayout photoEditLayout;
	
	private int zoomPercent = 100;
	// смещение центра просмотра от центра картинки (изначальное смещение)
	private int bitmapOffsetLeft = 0;
	private int bitmapOffsetTop = 0;
	private float maxViewLength = 0;
	private float minViewLength = 0;
	
	// показать по высоте (для увеличения)
	private boolean zoomViewByHeight = false;
	// показать по ширине (для увеличения)
	private boolean zoomViewByWidth = false;

	/**
	 * Finger position and offset captured when a drag starts; each move sets the offset to the
	 * captured offset plus the distance moved in the opposite direction.
	 */
	private float lastDownX = 0;
	private int lastOffsetLeft = 0;
	private float lastDownY = 0;
	private int lastOffsetTop = 0;
	
	private String absolutePath = null;
	
	/**
	 * Destination rectangle of the last draw, always starting at 0,0. startViewWidth and
	 * startViewHeight hold the fitted size at 100 percent zoom.
	 */
	private int viewFromLeft;
	private int viewFromTop;
	private int viewToRight;
	private int viewToBottom;
	private int startViewWidth;
	private int startViewHeight;
	
	/**
	 * Source region in bitmap pixels from the last draw, which cropBitmap maps the selection into.
	 */
	private int bitmapFromLeft;
	private int bitmapFromTop;
	private int bitmapToRight;
	private int bitmapToBottom;
	
	/**
	 * Set when drawing pins the source to an image edge; the next move event consumes the flag and
	 * re-bases the drag.
	 */
	private boolean bitmapOffsetLeftFail;
	private boolean bitmapOffsetTopFail;
	
	private Paint paint = new Paint();
	
	public PhotoView(Context context) {
		this(context, null);
	}
	
	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawBitmap(canvas);
	}
	
	private void drawBitmap(Canvas canvas) {
		// Decoding happens only while the shared bitmap is empty and the file exists, so later
		// draws reuse the cached bitmap.
		if (BitmapCover.getBitmap() != null || absolutePath != null) {
			zoomViewByWidth = false;
			zoomViewByHeight = false;
			if(BitmapCover.getBitmap() == null) {
				File file = new File(absolutePath);
				if(file.exists()) {
					BitmapCover.setBitmap(BitmapCover.decodeBitmap(file.getAbsolutePath(), this.getContext()));
				}
			}
			if (BitmapCover.getBitmap() != null) {
				float bitmapRatio = ((float) BitmapCover.getBitmap().getWidth()) / BitmapCover.getBitmap().getHeight();
				viewFromLeft = 0;
				viewFromTop = 0;
				Rect viewRect = null;
				// Fits by height when the view is wider than the bitmap scaled to the view's
				// height. A 1600×800 view with a 4:3 bitmap gives a 1066×800 destination; a
				// 1000×1000 view gives 1000×750 by width instead.
				if (this.getWidth() > this.getHeight() * bitmapRatio) {
					viewToRight = 0;
					viewToBottom = this.getHeight();
					viewToRight += Math.floor(viewToBottom * bitmapRatio);
					startViewWidth = viewToRight;
					if (zoomPercent > 100) {
						zoomViewByWidth = true;
						// Zoom grows the destination along the free axis until it reaches the view
						// edge. In the 1000×1000 example at 200 percent, the height of 750 becomes
						// 1500 and is capped at 1000.
						viewToRight = (int) (startViewWidth * ((float) zoomPercent / 100));
						if(viewToRight > this.getWidth()) {
							viewToRight = this.getWidth();
						}
					}
					// переупрощаю модифицированные координаты вывода
					viewRect = new Rect(viewFromLeft, viewFromTop, viewToRight, this.getHeight());
				} else {
					viewToRight = this.getWidth();
					viewToBottom = 0;
					viewToBottom += Math.floor(viewToRight / bitmapRatio);
					startViewHeight = viewToBottom;
					if (zoomPercent > 100) {
						zoomViewByHeight = true;
						viewToBottom = (int) (startViewHeight * ((float) zoomPercent / 100));
						if(viewToBottom > this.getHeight()) {
							viewToBottom = this.getHeight();
						}
					}
					// переупрощаю модифицированные координаты вывода
					viewRect = new Rect(viewFromLeft, viewFromTop, viewToRight, viewToBottom);
				}
				int bitmapOrigWidth = BitmapCover.getBitmap().getWidth();
				int bitmapOrigHeight = BitmapCover.getBitmap().getHeight();
				
				bitmapFromLeft = 0;
				bitmapFromTop = 0;
				bitmapToRight = bitmapOrigWidth;
				bitmapToBottom = bitmapOrigHeight;
				// The source shrinks to 100/zoom of the bitmap on the fitted axis. If the
				// destination was capped, the other axis is cut in proportion. For a 4000×3000
				// bitmap in that 1000×1000 view at 200 percent, the source becomes 2000×2000
				// (3000/2 scaled by 1000/750), drawn into 1000×1000.
				if (zoomPercent > 100) {
					if (zoomViewByHeight) {
						// если zoom по высоте, то смотрю, сколько можно прокрутить по ширине
						bitmapToRight = (int) (((float) 100 / zoomPercent) * bitmapOrigWidth);
						if(viewToBottom == this.getHeight()) {
							bitmapToBottom = (int) (bitmapToRight / bitmapRatio);
							bitmapToBottom = (int) (bitmapToBottom * viewToBottom / startViewHeight);
						}
					} else if (zoomViewByWidth) {
						// если zoom по ширине, то смотрю, сколько можно прокрутить по высоте
						bitmapToBottom = (int) (((float) 100 / zoomPercent) * bitmapOrigHeight);
						if(viewToRight == this.getWidth()) {
							bitmapToRight = (int) (bitmapToBottom * bitmapRatio);
							bitmapToRight = bitmapToRight * viewToRight / startViewWidth;
						}
					}
				}
				if(bitmapOffsetLeft != 0) {
					// Converts the view-pixel offset to bitmap pixels by the source-to-destination
					// ratio, then clamps it so the source stays inside the bitmap. With a
					// 2000-wide source on 1000 pixels, an offset of 300 moves the source by 600 to
					// 600..2600.
					int bitmapScrollWidth = (int) ((float) bitmapOffsetLeft * (bitmapToRight - bitmapFromLeft) / (viewToRight - viewFromLeft));
					if(bitmapFromLeft + bitmapScrollWidth < 0) {
						bitmapScrollWidth = 0 - bitmapFromLeft;
					}
					if(bitmapToRight + bitmapScrollWidth > bitmapOrigWidth) {
						bitmapScrollWidth = bitmapOrigWidth - bitmapToRight;
					}
					bitmapFromLeft = bitmapFromLeft + bitmapScrollWidth;
					bitmapToRight = bitmapToRight + bitmapScrollWidth;
				}
				// At the left edge the offset is zeroed. At the right edge it is recomputed from
				// the clamped shift, so the stored offset matches what is shown: a source starting
				// at 2000 with 2000 bitmap pixels per 1000 view pixels gives 1000.
				if(bitmapFromLeft == 0) {
					bitmapOffsetLeft = 0;
					bitmapOffsetLeftFail = true;
				}
				if(bitmapToRight == bitmapOrigWidth) {
					bitmapOffsetLeft = (int) (bitmapFromLeft / ((float) (bitmapToRight - bitmapFromLeft) / (viewToRight - viewFromLeft)));
					bitmapOffsetLeftFail = true;
				}
				if(bitmapOffsetTop != 0) {
					int bitmapScrollHeight = (int) ((float) bitmapOffsetTop * (bitmapToBottom - bitmapFromTop) / (viewToBottom - viewFromTop));
					if(bitmapFromTop + bitmapScrollHeight < 0) {
						bitmapScrollHeight = 0 - bitmapFromTop;
					}
					if(bitmapToBottom + bitmapScrollHeight > bitmapOrigHeight) {
						bitmapScrollHeight = bitmapOrigHeight - bitmapToBottom;
					}
					bitmapFromTop = bitmapFromTop + bitmapScrollHeight;
					bitmapToBottom = bitmapToBottom + bitmapScrollHeight;
				}
				if(bitmapFromTop == 0) {
					bitmapOffsetTop = 0;
					bitmapOffsetTopFail = true;
				}
				if(bitmapToBottom == bitmapOrigHeight) {
					bitmapOffsetTop = (int) (bitmapFromTop / ((float) (bitmapToBottom - bitmapFromTop) / (viewToBottom - viewFromTop)));
					bitmapOffsetTopFail = true;
				}
				
				// Canvas.drawBitmap scales the source region into viewRect.
				Rect bitmapRect = new Rect(bitmapFromLeft, bitmapFromTop, bitmapToRight, bitmapToBottom);
				canvas.drawBitmap(BitmapCover.getBitmap(), bitmapRect, viewRect, paint);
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
	
	public void setPhotoEditLayout(PhotoEditLayout photoEditLayout) {
		this.photoEditLayout = photoEditLayout;
	}

	/**
	 * Steps down only from 125 or more, so zoom never goes below 100.
	 */
	public synchronized void zoomMinus() {
		if (zoomPercent >= 100 + ZOOM_PERCENT_PLUS) {
			zoomPercent = zoomPercent - ZOOM_PERCENT_PLUS;
			invalidate();
		}
	}

	public void zoomPlus() {
		// The last step allowed is from 375 to 400.
		if (zoomPercent <= 100 * 4 - ZOOM_PERCENT_PLUS) {
			zoomPercent += ZOOM_PERCENT_PLUS;
			invalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastOffsetLeft = bitmapOffsetLeft;
			lastDownX = event.getX();
			lastOffsetTop = bitmapOffsetTop;
			lastDownY = event.getY();
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			// After a clamp, the first move re-bases the drag at the current finger position and
			// clamped offset instead of panning. This makes further movement continue from the
			// edge. Only one axis is re-based per event, the horizontal one first.
			if(bitmapOffsetLeftFail) {
				lastDownX = event.getX();
				bitmapOffsetLeftFail = false;
				lastOffsetLeft = bitmapOffsetLeft;
				return true;
			} else if(bitmapOffsetTopFail) {
				lastDownY = event.getY();
				bitmapOffsetTopFail = false;
				lastOffsetTop = bitmapOffsetTop;
				return true;
			}
			// Moving the finger left raises the offset and reveals more of the image's right side.
			// A drag from x=500 with offset 0 to x=400 gives offset 100.
			bitmapOffsetLeft = (int) (lastDownX - event.getX() + lastOffsetLeft);
			bitmapOffsetTop = (int) (lastDownY - event.getY() + lastOffsetTop);
			invalidate();
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// Release applies the final position like a move but skips the edge re-basing.
			bitmapOffsetLeft = (int) (lastDownX - event.getX() + lastOffsetLeft);
			bitmapOffsetTop = (int) (lastDownY - event.getY() + lastOffsetTop);
			invalidate();
		}
		
		return true;
	}
	
	/**
	 * Clamps the selection to the last destination rectangle, then maps it linearly into the last
	 * source region. Dividing by viewToRight and viewToBottom works because the destination starts
	 * at 0. With source x 1000..3000 over 1000 view pixels, selection x 250..750 maps to bitmap x
	 * 1500..2500.
	 */
	public void cropBitmap(float startX, float startY, float endX, float endY, int w, int h) {
		float fixedStartX = startX < viewFromLeft ? viewFromLeft : startX;
		float fixedEndX = endX > viewToRight ? viewToRight : endX;
		float fixedStartY = startY < viewFromTop ? viewFromTop : startY;
		float fixedEndY = endY > viewToBottom ? viewToBottom : endY;
		int fixedStartInBitmapX = (int) (bitmapFromLeft + (fixedStartX / viewToRight) * (bitmapToRight - bitmapFromLeft));
		int fixedStartInBitmapY = (int) (bitmapFromTop + (fixedStartY / viewToBottom) * (bitmapToBottom - bitmapFromTop));
		int fixedEndInBitmapX = (int) (bitmapFromLeft + (fixedEndX / viewToRight) * (bitmapToRight - bitmapFromLeft));
		int fixedEndInBitmapY = (int) (bitmapFromTop + (fixedEndY / viewToBottom) * (bitmapToBottom - bitmapFromTop));
		int width = fixedEndInBitmapX - fixedStartInBitmapX;
		int height = fixedEndInBitmapY - fixedStartInBitmapY;
		// A selection that is empty after clamping leaves the bitmap unchanged. On success the
		// cut-out replaces the shared bitmap and zoom returns to 100, and the next draw clamps the
		// pan offsets to the new size.
		if(width > 0 && height > 0) {
			BitmapCover.setBitmap(Bitmap.createBitmap(BitmapCover.getBitmap(), fixedStartInBitmapX, fixedStartInBitmapY, width, height));
			this.zoomPercent = 100;
			invalidate();
		}
	}
	
	/**
	 * The path is decoded only on a later draw, and only while BitmapCover holds no bitmap.
	 */
	public void setImageBitmapPath(String absoluteFilePath) {
		this.absolutePath = absoluteFilePath;
		invalidate();
	}
	
}

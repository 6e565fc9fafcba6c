/*
 * Shows one JPEG, decoded lazily from the app's images directory and fitted to the view with its
 * aspect ratio kept. The user can zoom in 25 percent steps, pan by dragging and crop to a
 * rectangle given in view coordinates. Each onDraw rebuilds a destination rectangle on screen and
 * a source rectangle in the bitmap from zoomPercent and the pan offsets, and keeps both in fields.
 * onTouchEvent and the zoom methods only change those inputs and call invalidate. cropBitmap reads
 * the rectangles left by the last draw to turn view coordinates into bitmap pixels.
 */
package com.telronia.graphners.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilarix.vers2.io.FileUtils;

import java.io.File;

/**
 * The geometry fields are shared by drawing, touch handling and cropping, so they describe the
 * image correctly only after a draw with a loaded bitmap.
 */
@SuppressLint("DrawAllocation")
public class PhotoView extends View {

    /**
     * Given the guards in zoomPlus and zoomMinus and the reset in cropBitmap, zoomPercent stays
     * between 100 and 400.
     */
    private final static int ZOOM_PERCENT_PLUS = 25;
    @SuppressWarnings("FieldCanBeLocal")
    private int zoomPercent = 100;
    /**
     * Destination rectangle on the canvas from the last draw; drawBitmap resets viewFromLeft and
     * viewFromTop to 0 each time a bitmap is present.
     */
    private int viewFromLeft, viewToRight, viewFromTop, viewToBottom;
    /**
     * Source window in bitmap pixels from the last draw, after zoom and pan are applied.
     */
    private int bitmapFromLeft, bitmapToRight, bitmapFromTop, bitmapToBottom;
    /**
     * Pan offsets in view pixels; drawBitmap converts them to bitmap pixels and rewrites them when
     * the source window reaches a bitmap edge.
     */
    private int bitmapOffsetLeft = 0;
    private int bitmapOffsetTop = 0;
    private float maxViewLength = 0;
    private float minViewLength = 0;
    private Bitmap tempBitmap = null;
    private boolean zoomViewByHeight = false;
    private boolean zoomViewByWidth = false;
    /**
     * Fitted length of the axis that does not fill the view at 100 percent; each draw updates only
     * the one for the branch it takes.
     */
    private int startViewWidth;
    private int startViewHeight;
    /**
     * Drag anchor: finger position and pan offset at gesture start or at the last re-anchor.
     */
    private float lastDownX = 0;
    private float lastMoveX = 0;
    private int lastOffsetLeft = 0;
    /**
     * Set by drawBitmap when the horizontal window touches a bitmap edge; the next move then
     * re-anchors instead of panning.
     */
    private boolean bitmapOffsetLeftFail;
    private float lastDownY = 0;
    private int lastOffsetTop = 0;
    private boolean bitmapOffsetTopFail;
    private Paint paint;
    private PhotoEditLayout photoEditLayout;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
    }

    private void drawBitmap(Canvas canvas) {
        // At 100 percent neither flag gets set, and the whole bitmap is the source.
        zoomViewByHeight = false;
        zoomViewByWidth = false;

        // The bitmap is decoded once and kept until detach or a crop; if the file is missing
        // nothing is drawn and the next draw tries again.
        if (tempBitmap == null) {
            File file = new File(FileUtils.getDefaultAppDirectoryImagesFile(), "/QR_1.jpg");
            if (file.exists()) {
                /* Загружаем нашу картинку */
                tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        if (tempBitmap != null) {
            float originalImageWidth = tempBitmap.getWidth();
            float originalImageHeight = tempBitmap.getHeight();
            float originalImageRatio = originalImageWidth / originalImageHeight;
            Rect rectD;    //rectD for destination
            viewFromLeft = 0;
            viewFromTop = 0;

            // Picks which side fills the view. Example: a 1000x1000 view and a 2000x1000 image
            // (ratio 2) take the else branch, so the width fills and startViewHeight is 500.
            if (this.getWidth() > this.getHeight() * originalImageRatio) {
                viewToBottom = this.getHeight();
                startViewWidth = (int) Math.floor(this.getHeight() * originalImageRatio);
                viewToRight = startViewWidth;

                // Zoom first stretches the drawn area along the axis that had spare room, capped
                // at the view size.
                if (zoomPercent > 100) {
                    zoomViewByWidth = true;
                    viewToRight = (int) (startViewWidth * ((float) zoomPercent / 100));
                    if (viewToRight > this.getWidth()) {
                        viewToRight = this.getWidth();
                    }
                }
                rectD = new Rect(viewFromLeft, viewFromTop, viewToRight, this.getHeight());
            } else {
                viewToRight = this.getWidth();
                startViewHeight = (int) Math.floor(this.getWidth() / originalImageRatio);
                viewToBottom = startViewHeight;
                if (zoomPercent > 100) {
                    zoomViewByHeight = true;
                    // In the example, zoom 150 gives 750; zoom 250 gives 1250, capped to 1000.
                    viewToBottom = (int) (startViewHeight * ((float) zoomPercent / 100));
                    if (viewToBottom > this.getHeight()) {
                        viewToBottom = this.getHeight();
                    }
                }
                rectD = new Rect(viewFromLeft, viewFromTop, viewToRight, viewToBottom);
            }
            Rect rectS;    //rectS for source
            int originalBitmapWidth = tempBitmap.getWidth();
            int originalBitmapHeight = tempBitmap.getHeight();
            bitmapFromLeft = 0;
            bitmapFromTop = 0;
            bitmapToRight = originalBitmapWidth;
            bitmapToBottom = originalBitmapHeight;

            // The source shrinks by 100/zoomPercent along the filling axis; if the stretch hit the
            // view edge, the other side comes from the aspect ratio scaled by the stretch.
            // Example: zoom 250 gives bitmapToRight 800, then 800/2 = 400 scaled by 1000/500 to
            // 800, so an 800x800 window fills the view. At zoom 150 a 1333x1000 window fills
            // 1000x750.
            if (zoomPercent > 100) {
                if (zoomViewByHeight) {
                    bitmapToRight = (int) ((float) 100 / zoomPercent * originalBitmapWidth);
                    if (viewToBottom == this.getHeight()) {
                        bitmapToBottom = (int) (bitmapToRight / originalImageRatio);
                        bitmapToBottom = (bitmapToBottom * viewToBottom) / startViewHeight;
                    }
                } else if (zoomViewByWidth) {
                    bitmapToBottom = (int) ((float) 100 / zoomPercent * originalBitmapHeight);
                    if (viewToRight == this.getWidth()) {
                        bitmapToRight = (int) (bitmapToBottom * originalImageRatio);
                        bitmapToRight = (bitmapToRight * viewToRight) / startViewWidth;
                    }
                }
            }
            /* сдвигаем по Х */
            if (bitmapOffsetLeft != 0) {
                /* переводим сдвиг из координат вида в координаты картинки */
                int i = (int) ((float) bitmapOffsetLeft * (bitmapToRight - bitmapFromLeft) / (viewToRight - viewFromLeft));
                /* начальная точка не уходит левее края картинки */
                if (bitmapFromLeft + i < 0) {
                    i = 0 - bitmapFromLeft;
                }
                /* конечная точка не уходит правее края картинки */
                if (bitmapToRight + i > originalBitmapWidth) {
                    i = originalBitmapWidth - bitmapToRight;
                }
                // Moving both ends by the same clamped i keeps the window width. Example: an
                // 800-pixel window over a 1000-pixel view turns offset 2000 into 1600, clamped to
                // 1200, giving 1200..2000.
                bitmapFromLeft = bitmapFromLeft + i;
                bitmapToRight = bitmapToRight + i;
            }
            // At the left edge the offset goes back to 0, so dragging past the edge does not build
            // up.
            if (bitmapFromLeft == 0) {
                bitmapOffsetLeft = 0;
                bitmapOffsetLeftFail = true;
            }
            if (bitmapToRight == originalBitmapWidth) {
                // At the right edge the offset is rebuilt in view units from bitmapFromLeft: 1200
                // / (800/1000) gives 1500, trimming the overshoot of 2000. When the whole width is
                // shown both checks match and the offset ends at 0.
                bitmapOffsetLeft = (int) ((float) (bitmapFromLeft) / ((float) (bitmapToRight - bitmapFromLeft) / (float) (viewToRight - viewFromLeft)));
                bitmapOffsetLeftFail = true;
            }
            /* сдвигаем по Y */
            if (bitmapOffsetTop != 0) {
                /* переводим сдвиг из координат вида в координаты картинки */
                int i = (int) ((float) bitmapOffsetTop * (bitmapToBottom - bitmapFromTop) / (viewToBottom - viewFromTop));
                /* начальная точка не уходит выше края картинки */
                if (bitmapFromTop + i < 0) {
                    i = 0 - bitmapFromTop;
                }
                /* конечная точка не уходит ниже края картинки */
                if (bitmapToBottom + i > originalBitmapHeight) {
                    i = originalBitmapHeight - bitmapToBottom;
                }
                bitmapFromTop = bitmapFromTop + i;
                bitmapToBottom = bitmapToBottom + i;
            }
            // Same edge handling as for X, applied vertically.
            if (bitmapFromTop == 0) {
                bitmapOffsetTop = 0;
                bitmapOffsetTopFail = true;
            }
            if (bitmapToBottom == originalBitmapHeight) {
                bitmapOffsetTop = (int) ((float) (bitmapFromTop) / ((float) (bitmapToBottom - bitmapFromTop) / (float) (viewToBottom - viewFromTop)));
                bitmapOffsetTopFail = true;
            }
            /* рисуем битмап на канве*/
            rectS = new Rect(bitmapFromLeft, bitmapFromTop, bitmapToRight, bitmapToBottom);
            // Scales the chosen source window into rectD with the Paint made in the constructor,
            // which has no options set.
            canvas.drawBitmap(tempBitmap, rectS, rectD, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

		/* получаем размеры блока отображения и значения минимума \ максимума для масштабирования */

        //w/h - размер после изменения
        //oldw/oldh - размер до изменения

        if (h > w) {
            // The longer side goes to maxViewLength and the shorter to minViewLength; a square
            // view takes the else branch.
            maxViewLength = h;
            minViewLength = w;
        } else {
            maxViewLength = w;
            minViewLength = h;
        }
    }

    @SuppressWarnings("unused")
    public void setPhotoEditLayout(PhotoEditLayout photoEditLayout) {
        this.photoEditLayout = photoEditLayout;
    }

    /**
     * Zoom Minus
     */
    @SuppressWarnings("unused")
    public synchronized void zoomMinus() {
        // Steps down only from 125 or more, so zoom never drops below 100.
        if (zoomPercent >= 100 + ZOOM_PERCENT_PLUS) {
            zoomPercent -= ZOOM_PERCENT_PLUS;
            invalidate();
        }
    }

    /**
     * Zoom Plus
     */
    @SuppressWarnings("unused")
    public void zoomPlus() {
        // From 375 one step reaches the ceiling of 400; at 400 the call does nothing.
        if (zoomPercent <= 375) {
            zoomPercent += ZOOM_PERCENT_PLUS;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down stores finger position and current offsets so later moves are measured from them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastOffsetLeft = bitmapOffsetLeft;
            lastDownX = event.getX();
            lastOffsetTop = bitmapOffsetTop;
            lastDownY = event.getY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // After drawBitmap clamped an offset, the first move only re-anchors to the finger and
            // the clamped offset and returns without redrawing; the horizontal flag is handled
            // first, so with both set two moves are used up.
            if (bitmapOffsetLeftFail) {
                lastDownX = event.getX();
                bitmapOffsetLeftFail = false;
                lastOffsetLeft = bitmapOffsetLeft;
                return true;
            }
            if (bitmapOffsetTopFail) {
                lastDownY = event.getY();
                bitmapOffsetTopFail = false;
                lastOffsetTop = bitmapOffsetTop;
                return true;
            }
            // The offset grows as the finger moves left or up, sliding the source window right or
            // down so the picture follows the finger. Example: down at x 300 with offset 100, then
            // x 200, gives offset 200.
            bitmapOffsetLeft = (int) (lastDownX - event.getX() + lastOffsetLeft);
            bitmapOffsetTop = (int) (lastDownY - event.getY() + lastOffsetTop);
            invalidate();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // Up applies the last finger position the way a move does, without checking the edge
            // flags.
            bitmapOffsetLeft = (int) (lastDownX - event.getX() + lastOffsetLeft);
            bitmapOffsetTop = (int) (lastDownY - event.getY() + lastOffsetTop);
            invalidate();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the pixel memory; clearing the field makes a later draw decode the file
        // again.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
    }

    @SuppressWarnings("unused")
    public void cropBitmap(float left, float top, float right, float bottom, int whiteBlackCount, int imageQualityPercent) {
        // Clamps the crop rectangle to the area drawn by the last onDraw.
        if (left < viewFromLeft) {
            left = viewFromLeft;
        }
        if (right > viewToRight) {
            right = viewToRight;
        }
        if (top < viewFromTop) {
            top = viewFromTop;
        }
        if (bottom > viewToBottom) {
            bottom = viewToBottom;
        }
        // Maps view coordinates into the source window; viewToRight and viewToBottom act as width
        // and height because the destination starts at 0. Example: with source 1200..2000 drawn
        // 1000 wide, left 250 maps to 1200 + 0.25 × 800 = 1400.
        int from_x = (int) (bitmapFromLeft + (left / viewToRight * (bitmapToRight - bitmapFromLeft)));
        int from_y = (int) (bitmapFromTop + (top / viewToBottom * (bitmapToBottom - bitmapFromTop)));
        int to_y = (int) (bitmapFromTop + (bottom / viewToBottom * (bitmapToBottom - bitmapFromTop)));
        int to_x = (int) (bitmapFromLeft + (right / viewToRight * (bitmapToRight - bitmapFromLeft)));

        int widthCrop = to_x - from_x;
        // Empty or inverted rectangles leave the bitmap as it is; otherwise the crop replaces
        // tempBitmap and zoom returns to 100 so the new image is fitted whole.
        if (widthCrop > 0) {
            int heightCrop = to_y - from_y;
            if (heightCrop > 0) {
                tempBitmap = Bitmap.createBitmap(tempBitmap, from_x, from_y, widthCrop, heightCrop);
                zoomPercent = 100;
                invalidate();
            }
        }
    }
}

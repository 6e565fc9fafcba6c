package com.telronia.graphners.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing three cells at once, with the middle cell as the selection. topOffset is
 * the scroll distance in pixels from the first item, and a cell boundary is any multiple of
 * mCellHeight.
 */
public class ScrollToItemListView extends View implements View.OnTouchListener {

	public final static int PERCENT_ONE_CELL_WIDTH = 100;
	public final static int PART_ONE_CELL_HEIGHT = 3;
	/**
	 * That is three visible cells plus one more, which is partly shown while scrolling between
	 * cells.
	 */
	public final static int MAX_COUNT_ITEMS_FOR_DRAW = PART_ONE_CELL_HEIGHT + 1;

	private Paint mPaintText, mPaintBg, mPaintLine;
	private int mHeight, mWidth;
	private float mCellHeight, mCellWidth;

	private int colorText = Color.BLACK;
	private int colorBg = Color.WHITE;
	private int colorLine = Color.GRAY;
	private float textSize;
	private float topOffset = 0;// смещение списка вверх

	private ArrayList<String> items = new ArrayList<String>();// набор отображаемых строк

	private float lineDividerWidth = 0;// ширина разделительной линии

	int selectedPos = 0;
	private int firstPosition = 0;// первый отображаемый элемент спика
	private float itemTopOffset = 0;// смещение элемента в списке относительно начальной позиции
	private int drawingItemCounter = 0;// номер текущей итерации(отображаемого элемента)
	private String drawingItem = null;// текущий отображаемый элемент
	private float x = 0;
	private float y = 0;
	private float tempTopOffset = 0;
	private int tempAlpha = 255;

	// эти переменные используются для расчёта значения, по которому определяется
	// с какой скоростью "докручивать" список, когда его отпустили.
	private float mPrevY = 0;
	private long mPrevTime = 0;
	private float mPrevActionDownY = 0;// если это значение не ноль, то это был тап, а не свайп списка
	private float mDifY1 = 0;
	private float mDifY2 = 0;
	private float mDifY3 = 0;
	private long mDifTime1 = 0;
	private long mDifTime2 = 0;
	private long mDifTime3 = 0;

	// переменные для значений, используемых для докручивания списка
	private float tempDifY = 0;
	private long tempDifTime = 0;
	private boolean tempAfterChangeSign = false;

	private float slower = 1;// коэффициент для "замедления" прокрутки списка

	private boolean stopAuotScroll = false;// этот флаг используется для остановки прокрутки
	private float toTopOffset = 0;// нужно, если к определённой topOffset нужно докрутить список
	private float speed = 0;// скорость списка (пикселей в милиссекунду)

	public ScrollToItemListView(Context context) {
		this(context, null);
	}

	public ScrollToItemListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollToItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createPainter();// создаем инструменты отрисовки
		this.setOnTouchListener(this);
	}

	public void setItemsTimeFromTo(int i, int i1) {
		items.clear();
		// The empty items at both ends let the first and last real values stop in the middle cell.
		items.add("");// нужно добавить пустые элементы до первого и после последнего,
						// чтобы время было отцентровано
		for ( ; i <= i1; i++) {
			// Single-digit values get a leading zero, so 5 shows as "05".
			if (i < 10) {
				items.add("0" + i);
			} else {
				items.add(String.valueOf(i));
			}
		}
		items.add("");// тут пустое значение для центровки
	}

	public void setItems(List<String> listitems) {
		items.clear();
		items.add("");// нужно добавить пустые элементы до первого и после последнего,
						// чтобы время было отцентровано
		items.addAll(listitems);
		items.add("");// тут пустое значение для центровки
	}

	// ===========================================================
	// Setup
	// ===========================================================

	// создаем инструменты отрисовки
	private void createPainter() {
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(colorText);
		mPaintText.setTypeface(Typeface.DEFAULT_BOLD);

		mPaintBg = new Paint();
		mPaintBg.setColor(colorBg);

		mPaintLine = new Paint();
		mPaintLine.setAntiAlias(true);
		mPaintLine.setColor(colorLine);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// определяем размер шрифта
		textSize = 28.125f;
		lineDividerWidth = this.getHeight() / (float) PERCENT_ONE_CELL_WIDTH;
		mPaintText.setTextSize(textSize);
		mPaintLine.setStrokeWidth(lineDividerWidth);

		// The height is rounded down to a multiple of three, so the three cells tile exactly. A
		// height of 100 gives 99 and cells of 33.
		mHeight = this.getHeight() - this.getHeight() % (PART_ONE_CELL_HEIGHT);
		mWidth = this.getWidth();// это ширина самого View

		mCellHeight = (float) Math.floor(mHeight / (PART_ONE_CELL_HEIGHT));
		mCellWidth = (mWidth * PERCENT_ONE_CELL_WIDTH) / (float) PERCENT_ONE_CELL_WIDTH;

		// старый topOffset мог не подходить под новый cellHeight, поэтому пересчитывает topOffset
		// в соответствии с ранее установленной selectedPos
		calcTopOffset();
	}

	public void scrollToPosition(int pos) {
		selectedPos = pos;
		if (pos == 0) {
			topOffset = 0;
		}
		calcTopOffset();
		invalidate();
	}

	public int getScrollPosition() {
		// This is the index of the top cell at the last draw. Because of the leading empty item,
		// it equals the index of the centred item in the caller's list.
		return (int) Math.floor(tempTopOffset / mCellHeight);
	}

	public void calcTopOffset() {
		// Position 0 leaves topOffset unchanged. Before layout, while mCellHeight is 0, the
		// position is kept and applied in onSizeChanged.
		if (selectedPos > 0 && mCellHeight > 0) {
			topOffset = mCellHeight * selectedPos;
			selectedPos = 0;
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, mWidth, mHeight, mPaintBg);// рисуем фон
		drawItems(canvas);
		drawLines(canvas);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// рисуем разделительные линии
	private void drawLines(Canvas canvas) {
		canvas.drawLine(0, mCellHeight, mWidth, mCellHeight, mPaintLine);// линия один
		canvas.drawLine(0, mCellHeight * 2, mWidth, mCellHeight * 2, mPaintLine);// линия два
	}

	// Отрисовка элементов
	private void drawItems(Canvas canvas) {
		this.tempTopOffset = topOffset;
		firstPosition = (int) Math.floor(topOffset / mCellHeight);
		// высчитаем базовую линию для выравнивания по центру отображаемых строк
		float baseline = -mPaintText.ascent() - mPaintText.descent();
		// отрисовуем строки
		drawingItemCounter = 0;
		while (drawingItemCounter < MAX_COUNT_ITEMS_FOR_DRAW
				&& firstPosition + drawingItemCounter <= items.size() - 1) {
			drawingItem = items.get(firstPosition + drawingItemCounter);
			y = (drawingItemCounter * mCellHeight - tempTopOffset % mCellHeight + mCellHeight / 2f)
					+ baseline / 2f;
			x = (mCellWidth / 2f) - (mPaintText.measureText(drawingItem) / 2f);

			// пытаемся установить непрозрачность
			if (y - baseline / 2 < mCellHeight) {
				tempAlpha = (int) (255 * (y - baseline / 2) / mCellHeight);
				if (tempAlpha < 0) {
					tempAlpha = 0;
				}

				mPaintText.setAlpha(tempAlpha);
			} else if (y - baseline / 2 > 2 * mCellHeight) {
				tempAlpha = (int) (255 * (mCellHeight - (y - (2 * mCellHeight) - baseline / 2)) / mCellHeight);
				if (tempAlpha < 0) {
					tempAlpha = 0;
				}
				mPaintText.setAlpha(tempAlpha);
			} else {
				mPaintText.setAlpha(255);
			}
			canvas.drawText(drawingItem, x, y, mPaintText);
			drawingItemCounter++;
		}

	}

	public boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// This halts any running auto-scroll, because the posted step checks this flag before
			// moving.
			stopAuotScroll = true;
			mDifY1 = 0;
			mDifY2 = 0;
			mDifY3 = 0;
			mDifTime1 = 0;
			mDifTime2 = 0;
			mDifTime3 = 0;

			mPrevActionDownY = e.getY();// если этом же месте отпустим, то будет считаться, что это был клик
			mPrevY = e.getY();
			mPrevTime = e.getEventTime();
		}
		else if (MotionEvent.ACTION_MOVE == e.getAction()) {
			mPrevActionDownY = 0;//если подвигали пальцем, значит это был не клик
			// calculate global speed
			mDifY3 = mDifY2;
			mDifY2 = mDifY1;
			mDifY1 = e.getY() - mPrevY;

			topOffset -= mDifY1;

			mDifTime3 = mDifTime2;
			mDifTime2 = mDifTime1;
			mDifTime1 = e.getEventTime() - mPrevTime;

			mPrevTime = e.getEventTime();
			mPrevY = e.getY();

			// чтобы остаться в пределах списка
			checkTopOffset();
			invalidate();

		} else if (MotionEvent.ACTION_UP == e.getAction()
				|| MotionEvent.ACTION_CANCEL == e.getAction()) {// the pointer went up
			stopAuotScroll = false;
			// It counts as a tap only if there was no ACTION_MOVE and the finger rose at the same
			// Y. A tap on the middle cell falls through to a normal fling or snap.
			if (MotionEvent.ACTION_CANCEL == e.getAction() || mPrevActionDownY != e.getY()
					|| !handleClick(e.getX(), mPrevActionDownY)) {
				int scrolls = 1;
				if (Math.abs(mDifY2) > 1) {
					scrolls++;
				}
				if (Math.abs(mDifY3) > 1) {
					scrolls++;
				}

				// This averages the last three move deltas. Only deltas above 1 px add to the
				// divisor, but all three are summed. Deltas 10, 8 and 0.5 give (18.5) / 2 = 9.25.
				float globalSlopeY = (mDifY1 + mDifY2 + mDifY3) / scrolls;
				long globalSlopeTime = (mDifTime1 + mDifTime2 + mDifTime3) / scrolls;

				float temp = topOffset % mCellHeight;

				if (globalSlopeY != 0 && globalSlopeTime != 0) {
					scrollAfterUp(globalSlopeY, globalSlopeTime, 0, false);
				} else {
					if (temp != 0) {
						scrollAfterUp((temp >= 2 * mCellHeight) ? 1 : -1, 25, 0, false);
					} else {
						scrollAfterUp(0, 25, 0, false);
					}
				}
			}
		}
		return true;
	}

	private boolean handleClick(float x, float y) {

		if (y < mCellHeight) {
			// scroll to top
			scrollAfterUp(mCellHeight, 10, topOffset - (topOffset % mCellHeight) - mCellHeight, false);
			return true;
		} else if (y > mCellHeight * 2) {
			// scroll to down
			scrollAfterUp(-mCellHeight, 10, topOffset - (topOffset % mCellHeight) + mCellHeight,
					false);
			return true;
		} else {
			return false;
		}
	}

	// плавно "докручиваем" список
	synchronized private void scrollAfterUp(float difY, long difTime, float toTop,
			boolean afterChangeSign) {
		Log.d("difY", difY + "");
		Log.d("difTime", difTime + "");
		Log.d("stopAuotScroll", stopAuotScroll + "");

		if (stopAuotScroll) {
			return;
		}
		if (difY == 0) {
			return;
		}
		toTopOffset = toTop;
		// speed uses the uncapped difTime, while the step delay below is capped at 33 ms.
		speed = difY / (difTime);
		tempDifY = difY;
		tempDifTime = difTime;
		tempAfterChangeSign = afterChangeSign;
		if (difTime > 33) {
			tempDifTime = 33;// если у нас меньше 30 fps
		}
		// Each step reposts itself until difY reaches 0, a target or end is reached, or a new
		// touch sets stopAuotScroll.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (stopAuotScroll) {
					return;
				}
				topOffset -= tempDifY;// прокручиваем список

				// Zero here means "no target cell", so a target of exactly zero is never snapped
				// to here. Scrolling to the top ends through the clamp in checkTopOffset instead.
				if (toTopOffset != 0) {
					if (tempDifY < 0 && topOffset > toTopOffset) {
						topOffset = toTopOffset;
						invalidate();
						return;
					} else if (tempDifY > 0 && topOffset < toTopOffset) {
						topOffset = toTopOffset;
						invalidate();
						return;
					}
				}

				// checkTopOffset returns false when it clamps, and that ends the repeating scroll
				// at either end.
				if (!checkTopOffset()) {// проверяем, что бы остаться в пределах списка
					invalidate();
					return;
				}
				invalidate();

				// если текущая скорость прокрутки меньше 0.3 пикселя в миллисекунду
				if (Math.abs(speed) < 0.3 && toTopOffset == 0) {
					if (tempDifY < 0 && topOffset % mCellHeight >= mCellHeight / 2f) {
						toTopOffset = (float) ((Math.floor(topOffset / mCellHeight) + 1) * mCellHeight);
					} else if (tempDifY > 0 && topOffset % mCellHeight <= mCellHeight / 2f) {
						toTopOffset = (float) (Math.floor(topOffset / mCellHeight) * mCellHeight);
					} else {
						if (!tempAfterChangeSign) {
							tempDifY = -tempDifY;// меняем знак
							tempAfterChangeSign = true;
						}
					}
				}
				// чем меньше скорость, тем меньше шаг замедления
				if (Math.abs(speed) < 0.1) {
					slower = 1f / 6f;
				} else if (Math.abs(speed) < 0.2) {
					slower = 1f / 5f;
				} else if (Math.abs(speed) < 0.3) {
					slower = 1f / 4f;
				} else if (Math.abs(speed) < 0.4) {
					slower = 1f / 3f;
				} else if (Math.abs(speed) < 0.5) {
					slower = 1f / 2f;
				} else if (Math.abs(speed) < 1) {
					slower = 2f / 3f;
				} else {
					slower = 1;
				}

				if (toTopOffset != 0 || Math.abs(speed) < 0.3) {
					// Near a target or when slow, it moves a fixed 0.1 px/ms. At a 33 ms frame
					// that is 3.3 px per step.
					if (Math.abs(speed) < 0.1) {// "выжимаем" медленно
						if (tempDifY < 0) {
							tempDifY = -0.1f * tempDifTime;
						} else if (tempDifY > 0) {
							tempDifY = 0.1f * tempDifTime;
						}
					}
				} else {
					if (tempDifY > 0) {
						tempDifY -= slower;
						if (tempDifY <= 0) {
							tempDifY = 0;
						}
					} else if (tempDifY < 0) {
						tempDifY += slower;
						if (tempDifY >= 0) {
							tempDifY = 0;
						}
					}
				}

				scrollAfterUp(tempDifY, tempDifTime, toTopOffset, tempAfterChangeSign);
			}
		}, tempDifTime);// вызываем себя самого через определённый период
						// времени
	}

	// проверяем, чтобы не выйткти за границы списка
	public boolean checkTopOffset() {
		if (topOffset < 0) {
			topOffset = 0;
			return false;
		} else if (topOffset > (items.size() - PART_ONE_CELL_HEIGHT) * mCellHeight) {
			topOffset = Math.max(0, (items.size() - PART_ONE_CELL_HEIGHT) * mCellHeight);
			return false;
		}
		return true;
	}
}

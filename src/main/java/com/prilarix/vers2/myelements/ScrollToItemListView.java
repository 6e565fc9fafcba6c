/*
 * Draws a vertical picker three cells tall, keeps the selected string in the middle cell, and
 * scrolls it by drag, fling and tap. One pixel offset, topOffset, drives it all: touch moves
 * change it, and drawing turns it into the first visible index, item positions and fades. After
 * release, a chain of Handler-posted steps continues the motion, slows it and snaps it to a cell
 * boundary. The cell height comes from onSizeChanged, so drawing and snapping depend on that call
 * having run.
 */
package com.prilarix.vers2.myelements;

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

import com.prilarix.R;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScrollToItemListView extends View implements View.OnTouchListener
{

	// Настраиваемые параметры видимых итемов
	public static final int PART_ONE_CELL_HEIGHT = 3; // размер видимого итема, который равен 1/размер массива  exm 1/5
	/**
	 * Three cells plus one, because while scrolling a partly visible fourth item shows at the
	 * bottom.
	 */
	public static final int MAX_COUNT_ITEMS_FOR_DRAW = 4; // макс кол-во отображаемых итемов

	// Настраиваемые цвета
	private int colorText = Color.BLACK; // цвет текста
	private int colorBg = Color.WHITE; // цвет фона списка
	private int colorLine = Color.GRAY; // цвет разделитылей

	private float textSize; // размер текста 

	// высота и ширина фона списка
	private int mWidth;
	private int mHeight;
	
	// ширина и высота итема
	private float mCellHeight;
	private float mCellWidth;
	
	private float topOffset=0; // верхнее смещение всего содержимого списка

	// массив всех значений итемов
	private ArrayList<String> items = new ArrayList<String>();
	
	// Painters
	private Paint mPaintText;
	private Paint mPaintBg;
	private Paint mPaintLine;
	
	private float lineDividerWidth=0; //толщина разделителя

	// Конструкторы
	public ScrollToItemListView(Context context) 
	{
		this(context, null);
	}
	

	public ScrollToItemListView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public ScrollToItemListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		colorBg=Utils.getAttrColor(context, R.attr.secondBgColor);
		colorText=Utils.getAttrColor(context, R.attr.primaryTextColor);
		colorLine=Utils.getAttrColor(context, R.attr.dividerColor);
		
		createPainter();
		setOnTouchListener(this);
	}
	
	/**
	 * Fills every number from fromTime to toTime inclusive, zero-padded below ten, so 5..12 gives
	 * 05 up to 12. The blank first and last entries let the first and last values reach the middle
	 * cell.
	 */
	public void setItemsTimeFromTo(int fromTime, int toTime)
	{
		items.clear();
		items.add("");
		for(int i=fromTime;i<=toTime;i++)
		{
			if(i<10) items.add("0"+i);
			else items.add(String.valueOf(i));
		}
		items.add("");
	}
	/**
	 * Same blank padding, so list index i becomes items index i+1.
	 */
	public void setItems(List<String> list)
	{
		items.clear();
		items.add("");
		items.addAll(list);
		items.add("");
	}
	private void createPainter()
	{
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
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		textSize=(float)getContext().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getContext(), R.attr.dim15px));
		// Divider thickness is one percent of the view height.
		lineDividerWidth=(float)getHeight()/100;
		
		mPaintText.setTextSize(textSize);
		mPaintLine.setStrokeWidth(lineDividerWidth);
		
		// Trims the height to a multiple of the cell count so cells are equal: 301 px gives 300
		// and cells of 100.
		mHeight=getHeight()-getHeight()%PART_ONE_CELL_HEIGHT;
		mWidth=getWidth();
		
		mCellHeight=(float)mHeight/(float)PART_ONE_CELL_HEIGHT;
		mCellWidth=(float)mWidth;
		
		// Applies a position that scrollToPosition requested before the size was known.
		calcTopOffset();
	}
	private int selectedPos=-1;
	public void scrollToPosition(int position)
	{
		selectedPos=position;
		calcTopOffset();
		invalidate();		
	}
	
	/**
	 * Index of the top drawn item, which, because of the leading blank, is the list index of the
	 * value in the middle cell. With offset 200 and cells of 100 it returns 2. It reads the offset
	 * saved by the last draw.
	 */
	public int getScrollPosition()
	{
		return (int)Math.floor(tempTopOffset/mCellHeight);
	}
	public void calcTopOffset()
	{
		// Deferred until the cell height is known; reset afterwards so later size changes do not jump
		// back.
		if(selectedPos>=0 && mCellHeight>0)
		{
			// Puts the requested entry at the top, so the leading blank moves that list index into
			// the middle cell.
			topOffset=mCellHeight*(selectedPos);
			selectedPos=-1;			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawRect(0, 0, mWidth, mHeight, mPaintBg);
		drawItems(canvas);
		drawLines(canvas);
	}
	
	private void drawLines(Canvas canvas)
	{
		// The two dividers frame the middle cell.
		canvas.drawLine(0, mCellHeight, mWidth, mCellHeight, mPaintLine);	
		canvas.drawLine(0, mCellHeight*2, mWidth, mCellHeight*2, mPaintLine);
	}
	private int firstPosition=0; // верхний элемент (начиная с 0)
	private float itemTopOffset=0; // смещение верхнего итема
	
	private float x=0;
	private float y=0;
	private float tempTopOffset=0;
	private int tempAlpha=255;
	private void drawItems(Canvas canvas)
	{
		tempTopOffset=topOffset;
		firstPosition=(int) Math.floor(tempTopOffset/mCellHeight);

		// ascent is negative, so this is the height above the baseline minus the part below; half
		// of it centres text on a cell's middle.
		float fontHeight = 0 - mPaintText.ascent() - mPaintText.descent();
		drawingItemCounter=0;

		while(drawingItemCounter<MAX_COUNT_ITEMS_FOR_DRAW)
		{
			if((firstPosition+drawingItemCounter)>items.size()-1) break;
			
			drawingItem=items.get(firstPosition+drawingItemCounter);
			// Baseline is the slot centre shifted up by the offset's part-cell remainder; with
			// cells of 100 and offset 130, the second item gets -30 + 100 + 50 + fontHeight/2.
			y=-(tempTopOffset%mCellHeight)+drawingItemCounter*mCellHeight+mCellHeight/2+fontHeight/2;
			x=mCellWidth/2-mPaintText.measureText(drawingItem)/2;

			// итемы за пределами средней ячейки плавно затухают
			if(y-fontHeight/2<mCellHeight)
			{
				// Alpha falls linearly with the text centre's depth into the top cell: a centre at
				// 50 of 100 gives 127, at 0 or above gives 0.
				tempAlpha=(int)((y-fontHeight/2)*255/mCellHeight);
				if(tempAlpha<0) tempAlpha=0;
				mPaintText.setAlpha(tempAlpha);
			}
			else if(y-fontHeight/2>mCellHeight*2)
			{
				// Mirror for the bottom cell: 255 at its top edge, 0 one cell lower.
				tempAlpha=(int)((mCellHeight-(y-mCellHeight*2-fontHeight/2))*255/mCellHeight);
				if(tempAlpha<0) tempAlpha=0;
				mPaintText.setAlpha(tempAlpha);
			}
			else mPaintText.setAlpha(255);
			
			canvas.drawText(drawingItem, x, y, mPaintText);
			drawingItemCounter++;
		}
	}
	
	private int drawingItemCounter=0;
	private String drawingItem=null;
	
	private float mPrevY = 0;
	private long mPrevTime = 0;
	private float mPrevActionDownY = 0;
	/**
	 * The last three move deltas and time gaps, newest first; release averages them to estimate
	 * fling speed.
	 */
	private float mDifY1 = 0;
	private float mDifY2 = 0;
	private float mDifY3 = 0;
	private long mDifTime1 = 0;
	private long mDifTime2 = 0;
	private long mDifTime3 = 0;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A new touch halts running inertia, because each posted step checks this flag.
			stopAuotScroll=true;
			mDifY1=0;
			mDifY2=0;
			mDifY3=0;
			mDifTime1=0;
			mDifTime2=0;
			mDifTime3=0;
			mPrevActionDownY=event.getY();
			mPrevY=event.getY();
			mPrevTime=event.getEventTime();
		}
		else if(MotionEvent.ACTION_MOVE == event.getAction())
		{
			// Any movement cancels tap detection on release.
			mPrevActionDownY=0;
			mDifY3=mDifY2;
			mDifY2=mDifY1;
			mDifY1=event.getY()-mPrevY;
			// Dragging down lowers the offset, so content follows the finger.
			topOffset-=mDifY1;
			
			mDifTime3=mDifTime2;
			mDifTime2=mDifTime1;
			mDifTime1=event.getEventTime()-mPrevTime;
			mPrevTime=event.getEventTime();
			
			mPrevY=event.getY();

			checkTopOffset();
			invalidate();
		}
		else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())
		{
			stopAuotScroll=false;
			// Counts as a tap only when released at exactly the down Y with no move between.
			if(MotionEvent.ACTION_UP == event.getAction() && mPrevActionDownY==event.getY())
			{
				if(handleClick(event.getX(), mPrevActionDownY))
					return true;
			}
			
			float difY=0;
			long difTime=0;
			int countDif=1;
			
			// The newest delta always counts; older ones only if over 1 px. Deltas 12, 8, 0.5 give
			// count 2 and difY 10.25.
			if(Math.abs(mDifY2)>1) countDif++;
			if(Math.abs(mDifY3)>1) countDif++;
			
			difY=(mDifY1+mDifY2+mDifY3)/countDif;
			difTime=(mDifTime1+mDifTime2+mDifTime3)/countDif;
			
			float remainder=topOffset%mCellHeight;
			
			// With no motion but off a boundary, a 1 px step per 25 ms moves toward the nearer
			// boundary, and that low speed triggers snapping in scrollAfterUp.
			if(difY!=0 && difTime!=0)
				scrollAfterUp(difY, difTime, 0, false);
			else if(remainder!=0)
				if(remainder<=mCellHeight/2) scrollAfterUp(1, 25, 0, false);
				else scrollAfterUp(-1, 25, 0, false);
			else scrollAfterUp(0, 25, 0, false);
		}
		
		return true;
	}
	
	private boolean handleClick(float x, float y)
	{
		// The top cell steps back one item, stopping at the boundary a cell above the current one;
		// the bottom cell steps forward one.
		if(y<mCellHeight)
		{
			float remainder=topOffset%mCellHeight;
			scrollAfterUp(mCellHeight, 10, topOffset-remainder-mCellHeight, false);
			return true;
		}
		else if(y>mCellHeight*2)
		{
			float remainder=topOffset%mCellHeight;
			scrollAfterUp(-mCellHeight, 10,  topOffset-remainder+mCellHeight, false);
			return true;
		}
		return false;
	}

	private float tempDifY=0;
	private long tempDifTime=0;
	
	private float speed=0;

	private float toTopOffset=0;
	private boolean tempAfterChangeSign=false;
	
	private float slower=SLOWER;
	private static final float SLOWER=1f;
	
	private boolean stopAuotScroll=false;
	
	// инерционная прокрутка: каждый шаг планирует следующий, пока скорость не погаснет
	private synchronized void scrollAfterUp(float difY, long difTime, float toTopOffset, boolean afterChangeSign)
	{
		Log.d("difY", ""+difY);
		Log.d("difTime", ""+difTime);
		Log.d("stopAuotScroll", ""+stopAuotScroll);
		
		// Zero motion ends the chain.
		if(stopAuotScroll) return;
		if(difY==0)	return;
		
		// 0 means no target; otherwise a step that passes this offset stops exactly on it.
		this.toTopOffset=toTopOffset;

		// Speed in pixels per millisecond of the step that made this call.
		speed=(float)difY/difTime;

		tempDifY=difY;
		tempDifTime=difTime;
		tempAfterChangeSign=afterChangeSign;
		
		// Delay between steps is capped at 33 ms, about 30 steps a second.
		if(difTime>1000/30) tempDifTime=1000/30;

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				if(stopAuotScroll) return;

				topOffset-=tempDifY;

				if(ScrollToItemListView.this.toTopOffset!=0)
				{
					if(tempDifY<0 && topOffset>ScrollToItemListView.this.toTopOffset)
					{
						topOffset=ScrollToItemListView.this.toTopOffset;
						invalidate();
						return;
					}
					else if(tempDifY>0 && topOffset<ScrollToItemListView.this.toTopOffset)
					{
						topOffset=ScrollToItemListView.this.toTopOffset;
						invalidate();
						return;
					}
				}

				// checkTopOffset returns false after clamping to an end, which ends the chain.
				if(checkTopOffset())
				{
					invalidate();

					// Below 0.3 px/ms with no target, past halfway toward the next boundary it
					// aims there, otherwise reverses once to head back to the nearer one.
					if(Math.abs(speed)<0.3 && ScrollToItemListView.this.toTopOffset==0)
						if(tempDifY<0 && (topOffset%mCellHeight)>=mCellHeight/2)
							ScrollToItemListView.this.toTopOffset = (float) ((Math.floor(topOffset/mCellHeight)+1)*mCellHeight);
						else if(tempDifY>0 && (topOffset%mCellHeight)<=mCellHeight/2)
							ScrollToItemListView.this.toTopOffset =(float) (Math.floor(topOffset/mCellHeight)*mCellHeight);
						else if(!tempAfterChangeSign)
						{
							tempDifY=-tempDifY;
							tempAfterChangeSign=true;
						}
					
					// Slower motion loses less per step: at 0.25 px/ms each step sheds 0.25 px.
					if(Math.abs(speed)<0.1) slower=SLOWER/6;
					else if(Math.abs(speed)<0.2) slower=SLOWER/5;
					else if(Math.abs(speed)<0.3) slower=SLOWER/4;
					else if(Math.abs(speed)<0.4) slower=SLOWER/3;
					else if(Math.abs(speed)<0.5) slower=SLOWER/2;
					else if(Math.abs(speed)<1) slower=SLOWER/1.5f;
					else slower=SLOWER;
					
					// Fast free motion decelerates to zero; very slow motion is held at 0.1 px/ms,
					// e.g. 2.5 px per 25 ms step, so it still reaches its target.
					if(ScrollToItemListView.this.toTopOffset==0 && Math.abs(speed)>=0.3)
					{
						if(tempDifY>0)
						{
							tempDifY-=slower;
							if(tempDifY<=0) tempDifY=0;
						}
						else if(tempDifY<0)
						{
							tempDifY+=slower;
							if(tempDifY>=0)	tempDifY=0;
						}
					}
					else if(Math.abs(speed)<0.1)
					{
						if(tempDifY<0) tempDifY=-0.1f*tempDifTime;
						else if(tempDifY>0) tempDifY=0.1f*tempDifTime;

					}

					scrollAfterUp(tempDifY, tempDifTime, ScrollToItemListView.this.toTopOffset, tempAfterChangeSign);
				}
				else invalidate();
			}
		}, tempDifTime);
	}
	
	public boolean checkTopOffset()
	{
		if(topOffset<0)
		{
			topOffset=0;
			return false;
		}	
		else if(topOffset>(items.size()-MAX_COUNT_ITEMS_FOR_DRAW+1)*mCellHeight)
		{
			topOffset=(items.size()-MAX_COUNT_ITEMS_FOR_DRAW+1)*mCellHeight;
			return false;
		}
		return true;
	}
}

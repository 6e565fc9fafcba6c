/*
 * Month calendar built from an inflated layout: a ViewPager of MyCalendarItem month grids, a month
 * title, and today and yesterday shortcuts. Pages map to months by their offset from START_PAGE,
 * so page 1200 is the current month. A grid tap, a shortcut or setSelectedCalendar each updates
 * selectedCalendar and forces every page to rebuild. Each then calls
 * updateVisiblePageAfterSelectDate, which turns the pager to the chosen month and notifies the
 * listener. onPageSelected keeps visibleMonthCalendar current, and visibleMonthCalendar drives the
 * animated title.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilarix.R;
import com.prilarix.vers2.utils.Utils;

import java.util.Calendar;

public class MyCalendar extends FrameLayout
{
	/**
	 * 2400 pages centred on START_PAGE allow 100 years of paging each way.
	 */
	private int SIZE = 2400;
	private int START_PAGE = 1200;
	private Calendar visibleMonthCalendar = Calendar.getInstance();
	private Calendar tempCalendar = Calendar.getInstance();
	private Calendar currentCalendar = Calendar.getInstance();
	private Calendar selectedCalendar = Calendar.getInstance();
	private MyCalendarAdapter myCalendarAdapter;
	private TextView selectedMonth;
	private TextView today;
	private TextView yesterday;
	private MyViewPager viewPager;
	private Calendar calendar;
	private OnDateSelectedChangeListener dateSelectedChangeListener = null;
	private AlphaAnimation abSelectedMonth;
	private AlphaAnimation baSelectedMonth;

	public MyCalendar(Context context){
		this(context, null);
	}

	public MyCalendar(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public MyCalendar(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.my_calendar, this);
		selectedMonth = findViewById(R.id.selected_month);
		viewPager = findViewById(R.id.view_pager);
		today = findViewById(R.id.today);
		today.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fresh instance replaces the field, so a Calendar passed in through
				// setSelectedCalendar is not changed by this button.
				selectedCalendar = Calendar.getInstance();
				myCalendarAdapter.notifyDataSetChanged();
				updateVisiblePageAfterSelectDate();
			}
		});
		yesterday = findViewById(R.id.yesterday);
		yesterday.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Unlike today, this writes into the existing selectedCalendar object. Calendar is
				// lenient by default, so day 0 on the 1st rolls back to the last day of the
				// previous month.
				selectedCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
				selectedCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH) - 1);
				myCalendarAdapter.notifyDataSetChanged();
				updateVisiblePageAfterSelectDate();
			}
		});
		this.calendar = Calendar.getInstance();
		// Pinning the base to day 1 keeps a month offset from overflowing into the next month, as
		// the 31st would in a 30-day month.
		this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		selectedMonth.setText(Utils.getMonthByNumber(visibleMonthCalendar.get(Calendar.MONTH), getContext(), true) + " " + visibleMonthCalendar.get(Calendar.YEAR));

		myCalendarAdapter = new MyCalendarAdapter(context);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(myCalendarAdapter);
		viewPager.setCurrentItem(START_PAGE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// The page's month is the base month plus (position - START_PAGE). Lenient
				// overflow carries into the year, so position 1213 from January gives February of
				// the next year.
				tempCalendar.setTimeInMillis(calendar.getTimeInMillis());
				tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
				tempCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + (position - START_PAGE));
				visibleMonthCalendar.setTimeInMillis(tempCalendar.getTimeInMillis());
				// The text is not set here: the fade-out listener swaps it when the animation
				// ends, then fades the new title in.
				selectedMonth.startAnimation(baSelectedMonth);
				selectedMonth.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){
			}

			@Override
			public void onPageScrollStateChanged(int arg0){
			}
		});
		createAnimations();
	}

	private void createAnimations()
	{
		abSelectedMonth = new AlphaAnimation(0, 1);
		abSelectedMonth.setDuration(100);
		baSelectedMonth = new AlphaAnimation(1, 0);
		baSelectedMonth.setDuration(100);
		baSelectedMonth.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				selectedMonth.setText(Utils.getMonthByNumber(visibleMonthCalendar.get(Calendar.MONTH), getContext(), true) + " " + visibleMonthCalendar.get(Calendar.YEAR));
				selectedMonth.startAnimation(abSelectedMonth);
				selectedMonth.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation){
			}

			@Override
			public void onAnimationStart(Animation animation){
			}
		});
	}

	private void updateVisiblePageAfterSelectDate()
	{
		// Months are flattened to year * 12 + month so a difference across years is a plain
		// subtraction. November 2023 (24286) to March 2024 (24290) turns the pager 4 pages, which
		// fires onPageSelected.
		int visibleMonth = visibleMonthCalendar.get(Calendar.MONTH) + (visibleMonthCalendar.get(Calendar.YEAR) * 12);
		int selectMonth = selectedCalendar.get(Calendar.MONTH) + (selectedCalendar.get(Calendar.YEAR) * 12);
		int difference = selectMonth - visibleMonth;
		if (difference != 0)
		{
			viewPager.setCurrentItem(viewPager.getCurrentItem() + difference);
		}
		if (dateSelectedChangeListener != null)
		{
			dateSelectedChangeListener.dateChanged(selectedCalendar);
		}
	}

	public Calendar getSelectedCalendar()
	{
		return selectedCalendar;
	}

	public void setSelectedCalendar(Calendar calendar)
	{
		if (null == calendar) return;
		// The caller's object is kept as is, so the yesterday button later writes into it.
		this.selectedCalendar = calendar;
		myCalendarAdapter.notifyDataSetChanged();
		updateVisiblePageAfterSelectDate();
	}

	public void setOnDateSelectedChangeListener(OnDateSelectedChangeListener listener)
	{
		this.dateSelectedChangeListener = listener;
	}

	public MyViewPager getViewPager(){
		return viewPager;
	}

	public class MyCalendarAdapter extends PagerAdapter
	{
		private Context context;
		public MyCalendarAdapter(Context context){
			this.context = context;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position)
		{
			
			     // Each page builds its grid from a fresh Calendar at day 1 plus the page's
			     // offset, and shares the currentCalendar and selectedCalendar objects.
			     final MyCalendarItem myCalendarItemView = new MyCalendarItem(context, MyCalendar.this);
			     myCalendarItemView.setParentCover(MyCalendar.this);
			     Calendar calendar = Calendar.getInstance();
			     calendar.set(Calendar.DAY_OF_MONTH, 1);
			     calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + (position - START_PAGE));
			     myCalendarItemView.setCalendar(calendar, currentCalendar, selectedCalendar);
			     ((ViewPager) collection).addView(myCalendarItemView, 0);

			     myCalendarItemView.setOnClickListener(new OnClickListener()
			     {
			    	 @Override
			    	 public void onClick(View v){
						 // After the tapped grid handles its last touch, every page is rebuilt,
						 // the pager follows the selection and the listener is told.
						 myCalendarItemView.handleClickByLastTouchEvent();
						 myCalendarAdapter.notifyDataSetChanged();
						 updateVisiblePageAfterSelectDate();
			    	 }

			     });
			     return myCalendarItemView;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView((View) arg2);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
			return arg0 == ((View) arg1);
		}

		@Override
		public Parcelable saveState(){
			return null;
		}

		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page,
			// which is how a new selection reaches grids already on screen.
			return POSITION_NONE;
		}

		@Override
		public int getCount(){
			return SIZE;
		}


	}
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		Log.d("onTouchEvent Calendar", "true");
		return super.onTouchEvent(ev);
	}

	public void refreshAllData(){
		myCalendarAdapter.notifyDataSetChanged();
	}

	public void setVisibleMonthCalendar(Calendar calendar){
	}
}

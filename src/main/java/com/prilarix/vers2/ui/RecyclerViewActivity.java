/*
 * Base list screen fragment that wires up a RecyclerView, a create button and a filter button,
 * plus an optional day/week/month period selector with previous/next stepping. onCreateView finds
 * the views and registers this object as the click listener for all of them, and onClick
 * dispatches on the clicked view id. Period clicks change selectedPeriod and
 * positionSelectedPeriod, then updateByPeriod rewrites the date range in lastFilter and passes it
 * to updateByFilterValues, which subclasses override to reload their data. onResume reapplies an
 * active period, and the filter button resets the selector before calling showFilterDialog.
 */
package com.prilarix.vers2.ui;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.FlashingFilterLayout;

import java.util.Calendar;

/**
 * Subclasses supply create() and may override the layout, the filter and sort dialog hooks, and
 * updateByFilterValues to react to period changes.
 */
public abstract class RecyclerViewActivity extends MyFragment implements View.OnClickListener {

    protected TextView tvTitle;
    protected RecyclerView listItems;
    protected FlashingFilterLayout filter;
    protected TextView totalSum;
    protected View btnCreate;
    protected LayoutInflater inflater;

    private View downBtn;
    private View upBtn;
    private View selectFilterPeriod;

    private TextView byDay;
    private TextView byWeek;
    private TextView byMonth;

    /**
     * Created on first use in updateByPeriod, then replaced by a copy on each period update; its
     * types set is edited in place before the copy is made.
     */
    protected FilterSettings lastFilter = null;
    private TextView tvSelectedDatesByPeriod;

    public final static int DAY = 1;
    public final static int WEEK = 2;
    public final static int MONTH = 3;

    protected int selectedPeriod = 0; // 0 - by all 1 - by day 2 - by week 3 - by month
    /**
     * Reset to 0 whenever a period button is tapped; with WEEK, a value of -2 means two weeks
     * before the current week.
     */
    protected int positionSelectedPeriod = 0; // 0 - current period, positive - later periods, negative - earlier periods

    /**
     * A subclass may return another layout, but it must contain every id looked up in
     * onCreateView.
     */
    protected int getContentViewId() {
        return R.layout.ver2_recycler_activity;
    }

    /**
     * Return true to wire the period selector; otherwise the period views and fields stay null.
     */
    protected boolean isNeedSelectFilterPeriodLayout() {
        return false;
    }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflated with no parent, so the root's layout_* attributes are not applied against the
       // container.
       View root = inflater.inflate(getContentViewId(), null);

       if(isNeedSelectFilterPeriodLayout()) {
           downBtn = root.findViewById(R.id.down_btn);
           downBtn.setVisibility(View.VISIBLE);

           upBtn = root.findViewById(R.id.up_btn);
           selectFilterPeriod = root.findViewById(R.id.select_filter_period);

           downBtn.setOnClickListener(this);
           upBtn.setOnClickListener(this);

           byDay = root.findViewById(R.id.by_day);
           byDay.setOnClickListener(this);
           byWeek = root.findViewById(R.id.by_week);
           byWeek.setOnClickListener(this);
           byMonth = root.findViewById(R.id.by_month);
           byMonth.setOnClickListener(this);

           root.findViewById(R.id.btn_prev_by_period).setOnClickListener(this);
           root.findViewById(R.id.btn_next_by_period).setOnClickListener(this);

           tvSelectedDatesByPeriod = root.findViewById(R.id.selected_dates);
       }

       tvTitle = root.findViewById(R.id.title);
       listItems = root.findViewById(R.id.list_items);
       listItems.setLayoutManager(new LinearLayoutManager(getContext()));
       // On API 21 and above the theme's list divider is inset on the left and right by the dim5px
       // theme dimension; on older versions the default divider is used unchanged.
       int[] ATTRS = new int[]{ android.R.attr.listDivider };
       DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
       if (!isRecyclerViewHasPadding()) {
           TypedArray a = getContext().obtainStyledAttributes(ATTRS);
           Drawable divider = a.getDrawable(0);
           int inset = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getContext(), R.attr.dim5px));
           InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
           a.recycle();

           dividerItemDecoration.setDrawable(insetDivider);
       }
       listItems.addItemDecoration(dividerItemDecoration);
       totalSum = root.findViewById(R.id.total_sum);
       filter = root.findViewById(R.id.btn_filter);
       btnCreate = root.findViewById(R.id.btn_create);
       btnCreate.setVisibility(View.VISIBLE);
       btnCreate.setOnClickListener(this);
       filter.setOnClickListener(this);
       // Kept for subclasses to inflate item views with the activity context.
       this.inflater = LayoutInflater.from(getActivityOverrided());
       return root;
   }

   /**
    * Decides whether the divider is left without insets; true only below Lollipop.
    */
   public boolean isRecyclerViewHasPadding() {
       return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
   }

    protected abstract void create();

    /**
     * Every button registered in onCreateView ends up here and is told apart only by its view id.
     */
    @Override
    public void onClick(View v) {
        if(R.id.btn_create == v.getId()) {
            create();
        } else if(R.id.btn_filter == v.getId()) {
            // selectFilterPeriod is non-null only when the period layout was wired; the selector
            // collapses, the period returns to "all" and the labels return to normal size, but
            // lastFilter keeps its current dates.
            if(selectFilterPeriod != null) {
                upBtn.setVisibility(View.GONE);
                downBtn.setVisibility(View.VISIBLE);
                selectFilterPeriod.setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
                positionSelectedPeriod = 0;
                selectedPeriod = 0;
                byDay.setTypeface(null, Typeface.NORMAL);
                byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
                byWeek.setTypeface(null, Typeface.NORMAL);
                byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
                byMonth.setTypeface(null, Typeface.NORMAL);
                byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
            }
            // The base showFilterDialog does nothing; subclasses provide the dialog.
            showFilterDialog(null);
        } else if(R.id.down_btn == v.getId()) {
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
        } else if(R.id.up_btn == v.getId()) {
            upBtn.setVisibility(View.GONE);
            downBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.GONE);
        } else if (R.id.by_day == v.getId()) {
            // Tapping the active period again turns it off (0 = all dates); any period tap moves
            // back to the current period.
            positionSelectedPeriod = 0;
            if(selectedPeriod == DAY) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = DAY;
            }
            updateByPeriod();
        } else if (R.id.by_week == v.getId()) {
            positionSelectedPeriod = 0;
            if(selectedPeriod == WEEK) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = WEEK;
            }
            updateByPeriod();
        } else if (R.id.by_month == v.getId()) {
            positionSelectedPeriod = 0;
            if(selectedPeriod == MONTH) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = MONTH;
            }
            updateByPeriod();
        } else if (R.id.btn_prev_by_period == v.getId()) {
            // Prev/next only shift the offset; updateByPeriod shows bottom_sel_period only for a
            // nonzero period.
            positionSelectedPeriod--;
            updateByPeriod();
        } else if (R.id.btn_next_by_period == v.getId()) {
            positionSelectedPeriod++;
            updateByPeriod();
        }
    }

    /**
     * No-op hook that receives the filter after each period change.
     */
    protected void updateByFilterValues(FilterSettings filterSettings) {};

    @Override
    public void onResume() {
        // In this class selectedPeriod only becomes nonzero through the period buttons, so these
        // views exist here; the selector is expanded again and the filter reapplied.
        if(selectedPeriod != 0) {
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
            updateByPeriod();
        }
        super.onResume();
    }

    /**
     * Rebuilds lastFilter's date range from selectedPeriod and positionSelectedPeriod, updates the
     * label styles and the date text, then notifies the subclass.
     */
    private void updateByPeriod() {
        if(lastFilter == null) {
            lastFilter = new FilterSettings();
        }

        // Both bounds start from the same value; for DAY the range therefore covers a single date.
        long todayFrom = Utils.getTodayInMillis();
        long todayTo = Utils.getTodayInMillis();

        // All three labels are reset first, then only the active one is made bold and sized with
        // dim16px.
        byDay.setTypeface(null, Typeface.NORMAL);
        byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byWeek.setTypeface(null, Typeface.NORMAL);
        byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byMonth.setTypeface(null, Typeface.NORMAL);
        byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));

        if(selectedPeriod == 0) {
            // "All" removes the Date type and clears both dates.
            if(lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.remove(FilterSettingsType.Date);
            }
            lastFilter = lastFilter.copyAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
        } else if(selectedPeriod == DAY) {
            if(!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byDay.setTypeface(null, Typeface.BOLD);
            byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Steps of a fixed 86,400,000 ms per day; for example, a position of -1 gives today's
            // value minus 86,400,000. The product is taken in long because of the cast on the
            // position.
            long selectedDate = todayFrom + (long)positionSelectedPeriod * (60 * 60 * 1000 * 24);
            long todaySelectedTo = todayTo + (long)positionSelectedPeriod * (60 * 60 * 1000 * 24);

            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(selectedDate), DateUtils.getDateToString(todaySelectedTo));

            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(selectedDate));
        } else if(selectedPeriod == WEEK) {
            if(!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byWeek.setTypeface(null, Typeface.BOLD);
            byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);

            // The offset moves in whole weeks of 604,800,000 ms. For example, a position of 1
            // starts 7 days after the current week's first day, and the end is 6 days after that
            // start.
            long dateFirstDayOfCurrentWeek = getDateOfFirstDayOfCurrentWeek();
            long selectedFirstDayOfWeek = dateFirstDayOfCurrentWeek + (long)positionSelectedPeriod * (7 * 1000 * 60 * 60 * 24);
            long selectedEndDayOfWeek = selectedFirstDayOfWeek + 6 * (60 * 60 * 1000 * 24);

            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(selectedFirstDayOfWeek), DateUtils.getDateToString(selectedEndDayOfWeek));

            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(selectedFirstDayOfWeek) + " - " + DateUtils.getDateToString(selectedEndDayOfWeek));
        } else if(selectedPeriod == MONTH) {
            if(!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byMonth.setTypeface(null, Typeface.BOLD);
            byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);

            // The range starts at day 1 of the current month, and MONTH is stepped by one per
            // offset. A lenient Calendar rolls 12 or -1 into the next or previous year.
            Calendar date = Utils.getTodayCalendar();
            date.set(Calendar.DAY_OF_MONTH, 1);
            for(int i = 0; i < Math.abs(positionSelectedPeriod); i++) {
                int newMonth = positionSelectedPeriod > 0 ? date.get(Calendar.MONTH) + 1 :  date.get(Calendar.MONTH) - 1;
                date.set(Calendar.MONTH, newMonth);
            }

            long firstDay = date.getTimeInMillis();
            // getActualMaximum gives 28–31 depending on the month and year, so February is handled
            // correctly.
            date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
            long lastDay = date.getTimeInMillis();

            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(firstDay), DateUtils.getDateToString(lastDay));

            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(firstDay) + " - " + DateUtils.getDateToString(lastDay));
        }

        // Called for every branch, including "all", so the subclass always sees the new filter.
        updateByFilterValues(lastFilter);
    }

    /**
     * Walks back from today to the locale's first day of the week, with both days numbered
     * Monday=1 … Sunday=7. Example: first day Monday (1), today Thursday (4) gives 3 days back;
     * first day Sunday (7), today Wednesday (3) gives 7-(7-3)=3 days back, which lands on Sunday.
     */
    private long getDateOfFirstDayOfCurrentWeek() {
        Calendar calendar = Utils.getTodayCalendar();
        long dateFrom = Utils.getTodayInMillis();

       int todayDay = getIntDayByCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
        // The first day comes from the default locale's Calendar, so weeks start on Sunday or
        // Monday depending on the device.
        int calendarFirstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
       int firstDayOfWeek = getIntDayByCalendarDay(calendarFirstDayOfWeek);

       long inMilliSeconds = 0L;
       // When today is the first day of the week the difference is 0 and today is returned.
       if(firstDayOfWeek <= todayDay) {
           inMilliSeconds = dateFrom - ((long)(todayDay - firstDayOfWeek) * (60 * 60 * 1000 * 24));
       } else {
           inMilliSeconds = dateFrom - ((long)(7 - (firstDayOfWeek - todayDay)) * (60 * 60 * 1000 * 24));
       }

       return inMilliSeconds;
    }

    /**
     * Returns a new adapter on every call.
     */
    public ConnectRVAdapter getAdapter() {
        return new ConnectRVAdapter(getActivityOverrided());
    }

    /**
     * Empty hook; called from onClick with null.
     */
    protected void showFilterDialog(FilterAdapter connectAdapter) {
    }

    /**
     * Empty hook for subclasses.
     */
    protected void showSortDialog() {
    }

    /**
     * Maps the Calendar constants SUNDAY=1 … SATURDAY=7 to Monday=1 … Sunday=7; any other input
     * returns 0.
     */
    private int getIntDayByCalendarDay(int calendarDay) {
        if(calendarDay == 2) return 1;
        if(calendarDay == 3) return 2;
        if(calendarDay == 4) return 3;
        if(calendarDay == 5) return 4;
        if(calendarDay == 6) return 5;
        if(calendarDay == 7) return 6;
        if(calendarDay == 1) return 7;

        return 0;
    }
}

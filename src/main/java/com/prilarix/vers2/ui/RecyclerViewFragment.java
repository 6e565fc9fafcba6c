/*
 * Abstract base for list screens: it inflates a layout with a vertical RecyclerView that has an
 * inset divider, and makes this fragment the click listener for the create and filter buttons.
 * When a subclass returns true from isNeedSelectFilterPeriodLayout, it also wires a day/week/month
 * period selector. onClick updates selectedPeriod and positionSelectedPeriod and calls
 * updateByPeriod. That method turns them into a date range, stores it in lastFilter and passes the
 * filter to updateByFilterValues so the subclass can reload. The period views are looked up only
 * when the selector is enabled, so the period paths and onResume assume it is enabled whenever
 * selectedPeriod is nonzero.
 */
package com.prilarix.vers2.ui;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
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

public abstract class RecyclerViewFragment extends MyFragment implements View.OnClickListener {


    protected FlashingFilterLayout filter;

    protected TextView tvTitle;
    protected LayoutInflater inflater;
    protected View btnCreate;
    /**
     * Filter applied by the period selector; it stays null until the first period update unless a
     * subclass sets it, and each update replaces it with a copy from
     * copyAndClearPeriodAndChangeDates.
     */
    protected FilterSettings lastFilter = null;
    protected RecyclerView listItems;
    protected TextView totalSum;
    private View downBtn;
    private View upBtn;
    private View selectFilterPeriod;
    private TextView byDay;
    private TextView byWeek;
    private TextView byMonth;
    /**
     * 0 means no period is chosen; otherwise it holds DAY, WEEK or MONTH.
     */
    protected int selectedPeriod = 0;
    /**
     * Values of selectedPeriod; 0 is reserved for "no period".
     */
    public final static int DAY = 1;
    public final static int WEEK = 2;
    public final static int MONTH = 3;
    /**
     * Offset from the current period in whole periods: 0 is today, this week or this month, -1 the
     * one before, 1 the one after.
     */
    protected int positionSelectedPeriod = 0;
    private TextView tvSelectedDatesByPeriod;

    /**
     * Called from onClick when the create button is tapped.
     */
    protected abstract void create();

    /**
     * No-op by default; onClick calls it with null after resetting the period selector.
     */
    protected void showFilterDialog(FilterAdapter filterAdapter) {

    }

    /**
     * No-op by default; updateByPeriod calls it after every period change, including when the
     * period is cleared.
     */
    protected void updateByFilterValues(FilterSettings filterSettings) {

    }

    protected void showSortDialog() {

    }

    /**
     * The layout must contain title, list_items, total_sum, btn_filter and btn_create; with the
     * period selector it also needs the arrow, period and bottom_sel_period views.
     */
    protected int getContentViewId() {
        return R.layout.ver2_recycler_activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View listener = inflater.inflate(getContentViewId(), null);
        // Only in this branch are the period fields assigned; otherwise they stay null and onClick
        // skips the reset by checking selectFilterPeriod.
        if (isNeedSelectFilterPeriodLayout()) {

            downBtn = listener.findViewById(R.id.down_btn);
            downBtn.setVisibility(View.VISIBLE);
            upBtn = listener.findViewById(R.id.up_btn);
            selectFilterPeriod = listener.findViewById(R.id.select_filter_period);
            downBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);
            byDay = listener.findViewById(R.id.by_day);
            byDay.setOnClickListener(this);
            byWeek = listener.findViewById(R.id.by_week);
            byWeek.setOnClickListener(this);
            byMonth = listener.findViewById(R.id.by_month);
            byMonth.setOnClickListener(this);
            listener.findViewById(R.id.btn_prev_by_period).setOnClickListener(this);
            listener.findViewById(R.id.btn_next_by_period).setOnClickListener(this);
            tvSelectedDatesByPeriod = listener.findViewById(R.id.selected_dates);
        }
        tvTitle = listener.findViewById(R.id.title);
        listItems = listener.findViewById(R.id.list_items);
        listItems.setLayoutManager(new LinearLayoutManager(getContext()));

        // The divider is the theme's listDivider drawable, inset left and right by the dim5px
        // theme dimension so lines stop short of the edges.
        int[] attrs = new int[]{android.R.attr.listDivider};
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        TypedArray a = requireContext().obtainStyledAttributes(attrs);
        Drawable divider = a.getDrawable(0);
        int inset = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(requireContext(), R.attr.dim5px));
        InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
        // The drawable has already been read, so the TypedArray can be recycled before the divider
        // is used.
        a.recycle();
        itemDecoration.setDrawable(insetDivider);

        listItems.addItemDecoration(itemDecoration);
        totalSum = listener.findViewById(R.id.total_sum);
        filter = listener.findViewById(R.id.btn_filter);
        btnCreate = listener.findViewById(R.id.btn_create);
        btnCreate.setVisibility(View.VISIBLE);
        btnCreate.setOnClickListener(this);
        filter.setOnClickListener(this);

        // Kept for subclasses; it is built from the activity returned by getActivityOverrided
        // rather than from the inflater passed in.
        this.inflater = LayoutInflater.from(getActivityOverrided());

        return listener;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_create == v.getId()) {
            create();
        } else if (R.id.btn_filter == v.getId()) {
            // Opening the filter dialog collapses the period panel, hides the bottom bar, clears
            // the period and offset, and restores normal label styling; lastFilter itself is not
            // changed here.
            if (selectFilterPeriod != null) {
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
            showFilterDialog(null);
        } else if (R.id.down_btn == v.getId()) {
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
        } else if (R.id.up_btn == v.getId()) {
            upBtn.setVisibility(View.GONE);
            downBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.GONE);
        } else if (R.id.by_day == v.getId()) {
            positionSelectedPeriod = 0;
            if (selectedPeriod == DAY) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = DAY;
            }
            updateByPeriod();
        } else if (R.id.by_week == v.getId()) {
            positionSelectedPeriod = 0;
            if (selectedPeriod == WEEK) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = WEEK;
            }
            updateByPeriod();
        } else if (R.id.by_month == v.getId()) {
            positionSelectedPeriod = 0;
            if (selectedPeriod == MONTH) {
                selectedPeriod = 0;
            } else {
                selectedPeriod = MONTH;
            }
            updateByPeriod();
        } else if (R.id.btn_prev_by_period == v.getId()) {
            // Prev and next move the offset one period with no bound, then recompute the range.
            positionSelectedPeriod--;
            updateByPeriod();
        } else if (R.id.btn_next_by_period == v.getId()) {
            positionSelectedPeriod++;
            updateByPeriod();
        }
    }

    protected boolean isNeedSelectFilterPeriodLayout() {
        return false;
    }

    @Override
    public void onResume() {
        // Ranges are computed from today's date, so recomputing on resume moves the range if the
        // day has changed while the screen was away; the panel is reopened to match.
        if (selectedPeriod != 0) {
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
            updateByPeriod();
        }
        super.onResume();
    }

    /**
     * Resets all three labels to normal weight at dim15px, then bolds the selected one at dim16px,
     * rewrites lastFilter's dates and Date type, and shows the range in the bottom bar.
     */
    private void updateByPeriod() {
        if (lastFilter == null) {
            lastFilter = new FilterSettings();
        }
        // Both start at today's millis; DAY uses them as a single-day range.
        long day = Utils.getTodayInMillis();
        long dayTo = Utils.getTodayInMillis();
        byDay.setTypeface(null, Typeface.NORMAL);
        byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byWeek.setTypeface(null, Typeface.NORMAL);
        byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byMonth.setTypeface(null, Typeface.NORMAL);
        byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));

        // With no period, the Date type is removed and both dates are cleared by copying with
        // null, null.
        if (selectedPeriod == 0) {
            if (lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.remove(FilterSettingsType.Date);
            }
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
        } else if (selectedPeriod == DAY) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byDay.setTypeface(null, Typeface.BOLD);
            byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Steps in fixed 86400000 ms days: position -2 gives the day two days before today,
            // with from and to both on that day.
            day += positionSelectedPeriod * 86400000L;
            dayTo += positionSelectedPeriod * 86400000L;
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(day), DateUtils.getDateToString(dayTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(day));
        } else if (selectedPeriod == WEEK) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byWeek.setTypeface(null, Typeface.BOLD);
            byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Week starts at the first day of the current week and moves in 7-day steps; position
            // 1 gives start+7 days to start+13 days.
            day = getDateOfFirstDayOfCurrentWeek() + positionSelectedPeriod * 7 * 86400000L;
            dayTo = day + 6 * 86400000L;

            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(day), DateUtils.getDateToString(dayTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(day) + " - " + DateUtils.getDateToString(dayTo));
        } else if (selectedPeriod == MONTH) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byMonth.setTypeface(null, Typeface.BOLD);
            byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Starts at the 1st of the current month and steps one month per unit of offset; a
            // lenient Calendar rolls MONTH -1 from January into December of the previous year.
            Calendar calendarFrom = Utils.getTodayCalendar();
            calendarFrom.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < Math.abs(positionSelectedPeriod); i++) {
                calendarFrom.set(Calendar.MONTH, positionSelectedPeriod > 0 ? calendarFrom.get(Calendar.MONTH) + 1 : calendarFrom.get(Calendar.MONTH) - 1);
            }
            day = calendarFrom.getTimeInMillis();
            // The end is the last day of that month, e.g. the 30th for a 30-day month.
            calendarFrom.set(Calendar.DAY_OF_MONTH, calendarFrom.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayTo = calendarFrom.getTimeInMillis();

            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(day), DateUtils.getDateToString(dayTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(day) + " - " + DateUtils.getDateToString(dayTo));
        }
        updateByFilterValues(lastFilter);
    }

    /**
     * Both today's weekday and the default locale's first day of week are mapped to
     * Monday=1…Sunday=7, and the gap is subtracted. Wednesday (3) with Monday first gives 2 days
     * back; with Sunday (7) first it gives 7-(7-3)=3 days back.
     */
    private long getDateOfFirstDayOfCurrentWeek() {
        Calendar calendar = Utils.getTodayCalendar();
        long todayInMillis = Utils.getTodayInMillis();
        int indexCurDay = getIntDayByCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
        int indexFirstDayOfWeek = getIntDayByCalendarDay(Calendar.getInstance().getFirstDayOfWeek());
        return todayInMillis - (indexFirstDayOfWeek <= indexCurDay ? (indexCurDay - indexFirstDayOfWeek) : (7 - (indexFirstDayOfWeek - indexCurDay))) * 86400000L;
    }


    /**
     * Builds a new ConnectRVAdapter on every call.
     */
    public ConnectRVAdapter getAdapter() {
        return new ConnectRVAdapter(getActivityOverrided());
    }

    // Maps a Calendar day-of-week to an index where Monday is 1 and Sunday is 7
    private int getIntDayByCalendarDay(int calendarDay) {
        if (calendarDay == 2) {
            return 1;
        } else if (calendarDay == 3) {
            return 2;
        } else if (calendarDay == 4) {
            return 3;
        } else if (calendarDay == 5) {
            return 4;
        } else if (calendarDay == 6) {
            return 5;
        } else if (calendarDay == 7) {
            return 6;
        } else if (calendarDay == 1) {
            return 7;
        }
        // Values outside Calendar's SUNDAY..SATURDAY (1..7) map to 0.
        return 0;
    }

    /**
     * Defaults to false; subclasses override it.
     */
    public boolean isRecyclerViewHasPadding() {
        return false;
    }
}

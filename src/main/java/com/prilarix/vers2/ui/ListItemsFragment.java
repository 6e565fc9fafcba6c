/*
 * Provides a base list screen with a create button, a filter button and, when a subclass turns it
 * on, a collapsible panel that narrows the list to one day, week or month. onCreateView binds the
 * views and registers this fragment as their click listener. onClick either calls the subclass
 * hooks or changes selectedPeriod and positionSelectedPeriod and then calls updateByPeriod.
 * updateByPeriod turns those two fields into a date range, stores it in lastFilter, restyles the
 * period labels and passes lastFilter to updateByFilterValues. onResume reapplies a chosen period
 * so the list shows the same range when the fragment comes back.
 */
package com.prilarix.vers2.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.FlashingFilterLayout;

import java.util.Calendar;

/**
 * Subclasses supply create() and may override the layout, the panel switch, the dialog hooks and
 * updateByFilterValues to react to period changes.
 */
public abstract class ListItemsFragment extends MyFragment implements View.OnClickListener {

    protected TextView tvTitle;
    protected ListView listItems;
    protected View btnCreate;
    protected TextView totalSum;
    protected LayoutInflater inflater;

    /**
     * Filter built by the period panel; it stays null until the first updateByPeriod call creates
     * it, and each later call replaces it.
     */
    protected FilterSettings lastFilter = null;

    private View upBtn;
    private View downBtn;
    private TextView byDay;
    private TextView byWeek;
    private TextView byMonth;
    private TextView tvSelectedDatesByPeriod;
    private View selectFilterPeriod;
    /**
     * Values for selectedPeriod; 0 means no period is applied and the Date filter type is removed.
     */
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    protected int selectedPeriod = 0;
    /**
     * Offset from the current period in units of the selected period: 0 is today, this week or
     * this month, -1 the one before, +1 the one after.
     */
    protected int positionSelectedPeriod = 0;
    protected FlashingFilterLayout filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so root layout params from the XML are not
        // applied against a container.
        View v = inflater.inflate(getContentViewId(), null);

        // The panel views are looked up only here, so when this returns false those fields stay
        // null and onClick guards on selectFilterPeriod before touching them.
        if (isNeedSelectFilterPeriodLayout()) {
            downBtn = v.findViewById(R.id.down_btn);
            downBtn.setVisibility(View.VISIBLE);
            upBtn = v.findViewById(R.id.up_btn);
            selectFilterPeriod = v.findViewById(R.id.select_filter_period);

            downBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);

            byDay = v.findViewById(R.id.by_day);
            byDay.setOnClickListener(this);
            byWeek = v.findViewById(R.id.by_week);
            byWeek.setOnClickListener(this);
            byMonth = v.findViewById(R.id.by_month);
            byMonth.setOnClickListener(this);

            v.findViewById(R.id.btn_prev_by_period).setOnClickListener(this);
            v.findViewById(R.id.btn_next_by_period).setOnClickListener(this);

            tvSelectedDatesByPeriod = v.findViewById(R.id.selected_dates);
        }

        tvTitle = v.findViewById(R.id.title);
        listItems = v.findViewById(R.id.list_items);
        totalSum = v.findViewById(R.id.total_sum);
        filter = v.findViewById(R.id.btn_filter);
        btnCreate = v.findViewById(R.id.btn_create);
        // The layout from getContentViewId must contain title, list_items, total_sum, btn_filter
        // and btn_create, because btnCreate and filter are dereferenced right away.
        btnCreate.setVisibility(View.VISIBLE);
        btnCreate.setOnClickListener(this);
        filter.setOnClickListener(this);
        // Kept as a protected field so subclasses can inflate row views with the activity's
        // context.
        this.inflater = LayoutInflater.from(getActivityOverrided());
        return v;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_create == v.getId()) {
            create();
        } else if (R.id.btn_filter == v.getId()) {

            // Opening the filter dialog drops any period choice: the panel collapses, both period
            // fields return to 0 and all three labels go back to the normal 15px style.
            if (selectFilterPeriod != null) {
                upBtn.setVisibility(View.GONE);
                downBtn.setVisibility(View.VISIBLE);
                selectFilterPeriod.setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
                positionSelectedPeriod = 0;
                selectedPeriod = 0;
                byDay.setTypeface(null, Typeface.NORMAL);
                byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(
                                Utils.getAttrDimensionId(getActivityOverrided(),
                                        R.attr.dim15px)));
                byWeek.setTypeface(null, Typeface.NORMAL);
                byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(
                                Utils.getAttrDimensionId(getActivityOverrided(),
                                        R.attr.dim15px)));
                byMonth.setTypeface(null, Typeface.NORMAL);
                byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(
                                Utils.getAttrDimensionId(getActivityOverrided(),
                                        R.attr.dim15px)));
            }
            // Passes null as the adapter; the base showFilterDialog does nothing, so the dialog
            // exists only in subclasses that override it.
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
            // Each period button toggles, so tapping the active one sets selectedPeriod back to 0,
            // and any change restarts navigation from the current period.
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
            // Steps back one unit of the selected period, for example from this week to last week,
            // without a lower bound.
            positionSelectedPeriod = positionSelectedPeriod - 1;
            updateByPeriod();
        } else if (R.id.btn_next_by_period == v.getId()) {
            positionSelectedPeriod = positionSelectedPeriod + 1;
            updateByPeriod();
        }
    }

    protected abstract void create();

    protected void showSortDialog() {

    }

    protected void showFilterDialog(FilterAdapter typeFilter) {

    }

    /**
     * Subclasses may return another layout, but it must keep the view ids used in onCreateView
     * and, with the panel on, the panel ids.
     */
    protected int getContentViewId() {
        return R.layout.ver2_list_items_activity;
    }

    @Override
    public void onResume() {
        // selectedPeriod can only become non-zero through the panel buttons, which are wired only
        // when the panel exists, so the panel fields are set here.
        if (selectedPeriod != 0) {
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
            updateByPeriod();
        }
        super.onResume();
    }

    /**
     * Hook called at the end of updateByPeriod with the new lastFilter; empty here.
     */
    protected void updateByFilterValues(FilterSettings filter) {
    }

    protected boolean isNeedSelectFilterPeriodLayout() {
        return false;
    }

    private void updateByPeriod() {
        // Created lazily because updateByPeriod is the first code that needs a filter to hold the
        // date range.
        if (lastFilter == null) {
            lastFilter = new FilterSettings();
        }

        long dateFrom = Utils.getTodayInMillis();
        long dateTo = Utils.getTodayInMillis();
        // All three labels are reset to the normal 15px style first, so only the branch below for
        // the active period makes its label bold at 16px.
        byDay.setTypeface(null, Typeface.NORMAL);
        byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(
                        Utils.getAttrDimensionId(getActivityOverrided(),
                                R.attr.dim15px)));
        byWeek.setTypeface(null, Typeface.NORMAL);
        byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(
                        Utils.getAttrDimensionId(getActivityOverrided(),
                                R.attr.dim15px)));
        byMonth.setTypeface(null, Typeface.NORMAL);
        byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(
                        Utils.getAttrDimensionId(getActivityOverrided(),
                                R.attr.dim15px)));

        // With no period, the Date type is removed and the dates cleared, and the lower period bar
        // is hidden.
        if (selectedPeriod == 0) {
            if (lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.remove(FilterSettingsType.Date);
            }
            lastFilter = lastFilter
                    .copyAndClearPeriodAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period).setVisibility(
                    View.GONE);
        } else if (selectedPeriod == DAY) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byDay.setTypeface(null, Typeface.BOLD);
            byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(
                            Utils.getAttrDimensionId(getActivityOverrided(),
                                    R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(
                    View.VISIBLE);
            // A day is a fixed 86400000 ms, so position -2 gives the date two days before today
            // for both ends of the range.
            dateFrom += positionSelectedPeriod * 86400000L;
            dateTo += positionSelectedPeriod * 86400000L;
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(
                    DateUtils.getDateToString(dateFrom),
                    DateUtils.getDateToString(dateTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(dateFrom));
        } else if (selectedPeriod == WEEK) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byWeek.setTypeface(null, Typeface.BOLD);
            byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(
                            Utils.getAttrDimensionId(getActivityOverrided(),
                                    R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(
                    View.VISIBLE);
            // Week start plus whole weeks: with position 1 the range starts seven days after this
            // week's first day.
            dateFrom = getDateOfFirstDayOfCurrentWeek() + positionSelectedPeriod * 7 * 86400000L;
            // The end is six days after the start, so the range covers seven dates, such as Monday
            // to Sunday.
            dateTo = dateFrom + 6 * 86400000L;
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(
                    DateUtils.getDateToString(dateFrom),
                    DateUtils.getDateToString(dateTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(dateFrom)
                    + " - " + DateUtils.getDateToString(dateTo));
        } else if (selectedPeriod == MONTH) {
            if (!lastFilter.types.contains(FilterSettingsType.Date)) {
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byMonth.setTypeface(null, Typeface.BOLD);
            byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(
                            Utils.getAttrDimensionId(getActivityOverrided(),
                                    R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(
                    View.VISIBLE);
            // Starts from day 1 of the current month and moves one month per step; with a lenient
            // Calendar, month 12 or -1 rolls into the next or previous year.
            Calendar cl = Utils.getTodayCalendar();
            cl.set(Calendar.DATE, 1);
            for (int i = 0; i < Math.abs(positionSelectedPeriod); i++) {
                cl.set(Calendar.MONTH, positionSelectedPeriod > 0 ? cl.get(Calendar.MONTH) + 1 : cl.get(Calendar.MONTH) - 1);
            }
            dateFrom = cl.getTimeInMillis();
            // getActualMaximum gives the length of the month reached, so from March 1 the end
            // becomes March 31, and from February 1 it becomes February 28 or 29.
            cl.set(Calendar.DATE, cl.getActualMaximum(Calendar.DATE));
            dateTo = cl.getTimeInMillis();
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(
                    DateUtils.getDateToString(dateFrom),
                    DateUtils.getDateToString(dateTo));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(dateFrom)
                    + " - " + DateUtils.getDateToString(dateTo));
        }
        // Called in every branch, including the cleared one, so subclasses always see the current
        // filter.
        updateByFilterValues(lastFilter);
    }

    /**
     * Counts back from today to the locale's first day of the week. Example: today Wednesday (3)
     * and a Sunday first day (7) gives 7 - (7 - 3) = 3 days back; with a Monday first day (1) it
     * gives 3 - 1 = 2 days back.
     */
    private long getDateOfFirstDayOfCurrentWeek() {
        Calendar c = Utils.getTodayCalendar();
        long result = Utils.getTodayInMillis();
        int day = getIntDayByCalendarDay(c.get(Calendar.DAY_OF_WEEK));
        int firstDayOfWeek = getIntDayByCalendarDay(Calendar.getInstance()
                .getFirstDayOfWeek());
        int differenceDays = 0;
        // The else branch covers a week start later in the numbering than today, and it wraps
        // around the seven-day cycle.
        if (firstDayOfWeek <= day) {
            differenceDays = day - firstDayOfWeek;
        } else {
            differenceDays = 7 - (firstDayOfWeek - day);
        }
        result -= differenceDays * 86400000L;
        return result;
    }

    /**
     * Maps Calendar's day constants to 1 for Monday through 7 for Sunday so that differences
     * between days are simple subtraction; any other value gives 0.
     */
    private int getIntDayByCalendarDay(int day) {
        if (day == Calendar.MONDAY) {
            return 1;
        } else if (day == Calendar.TUESDAY) {
            return 2;
        } else if (day == Calendar.WEDNESDAY) {
            return 3;
        } else if (day == Calendar.THURSDAY) {
            return 4;
        } else if (day == Calendar.FRIDAY) {
            return 5;
        } else if (day == Calendar.SATURDAY) {
            return 6;
        } else if (day == Calendar.SUNDAY) {
            return 7;
        }
        return 0;
    }
}

/*
 * Abstract base for list screens: it inflates a shared layout holding a list, a total field, a
 * title, a filter button and a create button, and routes all their clicks through one onClick
 * switch on view id. Subclasses supply create() and may override the layout id, the filter dialog
 * and updateByFilterValues, which receives each recomputed filter. When
 * isNeedSelectFilterPeriodLayout returns true, an extra day/week/month selector is wired.
 * selectedPeriod and positionSelectedPeriod hold the selector's state, and updateByPeriod turns
 * them into a date range stored in lastFilter. onResume reapplies a chosen period, so the range is
 * recomputed against the current day each time the screen comes back.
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

public abstract class ListItemsActivity extends MyFragment implements View.OnClickListener {

    /**
     * Values for selectedPeriod; the period buttons in onClick switch between these and 0.
     */
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;

    protected FlashingFilterLayout filter;
    protected TextView totalSum;
    protected TextView tvTitle;

    /**
     * The selector views from here down stay null unless isNeedSelectFilterPeriodLayout returned
     * true when the view was created.
     */
    private View downBtn;
    private View upBtn;
    private View selectFilterPeriod;

    private TextView byDay;
    private TextView byWeek;
    private TextView byMonth;

    private TextView tvSelectedDatesByPeriod;

    /**
     * Null until updateByPeriod first runs, unless a subclass sets it; each later run reassigns it
     * to the value returned by the FilterSettings copy methods.
     */
    protected FilterSettings lastFilter = null;


    protected int selectedPeriod = 0;    //0 - nothing, DAY, WEEK, MONTH;
    protected int positionSelectedPeriod = 0;    //0 = for current day, week, month, 1 for +1 week, etc

    protected ListView listItems;
    protected LayoutInflater inflater;
    protected View btnCreate;

    /**
     * Subclasses may override this to use another layout, but onCreateView looks up title,
     * list_items, total_sum, btn_filter and btn_create without null checks, so any replacement
     * layout must contain all of them.
     */
    protected int getContentViewId() {
        return R.layout.ver2_list_items_activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflatery, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment returns this view itself.
        View v = inflatery.inflate(getContentViewId(), null);

        // Only subclasses that opt in get the period selector wired; downBtn is shown as the
        // closed-state toggle, while upBtn and the selector panel keep their layout visibility
        // until onClick or onResume changes them.
        if (isNeedSelectFilterPeriodLayout()){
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
        // The create button is always made visible here; subclasses that don't want it hide it
        // after calling super.
        btnCreate.setVisibility(View.VISIBLE);
        btnCreate.setOnClickListener(this);

        filter.setOnClickListener(this);

        // Kept for subclasses and built from the host activity rather than from the inflater
        // passed in.
        inflater = LayoutInflater.from(getActivityOverrided());

        return v;
    }

    /**
     * Hook: return true to get the day/week/month selector; false by default.
     */
    protected boolean isNeedSelectFilterPeriodLayout() {
        return false;
    }

    /**
     * Called when btn_create is tapped.
     */
    protected abstract void create();

    protected void showSortDialog() {}

    /**
     * Empty hook; the filter button calls it with null.
     */
    protected void showFilterDialog(FilterAdapter filterAdapter) {
    }

    /**
     * Dispatches every click registered in onCreateView by view id; an id not listed falls through
     * with no effect.
     */
    public void onClick(View v) {
        if (R.id.btn_create == v.getId()) {
            create();
        } else if (R.id.btn_filter == v.getId()) {
            // A non-null selector panel means the period selector was wired; opening the filter
            // dialog closes the panel, resets the period to none and the offset to 0, and sets all
            // three labels back to normal weight at 15px. lastFilter is not recomputed here.
            if (selectFilterPeriod != null){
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
        } else if (R.id.down_btn == v.getId()){
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
        } else if (R.id.up_btn == v.getId()){
            upBtn.setVisibility(View.GONE);
            downBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.GONE);
        } else if (R.id.by_day == v.getId()){
            positionSelectedPeriod = 0;
            if (selectedPeriod == DAY){
                selectedPeriod = 0;
            } else {
                selectedPeriod = DAY;
            }

            updateByPeriod();
        } else if (R.id.by_week == v.getId()){
            positionSelectedPeriod = 0;
            if (selectedPeriod == WEEK){
                selectedPeriod = 0;
            } else {
                selectedPeriod = WEEK;
            }

            updateByPeriod();
        } else if (R.id.by_month == v.getId()){
            positionSelectedPeriod = 0;
            if (selectedPeriod == MONTH){
                selectedPeriod = 0;
            } else {
                selectedPeriod = MONTH;
            }

            updateByPeriod();
        } else if (R.id.btn_prev_by_period == v.getId()){
            positionSelectedPeriod--;

            updateByPeriod();
        } else if (R.id.btn_next_by_period == v.getId()){
            positionSelectedPeriod++;

            updateByPeriod();
        }
    }

    @Override
    public void onResume() {
        // In this class's code, selectedPeriod becomes non-zero only through the period buttons,
        // which exist only when the selector is wired, so the selector views are non-null here.
        // Reopening the panel and rerunning updateByPeriod recomputes the range from today's date.
        if (selectedPeriod != 0){
            downBtn.setVisibility(View.GONE);
            upBtn.setVisibility(View.VISIBLE);
            selectFilterPeriod.setVisibility(View.VISIBLE);
            updateByPeriod();
        }
        super.onResume();
    }

    /**
     * Rebuilds lastFilter from selectedPeriod and positionSelectedPeriod, restyles the buttons so
     * only the active one is bold at 16px, shows or hides the bottom period bar and its date
     * label, and passes the result to updateByFilterValues.
     */
    private void updateByPeriod() {
        // Creates a default filter on first use so that its types list can be edited.
        if (lastFilter == null){
            lastFilter = new FilterSettings();
        }
        long firstDate = Utils.getTodayInMillis();
        long secondDate = Utils.getTodayInMillis();
        // All three labels are reset first, so at most one of them ends up bold.
        byDay.setTypeface(null, Typeface.NORMAL);
        byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byWeek.setTypeface(null, Typeface.NORMAL);
        byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byMonth.setTypeface(null, Typeface.NORMAL);
        byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        if (selectedPeriod == 0){
            // With no period selected, the Date type is dropped and both dates are cleared.
            if (lastFilter.types.contains(FilterSettingsType.Date)){
                lastFilter.types.remove(FilterSettingsType.Date);
            }
            lastFilter = lastFilter.copyAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
        } else if (selectedPeriod == DAY){
            // The contains check keeps Date from being listed twice when the same period is
            // applied again.
            if (!lastFilter.types.contains(FilterSettingsType.Date)){
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byDay.setTypeface(null, Typeface.BOLD);
            byDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Day: both ends fall on the same day, moved by whole 86400000 ms days; offset -1
            // gives yesterday to yesterday.
            firstDate += positionSelectedPeriod * 86400000L;
            secondDate += positionSelectedPeriod * 86400000L;
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(firstDate), DateUtils.getDateToString(secondDate));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(firstDate));
        } else if (selectedPeriod == WEEK){
            if (!lastFilter.types.contains(FilterSettingsType.Date)){
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byWeek.setTypeface(null, Typeface.BOLD);
            byWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Week: start from this week's first day for the locale, move 7 days per step, and end
            // 6 days later; offset 1 from a Monday start gives next Monday through next Sunday.
            firstDate = getDateOfFirstDayOfCurrentWeek();
            firstDate += positionSelectedPeriod * 7 * 86400000L;
            secondDate = firstDate + 86400000L * 6;
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(firstDate), DateUtils.getDateToString(secondDate));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(firstDate) + " - " + DateUtils.getDateToString(secondDate));
        } else if (selectedPeriod == MONTH){
            if (!lastFilter.types.contains(FilterSettingsType.Date)){
                lastFilter.types.add(FilterSettingsType.Date);
            }
            byMonth.setTypeface(null, Typeface.BOLD);
            byMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
            // Day 1 is set before moving, so month steps never land on a day that the target month
            // lacks.
            Calendar fristDayOfMonth = Utils.getTodayCalendar();
            fristDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
            // Moves one month per step; a lenient Calendar normalizes month 11 plus 1 into month 0
            // of the next year, and month 0 minus 1 into month 11 of the previous year.
            for (int i = 0; i < Math.abs(positionSelectedPeriod); i++){
                if (positionSelectedPeriod > 0){
                    fristDayOfMonth.set(Calendar.MONTH, fristDayOfMonth.get(Calendar.MONTH) + 1);
                } else {
                    fristDayOfMonth.set(Calendar.MONTH, fristDayOfMonth.get(Calendar.MONTH) - 1);
                }
            }
            firstDate = fristDayOfMonth.getTimeInMillis();
            // The end is the same month's last day from getActualMaximum, for example 30 for a
            // 30-day month; the time of day is kept from the start value.
            fristDayOfMonth.set(Calendar.DAY_OF_MONTH, fristDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
            secondDate = fristDayOfMonth.getTimeInMillis();
            lastFilter = lastFilter.copyAndClearPeriodAndChangeDates(DateUtils.getDateToString(firstDate), DateUtils.getDateToString(secondDate));
            tvSelectedDatesByPeriod.setText(DateUtils.getDateToString(firstDate) + " - " + DateUtils.getDateToString(secondDate));
        }
        // Subclasses get the new filter here, including when the period was cleared.
        updateByFilterValues(lastFilter);
    }

    /**
     * Hook; empty here.
     */
    protected void updateByFilterValues(FilterSettings tmpFilter) {
    }

    /**
     * Subtracts whole days from today back to the locale's first weekday, using 1=Monday through
     * 7=Sunday. With a Sunday-first locale (7) and today Wednesday (3), 7 > 3, so it goes
     * 7-(7-3)=3 days back to Sunday; with a Monday-first locale (1) on Wednesday, it goes 3-1=2
     * days back.
     */
    private long getDateOfFirstDayOfCurrentWeek() {
        Calendar currentDate = Utils.getTodayCalendar();
        long firstDayOfCurrentWeek = 0;
        long currentDateTimestamp = Utils.getTodayInMillis();
        int currentDay = getIntDayByCalendarDay(currentDate.get(Calendar.DAY_OF_WEEK));
        // Calendar.getInstance() uses the default locale, so the week start follows the device
        // settings.
        int firstDayOfWeekByPhoneLocale = getIntDayByCalendarDay(Calendar.getInstance().getFirstDayOfWeek());
        if (firstDayOfWeekByPhoneLocale <= currentDay){
            firstDayOfCurrentWeek = currentDateTimestamp - (currentDay - firstDayOfWeekByPhoneLocale) * 86400000L;
        } else {
            firstDayOfCurrentWeek = currentDateTimestamp - (7 - (firstDayOfWeekByPhoneLocale - currentDay)) * 86400000L;
        }

        return firstDayOfCurrentWeek;
    }

    /**
     * Maps Calendar's day constants, which start at Sunday, to Monday-first numbers 1 to 7 so the
     * subtraction above works; any other input gives 0.
     */
    private int getIntDayByCalendarDay(int day) {
        int intDay = 0;
        if (day == Calendar.MONDAY){
            intDay = 1;
        } else if (day == Calendar.TUESDAY){
            intDay = 2;
        } else if (day == Calendar.WEDNESDAY){
            intDay = 3;
        } else if (day == Calendar.THURSDAY){
            intDay = 4;
        } else if (day == Calendar.FRIDAY){
            intDay = 5;
        } else if (day == Calendar.SATURDAY){
            intDay = 6;
        } else if (day == Calendar.SUNDAY){
            intDay = 7;
        }

        return intDay;
    }


}

/*
 * Compares expense or income totals per currency between two date ranges picked by the user. The
 * day, week and month buttons put both ranges on the same kind of period at the current one.
 * Separate previous/next buttons then move each range on its own. Every change rebuilds that
 * range's date-only filter (lastFilter1 or lastFilter2). updateByFilterValues then queries
 * transactions for each range under the shared filter lastFilter, sums them per currency at slot 0
 * or 1, computes shares, orders currencies and hands the list to CompareChartAdapter. The filter
 * dialog reports back through applyFilter, which reruns the same path.
 */
package com.prilarix.vers2.ui.chart;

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
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.myelements.CompareChart;
import com.prilarix.vers2.myelements.CompareChartMiniObject;
import com.prilarix.vers2.myelements.CompareChartObject;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.FlashingFilterLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for every button in its layout and as the FilterInterface passed to
 * the filter dialog.
 */
public class CompareChartFragment extends MyFragment implements View.OnClickListener, FilterInterface{

    protected LayoutInflater inflater;
    protected TextView tvTitle;
    protected TextView totalSum;
    protected FlashingFilterLayout filter;
    protected View btnCreate;

    private TextView byDay1;
    private TextView byWeek1;
    private TextView byMonth1;
    private TextView tvSelectedDateFrom1;
    private TextView tvSelectedDateTo1;

    private TextView tvSelectedDateFrom2;
    private TextView tvSelectedDateTo2;

    /**
     * Shared account/category filter whose where condition is applied to both ranges; applyFilter
     * replaces it whole.
     */
    protected FilterSettings lastFilter = new FilterSettings();
    /**
     * Per-range filters holding only the dates of range 1 and range 2; a null dateFrom marks that
     * range as unselected, which blocks the comparison.
     */
    protected FilterSettings lastFilter1 = new FilterSettings();
    protected FilterSettings lastFilter2 = new FilterSettings();

    /**
     * Period kind per range is 0 for none, else DAY, WEEK or MONTH. The position fields count
     * whole periods away from the current one, so 0 is today, this week or this month, and -1 the
     * one before.
     */
    protected int selectedPeriod1 = 0;
    protected int positionSelectedPeriod1 = 0;
    protected int selectedPeriod2 = 0;
    protected int positionSelectedPeriod2 = 0;

    private ListView listItems;
    private CompareChartAdapter compareChartAdapter;
    private Object showFilterDialog;
    private int transactionType;
    private CompareChart compareChart;
    /**
     * Set in onCreateView so that the first onResume after it switches both ranges to day mode
     * once.
     */
    private boolean afterCreate;

    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;

    /**
     * Cleared and refilled by every updateByFilterValues call: one entry per currency, each
     * holding one mini object per range.
     */
    private List<CompareChartObject> chartObjects = new ArrayList<CompareChartObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(getContentViewId(), null);

        byDay1 = v.findViewById(R.id.by_day);
        byDay1.setOnClickListener(this);
        byWeek1 = v.findViewById(R.id.by_week);
        byWeek1.setOnClickListener(this);
        byMonth1 = v.findViewById(R.id.by_month);
        byMonth1.setOnClickListener(this);
        v.findViewById(R.id.btn_prev_by_period).setOnClickListener(this);
        v.findViewById(R.id.btn_next_by_period).setOnClickListener(this);
        tvSelectedDateFrom1 = v.findViewById(R.id.date1From);
        tvSelectedDateTo1 = v.findViewById(R.id.date1To);

        v.findViewById(R.id.btn_prev_by_period2).setOnClickListener(this);
        v.findViewById(R.id.btn_next_by_period2).setOnClickListener(this);
        tvSelectedDateFrom2 = v.findViewById(R.id.date2From);
        tvSelectedDateTo2 = v.findViewById(R.id.date2To);

        tvTitle = v.findViewById(R.id.title);
        totalSum = v.findViewById(R.id.total_sum);
        filter = v.findViewById(R.id.btn_filter);

        btnCreate = v.findViewById(R.id.btn_create);
        btnCreate.setVisibility(View.GONE);

        filter.setVisibility(View.VISIBLE);
        filter.setOnClickListener(this);
        this.inflater = LayoutInflater.from(getActivityOverrided());

        // Defaults to 2 when the argument is absent. The title and the filter dialog both treat 1
        // as income and 2 as expenses, and the value also goes straight into the SQL type
        // condition.
        transactionType = getArguments().getInt("transactionType", 2);

        listItems = v.findViewById(R.id.list_items);
        compareChartAdapter = new CompareChartAdapter(getActivityOverrided(), this, transactionType);
        listItems.setAdapter(compareChartAdapter);
        tvTitle.setText(1 == transactionType ? R.string.CompareIncome : R.string.CompareExpense);

        afterCreate = true;


        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Switches both ranges to day mode at the current day, or back to no period when day mode was
     * already on, and resets both offsets. Range 1 is rebuilt before range 2, so the first requery
     * still sees the old range 2 and only the second one produces the final list.
     */
    private void byDayClick() {
        positionSelectedPeriod1 = 0;
        if (selectedPeriod1 == DAY) {
            selectedPeriod1 = 0;
        } else {
            selectedPeriod1 = DAY;
        }
        updateByPeriod();

        positionSelectedPeriod2 = 0;
        if (selectedPeriod2 == DAY) {
            selectedPeriod2 = 0;
        } else {
            selectedPeriod2 = DAY;
        }
        updateByPeriod2();
    }

    /**
     * Each period button toggles its kind on both ranges together. Prev/next only move one range's
     * offset. With no kind selected the offset still changes but has no effect, and picking a kind
     * resets it to 0.
     */
    @Override
    public void onClick(View v) {

        if (R.id.btn_filter == v.getId()) {
            showFilterDialog(null);
        } else if (R.id.by_day == v.getId()) {
            byDayClick();

        } else if (R.id.by_week == v.getId()) {
            positionSelectedPeriod1 = 0;
            if (selectedPeriod1 == WEEK) {
                selectedPeriod1 = 0;
            } else {
                selectedPeriod1 = WEEK;
            }
            updateByPeriod();

            positionSelectedPeriod2 = 0;
            if (selectedPeriod2 == WEEK) {
                selectedPeriod2 = 0;
            } else {
                selectedPeriod2 = WEEK;
            }
            updateByPeriod2();

        } else if (R.id.by_month == v.getId()) {
            positionSelectedPeriod1 = 0;
            if (selectedPeriod1 == MONTH) {
                selectedPeriod1 = 0;
            } else {
                selectedPeriod1 = MONTH;
            }
            updateByPeriod();

            positionSelectedPeriod2 = 0;
            if (selectedPeriod2 == MONTH) {
                selectedPeriod2 = 0;
            } else {
                selectedPeriod2 = MONTH;
            }
            updateByPeriod2();

        } else if (R.id.btn_prev_by_period == v.getId()) {
            positionSelectedPeriod1--;
            updateByPeriod();

        } else if (R.id.btn_next_by_period == v.getId()) {
            positionSelectedPeriod1++;
            updateByPeriod();

        } else if (R.id.btn_prev_by_period2 == v.getId()) {
            positionSelectedPeriod2--;
            updateByPeriod2();

        } else if (R.id.btn_next_by_period2 == v.getId()) {
            positionSelectedPeriod2++;
            updateByPeriod2();

        }
    }

    /**
     * The first resume after view creation starts both ranges in day mode. Each selected range is
     * then recomputed from the current date, so an offset stays relative to the present day.
     */
    @Override
    public void onResume() {

        if (afterCreate) {
            afterCreate = false;
            byDayClick();
        }

        if (selectedPeriod1 != 0) {
            updateByPeriod();
        }
        if (selectedPeriod2 != 0) {
            updateByPeriod2();
        }


        super.onResume();
    }

    /**
     * Recomputes range 1 from selectedPeriod1 and positionSelectedPeriod1, writes the dates into
     * lastFilter1 and its two labels, then requeries. Only this method restyles the day/week/month
     * buttons, since range 2 shares them.
     */
    private void updateByPeriod() {

        if (lastFilter1 == null) lastFilter1 = new FilterSettings();

        long todayInMillis = Utils.getTodayInMillis();
        long todayInMillis2 = Utils.getTodayInMillis();

        // All three buttons go back to normal 15px text first, so only the active kind ends up
        // bold at 16px.
        byDay1.setTypeface(null, Typeface.NORMAL);
        byDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byWeek1.setTypeface(null, Typeface.NORMAL);
        byWeek1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
        byMonth1.setTypeface(null, Typeface.NORMAL);
        byMonth1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));

        // Clearing the dates makes updateByFilterValues treat this range as unselected, and the
        // range's navigation row is hidden.
        if (selectedPeriod1 == 0) {
            lastFilter1 = lastFilter1.copyAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
        } else if (selectedPeriod1 == DAY) {
            byDay1.setTypeface(null, Typeface.BOLD);
            byDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);

            // Offsets are whole fixed-length days of 86,400,000 ms; e.g. position -2 moves both
            // ends two days back, giving a single-day range.
            todayInMillis += (positionSelectedPeriod1 * 86400000L);
            todayInMillis2 += (positionSelectedPeriod1 * 86400000L);

            lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(todayInMillis), DateUtils.getDateToString(todayInMillis2));

            tvSelectedDateFrom1.setText(DateUtils.getDateToString(todayInMillis));
            tvSelectedDateTo1.setText(DateUtils.getDateToString(todayInMillis));
        } else if (selectedPeriod1 == WEEK) {
            byWeek1.setTypeface(null, Typeface.BOLD);
            byWeek1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);

            // A week runs from the current week's first day, moved by position weeks, to six days
            // later. E.g. position 1 with a Monday start covers next Monday through Sunday.
            long dateOfFirstDayOfCurrentWeek = getDateOfFirstDayOfCurrentWeek();
            dateOfFirstDayOfCurrentWeek += (positionSelectedPeriod1 * 7 * 86400000L);
            long dateOfLastDayOfCurrentWeek = dateOfFirstDayOfCurrentWeek + (86400000L * 6);
            lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(dateOfFirstDayOfCurrentWeek), DateUtils.getDateToString(dateOfLastDayOfCurrentWeek));

            tvSelectedDateFrom1.setText(DateUtils.getDateToString(dateOfFirstDayOfCurrentWeek));
            tvSelectedDateTo1.setText(DateUtils.getDateToString(dateOfLastDayOfCurrentWeek));
        } else if (selectedPeriod1 == MONTH) {
            byMonth1.setTypeface(null, Typeface.BOLD);
            byMonth1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim16px)));
            getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);

            // Starts at day 1 of this month and steps one month per unit of offset. A lenient
            // Calendar resolves MONTH 12 or -1 into the next or previous year; e.g. from January
            // (MONTH 0), position -1 sets MONTH to -1, read back as December of the year before.
            Calendar calendar = Utils.getTodayCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0, max = Math.abs(positionSelectedPeriod1); i < max; i++) {
                calendar.set(Calendar.MONTH, positionSelectedPeriod1 > 0 ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.MONTH) - 1);
            }
            todayInMillis = calendar.getTimeInMillis();
            // The range ends on the month's real last day from getActualMaximum, e.g. the 28th or
            // 29th in February.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            todayInMillis2 = calendar.getTimeInMillis();


            lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(todayInMillis), DateUtils.getDateToString(todayInMillis2));

            tvSelectedDateFrom1.setText(DateUtils.getDateToString(todayInMillis));
            tvSelectedDateTo1.setText(DateUtils.getDateToString(todayInMillis2));
        }

        // Runs even when range 2 is unselected; the adapter then receives an empty list.
        updateByFilterValues();

    }

    /**
     * Same computation for range 2 with its own offset, labels and navigation row, but it leaves
     * the shared period button styles alone.
     */
    private void updateByPeriod2() {

        if (lastFilter2 == null) lastFilter2 = new FilterSettings();

        long todayInMillis = Utils.getTodayInMillis();
        long todayInMillis2 = Utils.getTodayInMillis();


        if (selectedPeriod2 == 0) {
            lastFilter2 = lastFilter2.copyAndChangeDates(null, null);
            getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.GONE);
        } else if (selectedPeriod2 == DAY) {
            getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);

            todayInMillis += (positionSelectedPeriod2 * 86400000L);
            todayInMillis2 += (positionSelectedPeriod2 * 86400000L);

            lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(todayInMillis), DateUtils.getDateToString(todayInMillis2));

            tvSelectedDateFrom2.setText(DateUtils.getDateToString(todayInMillis));
            tvSelectedDateTo2.setText(DateUtils.getDateToString(todayInMillis));
        } else if (selectedPeriod2 == WEEK) {
            getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);

            long dateOfFirstDayOfCurrentWeek = getDateOfFirstDayOfCurrentWeek();
            dateOfFirstDayOfCurrentWeek += (positionSelectedPeriod2 * 7 * 86400000L);
            long dateOfLastDayOfCurrentWeek = dateOfFirstDayOfCurrentWeek + (86400000L * 6);
            lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(dateOfFirstDayOfCurrentWeek), DateUtils.getDateToString(dateOfLastDayOfCurrentWeek));

            tvSelectedDateFrom2.setText(DateUtils.getDateToString(dateOfFirstDayOfCurrentWeek));
            tvSelectedDateTo2.setText(DateUtils.getDateToString(dateOfLastDayOfCurrentWeek));
        } else if (selectedPeriod2 == MONTH) {
            getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);

            Calendar calendar = Utils.getTodayCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0, max = Math.abs(positionSelectedPeriod2); i < max; i++) {
                calendar.set(Calendar.MONTH, positionSelectedPeriod2 > 0 ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.MONTH) - 1);
            }
            todayInMillis = calendar.getTimeInMillis();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            todayInMillis2 = calendar.getTimeInMillis();


            lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(todayInMillis), DateUtils.getDateToString(todayInMillis2));

            tvSelectedDateFrom2.setText(DateUtils.getDateToString(todayInMillis));
            tvSelectedDateTo2.setText(DateUtils.getDateToString(todayInMillis2));
        }

        updateByFilterValues();
    }

    /**
     * Moves today back to the start of the current week, using the default Calendar's first
     * weekday. Both days are mapped to 1..7 (Monday..Sunday) and the distance back wraps around 7.
     * With Wednesday (3) and a Sunday start (7) it is 7 - (7 - 3) = 3 days, reaching Sunday; with
     * a Monday start (1) it is 3 - 1 = 2 days.
     */
    private long getDateOfFirstDayOfCurrentWeek() {
        Calendar calendar = Utils.getTodayCalendar();
        long todayInMillis = Utils.getTodayInMillis();

        int dayOfFirstDayOfCurrentWeek = getIntDayByCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
        int firstDayOfTheWeekInSettings = getIntDayByCalendarDay(Calendar.getInstance().getFirstDayOfWeek());

        long dateOfFirstDayOfCurrentWeek = firstDayOfTheWeekInSettings > dayOfFirstDayOfCurrentWeek ? 7 - (firstDayOfTheWeekInSettings - dayOfFirstDayOfCurrentWeek) : (dayOfFirstDayOfCurrentWeek - firstDayOfTheWeekInSettings);

        return todayInMillis - (86400000L * dateOfFirstDayOfCurrentWeek);
    }

    /**
     * Runs one query per range that has a start date, adding into chartObjects. Shares and
     * currency order are applied only when both ranges contributed; otherwise the adapter is given
     * an empty list.
     */
    protected void updateByFilterValues() {
        chartObjects.clear();

        // data is shown only when both periods are selected
        int filledPeriods = 0;

        if (lastFilter1 != null && lastFilter1.dateFrom != null) {
            // Slot 0 of each currency's mini object list collects range 1 sums, slot 1 collects
            // range 2 sums.
            updateData(lastFilter, lastFilter1, 0);
            filledPeriods++;
        }

        if (lastFilter2 != null && lastFilter2.dateFrom != null) {
            updateData(lastFilter, lastFilter2, 1);
            filledPeriods++;
        }

        if (filledPeriods == 2) {
            updatePercents();
            sortByCurrencies();
            compareChartAdapter.setData(chartObjects);
        } else {
            compareChartAdapter.setData(new ArrayList<CompareChartObject>());
        }
    }

    /**
     * Orders chartObjects by the currencies used by accounts, sorted by name, with the currency of
     * the first active default account moved to the front. A chart object whose currency is not in
     * that list is left out of the result.
     */
    private void sortByCurrencies() {
        List<SQLiteObject> accounts = new DataSourceAccountsCover().getAllAccounts("active = 1 and is_default = 1", false);

        Account defaultAccount = null;

        if (accounts.size() > 0) {
            defaultAccount = (Account) accounts.get(0);
        }

        List<SQLiteObject> objs = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", "_id in ( select distinct(currency_id) from table_account) order by name");

        // the default account's currency goes first
        if (defaultAccount != null) {
            int pos = -1;
            for (SQLiteObject obj : objs) {
                if ((defaultAccount).getCurrencyId() == ((Currency) obj).getId()) {
                    pos = objs.indexOf(obj);
                    break;
                }
            }

            if (pos != -1) {
                SQLiteObject temp = objs.get(pos);
                objs.remove(pos);
                objs.add(0, temp);
            }
        }


        // The outer loop over the ordered currencies and the inner loop over chart objects make
        // the result follow the currency order.
        List<CompareChartObject> sortedList = new ArrayList<CompareChartObject>();
        for (SQLiteObject obj : objs) {
            for (CompareChartObject compareChartObject : chartObjects) {
                if (compareChartObject.currency.getId() == ((Currency) obj).getId()) {
                    sortedList.add(compareChartObject);
                }
            }
        }

        chartObjects = sortedList;
    }

    /**
     * Turns each currency's range sums into shares of their combined total; e.g. sums 300 and 100
     * give 0.75 and 0.25. A currency whose sums add up to 0 gets non-finite shares from double
     * division.
     */
    private void updatePercents() {
        for (CompareChartObject chartObject : chartObjects) {
            double totalSum = 0;
            for (CompareChartMiniObject chartMiniObject : chartObject.chartMiniObjects) {
                totalSum += chartMiniObject.sum;
            }
            for (CompareChartMiniObject chartMiniObject : chartObject.chartMiniObjects) {
                chartMiniObject.percent = chartMiniObject.sum / totalSum;
            }
        }

    }

    /**
     * Builds the condition for one range from several parts: fixed type and source values, the
     * optional shared filter condition, and the range's dates converted by
     * DateUtils.getDateFromString as inclusive bounds. Only available transactions are kept.
     * Currency and account loading runs on the records before updateCompareChartObjects reads each
     * transaction's currency and sums it into slot arrayPosition.
     */
    public void updateData(FilterSettings filterSettings, FilterSettings filterSettings2, int arrayPosition) {
        String filterStr = filterSettings.getWhereCondition();

        StringBuilder filterSb = new StringBuilder();
        if (filterStr != null) {
            filterSb.append(" and ").append(filterStr);
        }
        if (filterSettings2.dateFrom != null) {
            filterSb.append(" and ").append("date >= " + DateUtils.getDateFromString(filterSettings2.dateFrom) + " and date <= " + DateUtils.getDateFromString(filterSettings2.dateTo));
        }

        String filterPart = filterSb.length() > 0 ? filterSb.toString() : null;


        // The optional parts already begin with " and ", so they fit between the fixed conditions.
        // The order by clause rides at the end of the same string passed as the where argument.
        String where = "type = " + this.transactionType + " and source = 0" + (filterPart == null ? "" : filterPart) + " and trsc_available = 1 order by date desc, _id desc";
        List<SQLiteObject> records = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_transactions", where);
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(records, getActivityOverrided(), false);

        updateCompareChartObjects(records, arrayPosition);

        // Passes whether the shared filter produced any condition; this runs once per queried
        // range.
        filter.updateImage(filterStr != null);
    }

    /**
     * Adds each transaction's sum to its currency's entry, creating the entry the first time that
     * currency appears. The list is padded up to arrayPosition, so a currency seen only in range 2
     * gets an empty slot 0, while one seen only in range 1 keeps a single slot.
     */
    private void updateCompareChartObjects(List<SQLiteObject> records, int arrayPosition) {

        for (int i = 0; i < records.size(); i++) {
            Transaction t = (Transaction) records.get(i);
            CompareChartObject obj = null;
            for (CompareChartObject compareChartObject : chartObjects) {
                if (compareChartObject.currency.getId() == t.getCurrency().getId()) {
                    obj = compareChartObject;
                    break;
                }
            }
            if (obj == null) {
                obj = new CompareChartObject();
                obj.currency = t.getCurrency();

                chartObjects.add(obj);
            }

            while (obj.chartMiniObjects.size() <= arrayPosition) {
                obj.chartMiniObjects.add(new CompareChartMiniObject());
            }

            obj.chartMiniObjects.get(arrayPosition).sum += t.getSum();
        }

    }


    /**
     * Offers account and category filtering for this fragment's transaction kind, starting from
     * lastFilter, with this fragment passed as the FilterInterface whose applyFilter receives the
     * result.
     */
    protected void showFilterDialog(FilterAdapter adapter) {
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().accounts().categories().transactionType(2 == transactionType ? FilterTransactionType.Expenses : FilterTransactionType.Incomes).build(), lastFilter, this, adapter);
    }

    /**
     * A null result resets the shared filter to an empty FilterSettings; either way both ranges
     * are requeried with their current dates.
     */
    @Override
    public void applyFilter(FilterSettings filterSettings) {

        if (filterSettings != null) {
            lastFilter = filterSettings;
            updateByFilterValues();
        } else {
            lastFilter = new FilterSettings();
            updateByFilterValues();
        }


    }

    // maps Calendar day-of-week values to 1 (Monday) .. 7 (Sunday)
    private int getIntDayByCalendarDay(int calendarDay) {
        if (calendarDay == Calendar.MONDAY) return 1;
        else if (calendarDay == Calendar.TUESDAY) return 2;
        else if (calendarDay == Calendar.WEDNESDAY) return 3;
        else if (calendarDay == Calendar.THURSDAY) return 4;
        else if (calendarDay == Calendar.FRIDAY) return 5;
        else if (calendarDay == Calendar.SATURDAY) return 6;
        else if (calendarDay == Calendar.SUNDAY) return 7;

        // Values outside Calendar's seven weekday constants map to 0.
        return 0;
    }

    /**
     * Subclasses can override this to supply another layout, which must carry the same view ids
     * that onCreateView looks up.
     */
    protected int getContentViewId() {
        return R.layout.ver2_compare_chart_activity;
    }
}

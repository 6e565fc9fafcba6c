/*
 * Shows a list comparing income and expenses for one month or for a filtered date range, with a
 * month picker and a dates-and-accounts filter dialog. onCreateView sets the starting month.
 * updateData turns that month and any filter dates into a whole-day from/to window, queries
 * DataSource, and refreshes the adapter and total. applyFilter records the filter's dates, and
 * lasCalendar keeps the picked month so it returns once the date filter is cleared. saveState and
 * restoreState carry the period, month and open filter dialog across recreation; afterRestore
 * stops the next onResume from loading the data a second time.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.ScrollToItemListView;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.ListItemsFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.Calendar;
import java.util.List;

public class CompareIncExpChartFragment extends ListItemsFragment implements FilterInterface, View.OnClickListener {

    protected MyEditText etPeriod;
    private CompareIncExpChartAdapter mAdapter;
    /**
     * Start of the queried range; normally the first day of the shown month. It stays null until
     * onCreateView runs.
     */
    private Calendar calendar = null;
    /**
     * Filter start and end in milliseconds; 0 means no date filter is active.
     */
    private long lastFilterDateFrom;
    private long lastFilterDateTo;
    /**
     * Where condition last passed to updateData, reused when the month changes or the screen
     * resumes.
     */
    private String lastAdditionalFilter = null;
    /**
     * Month picked before a date filter took over the range, so it can be put back later; 0 when
     * nothing is saved.
     */
    private long lasCalendar;
    private Dialog showFilterDialog;
    /**
     * Set by restoreState after it has already reloaded the data, so that the following onResume
     * skips its own reload.
     */
    boolean afterRestore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_monthly_chart_activity;
    }

    @Override
    protected void create() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        btnCreate.setVisibility(View.GONE);

        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);

        view.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
        etPeriod = view.findViewById(R.id.period);
        etPeriod.setOnClickListener(this);
        etPeriod.setVisibility(View.VISIBLE);

        mAdapter = new CompareIncExpChartAdapter(getActivityOverrided());

        listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener((adapterView, view1, i, l) -> {
            Object obj = mAdapter.getItem(i);

            if (obj instanceof Transaction) {
                if (getArguments() == null) {
                    setArguments(new Bundle());
                }
                getArguments().putLong("calendar", calendar.getTimeInMillis());
                replaceFragment(ViewTransactionFragment.newInstanceForTransaction(((Transaction) obj).getId()));
            }

        });

        // The default start is the first day of today's month. A "calendar" argument other than -1
        // overrides it.
        calendar = Utils.getTodayCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        if (getArguments() != null && getArguments().getLong("calendar", -1) != -1) {
            calendar.setTimeInMillis(getArguments().getLong("calendar"));
        }

        tvTitle.setText(R.string.CompareIncomeAndExpensesNew);
        etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));

        return view;
    }

    @Override
    public void onResume() {
        // Reloads the filter saved in onStop for the Report screen before deciding whether to
        // refresh.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData(lastAdditionalFilter);
        }
        super.onResume();
    }

    private void updateData(String filter) {
        lastAdditionalFilter = filter;
        Calendar dateTo = Utils.getTodayCalendar();

        // While a date filter is active, the period field is disabled and the range starts at the
        // filter's start date. The picked month is saved only on the first pass (lasCalendar still
        // 0), so repeated filter changes keep the original month. Without a date filter, a saved
        // month is restored and then cleared.
        if (lastFilterDateFrom != 0) {
            etPeriod.setEnabled(false);
            if (lasCalendar == 0) {
                lasCalendar = calendar.getTimeInMillis();
            }
            calendar.setTimeInMillis(lastFilterDateFrom);
        } else {
            etPeriod.setEnabled(true);
            if (lasCalendar != 0) {
                calendar.setTimeInMillis(lasCalendar);
                lasCalendar = 0;
            }
        }

        // By default the range ends on the last day of the start month, e.g. the 30th for a 30-day
        // month. A filter end date replaces this.
        dateTo.setTimeInMillis(calendar.getTimeInMillis());
        dateTo.set(Calendar.DAY_OF_MONTH, dateTo.getActualMaximum(Calendar.DAY_OF_MONTH));

        if (lastFilterDateTo != 0) {
            dateTo.setTimeInMillis(lastFilterDateTo);
        }

        // Both bounds are normalized so that whole days are covered: the start at 00:00:00, the
        // end at 23:59:59.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        dateTo.set(Calendar.HOUR_OF_DAY, 23);
        dateTo.set(Calendar.MINUTE, 59);
        dateTo.set(Calendar.SECOND, 59);
        dateTo.set(Calendar.MILLISECOND, 0);

        List<CompareExpToIncChartObjectCover> coverList = DataSource.getInstance(getActivityOverrided()).getDataCoverForCompareExpIncChart(calendar.getTimeInMillis(), dateTo.getTimeInMillis(), filter);

        updateTotalSum(coverList);

        mAdapter.setData(coverList, filter);
        mAdapter.notifyDataSetChanged();

        // The filter icon shows as active whenever a where condition is present.
        this.filter.updateImage(filter == null ? false : true);
    }

    private void updateTotalSum(List<CompareExpToIncChartObjectCover> coverList) {
        totalSum.setText(Utils.getChartCompareExpIncObjectsTotalText(coverList));
    }


    @Override
    protected void showFilterDialog(FilterAdapter adapter) {
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().dates().accounts().build(),
                lastFilter, CompareIncExpChartFragment.this, adapter);
    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // Both dates are reset first, so settings without a Date type drop any earlier date range.
        // hadDateFilter tells whether a date filter was already active; if not, lasCalendar is
        // cleared so that updateData captures the current month.
        boolean hadDateFilter = lastFilterDateFrom != 0;
        lastFilterDateFrom = 0;
        lastFilterDateTo = 0;
        if (filterSettings != null) {
            lastFilter = filterSettings;
            String filter = lastFilter.getWhereCondition();

            if (lastFilter.types.contains(FilterSettingsType.Date)) {
                if (!hadDateFilter) {
                    lasCalendar = 0;
                }
                long dateFrom = DateUtils.getDateFromString(lastFilter.dateFrom);
                long dateTo = DateUtils.getDateFromString(lastFilter.dateTo);
                lastFilterDateFrom = dateFrom;
                lastFilterDateTo = dateTo;
            }

            updateData(filter == null ? null : filter);

        } else {
            // Null settings clear the filter. Because both dates are now 0, updateData restores
            // the saved month.
            lastFilter = null;
            updateData(null);
        }
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.period) {
            // On Done, each list's scroll position is read as the value. The year position is an
            // offset from 1900 (position 100 gives 2000), and the month position is used directly
            // as the zero-based Calendar month. The day is reset to 1, then the data reloads with
            // the current where condition.
            Dialog dateDialog = Utils.showYearAndMonthDialog(getActivityOverrided(), calendar, null);
            dateDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScrollToItemListView listYear = dateDialog.findViewById(R.id.years);
                    ScrollToItemListView listMonth = dateDialog.findViewById(R.id.months);

                    int year = listYear.getScrollPosition();
                    int month = listMonth.getScrollPosition();
                    calendar.set(Calendar.YEAR, 1900 + year);
                    calendar.set(Calendar.MONTH, month);

                    calendar.set(Calendar.DATE, 1);

                    etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));
                    updateData(lastAdditionalFilter);
                    dateDialog.dismiss();
                }
            });
        } else {
            super.onClick(view);
        }

    }

    @Override
    public void saveState(Bundle inState) {
        // The calendar is stored as -1 when it is missing. The lastFilter flag is always true.
        // While the filter dialog is visible, its adapter is parked in Preferences so that
        // restoreState can reopen the dialog with the same selections.
        inState.putString("etPeriod", etPeriod.getText().toString());
        inState.putLong("calendar", calendar != null ? calendar.getTimeInMillis() : -1);
        inState.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }
            inState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
    }

    @Override
    public void restoreState(Bundle outState) {
        etPeriod.setText(outState.getString("etPeriod"));

        long cal = outState.getLong("calendar");
        // Skips both the saved -1 and the 0 that a missing key returns.
        if (cal > 0) calendar.setTimeInMillis(cal);

        // When a filter exists, applyFilter reloads the data right away, and afterRestore makes
        // the next onResume skip its reload.
        if (outState.getBoolean("lastFilter")) {
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        if (outState.getBoolean("showingFilterDialog")) {
            // Reopens the dialog with the adapter that saveState stored.
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Saves the filter for the Report screen; onResume reads it back.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
        super.onStop();
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {
        // Filter values changed elsewhere go through the same path as the dialog, so the date and
        // month handling stays consistent.
        applyFilter(filterSettings);
    }
}

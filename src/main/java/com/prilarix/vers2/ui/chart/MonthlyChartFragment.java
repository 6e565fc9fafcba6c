/*
 * Shows one month of chart data for incomes or expenses as a list, with a period picker and an
 * account filter. The chosen month lives in calendar, kept on the first day. updateData queries
 * DataSource with that month, the transaction type and an optional where condition, then refreshes
 * the total, the adapter and the filter icon. The filter is read from preferences on resume and
 * written back on stop. saveState and restoreState carry the month and an open filter dialog
 * across recreation, and afterRestore lets a restore that already loaded data stop the next
 * onResume from applying the filter again.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.ScrollToItemListView;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.ListItemsFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.Calendar;
import java.util.List;

public class MonthlyChartFragment extends ListItemsFragment implements FilterInterface, View.OnClickListener {

    protected MyEditText etPeriod;

    /**
     * Defaults to 2. The value 1 selects the incomes title and any other value the expenses title,
     * and the same value goes to the adapter and to every data query.
     */
    private int transactionType = 2;
    private MonthlyChartAdapter mAdapter;
    /**
     * Null until onCreateView sets it. It is then held on the first day of the chosen month, and
     * its millis are the month key passed to DataSource.
     */
    private Calendar calendar = null;
    private Dialog showFilterDialog;
    /**
     * The last where condition given to updateData, reused when only the month changes so that the
     * active filter stays applied.
     */
    private String lastAdditionalFilter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        btnCreate.setVisibility(View.GONE);

        v.findViewById(R.id.bottom).setVisibility(View.VISIBLE);

        v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        etPeriod = v.findViewById(R.id.period);
        etPeriod.setOnClickListener(this);
        etPeriod.setVisibility(View.VISIBLE);

        // Read each time the view is created; a missing key falls back to 2, which gives the
        // expenses title.
        transactionType = getArguments().getInt("transactionType", 2);

        mAdapter = new MonthlyChartAdapter(getActivityOverrided(), transactionType);
        listItems.setAdapter(mAdapter);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object clickedItem = mAdapter.getItem(position);
                if (clickedItem instanceof Transaction) {

                    if (getArguments() == null) {
                        setArguments(new Bundle());
                    }
                    // Stores the shown month in the arguments. When this fragment's view is
                    // created again, the check below reopens that month instead of today's.
                    getArguments().putLong("calendar", calendar.getTimeInMillis());

                    replaceFragment(ViewTransactionFragment.newInstanceForTransaction(((Transaction) clickedItem).getId()));
                }
            }
        });

        calendar = Utils.getTodayCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // -1 marks that no month is stored; a stored value replaces the first-of-current-month
        // default set just above.
        if (getArguments() != null && getArguments().getLong("calendar", -1) != -1) {
            calendar.setTimeInMillis(getArguments().getLong("calendar"));
        }

        tvTitle.setText(1 == transactionType ? R.string.ChartIncomesByMonth : R.string.ChartExpensesByMonth);
        etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));

        return v;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_monthly_chart_activity;
    }

    @Override
    public void onResume() {
        // Reloaded on every resume from the Report slot that onStop writes, so the filter outlives
        // leaving the screen.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

        // When restoreState has just applied the filter, this one resume skips a second query and
        // clears the flag.
        if (afterRestore) {
            afterRestore = false;
        } else {
            applyFilter(lastFilter);
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);

        super.onStop();
    }

    @Override
    protected void create() {

    }

    /**
     * Remembers the condition first, so a later month change can reuse it. A null condition means
     * no filter and switches the filter icon to its inactive state.
     */
    private void updateData(String additionalFilter) {
        lastAdditionalFilter = additionalFilter;

        List<MonthlyChartObjectCover> realData = DataSource.getInstance(getActivityOverrided())
                .getDataCoverForMonthlyChart(calendar.getTimeInMillis(), transactionType, additionalFilter);
        updateTotalSum(realData);
        mAdapter.setData(realData, additionalFilter);
        mAdapter.notifyDataSetChanged();

        filter.updateImage(additionalFilter != null);
    }

    private void updateTotalSum(List<MonthlyChartObjectCover> realData) {
        // The total is derived from the same list that the adapter receives, so the two always
        // describe the same month and filter.
        String sum = Utils.getChartMonthlyObjectsTotalText(realData);
        totalSum.setText(sum);
    }
	

	
	@Override
        protected void showFilterDialog(FilterAdapter adapter) {
		// Only the accounts option is built into this screen's filter. The dialog is kept in a
		// field so that saveState can check whether it is open.
		FilterType filterType = new FilterType.Builder().accounts().build();
		showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), filterType, lastFilter, this, adapter);
	}

	@Override
        public void applyFilter(FilterSettings settings) {
		if (settings != null) {
			lastFilter = settings;
			String additionalFilter = lastFilter.getWhereCondition();
			updateData(additionalFilter != null ? additionalFilter : null);
		} else {
			lastFilter = null;
			updateData(null);
		}
	}

    @Override
    protected void updateByFilterValues(FilterSettings lastFilter) {
        applyFilter(lastFilter);
    }

    @Override
    public void onClick(View v) {
        if (R.id.period == v.getId()) {
            // The dialog starts at the current calendar, and nothing changes until Done is
            // pressed.
            final Dialog dateDialog = Utils.showYearAndMonthDialog(getActivityOverrided(), calendar, null);

            View btnDone = dateDialog.findViewById(R.id.done);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScrollToItemListView lvYears = dateDialog.findViewById(R.id.years);
                    ScrollToItemListView lvMonths = dateDialog.findViewById(R.id.months);
                    int year = lvYears.getScrollPosition();
                    int month = lvMonths.getScrollPosition();

                    // year list positions are counted from 1900
                    calendar.set(Calendar.YEAR, year + 1900);
                    // Calendar.MONTH is zero-based, so scroll position 0 stands for January.
                    calendar.set(Calendar.MONTH, month);
                    // Keeps the calendar on the first of the month, matching the start value set
                    // in onCreateView.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);

                    etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));

                    // Reuses the remembered condition, so picking another month keeps the current
                    // filter.
                    updateData(lastAdditionalFilter);

                    dateDialog.dismiss();
                }
            });
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void saveState(Bundle outState) {

        outState.putString("etPeriod", etPeriod.getText().toString());
        // Writes -1 when there is no calendar; restoreState ignores any value that is not above 0.
        outState.putLong("calendar", calendar != null ? calendar.getTimeInMillis() : -1);
        // Always true, so restoreState reapplies lastFilter whenever the field holds one.
        outState.putBoolean("lastFilter", true);
        // When the filter dialog is open, its adapter is parked in Preferences. restoreState reads
        // it back to reopen the dialog with the same selections.
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
                FilterAdapter filterAdapter = (FilterAdapter) recyclerView.getAdapter();
                Preferences.getInstance().setFilterAdapter(filterAdapter);
            }
            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
    }

    /**
     * Set by restoreState when it has just loaded data; onResume reads it and clears it.
     */
    boolean afterRestore = false;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        etPeriod.setText(savedInstanceState.getString("etPeriod"));
        long timeInMillis = savedInstanceState.getLong("calendar");
        // Skips both the -1 written for a missing calendar and the 0 that getLong returns for an
        // absent key.
        if (timeInMillis > 0) {
            calendar.setTimeInMillis(timeInMillis);
        }
        if (savedInstanceState.getBoolean("lastFilter")) {
            // When lastFilter is null nothing is loaded here, and the next onResume loads the data
            // instead.
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }
        if (savedInstanceState.getBoolean("showingFilterDialog")) {
            FilterAdapter filterAdapter = Preferences.getInstance().getFilterAdaper();
            showFilterDialog(filterAdapter);
        }
    }
}

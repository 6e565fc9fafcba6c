/*
 * Shows a monthly breakdown of one transaction type for the month held in calendar, which is
 * always set to the first day. The month comes from the "calendar" argument when present,
 * otherwise from today. The user can pick another month through the period field's dialog.
 * updateData asks DataSource for the cover objects of that month and type, with an optional filter
 * condition, and passes them to MonthlyChartAdapter. Before a transaction is opened, the month is
 * written into this fragment's arguments, so a recreated view shows the same month. The filter is
 * kept in Preferences under the same Report key the category chart uses.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Dialog;
import android.content.Intent;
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
import com.prilarix.vers2.ui.ListItemsActivity;
import com.prilarix.vers2.ui.main1.ViewIncomingActivity;
import com.prilarix.vers2.ui.main1.ViewOutgoingActivity;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class MonthlyChartActivity extends ListItemsActivity implements FilterInterface, View.OnClickListener {

    protected MyEditText etPeriod;
    private MonthlyChartAdapter mAdapter;
    private Dialog showFilterDialog;
    private int transactionType = 2;
    /**
     * Null until onCreateView; afterwards it always points to day 1 of the selected month.
     */
    private Calendar calendar = null;
    private String lastAdditionalFilter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_monthly_chart_activity;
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

        transactionType = getArguments().getInt("transactionType", 2);

        // The adapter is given transactionType as well as the rows passed through setData.
        mAdapter = new MonthlyChartAdapter(getActivityOverrided(), transactionType);
        listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = mAdapter.getItem(position);
                if (item instanceof Transaction) {
                    // Creates arguments if they are missing, so that the month can be stored for
                    // when the view is recreated.
                    if (getArguments() == null) {
                        setArguments(new Bundle());
                    }
                    // Stored as epoch milliseconds and read back during onCreateView.
                    getArguments().putLong("calendar", calendar.getTimeInMillis());
                    Intent intent = new Intent();
                    Transaction t = (Transaction) item;
                    intent.putExtra("id", t.getId());
                    if (2 == t.getType()) {
                        replaceFragment(new ViewOutgoingActivity(), intent);
                    } else if (1 == t.getType()) {
                        replaceFragment(new ViewIncomingActivity(), intent);
                    }
                }
            }
        });
        // просто инициализируем календарь
        calendar = Utils.getTodayCalendar();
        // The day is forced to 1 before any stored value is applied. Stored values come from this
        // same calendar, so they also fall on day 1.
        calendar.set(Calendar.DATE, 1);
        // -1 is the default that marks the argument as absent.
        if (getArguments() != null && getArguments().getLong("calendar", -1) != -1) {
            calendar.setTimeInMillis(getArguments().getLong("calendar"));
        }

        tvTitle.setText(1 == transactionType ? R.string.ChartIncomesByMonth
                : R.string.ChartExpensesByMonth);

        etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));

        return view;
    }

    @Override
    public void onResume() {
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

        if (afterRestore) {
            afterRestore = false;
        } else {
            // Unlike the category chart, this always goes through applyFilter. A null filter
            // therefore calls updateData(null) and drops the previous where condition.
            applyFilter(lastFilter);
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void updateData(String where) {
        // Remembered so that a month change in onClick reloads with the same condition.
        lastAdditionalFilter = where;

        List<MonthlyChartObjectCover> incNamesSums = DataSource.getInstance(getActivityOverrided())
                .getDataCoverForMonthlyChart(
                        calendar.getTimeInMillis(), transactionType, where);
        updateTotalSum(incNamesSums);
        mAdapter.setData(incNamesSums, where);
        mAdapter.notifyDataSetChanged();

        filter.updateImage(where != null);
    }

    private boolean afterRestore = false;

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        if (filterSettings != null) {
            lastFilter = filterSettings;
            String where = lastFilter.getWhereCondition();
            // Passes the filter's condition through, which may be null.
            updateData(where == null ? null : where);
        } else {
            lastFilter = null;
            updateData(null);
        }

    }

    private void updateTotalSum(List<MonthlyChartObjectCover> namesSumStr) {
        totalSum.setText(Utils.getChartMonthlyObjectsTotalText(namesSumStr));
    }

    @Override
    public void onClick(View v) {
        if (R.id.period == v.getId()) {
            // The dialog opens at the current calendar month, and a listener is added to its done
            // button.
            final Dialog showMonthDialog = Utils.showYearAndMonthDialog(getActivityOverrided(), calendar, null);
            showMonthDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScrollToItemListView yearsList = showMonthDialog.findViewById(R.id.years);
                    ScrollToItemListView monthsList = showMonthDialog.findViewById(R.id.months);
                    int clickSelection = yearsList.getScrollPosition();
                    int clickSelectionMonth = monthsList.getScrollPosition();

                    // The year list position is an offset from 1900; for example, position 124
                    // gives 2024. The month position is used directly as Calendar.MONTH, which is
                    // zero-based, so position 0 is January.
                    calendar.set(Calendar.YEAR, clickSelection + 1900);
                    calendar.set(Calendar.MONTH, clickSelectionMonth);
                    // Resets the day to 1 after the year and month change, keeping the
                    // first-of-month rule.
                    calendar.set(Calendar.DATE, 1);

                    etPeriod.setText(Utils.getDateMonthYearToString(calendar.getTimeInMillis(), getActivityOverrided()));

                    // Reloads with the last where condition, so an active filter survives a month
                    // change.
                    updateData(lastAdditionalFilter);

                    showMonthDialog.dismiss();
                }
            });
        } else {
            // Any other clicks, such as the filter button, are handled by the base class.
            super.onClick(v);
        }
    }

    @Override
    protected void create() {
    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {
        // Only account filters are offered here, because the month is chosen through the period
        // field.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().accounts()
                .build(), lastFilter, this, filterAdapter);
    }

    @Override
    public void onStop() {
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
        super.onStop();
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("etPeriod", etPeriod.getText().toString());
        // -1 is written when there is no calendar; restoreState applies only positive values.
        bundle.putLong("calendar", calendar != null ? calendar.getTimeInMillis() : -1);
        bundle.putBoolean("lastFilter", true);

        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                FilterAdapter adp = (FilterAdapter) ((RecyclerView) showFilterDialog.findViewById(R.id.items))
                        .getAdapter();
                Preferences.getInstance().setFilterAdapter(adp);
            }
            bundle.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Restores the period text and the month before reapplying the filter, so that the query
        // uses the restored month.
        etPeriod.setText(bundle.getString("etPeriod"));

        long restoreCalendar = bundle.getLong("calendar");
        // Values of 0 or less are ignored and the calendar from onCreateView is kept. getLong
        // returns 0 when the key is absent.
        if (restoreCalendar > 0) {
            calendar.setTimeInMillis(restoreCalendar);
        }

        boolean lastfilter = bundle.getBoolean("lastFilter");

        if (lastfilter) {
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        // Reopens the filter dialog using the adapter saved in Preferences by saveState.
        if (bundle.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {
        applyFilter(filterSettings);
    }
}

/*
 * Lists category chart rows for one transaction type and one parent category, followed by
 * transactions, all in one recycler list. Each resume reads the stored Report filter from
 * Preferences. applyFilter turns that filter into a where-condition, and updateData queries
 * DataSource, passes the rows to ChartByCategoryHelper, and shows the helper's chart rows and then
 * its transactions. Tapping a category stores the filter and opens a new instance of this screen
 * for that category. Tapping a transaction opens its details. The filter is carried between
 * instances and restarts through Preferences, not the bundle.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.ArrayList;
import java.util.List;

public class ChartByCategoryFragment extends RecyclerViewFragment implements FilterInterface {


    /**
     * This comes from the arguments and defaults to 2. The value 1 selects the incomes title, and
     * any other value selects the expenses title.
     */
    private int transactionType = 2;
    /**
     * 0 means the top level. Any other value is a category id whose name becomes the title.
     */
    private int parentCategoryId = 0;
    private ChartByCategoryHelper chartByCategoryHelper;
    private Dialog showFilterDialog;
    private ConnectRVAdapter mAdapter;
    /**
     * This is the where-condition of the last load. onResume reuses it when no stored filter
     * exists.
     */
    private String lastAdditionalFilter = null;

    public ChartByCategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        btnCreate.setVisibility(View.GONE);

        v.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);


        // Arguments must be set before the view is created, because the chained call has no null
        // check.
        this.transactionType = getArguments().getInt("transactionType", 2);
        this.parentCategoryId = getArguments().getInt("parentCategoryId", 0);
        this.mAdapter = getAdapter();
        this.listItems.setAdapter(mAdapter);

        this.chartByCategoryHelper = new ChartByCategoryHelper(getActivityOverrided(), this.transactionType, this.parentCategoryId);

        mAdapter.setHelper(chartByCategoryHelper);

        // The adapter list mixes ChartByCategoryObject rows and Transaction rows, so the clicked
        // item is dispatched by its runtime type.
        mAdapter.setOnItemClickListener((item, position, id, view) -> {

            Object object = mAdapter.getItem(position);
            if (object instanceof ChartByCategoryObject) {
                ChartByCategoryObject chartByCategoryObject = (ChartByCategoryObject) object;

                Intent intent = new Intent();
                intent.putExtra("transactionType", transactionType);
                intent.putExtra("parentCategoryId", chartByCategoryObject.getCategoryId());

                // The filter is stored before navigating, so the child instance reads the same
                // dates and accounts when it builds and resumes.
                Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);

                replaceFragment(new ChartByCategoryFragment(), intent);
            } else if (object instanceof Transaction) {
                replaceFragment(ViewTransactionFragment.newInstanceForTransaction(((Transaction) object).getId()));
            }

        });


        // Only nested levels load the stored filter during view creation. onResume reads it again
        // on every level anyway.
        if (parentCategoryId != 0) {
            lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);
        }

        if (this.parentCategoryId != 0) {
            String name = DataSource.getInstance(getActivityOverrided()).getCategoryNameByCategoryId(this.parentCategoryId);
            tvTitle.setText(name);
        } else {
            tvTitle.setText(1 == this.transactionType ? R.string.ChartIncomesByCategory : R.string.ChartExpensesByCategory);
        }

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        this.lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

        // If restoreState has just applied the filter, this resume skips one duplicate reload and
        // clears the flag.
        if (afterRestore) {
            afterRestore = false;
        } else {
            if (lastFilter != null) {
                applyFilter(lastFilter);
            } else {
                updateData(lastAdditionalFilter);
            }
        }
        super.onResume();
    }

    /**
     * The argument is an extra SQL condition, or null for none. For example, after a dates filter
     * the condition is passed to the DataSource query and kept in lastAdditionalFilter. The helper
     * then receives both the rows and the condition, and the adapter list becomes the chart rows
     * followed by the transactions.
     */
    private void updateData(String additionalWhereCon) {

        long start = System.currentTimeMillis();

        this.lastAdditionalFilter = additionalWhereCon;
        List<ChartByCategoryObject> data = DataSource.getInstance(getActivityOverrided()).getCharByCategoryObjects(this.transactionType, this.parentCategoryId, additionalWhereCon);

        updateTotalSum(data);
        this.chartByCategoryHelper.setData(data, additionalWhereCon);

        List<Object> res = new ArrayList<>();

        res.addAll(this.chartByCategoryHelper.chartObjects);
        res.addAll(this.chartByCategoryHelper.allTransactions);
        mAdapter.setData(res);
        mAdapter.notifyDataSetChanged();

        // The filter icon shows an active state whenever a condition is applied.
        filter.updateImage(additionalWhereCon != null);

        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " " + (System.currentTimeMillis() - start));

    }

    /**
     * The total is computed only from the category rows, not from the transaction list.
     */
    private void updateTotalSum(List<ChartByCategoryObject> data) {
        totalSum.setText(Utils.getChartObjectsTotalText(data));
    }

    @Override
    protected void create() {

    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {

        // The dialog offers only date and account filters. Its result returns through applyFilter,
        // because this fragment is passed as the FilterInterface.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().dates().accounts().build(), lastFilter, this, filterAdapter);

    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // A null filter clears both the field and the query condition.
        if (filterSettings != null) {
            this.lastFilter = filterSettings;
            updateData(this.lastFilter.getWhereCondition());
        } else {
            this.lastFilter = null;
            updateData(null);
        }
    }

    @Override
    protected void updateByFilterValues(FilterSettings lastFilter) {
        applyFilter(lastFilter);
    }

    @Override
    public void saveState(Bundle outState) {
        // This is always true, so restoreState always checks the filter field. The filter itself
        // is not put in the bundle; onStop keeps it in Preferences.
        outState.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                // While the dialog is open, its adapter is kept in Preferences so that
                // restoreState can reopen the dialog with the same selections.
                RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }
            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        outState.putInt("selectedPeriod", selectedPeriod);
        outState.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    /**
     * This is set by restoreState when it has already loaded the data, and cleared by the next
     * onResume.
     */
    boolean afterRestore = false;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // This local boolean shadows the FilterSettings field, which is still reached through
        // this.lastFilter.
        boolean lastFilter = savedInstanceState.getBoolean("lastFilter");
        if (lastFilter) {

            if (this.lastFilter != null) {
                afterRestore = true;
                applyFilter(this.lastFilter);
            } else {
                afterRestore = false;
            }
        }
        boolean showingFilterDialog = savedInstanceState.getBoolean("showingFilterDialog");
        if (showingFilterDialog) {
            showFilterDialog((FilterAdapter) Preferences.getInstance().getFilterAdaper());
        }

        // A missing key restores period 0.
        selectedPeriod = savedInstanceState.getInt("selectedPeriod", 0);
        positionSelectedPeriod = savedInstanceState.getInt("positionSelectedPeriod", 0);
    }


    @Override
    public void onStop() {
        // The filter is persisted on stop so that the next resume, or a parent screen, reads the
        // same one.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
        super.onStop();
    }
}

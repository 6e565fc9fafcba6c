/*
 * Shows category rows as pie entries for one transaction type and one parent category, followed by
 * transactions, in one recycler list. onResume takes the stored Report filter from Preferences.
 * applyFilter turns that filter into a where-condition, and updateData queries DataSource, marks
 * each row as a pie object, and passes the rows to PieChartHelper. The list is rebuilt as the
 * helper's chart objects followed by its transactions. Both a list tap and goToChilds store the
 * filter and open a nested instance for the chosen category. The afterRestore flag keeps onResume
 * from reloading right after restoreState has already applied the filter.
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

public class PieChartFragment extends RecyclerViewFragment implements FilterInterface {


    private PieChartHelper pieChartHelper;
    private Dialog showFilterDialog;
    private ConnectRVAdapter mAdapter;
    /**
     * This comes from the arguments and defaults to 2. The value 1 gives the income title, and any
     * other value gives the expense title.
     */
    private int transactionType = 2;
    /**
     * 0 means the top level. Any other id is a category whose name becomes the title.
     */
    private int parentCategoryId = 0;

    /**
     * This is the where-condition of the last load. onResume uses it when Preferences holds no
     * filter.
     */
    private String lastAdditionalFilter = null;

    public PieChartFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        btnCreate.setVisibility(View.GONE);

        v.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);


        // Arguments must be set before the view is created, because getArguments() is dereferenced
        // without a check.
        this.transactionType = getArguments().getInt("transactionType", 2);
        this.parentCategoryId = getArguments().getInt("parentCategoryId", 0);

        this.mAdapter = getAdapter();
        this.listItems.setAdapter(mAdapter);


        this.pieChartHelper = new PieChartHelper(getActivityOverrided(), this.transactionType, this.parentCategoryId);

        mAdapter.setHelper(pieChartHelper);

        // Items are either ChartByCategoryObject or Transaction, so the runtime type decides
        // between drilling down and opening the transaction.
        mAdapter.setOnItemClickListener((item, position, id, view) -> {
            Object object = mAdapter.getItem(position);
            if (object instanceof ChartByCategoryObject) {
                ChartByCategoryObject chartByCategoryObject = (ChartByCategoryObject) object;

                Intent intent = new Intent();
                intent.putExtra("transactionType", transactionType);
                intent.putExtra("parentCategoryId", chartByCategoryObject.getCategoryId());

                // The filter is saved before replacing, so the nested instance starts with the
                // same dates and accounts.
                Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);

                PieChartFragment pieChartFragment = new PieChartFragment();
                replaceFragment(pieChartFragment, intent);
            } else if (object instanceof Transaction) {
                replaceFragment(ViewTransactionFragment.newInstanceForTransaction(((Transaction) object).getId()));
            }
        });

        // Nested levels read the stored filter while the view is built. onResume reads it again at
        // every level.
        if (this.parentCategoryId != 0) {
            lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);
        }

        if (this.parentCategoryId != 0) {
            String name = DataSource.getInstance(getActivityOverrided()).getCategoryNameByCategoryId(this.parentCategoryId);
            tvTitle.setText(name);
        } else {
            tvTitle.setText(1 == this.transactionType ? R.string.PieIncome : R.string.PieExpense);
        }

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // The filter is saved on stop, so parent or child screens and the next resume see the same
        // selection.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
        super.onStop();
    }

    @Override
    public void onResume() {

        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

        // When restoreState has just loaded the data, this resume skips one reload and then resets
        // the flag.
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
     * The argument is an extra SQL condition, or null for none, and it is remembered for later
     * resumes. The rows are flagged as pie entries before the total and the helper use them. The
     * adapter then receives chart objects first and transactions after.
     */
    private void updateData(String additionalWhereCon) {

        long start = System.currentTimeMillis();

        this.lastAdditionalFilter = additionalWhereCon;
        List<ChartByCategoryObject> data = DataSource.getInstance().getCharByCategoryObjects(this.transactionType, this.parentCategoryId, additionalWhereCon);

        // Every row is flagged before being handed on, since DataSource returns the same object
        // type used by the plain category chart.
        for (ChartByCategoryObject category : data) {
            category.setPieObject(true);
        }


        updateTotalSum(data);
        // The elapsed-time logs after the query and after the helper split the load time into
        // stages.
        Log.d("TimingResilt ", "TimingResiltMini 2 " + getClass().getName() + " " + (System.currentTimeMillis() - start));

        this.pieChartHelper.setData(data, additionalWhereCon);

        Log.d("TimingResilt ", "TimingResiltMini 3 " + getClass().getName() + " " + (System.currentTimeMillis() - start));
        List<Object> res = new ArrayList<>();

        res.addAll(this.pieChartHelper.chartObjects);
        res.addAll(this.pieChartHelper.allTransactions);
        mAdapter.setData(res);
        mAdapter.notifyDataSetChanged();


        // The filter icon shows as active exactly when a condition is applied.
        filter.updateImage(additionalWhereCon == null ? false : true);

        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " " + (System.currentTimeMillis() - start));

    }

    /**
     * The total uses only the category rows.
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

        // Only date and account filters are offered. The choice returns through applyFilter,
        // because this fragment is the FilterInterface.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().dates().accounts().build(), lastFilter, this, filterAdapter);

    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // A null filter clears the field and reloads without a condition.
        if (filterSettings != null) {
            this.lastFilter = filterSettings;
            String whereCondition = this.lastFilter.getWhereCondition();
            updateData(whereCondition != null ? whereCondition : null);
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
        // This is always true, so restoreState always looks at the filter field. The filter itself
        // lives in Preferences, not the bundle.
        outState.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            // While the dialog is open, its adapter is kept in Preferences so it can be reopened
            // with the same selections.
            if (showFilterDialog.isShowing()) {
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
     * This is set when restoreState applies the filter, and consumed by the next onResume.
     */
    boolean afterRestore = false;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // This local boolean shadows the FilterSettings field, which is reached as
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
        // The dialog is reopened with the adapter stored by saveState.
        if (showingFilterDialog) {
            showFilterDialog((FilterAdapter) Preferences.getInstance().getFilterAdaper());
        }

        selectedPeriod = savedInstanceState.getInt("selectedPeriod", 0);
        positionSelectedPeriod = savedInstanceState.getInt("positionSelectedPeriod", 0);
    }

    /**
     * The position must point at a category row, because the cast fails for a Transaction. It
     * repeats the list tap's drill-down: it stores the filter and opens a nested instance for that
     * category.
     */
    public void goToChilds(int position) {
        ChartByCategoryObject chartByCategoryObject = (ChartByCategoryObject) mAdapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("transactionType", transactionType);
        intent.putExtra("parentCategoryId", chartByCategoryObject.getCategoryId());

        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);

        PieChartFragment pieChartFragment = new PieChartFragment();
        replaceFragment(pieChartFragment, intent);

    }
}

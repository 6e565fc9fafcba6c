/*
 * Shows per-category totals for one transaction type, with drill-down into subcategories.
 * Arguments supply transactionType (default 2) and parentCategoryId (default 0, the top level).
 * updateData queries DataSource for the category sums under an optional where condition and passes
 * them to ChartByCategoryHelper. It then shows the helper's chart objects followed by its
 * transactions in one adapter list. Tapping a category opens a new instance of this fragment for
 * that category; tapping a transaction opens its view screen. The filter is saved to Preferences
 * under the Report key on stop and before drilling down, and is read back on resume.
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
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.ui.main1.ViewIncomingActivity;
import com.prilarix.vers2.ui.main1.ViewOutgoingActivity;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChartByCategoryActivity extends RecyclerViewActivity implements FilterInterface {

    private Dialog showFilterDialog;
    private ConnectRVAdapter mAdapter;
    private ChartByCategoryHelper chartByCategoryHelper;
    /**
     * 1 selects incomes and 2 selects expenses, matching the title choice and the view screens
     * opened for transactions.
     */
    private int transactionType = 2;
    /**
     * 0 means the top level. Any other value is a category id: its name becomes the title, and the
     * screen starts from the saved filter.
     */
    private int parentCategoryId = 0;
    /**
     * The where condition from the last updateData call, reused on resume when no stored filter
     * exists.
     */
    private String lastAdditionalFilter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        btnCreate.setVisibility(View.GONE);

        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        // Arguments are required here; without them getArguments() returns null and this call
        // throws.
        transactionType = getArguments().getInt("transactionType", 2);
        parentCategoryId = getArguments().getInt("parentCategoryId", 0);

        mAdapter = getAdapter();

        listItems.setAdapter(mAdapter);

        chartByCategoryHelper = new ChartByCategoryHelper(getActivityOverrided(), transactionType, parentCategoryId);
        mAdapter.setHelper(chartByCategoryHelper);
        // The adapter holds two item kinds, category sums and transactions, so the click is
        // dispatched on the item's runtime type.
        mAdapter.setOnItemClickListener((parent, position, id, itemView) -> {
            Object item = mAdapter.getItem(position);
            if (item instanceof ChartByCategoryObject) {
                ChartByCategoryObject chartObject = (ChartByCategoryObject) item;
                Intent intent = new Intent();
                intent.putExtra("transactionType", transactionType);
                intent.putExtra("parentCategoryId", chartObject.getCategoryId());
                // The current filter is saved before navigating, so the child instance, whose
                // parentCategoryId is non-zero, starts with the same filter.
                Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
                replaceFragment(new ChartByCategoryActivity(), intent);
            } else if (item instanceof Transaction) {
                Intent intent = new Intent();
                Transaction t = (Transaction) item;
                intent.putExtra("id", t.getId());
                // Type 2 opens the expense view and type 1 the income view; any other type does
                // nothing.
                if (2 == t.getType()) {
                    replaceFragment(new ViewOutgoingActivity(), intent);
                } else if (1 == t.getType()) {
                    replaceFragment(new ViewIncomingActivity(), intent);
                }
            }

        });

        // Only a drilled-down screen loads the saved filter at this point; the top level gets it
        // in onResume.
        if (parentCategoryId != 0) {
            lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);
        }
        if (parentCategoryId != 0) {
            tvTitle.setText(DataSource.getInstance(getActivityOverrided()).getCategoryNameByCategoryId(parentCategoryId));
        } else {
            tvTitle.setText(1 == transactionType ? R.string.ChartIncomesByCategory
                    : R.string.ChartExpensesByCategory);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        // Each resume replaces the in-memory filter with the stored one. If restoreState has just
        // applied it, afterRestore skips a second query once. Otherwise the stored filter is
        // applied, or, if there is none, the previous where condition is reused.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Report);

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
     * Stores where for later reuse, rebuilds the list with chart objects first and transactions
     * after, and logs the elapsed milliseconds.
     */
    private void updateData(String where) {
        long startTime = System.currentTimeMillis();
        lastAdditionalFilter = where;
        DataSource source = DataSource.getInstance(getActivityOverrided());
        List<ChartByCategoryObject> incNamesSums = source.getCharByCategoryObjects(transactionType, parentCategoryId,
                where);
        updateTotalSum(incNamesSums);
        chartByCategoryHelper.setData(incNamesSums, where);
        List<Object> items = new ArrayList<Object>();
        items.addAll(chartByCategoryHelper.chartObjects);
        items.addAll(chartByCategoryHelper.allTransactions);
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();

        // The filter icon shows as active whenever a where condition is in effect.
        filter.updateImage(where != null);
        Log.d("TimingResilt ", "TimingResilt " + this.getClass().getName() + " " + (System.currentTimeMillis() - startTime));
    }

    private void updateTotalSum(List<ChartByCategoryObject> namesSumStr) {
        totalSum.setText(Utils.getChartObjectsTotalText(namesSumStr));
    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {
        // The dialog offers date and account filters, starting from lastFilter.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(),
                new FilterType.Builder().dates().accounts().build(), lastFilter, this, filterAdapter);
    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // A null filter clears lastFilter and reloads without a condition.
        if (filterSettings != null) {
            lastFilter = filterSettings;
            updateData(lastFilter.getWhereCondition());
        } else {
            lastFilter = null;
            updateData(null);
        }
    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }

    @Override
    protected void create() {

    }

    @Override
    public void onStop() {
        // Saving on stop lets onResume and any drilled-down screen pick up the filter.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Report);
        super.onStop();
    }

    @Override
    public void saveState(Bundle bundle) {
        // Always written as true. restoreState uses it to know that the filter should be
        // reapplied.
        bundle.putBoolean("lastFilter", true);

        // While the filter dialog is open, its adapter is stored in Preferences so that
        // restoreState can reopen the dialog with the same selections.
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                FilterAdapter adp = (FilterAdapter) ((RecyclerView) showFilterDialog.findViewById(R.id.items))
                        .getAdapter();
                Preferences.getInstance().setFilterAdapter(adp);
            }

            bundle.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        bundle.putInt("selectedPeriod", selectedPeriod);
        bundle.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    /**
     * Set when restoreState has already applied the filter; onResume clears it and skips reloading
     * once.
     */
    boolean afterRestore = false;

    @Override
    public void restoreState(Bundle bundle) {

        // Reapplies the filter only when lastFilter is already set at this point; otherwise
        // onResume does the loading.
        boolean lastfilter = bundle.getBoolean("lastFilter");
        if (lastfilter) {
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        if (bundle.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }

        // Period values default to 0 when absent from the bundle.
        selectedPeriod = bundle.getInt("selectedPeriod", 0);
        positionSelectedPeriod = bundle.getInt("positionSelectedPeriod", 0);
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {
        applyFilter(filterSettings);
    }
}

/*
 * Shows income transactions, newest first, with a running total and an optional filter. onResume
 * picks up the last filter for this screen, or the saved Incomes filter if there is none.
 * updateData then queries table_transactions, attaches currency and account data, sets the total
 * and refreshes the adapter. Filter changes arrive through applyFilter, which always reloads.
 * onStop persists the current filter, and saveState/restoreState keep an open filter dialog and
 * the period selection across recreation.
 */
package com.prilarix.vers2.ui.main1;

import android.app.Dialog;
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
import com.prilarix.vers2.adapters.filter.FilterSaveType;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.List;

public class IncomingsFragment extends RecyclerViewFragment implements FilterInterface {

    private ConnectRVAdapter mAdapter;
    private Dialog showFilterDialog = null;

    /**
     * Set by restoreState when it has already reloaded the list, so the next onResume skips one
     * duplicate query.
     */
    boolean afterRestore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.IncomingsTitle));

        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // Tapping a row opens the transaction view for the tapped transaction's id.
        mAdapter.setOnItemClickListener((adapter, position, transactionId, view1) ->
                replaceFragment(ViewTransactionFragment.newInstanceForTransaction(transactionId)));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Incomes);
    }

    @Override
    public void onResume() {
        // Takes the screen's last filter first and falls back to the filter saved for Incomes; it
        // may still be null, which means no filter.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Incomings);

        if (lastFilter == null) {
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.Incomes);
        }

        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }
        super.onResume();
    }

    private void updateData() {
        final long st = System.currentTimeMillis();

        // Example: without a filter the condition is "type = 1 and source = 0 and trsc_available =
        // 1 order by date desc, _id desc", and a filter condition X is inserted as "... source = 0
        // and X and trsc_available = 1 ...". The ordering travels inside the condition string.
        final String where = (lastFilter != null) ? lastFilter.getWhereCondition() : null;

        final String whereCondition = "type = 1 and source = 0"
                + (where != null ? " and " + where : "")
                + " and trsc_available = 1 order by date desc, _id desc";

        List<SQLiteObject> list = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_transactions", whereCondition);

        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(list, getActivityOverrided(), false);

        updateTotalSum(list);

        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();

        // The filter button's image shows whether a filter condition is applied.
        filter.updateImage(where != null);

        // Logs how many milliseconds the reload took.
        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " " + (System.currentTimeMillis() - st));
    }

    @Override
    protected void create() {
        // The add action opens the transaction editor preset to Income.
        replaceFragment(EditTransactionFragment.newInstanceByType(TransactionType.Income));
    }

    private void updateTotalSum(List<SQLiteObject> list) {
        totalSum.setText(Utils.getTransactionsTotalText(list));
    }


    @Override
    protected void showFilterDialog(FilterAdapter adapter) {
        final FilterType filterType = new FilterType.Builder().dates().accounts().categories().periods()
                .transactionType(FilterTransactionType.Incomes).couldSaveFor(FilterSaveType.Incomes).searchText().build();

        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), filterType, lastFilter, this, adapter);
    }

    /**
     * A null argument clears the filter; either way the list is reloaded with the resulting
     * filter.
     */
    @Override
    public void applyFilter(FilterSettings filterSettings) {
        if (filterSettings != null) {
            lastFilter = filterSettings;
            updateData();
        } else {
            lastFilter = null;
            updateData();
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // Always true, so restoreState always reapplies whatever lastFilter holds at that moment.
        bundle.putBoolean("lastFilter", true);

        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                // The open dialog's adapter is parked in Preferences, so restoreState can reopen
                // the dialog with the same unsaved selection.
                RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }
            bundle.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
        bundle.putInt("selectedPeriod", selectedPeriod);
        bundle.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle.getBoolean("lastFilter")) {

            if (lastFilter != null) {
                afterRestore = true;

                applyFilter(lastFilter);
    
            } else {
                afterRestore = false;
            }
        }

        // Reopens the filter dialog with the adapter that saveState stored.
        if (bundle.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }

        selectedPeriod = bundle.getInt("selectedPeriod", 0);
        positionSelectedPeriod = bundle.getInt("positionSelectedPeriod", 0);

    }

    @Override
    public void onStop() {
        // Saving here lets the next onResume find the same filter.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Incomings);
        super.onStop();
    }

    @Override
    protected void updateByFilterValues(FilterSettings filter) {
        applyFilter(filter);
    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }
}

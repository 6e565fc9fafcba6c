/*
 * Builds the income list in updateData, which joins a fixed income condition with the where clause
 * of lastFilter, loads the rows, attaches their currency and account, sums them and redraws the
 * adapter. lastFilter is the shared state: onResume picks it, the filter dialog and the period
 * selector replace it through applyFilter, and onStop stores it back for the next visit.
 * restoreState may already load the list, so it raises afterRestore to make the following onResume
 * skip one load. saveState and restoreState also carry whether the filter dialog was open, its
 * adapter (kept in Preferences) and the selected period.
 */
package com.prilarix.vers2.ui.main1;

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
import com.prilarix.vers2.adapters.filter.FilterSaveType;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

/**
 * Lists income transactions (type 1, source 0), newest first, under the Incomings filter keys.
 */
public class IncomingsActivity extends RecyclerViewActivity implements FilterInterface {

    /**
     * Raised only by restoreState when it has already loaded the list; onResume clears it after
     * skipping one load.
     */
    boolean afterRestore = false;

    private ConnectRVAdapter mAdapter;
    private Dialog showFilterDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.IncomingsTitle));
        v.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, position, id, v1) -> {
            Intent intent = new Intent();
            intent.putExtra("id", id);

            replaceFragment(new ViewIncomingActivity(), intent);
        });

        return v;
    }


    @Override
    public void onResume() {
        // Prefers the filter last used on this screen, falling back to the one saved for incomes.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Incomings);
        if (lastFilter == null) {
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.Incomes);
        }

        // Without a fresh restore, every resume reloads, so rows added or edited on the view and
        // create screens appear.
        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }

        super.onResume();
    }

    // loads the available incomes matching the current filter, newest first
    private void updateData() {

        long start = System.currentTimeMillis();

        String column;
        // Null when there is no filter or the filter gives no condition, and then the middle
        // clause is left out.
        String filterWhere = lastFilter != null ? lastFilter.getWhereCondition() : null;
        // Where clause and order go together as one string, e.g. with a filter condition C: "type
        // = 1 and source = 0 and C and trsc_available = 1 order by date desc, _id desc".
        column = "type = 1 and source = 0"
                + (filterWhere != null ? " and " + filterWhere : "")
                + " and trsc_available = 1"
                + " order by date desc, _id desc";

        List<SQLiteObject> pItems = DataSource.getInstance(getActivityOverrided()).getAllRecords(
                "table_transactions", column);

        // Fills in each transaction's currency and account before the total and the rows use them.
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(pItems, getActivityOverrided(), false);

        // The total is taken over exactly the rows shown, so it follows the filter.
        updateTotalSum(pItems);

        mAdapter.setData(pItems);
        mAdapter.notifyDataSetChanged();

        // The filter button shows its active look only when a condition was applied.
        filter.updateImage(filterWhere != null);

        String mess = System.currentTimeMillis() - start + "";
        Log.d("TimingResilt ", "TimingResilt " + this.getClass().getName() + " " + mess);
    }

    private void updateTotalSum(List<SQLiteObject> objects) {
        totalSum.setText(Utils.getTransactionsTotalText(objects));
    }


    @Override
    protected void create() {
        Intent intent = new Intent();
        intent.putExtra("action", "create");
        replaceFragment(CreateOrEditIncomingActivity.newInstance(true), intent);
    }

    @Override
    protected void showFilterDialog(FilterAdapter adapter) {
        // The dialog is kept so saveState can tell whether it is open; it offers dates, accounts,
        // categories and periods for incomes only, and can save the choice as the incomes filter.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder()
                .dates()
                .accounts()
                .categories()
                .periods()
                .transactionType(FilterTransactionType.Incomes)
                .couldSaveFor(FilterSaveType.Incomes)
                .build(), lastFilter, this, adapter);
    }

    @Override
    public void applyFilter(FilterSettings lastFilter) {
        // A null filter clears lastFilter, so the list shows every available income.
        if (lastFilter != null) {
            this.lastFilter = lastFilter;
            updateData();
        } else {
            this.lastFilter = null;
            updateData();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // Always true, so restoreState always enters its filter branch.
        outState.putBoolean("lastFilter", true);

        // Null if the dialog was never opened; then "showingFilterDialog" is not written and
        // restoreState reads it as false.
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                // A Bundle cannot hold the adapter, so it is parked in Preferences; restoreState
                // reads it back to reopen the dialog with the same choices.
                RecyclerView filterList = showFilterDialog.findViewById(R.id.items);
                FilterAdapter filterAdapter = (FilterAdapter) filterList.getAdapter();
                Preferences.getInstance().setFilterAdapter(filterAdapter);
            }

            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        outState.putInt("selectedPeriod", selectedPeriod);
        outState.putInt("positionSelectedPeriod", positionSelectedPeriod);

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("lastFilter")) {
            if (lastFilter != null) {
                // Set before applyFilter, which loads the data, so the next onResume does not load
                // again.
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        if (savedInstanceState.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }

        // Both default to 0 when the bundle lacks them.
        selectedPeriod = savedInstanceState.getInt("selectedPeriod", 0);
        positionSelectedPeriod = savedInstanceState.getInt("positionSelectedPeriod", 0);
    }

    @Override
    public void onStop() {
        // Stored under the Incomings key, which onResume reads before the saved incomes filter.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Incomings);
        super.onStop();
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterValues) {
        // Filter changes made through the base class go the same way as the dialog's, through
        // applyFilter.
        applyFilter(filterValues);
    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }
}

/*
 * Lists money transactions, newest first, through the shared adapter, and opens a detail screen
 * for a tapped row chosen by its source and type. The filter comes from the screen's last filter
 * in Preferences, or else from the saved MoneyMovements filter, and is read on every resume and
 * written back on stop. updateData turns it into a query that also keeps only available rows and
 * drops source 5. saveState and restoreState keep the filter dialog and period selection across
 * recreation, and the afterRestore flag prevents a second load right after restoring.
 */
package com.prilarix.vers2.ui.main2;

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
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.ui.main1.ViewIncomingActivity;
import com.prilarix.vers2.ui.main1.ViewOutgoingActivity;
import com.prilarix.vers2.ui.main1.ViewTransferActivity;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;

import java.util.List;

public class MovingsActivity extends RecyclerViewActivity implements FilterInterface {

    private ConnectRVAdapter mAdapter;
    private Dialog showFilterDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // This screen has no creation; create() is empty.
        btnCreate.setVisibility(View.GONE);

        tvTitle.setText(getResources().getString(R.string.MoneyHistoryTitle));
        root.findViewById(R.id.bottom).setVisibility(View.GONE);

        root.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((parent1, position, id, view) -> {
            Transaction transaction = (Transaction) mAdapter.getItem(position);
            // source: 0 plain, 1 transfer, 2 arrear, 3/4 arrear repayment or increase
            if (transaction.getSource() == 0) {
                // Type 1 opens the incoming view and type 2 the outgoing view; any other type with
                // source 0 does nothing.
                if (1 == transaction.getType()) {
                    Intent data = new Intent();
                    data.putExtra("id", transaction.getId());
                    replaceFragment(new ViewIncomingActivity(), data);
                } else if (2 == transaction.getType()) {
                    Intent data = new Intent();
                    data.putExtra("id", transaction.getId());
                    replaceFragment(new ViewOutgoingActivity(), data);
                }
            } else if (transaction.getSource() == 1) {
                // Transfers are viewed by transfer id, so it is looked up from the transaction id
                // first.
                long elementId = DataSource.getInstance(getActivityOverrided()).getTransferIdByTransactionId(transaction.getId());

                Intent data = new Intent();
                data.putExtra("id", elementId);
                replaceFragment(new ViewTransferActivity(), data);
            } else if (transaction.getSource() == 2) {
                // Arrear views receive both the arrear id looked up from the transaction and the
                // transaction id itself.
                long eId = DataSource.getInstance(getActivityOverrided()).getArrearIdByTransactionId(transaction.getId());

                Intent data = new Intent();
                data.putExtra("arrearId", eId);
                data.putExtra("transactionId", transaction.getId());
                replaceFragment(new ViewArrearActivity(), data);
            } else if (transaction.getSource() == 3 || transaction.getSource() == 4) {
                long eId = DataSource.getInstance(getActivityOverrided()).getArrearIdByTransactionId(transaction.getId());

                Intent data = new Intent();
                data.putExtra("arrearId", eId);
                data.putExtra("transactionId", transaction.getId());
                replaceFragment(new ViewArrearRepaymentActivity(), data);
            }
        });

        return root;
    }

    @Override
    public void onResume() {

        // Falls back to the saved preferences filter; if both are null the list is unfiltered.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Movements);
        if (lastFilter == null) {
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.MoneyMovements);
        }


        // When restoreState has just reloaded the list through applyFilter, the second query is
        // skipped once.
        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }

        super.onResume();
    }

    @Override
    protected void create() {

    }

    /**
     * Builds the query from the filter; a filter condition "X" gives "X and trsc_available = 1 and
     * source <> 5", and no filter gives "trsc_available = 1 and source <> 5". Rows with the same
     * date are ordered by descending id.
     */
    private void updateData() {
        long start = System.currentTimeMillis();
        String where = null;

        if (lastFilter != null) {
            where = lastFilter.getWhereCondition();
        }

        String condition = (where != null) ?
                where + " and trsc_available = 1" : "trsc_available = 1";

        condition = condition + " and source <> 5";

        List<SQLiteObject> listDatas = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_transactions", null, condition, "date desc, _id desc");

        // Attaches currency and account data to each row before the adapter displays them.
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(listDatas, getActivityOverrided(), false);

        mAdapter.setData(listDatas);
        mAdapter.notifyDataSetChanged();

        // The filter icon reflects whether a filter condition was applied.
        filter.updateImage(where != null);

        // Logs the load time in milliseconds.
        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " "+ (System.currentTimeMillis() - start));
    }

    @Override
    protected void showFilterDialog(FilterAdapter dialogAdapter) {
        // The dialog offers dates, accounts and periods, and saves under MoneyMovements, the same
        // key onResume falls back to.
        FilterType filterType = new FilterType.Builder().dates().accounts().periods().couldSaveFor(FilterSaveType.MoneyMovements).build();


        // Kept so saveState can tell whether the dialog is open and take its adapter.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), filterType, lastFilter, this, dialogAdapter);
    }

    @Override
    protected void showSortDialog() {
        super.showSortDialog();
    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {

        applyFilter(filterSettings);
    }

    /**
     * Set by restoreState after it has loaded the list; onResume clears it instead of querying
     * again.
     */
    boolean afterRestore = false;

    @Override
    public void saveState(Bundle outState) {

        // Always true, so restoreState always calls applyFilter when a filter exists.
        outState.putBoolean("lastFilter", true);

        if (showFilterDialog != null) {

            // The open dialog's adapter is stashed in Preferences so restoreState can reopen the
            // dialog with the same selections.
            if (showFilterDialog.isShowing()) {
                FilterAdapter adapter = (FilterAdapter) ((RecyclerView) showFilterDialog.findViewById(R.id.items)).getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }

            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        outState.putInt("selectedPeriod", selectedPeriod);
        outState.putInt("positionSelectedPeriod", positionSelectedPeriod);


    }

    @Override
    public void restoreState(Bundle inState) {
        if (inState.getBoolean("lastFilter")) {
            // The list is loaded here only when a filter is already set; otherwise onResume does
            // the single load.
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        if (inState.getBoolean("showingFilterDialog")) {
            // Reopens the filter dialog with the adapter stashed by saveState.
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }

        selectedPeriod = inState.getInt("selectedPeriod", 0);
        positionSelectedPeriod = inState.getInt("positionSelectedPeriod", 0);


    }

    @Override
    public void applyFilter(FilterSettings filterEntity) {
        // Both branches store the argument, so null clears the filter, and both reload the list.
        if (filterEntity != null) {
            lastFilter = filterEntity;
            updateData();
        } else {
            lastFilter = null;
            updateData();
        }
    }

    @Override
    public void onStop() {
        // Storing the filter on stop lets the next onResume start from it.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Movements);

        super.onStop();
    }

}

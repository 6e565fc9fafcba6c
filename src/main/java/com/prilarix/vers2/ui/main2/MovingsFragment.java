/*
 * Shows the money movement history: transaction records with trsc_available 1 and a source other
 * than 5, optionally narrowed by a filter, newest first. The filter is taken from the preference
 * saved for this screen, or else from the saved MoneyMovements filter, and it is written back in
 * onStop. Tapping a row opens the screen that matches the record's source: a transaction,
 * transfer, arrear or arrear repayment view. saveState and restoreState keep the filter dialog,
 * the selected period and the afterRestore flag, which stops onResume from loading a second time
 * right after a restore.
 */
package com.prilarix.vers2.ui.main2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSaveType;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.List;

public class MovingsFragment extends RecyclerViewFragment implements FilterInterface {
    private ConnectRVAdapter mAdapter;

    private Dialog showFilterDialog;
    /**
     * Set when restoreState has already applied the filter and loaded the data, so the next
     * onResume skips its own updateData once.
     */
    boolean afterRestore = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // This screen has no create button, and create() does nothing.
        btnCreate.setVisibility(View.GONE);

        tvTitle.setText(getResources().getString(R.string.MoneyHistoryTitle));
        view.findViewById(R.id.bottom).setVisibility(View.GONE);
        view.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);

        mAdapter = getAdapter();

        listItems.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapterView, i, l, view1) -> {
            // The item is fetched by adapter position i, not by the long id.
            Transaction tr = (Transaction) mAdapter.getItem(i);

            // source: 0 - transaction, 1 - transfer, 2 - debt, 3/4 - debt repayment
            if (tr.getSource() == 0) {
                // Types 1 and 2 both open the transaction view; any other type with source 0 is
                // ignored.
                if (1 == tr.getType()) {
                    replaceFragment(ViewTransactionFragment.newInstanceForTransaction(tr.getId()));
                } else if (2 == tr.getType()) {
                    replaceFragment(ViewTransactionFragment.newInstanceForTransaction(tr.getId()));
                }
            } else if (tr.getSource() == 1) {
                // A transfer opens by the transfer id looked up from the transaction id, not by
                // the transaction id itself.
                replaceFragment(ViewTransactionFragment.newInstanceForTransfer(DataSource.getInstance().getTransferIdByTransactionId(tr.getId())));
            } else if (tr.getSource() == 2) {
                // Debts pass both the arrear id and the transaction id to the arrear view.
                long arrearId = DataSource.getInstance(getActivityOverrided()).getArrearIdByTransactionId(tr.getId());

                Intent intent = new Intent();
                intent.putExtra("arrearId", arrearId);
                intent.putExtra("transactionId", tr.getId());

                replaceFragment(new ViewArrearFragment(), intent);
            } else if (tr.getSource() == 3
                    || tr.getSource() == 4) {

                // Repayments, sources 3 and 4, pass the same two ids but open the repayment view.
                long arrearId = DataSource.getInstance(getActivityOverrided()).getArrearIdByTransactionId(tr.getId());

                Intent intent = new Intent();
                intent.putExtra("arrearId", arrearId);
                intent.putExtra("transactionId", tr.getId());

                replaceFragment(new ViewArrearRepaymentFragment(), intent);
            }

        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_MoneyMovements);
    }

    @Override
    public void onResume() {
        // The filter stored in preferences for this screen wins; the saved MoneyMovements filter
        // is loaded only when that one is null.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Movements);

        if (lastFilter == null) {
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.MoneyMovements);
        }

        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }

        super.onResume();
    }

    private void updateData() {
        String condition = null;

        long b = System.currentTimeMillis();

        if (lastFilter != null) {
            condition = lastFilter.getWhereCondition();
        }

        // Any filter condition is placed before the availability check. For example, condition "x"
        // gives "x and trsc_available = 1", and the next line adds " and source <> 5".
        String where = condition == null ? "trsc_available = 1" :
                condition + " and trsc_available = 1";

        where += " and source <> 5";

        List<SQLiteObject> recs = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_transactions",
                null, where, "date desc, _id desc");

        // Fills in the currency and account for each record before the adapter shows them.
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(recs, getActivityOverrided(), false);

        mAdapter.setData(recs);
        mAdapter.notifyDataSetChanged();

        // The filter icon shows whether a condition is active.
        filter.updateImage(condition != null);

        // Logs how many milliseconds the reload took.
        long e = System.currentTimeMillis();
        Log.d("TimingResilt ", "TimingResilt " + this.getClass().getName() + " " + (e - b));
    }

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }

    @Override
    protected void create() {
    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {
        showFilterDialog = DialogUtils.
                showFilterDialog(getActivityOverrided(),
                        new FilterType.Builder().dates().accounts().periods().couldSaveFor(FilterSaveType.MoneyMovements).searchText().build(),
                        lastFilter, this, filterAdapter);
    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // Both branches reload; a null argument clears the filter and lists every available
        // movement.
        if (filterSettings != null) {
            this.lastFilter = filterSettings;

            updateData();
        } else {
            this.lastFilter = null;

            updateData();
        }
    }

    @Override
    protected void showSortDialog() {
        super.showSortDialog();
    }


    @Override
    public void saveState(Bundle bundle) {
        bundle.putBoolean("lastFilter", true); // даже если нет lastFilter - мы должны его в null обновить

        //get lastAdapter in showFilterDialog and save to preferences
        if (showFilterDialog != null) {
            // A Bundle cannot hold the adapter, so it is kept in Preferences, and restoreState
            // reopens the dialog with it.
            if (showFilterDialog.isShowing()) {
                RecyclerView rv = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) rv.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }

            // Written only when a dialog has been created; when the key is absent, restoreState
            // reads false and does not reopen the dialog.
            bundle.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        bundle.putInt("selectedPeriod", selectedPeriod);
        bundle.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    @Override
    public void restoreState(Bundle bundle) {
        boolean lastFilterWas = bundle.getBoolean("lastFilter");

        // When a filter is present it is applied at once, and afterRestore makes the following
        // onResume skip its reload.
        if (lastFilterWas) {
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

        // Both period values default to 0 when the bundle lacks them.
        selectedPeriod = bundle.getInt("selectedPeriod", 0);
        positionSelectedPeriod = bundle.getInt("positionSelectedPeriod", 0);
    }

    @Override
    protected void updateByFilterValues(FilterSettings fs) {
        applyFilter(fs);
    }

    @Override
    public void onStop() {
        // Saved here so that onResume, on this or a later instance, starts from the same filter.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Movements);

        super.onStop();
    }
}

/*
 * Shows the list of transfers and keeps it in step with a filter that survives leaving the screen.
 * On each resume it takes the last filter from Preferences, or else the saved Transfers filter.
 * updateData then queries the transfers joined to their transactions and hands the rows to the
 * adapter. The filter dialog reports back through applyFilter, which stores lastFilter and
 * reloads. saveState and restoreState carry the dialog's visibility and the period selection
 * across recreation, and onStop writes lastFilter back to Preferences for the next resume.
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
import com.prilarix.vers2.adapters.filter.FilterSaveType;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.analytics.Analytics;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;

public class TransfersFragment extends RecyclerViewFragment implements FilterInterface {

    /**
     * Kept so saveState can ask whether the dialog is still showing and take its FilterAdapter.
     */
    private Dialog showFilterDialog = null;
    /**
     * Set when restoreState has already reloaded the list with a filter, so that the following
     * onResume skips one updateData call and clears the flag.
     */
    boolean afterRestore = false;
    private ConnectRVAdapter mAdapter;

    @Override
    protected boolean isNeedSelectFilterPeriodLayout() {
        return true;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.tvTitle.setText(getResources().getString(R.string.TransfersTitle));
        v.findViewById(R.id.bottom).setVisibility(View.GONE);

        View btnFilter = v.findViewById(R.id.btn_filter);
        btnFilter.setVisibility(View.VISIBLE);
        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // The clicked row's id goes out as the "id" extra, which ViewTransferFragment reads back
        // with getLong("id", -1).
        mAdapter.setOnItemClickListener((parent, position, id, view) -> {
            Intent extras = new Intent();
            extras.putExtra("id", id);
            replaceFragment(new ViewTransferFragment(), extras);
        });
        return v;
    }


    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.onScreen(Analytics.Screen.Screen_Transfers);
    }

    @Override
    public void onResume() {
        // The per-screen filter stored in onStop takes priority, and the filter saved for
        // Transfers is only a fallback. lastFilter stays null when neither exists, which means no
        // filter.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Transfers);
        if (lastFilter == null)
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.Transfers);

        // Reloads on every resume unless restoreState has just done it.
        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }
        super.onResume();
    }

    private void updateData() {
        long time = System.currentTimeMillis();
        String w = null;

        if (lastFilter != null) {
            w = lastFilter.getWhereCondition();
        }

        // The join matches a transaction on either side of the transfer, so the date sort can use
        // transactions.date. Only rows with trsf_available = 1 appear, and the filter's where
        // clause is ANDed on. Its unqualified name test is pinned to the transfers table. For
        // example, "lower(name) like '%rent%'" becomes "trsf_available = 1 and
        // lower(transfers.name) like '%rent%'". Rows come newest first, and ties go to the higher
        // transfer id.
        mAdapter.setData(DataSource.getInstance(this.getActivityOverrided()).getAllRecords(
                "table_transfer",
                " transfers join table_transactions transactions on ( transfers.transaction_id_from = transactions._id or " +
                        " transfers.transaction_id_to = transactions._id)",
                "trsf_available = 1" + ((w != null) ? (" and " + w.replace("lower(name) like", "lower(transfers.name) like")) : ""),
                "transfers._id",
                " transactions.date desc, transfers._id desc"));

        // A full refresh, because setData replaces the whole list.
        mAdapter.notifyDataSetChanged();

        // The filter button shows its active state only when a where condition was applied.
        filter.updateImage(w != null);

        // Logs how many milliseconds the query and refresh took.
        Log.d("TimingResilt ", "TimingResilt " + this.getClass().getName() + " " + (System.currentTimeMillis() - time));

    }

    @Override
    protected void create() {
        Intent intentAdd = new Intent();
        intentAdd.putExtra("action", "create");
        replaceFragment(CreateOrEditTransferFragment.newInstance(true), intentAdd);

    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {
        // The dialog offers dates, accounts, periods and search text, and can save under
        // Transfers. It opens with the current lastFilter and reports the result to this fragment
        // through applyFilter.
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(),
                new FilterType.Builder().dates().accounts().periods().couldSaveFor(FilterSaveType.Transfers).searchText().build(), lastFilter, this, filterAdapter);

    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {
        applyFilter(filterSettings);
    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // A null filter clears filtering. Either way the list is reloaded from the database.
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
        // Always true, so restoreState will try to reapply lastFilter.
        bundle.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                // The open dialog's adapter is parked in Preferences so that restoreState can
                // reopen the dialog with the same selections.
                RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
                FilterAdapter filterAdapter = (FilterAdapter) recyclerView.getAdapter();
                Preferences.getInstance().setFilterAdapter(filterAdapter);
            }
            // Written only once a dialog has been created. Otherwise getBoolean in restoreState
            // defaults to false and no dialog is reopened.
            bundle.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }

        bundle.putInt("selectedPeriod", selectedPeriod);
        bundle.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Reapplying here reloads the data, so afterRestore stops onResume from loading it a
        // second time. Without a filter the flag is cleared and onResume loads normally.
        if (bundle.getBoolean("lastFilter")) {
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
        // Missing keys fall back to 0.
        selectedPeriod = bundle.getInt("selectedPeriod", 0);
        positionSelectedPeriod = bundle.getInt("positionSelectedPeriod", 0);
    }


    @Override
    public void onStop() {
        // Persisted on stop so that the next onResume starts from the same filter.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Transfers);
        super.onStop();
    }
}

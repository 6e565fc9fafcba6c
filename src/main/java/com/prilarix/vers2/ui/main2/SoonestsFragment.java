/*
 * Lists the pending rows of table_soonest, each joined with its planning row, narrowed by an
 * optional account and date filter, with a running total below the list. Tapping a row loads its
 * planning record and opens the transaction editor for that planned operation. onResume reads the
 * last filter and reloads. applyFilter is called from the filter dialog, and onStop stores the
 * filter back. saveState and restoreState carry the dialog and period choice across recreation.
 * afterRestore lets onResume skip one reload when restoreState has already loaded the data.
 */
package com.prilarix.vers2.ui.main2;

import android.app.Dialog;
import android.os.Bundle;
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
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;

import java.util.List;

public class SoonestsFragment extends RecyclerViewFragment implements FilterInterface {

    /**
     * Created in onCreateView and filled by updateData, so updateData must not run before the view
     * is created.
     */
    private ConnectRVAdapter mAdapter;
    /**
     * Kept so saveState can tell whether the dialog is showing and pull its adapter out of it.
     */
    private Dialog showFilterDialog = null;
    /**
     * Set by restoreState after it has reloaded the list, and cleared by the next onResume, which
     * then skips its own reload once.
     */
    boolean afterRestore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.SoonestOperationTitle));

        // The create button is hidden and create() is empty, so this screen only shows and filters
        // existing rows.
        rootView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
        btnCreate.setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // The editor is chosen from the planning row, not from the soonest row. Source 0 with type
        // 1 opens an income editor, source 0 with type 2 opens an expense editor, and source 1
        // opens a transfer editor. Any other combination does nothing on tap.
        mAdapter.setOnItemClickListener((adapter, position, itemId, v) -> {
            SoonestOperation model = (SoonestOperation) mAdapter.getItem(position);
            // The cast assumes the planning row exists and is a PlanningOperation; a missing row
            // would fail on the getSource calls below.
            PlanningOperation planning = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", model.getPlanningId());

            if (planning.getSource() == 0 && 1 == planning.getType()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceByPlanningAndSoonestId(
                                model.getPlanningId(),
                                model.getId(),
                                TransactionType.Income));
            } else if (planning.getSource() == 0 && 2 == planning.getType()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceByPlanningAndSoonestId(
                                model.getPlanningId(),
                                model.getId(),
                                TransactionType.Expense));
            } else if (1 == planning.getSource()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceForTransferByPlanningAndSoonestId(
                                model.getPlanningId(),
                                model.getId()));
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Soonest);
    }

    @Override
    public void onResume() {
        // The filter saved for this screen in Preferences wins. The filter settings saved under
        // the Soonest type are only used when no last filter is stored.
        lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Soonest);
        if (lastFilter == null) {
            lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.Soonest);
        }
        // When restoreState has just reloaded, skipping here avoids a second query. The flag is
        // reset so later resumes reload again.
        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }
        super.onResume();
    }

    private void updateData() {
        // Clauses are joined with " and " in a fixed order: accounts, then date. With both set,
        // the result reads "(account clause) and date_modified >= from and date_modified <= to".
        StringBuilder builderWhere = new StringBuilder();

        // A row matches when either its first or its second account is in the chosen set. An empty
        // account list adds no clause, even when the Accounts type is on.
        if (lastFilter != null && lastFilter.types.contains(FilterSettingsType.Accounts) && lastFilter.accountIds.size() > 0) {
            if (builderWhere.length() > 0) builderWhere.append(" and ");
            builderWhere.append("(").append("pla.account_id in(").append(Utils.getObjectsToString(lastFilter.accountIds)).append(") or ").append("pla.account_id2 in(").append(Utils.getObjectsToString(lastFilter.accountIds)).append(")").append(")");
        }

        if (lastFilter != null && lastFilter.types.contains(FilterSettingsType.Date)) {
            if (builderWhere.length() > 0) builderWhere.append(" and ");
            // Both date bounds are inclusive. They are built from the filter's dateFrom and dateTo
            // strings.
            builderWhere.append("date_modified >= ").append(DateUtils.getDateFromString(lastFilter.dateFrom)).append(" and ").append("date_modified <= ").append(DateUtils.getDateFromString(lastFilter.dateTo));
        }

        // Stays null when no clause was built. This keeps the query to the status filter alone and
        // shows the filter icon as inactive.
        String where = null;
        if (builderWhere.length() > 0) {
            where = builderWhere.toString();
        }

        // Only rows with status 0 are loaded, ordered by date_modified and then by planning id.
        // The format call inserts an empty string between the two sort keys.
        List<SQLiteObject> objectList = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_soonest",
                " son join table_planning pla on son.planning_id = pla._id",
                " son.status in(0)" + (where != null ? " and " + where : ""),
                String.format(" son.date_modified, %s son.planning_id", ""));

        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndPlanningAndAccountForSoonest(objectList, getActivityOverrided());

        mAdapter.setData(objectList);
        mAdapter.notifyDataSetChanged();

        // The total is recomputed from the same list the adapter shows, so it always matches the
        // visible rows.
        updateTotalSum(objectList);

        // The icon marks the filter active only when a clause was actually built, not merely when
        // a filter object exists.
        filter.updateImage(where != null);
    }

    @Override
    protected void showFilterDialog(FilterAdapter adapter) {
        // The dialog offers dates, accounts and periods, and can save the result under the Soonest
        // type that onResume falls back to.
        FilterType type = new FilterType.Builder().dates().accounts().periods().couldSaveFor(FilterSaveType.Soonest).build();
        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), type, lastFilter, this, adapter);
    }

    @Override
    public void applyFilter(FilterSettings filter) {
        if (filter != null) {
            this.lastFilter = filter;
            updateData();
        } else {
            this.lastFilter = null;
            updateData();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // This flag is always written as true, so restoreState always checks whether a filter is
        // loaded.
        outState.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                // The dialog's current adapter is parked in Preferences rather than in the Bundle.
                // restoreState reopens the dialog with it, so unsaved choices survive recreation.
                RecyclerView items = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) items.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }
            // This key is only written once the dialog has been created. If it was never opened,
            // restoreState reads false and does not reopen it.
            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
        outState.putInt("selectedPeriod", selectedPeriod);
        outState.putInt("positionSelectedPeriod", positionSelectedPeriod);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("lastFilter")) {
            // With a filter already loaded, the list is reloaded now and onResume is told to skip.
            // Without one, onResume does the load.
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }
        if (savedInstanceState.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }
        // Both period fields fall back to 0 when the keys are absent.
        selectedPeriod = savedInstanceState.getInt("selectedPeriod", 0);
        positionSelectedPeriod = savedInstanceState.getInt("positionSelectedPeriod", 0);
    }

    private void updateTotalSum(List<SQLiteObject> objectList) {
        totalSum.setText(Utils.getSoonestsTotalText(objectList));
    }

    @Override
    public void onStop() {
        // The filter is stored even when null, so clearing it here also clears it for the next
        // onResume.
        Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Soonest);
        super.onStop();
    }

    @Override
    protected void create() {

    }

}

/*
 * Lists pending soonest operations, rows of table_soonest with status 0 joined to their planning,
 * and opens a create form for the one tapped. A filter of accounts and a date range can narrow the
 * list. onResume picks up the last filter and calls updateData, which builds the SQL clause, fills
 * the adapter and refreshes the total and the filter icon. applyFilter, called by the filter
 * dialog and by restoreState, replaces lastFilter and reloads; onStop writes lastFilter back to
 * Preferences. saveState and restoreState carry the dialog state and the selected period across
 * recreation.
 */
package com.prilarix.vers2.ui.main2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditIncomingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditOutgoingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferActivity;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class SoonestsActivity extends RecyclerViewActivity implements FilterInterface {

	/**
	 * Set in onCreateView; the click listener and updateData both read it.
	 */
	private ConnectRVAdapter mAdapter;
	/**
	 * Null until the filter dialog is first shown, so saveState checks it before asking whether
	 * the dialog is showing.
	 */
	private Dialog showFilterDialog = null;
	/**
	 * Written by restoreState and cleared by onResume.
	 */
	boolean afterRestore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);		
		
		tvTitle.setText(getResources().getString(R.string.SoonestOperationTitle));
		view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
		
		btnCreate.setVisibility(View.GONE);
		
		mAdapter = getAdapter();

		listItems.setAdapter(mAdapter);
		
		final SoonestsActivity activity = this;
		mAdapter.setOnItemClickListener((parent, position, id, itemView) -> {
			// The cast holds because updateData fills the adapter only with rows read from
			// table_soonest.
			SoonestOperation item = (SoonestOperation)activity.mAdapter.getItem(position);
			
			// The planning row decides which form opens; the cast assumes a planning with this id
			// exists.
			PlanningOperation planning = (PlanningOperation)DataSource.getInstance(activity.getActivityOverrided()).getRecordById("table_planning", item.getPlanningId());
							
			// Source 0 with type 1 opens the incoming form, source 0 with type 2 the outgoing
			// form, and source 1 the transfer form. Any other combination makes the tap do
			// nothing. Each form gets the planning id, the soonest id and action create.
			if (planning.getSource() == 0 && 1 == planning.getType()) {
				Intent params = new Intent();
				params.putExtra("planningId", item.getPlanningId());
				params.putExtra("soonestId", item.getId());				
				params.putExtra("action", "create");
				
				activity.replaceFragment(CreateOrEditIncomingActivity.newInstance(false), params);
			} 
			else if (planning.getSource() == 0 && 2 == planning.getType()) {
				Intent params = new Intent();
				params.putExtra("planningId", item.getPlanningId());
				params.putExtra("soonestId", item.getId());				
				params.putExtra("action", "create");
				
				activity.replaceFragment(CreateOrEditOutgoingActivity.newInstance(false), params);
			} 
			else if (1 == planning.getSource()) {
				Intent params = new Intent();
				params.putExtra("planningId", item.getPlanningId());
				params.putExtra("soonestId", item.getId());				
				params.putExtra("action", "create");
				
				activity.replaceFragment(CreateOrEditTransferActivity.newInstance(false), params);
			}
		});
		
		return view;
	}
								
	@Override
	protected void create() {

	}

	@Override
	public void onResume() {
		// A filter kept in Preferences by the last onStop wins over the one saved for
		// FilterSaveType.Soonest.
		lastFilter = Preferences.getInstance().getLastFilter(Preferences.LastFilterScreen.Soonest);
		
		if (lastFilter == null) {
			lastFilter = FilterSettings.loadOnePrefs(FilterSaveType.Soonest);
		}
		
		// restoreState already reloads through applyFilter when a filter exists. The flag skips
		// that second load once, then resets so later resumes reload again.
		if (afterRestore) {
			afterRestore = false;
		} else {
			updateData();
		}
		
		super.onResume();
	}
	
	/**
	 * Queries table_soonest as son joined to table_planning as pla, then attaches currency,
	 * planning and account data before the list reaches the adapter and the total.
	 */
	private void updateData() {
		StringBuilder itemWhere = new StringBuilder();
		
		if (lastFilter != null && lastFilter.types.contains(FilterSettingsType.Accounts) && lastFilter.accountIds.size() > 0) {
			if (itemWhere.length() > 0) {
				itemWhere.append(" and ");
			}

			// The same id list is tested against both account columns of the planning, so a row
			// matches when either column holds a chosen account.
			itemWhere.append("(pla.account_id in(" + Utils.getObjectsToString(lastFilter.accountIds) + ") or pla.account_id2 in(" + Utils.getObjectsToString(lastFilter.accountIds) + "))");
		}		
		
		if (lastFilter != null && lastFilter.types.contains(FilterSettingsType.Date)) {
			// This guard puts " and " between the clauses whichever of them are present.
			if (itemWhere.length() > 0) {
				itemWhere.append(" and ");
			}
			// Both date bounds are inclusive and are compared with date_modified.
			itemWhere.append("date_modified >= " + DateUtils.getDateFromString(lastFilter.dateFrom) + " and date_modified <= " + DateUtils.getDateFromString(lastFilter.dateTo));
		}
		
		// where stays null when no clause applies, and that null turns the filter icon off below.
		String where = null;
		if (itemWhere.length() > 0) {
			where = itemWhere.toString();
		}
		String orderBy = " son.date_modified, " +
				" son.planning_id";
		
		String join = " son join table_planning pla on son.planning_id = pla._id";
		
		// Only status 0 rows are listed whatever the filter; the filter clause is joined after it
		// with and.
		String whereSelect = " son.status in(0)";
		
		if (where != null) {
			whereSelect += " and " + where;
		}
		
		List<SQLiteObject> data = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_soonest", join, whereSelect, orderBy);
		
		DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndPlanningAndAccountForSoonest(data, getActivityOverrided());
		
		mAdapter.setData(data);
		mAdapter.notifyDataSetChanged();
		
		updateTotalSum(data);
		
		filter.updateImage(where != null);
	}
		
	@Override
	protected void showFilterDialog(FilterAdapter adapter) {
		showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().dates().accounts().periods().couldSaveFor(FilterSaveType.Soonest).build(), lastFilter, this, adapter);
	}
	
	@Override
	public void applyFilter(FilterSettings filter) {		
		// Both branches reload. A null filter clears lastFilter, so every status 0 row is listed.
		if (filter != null) {						
			lastFilter = filter;
			updateData();
		} else {
			lastFilter = null;
			updateData();
		}		
	}	
	
	@Override
	public void saveState(Bundle in) {
		// Always true, so restoreState always tries to reapply lastFilter.
		in.putBoolean("lastFilter", true);
		if (showFilterDialog != null) {
			if (showFilterDialog.isShowing()) {
			    // A Bundle cannot hold the open dialog's adapter, so it is kept in Preferences,
			    // and restoreState reads it back there to reopen the dialog.
			    RecyclerView recyclerView = showFilterDialog.findViewById(R.id.items);
				Preferences.getInstance().setFilterAdapter((FilterAdapter)recyclerView.getAdapter());
			}
			
			in.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
		}
		in.putInt("selectedPeriod", selectedPeriod);
		in.putInt("positionSelectedPeriod", positionSelectedPeriod);	
	}
	
	@Override
	public void restoreState(Bundle inState) {
		if (inState.getBoolean("lastFilter")) {
			// The data is loaded here only when lastFilter is already set on this instance;
			// afterRestore then makes the next onResume skip its own load.
			if (lastFilter != null) {
				afterRestore = true;
				applyFilter(lastFilter);
			} else {
				afterRestore = false;
			}
		}
		if (inState.getBoolean("showingFilterDialog")) {
			showFilterDialog(Preferences.getInstance().getFilterAdaper());
		}
		selectedPeriod = inState.getInt("selectedPeriod", 0);
		positionSelectedPeriod = inState.getInt("positionSelectedPeriod", 0);	
	}
	
	private void updateTotalSum(List<SQLiteObject> data) {
		totalSum.setText(Utils.getSoonestsTotalText(data));
	}	
	
	@Override
	public void onStop() {
		// Storing the filter here lets the next onResume restore it, even in a recreated fragment.
		Preferences.getInstance().setLastFilter(lastFilter, Preferences.LastFilterScreen.Soonest);
		
		super.onStop();
	}

}

/*
 * Lists the limits marked available, showing each one's name and its sum followed by a currency
 * short name. onResume reloads the list each time the screen is shown. Tapping a row opens
 * ViewLimitActivity with the row's record id, and create() hands off to a dialog that picks the
 * kind of limit to create. Each row resolves its currency when it is drawn, either through the
 * limit's account or from the limit itself.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.ListItemsActivity;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class LimitsActivity extends ListItemsActivity {
	
	private LimitsAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = super.onCreateView(inflater, parent, bundle);
		
		tvTitle.setText(getResources().getString(R.string.LimitsTitle));
		
		contentView.findViewById(R.id.bottom).setVisibility(View.GONE);
		
		mAdapter = new LimitsAdapter();
		listItems.setAdapter(mAdapter);
		listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("id", id);
				replaceFragment(new ViewLimitActivity(), i);
			}
		});
		
		return contentView;
	}
	
	@Override
	public void onResume() {
		// Reloading on resume picks up limits that were created, edited or removed on other
		// screens.
		updateList();
		
		super.onResume();
	}
	
	private void updateList() {
		// Only rows with lim_available = 1 are listed.
		mAdapter.setData(DataSource.getInstance(getActivityOverrided()).getAllRecords("table_limits", "lim_available = 1"));
		mAdapter.notifyDataSetChanged();
	}
	
	private class LimitsAdapter extends BaseAdapter {
		
		private List<SQLiteObject> limits = null;
		
		/**
		 * Replaces the adapter's list, and the caller must call notifyDataSetChanged afterwards.
		 */
		public void setData(List<SQLiteObject> account) {
			this.limits = account;
		}
		
		@Override
		public int getCount() {
			if(limits!=null)
				return limits.size();
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			if(limits!=null)
				return limits.get(position);
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			// Returns the record's object id, which the click listener forwards as "id".
			if(limits!=null)
				return limits.get(position).getObjectId();
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// These lookups run on every getView call, so each row that is drawn queries the
			// account and currency again.
			Limit limit = (Limit)getItem(position);
			
			// a limit bound to an account uses the account's currency
			Currency cur;
			// A limit bound to an account (account id > 0) takes the account's currency. Otherwise
			// it uses its own currency id when that is > 0, and with neither the currency is null.
			if(limit.getAccountId()>0){
				Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), limit.getAccountId());
				cur = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", account.getCurrencyId());
			}else{
				cur = limit.getCurrencyId()>0 ? (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", limit.getCurrencyId()) : null;
			}
			
			ViewGroup vg = null;
			ViewHolder vh = null;
			if(convertView == null) {
				vg = (ViewGroup) inflater.inflate(R.layout.ver2_item_limit, parent, false);
				vh = new ViewHolder();
				vh.name = vg.findViewById(R.id.name);
				vh.summa = vg.findViewById(R.id.summa);
				vg.setTag(vh);
			}
			else {
				vg = (ViewGroup)convertView;
				vh = (ViewHolder)vg.getTag();
			}
			
			vh.name.setText(limit.getName());
			
			// The suffix is a space plus the short name, for example " EUR". With no currency,
			// only the formatted sum is shown.
			vh.summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum())+(cur != null ? " "+cur.getShortName() : ""));
			
			return vg;
		}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Only non-null observers are passed on to BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
		
	}
	
	private static class ViewHolder {
		TextView name;
		TextView summa;
	}

	@Override
	protected void create() {
		// Creation starts from a dialog rather than going straight to a form.
		Utils.showSelectTypeLimitCreateDialog(getActivityOverrided());
	}
}

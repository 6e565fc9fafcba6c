/*
 * Lists the currencies marked available, using the title, list view and inflater provided by
 * ListItemsActivity. onResume reloads the data each time the screen is shown, so additions and
 * edits made on other screens appear on return. Tapping a row opens ViewCurrencyActivity for that
 * record, and create() opens the currency form in create mode with the keyboard raised.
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
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.ListItemsActivity;

import java.util.List;

public class CurrenciesActivity extends ListItemsActivity {
	
	private CurrenciesAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = super.onCreateView(inflater, parent, bundle);
		
		tvTitle.setText(getResources().getString(R.string.CurrenciesTitle));
		
		// The base layout's bottom area is not used on this screen.
		contentView.findViewById(R.id.bottom).setVisibility(View.GONE);
		
		mAdapter = new CurrenciesAdapter();
		listItems.setAdapter(mAdapter);
		listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent i = new Intent();
				// The id comes from the adapter's getItemId, which is the record's object id.
				i.putExtra("id", id);
				replaceFragment(new ViewCurrencyActivity(), i);
			}
		});
		
		return contentView;
	}
	
	@Override
	public void onResume() {
		// Requeries the table on every resume, so returning from the form or detail screen shows
		// the current rows.
		mAdapter.setData(DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", "available = 1"));
		mAdapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
	/**
	 * Until setData is called the list is null, so the count is 0, with no item and id 0.
	 */
	private class CurrenciesAdapter extends BaseAdapter {
		
		private List<SQLiteObject> currencies = null;
		
		public void setData(List<SQLiteObject> currencies) {
			this.currencies = currencies;
		}
		
		@Override
		public int getCount() {
			if(currencies!=null)
				return currencies.size();
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			if(currencies!=null)
				return currencies.get(position);
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			// The id returned here is what the list passes to onItemClick.
			if(currencies!=null)
				return currencies.get(position).getObjectId();
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Currency currency = (Currency)getItem(position);
			
			ViewGroup vg = null;
			ViewHolder vh = null;
			// A new row is inflated and its holder attached only when no recycled view is offered;
			// otherwise the holder cached in the tag is reused.
			if(convertView == null) {
				vg = (ViewGroup) inflater.inflate(R.layout.ver2_item_currency, parent, false);
				vh = new ViewHolder();
				vh.name = vg.findViewById(R.id.name);
				vg.setTag(vh);
			}
			else {
				vg = (ViewGroup)convertView;
				vh = (ViewHolder)vg.getTag();
			}
			
			vh.name.setText(currency.getName());
			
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
	}

	@Override
	protected void create() {
		Intent i = new Intent();
		i.putExtra("action", "create");
		// Opens the form in create mode with the keyboard shown on its first resume.
		replaceFragment(CreateOrEdtiCurrencyActivity.newInstance(true), i);
	}
}

/*
 * Lists the available currencies and routes to their view and create screens. It builds on
 * ListItemsFragment, which supplies the title view, list, inflater and the create() hook; the
 * bottom area is hidden here. onResume reloads the rows from table_currency each time, so changes
 * made on the screens opened from here show up on return. A tap passes the row's object id to
 * ViewCurrencyFragment.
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
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.ListItemsFragment;
import com.obvovan.domain.Analytics;

import java.util.List;

public class CurrenciesFragment extends ListItemsFragment {

	private CurrenciesAdapter mAdapter = null;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View global = super.onCreateView(inflater, container, savedInstanceState);

		tvTitle.setText(getResources().getString(R.string.CurrenciesTitle));
		global.findViewById(R.id.bottom).setVisibility(View.GONE);

		mAdapter = new CurrenciesAdapter();
		listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// id is the adapter's getItemId, i.e. the record's object id.
				data.putExtra("id", id);
				replaceFragment(new ViewCurrencyFragment(), data);
			}
		});

    	return global;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Analytics.sendEvent(Analytics.ScreenEvent.Currencies);
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Currencies);
	}

	@Override
	public void onResume() {
		// The list is reloaded on every resume rather than once, so returning from the create or
		// view screens shows current data.
		mAdapter.setData(DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", "available = 1"));
		mAdapter.notifyDataSetChanged();

		super.onResume();
	}

	@Override
	protected void create() {
		Intent data = new Intent();
		data.putExtra("action", "create");
		// true opens the keyboard on the name field.
		replaceFragment(CreateOrEdtiCurrencyFragment.newInstance(true), data);
	}

	/**
	 * Caches the name view per row so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView name;
	}

	/**
	 * Backed by the list given to setData. A null list reads as empty, with getItem returning null
	 * and getItemId returning 0.
	 */
	private class CurrenciesAdapter extends BaseAdapter {

		private List<SQLiteObject> currencies = null;

		public void setData(List<SQLiteObject> data) {
			this.currencies = data;
		}

		@Override
		public int getCount() {
			return this.currencies != null ? this.currencies.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.currencies != null ? this.currencies.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return this.currencies != null ? this.currencies.get(position).getObjectId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Currency currency = (Currency) getItem(position);

			ViewGroup view = null;
			ViewHolder holder = null;
			// New rows are inflated and tagged with a holder; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				view = (ViewGroup) inflater.inflate(R.layout.ver2_item_currency, parent, false);

				holder = new ViewHolder();
				holder.name = view.findViewById(R.id.name);

				view.setTag(holder);
			}
			else {
				view = (ViewGroup) convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.name.setText(currency.getName());

			return view;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
		            super.unregisterDataSetObserver(observer);
		     }
		}
	}
}

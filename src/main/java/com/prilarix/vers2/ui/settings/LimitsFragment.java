/*
 * Lists the available limits (lim_available = 1) with their name, sum and currency, and routes to
 * their view screen. Like the currencies list, it builds on ListItemsFragment, reloads its rows on
 * every resume and sends the tapped row's object id to ViewLimitFragment. Creating starts from a
 * Utils dialog rather than opening a form directly. Each row also hands its views and data to
 * BudgetViewUtils.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.ListItemsFragment;
import com.prilarix.vers2.utils.BudgetViewUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class LimitsFragment extends ListItemsFragment {

	private LimitsAdapter mAdapter = null;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View global = super.onCreateView(inflater, container, savedInstanceState);

		tvTitle.setText(getResources().getString(R.string.LimitsTitle));
		global.findViewById(R.id.bottom).setVisibility(View.GONE);

		mAdapter = new LimitsAdapter();
		listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("id", id);

				// id comes from getItemId, which is the limit's object id.
				replaceFragment(new ViewLimitFragment(), data);
			}
		});

    	return global;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Limits);
	}

	@Override
	public void onResume() {
		// The list is refreshed on each resume, so changes made on other screens appear on return.
		updateList();

		super.onResume();
	}

	private void updateList() {
		mAdapter.setData(DataSource.getInstance(getActivityOverrided()).getAllRecords("table_limits", "lim_available = 1"));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void create() {
		// Creation starts from a Utils dialog instead of opening a form here.
		Utils.showSelectTypeLimitCreateDialog(getActivityOverrided());
	}

	/**
	 * Caches a row's two text views and graph frame so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView name, summa;
		FrameLayout graph;
	}

	private class LimitsAdapter extends BaseAdapter {

		/**
		 * A null list reads as empty, with getItem returning null and getItemId returning 0.
		 */
		private List<SQLiteObject> limits = null;

		public void setData(List<SQLiteObject> data) {
			this.limits = data;
		}

		@Override
		public int getCount() {
			return this.limits != null ? this.limits.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.limits != null ? this.limits.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return this.limits != null ? this.limits.get(position).getObjectId() : 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Limit limit = (Limit) getItem(position);
			// The currency comes from the limit itself and supplies the short name shown after the
			// sum.
			Currency currency = limit.getCurrency();

			ViewGroup view = null;
			ViewHolder holder = null;
			// New rows are inflated and tagged with a holder; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				view = (ViewGroup) inflater.inflate(R.layout.ver2_item_limit, parent, false);

				holder = new ViewHolder();
				holder.name = view.findViewById(R.id.name);
				holder.summa = view.findViewById(R.id.summa);
				holder.graph = view.findViewById(R.id.graph);

				view.setTag(holder);
			}
			else {
				view = (ViewGroup) convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.name.setText(limit.getName());
			// The sum is formatted by Utils.getDecimalFormat3Char, followed by a space and the
			// currency short name.
			holder.summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum()) + " " + currency.getShortName());

			// Called after the texts are set, with the row's two text views, graph frame, limit
			// and currency.
			BudgetViewUtils.refreshBudgetView(holder.name, holder.summa, holder.graph, limit, currency, view.getContext());

			return view;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored instead of being passed to BaseAdapter.
			if (observer != null) {
		            super.unregisterDataSetObserver(observer);
		     }
		}
	}

}

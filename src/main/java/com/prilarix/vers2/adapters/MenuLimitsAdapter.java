/*
 * Feeds a list view with limit records. udateData loads every row of table_limits whose
 * lim_available is 1 through DataSource and notifies observers. getView draws each Limit as a row
 * whose name, date text and graph are filled in and then passed to BudgetViewUtils, recycling rows
 * through a ViewHolder kept in the view tag.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.BudgetViewUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class MenuLimitsAdapter extends BaseAdapter {

	/**
	 * Stays null until udateData runs; getCount maps that to zero, so the list is empty before the
	 * first load.
	 */
	private List<SQLiteObject> limits = null;
	private Context context;
	private LayoutInflater inflater;
	private int dimensionPixelSize;

	private static class ViewHolder {

		View itemView;
		FrameLayout graph;
		TextView name;
		TextView date;

	}

	public MenuLimitsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		dimensionPixelSize = context.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim70px));
		this.context = context;
	}


	/**
	 * Replaces the whole list with a fresh query and then notifies observers so every row is
	 * redrawn; changes to limits appear only after this is called.
	 */
	public void udateData() {
		limits = DataSource.getInstance(context).getAllRecords("table_limits", "lim_available = 1");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return limits != null ? limits.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return limits.get(position);
	}

	@Override
	public long getItemId(int i) {
		return limits.get(i).getObjectId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast holds only while getAllRecords returns Limit objects for table_limits.
		final Limit s = (Limit) getItem(position);

		ViewHolder vh;
		ViewGroup itemLayout;

		// Only a new row is inflated and has its children looked up; a recycled row gets its
		// holder back from the tag, so findViewById is skipped.
		if (convertView == null) {
			itemLayout = (ViewGroup) inflater.inflate(R.layout.ver2_item_limit_graph, parent,
					false);
			vh = new ViewHolder();
			vh.itemView = itemLayout;
			vh.graph = itemLayout.findViewById(R.id.graph);
			vh.name = itemLayout.findViewById(R.id.name);
			vh.date = itemLayout.findViewById(R.id.date);
			itemLayout.setTag(vh);
		} else {
			itemLayout = (ViewGroup) convertView;
			vh = (ViewHolder) itemLayout.getTag();
		}

		vh.name.setText(s.getName());
		vh.date.setText(Utils.getLimiDateToString(s));

		BudgetViewUtils.refreshBudgetView(vh.name, vh.date, vh.graph, s, s.getCurrency(), context);

		return itemLayout;
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}

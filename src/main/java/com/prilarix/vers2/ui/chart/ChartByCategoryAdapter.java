/*
 * Feeds a list that shows a bar row for each category total in chartObjects, followed by the
 * matching transaction rows drawn by an inner incomings or outgoings adapter. setData loads the
 * transactions for this type under the parent category and its children, fills in their currency
 * and account, and hands them to the inner adapter. Positions below chartObjects.size() are chart
 * rows; the others are shifted down by that size and passed to the inner adapter. The chart list
 * is expected grouped by currency, since a currency header appears wherever a row's currency
 * differs from the row before.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.main1.IncomingsAdapter;
import com.prilarix.vers2.ui.main1.OutgoingsAdapter;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class ChartByCategoryAdapter extends BaseAdapter {
	private BaseAdapter additionalAdapter;
	private List<ChartByCategoryObject> chartObjects = null;
	private Activity activity;
	private LayoutInflater inflater;
	
	/**
	 * transactionType 2 selects the outgoings adapter and red bars, and 1 selects the incomings
	 * adapter. parentCategoryId names the category whose own row is disabled.
	 */
	private int transactionType, parentCategoryId;
	private String additionalFilter;
	private int maxLineWidth, minLineWidth;

	public ChartByCategoryAdapter(Activity activity, int transactionType, int parentCategoryId) {
		this.activity = activity;
		this.transactionType = transactionType;
		this.parentCategoryId = parentCategoryId;

		if(2 == transactionType){
			additionalAdapter = new OutgoingsAdapter(activity, true);
		}else if(1 == transactionType){
			additionalAdapter = new IncomingsAdapter(activity, true);
		}
		
		inflater = LayoutInflater.from(activity);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().
		getMetrics(displaymetrics);
	    
		// Bars span at most 200/320 of the screen width, with the multiply done before the integer
		// divide: a 1080-pixel screen gives 675.
		maxLineWidth = displaymetrics.widthPixels * 200/320;
		minLineWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));
	}

	/**
	 * The query selects transactions of this type with source 0 whose category is the parent or
	 * any child, adds the optional extra filter, and requires trsc_available 1. Results run newest
	 * date first, then highest _id. Call this before getItemId, getView or isEnabled, since
	 * chartObjects is null until then.
	 */
	public void setData(List<ChartByCategoryObject> chartObjects, String filterWhere){
		additionalFilter = filterWhere;
		
		List<SQLiteObject> additionalObjects = DataSource.getInstance(activity).getAllRecords("table_transactions",
				"type = " +
				transactionType + " and " +
				"source = " +
				0 + " and " + 
				"category_id in( " + 
				DataSource.getInstance(activity).getCategoryChildsIdsWithCurrentToString(parentCategoryId, true) + " ) " + 

				(filterWhere != null ? " and " + filterWhere : "") + " and " + 
				
				"trsc_available = " + 1
				+ " order by " 

				+ "date desc" + ", "
				+ "_id desc" 
				);
		// Currency and account are filled in on the fetched rows before they reach the inner
		// adapter.
		DataSource.getInstance(activity).uploadingCurrencyAndAccountForTransactions(additionalObjects, activity, false);
		
		if(additionalAdapter instanceof OutgoingsAdapter){
			((OutgoingsAdapter)additionalAdapter).setData(additionalObjects);
		}else if(additionalAdapter instanceof IncomingsAdapter){
			((IncomingsAdapter)additionalAdapter).setData(additionalObjects);
		}
		
		this.chartObjects = chartObjects;

	}

	@Override
	public int getCount() {
		// Zero until setData runs; after that, the chart rows plus every transaction row.
		return chartObjects != null ? chartObjects.size()+ additionalAdapter.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return chartObjects != null ? (chartObjects.size() > position ? 
				chartObjects.get(position) : additionalAdapter.getItem(position - chartObjects.size())) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every chart row reports id 0. With 3 chart rows, position 5 asks the inner adapter for
		// its item 2.
		return chartObjects.size() > position ? 0 : additionalAdapter.getItemId(position - chartObjects.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(chartObjects.size() <= position){
			// Passing null keeps a recycled chart row from ever reaching the inner adapter; chart
			// rows below are likewise inflated anew on each call.
			convertView = additionalAdapter.getView(position - chartObjects.size(), null, parent);
		}else{
			final ChartByCategoryObject chartObj = (ChartByCategoryObject) this.getItem(position);
			convertView = inflater.inflate(2 == transactionType ? 
					R.layout.ver2_item_chart_line_red : R.layout.ver2_item_chart_line_green, parent, false);
			
			ViewHolder holder = new ViewHolder();
			holder.lastItemBottom = convertView.findViewById(R.id.last_item_bottom);
			holder.line = convertView.findViewById(R.id.chart_line);
			holder.category = convertView.findViewById(R.id.category);
			holder.summa = convertView.findViewById(R.id.summa);
			holder.percent = convertView.findViewById(R.id.percent);
			holder.currencyName = convertView.findViewById(R.id.currency_name);
			holder.lineDivider = convertView.findViewById(R.id.line_divider);
			holder.moveTo = convertView.findViewById(R.id.move_to);
			
			holder.category.setText(chartObj.getCategoryName());
			holder.summa.setText(Utils.getDecimalFormat3Char().format(chartObj.getTotalSum()) + " " + chartObj.getCurrency().getShortName());
			holder.percent.setText(Utils.getDecimalFormat3Char().format(chartObj.getPercent()*100)+"%");
			
			// Width scales with this row's share against the largest share in its group: with a
			// 675-pixel maximum, 0.2 against 0.4 gives 337 pixels, raised to minLineWidth if
			// narrower.
			int currentLineWidth = (int)(1.0*maxLineWidth*(chartObj.getPercent()/chartObj.getMaxPercentInGroup()));
			if(currentLineWidth < minLineWidth)
				currentLineWidth = minLineWidth;
			
			holder.line.getLayoutParams().width = currentLineWidth;

			// The currency header is shown on the first row of each currency group
			boolean visibleCurrencyName = false;
			if(position != 0){
				ChartByCategoryObject previosChart = (ChartByCategoryObject) this.getItem(position-1);
				if(previosChart.getCurrency().getId() != chartObj.getCurrency().getId())
					visibleCurrencyName = true;
			}else{
				visibleCurrencyName = true;
			}
			
			holder.currencyName.setVisibility(visibleCurrencyName ? View.VISIBLE : View.GONE);
			holder.currencyName.setText(chartObj.getCurrency().getName());
			// The divider shows exactly when the currency header is hidden, so the two never
			// appear together.
			holder.lineDivider.setVisibility(visibleCurrencyName ? View.GONE : View.VISIBLE);

			// The parent category's own row hides its arrow, in step with isEnabled, which
			// disables that row.
			holder.moveTo.setVisibility(parentCategoryId != chartObj.getCategoryId() ?  View.VISIBLE : View.GONE);

			// The bottom piece goes on the last chart row, not the last row of the whole list.
			if(position == chartObjects.size() - 1)
				holder.lastItemBottom.setVisibility(View.VISIBLE);
			else
				holder.lastItemBottom.setVisibility(View.GONE);
			
		}

		return convertView;  
	}

	private static class ViewHolder {
		View lastItemBottom, lineDivider, moveTo;
		TextView category, summa, percent, currencyName;
		ImageView line;
	}
	
	@Override
	public boolean isEnabled(int position) {
		boolean ret = true;
			// Transaction rows are always enabled; a chart row is disabled only when it is the
			// parent category itself.
			if(chartObjects.size() > position){
				ChartByCategoryObject chartObj = (ChartByCategoryObject) this.getItem(position);
				ret = (parentCategoryId == chartObj.getCategoryId()) ? false : true;
			}
		return ret;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are not passed on to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}

/*
 * Builds one list that interleaves, for each currency chart, a chart row followed by that chart's
 * expense transaction rows and then its income transaction rows. setData stores the charts and
 * gives each one an OutgoingsAdapter filled with type 2 records and an IncomingsAdapter filled
 * with type 1 records for its selected date, keyed by the chart's index. getCount and getItem map
 * a flat list position to either a chart or a row inside one of those child adapters, and getView
 * reuses the cursor that getItem leaves behind. Selecting another date in a chart requeries both
 * child adapters and notifies the list, so counts and positions are recomputed.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.main1.IncomingsAdapter;
import com.prilarix.vers2.ui.main1.OutgoingsAdapter;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.telronia.graphners.core.ChartExpToInc;
import com.telronia.graphners.core.ChartExpToIncObject;
import com.telronia.graphners.core.MonthlyChatListener;

import java.util.List;

public class CompareIncExpChartAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Stays null until setData is called; until then getCount reports zero and getItem returns
	 * null.
	 */
	private List<CompareExpToIncChartObjectCover> chartObjects = null;

	/**
	 * Child adapters are keyed by the chart's index in chartObjects, and getItem, getView and the
	 * count sum expect an entry for every index below chartObjects.size().
	 */
	private SparseArray<BaseAdapter> additionalExpAdapters = new SparseArray<BaseAdapter>();
	private SparseArray<BaseAdapter> additionalIncAdapters = new SparseArray<BaseAdapter>();

	public CompareIncExpChartAdapter(Activity activity) {

		this.activity = activity;
		inflater = LayoutInflater.from(activity);

	}

	/**
	 * Extra SQL condition joined with "and" to every transaction query, including reloads started
	 * from a chart; null adds nothing.
	 */
	private String lastAdditionalFilter;

	public void setData(List<CompareExpToIncChartObjectCover> data,
						String additionalFilter) {

		lastAdditionalFilter = additionalFilter;

		this.chartObjects = data;

		// Cleared before rebuilding so that no adapter from an earlier, possibly longer, list
		// stays under an old index.
		additionalExpAdapters.clear();
		additionalIncAdapters.clear();

		OutgoingsAdapter adapter1;
		IncomingsAdapter adapter2;

		// Each chart is queried for the date of its currently selected object, so the rows under
		// it match the chart's selection.
		for (CompareExpToIncChartObjectCover compareExpToIncChartObjectCover : data) {

			adapter1 = new OutgoingsAdapter(activity, true);
			adapter2 = new IncomingsAdapter(activity, true);

			long date;

			date = compareExpToIncChartObjectCover.getSelectedMonthlyChartObject().getDate();

			adapter1.setData(getAllTransactions(date,
							compareExpToIncChartObjectCover.getCurrency().getId(),
							2
					)
			);

			adapter2.setData(getAllTransactions(date,
							compareExpToIncChartObjectCover.getCurrency().getId(),
							1
					)
			);

			// The key is the chart's position found by indexOf, which is the same index that
			// getItem walks through.
			this.additionalExpAdapters.put(chartObjects.indexOf(
					compareExpToIncChartObjectCover), adapter1);
			this.additionalIncAdapters.put(chartObjects.indexOf(
					compareExpToIncChartObjectCover), adapter2);

		}

	}

	private int getAdditionalAdaptersCount() {

		int count = 0;

		// The sum is the number of child rows added to the chart rows, and it assumes both arrays
		// hold an adapter for every chart index.
		for (int pos = 0; pos < chartObjects.size(); pos++) {

			count += additionalExpAdapters.get(pos).getCount();
			count += additionalIncAdapters.get(pos).getCount();

		}

		return count;

	}

	@Override
	public int getCount() {

		if (this.chartObjects != null)
			return this.chartObjects.size() + this.getAdditionalAdaptersCount();
		else
			return 0;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Cursor left by getItem: the index of the chart whose block holds the last requested
	 * position, and how many child rows come before that chart. getView reads both right after it
	 * calls getItem.
	 */
	private int lastPosChartsObjects = 0;
	private int posAdditionalMinus = 0;


	@Override
	public Object getItem(int position) {

		if (this.chartObjects == null)
			return null;

		this.lastPosChartsObjects = 0;
		this.posAdditionalMinus = 0;

		// Walks chart blocks in order. Chart k sits at flat position k + posAdditionalMinus, its
		// expenses follow it, then its incomes. Example: chart 0 with 2 expenses and 1 income
		// fills positions 0 to 3, so position 3 gives income index 3-0-1-2-0 = 0, and position 4
		// reaches chart 1 once posAdditionalMinus becomes 3. The position must be below getCount,
		// or the walk runs past the last chart.
		while (true) {

			if (lastPosChartsObjects == position - posAdditionalMinus)
				return chartObjects.get(lastPosChartsObjects);

			if (lastPosChartsObjects +
					additionalExpAdapters.get(lastPosChartsObjects).getCount() +
					posAdditionalMinus >= position) {

				// Subtracting the chart's own row (the 1) and the k earlier chart rows leaves the
				// index inside this chart's expense adapter.
				return additionalExpAdapters.get(lastPosChartsObjects)
						.getItem(position - posAdditionalMinus - 1 -
								(lastPosChartsObjects));

			}

			if (lastPosChartsObjects +
					additionalExpAdapters.get(lastPosChartsObjects).getCount() +
					additionalIncAdapters.get(lastPosChartsObjects).getCount() +
					posAdditionalMinus >= position) {

				return additionalIncAdapters.get(lastPosChartsObjects).getItem(
						position - posAdditionalMinus - 1 -
								additionalExpAdapters.get(lastPosChartsObjects).getCount() -
								(lastPosChartsObjects)
				);

			}

			// Skips this chart's child rows so the next pass tests the following chart.
			posAdditionalMinus +=
					additionalIncAdapters.get(lastPosChartsObjects).getCount() +
							additionalExpAdapters.get(lastPosChartsObjects).getCount();

			lastPosChartsObjects++;

		}

	}

	private int getPositionInChartObjects(CompareExpToIncChartObjectCover compareExpToIncChartObjectCover) {

		return chartObjects.indexOf(compareExpToIncChartObjectCover);

	}

	/**
	 * The position here is the chart index, not a flat list position. Notifying makes the list ask
	 * for getCount again, because the number of child rows may have changed.
	 */
	private void updateAdapter(int position, List<SQLiteObject> expData, List<SQLiteObject> incData) {

		((OutgoingsAdapter) additionalExpAdapters.get(position)).setData(expData);
		((IncomingsAdapter) additionalIncAdapters.get(position)).setData(incData);

		this.notifyDataSetChanged();

	}

	private void afterSelect() {

	}

	/**
	 * Every caller passes type 2 for the expense adapter and type 1 for the income adapter. The
	 * query matches the exact date value, source 0, available transactions and accounts in the
	 * given currency, and it sorts by newest date, then by highest id.
	 */
	private List<SQLiteObject> getAllTransactions(long date, int currencyId, int type) {

		String selection =
				"type = " + type + " and " +
						"source" +
						" = " + 0 + " and " +
						"date" + " = " + date + " and " +
						"account_id" + " in ( select " + "_id" +
						" from " + "table_account" +
						" where " + "currency_id" + " = " + currencyId + " ) " +
						(lastAdditionalFilter != null ?
								" and " + lastAdditionalFilter :
								"") +
						" and " + "trsc_available" + " = 1" +
						" order by " + "date" + " desc, " +
						"_id" + " desc";

		List<SQLiteObject> data = DataSource.getInstance(activity)
				.getAllRecords("table_transactions", selection);

		DataSource.getInstance(activity).uploadingCurrencyAndAccountForTransactions(
				data, activity, false);

		return data;

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// Besides returning the item, getItem sets lastPosChartsObjects and posAdditionalMinus to
		// the block that holds this position, and the child-row branch below depends on them.
		final Object item = getItem(position);

		if (!(item instanceof CompareExpToIncChartObjectCover)) {

			// Uses the same range tests as getItem. The child adapter always gets a null
			// convertView, so it inflates a new row.
			if (lastPosChartsObjects +
					additionalExpAdapters.get(lastPosChartsObjects).getCount() +
					posAdditionalMinus >= position) {

				return additionalExpAdapters.get(lastPosChartsObjects)
						.getView(
								position - posAdditionalMinus - 1 -
										(lastPosChartsObjects),
								null,
								parent
						);

			}

			if (lastPosChartsObjects +
					additionalExpAdapters.get(lastPosChartsObjects).getCount() +
					additionalIncAdapters.get(lastPosChartsObjects).getCount() +
					posAdditionalMinus >= position) {

				return additionalIncAdapters.get(lastPosChartsObjects).getView(
						position - posAdditionalMinus - 1 -
								additionalExpAdapters.get(lastPosChartsObjects).getCount() -
								(lastPosChartsObjects),
						null,
						parent
				);

			}

			return null;

		}

		// A chart row is inflated fresh on each call rather than recycled through convertView.
		final CompareExpToIncChartObjectCover compareExpToIncChartObjectCover = (CompareExpToIncChartObjectCover) item;
		final int positionInChartObjects = getPositionInChartObjects(compareExpToIncChartObjectCover);

		final FrameLayout chartContainer;
		final TextView date;
		final TextView summa;
		final View nextDay;
		final View previousDay;
		final TextView currencyName;

		final ChartExpToInc monthlyChart;

		ViewHolder holder = new ViewHolder();

		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.ver2_item_chart_monthly, parent, false);

		chartContainer = layout.findViewById(R.id.chart_container);
		date = layout.findViewById(R.id.date);
		summa = layout.findViewById(R.id.summa);
		nextDay = layout.findViewById(R.id.btn_next);
		previousDay = layout.findViewById(R.id.btn_previous);
		currencyName = layout.findViewById(R.id.currency_name);

		monthlyChart = new ChartExpToInc(activity);

		monthlyChart.setColumnWidth(activity.getResources().
				getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim15px)));

		// Restores the scroll offset and selection saved on the cover object, because a new chart
		// view is built every time this row is drawn.
		monthlyChart.setLeftOffset(compareExpToIncChartObjectCover.leftOffset);
		monthlyChart.setSelectedPosition(compareExpToIncChartObjectCover.getSelectedPosition());


		// Runs when the chart's selection changes. It writes the offset and selection back to the
		// cover, then shows the selected day and income minus expense, for example 500 - 320
		// formatted as 180 with the currency's short name. Last, it requeries both child adapters
		// for the new date.
		MonthlyChatListener monthlyChatListener = new MonthlyChatListener() {

			@Override
			public void afterSelect(boolean needUpdate) {

				((CompareExpToIncChartObjectCover) item).leftOffset =
						monthlyChart.getLeftOffset();

				ChartExpToIncObject bean = monthlyChart.getSelectedMonthlyChartObject();
				compareExpToIncChartObjectCover.setSelectedPosition(
						monthlyChart.getSelectedPosition());

				String dayStr = Utils.getDayByDate(bean.getDate(), activity) + " " +
						DateUtils.getDateToString(bean.getDate());

				date.setText(dayStr);

				summa.setText(Utils.getDecimalFormat3Char().
						format(bean.sumInc - bean.sumExp) + " " +
						compareExpToIncChartObjectCover.getCurrency().getShortName());

				CompareIncExpChartAdapter.this.updateAdapter(positionInChartObjects,
						CompareIncExpChartAdapter.this.getAllTransactions(bean.getDate(),
								compareExpToIncChartObjectCover.getCurrency().getId(),
								2),
						CompareIncExpChartAdapter.this.getAllTransactions(bean.getDate(),
								compareExpToIncChartObjectCover.getCurrency().getId(),
								1));

			}

		};

		monthlyChart.setData(compareExpToIncChartObjectCover.getChartObjects(),
				1,
				monthlyChatListener);

		chartContainer.addView(monthlyChart);

		nextDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				monthlyChart.selectNext();

			}

		});

		previousDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				monthlyChart.selectPrevious();

			}

		});

		currencyName.setVisibility(View.VISIBLE);
		currencyName.setText(compareExpToIncChartObjectCover.getCurrency().getName());


		return layout;

	}

	private static class ViewHolder {
		FrameLayout chartContainer;
		ChartExpToIncObject item;
		ListView listItems;
		TextView date;
		TextView summa;
		TextView currencyName;
		View nextDay;
		View previousDay;
	}

	/**
	 * Ignores null observers instead of passing them on, because the base observable rejects null
	 * with an IllegalArgumentException.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

		if (observer != null) {

			super.unregisterDataSetObserver(observer);

		}

	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

	}

}

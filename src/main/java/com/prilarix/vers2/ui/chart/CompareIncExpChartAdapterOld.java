/*
 * Shows one list row per CompareChartObject, each giving two periods' sums and percentage shares
 * in that object's currency. Rows are treated as grouped by currency: only the first row of each
 * run of one currency shows the currency name and a CompareChart drawn in the theme's green and
 * red. Only the final row shows the bottom marker. setData replaces the list and notifies
 * observers, and every getView call inflates a new row.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.CompareChart;
import com.prilarix.vers2.myelements.CompareChartMiniObject;
import com.prilarix.vers2.myelements.CompareChartObject;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompareIncExpChartAdapterOld extends BaseAdapter {

	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Starts empty, but setData can set it to null, which getCount treats as no rows.
	 */
	private List<CompareChartObject> chartObjects = new ArrayList<CompareChartObject>();

	private int maxLineWidth;
	private int minLineWidth;

	private String additionalFilter;

	private CompareIncExpChartFragmentOld compareChartFragment;

	public CompareIncExpChartAdapterOld(Activity activity, CompareIncExpChartFragmentOld compareChartFragment) {

		this.activity = activity;

		this.compareChartFragment = compareChartFragment;

		inflater = LayoutInflater.from(activity);

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Takes 200/320 of the screen width in integer math, so a 1080 px wide screen gives 675.
		maxLineWidth = dm.widthPixels * 200 / 320;

		// The minimum comes from the theme's dim5px dimension, resolved to pixels.
		minLineWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));

	}

	public void setData(List<CompareChartObject> data) {

		this.chartObjects = data;

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		if (this.chartObjects != null)
			return this.chartObjects.size();
		else
			return 0;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {

		if (this.chartObjects != null)
			return this.chartObjects.get(position);
		else
			return null;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;

		final CompareChartObject item;

		item = (CompareChartObject) getItem(position);

		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.ver2_item_compare_chart, parent, false);

		holder = new ViewHolder();

		// A header is drawn on the first row or when the previous row's currency id differs. For
		// example, currencies A, A, B get headers on rows 0 and 2.
		boolean drawHeaderTitule = position == 0 || ((CompareChartObject) getItem(position - 1)).currency.getId() != item.currency.getId();

		holder.lastItemBottom = layout.findViewById(R.id.last_item_bottom);
		holder.currencyName = layout.findViewById(R.id.currency_name);
		holder.summa1 = layout.findViewById(R.id.period1summa);
		holder.summa2 = layout.findViewById(R.id.period2summa);
		holder.percent1 = layout.findViewById(R.id.period1percent);
		holder.percent2 = layout.findViewById(R.id.period2percent);
		holder.compareChartLt = layout.findViewById(R.id.compare_chart_lt);

		layout.findViewById(R.id.period1sq).setBackgroundColor(Utils.getAttrColor(activity, R.attr.summa_green));
		layout.findViewById(R.id.period2sq).setBackgroundColor(Utils.getAttrColor(activity, R.attr.summa_red));

		holder.currencyName.setVisibility(drawHeaderTitule ? View.VISIBLE : View.GONE);
		// The size check always holds while a row is being drawn, so the chart box simply follows
		// the header flag.
		holder.compareChartLt.setVisibility(drawHeaderTitule && chartObjects.size() > 0 ? View.VISIBLE : View.GONE);

		if (drawHeaderTitule) {

			int greenColor = Utils.getAttrColor(activity, R.attr.summa_green);
			int redColor = Utils.getAttrColor(activity, R.attr.summa_red);

			// The chart uses the same two colors as the period squares above, so the legend
			// matches the drawing.
			CompareChart compareChart = new CompareChart(activity, greenColor, redColor);
			compareChart.setData(item);

			holder.compareChartLt.addView(compareChart);

		}

		holder.currencyName.setText(item.currency.getName());

		// The bottom marker appears only under the final row.
		if (position == chartObjects.size() - 1)
			holder.lastItemBottom.setVisibility(View.VISIBLE);
		else
			holder.lastItemBottom.setVisibility(View.GONE);

		// Needs at least two mini objects: index 0 is the green first period and index 1 is the
		// red second period.
		CompareChartMiniObject compareChartMiniObject1 = item.chartMiniObjects.get(0);
		CompareChartMiniObject compareChartMiniObject2 = item.chartMiniObjects.get(1);

		holder.summa1.setText(Utils.getDecimalFormat3Char().format(compareChartMiniObject1.sum) + " " + item.currency.getShortName());
		holder.summa2.setText(Utils.getDecimalFormat3Char().format(compareChartMiniObject2.sum) + " " + item.currency.getShortName());

		// The percent is stored as a fraction, so 0.25 is formatted from 25.0 and shown with a
		// percent sign.
		holder.percent1.setText(Utils.getDecimalFormat3Char().format(compareChartMiniObject1.percent * 100.0) + "%");
		holder.percent2.setText(Utils.getDecimalFormat3Char().format(compareChartMiniObject2.percent * 100.0) + "%");


		return layout;

	}

	private static class ViewHolder {
		FrameLayout compareChartLt;
		View lastItemBottom;
		TextView currencyName;
		TextView summa1;
		TextView summa2;
		TextView percent1;
		TextView percent2;
	}

	/**
	 * Drops null observers rather than letting the base observable throw on them.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

		if (observer != null) {

			super.unregisterDataSetObserver(observer);

		}

	}

}

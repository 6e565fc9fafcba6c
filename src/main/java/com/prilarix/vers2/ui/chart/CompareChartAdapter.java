/*
 * Feeds a list that compares two periods per currency. setData swaps in a new list of
 * CompareChartObject and triggers a redraw. getView inflates a fresh row on each call and shows
 * the currency name and a CompareChart only when the currency id differs from the previous row's.
 * Every row then shows the sums and percentages from the first two mini objects. Items of the same
 * currency must therefore sit next to each other, or a currency header repeats.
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

public class CompareChartAdapter extends BaseAdapter {

    /**
     * Starts empty. setData may replace it with null, which getCount reports as zero rows.
     */
    private List<CompareChartObject> chartObjects = new ArrayList<CompareChartObject>();
    private LayoutInflater inflater;
    private CompareChartFragment compareChartFragment;
    private int transactionType;
    private Activity activity;

    private int maxLineWidth;
    private int minLineWidth;

    private String additionalFilter;

    public CompareChartAdapter(Activity activity, CompareChartFragment compareChartFragment, int transactionType) {
        this.activity = activity;
        this.compareChartFragment = compareChartFragment;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        maxLineWidth = dm.widthPixels * 200 / 320;
        minLineWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));

    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up on the next
     * redraw.
     */
    public void setData(List<CompareChartObject> compareChartObjects) {
        this.chartObjects = compareChartObjects;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (chartObjects != null) {
            return chartObjects.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (chartObjects != null) {
            return chartObjects.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CompareChartObject item = (CompareChartObject) getItem(position);
            // a new row is always inflated, the passed convertView is not reused
            convertView = (ViewGroup) inflater.inflate(R.layout.ver2_item_compare_chart, parent, false);
            // The holder only groups this row's views for the current call.
            ViewHolder holder = new ViewHolder();

            holder.lastItemBottom = convertView.findViewById(R.id.last_item_bottom);

            holder.currencyName = convertView.findViewById(R.id.currency_name);

            holder.summa1 = convertView.findViewById(R.id.period1summa);
            holder.summa2 = convertView.findViewById(R.id.period2summa);

            holder.percent1 = convertView.findViewById(R.id.period1percent);
            holder.percent2 = convertView.findViewById(R.id.period2percent);

            holder.compareChartLt = convertView.findViewById(R.id.compare_chart_lt);


            boolean addCurrency = true;

            // the currency header and chart are shown only on the first row of each currency
            if (position == 0 || ((CompareChartObject) getItem(position - 1)).currency.getId() != item.currency.getId()) {
                // Example: rows with currency ids 1, 1, 2 give true, false, true, so headers
                // appear on rows 0 and 2.
                addCurrency = true;

            }
            else {
                addCurrency = false;

            }
            holder.currencyName.setVisibility(addCurrency ? View.VISIBLE : View.GONE);

            holder.compareChartLt.setVisibility(addCurrency && chartObjects.size() != 0 ? View.VISIBLE : View.GONE);

            if (addCurrency) {

                // The row is newly inflated, so its frame receives at most one chart. The chart
                // draws the whole item passed here.
                CompareChart compareChart = new CompareChart(activity);

                compareChart.setData(item);
                holder.compareChartLt.addView(compareChart);
            }

            holder.currencyName.setText(item.currency.getName());
            // The bottom spacer is shown only on the final row of the entire list, not at the end
            // of each currency group.
            if(position == chartObjects.size()-1)
                holder.lastItemBottom.setVisibility(View.VISIBLE);
            else holder.lastItemBottom.setVisibility(View.GONE);

            // Index 0 is treated as the first period and index 1 as the second. A list shorter
            // than two throws IndexOutOfBoundsException.
            CompareChartMiniObject period1 = item.chartMiniObjects.get(0);
            CompareChartMiniObject period2 = item.chartMiniObjects.get(1);

            holder.summa1.setText(Utils.getDecimalFormat3Char().format(period1.sum) + " " + item.currency.getShortName());
            holder.summa2.setText(Utils.getDecimalFormat3Char().format(period2.sum) + " " + item.currency.getShortName());

            // percent is a fraction scaled by 100 before formatting. For example, 0.25 becomes 25
            // in Utils.getDecimalFormat3Char's pattern, followed by "%".
            holder.percent1.setText(Utils.getDecimalFormat3Char().format(period1.percent * 100) + "%");
            holder.percent2.setText(Utils.getDecimalFormat3Char().format(period2.percent * 100) + "%");
       return convertView;
    }

    /**
     * Plain grouping of one row's views. It is not stored on the row.
     */
    private static class ViewHolder {
        TextView currencyName;
        TextView percent1;
        TextView percent2;
        TextView summa1;
        TextView summa2;
        FrameLayout compareChartLt;
        View lastItemBottom;
    }

    /**
     * Null observers are dropped here so that BaseAdapter's observable, which rejects null, never
     * receives one.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}

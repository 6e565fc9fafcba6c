/*
 * Builds one flat list out of a monthly chart row for each currency cover, each followed by that
 * cover's transactions for the day selected on the chart. Each cover owns an Incomes or Outgoings
 * adapter, stored under the cover's index, that runs a database query for the selected date,
 * currency and transaction type. Positions are mapped by walking the covers: getItem leaves the
 * current cover index and offset in fields, and getView reads them for transaction rows, so the
 * two must run in that order for the same position. Selecting another day on a chart reloads its
 * transaction adapter and refreshes the whole list.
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
import com.telronia.graphners.core.MonthlyChart;
import com.telronia.graphners.core.MonthlyChartObject;
import com.telronia.graphners.core.MonthlyChatListener;

import java.util.List;

public class MonthlyChartAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MonthlyChartObjectCover> chartObjects = null;
    private Activity activity;
    /**
     * Keyed by the cover's index in chartObjects. Position math assumes there is one entry for
     * each index from 0 up to size - 1.
     */
    private SparseArray<BaseAdapter> additionalAdapters = new SparseArray<BaseAdapter>();
    private BaseAdapter baseAdapter;
    private int transactionType;
    /**
     * Scratch state written by getItem and read by the transaction branch of getView: the cover
     * being walked and how many transaction rows come before it.
     */
    private int lastPosChartsObjects = 0;
    private int posAdditionalMinus = 0;
    private static class ViewHolder {
        FrameLayout chartContainer;
        TextView date;
        TextView summa;
        View nextDay;
        View previousDay;
        TextView currencyName;
        ListView listItems;
    }
    private String lastAdditionalFilter;

    public MonthlyChartAdapter(Activity activity, int transactionType) {
        this.activity = activity;
        this.transactionType = transactionType;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces all covers and rebuilds every transaction adapter. The filter is kept so that later
     * day changes query with the same extra condition.
     */
    public void setData(List<MonthlyChartObjectCover> objects, String filter) {
        lastAdditionalFilter = filter;
        chartObjects = objects;
        additionalAdapters.clear();
        for (MonthlyChartObjectCover cover : objects) {
            BaseAdapter baseAdapter = null;
			if(2==transactionType) {
                baseAdapter = new OutgoingsAdapter(activity,true);
            } else if(1==transactionType) {
                baseAdapter = new IncomingsAdapter(activity,true);
            }

            // Each adapter starts with the transactions of the cover's currently selected chart
            // day.
            long date = cover.getSelectedMonthlyChartObject().getDate();
            if(baseAdapter instanceof OutgoingsAdapter) {
                ((OutgoingsAdapter) baseAdapter).setData(getAllTransactions(date, cover.getCurrency().getId()));
			} else if(baseAdapter instanceof IncomingsAdapter) {
                ((IncomingsAdapter) baseAdapter).setData(getAllTransactions(date, cover.getCurrency().getId()));
			}
            additionalAdapters.put(objects.indexOf(cover), baseAdapter);
        }
    }

    /**
     * Total transaction rows across all covers. getCount adds one chart row for each cover.
     */
    private int getAdditionalAdaptersCount() {
        int totalSize = 0;
        for(int i=0; i<chartObjects.size(); i++) {
            totalSize += additionalAdapters.get(i).getCount();
        }
        return totalSize;
    }

    @Override
    public int getCount() {
        return null != chartObjects ? chartObjects.size() + getAdditionalAdaptersCount() : 0;
    }

    /**
     * With cover A holding 2 transactions and cover B holding 1, the rows are A, A0, A1, B, B0.
     * For position 4 the loop first fails on A (0 + 2 + 0 < 4), moves to B with an offset of 2,
     * and then returns B's item 4 - 2 - 1 - 1 = 0.
     */
    @Override
    public Object getItem(int position) {
        if(null == chartObjects) return null;

        lastPosChartsObjects = 0;
        posAdditionalMinus = 0;
        while(true) {
            if(lastPosChartsObjects == position-posAdditionalMinus) {
                return chartObjects.get(lastPosChartsObjects);
            } else if(lastPosChartsObjects + additionalAdapters.get(lastPosChartsObjects).getCount() + posAdditionalMinus >= position) {
                return additionalAdapters.get(lastPosChartsObjects).getItem(position-posAdditionalMinus-1-lastPosChartsObjects);
            } else {
                posAdditionalMinus += additionalAdapters.get(lastPosChartsObjects).getCount();
                lastPosChartsObjects++;
            }
        }
    }

    private int getPositionInChartObjects(MonthlyChartObjectCover chartCover) {
        return chartObjects.indexOf(chartCover);
    }

    private void updateAdapter(int posAdd, List<SQLiteObject> objects) {
        baseAdapter = additionalAdapters.get(posAdd);

        if(baseAdapter instanceof OutgoingsAdapter) {
            ((OutgoingsAdapter) baseAdapter).setData(objects);
		} else if(baseAdapter instanceof IncomingsAdapter) {
            ((IncomingsAdapter) baseAdapter).setData(objects);
		}
        notifyDataSetChanged();
    }

    /**
     * Matches rows of this adapter's type with source 0, the exact date, any account in the given
     * currency, and trsc_available 1, newest first, with ties broken by higher _id. The list is
     * then passed to DataSource.uploadingCurrencyAndAccountForTransactions before it is returned.
     */
    private List<SQLiteObject> getAllTransactions(long date, int currencyId) {
        List<SQLiteObject> alist = DataSource.getInstance(activity).getAllRecords(
                "table_transactions",
                "type = "+transactionType +
                        " and source = 0" +
                        " and date = "+date+
                        " and account_id in ( select _id from table_account" +
                        " where currency_id = "+currencyId+" ) "+
                        (null != lastAdditionalFilter ? " and "+lastAdditionalFilter : "") +
                        " and trsc_available = 1" +

                        " order by date desc, _id desc");

        DataSource.getInstance(activity).uploadingCurrencyAndAccountForTransactions(alist, activity,false);

        return alist;
    }

    /**
     * Chart rows are inflated fresh on every call and convertView is ignored, so each call builds
     * a new MonthlyChart.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        if(obj instanceof MonthlyChartObjectCover) {
            final MonthlyChartObjectCover chartCover = (MonthlyChartObjectCover)obj;
            final int positionInChartObjects = getPositionInChartObjects(chartCover);
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ver2_item_chart_monthly, parent, false);
            final MonthlyChartAdapter.ViewHolder holder = new MonthlyChartAdapter.ViewHolder();
            holder.chartContainer = view.findViewById(R.id.chart_container);
            holder.date = view.findViewById(R.id.date);
            holder.summa = view.findViewById(R.id.summa);
            holder.nextDay = view.findViewById(R.id.btn_next);
            holder.previousDay = view.findViewById(R.id.btn_previous);
            holder.currencyName = view.findViewById(R.id.currency_name);

            final MonthlyChart monthlyChart = new MonthlyChart(activity);
            // The selection is read from the cover so that a re-created chart shows the same day.
            // afterSelect writes it back for the same reason.
            monthlyChart.setSelectedPosition(chartCover.getSelectedPosition());
            MonthlyChatListener listener = new MonthlyChatListener() {
                @Override
                public void afterSelect(boolean isMoved) {
                    MonthlyChartObject chartObject = monthlyChart.getSelectedMonthlyChartObject();
                    chartCover.setSelectedPosition(monthlyChart.getSelectedPosition());
                    holder.date.setText(Utils.getDayByDate(chartObject.getDate(), activity)+" "+ DateUtils.getDateToString(chartObject.getDate()));
                    holder.summa.setText(Utils.getDecimalFormat3Char().format(chartObject.getSum())+" " +chartCover.getCurrency().getShortName());
                    updateAdapter(positionInChartObjects, getAllTransactions(chartObject.getDate(),chartCover.getCurrency().getId()));
                }
            };
            // Passes 2 when this adapter's transaction type is 1, and 1 for any other type.
            monthlyChart.setData(chartCover.getChartObjects(),
                    1==transactionType?2: 1, listener);
            holder.chartContainer.addView(monthlyChart);

            holder.nextDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monthlyChart.selectNext();
                }
            });
            holder.previousDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monthlyChart.selectPrevious();
                }
            });

            holder.currencyName.setVisibility(View.VISIBLE);
            holder.currencyName.setText(chartCover.getCurrency().getName());
            return view;
        } else {
            // Relies on the cover index and offset that getItem(position) stored at the top of
            // this call, and on the offset arithmetic shown in getItem.
            return additionalAdapters.get(lastPosChartsObjects).getView(position-posAdditionalMinus-1-lastPosChartsObjects, null, parent);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored here instead of being handed to BaseAdapter.
        if(null != observer) super.unregisterDataSetObserver(observer);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}

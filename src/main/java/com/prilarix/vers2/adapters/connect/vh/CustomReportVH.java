/*
 * Shows a CustomReport in a RecyclerView row as a combined bar and line chart, with a net total
 * line and an optional selected-value line above it. bind() creates the chart only when the
 * container has no child yet. It then recomputes the overall net total and rebuilds the chart
 * data. Selecting a point shows that entry's value and the incomes-minus-expenses net for its
 * date, and clearing the selection restores the overall total. groupPeriod is shared state:
 * updateChartData sets it, and both the axis label formatter and updateTotalSumma read it to
 * choose month or day date formats.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.filter.FilterPeriod;
import com.prilarix.vers2.adapters.filter.FilterReportViewElement;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.adapters.obj.CustomReport;
import com.prilarix.vers2.adapters.obj.CustomReportEntry;
import com.prilarix.vers2.adapters.obj.CustomReportSet;
import com.prilarix.vers2.impls.ChartBuilder;
import com.prilarix.vers2.impls.DataSetBuilder;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.CustomChartLayout;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.prilarix.vers2.views.CustomBarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomReportVH extends RecyclerView.ViewHolder implements IBind {

    /**
     * When true, the chart gets a fixed taller height, accepts touch and starts on a 30-column
     * window. The selected-value row is also kept INVISIBLE rather than GONE.
     */
    public boolean zoomed = false;
    /**
     * Reset to Day and then overwritten by every set in updateChartData, so the last set's period
     * is the one used for positioning and date labels.
     */
    private FilterPeriod groupPeriod = FilterPeriod.Day;

    private CustomReport customReport;
    private CustomChartLayout chartContainer;
    private BarLineChartBase barLineChart;
    private TextView summa, summaSelected, currencyName, summaLabel, summaLabelSelected;

    private View summaSelectedLt;

    public CustomReportVH(View itemView) {
        this(itemView, false);
    }

    /**
     * Views are looked up once here and reused on every bind of this recycled holder.
     */
    public CustomReportVH(View itemView, boolean zoomed) {
        super(itemView);
        chartContainer = itemView.findViewById(R.id.chart_container);
        summa = itemView.findViewById(R.id.summa);
        summa.setAlpha(0.9f);
        summaLabel = itemView.findViewById(R.id.summa_label);
        summaSelectedLt = itemView.findViewById(R.id.summa_selected_lt);
        summaSelected = itemView.findViewById(R.id.summa_selected);
        summaSelected.setAlpha(0.9f);
        summaLabelSelected = itemView.findViewById(R.id.summa_label_selected);
        currencyName = itemView.findViewById(R.id.currency_name);
        this.zoomed = zoomed;
        // Emptying the container guarantees the first bind sees zero children and calls addGraph.
        chartContainer.removeAllViews();
        if (this.zoomed) {
            // The zoomed height comes from a theme dimension attribute rather than a fixed value.
            int heightChart = itemView.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(itemView.getContext(), R.attr.dim250px));
            chartContainer.getLayoutParams().height = heightChart;
            chartContainer.invalidate();
        }

    }

    private void addGraph(final ViewGroup parent) {
        OnChartValueSelectedListener onChartValueSelectedListener = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // Entry data is the CustomReportEntry attached in updateChartData, which also
                // copied the set color onto it.
                CustomReportEntry customReportEntry = (CustomReportEntry) entry.getData();
                CustomReportSet customReportSet = null;
                // Finds the set that owns the entry. If none matches, customReportSet stays null
                // and the entry is treated as not an accumulation.
                for (CustomReportSet customReportSetTemp : customReport.customReportSets) {
                    if (customReportSetTemp.customReportEntries.indexOf(customReportEntry) != -1) {
                        customReportSet = customReportSetTemp;
                        break;
                    }
                }
                summaSelected.setTextColor(customReportEntry.color);
                summaSelected.setAlpha(0.9f);
                summaLabelSelected.setTextColor(customReportEntry.color);
                updateTotalSumma(summaSelected, summaLabelSelected, customReportEntry.displaySum, customReportEntry.date, customReportSet != null && customReportSet.isAccumulation());
                summaSelectedLt.setVisibility(View.VISIBLE);
                // Net for the selected date uses groupSum, not displaySum, and ignores sets that
                // are neither Expenses nor Incomes. Example: expenses 30 and incomes 100 on that
                // date give 70.
                double totalSumDate = 0.;
                for (CustomReportSet customReportSetTemp : customReport.customReportSets) {
                    for (CustomReportEntry customReportEntryTemp : customReportSetTemp.customReportEntries) {
                        if(customReportEntryTemp.date == customReportEntry.date && FilterTransactionType.Expenses == customReportSetTemp.type)
                            totalSumDate -= customReportEntryTemp.groupSum;
                        else if(customReportEntryTemp.date == customReportEntry.date && FilterTransactionType.Incomes == customReportSetTemp.type)
                            totalSumDate += customReportEntryTemp.groupSum;
                    }
                }
                // Passing false with a non-zero date makes the main label read as a per-day total.
                updateTotalSumma(summa, summaLabel, totalSumDate, customReportEntry.date, false);
            }

            @Override
            public void onNothingSelected() {
                updateTotalSumTotalSum(customReport);
                summaSelectedLt.setVisibility(View.INVISIBLE);
            }
        };
        barLineChart = (BarLineChartBase) new ChartBuilder().combinedChart().setup(parent.getContext()).setOnValueSelectedListener(onChartValueSelectedListener).build();
        parent.addView(barLineChart);
    }

    @Override
    public void bind(Object object, final int pos) {
        chartContainer.setBackgroundResource(0);
        customReport = (CustomReport) object;
        currencyName.setText(customReport.currency.getName());
        summaSelectedLt.setVisibility(zoomed ? View.INVISIBLE : View.GONE);
        // The count is taken before addGraph, so on a first bind it is 0 and the image replacement
        // below is skipped.
        int childCount = chartContainer.getChildCount();
        if (childCount == 0)
            addGraph(chartContainer);
        updateTotalSumTotalSum(customReport);
        updateChartData(customReport);

        barLineChart.setTouchEnabled(zoomed);
        // Outside zoomed mode the container is flagged to show a static image of the chart instead
        // of the live view.
        chartContainer.replaceByImage = !zoomed;
        // Replaces only when the chart already existed before this bind and the container has been
        // laid out with a non-zero height.
        if (!zoomed && childCount == 1 && chartContainer.getHeight() != 0)
            chartContainer.replaceByImage();
    }

    /**
     * Turns every entry into an x index counted from the earliest column, in months or days, and
     * records that index's date for axis labels. It then builds one bar or line data set per
     * report set and installs the combined result on the chart.
     */
    private void updateChartData(CustomReport customReport) {
        LineData lineData = new LineData();
        BarData barData = new BarData();

        FilterReportViewElement filterReportViewElement = FilterReportViewElement.Line;

        // Maps x index to entry date. Sets sharing a column overwrite each other's date, which is
        // harmless when they hold the same date.
        SparseArray<Long> arrayDates = new SparseArray<>();

        groupPeriod = FilterPeriod.Day;

        // Only each set's first entry is inspected, so the minimum holds only when every set's
        // entries start with its earliest date.
        long minIntDate = Long.MAX_VALUE;
        for (CustomReportSet customReportSet : customReport.customReportSets) {
            groupPeriod = customReportSet.groupPeriod;
            if (customReportSet.customReportEntries.size() > 0) {
                CustomReportEntry customReportEntry = customReportSet.customReportEntries.get(0);
                if (customReportEntry.date < minIntDate) {
                    minIntDate = customReportEntry.date;
                }
            }
        }
        // With no entries at all, the chart is cleared of whatever data it had.
        if (minIntDate == Long.MAX_VALUE) {
            barLineChart.clear();
            return;
        }

        Calendar calendar = Utils.getTodayCalendar();

        int firstMonth = 0;
        // Month columns count months from year 1, for example March 2020 gives 2019*12+2 = 24230.
        // Day columns are whole days since the epoch, for example 172800000 ms gives 2.
        if (FilterPeriod.Month == groupPeriod) {
            calendar.setTimeInMillis(minIntDate);
            firstMonth = (calendar.get(Calendar.YEAR) - 1) * 12 + calendar.get(Calendar.MONTH);
        } else {
            firstMonth = (int)(minIntDate / 86400000);
        }

        for (int i = 0; i < customReport.customReportSets.size(); i++) {
            CustomReportSet customReportSet = customReport.customReportSets.get(i);

            ArrayList<Entry> dataSet = new ArrayList<>();
            // Only the first entry's column is computed, and later entries take iFrom + j. Entries
            // therefore sit in consecutive columns: a set starting two columns after the earliest
            // puts its entries at 2, 3, 4 and so on.
            int iFrom = 0;
            for (int j = 0; j < customReportSet.customReportEntries.size(); j++) {
                CustomReportEntry customReportEntry = customReportSet.customReportEntries.get(j);
                if (j == 0) {
                    if (FilterPeriod.Month == groupPeriod) {
                        calendar.setTimeInMillis(customReportEntry.date);
                        iFrom = (calendar.get(Calendar.YEAR) - 1) * 12 + calendar.get(Calendar.MONTH) - firstMonth;
                    } else {
                        iFrom = (int) (customReportEntry.date / 86400000) - firstMonth;
                    }
                }
                // Copying the set color onto the entry lets the selection listener color the
                // selected-value text without looking the set up again.
                customReportEntry.color = customReportSet.color;
                arrayDates.put(iFrom + j, customReportEntry.date);
                Log.d("TAG", "Put date: " + (iFrom + j) + " " + customReportEntry.date + " " + customReportEntry.displaySum);
                Entry entry = new Entry(iFrom + j, (float) customReportEntry.displaySum);
                entry.setData(customReportEntry);
                dataSet.add(entry);
            }

            // The set's reportViewElement decides between bar and line. Anything other than Bar
            // becomes a line.
            if (FilterReportViewElement.Bar == customReportSet.reportViewElement)
                barData.addDataSet((CustomBarDataSet) new DataSetBuilder().barDataSet(dataSet, customReportSet.groupName).setLinesColors(customReportSet.color).setSelectorColors(customReportSet.colorLight).setup().build());
            else
                lineData.addDataSet((LineDataSet) new DataSetBuilder().lineDataSet(dataSet, customReportSet.groupName).setLinesColors(customReportSet.color).setSelectorColors(customReportSet.colorLight).setup().build());
        }

        // Clears the previous data before the new combined data is installed.
        barLineChart.clear();

        CombinedData cd = new CombinedData();

        // This counts bar data sets, not entries. Each set gets its 1-based number and the total.
        // The bar width splits 0.85 among them, so two bar sets get 0.425 each.
        int entryCount = barData.getDataSets().size();
        int setNumber = 1;
        for(IBarDataSet dataSet : barData.getDataSets()){
            CustomBarDataSet customBarDataSet = (CustomBarDataSet) dataSet;
            customBarDataSet.setSetNumber(setNumber++);
            customBarDataSet.setSetCounts(entryCount);
        }
        barData.setBarWidth(0.85f / entryCount);

        // CombinedData keeps bars and lines separately, so setting both adds rather than replaces.
        cd.setData(barData);
        cd.setData(lineData);

        barLineChart.setData(cd);

        YAxis yAxis = barLineChart.getAxisLeft();
        yAxis.setLabelCount(4);
        yAxis.setTextColor(Utils.getAttrColor(itemView.getContext(), R.attr.primaryTextColor));
        XAxis xAxis = barLineChart.getXAxis();
        xAxis.setTextColor(Utils.getAttrColor(itemView.getContext(), R.attr.primaryTextColor));
        // Granularity 1 keeps axis labels on whole indices, matching the integer keys in
        // arrayDates.
        xAxis.setGranularity(1);
        // The axis value is truncated to an index. Columns with no recorded date get an empty
        // label.
        xAxis.setValueFormatter((float value, AxisBase axis) -> {
            int index = (int)value;
            Log.d("TAG", "Get date: " + value + " " + arrayDates.get(index));
            if(arrayDates.get(index) == null)
                return "";
            if (FilterPeriod.Month == groupPeriod) {
                return Utils.getDateMonthYearToString(arrayDates.get(index), true, true, MyApplication.getInstance());
            } else
                return DateUtils.getDateToStringShort(arrayDates.get(index));
        });

        // With more than 30 recorded columns, zoomed mode scales x so about 30 are visible. For
        // example, 90 columns give scale 3, and the view is then moved to x = 60 to show the last
        // 30.
        if (zoomed && arrayDates.size() > 30) {
            barLineChart.setAutoScaleMinMaxEnabled(true);
            float scaleByCols = (float) arrayDates.size() / 30;
            barLineChart.resetZoom();
            barLineChart.zoom(scaleByCols, 1f, arrayDates.size() - 30, 0);
            // The move is queued on the current thread's looper so it runs after the zoom and data
            // changes have been handled.
            new Handler().post(() -> {
                barLineChart.moveViewToX(arrayDates.size() - 30);
            });
        } else {
            barLineChart.setAutoScaleMinMaxEnabled(true);
        }
    }

    /**
     * Sums groupSum over every entry, subtracting Expenses sets and adding Incomes sets. Passing
     * date 0 makes the label read as the overall total.
     */
    public void updateTotalSumTotalSum(CustomReport customReport) {
        double totalPercentSum = 0;
        for (CustomReportSet customReportSet : customReport.customReportSets) {
            for (CustomReportEntry customReportEntry : customReportSet.customReportEntries) {
                if(FilterTransactionType.Expenses == customReportSet.type)
                    totalPercentSum -= customReportEntry.groupSum;
                else if(FilterTransactionType.Incomes == customReportSet.type)
                    totalPercentSum += customReportEntry.groupSum;
            }
        }
        updateTotalSumma(summa, summaLabel, totalPercentSum, 0, false);
    }

    /**
     * The plus sign is added only for positive values shown in the main summa view. A date of 0
     * selects the plain total label. Otherwise the main view gets a per-day label, and the
     * selected view gets a group label for accumulation sets or a per-day label for others.
     */
    private void updateTotalSumma(TextView txtView, TextView summaLabel, double sumValue, long date, boolean statistikSum) {
        txtView.setText((txtView == summa && sumValue > 0 ? "+" : "") + Utils.getDecimalFormat3Char().format(sumValue) + " " + customReport.currency.getShortName());
        if (date != 0) {
            String dateString;
            if (FilterPeriod.Month == groupPeriod) {
                dateString = Utils.getDateMonthYearToString(date, true, false, MyApplication.getInstance());
            } else
                dateString = DateUtils.getDateToString(date);
            if (txtView == summa) {
                summaLabel.setText(MyApplication.getInstance().getString(R.string.TotalPerDayColon, dateString));
            } else {
                summaLabel.setText(MyApplication.getInstance().getString(statistikSum ? R.string.SummaForGroupColon : R.string.SummaPerDayColon, dateString));
            }
        } else {
            summaLabel.setText(MyApplication.getInstance().getString(R.string.TotalColon));
        }
    }
}

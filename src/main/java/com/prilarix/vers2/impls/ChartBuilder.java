/*
 * Creates and configures an MPAndroidChart chart through a fluent chain: pick a type with
 * lineChart, barChart or combinedChart, then call setup and setOnValueSelectedListener, and take
 * the result from build. The only state is the chart field, so a later type call replaces the
 * earlier chart and drops its settings.
 */
package com.prilarix.vers2.impls;

import android.content.Context;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.CustomBarChart;
import com.prilarix.vers2.views.CustomLineChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class ChartBuilder{
    /**
     * Null until a type method runs; calling setOnValueSelectedListener before that throws, while
     * setup does nothing and build returns null.
     */
    private Chart chart;

    public ChartBuilder(){

    }

    public ChartBuilder lineChart(){
        chart = new CustomLineChart(MyApplication.getInstance());
        return this;
    }

    public ChartBuilder barChart(){
        chart = new CustomBarChart(MyApplication.getInstance());
        return this;
    }

    public ChartBuilder combinedChart(){
        chart = new CombinedChart(MyApplication.getInstance());
        return this;
    }

    public ChartBuilder setup(Context context){
        // Only bar-line based charts are styled; in MPAndroidChart CombinedChart is one of them,
        // so it gets the same setup.
        if (chart instanceof BarLineChartBase){
            setupBarLineChart((BarLineChartBase) chart, context);
        }

        return this;
    }

    public ChartBuilder setOnValueSelectedListener(OnChartValueSelectedListener onChartValueSelectedListener){
        chart.setOnChartValueSelectedListener(onChartValueSelectedListener);
        return this;
    }

    private void setupBarLineChart(BarLineChartBase barChart, Context context){
        barChart.getDescription().setEnabled(false);

        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setScaleXEnabled(true);
        barChart.setScaleYEnabled(true);
        barChart.setDoubleTapToZoomEnabled(false);

        // Colors come from theme attributes resolved on the given context, while the chart and the
        // no-data text use the application instance.
        barChart.setBackgroundColor(Utils.getAttrColor(context, R.attr.secondBgColor));
        barChart.setNoDataText(MyApplication.getInstance().getString(R.string.NoEnoughChartData));
        barChart.setNoDataTextColor(Utils.getAttrColor(context, R.attr.primaryTextColor));
        barChart.getLegend().setTextColor(Utils.getAttrColor(context, R.attr.primaryTextColor));

        barChart.getAxisRight().setEnabled(false);
    }

    public Chart build(){
        return chart;
    }
}

/*
 * Builds a styled MPAndroidChart data set from generic entries: lineDataSet or barDataSet creates
 * it, the color setters store colors, setup applies the style for the set's kind, and build
 * returns it. setup reads the stored colors at the moment it is called, so colors set afterwards
 * are not applied.
 */
package com.prilarix.vers2.impls;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.prilarix.vers2.views.CustomBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSetBuilder{
    private DataSet dataSet;

    /**
     * Both colors stay 0 unless their setters run before setup.
     */
    private int linesColor;
    private int selectorColor;
    public DataSetBuilder lineDataSet(List<Entry> entries, String label){
        dataSet = new LineDataSet(entries, label);

        return this;
    }

    public DataSetBuilder barDataSet(List<Entry> entries, String label){
        // Each Entry is copied into a BarEntry with the same x, y and data payload, so callers can
        // pass the same list they use for line sets.
        List<BarEntry> barEntries = new ArrayList<>();

        for (Entry e : entries){
            BarEntry be = new BarEntry(e.getX(), e.getY());
            be.setData(e.getData());
            barEntries.add(be);
        }
        dataSet = new CustomBarDataSet(barEntries, label);
        return this;
    }

    public DataSetBuilder setLinesColors(int linesColors){
        linesColor = linesColors;
        return this;
    }

    public DataSetBuilder setSelectorColors(int selectorColors){
        selectorColor = selectorColors;
        return this;
    }

    public DataSetBuilder(){

    }

    public DataSetBuilder setup(){
        if (dataSet instanceof LineDataSet){
            setupLineDataSet((LineDataSet) dataSet);
        }

        // These are separate checks, not else-if; a null set or a set matching neither type is
        // left unstyled.
        if (dataSet instanceof CustomBarDataSet){
            setupBarDataSet((CustomBarDataSet) dataSet);
        }

        return this;
    }

    private void setupLineDataSet(LineDataSet lineDataSet){
        lineDataSet.setLineWidth(1.8f);
        lineDataSet.setHighlightLineWidth(1.2f);
        lineDataSet.setCircleRadius(2.2f);
        lineDataSet.setCircleHoleRadius(0.6f);
        lineDataSet.setColor(linesColor);
        lineDataSet.setCircleColor(linesColor);
        lineDataSet.setHighLightColor(selectorColor);
        lineDataSet.setDrawValues(false);
    }

    private void setupBarDataSet(CustomBarDataSet barDataSet){
        barDataSet.setColor(linesColor);
        barDataSet.setHighLightColor(selectorColor);
        barDataSet.setDrawValues(false);
    }

    public DataSet build(){
        return dataSet;
    }

}

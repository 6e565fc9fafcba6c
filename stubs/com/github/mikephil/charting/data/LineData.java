// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Line sets of one chart, and the typeface their values are written in.
 */
public class LineData extends ChartData {

    private final List<LineDataSet> dataSets = new ArrayList<>();
    private Typeface valueTypeface;

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}

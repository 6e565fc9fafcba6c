// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * What a bar chart reads from one set of bars.
 */
public interface IBarDataSet {

    List<BarEntry> getValues();

    String getLabel();

    int getColor();

    int getHighLightColor();

    boolean isDrawValuesEnabled();
}

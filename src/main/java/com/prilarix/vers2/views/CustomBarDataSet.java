/*
 * A bar data set that also holds two numbers, a set count and a set number, set and read by other
 * code.
 */
package com.prilarix.vers2.views;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class CustomBarDataSet extends BarDataSet {

    /**
     * Both stay 0 until their setters are called.
     */
    private int setCounts;
    private int setNumber;

    public CustomBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setSetCounts(int setCounts) {
        this.setCounts = setCounts;
    }

    public void setSetNumber(int setNumber) {
        this.setNumber = setNumber;
    }

    public int getSetCounts() {
        return setCounts;
    }

    public int getSetNumber() {
        return setNumber;
    }
}

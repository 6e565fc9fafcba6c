/*
 * Pairs a list of report entries with their currency and remembers which entry is selected,
 * counting positions from 1.
 */
package com.prilarix.vers2.ui.chart;

import com.prilarix.vers2.sqlite.objects.Currency;
import com.telronia.graphners.core.ReportObject;

import java.util.List;

public class ReportObjectCover {

    private List<ReportObject> chartObjects;
    private Currency currency;
    private int selectedPosition = 1;

    public List<ReportObject> getChartObjects() {
        return chartObjects;
    }

    public void setChartObjects(List<ReportObject> chartObjects) {
        this.chartObjects = chartObjects;
    }

    /**
     * Converts the 1-based position to a list index, so the default 1 returns element 0. The list
     * must be set and hold at least that many entries.
     */
    public ReportObject getSelectedMonthlyChartObject() {
        return chartObjects.get(selectedPosition - 1);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Currency getCurrency() {
        return currency;
    }
}

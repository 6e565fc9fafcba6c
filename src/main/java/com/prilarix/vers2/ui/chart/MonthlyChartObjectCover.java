/*
 * Pairs one currency with its list of chart objects and that list's total sum. It also tracks one
 * selected entry by a position that counts from 1. The list starts null and must be set with
 * setChartObjects before the selected entry is read.
 */
package com.prilarix.vers2.ui.chart;

import com.prilarix.vers2.sqlite.objects.Currency;
import com.telronia.graphners.core.MonthlyChartObject;

import java.util.List;

/**
 * Holds the day objects of one currency's monthly chart together with the month's total.
 */
public class MonthlyChartObjectCover {

    private List<MonthlyChartObject> chartObjects;
    private Currency currency;
    private double totalSum;

    /**
     * Starts at 1, so this position counts from 1; getSelectedMonthlyChartObject subtracts 1.
     */
    private int selectedPosition = 1;

    public List<MonthlyChartObject> getChartObjects() {
        return chartObjects;
    }

    public void setChartObjects(List<MonthlyChartObject> chartObjects) {
        this.chartObjects = chartObjects;
    }

    public MonthlyChartObject getSelectedMonthlyChartObject() {
        // Position 3 reads index 2. A position of 0 or one above the list size throws
        // IndexOutOfBoundsException, and a list never set throws NullPointerException.
        return chartObjects.get(selectedPosition - 1);
    }

    public void setSelectedPosition(int selectedPosition) {
        // No range check is made here; a bad position only fails later, when
        // getSelectedMonthlyChartObject is called.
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

    public double getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }
}

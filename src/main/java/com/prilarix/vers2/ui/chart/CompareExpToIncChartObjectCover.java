/*
 * Holds one currency's expense-versus-income chart data: the ChartExpToIncObject list, expense and
 * income totals, leftOffset and a selected position into the list.
 */
package com.prilarix.vers2.ui.chart;

import com.prilarix.vers2.sqlite.objects.Currency;
import com.telronia.graphners.core.ChartExpToIncObject;

import java.util.List;

public class CompareExpToIncChartObjectCover{

    private Currency currency;
    public double totalExpSum;
    public double totalIncSum;

    private int selectedPosition = 1;

    private List<ChartExpToIncObject> chartObjects;
    public float leftOffset = 0f;



    public List<ChartExpToIncObject> getChartObjects() {
        return chartObjects;
    }

    public void setChartObjects(List<ChartExpToIncObject> chartObjects) {
        this.chartObjects = chartObjects;
    }

    /**
     * Positions are 1-based: the default 1 reads element 0, while 0 or a position past the list
     * size throws IndexOutOfBoundsException.
     */
    public ChartExpToIncObject getSelectedMonthlyChartObject(){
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

    /**
     * Net result is income minus expenses, e.g. 500 - 320 = 180.
     */
    public double getTotalSum() {
        return totalIncSum - totalExpSum;
    }
}

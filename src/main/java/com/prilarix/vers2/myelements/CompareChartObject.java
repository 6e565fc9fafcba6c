/*
 * Data for CompareChart: a currency plus the column list, which starts with two empty entries so
 * that a new object already yields two columns.
 */
package com.prilarix.vers2.myelements;

import com.prilarix.vers2.sqlite.objects.Currency;

import java.util.ArrayList;
import java.util.List;

public class CompareChartObject
{
    public Currency currency;
    public List<CompareChartMiniObject> chartMiniObjects;

    public CompareChartObject()
    {
        chartMiniObjects = new ArrayList<CompareChartMiniObject>(0);
        chartMiniObjects.add(new CompareChartMiniObject());
        chartMiniObjects.add(new CompareChartMiniObject());
    }
}

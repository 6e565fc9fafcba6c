/*
 * Values for one chart column; CompareChart sizes bars by percent.
 */
package com.prilarix.vers2.myelements;

public class CompareChartMiniObject
{
    public double sum;
    public double percent;
}

// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.data;

/**
 * Bars and lines drawn in one chart; each setData replaces that kind.
 */
public class CombinedData extends ChartData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData barData) {
        this.barData = barData;
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}

// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.components;

/**
 * A value axis, on the left or on the right of the chart.
 */
public class YAxis extends AxisBase {
}

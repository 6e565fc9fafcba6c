// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.components;

/**
 * The axis under the chart.
 */
public class XAxis extends AxisBase {
}

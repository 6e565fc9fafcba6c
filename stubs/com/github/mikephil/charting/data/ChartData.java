// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.data;

/**
 * Base of the data a chart is given.
 */
public abstract class ChartData {
}

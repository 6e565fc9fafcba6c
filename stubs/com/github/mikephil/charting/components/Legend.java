// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.components;

/**
 * The row under the chart naming each data set beside a box in its colour.
 */
public class Legend extends ComponentBase {
}

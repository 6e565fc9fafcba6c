// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.components;

/**
 * The chart's description; it has no text here, so nothing is drawn for it.
 */
public class Description extends ComponentBase {
}

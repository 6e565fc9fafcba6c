/*
 * Holds one point of a custom report series: a sum kept separately for calculation and for
 * display, its date, and a drawing color that starts as black.
 */
package com.prilarix.vers2.adapters.obj;

import android.graphics.Color;

public class CustomReportEntry {

  /** для расчетов */
  public double groupSum;

  /** для отображения */
  public double displaySum;

  public long date;
  public int color = Color.BLACK;

  public CustomReportEntry(double groupSum, double displaySum, long date) {
    this.groupSum = groupSum;
    this.displaySum = displaySum;
    this.date = date;
  }
}

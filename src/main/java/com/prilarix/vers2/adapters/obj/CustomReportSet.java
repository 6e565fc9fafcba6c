/*
 * Describes one series of a custom report: its transaction type, colors, label and entries, plus
 * the date range, grouping period, currency, extra filter and view options they belong to.
 */
package com.prilarix.vers2.adapters.obj;

import android.graphics.Color;

import com.prilarix.vers2.adapters.filter.FilterPeriod;
import com.prilarix.vers2.adapters.filter.FilterReportViewAccumulation;
import com.prilarix.vers2.adapters.filter.FilterReportViewElement;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.sqlite.objects.Currency;

import java.util.ArrayList;

public class CustomReportSet {

  public FilterTransactionType type;
  /**
   * Both colors and the label keep these defaults until a caller sets them.
   */
  public int color = Color.BLACK;
  public int colorLight = Color.GRAY;
  public String groupName = "Group";

  public ArrayList<CustomReportEntry> customReportEntries = new ArrayList<>();
  public FilterPeriod groupPeriod;
  public long dateFrom;
  public long dateTo;

  public Currency currency;

  public String additionalFilter;

  public FilterReportViewElement reportViewElement;
  public FilterReportViewAccumulation reportViewAccumulation;

    public CustomReportSet(FilterTransactionType type) {
        this.type = type;
    }

    /**
     * Returns true only when the accumulation option is set to With; null or any other value means
     * no accumulation.
     */
    public boolean isAccumulation(){
    return reportViewAccumulation != null && FilterReportViewAccumulation.With == reportViewAccumulation;
  }

}

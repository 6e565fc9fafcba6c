/*
 * Groups the data sets of one custom report together with a currency that applies to the whole
 * report.
 */
package com.prilarix.vers2.adapters.obj;

import com.prilarix.vers2.sqlite.objects.Currency;

import java.util.ArrayList;

public class CustomReport {

  public ArrayList<CustomReportSet> customReportSets = new ArrayList<>();

  public Currency currency;

}

/*
 * Holds one column of the chart: a date plus expense and income percentages (used for bar heights)
 * and their sums.
 */
package com.telronia.graphners.core;

public class ChartExpToIncObject {
	private long date;
	public double percentExp;
	public double percentInc;
	public double sumExp;
	public double sumInc;
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	
}

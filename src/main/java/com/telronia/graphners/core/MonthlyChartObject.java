package com.telronia.graphners.core;

/**
 * One day of the monthly chart: its date, the day's sum and that sum's share of the month.
 */
public class MonthlyChartObject {
	private long date;
	private double sum;
	private double percent;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}
}

package com.telronia.graphners.core;

/**
 * One period of a custom report: the period's first day and the sum booked in it.
 */
public class ReportObject {
	private long date;
	private double sum;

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
}

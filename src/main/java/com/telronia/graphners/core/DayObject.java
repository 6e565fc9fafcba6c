package com.telronia.graphners.core;

/**
 * Holds one calendar day with flags for selection, today and membership in the shown month.
 */
public class DayObject {
	public int year;
	public int month;
	public int day;
	public boolean selected;
	public boolean currentDay;
	public boolean thisMonth;

}

/*
 * Plain holder for one calendar day's date and its display flags.
 */
package com.prilarix.vers2.myelements;

public class DayObject 
{
	public int day;
	public int month;
	public int year;
	public boolean selected;
	public boolean currentDay;
	public boolean thisMonth;
}

/*
 * Integer ids for the app's menu entries, grouped as side menu items, a full-menu entry and bottom
 * bar items. Every value from 1 to 22 is used exactly once, so each id can be told apart in
 * comparisons.
 */
package com.prilarix.vers2.ui.menu;

public class MenuItems {

	/**
	 * Bottom bar entries use 20–22, above every side menu id.
	 */
	public static final int BOTTOM_ACCOUNTS = 20;
	public static final int BOTTOM_LIMITS = 21;
	public static final int BOTTOM_UPCOMINGS = 22;

    public static final int FULL_MENU = 16;
	
	public static final int ACCOUNTS = 1;
	
	public static final int INCOMES = 2;
	
	public static final int EXPENSES = 3;
	
	public static final int TRANSFERS = 4;
	
	public static final int PLANNINGS = 5;
	
	public static final int UPCOMINGS = 6;
	
	public static final int DEBTS = 7;
	
	public static final int MOVEMENTS = 8;
	
	public static final int REPORTS = 9;
	
	public static final int LIMITS = 10;
	
	public static final int CATEGORIES = 11;
	
	public static final int CURRENCIES = 12;
	
	public static final int SYNCHRONIZATION = 13;
	
	public static final int SETTINGS = 14;
	
	public static final int ABOUT = 15;

	/**
	 * The deprecated id still holds 18, so new ids must not reuse it.
	 */
	@Deprecated
	public static final int AD_BLOCK = 18;

	public static final int PATTERNS = 17;

	public static final int VIDEO_AD_BLOCK = 19;
	
}

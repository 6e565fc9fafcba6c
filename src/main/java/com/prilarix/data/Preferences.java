/*
 * Holds process-wide, in-memory state shared between screens. This includes start and navigation
 * flags, the last filter together with the screen it belongs to, and objects handed from one
 * screen to the next: repeat objects, moving accounts, a filter adapter, calculator data and a
 * planning result Intent. The fields are not saved anywhere, so they last only as long as this
 * single instance. The one stored value it reads is the icon theme preference used by isDefIcons.
 */
package com.prilarix.data;

import android.content.Context;
import android.content.Intent;

import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.sqlite.objects.MovingSQLiteObject;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.ui.CalcDialog;
import com.prilarix.vers2.utils.Prefs;

import java.util.List;

public class Preferences {

	private static Preferences preferences = null;

	/**
	 * Creates the instance on the first call, under a lock on the class so two threads cannot each
	 * make one; later calls return it without locking.
	 */
	public static Preferences getInstance() {
		if (preferences == null) {
			synchronized (Preferences.class) {
				if (preferences == null) {
					preferences = new Preferences();
				}				
			}
		}
		return preferences;
	}

	/**
	 * Defaults to false until setNeedClose is called.
	 */
	private boolean isNeedClose;

	public void setStartFromWidget(boolean isStartFromWidget) {
		this.isStartFromWidget = isStartFromWidget;
	}

	private boolean isStartFromWidget = false;
	
	private String startType; 

	/**
	 * The filter is stored paired with the screen that saved it, and only one pair is kept, so
	 * saving a filter for another screen discards the earlier one.
	 */
	private LastFilterScreen lastFilterScreen = null;
	private FilterSettings lastFilter = null;

	private List<RepeatObject> repeatObjects = null;

	private FilterAdapter filterAdaper;

	private List<MovingSQLiteObject> movingAccounts = null;

	private Intent planningActivityResult = null;

	private CalcDialog.CalcData calcData = null;

	private boolean needClickBack = false;

	private Preferences() {

	}

	public void setNeedClose(boolean needClose) {
		isNeedClose = needClose;
	}

	public boolean isNeedClose() {
		return isNeedClose;
	}

	public boolean isStartFromWidget() {
		return isStartFromWidget;
	}

	public void setStartType(String startType) {
		this.startType = startType;
	}

	public String getStartType() {
		return startType;
	}

	public enum LastFilterScreen {
		Incomings, Expenses, Transfers, Movements, Soonest, Report
	}

	/**
	 * Synchronized with getLastFilter so the screen and the filter are replaced together and a
	 * reader never sees one without the other.
	 */
	public synchronized void setLastFilter(FilterSettings filterSettings,
			LastFilterScreen type) {
		lastFilterScreen = type;
		lastFilter = filterSettings;
	}

	/**
	 * Returns the filter only to the screen that saved it; e.g. after a save for Expenses, a
	 * request with Incomings gets null. It also returns null when nothing has been saved.
	 */
	public synchronized FilterSettings getLastFilter(LastFilterScreen type) {
		if (type == lastFilterScreen)
			return lastFilter;
		else
			return null;
	}

	public void setRepeatObjects(List<RepeatObject> repeatObjects) {
		this.repeatObjects = repeatObjects;
	}

	public List<RepeatObject> getRepeatObjects() {
		return repeatObjects;
	}

	public void setFilterAdapter(FilterAdapter filterAdaper) {
		this.filterAdaper = filterAdaper;
	}

	public FilterAdapter getFilterAdaper() {
		return filterAdaper;
	}

	public void setMovingAccounts(List<MovingSQLiteObject> movingAccounts) {
		this.movingAccounts = movingAccounts;
	}

	public List<MovingSQLiteObject> getMovingAccounts() {
		return this.movingAccounts;
	}

	public void setPlanningActivityResult(Intent planningActivityResult) {
		this.planningActivityResult = planningActivityResult;
	}

	public Intent getPlanningActivityResult() {
		return planningActivityResult;
	}

	/**
	 * The icon style chosen on the theme screen: "themeIconDef" or none saved means the default
	 * icons.
	 */
	public boolean isDefIcons(Context context) {
		String selectedIconTheme = Prefs.getPreference("selectedIconTheme", context);
		// Any saved value other than "themeIconDef" selects a non-default icon set.
		return selectedIconTheme == null || "themeIconDef".equals(selectedIconTheme);
	}

	public void setCalcData(CalcDialog.CalcData calcData) {
		this.calcData = calcData;
	}

	public CalcDialog.CalcData getCalcData() {
		return this.calcData;
	}

	/**
	 * Stored in needClickBack and read back by isNeedSkipThisAndGoBack; it defaults to false.
	 */
	public void setNeedSkipThisAndGoBack(boolean needClickBack) {
		this.needClickBack = needClickBack;
	}

	public boolean isNeedSkipThisAndGoBack() {
		return this.needClickBack;
	}

}

/*
 * Callback that receives a Calendar when the selected date changes.
 */
package com.prilarix.vers2.myelements;

import java.util.Calendar;

public interface OnDateSelectedChangeListener {
	void dateChanged(Calendar selectedDate);
}

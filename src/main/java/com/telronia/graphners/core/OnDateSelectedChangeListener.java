/*
 * Callback that receives the newly selected date as a Calendar.
 */
package com.telronia.graphners.core;

import java.util.Calendar;

public interface OnDateSelectedChangeListener {

	void dateChanged(Calendar calendar);
}

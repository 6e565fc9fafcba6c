/*
 * Callback that receives the Calendar a user picked as a date.
 */
package com.prilarix.vers2.interfaces;

import java.util.Calendar;

public interface OnDateSelected {
    void onDateSelected(Calendar selected);
}

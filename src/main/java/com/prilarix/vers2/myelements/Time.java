package com.prilarix.vers2.myelements;

/**
 * A time of day as two-digit texts, e.g. hours "20" and minutes "05", as MyTimePicker shows them.
 */
public class Time {
	private String hours = "00";
	private String minutes = "00";

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	/**
	 * Shown as HH:mm, e.g. "20:05".
	 */
	public String getTimeToString() {
		return hours + ":" + minutes;
	}
}

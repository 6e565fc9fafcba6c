package com.prilarix.vers2.myelements;

/**
 * One slice of PieChart: its colour, its share of the circle (0..1), the letter drawn on it and
 * whether it is the grouped "other" slice, which gets no letter.
 */
public class PieObject {
	private int color;
	private float percent;
	private String displayChar;
	private boolean other;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public String getDisplayChar() {
		return displayChar;
	}

	public void setDisplayChar(String displayChar) {
		this.displayChar = displayChar;
	}

	public boolean isOther() {
		return other;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	@Override
	public String toString() {
		return "PieObject{percent=" + percent + ", displayChar=" + displayChar + ", other=" + other + "}";
	}
}

/*
 * Carries one row of a by-category chart. Every field is only stored by its setter and returned by
 * its getter, with no computation in between. The percents, sums and display values therefore hold
 * whatever the chart code puts in them. A new object starts with zeros, nulls and false, so it
 * counts as a category row and not the pie header until setPieObject(true) is called.
 */
package com.prilarix.vers2.ui.chart;

import com.prilarix.vers2.sqlite.objects.Currency;

/**
 * One category's row in the by-category charts: the category's sum in one currency and its share
 * of the whole (transactionTypeSum) or of the parent category (parentCategorySum).
 */
public class ChartByCategoryObject {

	private Currency currency;
	private int categoryId;
	private String categoryName;
	private int parentCategoryId;
	private double totalSum;
	private double transactionTypeSum;
	private double parentCategorySum;
	/**
	 * percent is a float while every sum here is a double, so a percent worked out from those sums
	 * has to be cast to float before it goes into setPercent.
	 */
	private float percent;
	/**
	 * Unlike percent, this one is a double, so the two are not interchangeable without a cast.
	 */
	private double maxPercentInGroup;
	private boolean hasChilds;
	private String displayChar;
	/**
	 * Only stored and returned as an int; it stays 0 until setLetterBgResId is called.
	 */
	private int letterBgResId;
	private boolean pieObject;

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public double getTotalSum() {
		return totalSum;
	}

	public void setTotalSum(double totalSum) {
		this.totalSum = totalSum;
	}

	public double getTransactionTypeSum() {
		return transactionTypeSum;
	}

	public void setTransactionTypeSum(double transactionTypeSum) {
		this.transactionTypeSum = transactionTypeSum;
	}

	public double getParentCategorySum() {
		return parentCategorySum;
	}

	public void setParentCategorySum(double parentCategorySum) {
		this.parentCategorySum = parentCategorySum;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public double getMaxPercentInGroup() {
		return maxPercentInGroup;
	}

	public void setMaxPercentInGroup(double maxPercentInGroup) {
		this.maxPercentInGroup = maxPercentInGroup;
	}

	/**
	 * The getter keeps the is-plus-field-name form; the value stays false until
	 * setHasChilds(true).
	 */
	public boolean isHasChilds() {
		return hasChilds;
	}

	public void setHasChilds(boolean hasChilds) {
		this.hasChilds = hasChilds;
	}

	public String getDisplayChar() {
		return displayChar;
	}

	public void setDisplayChar(String displayChar) {
		this.displayChar = displayChar;
	}

	public int getLetterBgResId() {
		return letterBgResId;
	}

	public void setLetterBgResId(int letterBgResId) {
		this.letterBgResId = letterBgResId;
	}

	/**
	 * True for the header row that holds the pie itself rather than a category.
	 */
	public boolean isPieObject() {
		return pieObject;
	}

	public void setPieObject(boolean pieObject) {
		this.pieObject = pieObject;
	}
}

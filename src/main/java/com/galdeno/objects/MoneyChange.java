/*
 * Abstract base giving every money movement an amount and a purse id.
 */
package com.galdeno.objects;

public abstract class MoneyChange {
	public abstract double getChangeSumma();
	public abstract long getPurseId();
}

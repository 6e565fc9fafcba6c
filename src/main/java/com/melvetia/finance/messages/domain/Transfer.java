/*
 * Holds one transfer record (a name, source and destination transaction ids, and an available
 * count) in a form the game.marshaler annotations can read and fill. Each getter carries @Output
 * and each setter carries @Input under the same key (Name, From, To or Available), so both
 * directions use one wire name per field. getItemType gives the fixed code 5 for this Item
 * subclass.
 */
package com.melvetia.finance.messages.domain;

import com.prilarix.vers2.billing.SubscriptionStateHelper;

import game.marshaler.Input;
import game.marshaler.Output;

public class Transfer extends Item {

	private String name;
	private Long fromTransaction;
	private Long toTransaction;
	private Integer available;
	
	@Output(name="Name")
	public String getName() {
		return name;
	}
	
	@Input(name="Name")
	public void setName(String name) {
		this.name = name;
	}
	
	@Output(name="From")
	public Long getFromTransaction() {
		return fromTransaction;
	}
	
	@Input(name="From")
	public void setFromTransaction(Long transaction) {
		this.fromTransaction = transaction;
	}
	
	@Output(name="To")
	public Long getToTransaction() {
		return toTransaction;
	}
	
	@Input(name="To")
	public void setToTransaction(Long transaction) {
		this.toTransaction = transaction;
	}
	
	@Output(name="Available")
	public Integer getAvailable() {
		return available;
	}
	
	@Input(name="Available")
	public void setAvailable(Integer available) {
		this.available = available;
	}
	
	@Override
	public Integer getItemType() {
		// Fixed type code; UpcomingOperation in this document returns 7, so callers reading
		// getItemType can tell the two apart.
		return 5;
	}

	/**
	 * The Pro check of the ads and the autocomplete: exactly what SubscriptionStateHelper answers.
	 */
	public static boolean a() {
		// Delegates to the shared SubscriptionStateHelper instance on each call and keeps nothing
		// in this class.
		return SubscriptionStateHelper.INSTANCE.isProAvailable();
	}
}

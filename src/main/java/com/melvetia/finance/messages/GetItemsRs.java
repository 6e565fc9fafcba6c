/*
 * Response carrying an array of IItem objects under the name "Items". The array stays null until
 * setItems is called.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.IItem;

import game.marshaler.Input;
import game.marshaler.Output;

public class GetItemsRs implements IRs {

	private IItem[] Items;

	@Output(name = "Items")
	public IItem[] getItems() {
		return Items;
	}
	@Input(name = "Items")
	public void setItems(IItem[] items) {
		Items = items;
	}
}

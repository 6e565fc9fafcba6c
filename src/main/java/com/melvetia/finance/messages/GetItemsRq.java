/*
 * Request carrying an array of LightHeader values under the name "Headers". The array stays null
 * until setHeaders is called.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.LightHeader;

import game.marshaler.Input;
import game.marshaler.Output;

public class GetItemsRq implements IRq{
	private LightHeader[] headers;

	@Output(name = "Headers")
	public LightHeader[] getHeaders() {
		return headers;
	}
	@Input(name = "Headers")
	public void setHeaders(LightHeader[] headers) {
		this.headers = headers;
	}
}

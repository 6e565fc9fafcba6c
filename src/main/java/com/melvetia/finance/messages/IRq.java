package com.melvetia.finance.messages;

/**
 * Marker type implemented by the request classes in this package.
 */
public interface IRq {
	// дополнительных методов нет
}

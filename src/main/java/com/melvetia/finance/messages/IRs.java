package com.melvetia.finance.messages;

/**
 * Marker type implemented by the response classes in this package.
 */
public interface IRs {
	// дополнительных методов нет
}

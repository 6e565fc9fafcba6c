/*
 * Callback that receives a PieObject and returns a boolean result.
 */
package com.prilarix.vers2.myelements;

public interface OnPartSelectedListener {
	boolean onPartSelected(PieObject p);
}

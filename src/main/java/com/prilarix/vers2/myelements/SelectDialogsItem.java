/*
 * Callback run after a selection, given the layout it concerns.
 */
package com.prilarix.vers2.myelements;

public interface SelectDialogsItem
{
	public void afterSelect(MyRelativeLayout relativeLayout);
}

/*
 * A ViewFlipper with no behaviour of its own; both constructors pass straight to the platform
 * class.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper holding the menu's bottom pages.
 */
public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context) {
		super(context);
	}

	/**
	 * The attribute constructor is the one layout inflation calls.
	 */
	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

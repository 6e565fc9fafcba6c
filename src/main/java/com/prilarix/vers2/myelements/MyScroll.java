package com.prilarix.vers2.myelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller around the last row of the purse image dialog.
 */
public class MyScroll extends HorizontalScrollView {

	public MyScroll(Context context) {
		super(context);
	}

	public MyScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

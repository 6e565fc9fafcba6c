/*
 * A relative layout that keeps references to its flashing image and filter button children as they
 * are added, matched by view id. updateImage shows the flashing image with an endless pulse or
 * hides it.
 */
package com.prilarix.vers2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilarix.R;

public class FlashingFilterLayout extends RelativeLayout {

	public ImageView ivFlashing;
	public ImageView ivBtnFilter;
	
	/**
	 * Built in init: opacity goes from 0.5 to 1 over 350 ms after a 125 ms offset, then back,
	 * reversing forever.
	 */
	private AlphaAnimation flashAnimation;

	private int imageResource;
	
	public FlashingFilterLayout(Context context) {
		super(context);
		init();
	}

	public FlashingFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlashingFilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		flashAnimation = new AlphaAnimation(0.5f, 1.0f);
		flashAnimation.setDuration(350);
		flashAnimation.setStartOffset(125);
		flashAnimation.setRepeatMode(Animation.REVERSE);
		flashAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup routes its other addView overloads through this one, so children added from
		// XML are captured here too; both fields stay null until a child with the matching id is
		// added.
		super.addView(child, index, params);
		switch (child.getId()) {
		case R.id.flashing:
			ivFlashing = (ImageView) child;
			break;

		case R.id.iv_btn_filter:
			ivBtnFilter = (ImageView) child;
			break;
		}
	}
	
	/**
	 * Needs the child with the flashing id to be added first, because ivFlashing is used directly.
	 */
	public void updateImage(boolean flashing) {
		// Clears any running pulse first, so starting again restarts it instead of keeping the old
		// one.
		ivFlashing.clearAnimation();
		if (flashing) {
			ivFlashing.setVisibility(View.VISIBLE);
			ivFlashing.startAnimation(flashAnimation);
		} else {
			ivFlashing.setVisibility(View.GONE);
			ivFlashing.clearAnimation();
		}
	}
}

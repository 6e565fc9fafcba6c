/*
 * Base fragment for screens shown in R.id.fragmentContainer, giving subclasses fragment
 * navigation, soft-keyboard helpers, system-bar inset handling and per-screen advertising.
 * Navigation replaces the container's content through the host activity's fragment manager. The
 * host activity calls saveState and restoreState, which subclasses override. getActivityOverrided
 * falls back to the activity cached in onAttach when getActivity returns null, so helpers called
 * after detaching still reach an activity.
 */
package com.prilarix.vers2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.ViewExtKt;

import kotlin.Unit;

public class MyFragment extends Fragment {

	public static final String SHOW_KEYBOARD = "showKeyboard";

	protected FragmentActivity mActivity;

	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, true);
	}

	public void replaceFragment(Fragment fragment, boolean addToBackTrace) {
		// commitAllowingStateLoss lets the replace run even after the activity has saved its
		// state, at the cost of losing it if the activity is recreated; the back-stack entry is
		// named after the new fragment's class.
		FragmentTransaction transaction = getActivityOverrided().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentContainer, fragment);
		if (addToBackTrace) {
			transaction.addToBackStack(fragment.getClass().getName());
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view two levels above this fragment's root is coloured with black_trans_10
		// composited over the theme's mainColor.
		ViewParent parent = view.getParent().getParent();

		((View) parent).setBackgroundColor(
				ColorUtils.compositeColors(
						getResources().getColor(R.color.black_trans_10),
						Utils.getAttrColor(requireContext(), R.attr.mainColor)
				)
		);

		ViewExtKt.applySystemBarInsets(view, insets -> {
			// The root's layout params must be FrameLayout.LayoutParams for this cast; the top
			// system-bar inset becomes a top margin and the bottom inset becomes bottom padding.
			final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = insets.top;
			view.setLayoutParams(lp);

			ViewKt.updatePadding(view, 0, 0, 0, insets.bottom);
			return Unit.INSTANCE;
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming clears the shared skip-and-go-back flag; subclasses that return false from
		// isAdvertisingAddNeeded resume without advertising being added.
		Preferences.getInstance().setNeedSkipThisAndGoBack(false);
		if (isAdvertisingAddNeeded())
			Utils.addAdvertising(getActivityOverrided());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		hideSoftKeyboard(getActivityOverrided());
		super.onStop();
	}

	public static void hideSoftKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSoftKeyboard(final EditText editText) {
		if (isVisible()) {
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivityOverrided().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else if (isAdded()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftKeyboard(editText);
				}
			}, 150);
		}
	}

	public void replaceFragment(Fragment fragment, Intent intent) {
		if (fragment.getArguments() == null)
			fragment.setArguments(new Bundle());

		// Extras are merged into any existing arguments, and putAll overwrites matching keys; a
		// null intent leaves the arguments as they were.
		if (intent != null && intent.getExtras() != null)
			fragment.getArguments().putAll(intent.getExtras());

		replaceFragment(fragment, true);
	}

	public void replaceFragment(Fragment fragment, Intent intent, boolean addToBackTrace) {
		// Unlike the two-argument form, this replaces the arguments outright with the intent's
		// extras, which may be null; the intent itself must not be null.
		fragment.setArguments(intent.getExtras());
		replaceFragment(fragment, addToBackTrace);
	}

	public void restoreState(Bundle savedInstanceState) {
		/* do in inheritors */
	}

	public void saveState(Bundle outState) {
		/* do in inheritors */
	}

	@Override
	public void onAttach(@NonNull Activity activity) {
		// Cached before super.onAttach so getActivityOverrided can still return it after
		// getActivity starts returning null.
		mActivity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	public FragmentActivity getActivityOverrided() {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			return activity;
		}
		return mActivity;
	}

	/**
	 * Reuses onResume, so a refresh also clears the skip flag and adds advertising again.
	 */
	public void refreshData() {
		onResume();
	}

	public boolean isAdvertisingAddNeeded() {
		return true;
	}

	public boolean onBackPressed() {
		return false;
	}
}

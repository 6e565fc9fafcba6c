/*
 * Shows the options menu layout as a titleless dialog tied to the activity that opened it. Each
 * tapped entry runs an action and then the dialog is dismissed. The password, language, theme and
 * menu-components entries replace the fragment in the activity's fragmentContainer. That happens
 * only when the host is a FragmentActivity whose current fragment there is a MyFragment and not
 * already the target screen. Exit and share delegate to Utils, sync asks a MyActivityNew host to
 * open the sync screen, and the menu key closes the dialog.
 */
package com.prilarix.vers2.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilarix.R;
import com.prilarix.vers2.ui.settings2.CreateOrEditPasswordFragment;
import com.prilarix.vers2.ui.sync.SynchronizationActivity;
import com.prilarix.vers2.utils.Utils;

public class CustomMenuDialog extends MyDialog implements View.OnClickListener {
	/**
	 * Host activity, used for the type checks and as the target of every action.
	 */
	private Activity activity;
	public CustomMenuDialog(final Activity activity) {
		super(activity);
		this.activity = activity;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ver2_options_menu);
        // All seven ids must exist in the inflated layout, otherwise findViewById returns null and
        // the constructor throws NullPointerException.
        findViewById(R.id.set_pass).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.sync).setOnClickListener(this);
        findViewById(R.id.language).setOnClickListener(this);
        findViewById(R.id.app_theme).setOnClickListener(this);
        findViewById(R.id.main_menu_components).setOnClickListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, final KeyEvent event) {
		// Pressing the menu key while the menu is open closes it, and the key is consumed here.
		if (keyCode== KeyEvent.KEYCODE_MENU) {
			dismiss();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_pass) {
			// Skips the replacement when the password screen already fills fragmentContainer, so a
			// tap does not replace that screen with a fresh copy of itself.
			if (!(this.activity instanceof FragmentActivity) || !(((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CreateOrEditPasswordFragment)) {
				if (this.activity instanceof FragmentActivity) {
					final Fragment fragment = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
					if (fragment instanceof MyFragment) {
						(((MyFragment) fragment)).replaceFragment(new CreateOrEditPasswordFragment());
					}
				}}
			// Dismissed in every case, even when no fragment was replaced.
			dismiss();
		} else if (v.getId() == R.id.exit ){
			Utils.exit(this.activity);
			dismiss();
		} else if (v.getId() == R.id.share_facebook) {
			Utils.shareWithFriends(this.activity);
			dismiss();
		} else if (v.getId() == R.id.sync) {
			// Does nothing when the host is already a SynchronizationActivity or is not a
			// MyActivityNew.
			if (!(this.activity instanceof SynchronizationActivity)) {
				if (this.activity instanceof MyActivityNew) {
					((MyActivityNew)this.activity).openSyncActivity();
				}
			}
			dismiss();
		} else if (v.getId() == R.id.language) {
			// Same guard as the password entry, with LanguagesFragment as the target screen.
			if (!(this.activity instanceof FragmentActivity) || !(((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LanguagesFragment)) {
				if (this.activity instanceof FragmentActivity) {
					final Fragment fragment = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
					if (fragment instanceof MyFragment) {
						(((MyFragment) fragment)).replaceFragment(new LanguagesFragment());
					}
				}
			}
			dismiss();
		} else if (v.getId() == R.id.app_theme) {
			// Same guard again, this time for SelectThemeFragment.
			if (!(this.activity instanceof FragmentActivity) || !(((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SelectThemeFragment)) {
				if (this.activity instanceof FragmentActivity) {
					final Fragment fragment = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
					if (fragment instanceof MyFragment) {
						(((MyFragment) fragment)).replaceFragment(new SelectThemeFragment());
					}
				}
			}
			dismiss();
		} else if (v.getId() == R.id.main_menu_components) {
			// Same guard for MainMenuEditFragment, the last entry handled.
			if (!(this.activity instanceof FragmentActivity) || !(((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainMenuEditFragment)) {
				if (this.activity instanceof FragmentActivity) {
					final Fragment fragment = ((FragmentActivity) this.activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
					if (fragment instanceof MyFragment) {
						(((MyFragment) fragment)).replaceFragment(new MainMenuEditFragment());
					}
				}
			}
			dismiss();
		}
	}
}

package com.prilarix.vers2.ui;

import android.content.Intent;
import android.os.Bundle;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.databinding.SplashScreenBinding;
import com.prilarix.vers2.ui.settings2.EnterPasswordFragment;
import com.prilarix.vers2.utils.Prefs;

/**
 * The launcher: asks for the PIN when one is set (EnterPasswordFragment then starts the app),
 * otherwise starts the app at once.
 */
public class SplashActivity extends MyActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SplashScreenBinding binding = SplashScreenBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		if (savedInstanceState != null) {
			return;
		}
		// The widgets start the launcher with startType; the edit screen and its back key read it.
		Preferences.getInstance().setStartType(getIntent().getStringExtra("startType"));
		// MyFragment screens (the PIN, its reset) live in fragmentContainer, a FrameLayout.
		if (Prefs.getPreference(Prefs.PASSWORD_KEY, this) != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new EnterPasswordFragment())
					.commit();
		} else {
			Intent intent = new Intent(this, MainActivityNew.class);
			intent.putExtra("startApp", true);
			intent.putExtra("startType", getIntent().getStringExtra("startType"));
			startActivity(intent);
			finish();
		}
	}
}

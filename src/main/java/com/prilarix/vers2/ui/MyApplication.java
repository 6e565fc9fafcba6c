package com.prilarix.vers2.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obvovan.StartAppHelper;
import com.prilarix.vers2.impls.CommonNativeAdManager;

import java.util.Locale;

/**
 * The application: starts what no screen starts (Firebase from the app's own resource values,
 * Koin, the remote config) and holds the process-wide state that screens share.
 */
public class MyApplication extends Application implements Configuration.Provider {

	public static MyApplication instance;

	/** The system locale at start, before a language chosen in the app is applied. */
	public static Locale defaultSystemLocale = Locale.getDefault();

	/** Set by FirebaseConfigRepository once its defaults are in place. */
	public FirebaseRemoteConfig _firebaseRemoteConfig;

	private final CommonNativeAdManager commonNativeAdManager = new CommonNativeAdManager();

	private int startedActivities;

	private boolean autocompleteNameAlreadyTried;
	private boolean autocompleteDescriptionAlreadyTried;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		defaultSystemLocale = Locale.getDefault();
		StartAppHelper.INSTANCE.restart();
		FirebaseApp.initializeApp(this);
		KoinSetup.setup(this);
		FirebaseConfigRepository.INSTANCE.initialize();
	}

	/** WorkManager (reminders, jobs) starts on first use with this configuration. */
	@NonNull
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}

	public FirebaseRemoteConfig getFirebaseConfig() {
		return FirebaseConfigRepository.INSTANCE.getFirebaseRemoteConfig();
	}

	/** Activities report their start (true) and stop (false). */
	public synchronized void activityStateChanged(boolean started) {
		startedActivities += started ? 1 : -1;
	}

	public CommonNativeAdManager getCommonNativeAdManager() {
		return commonNativeAdManager;
	}

	/**
	 * The subscription state changed (from names who saw it): the ads kept so far were chosen for the
	 * old state, so a fresh load starts.
	 */
	public void refreshCurrentAdsType(String from) {
		commonNativeAdManager.init(this, commonNativeAdManager.hasConsent);
	}

	public boolean isAutocompleteNameAlreadyTried() {
		return autocompleteNameAlreadyTried;
	}

	public void setAutocompleteNameAlreadyTried(boolean tried) {
		autocompleteNameAlreadyTried = tried;
	}

	public boolean isAutocompleteDescriptionAlreadyTried() {
		return autocompleteDescriptionAlreadyTried;
	}

	public void setAutocompleteDescriptionAlreadyTried(boolean tried) {
		autocompleteDescriptionAlreadyTried = tried;
	}
}

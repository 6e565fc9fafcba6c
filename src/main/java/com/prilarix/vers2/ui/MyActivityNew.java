/*
 * Base activity that finds the fragment in R.id.fragmentContainer and gives it shared behaviour:
 * Google sign-in through a GoogleApiClient, storage-permission follow-up, a menu-key dialog, a
 * per-app language override and in-app review prompts. Saved state and activity results are passed
 * on to the hosted MyFragment after this class has handled sign-in and document-tree results.
 * Sign-in needs a connected client; when there is none, signInOnConnected defers the request until
 * onConnected fires. Reviews need initReviewsManager to fetch a ReviewInfo before postAskReview
 * can launch the flow.
 */
package com.prilarix.vers2.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.io.FileAccessResolver;
import com.prilarix.vers2.ui.sync.SynchronizationActivity;
import com.prilarix.vers2.utils.PermissionUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

public class MyActivityNew extends FragmentActivity {

	protected static final String TAG = "MyActivityNew";
	private static final String PAGE_ID = "YOUR_AD_UNIT_ID";

	public static final int RESULT_CODE_ACCOUNT_PICKER = 1103;

	public static final int RC_SIGN_IN = 1303;

	/**
	 * Set when signIn runs before the client is connected; onConnected clears it and calls signIn
	 * once more.
	 */
	private boolean signInOnConnected;

	private GoogleApiClient mGoogleApiClient;

	private ReviewManager mReviewManager;
	private ReviewInfo mReviewInfo;

	/**
	 * Wall-clock time of the last checkPermissionWithRequest call, compared against the arrival
	 * time of the result in onRequestPermissionsResult.
	 */
	private long permissionRequestTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setSelectedTheme(this);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();

		// enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
		// and the empty listener leaves connection failures unhandled.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, connectionResult -> {
				})
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(@Nullable Bundle bundle) {
						if (signInOnConnected) {
							signInOnConnected = false;
							signIn();
						}
					}

					@Override
					public void onConnectionSuspended(int i) {

					}
				})
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Preferences.getInstance().isNeedClose()) {
			Utils.exit(this);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a MyFragment in the container gets the bundle; other fragment types and an empty
		// container are skipped.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (fragment instanceof MyFragment) {
			((MyFragment) fragment).saveState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (fragment instanceof MyFragment) {
			((MyFragment) fragment).restoreState(savedInstanceState);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearApiClient();
	}

	/**
	 * Returns null both after onDestroy has cleared the client and while it is still connecting,
	 * so callers treat both cases as not ready.
	 */
	@Nullable
	private GoogleApiClient getConnectedGoogleApiClient() {
		if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
			return null;
		} else {
			return mGoogleApiClient;
		}
	}

	private void clearApiClient() {

		if (mGoogleApiClient == null) {
			return;
		}

		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}

		// With the field nulled, later getConnectedGoogleApiClient calls return null instead of
		// using a client from a destroyed activity.
		mGoogleApiClient = null;
	}


	/**
	 * Signing out first drops the remembered account, so the account choice is offered again;
	 * signIn then runs from the sign-out callback.
	 */
	public void chooseGoogleAccount() {
		Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(status -> signIn());
	}

	private void signIn() {
		GoogleApiClient apiClient = getConnectedGoogleApiClient();
		if (apiClient == null) {
			signInOnConnected = true;
			return;
		}
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A missing result or account, as after a cancelled or failed sign-in, shows a toast and
		// returns early, so the fragment never sees that result; a successful sign-in stores the
		// email and falls through.
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			GoogleSignInAccount acct = signInResult != null ? signInResult.getSignInAccount() : null;
			if (acct == null) {
				Toast.makeText(MyApplication.getInstance(), R.string.NotSignedIn, Toast.LENGTH_SHORT).show();
				return;
			}
			setGoogleAccountName(acct.getEmail());
		}
		// data is read only on RESULT_OK, where the picker returns the chosen tree Uri.
		if (requestCode == FileAccessResolver.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
			if (resultCode == Activity.RESULT_OK) {
				Uri treeUri = data.getData();
				FileAccessResolver.handleOpenDocumentTree(treeUri);
			}
		}

		// Every request code that reaches this point, including a successful sign-in, is passed on
		// to the hosted MyFragment.
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (fragment instanceof MyFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}


	public void setGoogleAccountName(String accName) {
		Prefs.savePreference("GOOGLE_ACC_NAME", accName, getApplicationContext());
	}


	/**
	 * The settings screen opens only when the rationale check is false, which after a denial means
	 * the user chose not to be asked again.
	 */
	public void openAppPermissionsSettings(Activity activity) {
		// open the application's settings
		if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivity(intent);
		}
	}


	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
										   @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a result for the single permission WRITE_EXTERNAL_STORAGE is handled;
		// grantResults[0] != 0 means it was denied, since PERMISSION_GRANTED is 0.
		if ((grantResults.length == 1) && (permissions.length == 1) &&
				(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
			final long l = System.currentTimeMillis() - permissionRequestTime;
			Log.d("Dif", "time = " + l);
			if (grantResults[0] != 0) {
				// A denial within 500 ms of the request is taken as the system answering without a
				// dialog: a request at t=10000 and a result at t=10120 give l=120, so settings
				// open, while a user tap at t=12000 gives 2000 and nothing happens.
				if (l < 500) {
					openAppPermissionsSettings(this);
				}
			}
		}
	}


	/**
	 * Asks for the permission; the time of asking lets onRequestPermissionsResult tell an answer
	 * the system gave at once (the user chose not to be asked again) from one the user gave.
	 */
	public void checkPermissionWithRequest(String permission) {
		permissionRequestTime = System.currentTimeMillis();
		PermissionUtils.checkPermission(this, permission, true);
	}

	public void openSyncActivity() {
		startActivity(new Intent(this, SynchronizationActivity.class));
	}

	/**
	 * The menu key opens the options menu; a second press closes it (CustomMenuDialog.onKeyUp).
	 */
	protected void onKeyMenuEvent() {
		new CustomMenuDialog(this).show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so the default options menu does not also open.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			onKeyMenuEvent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}


	@Override
	protected void attachBaseContext(Context baseContext) {
		// Runs before onCreate, so the stored language applies to this activity's resources; a
		// null preference keeps the system locale, and Locale.setDefault also changes the
		// process-wide default.
		String language = Prefs.getPreference("language_key", baseContext);
		if (language != null) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);

			super.attachBaseContext(ContextWrapper.wrap(baseContext, locale));
		} else {
			super.attachBaseContext(baseContext);
		}
	}

	public static class ContextWrapper extends android.content.ContextWrapper {
		public ContextWrapper(Context base) {
			super(base);
		}

		@SuppressWarnings("deprecation")
		public static ContextWrapper wrap(Context context, Locale locale) {
			Configuration config = context.getResources().getConfiguration();

			Context wrappedContext;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);

				LocaleList localeList = new LocaleList(locale);
				LocaleList.setDefault(localeList);
				config.setLocales(localeList);

				wrappedContext = context.createConfigurationContext(config);
			} else {
				config.setLocale(locale);

				wrappedContext = context.createConfigurationContext(config);
			}

			return new ContextWrapper(wrappedContext);
		}
	}

	private boolean isRequestReview() {
		// True once the app has been opened at least 12 times and the last ask is more than 50
		// days old: 50*24*60*60*1000L is 4,320,000,000 ms, which exceeds the int range, so the L
		// suffix keeps the product in long.
		return Prefs.getOpenAppCount() >= 12 && Prefs.lastAskReviewTime() < System.currentTimeMillis() - 50 * 24 * 60 * 60 * 1000L;
	}

	public void initReviewsManager() {
		Log.d("Review", "initReviewsManager");
		// The manager is created once and only when a review is due, and the ReviewInfo arrives
		// asynchronously; until it does, or if the request fails, askForReview does nothing.
		if (mReviewManager != null || !isRequestReview()) return;
		mReviewManager = ReviewManagerFactory.create(this);
		mReviewManager.requestReviewFlow()
				.addOnCompleteListener(task -> {
					if (task.isSuccessful()) {
						mReviewInfo = task.getResult();
					}
				})
				.addOnFailureListener(e -> Log.d("requestReviewFlow", "requestReviewFlow onFailure"));
	}

	public void postAskReview() {
		// Posting to the current thread's looper defers the ask to a later pass, and the
		// isFinishing check skips it if the activity began closing in the meantime.
		new Handler().post(() -> {
			if (!isFinishing()) {
				askForReview();
			}
		});
	}

	private void askForReview() {
		Log.d("Review", "askForReview");
		if (mReviewInfo == null || !isRequestReview()) {
			return;
		}
		AnalyticsOld.onReview(AnalyticsOld.Review.Review_FlowStarted);
		// The timestamp is saved before launch, so isRequestReview stays false for the next 50
		// days whether or not the user finishes the flow.
		Prefs.savePreferenceLong("LAST_ASK_REVIEW_TIME", System.currentTimeMillis(), MyApplication.getInstance());
		InAppReviewAnalytics reviewAnalytics = new InAppReviewAnalytics(getApplication());
		reviewAnalytics.launchWaitingInAppReview(this);
		mReviewManager.launchReviewFlow(this, mReviewInfo);
	}
}

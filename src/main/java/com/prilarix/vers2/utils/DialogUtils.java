/*
 * Static helpers that build and show dialogs: a full-screen photo viewer, a yes/no question box,
 * and a bottom-sheet filter. Each shows its dialog before returning. In the filter sheet, a
 * FilterAdapter edits FilterSettings in the list. OK saves preferences when the filter type allows
 * it, rejects an accounts or categories filter with nothing chosen, then passes the settings to
 * FilterInterface and closes. Reset only clears the adapter's choices.
 */
package com.prilarix.vers2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilarix.R;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterSettingsType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.ui.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogUtils{


	//region ************************* Dialogs *************************

    public static void showPhotoDialog(Activity activity, Uri capturedImageUri){
        // A full-screen, title-less theme over a translucent black background.
        Dialog photoDialog = new Dialog(activity,android.R.style.Theme_Black_NoTitleBar);
        photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans_black)));
        photoDialog.setContentView(R.layout.dialog_photo);
        photoDialog.show();

        ProgressBar progressBar= photoDialog.findViewById(R.id.progress);
        int color=activity.getResources().getColor(R.color.button_green);
        Drawable colorPB = progressBar.getIndeterminateDrawable();
        // Tints the loading spinner green by multiplying its drawable's colors.
        colorPB.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        final ImageView iv=photoDialog.findViewById(R.id.image);
        // new Handler() binds to the calling thread's Looper, so this must run on such a thread.
        // The load waits for a later turn of that loop, and Glide is tied to the application
        // rather than the activity.
        Handler handler = new Handler();
        handler.post(() -> Glide.with(MyApplication.getInstance())
                .load(capturedImageUri)
                .into(iv));

        // A tap anywhere on the main layout closes the viewer.
        photoDialog.findViewById(R.id.main_lt).setOnClickListener(view -> photoDialog.dismiss());
    }

	/**
	 * Shows the close button and switches to the ad background; the dialog's layout must contain
	 * both ids.
	 */
	private static void showCloseAdDialog(final Dialog promptsDialog) {
		promptsDialog.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
		promptsDialog.findViewById(R.id.dialog_bg_lt).setBackgroundResource(R.color.bg_fb_ad);
	}

    /**
     * Resolves the text through the application. 0 for both button ids keeps the layout's own
     * labels, and the cancel button is shown.
     */
    public static void showQuestionDialog(Activity activity, int stringResInt, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        showQuestionDialog(activity, MyApplication.getInstance().getString(stringResInt), 0, 0, okListener, cancelListener);
    }

	public static void showQuestionDialog(Activity activity, String message, int okId, int cancelId,
				View.OnClickListener okListener, View.OnClickListener cancelListener) {
		showQuestionDialog(activity, message, okId, cancelId, okListener, cancelListener, true);
	}

	/**
	 * Builds, shows and returns a dialog_info dialog with the given message. A button id of 0
	 * keeps that button's layout label, and showCancel false hides cancel entirely.
	 */
	@SuppressLint("InflateParams")
	public static Dialog showQuestionDialog(Activity activity, String message, int okId, int cancelId, 
			final View.OnClickListener okListener, final View.OnClickListener cancelListener, boolean showCancel) {
		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_info);
		dialog.show();
		
		TextView btnCancel = ((TextView)dialog.findViewById(R.id.btn_cancel));
		
		btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		
		if(cancelId != 0) {
			btnCancel.setText(cancelId);
		}

		TextView btnOk = ((TextView) dialog.findViewById(R.id.btn_ok));
		if(okId != 0) {
			btnOk.setText(okId);
		}

		TextView txtMessage = ((TextView) dialog.findViewById(R.id.text));
		txtMessage.setText(message);

		// Dismisses before calling the listener, so the listener can open another dialog; a null
		// listener only closes.
		btnOk.setOnClickListener(v -> {
			dialog.dismiss();
			if (okListener != null) {
				okListener.onClick(v);
			}
		});

		btnCancel.setOnClickListener(v -> {
			dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		});
		

		return dialog;
	}

	/**
	 * Same filter sheet as the three-argument-plus-interface overload, but it can reuse an
	 * adapter. A non-null adapter is rebound to this activity and keeps its own settings, so
	 * filterSettings is then ignored. Null builds a fresh adapter from filterType and
	 * filterSettings.
	 */
	@SuppressLint({"InflateParams", "MissingPermission"})
	@Deprecated
	public static Dialog showFilterDialog(final Activity activity, FilterType filterType, FilterSettings filterSettings, final FilterInterface filterInterface
	, FilterAdapter adapter) {

		final Dialog mBottomSheetDialog = new BottomSheetDialog(activity);
		View sheetView = View.inflate(activity, R.layout.ver2_filter2_layout, null);

		mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBottomSheetDialog.setContentView(sheetView);

		// The content's parent is the sheet container. Its CoordinatorLayout params carry the
		// behavior, and the cast depends on that layout.
		ViewGroup vgProxy = (ViewGroup) sheetView.getParent();
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) vgProxy.getLayoutParams();
		CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

		BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onStateChanged(@NonNull View view, int i) {
				// Swiping the sheet fully away also dismisses the dialog.
				if (i == BottomSheetBehavior.STATE_HIDDEN) {
					mBottomSheetDialog.dismiss();
				}
			}

			@Override
			public void onSlide(@NonNull View view, float v) {

			}
		};

		// Peek height is two thirds of the screen, e.g. 1920 px gives 3840 / 3 = 1280 px.
		if (behavior != null && behavior instanceof BottomSheetBehavior) {
			((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
			((BottomSheetBehavior) behavior).setPeekHeight(activity.getResources().getDisplayMetrics().heightPixels *2/3);
		}


		RecyclerView rvItems = mBottomSheetDialog.findViewById(R.id.items);
		rvItems.setLayoutManager(new LinearLayoutManager(activity));



		if(adapter != null)
			adapter.updateActivity(activity);
		else
			adapter = new FilterAdapter(activity
				, filterType
				, filterSettings);
		rvItems.setAdapter(adapter);

		((TextView) mBottomSheetDialog.findViewById(R.id.title)).setText(R.string.Filter);

		// The lambdas below can only capture an effectively final local, and adapter may be
		// reassigned above.
		FilterAdapter finalAdapter = adapter;
		View btnOk = mBottomSheetDialog.findViewById(R.id.btn_check);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(v -> {
			FilterSettings settings = finalAdapter.getFilterSettings();
			// Preferences are saved before the checks below, so they are written even when the
			// filter is then rejected.
			if (filterType.couldSaveFor != null)
			{
				if (settings != null && settings.saveAsDefault)
                    FilterSettings.savePrefs(filterType.couldSaveFor, settings);
				else FilterSettings.savePrefs(filterType.couldSaveFor);
			}

			// An accounts filter with no account chosen shows an error and leaves the sheet open;
			// the same rule holds for categories.
			if (settings.types.contains(FilterSettingsType.Accounts) && settings.accountIds.size() == 0)
			{
				Utils.showInfoDialog(activity, R.string.MessageErrorFilterEmptyAccounts);
				return;
			}

            if (settings.types.contains(FilterSettingsType.Categories) && settings.categoryIds.size() == 0)
            {
                Utils.showInfoDialog(activity, R.string.MessageErrorFilterEmptyCategories);
                return;
            }
			// Reached only when both checks pass; the sheet closes after the filter is applied.
			filterInterface.applyFilter(settings);

			mBottomSheetDialog.dismiss();
		});

		// Clears choices in the list without applying anything; the new state takes effect only
		// through OK.
		View btnReset = mBottomSheetDialog.findViewById(R.id.btn_filter);
		btnReset.setVisibility(View.VISIBLE);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalAdapter.clearSelections();
			}
		});


		mBottomSheetDialog.show();
		return mBottomSheetDialog;
	}

    /**
     * Always builds a new FilterAdapter from filterType and filterSettings, then wires the sheet,
     * OK checks and reset the same way as the overload above.
     */
    @SuppressLint({"InflateParams", "MissingPermission"})
    public static Dialog showFilterDialog(final Activity activity, FilterType filterType, FilterSettings filterSettings, final FilterInterface filterInterface) {

        final Dialog mBottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = View.inflate(activity, R.layout.ver2_filter2_layout, null);

        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);

        ViewGroup vgProxy = (ViewGroup) sheetView.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) vgProxy.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    mBottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        };

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(activity.getResources().getDisplayMetrics().heightPixels *2/3);
        }


        RecyclerView rvItems = mBottomSheetDialog.findViewById(R.id.items);
        rvItems.setLayoutManager(new LinearLayoutManager(activity));



        FilterAdapter adapter = new FilterAdapter(activity
            , filterType
            , filterSettings);
        rvItems.setAdapter(adapter);

        ((TextView) mBottomSheetDialog.findViewById(R.id.title)).setText(R.string.Filter);

        // Effectively final copy captured by the OK and reset lambdas.
        FilterAdapter finalAdapter = adapter;
        View btnOk = mBottomSheetDialog.findViewById(R.id.btn_check);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(v -> {
            FilterSettings settings = finalAdapter.getFilterSettings();
            if (filterType.couldSaveFor != null)
            {
                if (settings != null && settings.saveAsDefault)
                    FilterSettings.savePrefs(filterType.couldSaveFor, settings);
                else FilterSettings.savePrefs(filterType.couldSaveFor);
            }

            if (settings.types.contains(FilterSettingsType.Accounts) && settings.accountIds.size() == 0)
            {
                Utils.showInfoDialog(activity, R.string.MessageErrorFilterEmptyAccounts);
                return;
            }

            if (settings.types.contains(FilterSettingsType.Categories) && settings.categoryIds.size() == 0)
            {
                Utils.showInfoDialog(activity, R.string.MessageErrorFilterEmptyCategories);
                return;
            }
            filterInterface.applyFilter(settings);

            mBottomSheetDialog.dismiss();
        });

        View btnReset = mBottomSheetDialog.findViewById(R.id.btn_filter);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener( v-> finalAdapter.clearSelections());

        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    //endregion

	private static void expandBottomSheet(DialogInterface dialog) {
		// The cast requires a BottomSheetDialog; design_bottom_sheet is the sheet container id
		// from the Material library, and EXPANDED opens it fully instead of at peek height.
		BottomSheetDialog d = (BottomSheetDialog) dialog;
		FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

		BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
	}

}

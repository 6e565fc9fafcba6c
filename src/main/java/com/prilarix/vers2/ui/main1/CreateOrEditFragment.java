/*
 * Abstract base for create/edit forms that adds name and description autocomplete and an optional
 * attached photo. Suggestion lists for the account are queried on the io scheduler and added to
 * their adapters on the main thread, and each subscription is held in a CompositeDisposable that
 * is cleared in onDestroyView. A photo from the camera or a document picker is copied by
 * FileProcessing.copyFile, and the copy's uri becomes uriSavedImage. refreshPhotoIfExist shows
 * that uri with Glide and switches between the photo view and the ltBtnPhoto layout, so subclasses
 * must assign both views before any refresh. uriSavedImage survives recreation through saveState
 * and restoreState, and createOrUpdatePhotoObjectFor stores its path.
 */
package com.prilarix.vers2.ui.main1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.files.FileProcessing;
import com.prilarix.vers2.io.FileAccessResolver;
import com.prilarix.vers2.io.ImagesManager;
import com.prilarix.vers2.myelements.CustomEditTextField;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Prefs;
import com.melvetia.finance.messages.domain.Transfer;
import com.obvovan.ui.edit.TextWithCount;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.stream.Collectors;

public abstract class CreateOrEditFragment extends MyFragment {

	/**
	 * Cleared rather than disposed in onDestroyView, so the same container can take new
	 * subscriptions after the view is recreated.
	 */
	protected CompositeDisposable mDisposeOnDestroyView = new CompositeDisposable();

	protected void initAutoComplete(final int activeAccountId, CustomEditTextField edName, CustomEditTextField edDescription) {
		final ArrayAdapter<String> adapterDescription = createAndSetAutoCompleteAdapter(edDescription, false);

		// A null adapter means autocomplete is blocked for this field, so no query is started.
		if (adapterDescription != null) {
			// Single.just carries the account id into map, which runs the database query on the io
			// thread and keeps only each entry's name. In the two-argument subscribe, an error
			// gives a null list, so the adapter stays empty and the throwable is ignored.
			mDisposeOnDestroyView.add(Single.just(activeAccountId)
				.map(accountId -> DataSource.getInstance(getActivityOverrided()).getTransactionDescriptions(accountId).stream().map(TextWithCount::getName).collect(Collectors.toList()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((listDescriptions, throwable) -> {
						if (listDescriptions != null) {
							adapterDescription.addAll(listDescriptions);
						}
					}));

		}

		final ArrayAdapter<String> adapterName = createAndSetAutoCompleteAdapter(edName, true);

		if (adapterName != null) {
			// Same pipeline as the descriptions, but using the transaction-name query and the name
			// field's adapter.
			mDisposeOnDestroyView.add(Single.just(activeAccountId)
				.map(accountId -> DataSource.getInstance(getActivityOverrided()).getTransactionNames(accountId).stream().map(TextWithCount::getName).collect(Collectors.toList()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((listNames, throwable) -> {
						if (listNames != null) {
							adapterName.addAll(listNames);
						}
					}));

		}
	}

	public ArrayAdapter<String> createAndSetAutoCompleteAdapter(CustomEditTextField edName, boolean isName) {
		// && binds tighter than ||, so the inner parentheses check only the flag of the requested
		// field. For example, with isName true, Transfer.a() false and the name flag set, the
		// method returns null; if Transfer.a() is true, an adapter is always returned.
		if (!Transfer.a() &&
				(isName && MyApplication.getInstance().isAutocompleteNameAlreadyTried()
						|| !isName && MyApplication.getInstance().isAutocompleteDescriptionAlreadyTried())) {
			return null;
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line);
		edName.setAdapter(adapter);
		if (!Transfer.a()) {
			// When Transfer.a() is false, picking a suggestion stores the field's flag both in
			// preferences and in MyApplication, then shows the subscription dialog. From then on
			// this method returns null for that field.
			edName.setOnItemClickListener((parent, view, position, id) -> {
					if (isName) {
						Prefs.savePreferenceBoolean("AUTOCOMPLETE_NAME_ALREADY_TRIED", true, getContext());
						MyApplication.getInstance().setAutocompleteNameAlreadyTried(true);
					} else {
						Prefs.savePreferenceBoolean("AUTOCOMPLETE_DESCRIPTION_ALREADY_TRIED", true, getContext());
						MyApplication.getInstance().setAutocompleteDescriptionAlreadyTried(true);
					}
					// This shared flag is set whichever field was used.
					Prefs.savePreferenceBoolean("AUTOCOMPLETE_ALREADY_TRIED", true, getContext());
					DialogUtils.showQuestionDialog(getActivity(), getString(R.string.SubscriptionRequired),
							R.string.MoreDetails, 0, dlg -> {
								AnalyticsOld.onSubsReqSource(isName ? AnalyticsOld.SubsReqSource.SubsReqSource_NameAutoComplete : AnalyticsOld.SubsReqSource.SubsReqSource_DescriptionAutoComplete);
								BillingUtils.goToPrice(getActivity(), isName ? com.obvovan.domain.Analytics.SubsSource.NameAutoComplete : com.obvovan.domain.Analytics.SubsSource.DescriptionAutoComplete);
							}, null, false);
				});
		}
		return adapter;
	}

	@Override
	public void onDestroyView() {
		// Clearing before super cancels pending queries, so no callback adds items to an adapter
		// after its view is gone.
		mDisposeOnDestroyView.clear();
		super.onDestroyView();
	}


	/**
	 * Subclasses rebuild uriSavedImage from their stored path; the false argument is passed after
	 * the document-tree request returns.
	 */
	abstract protected void refreshPhotoUriByPathAndRefreshPhoto(boolean refreshPhoto);

	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;

	protected ImageView photo;
	private Uri uriToRemove;
	private Uri uriSavedImage;
	/**
	 * Holds the camera's target uri between launch and result, since TakePicture reports only
	 * success or failure.
	 */
	private Uri tempUriToTakePicture;
	protected View ltBtnPhoto;

	/**
	 * On an OK result the picked document is copied. If the copy throws or returns null, the
	 * previous photo and uriSavedImage stay unchanged.
	 */
	protected ActivityResultLauncher<Intent> choosePhotoResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if(result.getResultCode() == Activity.RESULT_OK){
			Intent data = result.getData();
			if(data != null && data.getData() != null){
				try {
					Uri uri = FileProcessing.copyFile(data.getData());
					if(uri != null){
						uriSavedImage = uri;
						refreshPhotoIfExist();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	});

	/**
	 * On success the temporary camera file is copied the same way as a gallery pick; on cancel or
	 * failure the temporary uri is dropped.
	 */
	protected ActivityResultLauncher<Uri> takePhotoResultLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), takingPhotoResult -> {
		if(takingPhotoResult){
			try {
				Uri uri = FileProcessing.copyFile(tempUriToTakePicture);
				if(uri != null){
					uriSavedImage = uri;
					refreshPhotoIfExist();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			tempUriToTakePicture = null;
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two request-code checks are independent, and the document-tree branch below runs
		// whatever the result code is.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			try {
				// This needs uriSavedImage to be a file uri with a readable path. Only 180, 90 and
				// 270 are rotated; other orientations are left as stored.
				ExifInterface exif = new ExifInterface(uriSavedImage.getPath());
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					BitmapCover.rotateBitmap(180, uriSavedImage.getPath(), this.getActivityOverrided());
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					BitmapCover.rotateBitmap(90, uriSavedImage.getPath(), getActivityOverrided());
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					BitmapCover.rotateBitmap(270, uriSavedImage.getPath(), getActivityOverrided());
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			refreshPhotoIfExist();
		}
		if (requestCode == FileAccessResolver.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
			refreshPhotoUriByPathAndRefreshPhoto(false);
		}
	}

	protected void onTakePhotoClicked() {
		// The uri is stored before launch so that the result callback, which only gets a boolean,
		// can find the picture.
		Uri uri = FileProcessing.createTempPhotoFileUri(requireContext());
		tempUriToTakePicture = uri;
		takePhotoResultLauncher.launch(uri);
	}

	protected void onChoosePhotoFromGalleryClicked() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		choosePhotoResultLauncher.launch(intent);
	}

	protected void onPreviewPhotoClicked() {
		// Document uris are previewed in a dialog; any other uri is handed to ViewPhotoFragment as
		// the "uriSavedImage" argument.
		if(DocumentFile.isDocumentUri(requireContext(), uriSavedImage)){
			DialogUtils.showPhotoDialog(getActivity(), uriSavedImage);
		} else {
			ViewPhotoFragment viewPhotoFragment = new ViewPhotoFragment();
			Bundle bnd = new Bundle();
			bnd.putParcelable("uriSavedImage", uriSavedImage);
			viewPhotoFragment.setArguments(bnd);
			replaceFragment(viewPhotoFragment);
		}
	}

	protected void refreshPhotoIfExist() {
		if (uriSavedImage != null) {
			// The photo is shown before Glide has loaded it. If loading fails, the listener
			// switches back to the button and clears uriSavedImage, so a later save stores a null
			// path.
			ltBtnPhoto.setVisibility(View.GONE);
			photo.setVisibility(View.VISIBLE);
			Glide.with(requireContext())
				.load(uriSavedImage)
				.addListener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						ltBtnPhoto.setVisibility(View.VISIBLE);
						photo.setVisibility(View.GONE);
						uriSavedImage = null;
						// Returning false lets Glide carry on with its normal failure and success
						// handling on the target.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
						return false;
					}
				})
				.into(photo);
		} else {
			ltBtnPhoto.setVisibility(View.VISIBLE);
			photo.setVisibility(View.GONE);
		}
	}

	protected void initUriByPhotoObjectPath(String path, boolean needGivePermissionAndRefreshPhoto) {
		uriSavedImage = ImagesManager.getUriByPath(requireActivity(), path, needGivePermissionAndRefreshPhoto);
	}

	protected void createOrUpdatePhotoObjectFor(SQLiteObject sqLiteObject) {
		// With no photo, a null path is passed to the photo data source.
		DataSourcePhotoCover.getInstance(getActivityOverrided()).createOrUpdatePhotoObject(sqLiteObject,
			uriSavedImage != null ? uriSavedImage.getPath() : null);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putParcelable("uriSavedImage", uriSavedImage);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Reads the same key that saveState writes, and becomes null when the bundle lacks that
		// key.
		uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
	}
}

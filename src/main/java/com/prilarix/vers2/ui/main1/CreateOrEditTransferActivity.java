/*
 * Records a transfer between two accounts as a pair of transactions, one leaving the source
 * account and one entering the destination, linked by a Transfer record. onCreateView reads the
 * "action" argument: "create" prefills the form from a planning/soonest pair, a pattern, a
 * transfer to copy or the default account, while "edit" loads the stored transfer and both of its
 * transactions. Whenever a sum or an account changes, modifiedValuesData recomputes the exchange
 * rate and, for accounts sharing a currency, mirrors the source sum into the destination. Boolean
 * guard fields let code-driven setText calls pass the text watchers without triggering that
 * recalculation. onCheckClick validates the form, fills both transactions, saves them through
 * DataHelper, links the photo path and leaves the screen, while saveState and restoreState carry
 * the form across recreation.
 */
package com.prilarix.vers2.ui.main1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.myelements.MyAutoCompleteEditText;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.ui.MainActivityNew;
import com.prilarix.vers2.utils.ChooseDialogUtils;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.IChooseFile;
import com.prilarix.vers2.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Works as a fragment-style screen: it is created through newInstance with an arguments bundle and
 * builds its view in onCreateView. filePath, photo, ltBtnPhoto and helpers such as
 * refreshPhotoIfExist and getActivityOverrided are not declared here and come from the
 * CreateOrEditActivity superclass.
 */
public class CreateOrEditTransferActivity extends CreateOrEditActivity implements View.OnClickListener {

	// activity attributes
	protected Transfer transfer;

	protected TextView tvTitle;
	/**
	 * Both sums and the date are checked on save; etCourse only displays the computed rate and is
	 * disabled in onCreateView.
	 */
	protected MyEditText etSumFrom, etSumTo, etDate, etCourse;
	protected MyAutoCompleteEditText etName, etDescription;

	/**
	 * Account selectors keep the chosen account id as an Integer tag on the text view, not on the
	 * layout, and every other method reads it from there; a null tag means no account has been
	 * chosen yet.
	 */
	private MyRelativeLayout purseFrom;
	private TextView purseFromText;
	private ImageView purseFromImage;

	private MyRelativeLayout purseTo;
	private TextView purseToText;
	private ImageView purseToImage;

	/**
	 * Name, currency and default-account lookups all scan this list, so an account missing from it
	 * yields an empty name, currency 0 or no default.
	 */
	protected List<SQLiteObject> allPurses;
	/**
	 * Built once in onCreateView and reused by both account dialogs and by onResume reloads. In
	 * create mode both ids are -1, giving "active = 1 or _id = -1 or _id = -1"; in edit mode with
	 * accounts 3 and 7 it becomes "active = 1 or _id = 3 or _id = 7", so the transfer's own
	 * accounts stay listed even if inactive.
	 */
	private String allPursesCondition;

	/**
	 * In edit mode these hold the stored transactions so onCheckClick updates them; in create mode
	 * they stay null until onCheckClick creates them.
	 */
	private Transaction transactionFrom = null, transactionTo = null;

	/**
	 * Set by the last account dialog opened; while it is non-null, onResume forwards the resume to
	 * it and reloads the account list.
	 */
	private DialogActionsListener dialogActiosListener = null;
	/**
	 * Expected to be "create" or "edit"; any other value leaves the title, the transfer and the
	 * fields unset.
	 */
	private String action;

	/**
	 * Set only on the planning path of refreshByDefaultValues; it enables the remove button and is
	 * handed to DataHelper.createOrUpdateTransfer, which otherwise receives null.
	 */
	private SoonestOperation soonestOperation;

	/**
	 * Guard flags: each is set to true just before code writes the matching field, so that field's
	 * text watcher consumes the change by flipping the flag back to false instead of calling
	 * modifiedValuesData. Each raised flag must be matched by exactly one watcher callback, or the
	 * next user edit would be skipped.
	 */
	private boolean setSumFromText = false, setSumToText = false, setAccountFromText = false, setAccountToText = false;

	private ImageView takePhoto;

	private ImageView choosePhoto;

	/**
	 * Uri of the capture target, passed to the camera as EXTRA_OUTPUT.
	 */
	private Uri uriSavedImage;

	/**
	 * Relative path of the photo being captured; it becomes filePath only when the camera returns
	 * RESULT_OK, so a cancelled capture keeps the current photo. saveState stores it so it
	 * survives recreation while the camera activity runs.
	 */
	private String pendingFilePath;

	/**
	 * Matched in onActivityResult to recognise the camera result.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;

	/**
	 * Only the showKeyboard flag is put in the arguments; callers must still add "action" and, for
	 * edit, "id" (or the create-mode ids) to the same bundle before the view is built.
	 */
	public static CreateOrEditTransferActivity newInstance(boolean showKeyboard) {
		CreateOrEditTransferActivity createOrEditTransferActivity = new CreateOrEditTransferActivity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showKeyboard", showKeyboard);
		createOrEditTransferActivity.setArguments(bundle);
		return createOrEditTransferActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ver2_create_or_edit_transfer, null);

		tvTitle = rootView.findViewById(R.id.title);

		// The check button reaches onCheckClick through onClick.
		rootView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.btn_check).setOnClickListener(this);

		etName = rootView.findViewById(R.id.name);
		etSumFrom = rootView.findViewById(R.id.summa_from);
		etSumTo = rootView.findViewById(R.id.summa_to);
		etDate = rootView.findViewById(R.id.date);
		etDescription = rootView.findViewById(R.id.description);
		etCourse = rootView.findViewById(R.id.course);
		etCourse.setEnabled(false);

		etName.setNeedValidate(true);
		etSumFrom.setNeedValidate(true);
		etSumTo.setNeedValidate(true);
		etDate.setNeedValidate(true);

		etSumFrom.setNeedCalcImage(true);
		etSumTo.setNeedCalcImage(true);

		// Editing either sum recomputes the rate, unless the change came from code that raised
		// setSumFromText first.
		etSumFrom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!setSumFromText) {
					modifiedValuesData();
				} else {
					setSumFromText = !setSumFromText;
				}
			}
		});

		// This guard also stops recursion: modifiedValuesData writes etSumTo when currencies
		// match, and without setSumToText that write would call modifiedValuesData again.
		etSumTo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!setSumToText) {
					modifiedValuesData();
				} else {
					setSumToText = !setSumToText;
				}
			}
		});

		action = getArguments().getString("action");
		long transferId = -1;
		int fromAccountId = -1, toAccountId = -1;
		// Edit mode requires "id" to name an existing transfer whose two transactions both exist,
		// since their fields are read straight away.
		if ("edit".equals(action)) {
			transferId = getArguments().getLong("id", -1);
			transfer = (Transfer) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transfer", transferId);
			transactionFrom = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById(
					"table_transactions", transfer.getTransactionIdFrom());
			transactionTo = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions",
					transfer.getTransactionIdTo());

			fromAccountId = transactionFrom.getAccountId();
			toAccountId = transactionTo.getAccountId();
		}
		allPursesCondition = "active = 1 or _id = " + fromAccountId + " or _id = " + toAccountId;

		allPurses = new DataSourceAccountsCover().getAllAccounts(allPursesCondition);

		purseFrom = rootView.findViewById(R.id.purse_from);
		purseFrom.setNeedValidate(false, true);
		purseFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog is given the purse layout and the shared condition; its returned
				// listener is kept for onResume.
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purseFrom, 0);
			}
		});
		purseFrom.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purseFrom.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseFromText = purseFrom.findViewById(R.id.selector_text);
		purseFromImage = purseFrom.findViewById(R.id.selector_image);
		// A change to the shown account name recomputes the rate; code that sets the name raises
		// setAccountFromText first.
		purseFromText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!setAccountFromText) {
					modifiedValuesData();
				} else {
					setAccountFromText = !setAccountFromText;
				}

			}
		});
		purseTo = rootView.findViewById(R.id.purse_to);
		purseTo.setNeedValidate(false, true);
		purseTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purseTo, 0);

			}

		});

		purseTo.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purseTo.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseToText = purseTo.findViewById(R.id.selector_text);
		purseToImage = purseTo.findViewById(R.id.selector_image);
		purseToText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!setAccountToText) {
					modifiedValuesData();
				} else {
					setAccountToText = !setAccountToText;
				}

			}
		});
		// The date is picked through a dialog opened in onClick.
		etDate.setOnClickListener(this);

		// set default values
		if ("create".equals(action)) {
			tvTitle.setText(R.string.CreateTransfer);
			transfer = new Transfer();
			// Runs after the watchers and selectors exist, so prefilled values go through the same
			// listeners.
			refreshByDefaultValues(rootView);
		} else if ("edit".equals(action)) {
			tvTitle.setText(R.string.EditTransfer);
			// refreshByData reads the transactionFrom and transactionTo loaded above.
			refreshByData();
		}

		// The back camera is checked first; the front camera check needs API level 9
		// (GINGERBREAD).
		boolean hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if (!hasCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		}
		ltBtnPhoto = rootView.findViewById(R.id.btns_photo_lt);
		if (hasCamera) {
			photo = rootView.findViewById(R.id.photo);
			photo.setOnClickListener(this);
			takePhoto = rootView.findViewById(R.id.take_photo);
			takePhoto.setOnClickListener(this);
			choosePhoto = rootView.findViewById(R.id.choose_photo);
			choosePhoto.setOnClickListener(this);
		} else {
			// Without any camera the whole photo layout is hidden, which also hides the
			// choose-photo button.
			rootView.findViewById(R.id.photo_layout).setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * Fills a new transfer from the first source present: a planning operation with its soonest
	 * entry (both ids needed), else a pattern, else a transfer to copy; with none, only today's
	 * date and the default account are set. An account from a source is used only if
	 * isAvailablePurse accepts it; otherwise the source side falls back to the default account and
	 * the destination stays empty.
	 */
	private void refreshByDefaultValues(View rootView) {
		// purseId is stored as a long but cast to int, like all account ids here.
		int purseIdFrom = (int) getArguments().getLong("purseId", -1);
		int purseIdTo = -1;
		long dateInMillis = Utils.getTodayInMillis();
		long planningOperationId = getArguments().getLong("planningId", -1);
		long soonestId = getArguments().getLong("soonestId", -1);
		long patternOperationId = getArguments().getLong("patternId", -1);
		// Read with getInt, unlike the long-valued ids above, so the caller must store it as an
		// int.
		int transferId = getArguments().getInt("copyTransactionId", -1);
		if (planningOperationId != -1 && soonestId != -1) {

			PlanningOperation planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById(
					"table_planning", planningOperationId);
			soonestOperation = (SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_soonest",
					soonestId);

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(planningOperation.getAccountId())) {
				purseIdFrom = planningOperation.getAccountId();
			}

			// These setText calls are not guarded, but no purse tag is set yet at this point, so
			// modifiedValuesData returns early.
			etSumFrom.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(planningOperation.getAccountId2())) {
				purseIdTo = planningOperation.getAccountId2();
			}

			etSumTo.setText(Utils.getDecimalFormat().format(planningOperation.getSum2()));

			etName.setText(planningOperation.getName());
			etDescription.setText(planningOperation.getDescription());

			// A soonest entry supplies its own date instead of today.
			dateInMillis = soonestOperation.getDateModified();

			// Only this path shows the remove button, matching the non-null soonestOperation check
			// in onClick.
			rootView.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.btn_remove).setOnClickListener(this);

		} else if (patternOperationId != -1) {
			PatternOperation patternOperation = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById(
					"table_patterns", patternOperationId);

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(patternOperation.getAccountId())) {
				purseIdFrom = patternOperation.getAccountId();
			}

			etSumFrom.setText(Utils.getDecimalFormat().format(patternOperation.getSum()));

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(patternOperation.getAccountId2())) {
				purseIdTo = patternOperation.getAccountId2();
			}
			etSumTo.setText(Utils.getDecimalFormat().format(patternOperation.getSum2()));

			etName.setText(patternOperation.getName());
			etDescription.setText(patternOperation.getDescription());
		} else if (transferId != -1) {
			Transfer transfer1 = (Transfer) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transfer", transferId);
			Transaction transaction1 = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions",
					transfer1.getTransactionIdFrom());
			Transaction transaction2 = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions",
					transfer1.getTransactionIdTo());

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(transaction1.getAccountId())) {
				purseIdFrom = transaction1.getAccountId();
			}

			etSumFrom.setText(Utils.getDecimalFormat().format(transaction1.getSum()));

			if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(transaction2.getAccountId())) {
				purseIdTo = transaction2.getAccountId();
			}

			etSumTo.setText(Utils.getDecimalFormat().format(transaction2.getSum()));

			etName.setText(transfer1.getName());
			// The copy takes its description from the source transaction, as refreshByData does.
			etDescription.setText(transaction1.getDescription());
		}

		// The date is shown as text and parsed back by DateUtils.getDateFromString in
		// onCheckClick.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateInMillis);
		etDate.setText(DateUtils.getDateToString(calendar.getTimeInMillis()));

		// If no source gave a usable account, the first account with isDefault == 1 is used; if
		// there is none, the source selector stays empty.
		if (purseIdFrom == -1) {
			purseIdFrom = (int) getDefaultPurseId();
		}

		if (purseIdFrom != -1) {
			// The flag goes up before setText so the watcher skips recalculation; the tag carries
			// the id that onCheckClick and modifiedValuesData read.
			setAccountFromText = true;
			purseFromText.setTag(purseIdFrom);
			purseFromText.setText(getPurseName(purseIdFrom));
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseIdFrom);
			// The account's icon value indexes arr_purse_images_all directly.
			purseFromImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseFrom.validate();
		}

		// The destination is only known from a source record; once both tags are set,
		// modifiedValuesData can compute the rate or mirror the sum.
		if (purseIdTo != -1) {
			setAccountToText = true;
			purseToText.setTag(purseIdTo);
			purseToText.setText(getPurseName(purseIdTo));
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseIdTo);
			purseToImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseTo.validate();

			// recalculate the course for the second account
			modifiedValuesData();
		}

	}

	/**
	 * Scans allPurses in order and returns the id of the first default account, or -1 when none is
	 * marked default or the list is empty.
	 */
	private long getDefaultPurseId() {
		for (SQLiteObject item : allPurses) {
			Account account = (Account) item;
			if (1 == account.getIsDefault()) {
				return item.getObjectId();
			}
		}
		return -1;
	}

	/**
	 * Loads the stored transfer into the form, raising each guard flag before its write so no
	 * watcher recalculates midway; the single modifiedValuesData call at the end then works with
	 * both accounts and both sums in place.
	 */
	private void refreshByData() {
		etName.setText(transfer.getName());

		setSumFromText = true;
		etSumFrom.setText(Utils.getDecimalFormat().format(transactionFrom.getSum()));

		setSumToText = true;
		etSumTo.setText(Utils.getDecimalFormat().format(transactionTo.getSum()));

		Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transactionFrom.getAccountId());
		setAccountFromText = true;
		purseFromText.setTag(transactionFrom.getAccountId());
		purseFromText.setText(getPurseName(transactionFrom.getAccountId()));
		purseFromImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);

		account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transactionTo.getAccountId());
		setAccountToText = true;
		purseToText.setTag(transactionTo.getAccountId());
		purseToText.setText(getPurseName(transactionTo.getAccountId()));
		purseToImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);

		purseFrom.validate();
		purseTo.validate();

		// The description and date shown come from the source transaction; onCheckClick writes the
		// same values to both.
		etDescription.setText(transactionFrom.getDescription());

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(transactionFrom.getDate());
		etDate.setText(DateUtils.getDateToString(calendar.getTimeInMillis()));

		modifiedValuesData();

		// A stored photo path, if any, becomes filePath for later photo refreshes.
		PhotoObject photoObject = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transfer);
		if (photoObject != null && photoObject.getPath() != null) {
			filePath = photoObject.getPath();
		}
	}

	/**
	 * An id not present in allPurses gives an empty string.
	 */
	private String getPurseName(int purseId) {
		for (SQLiteObject item : allPurses) {
			Account account = (Account) item;
			if (account.getId() == purseId)
				return account.getName();
		}
		return "";
	}

	/**
	 * Dispatches the clicks registered in onCreateView and refreshByDefaultValues by view id.
	 */
	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		} else if (R.id.btn_remove == v.getId()) {
			if (soonestOperation != null)
				Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
		} else if (R.id.date == v.getId()) {
			// The dialog opens on the currently shown date; its callback writes the chosen day
			// back in the same string format that onCheckClick parses.
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					date -> etDate.setText(DateUtils.getDateToString(date.getTimeInMillis())));
		} else if (R.id.take_photo == v.getId()) {
			onPreTakePhotoClicked();
		} else if (R.id.choose_photo == v.getId()) {
			onPreChoosePhotoClicked();
		} else if (R.id.photo == v.getId()) {
			onPrePhotoClicked();
		}
	}

	/**
	 * Starts the camera with an output file in the FinancePMImages folder of external storage; the
	 * result arrives in onActivityResult under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	@Override
	public void onTakePhotoClicked() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String nameForPhoto = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File sd = new File(Environment.getExternalStorageDirectory(), "FinancePMImages");
		sd.mkdirs();
		// The path is kept relative to the external storage root. onActivityResult and the photo
		// loader prepend that root. The name has one-second resolution (yyyyMMdd_HHmmss), so two
		// shots in the same second map to the same file.
		pendingFilePath = "/FinancePMImages/QR_" + nameForPhoto + ".jpg";
		File photo = new File(sd, "QR_" + nameForPhoto + ".jpg");
		// Utils.uriFromFile turns the file into the Uri handed to the camera.
		uriSavedImage = Utils.uriFromFile(photo);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * The callback receives a file name, stores it under the same relative folder the camera uses,
	 * and redraws the photo.
	 */
	@Override
	public void onChoosePhotoClicked() {
		ChooseDialogUtils.chooseFile(mActivity, 1, new IChooseFile() {
			@Override
			public void onFileCopied(String nameForFile) {
				filePath = "/FinancePMImages/" + nameForFile;
				refreshPhotoIfExist(true);
			}
		});
	}

	/**
	 * Opens MainActivityNew with openFragment set to 4 and the current filePath, which is null if
	 * no photo has been set.
	 */
	@Override
	public void onPhotoClicked() {
		Intent intent = new Intent(getActivityOverrided(), MainActivityNew.class);
		intent.putExtra("openFragment", 4);
		intent.putExtra("filePath", filePath);
		getActivityOverrided().startActivity(intent);
	}

	/**
	 * The relative pendingFilePath is promoted to filePath and prefixed with the external storage
	 * root for EXIF reading and rotation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only 180, 90 and 270 degree EXIF orientations are rotated. Other
		// values leave the image as it was.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			filePath = pendingFilePath;
			ExifInterface exif;
			try {
				exif = new ExifInterface(Environment.getExternalStorageDirectory().getPath() + filePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				if (orientation != ExifInterface.ORIENTATION_NORMAL) {
					if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						BitmapCover.rotateBitmap(180f, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						BitmapCover.rotateBitmap(90f, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						BitmapCover.rotateBitmap(270f, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
					}
				}
			} catch (IOException e) {
				// A failed EXIF read only prints the trace; the photo is still refreshed below
				// with the file as it is.
				e.printStackTrace();
			}
			refreshPhotoIfExist(true);
		}
	}

	/**
	 * Uses non-short-circuit & so every field validates and can show its error state, rather than
	 * stopping at the first failure.
	 */
	private boolean validate() {
		return etName.validate() & etDate.validate() & etDescription.validate() & etSumFrom.validate() & etSumTo.validate() & purseFrom.validate()
				& purseTo.validate();
	}

	/**
	 * Any early return below leaves the stored data untouched; saving happens only after both
	 * accounts differ and both sums parse.
	 */
	private void onCheckClick() {
		if (!validate()) {
			return;
		}

		// Account ids are compared by value; equal ids show an info dialog and abort.
		if (((Integer) purseFromText.getTag()).intValue() == ((Integer) purseToText.getTag()).intValue()) {
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);
			return;
		}

		// A sum that passes validation but fails Double.parseDouble turns the field red and
		// aborts; the text is read as a plain Java decimal such as "12.50".
		double sumFrom = 0;
		try {
			sumFrom = Double.parseDouble(etSumFrom.getText().toString());
		} catch (NumberFormatException e) {
			etSumFrom.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}

		double sumTo = 0;
		try {
			sumTo = Double.parseDouble(etSumTo.getText().toString());
		} catch (NumberFormatException e) {
			etSumTo.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}

		// create transactions
		if ("create".equals(action) || transactionFrom == null)
			transactionFrom = new Transaction();
		// In edit mode the loaded transaction is updated in place and keeps its id; a new one is
		// made for create mode or when none was loaded.
		transactionFrom.setName(etName.getText().toString());
		transactionFrom.setSum(sumFrom);
		transactionFrom.setAccountId((Integer) purseFromText.getTag());
		transactionFrom.setDescription(etDescription.getText().toString());
		transactionFrom.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
		transactionFrom.setSource(1);
		// The source side gets type 2 and the destination type 1 below; name, description and date
		// are copied to both.
		transactionFrom.setType(2);

		if ("create".equals(action) || transactionTo == null)
			transactionTo = new Transaction();
		transactionTo.setName(etName.getText().toString());
		transactionTo.setSum(sumTo);
		transactionTo.setAccountId((Integer) purseToText.getTag());
		transactionTo.setDescription(etDescription.getText().toString());
		transactionTo.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
		transactionTo.setSource(1);
		transactionTo.setType(1);

		// set transaction to transfer
		transfer.setName(transactionFrom.getName());

		// The soonest operation, null outside the planning path, is passed along with both
		// transactions.
		long transferId = DataHelper.createOrUpdateTransfer(transactionFrom, transactionTo, transfer, soonestOperation);

		// The returned id is stored before the photo link so the photo record refers to the saved
		// transfer.
		transfer.setId((int) transferId);

		DataSourcePhotoCover.getInstance(getActivityOverrided()).createOrUpdatePhotoObject(transfer, filePath);

		// Saving from a pattern also confirms with a toast and raises the preference flag before
		// leaving.
		long patternOperationId = getArguments().getLong("patternId", -1);
		if (patternOperationId != -1) {
			Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
			Preferences.getInstance().setNeedSkipThisAndGoBack(true);
		}

		// A copied transfer pops back to the ViewTransferActivity entry; other saves go back one
		// step.
		if (getArguments().getInt("copyTransactionId", -1) != -1) {
			// 1 == pop back stack inclusive
			getActivityOverrided().getSupportFragmentManager().popBackStackImmediate(ViewTransferActivity.class.getName(), 1);
		} else {
			getActivityOverrided().onBackPressed();
		}
	}

	/**
	 * Reloads accounts only after an account dialog has been opened, refreshes the photo without
	 * forcing it, and shows the keyboard once: the argument is reset to false so later resumes
	 * skip it. super.onResume runs last.
	 */
	@Override
	public void onResume() {

		if (dialogActiosListener != null) {
			dialogActiosListener.onResumeOwnerActivity();

			allPurses = new DataSourceAccountsCover().getAllAccounts(allPursesCondition);
		}

		refreshPhotoIfExist(false);

		if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}

		super.onResume();
	}

	/**
	 * Returns the currency of the account listed in allPurses, or 0 when the id is not listed, so
	 * two unlisted accounts compare as the same currency.
	 */
	private int getAccountsCurrencyId(int accountId) {
		for (SQLiteObject item : allPurses) {
			Account account = (Account) item;
			if (account.getId() == accountId)
				return account.getCurrencyId();
		}
		return 0;
	}

	/**
	 * Does nothing until both accounts have tags, so it is safe to call from watchers that fire
	 * before the selectors are filled.
	 */
	private void modifiedValuesData() {
		Double valueFrom = null;
		Double valueTo = null;

		Integer accountFrom = (Integer) purseFromText.getTag();
		Integer accountTo = (Integer) purseToText.getTag();

		if (accountFrom == null || accountTo == null) {
			return;
		}

		if (!etSumFrom.isEnabled()) {
			etSumFrom.setEnabled(true);
		}

		boolean accountsWithEqualsCurrency = getAccountsCurrencyId(accountFrom) == getAccountsCurrencyId(accountTo);

		// Same currency: the rate is fixed at 1 and etSumTo becomes a disabled copy of etSumFrom,
		// written under the guard so its watcher does not re-enter this method.
		if (accountsWithEqualsCurrency) {
			etSumTo.setEnabled(false);
			etCourse.setText("1");
			setSumToText = true;
			etSumTo.setText(etSumFrom.getText().toString());
			etSumTo.setEnabled(false);
		} else {
			// Different currencies: both sums are editable; an empty field stays null while
			// unparsable text counts as 0.0.
			etSumTo.setEnabled(true);
			if (etSumFrom.getText().length() > 0) {
				try {
					valueFrom = Double.parseDouble(etSumFrom.getText().toString());
				} catch (NumberFormatException e) {
					valueFrom = 0.0;
				}
			}

			if (etSumTo.getText().length() > 0) {
				try {
					valueTo = Double.parseDouble(etSumTo.getText().toString());
				} catch (NumberFormatException e) {
					valueTo = 0.0;
				}
			}

			// A missing or zero sum shows the empty_double string instead of dividing.
			if (valueFrom == null || valueTo == null || valueFrom == 0.0 || valueTo == 0.0) {
				etCourse.setText(R.string.empty_double);
			} else {
				// For positive sums the ratio is shown above 1: from 100 and to 2.5 gives 0.025,
				// which is inverted to 100 / 2.5 = 40; from 10 and to 300 gives 30 directly.
				double calculatedCourse = (double) valueTo / (double) valueFrom;
				if (calculatedCourse < 1) {
					calculatedCourse = (double) valueFrom / (double) valueTo;
				}

				etCourse.setText(Utils.getDecimalFormat().format(calculatedCourse));
			}
		}

	}

	/**
	 * Writes every field text, both account ids (-1 when no tag), each field's background id, the
	 * calculator state and both photo paths. Keys must match restoreState exactly, including
	 * "snowingCalcFrom" and "snowingCalcTo".
	 */
	@Override
	public void saveState(Bundle saveState) {

		saveState.putString("etName", etName.getText().toString());

		saveState.putString("etSumFrom", etSumFrom.getText().toString());
		saveState.putString("etSumTo", etSumTo.getText().toString());

		saveState.putString("etDate", etDate.getText().toString());

		saveState.putString("etDescription", etDescription.getText().toString());

		saveState.putString("etCourse", etCourse.getText().toString());

		saveState.putString("purseFromText", purseFromText.getText().toString());
		int keyId = purseFromText.getTag() != null ? (Integer) purseFromText.getTag() : -1;
		saveState.putInt("purseFromText_tag", keyId);

		saveState.putString("purseToText", purseToText.getText().toString());

		keyId = purseToText.getTag() != null ? (Integer) purseToText.getTag() : -1;
		saveState.putInt("purseToText_tag", keyId);

		saveState.putInt("etNameBgId", etName.getCurrentBgId());
		saveState.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
		saveState.putInt("etSumToBgId", etSumTo.getCurrentBgId());
		saveState.putInt("etDateBgId", etDate.getCurrentBgId());
		saveState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());

		saveState.putInt("purseFromBgId", purseFrom.getCurrentBgId());
		saveState.putInt("purseToBgId", purseTo.getCurrentBgId());

		saveState.putInt("etCourseBgId", etCourse.getCurrentBgId());

		// Calculator flags are written only while a calculator is open; restoreState reads them
		// with a false default.
		if (etSumFrom.isShowingCalc()) {
			etSumFrom.saveCalcData();
			saveState.putBoolean("snowingCalcFrom", etSumFrom.isShowingCalc());
		}
		if (etSumTo.isShowingCalc()) {
			etSumTo.saveCalcData();
			saveState.putBoolean("snowingCalcTo", etSumTo.isShowingCalc());
		}
		saveState.putString("filePath", filePath);
		saveState.putString("pendingFilePath", pendingFilePath);
	}

	/**
	 * Purse texts go in under their guard flags, an id of -1 leaves that selector without a tag,
	 * and modifiedValuesData then recomputes the rate from the restored sums and accounts, which
	 * can overwrite etSumTo when the currencies match.
	 */
	@Override
	public void restoreState(Bundle restoreState) {

		etName.setText(restoreState.getString("etName"));

		// These sum writes are not guarded, so their watchers run modifiedValuesData with whatever
		// purse tags exist at this moment.
		etSumFrom.setText(restoreState.getString("etSumFrom"));
		etSumTo.setText(restoreState.getString("etSumTo"));

		etDate.setText(restoreState.getString("etDate"));

		etDescription.setText(restoreState.getString("etDescription"));

		etCourse.setText(restoreState.getString("etCourse"));

		setAccountFromText = true;
		purseFromText.setText(restoreState.getString("purseFromText"));
		// getInt gives 0 for a missing key, so only a bundle written by saveState, which always
		// stores both tag keys, yields -1 for an empty selector.
		int keyId = restoreState.getInt("purseFromText_tag");
		if (keyId != -1) {
			purseFromText.setTag(keyId);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), keyId);
			purseFromImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseFrom.validate();
		}

		setAccountToText = true;
		purseToText.setText(restoreState.getString("purseToText"));
		keyId = restoreState.getInt("purseToText_tag");

		if (keyId != -1) {
			purseToText.setTag(keyId);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), keyId);
			purseToImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseTo.validate();
		}

		modifiedValuesData();

		etName.setCurrentBgId(restoreState.getInt("etNameBgId"));
		etSumFrom.setCurrentBgId(restoreState.getInt("etSumFromBgId"));
		etSumTo.setCurrentBgId(restoreState.getInt("etSumToBgId"));
		etDate.setCurrentBgId(restoreState.getInt("etDateBgId"));
		etDescription.setCurrentBgId(restoreState.getInt("etDescriptionBgId"));

		purseFrom.setCurrentBgId(restoreState.getInt("purseFromBgId"));
		purseTo.setCurrentBgId(restoreState.getInt("purseToBgId"));

		etCourse.setCurrentBgId(restoreState.getInt("etCourseBgId"));

		if (restoreState.getBoolean("snowingCalcFrom", false))
			etSumFrom.showCalc();
		if (restoreState.getBoolean("snowingCalcTo", false))
			etSumTo.showCalc();

		// refreshPhotoIfExist uses the restored filePath; pendingFilePath lets a camera result
		// that arrives after recreation still find its file.
		filePath = restoreState.getString("filePath");
		pendingFilePath = restoreState.getString("pendingFilePath");
	}

}

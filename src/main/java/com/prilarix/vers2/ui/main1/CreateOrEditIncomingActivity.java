/*
 * Drives a screen for creating or editing an incoming transaction (type 1), built from an
 * arguments bundle. onCreateView loads the transaction in edit mode, loads the account and
 * category lists through filters, and then fills the form: refreshByData for edit,
 * refreshByDefaultValues for create (from a plan, pattern or copied transaction). The chosen
 * account and category ids live as tags on the two selector texts. onCheckClick reads those tags
 * and the text fields back, saves through DataHelper and links the photo path. The filePath and
 * previousFilePath fields are shared by capture, file choice, result handling and
 * saveState/restoreState, which mirror each other's keys.
 */
package com.prilarix.vers2.ui.main1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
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
 * Works as a fragment-style screen: it receives arguments through setArguments, builds its view in
 * onCreateView and reaches its host through getActivityOverrided.
 */
public class CreateOrEditIncomingActivity extends CreateOrEditActivity implements OnClickListener {

    /**
     * Passed to startActivityForResult in onTakePhotoClicked and matched in onActivityResult,
     * which ignores any other request code.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;

    private ImageView purseImage;
    private ImageView takePhoto;
    private ImageView choosePhoto;

    protected MyEditText etName;
    protected MyEditText etSum;
    protected MyEditText etDate;
    protected MyEditText etDescription;
    private MyRelativeLayout purse;
    private MyRelativeLayout category;

    private TextView purseText;
    private TextView categoryText;

    protected TextView tvTitle;

    /**
     * Holds the listener returned by the last account or category dialog opened, so onResume can
     * forward to it; it stays null until a selector is tapped.
     */
    private DialogActionsListener dialogActiosListener = null;

    /**
     * Set only when a new transaction is prefilled from a planning operation together with its
     * soonest entry; it then goes to the save call and lets the remove button act.
     */
    private SoonestOperation soonestOperation;

    /**
     * In edit mode this is loaded from the transactions table; in create mode it is new with type
     * 1. onCheckClick copies the form into it and stores the returned id.
     */
    protected Transaction transaction;

    /**
     * Rows matching the filters built in onCreateView; getPurseName and getCategoryName search
     * only these lists, so an id outside them shows as an empty name.
     */
    protected List<SQLiteObject> allPurses;
    protected List<SQLiteObject> allCategories;

    private Uri uriSavedImage;
    /**
     * The photo path held before the last capture started; it is put back into filePath when the
     * camera returns without RESULT_OK, so a cancelled capture leaves no path to an unwritten
     * file.
     */
    private String previousFilePath;

    /**
     * Only the showKeyboard flag is added here; onCreateView also reads action, id and other keys
     * from the same bundle without a null check, so the caller must add them.
     */
    public static CreateOrEditIncomingActivity newInstance(boolean showKeyboard) {
        CreateOrEditIncomingActivity newFragment = new CreateOrEditIncomingActivity();
        Bundle args = new Bundle();
        args.putBoolean("showKeyboard", showKeyboard);
        newFragment.setArguments(args);
        return newFragment;
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ver2_create_or_edit_incoming, null);
        tvTitle = rootView.findViewById(R.id.title);

        rootView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_check).setOnClickListener(this);
        etName = rootView.findViewById(R.id.name);
        etSum = rootView.findViewById(R.id.summa);
        etDate = rootView.findViewById(R.id.date);
        etDescription = rootView.findViewById(R.id.description);
        // Name and sum take part in validation, and the sum field also gets the calculator image.
        etName.setNeedValidate(true);
        etSum.setNeedValidate(true);
        etSum.setNeedCalcImage(true);

        // A value of -1 matches no row id, so in create mode the filters below reduce to their
        // first clause.
        int purseFilterId = -1, categoryFilterId = -1;
        String actionCreateOrEdit = getArguments().getString("action");
        if ("edit".equals(actionCreateOrEdit)) {
            long objId = getArguments().getLong("id", -1);
            transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", objId);
            purseFilterId = transaction.getAccountId();
            categoryFilterId = transaction.getCategoryId();
        }

        // AND binds before OR in SQL, so a category matches when it is type 1 and available, or
        // when its id is the one the edited transaction uses. For example, editing a transaction
        // in category 7 that is no longer available still loads 7, so getCategoryName can show its
        // name. Accounts work the same way with the active flag.
        final String filterPurse = "active = 1 or _id = " + purseFilterId;
        final String filterCaterory = "type = 1 and available = 1 or _id = " + categoryFilterId + " order by order_id";

        allPurses = new DataSourceAccountsCover().getAllAccounts(filterPurse);
        allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", filterCaterory);

        purse = rootView.findViewById(R.id.purse);
        purse.setNeedValidate(false, true);
        purse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same filter as allPurses and fills the purse selector; its
                // listener is kept for onResume.
                dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), filterPurse, purse, 1);
            }
        });
        purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
        purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        purseText = purse.findViewById(R.id.selector_text);
        purseImage = purse.findViewById(R.id.selector_image);

        category = rootView.findViewById(R.id.category);
        category.setNeedValidate(false, true);
        category.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the account dialog, this one is given no filter string from here.
                dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), category, 1, false);
            }
        });
        category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        categoryText = category.findViewById(R.id.selector_text);

        etDate.setOnClickListener(this);

        // The lists and selector views set up above must exist before either fill method runs,
        // because both look up names and set tags and icons on them.
        if ("create".equals(actionCreateOrEdit)) {
            tvTitle.setText(R.string.CreateIncoming);
            transaction = new Transaction();
            transaction.setType(1);
            refreshByDefaultValues(rootView);
        } else if ("edit".equals(actionCreateOrEdit)) {
            tvTitle.setText(R.string.EditIncoming);
            refreshByData();
        }

        // This is read after the create or edit fill, so a nonzero summa argument overrides any
        // sum from a plan, pattern, copy or stored record and locks the field; zero or absent
        // leaves the field editable.
        double sumArg = getArguments().getDouble("summa");
        if (sumArg != 0) {
            etSum.setText(Utils.getDecimalFormat().format(sumArg));
            etSum.setEnabled(false);
            etSum.validate();
        }

        // An absent accountId reads as 0 and is ignored; a nonzero one overrides the account
        // chosen above, setting its name, tag and icon.
        int purseArg = getArguments().getInt("accountId");
        if (purseArg != 0) {
            Account purseObj = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseArg);
            purseText.setText(getPurseName(purseArg));
            purseText.setTag(purseArg);
            purseImage.setImageResource(Utils.arr_purse_images_all[purseObj.getIcon()]);
            purse.validate();
        }

        //images and camera
        boolean hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // FEATURE_CAMERA covers only a rear camera, so on API 9 and later a device with only a
        // front camera still counts as having one.
        if (!hasCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

        ltBtnPhoto = rootView.findViewById(R.id.btns_photo_lt);
        // Without any camera the whole photo area is hidden, including the choose-from-files
        // button, and the photo button fields stay unset.
        if (hasCamera) {
            photo = rootView.findViewById(R.id.photo);
            photo.setOnClickListener(this);

            takePhoto = rootView.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(this);
            choosePhoto = rootView.findViewById(R.id.choose_photo);
            choosePhoto.setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.photo_layout).setVisibility(View.GONE);
        }
        // When focus reaches the category selector, its dialog opens at once, as if it were
        // clicked.
        category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns the object id of the first loaded account whose isDefault is 1, or -1 when none is
     * flagged; the caller narrows the result to int.
     */
    private long getDefaultPurseId() {
        for (SQLiteObject obj : allPurses) {
            Account purse = (Account) obj;
            if (1 == purse.getIsDefault())
                return purse.getObjectId();
        }
        return -1;
    }

    /**
     * Prefills a new transaction from at most one source, checked in this order: a planning
     * operation with its soonest entry (both ids are needed), then a pattern, then a transaction
     * to copy. A source's category and account are used only if still available. An unavailable
     * category leaves the selector empty; an unavailable account falls back to the purseId
     * argument.
     */
    private void refreshByDefaultValues(View rootView) {
        int iPurse = (int) getArguments().getLong("purseId", -1);
        long date = Utils.getTodayInMillis();
        int categoryId = -1;
        long planningOperationId = getArguments().getLong("planningId", -1);
        long soonestOperationId = getArguments().getLong("soonestId", -1);
        long patternId = getArguments().getLong("patternId", -1);
        long copyTransactionId = getArguments().getLong("copyTransactionId", -1);

        if (planningOperationId != -1 && soonestOperationId != -1) {
            PlanningOperation planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", planningOperationId);
            soonestOperation = (SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_soonest", soonestOperationId);
            categoryId = DataSource.getInstance(getActivityOverrided()).isAvailableCategory(planningOperation.getCategoryId()) ? planningOperation.getCategoryId() : -1;
            iPurse = DataSource.getInstance(getActivityOverrided()).isAvailablePurse(planningOperation.getAccountId()) ? planningOperation.getAccountId() : iPurse;
            etName.setText(planningOperation.getName());
            etDescription.setText(planningOperation.getDescription());
            // The soonest entry's date replaces today's date only in this branch.
            date = soonestOperation.getDateModified();
            etSum.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));
            // The remove button is shown only here, matching the only place soonestOperation is
            // loaded.
            rootView.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_remove).setOnClickListener(this);
        } else if (patternId != -1) {
            PatternOperation pattern = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", patternId);
            categoryId = DataSource.getInstance(getActivityOverrided()).isAvailableCategory(pattern.getCategoryId()) ? pattern.getCategoryId() : -1;
            iPurse = DataSource.getInstance(getActivityOverrided()).isAvailablePurse(pattern.getAccountId()) ? pattern.getAccountId() : iPurse;
            etName.setText(pattern.getName());
            etDescription.setText(pattern.getDescription());
            etSum.setText(Utils.getDecimalFormat().format(pattern.getSum()));
        } else if (copyTransactionId != -1) {
            Transaction pattern = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", copyTransactionId);
            categoryId = DataSource.getInstance(getActivityOverrided()).isAvailableCategory(pattern.getCategoryId()) ? pattern.getCategoryId() : -1;
            iPurse = DataSource.getInstance(getActivityOverrided()).isAvailablePurse(pattern.getAccountId()) ? pattern.getAccountId() : iPurse;
            etName.setText(pattern.getName());
            etDescription.setText(pattern.getDescription());
            etSum.setText(Utils.getDecimalFormat().format(pattern.getSum()));
        }

        etDate.setText(DateUtils.getDateToString(date));

        // The account falls back from the source account to the purseId argument and then to the
        // default account; if all of these give -1, the purse selector is left empty.
        if (iPurse == -1)
            iPurse = (int) getDefaultPurseId();
        if (iPurse != -1) {
            purseText.setText(getPurseName(iPurse));
            purseText.setTag(iPurse);
            Account purseObj = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), iPurse);
            purseImage.setImageResource(Utils.arr_purse_images_all[purseObj.getIcon()]);
            purse.validate();
        }
        // If no source supplied an available category, the selector stays empty for the user to
        // choose.
        if (categoryId != -1) {
            categoryText.setText(getCategoryName(categoryId));
            categoryText.setTag(categoryId);
            category.validate();
        }
    }

    /**
     * Fills every field from the stored transaction. Unlike create mode, the account and category
     * are used without an availability check; the filters in onCreateView include these ids so
     * their names still resolve.
     */
    private void refreshByData() {
        etName.setText(transaction.getName());
        etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));

        Account purseObj = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId());
        purseText.setText(getPurseName(transaction.getAccountId()));
        purseText.setTag(transaction.getAccountId());
        purseImage.setImageResource(Utils.arr_purse_images_all[purseObj.getIcon()]);

        categoryText.setText(getCategoryName(transaction.getCategoryId()));
        categoryText.setTag(transaction.getCategoryId());

        purse.validate();
        category.validate();

        etDescription.setText(transaction.getDescription());
        etDate.setText(DateUtils.getDateToString(transaction.getDate()));

        // Only an existing photo record with a non-null path sets filePath; otherwise it keeps its
        // current value.
        final PhotoObject po = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transaction);
        if (po != null && po.getPath() != null) {
            filePath = po.getPath();
        }
    }

    /**
     * Linear search by id that returns an empty string when the id is not in the loaded list;
     * getCategoryName below works the same way.
     */
    private String getPurseName(int purseId) {
        for (SQLiteObject curr : allPurses) {
            Account accountCurr = (Account) curr;
            if (accountCurr.getId() == purseId) {
                return accountCurr.getName();
            }
        }
        return "";
    }

    private String getCategoryName(int categoryId) {
        for (SQLiteObject curr : allCategories) {
            Category categoryCurr = (Category) curr;
            if (categoryCurr.getId() == categoryId) {
                return categoryCurr.getName();
            }
        }
        return "";
    }

    /**
     * One handler for the check, remove, date and photo views registered in this class; any other
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.btn_remove == v.getId()) {
            // Acts only when soonestOperation was loaded, that is, in the planning prefill.
            if (soonestOperation != null) {
                Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
            }
        } else if (R.id.date == v.getId()) {
            // The dialog starts from the current field text and writes the chosen day back in the
            // same string format.
            Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
                    (Calendar newDate) -> etDate.setText(DateUtils.getDateToString(newDate.getTimeInMillis())));
        } else if (R.id.take_photo == v.getId()) {
            onPreTakePhotoClicked();
        } else if (R.id.choose_photo == v.getId()) {
            onPreChoosePhotoClicked();
        } else if (R.id.photo == v.getId()) {
            onPrePhotoClicked();
        }
    }

    /**
     * Builds the target path, saves the old path, then launches the camera. filePath stays
     * relative to the external storage root: the folder name, then "QR_", a stamp of eight date
     * digits, an underscore and six time digits, and ".jpg". The File given to the camera resolves
     * that same name under the root.
     */
    @Override
    public void onTakePhotoClicked() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String nowDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final File newdir = new File(Environment.getExternalStorageDirectory(), "FinancePMImages");
        // The result of mkdirs is not checked; it also returns false when the folder already
        // exists.
        newdir.mkdirs();
        previousFilePath = filePath;
        filePath = "/FinancePMImages/QR_" + nowDate + ".jpg";
        File file = new File(newdir, "QR_" + nowDate + ".jpg");

        // start the image capture Intent
        uriSavedImage = Utils.uriFromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onChoosePhotoClicked() {
        // The chooser reports a copied file's name, and only then do filePath and the preview
        // change; previousFilePath is left alone because there is no later cancel to undo.
        ChooseDialogUtils.chooseFile(mActivity, 1, new IChooseFile() {
            @Override
            public void onFileCopied(String fileName) {
                filePath = "/FinancePMImages/" + fileName;
                refreshPhotoIfExist(true);
            }
        });
    }

    @Override
    public void onPhotoClicked() {
        // Hands the current photo path to MainActivityNew through intent extras.
        Intent intent = new Intent(getActivityOverrided(), MainActivityNew.class);
        intent.putExtra("openFragment", 4);
        intent.putExtra("filePath", filePath);
        getActivityOverrided().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On success, the saved file is rotated by the angle its EXIF tag gives and the preview is
        // refreshed; on cancel, the path from before the capture is restored. An IOException while
        // reading the tag is only printed, and the preview still refreshes.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A missing orientation tag reads as 1. Only the 90, 180 and 270 values trigger a
                    // rotation; any other value leaves the file as taken.
                    ExifInterface exif = new ExifInterface(Environment.getExternalStorageDirectory().getPath() + filePath);
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, 1);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            BitmapCover.rotateBitmap(90, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            BitmapCover.rotateBitmap(180, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            BitmapCover.rotateBitmap(270, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                refreshPhotoIfExist(true);
            } else {
                filePath = previousFilePath;
            }
        }
    }

    /**
     * The non-short-circuit & makes every field's validate run even after an earlier one fails;
     * the result is true only when all six pass.
     */
    private boolean validate() {
        return etName.validate() & etSum.validate() & etDate.validate() & etDescription.validate() & purse.validate() & category.validate();
    }

    /**
     * Save flow: validate, parse the sum, copy the form into transaction, write the record and its
     * photo link, then leave the screen.
     */
    private void onCheckClick() {
        if (!validate()) {
            return;
        }

        double sum = 0;
        try {
            // Uses the raw field text; text that Double.parseDouble rejects turns the field red
            // and stops the save before anything is written.
            sum = Double.parseDouble(etSum.getText().toString());
        } catch (NumberFormatException e) {
            etSum.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }

        transaction.setName(etName.getText().toString());
        transaction.setSum(sum);
        // Both ids come from the selector tags, which this class sets as boxed ints.
        transaction.setAccountId((Integer) purseText.getTag());
        transaction.setCategoryId((Integer) categoryText.getTag());
        transaction.setDescription(etDescription.getText().toString());
        transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));

        // The returned id is written back so the photo record is tied to this transaction, which
        // matters for a new record whose id comes from the save.
        long idRecord = DataHelper.createOrUpdateIncomeOrExpense(transaction, soonestOperation);
        transaction.setId(idRecord);
        DataSourcePhotoCover.getInstance(getActivityOverrided()).createOrUpdatePhotoObject(transaction, filePath);

        if (getArguments().getLong("patternId", -1) != -1) {
            //работаем с шаблоном
            Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
            Preferences.getInstance().setNeedSkipThisAndGoBack(true);
        }

        if (getArguments().getLong("copyTransactionId", -1) != -1) {
            //при копировании операции возвращаемся к ViewIncomingActivity (включительно)
            getActivityOverrided().getSupportFragmentManager().popBackStackImmediate(ViewIncomingActivity.class.getName(), 1);
        } else {
            // Every other mode simply returns to the previous screen.
            getActivityOverrided().onBackPressed();
        }

    }

    /**
     * Runs in this order: the pending dialog listener, the photo preview, the one-time keyboard
     * request, then the base onResume.
     */
    @Override
    public void onResume() {
        if (dialogActiosListener != null) {
            dialogActiosListener.onResumeOwnerActivity();
        }
        refreshPhotoIfExist(false);
        // The flag is cleared in the arguments after use, so later resumes do not open the
        // keyboard again.
        if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
            showSoftKeyboard(etName);
            getArguments().putBoolean("showKeyboard", false);
        }
        super.onResume();
    }

    /**
     * Stores form text, selector tags, background ids, calculator state and both photo paths under
     * the keys restoreState reads; a missing tag is saved as -1.
     */
    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("etName", etName.getText().toString());
        bundle.putString("etSum", etSum.getText().toString());
        bundle.putString("etDate", etDate.getText().toString());
        bundle.putString("etDescription", etDescription.getText().toString());
        bundle.putString("purseText", purseText.getText().toString());
        bundle.putString("categoryText", categoryText.getText().toString());
        bundle.putInt("purseText_tag", purseText.getTag() != null ? (Integer) purseText.getTag() : -1);
        bundle.putInt("categoryText_tag", categoryText.getTag() != null ? (Integer) categoryText.getTag() : -1);

        bundle.putInt("etNameBgId", etName.getCurrentBgId());
        bundle.putInt("etSumBgId", etSum.getCurrentBgId());
        bundle.putInt("etDateBgId", etDate.getCurrentBgId());
        bundle.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
        bundle.putInt("purseBgId", purse.getCurrentBgId());
        bundle.putInt("categoryBgId", category.getCurrentBgId());
        // Calculator data is saved only while it is shown, and the key "snowingCalc" must match
        // the one in restoreState.
        if (etSum.isShowingCalc()) {
            etSum.saveCalcData();
            bundle.putBoolean("snowingCalc", etSum.isShowingCalc());
        }

        bundle.putString("filePath", filePath);
        bundle.putString("previousFilePath", previousFilePath);
    }

    /**
     * Counterpart of saveState: a tag of -1 is left unset so an empty selector stays empty, and a
     * restored account tag also reloads its icon.
     */
    @Override
    public void restoreState(Bundle bundle) {
        etName.setText(bundle.getString("etName"));
        etSum.setText(bundle.getString("etSum"));
        etDate.setText(bundle.getString("etDate"));
        etDescription.setText(bundle.getString("etDescription"));
        purseText.setText(bundle.getString("purseText"));
        categoryText.setText(bundle.getString("categoryText"));

        int purseTagId = bundle.getInt("purseText_tag");
        if (purseTagId != -1) {
            purseText.setTag(purseTagId);
            Account purseObj = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseTagId);
            purseImage.setImageResource(Utils.arr_purse_images_all[purseObj.getIcon()]);
            purse.validate();
        }

        int categoryTagId = bundle.getInt("categoryText_tag");
        if (categoryTagId != -1) {
            categoryText.setTag(categoryTagId);
            category.validate();
        }

        etName.setCurrentBgId(bundle.getInt("etNameBgId"));
        etSum.setCurrentBgId(bundle.getInt("etSumBgId"));
        etDate.setCurrentBgId(bundle.getInt("etDateBgId"));
        etDescription.setCurrentBgId(bundle.getInt("etDescriptionBgId"));
        purse.setCurrentBgId(bundle.getInt("purseBgId"));
        category.setCurrentBgId(bundle.getInt("categoryBgId"));

        if (bundle.getBoolean("snowingCalc", false)) {
            etSum.showCalc();
        }

        filePath = bundle.getString("filePath");
        previousFilePath = bundle.getString("previousFilePath");
    }
}

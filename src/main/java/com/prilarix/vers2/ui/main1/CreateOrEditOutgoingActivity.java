/*
 * Builds the fragment form for creating or editing an outgoing (type 2) transaction, prefills it
 * from its arguments bundle and saves it through DataHelper. onCreateView reads the "action"
 * argument. "edit" loads the stored transaction and fills the fields through refreshByData.
 * "create" starts a new Transaction and prefills it through refreshByDefaultValues from a
 * planning/soonest pair, a pattern or a copied transaction, in that order. The chosen account and
 * category ids travel as Integer tags on purseText and categoryText, which onCheckClick reads back
 * when saving. Photo state is split between the inherited filePath and pendingFilePath, and
 * saveState/restoreState keep both across recreation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import java.util.Date;
import java.util.List;

/**
 * Runs as a fragment despite its name: it takes setArguments/getArguments and onCreateView, and it
 * overrides the parent's photo hooks. filePath, photo, ltBtnPhoto and mActivity are inherited from
 * CreateOrEditActivity.
 */
public class CreateOrEditOutgoingActivity extends CreateOrEditActivity implements OnClickListener {
	
	/**
	 * Passed both to the camera intent and to ChooseDialogUtils.chooseFile; onActivityResult
	 * reacts only to this code.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
	/**
	 * Loaded once in onCreateView. getPurseName, getCategoryName and getDefaultPurseId scan these
	 * lists linearly, so an id missing from them yields "" or -1.
	 */
	protected List<SQLiteObject> allPurses, allCategories;
	protected TextView tvTitle;
	protected MyEditText etName, etSum, etDate, etDescription;
	private MyRelativeLayout purse, category;
	private TextView purseText, categoryText;
	private ImageView purseImage;
	private ImageView takePhoto, choosePhoto;
	/**
	 * Handed to the camera as EXTRA_OUTPUT; pendingFilePath is the same file relative to the
	 * external storage root and becomes filePath only on RESULT_OK.
	 */
	private Uri uriSavedImage;
	private String pendingFilePath;
	/**
	 * Holds the listener returned by the most recently opened account or category dialog, so
	 * onResume can forward onResumeOwnerActivity to it.
	 */
	private DialogActionsListener dialogActiosListener = null;
	/**
	 * Loaded from table_transactions in edit mode and created fresh with type 2 in create mode;
	 * onCheckClick fills it from the fields and saves it.
	 */
	protected Transaction transaction;
	/**
	 * Set only when both planningId and soonestId arguments are present; it enables the remove
	 * button and is passed to createOrUpdateIncomeOrExpense.
	 */
	private SoonestOperation soonestOperation;
	
	/**
	 * Puts showKeyboard into a fresh arguments bundle; callers add "action", "id" and the other
	 * keys read below to that same bundle.
	 */
	public static CreateOrEditOutgoingActivity newInstance(boolean showKeyboard) {
		CreateOrEditOutgoingActivity inst = new CreateOrEditOutgoingActivity();
		inst.setArguments(new Bundle());
		inst.getArguments().putBoolean("showKeyboard", showKeyboard);
		return inst;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_create_or_edit_outgoing, null);
		tvTitle = v.findViewById(R.id.title);
		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);
		etName = v.findViewById(R.id.name);
		etSum = v.findViewById(R.id.summa);
		etDate = v.findViewById(R.id.date);
		etDescription = v.findViewById(R.id.description);
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);
		etDate.setNeedValidate(true);
		etSum.setNeedCalcImage(true);
		
		String action = getArguments().getString("action");
		boolean editAction = "edit".equals(action);
		
		// -1 means no stored selection. In edit mode the stored ids go into the list conditions,
		// so the transaction's current account and category are listed even if inactive. For
		// example, with inactive account 7 the condition is "active = 1 or _id = 7".
		int accountIdSelected = -1, categoryIdSelected = -1;
		if(editAction) {
			long id = getArguments().getLong("id", -1);
			transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", id);
			accountIdSelected = transaction.getAccountId();
			categoryIdSelected = transaction.getCategoryId();
		}
		final String accountsCondition = "active = 1 or _id = " + accountIdSelected;
		// AND binds tighter than OR in SQL, so the stored category is included whatever its type
		// or availability, and the ordering applies to the whole result.
		final String categoriesCondition = "type = 2 and available = 1 or _id = " + categoryIdSelected + " order by order_id";
		
		// Both lists must be loaded before refreshByDefaultValues or refreshByData runs, because
		// their name and default lookups scan these lists.
		allPurses = new DataSourceAccountsCover().getAllAccounts(accountsCondition);
		allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", categoriesCondition);
        
        purse = v.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);
        purse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each opening replaces the stored listener, so onResume only reaches the latest
				// dialog.
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), accountsCondition, purse, 2);
			}
		});
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);
        
		category = v.findViewById(R.id.category);
		category.setNeedValidate(false, true);
        category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), category, 2, false);
			}
		});
		category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = category.findViewById(R.id.selector_text);
        
        etDate.setOnClickListener(this);
		
		// Any other action value leaves the title and fields as inflated and does not assign
		// transaction.
		if("create".equals(action)) {
			tvTitle.setText(R.string.CreateOutgoing);
			transaction = new Transaction();
			transaction.setType(2);
			refreshByDefaultValues(v);
		}else if("edit".equals(action)) {
			tvTitle.setText(R.string.EditOutgoing);
			refreshByData();
		}
		
		// A nonzero "summa" argument locks the amount: getDouble returns 0 when the key is absent,
		// so only a caller-given sum, for example 12.5, is formatted into the field and editing is
		// disabled.
		double sum = getArguments().getDouble("summa");
		if(sum != 0) {
			etSum.setText(Utils.getDecimalFormat().format(sum));
			etSum.setEnabled(false);
			etSum.validate();
		}
		// The "accountId" int argument overrides whatever purse was set above; 0 is the absent
		// default and changes nothing.
		int accountId = getArguments().getInt("accountId");
		if(accountId != 0){
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);
			purseText.setText(getPurseName(accountId));
			purseText.setTag(accountId);
			// The account's icon value is used as an index into arr_purse_images_all.
			purseImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purse.validate();
		}
		
		
		//фото
		boolean isCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);     
		// The back camera is checked first; the front camera feature only exists from Gingerbread
		// on, hence the SDK guard.
		if(!isCamera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			isCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT); 
		}
		ltBtnPhoto = v.findViewById(R.id.btns_photo_lt);
		// Without any camera the photo block is hidden and photo, takePhoto and choosePhoto stay
		// unassigned, while ltBtnPhoto is still looked up.
		if(isCamera){
			photo = v.findViewById(R.id.photo);
			photo.setOnClickListener(this);
			takePhoto = v.findViewById(R.id.take_photo);
			takePhoto.setOnClickListener(this);
			choosePhoto = v.findViewById(R.id.choose_photo);
			choosePhoto.setOnClickListener(this);
		}else{
			v.findViewById(R.id.photo_layout).setVisibility(View.GONE);
		}
		
		// Gaining focus, for example through keyboard navigation, triggers the same click handler,
		// which opens the category dialog.
		category.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v.performClick();
				}
				
			}
		});
		
		return v;
	}
	

	/**
	 * A source record's category or account is taken only if isAvailableCategory or
	 * isAvailablePurse accepts it. Otherwise the account falls back to the "purseId" argument,
	 * then to the default purse, and the category stays unset. The date is today unless a soonest
	 * operation supplies its dateModified. Example: a pattern whose account 3 is unavailable and
	 * no purseId argument leaves accountId at -1, so the default purse is used.
	 */
	private void refreshByDefaultValues(View v) {
		long date = Utils.getTodayInMillis();
		int accountId = -1;
		int categoryId = -1;
		
		// "purseId" is read as a long and narrowed to int; a matching available account from the
		// chosen source replaces it.
		accountId = (int) getArguments().getLong("purseId", -1);
		
		long planningOperationId = getArguments().getLong("planningId", -1);
		long soonestId = getArguments().getLong("soonestId", -1);
		long patteneId = getArguments().getLong("patternId", -1);
		long transactionId = getArguments().getLong("copyTransactionId", -1);
		
		// Planning needs both ids present; the branches are exclusive, so a pattern or copy id is
		// ignored when the planning pair is present.
		if(planningOperationId != -1 && soonestId != -1){
			PlanningOperation resPlnOper = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).
					getRecordById("table_planning", planningOperationId);
			
			soonestOperation = 
					(SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_soonest", soonestId);
			if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(((PlanningOperation) resPlnOper).getCategoryId())){
				categoryId = resPlnOper.getCategoryId();
			}
			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(((PlanningOperation) resPlnOper).getAccountId())){
				accountId = resPlnOper.getAccountId();
			}
			etName.setText(resPlnOper.getName());
			etDescription.setText(resPlnOper.getDescription());
			date = soonestOperation.getDateModified();
			etSum.setText(Utils.getDecimalFormat().format(resPlnOper.getSum()));
			
			// The remove button exists only in this branch; onClick acts on it only while
			// soonestOperation is set.
			v.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
			v.findViewById(R.id.btn_remove).setOnClickListener(this);
		}else if(patteneId != -1){
			PatternOperation resPatteneOper = (PatternOperation) DataSource.getInstance(getActivityOverrided()).
					getRecordById("table_patterns", patteneId);
			if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(((PatternOperation) resPatteneOper).getCategoryId())){
				categoryId = resPatteneOper.getCategoryId();
			}
			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(((PatternOperation) resPatteneOper).getAccountId())){
				accountId = resPatteneOper.getAccountId();
			}
			etName.setText(resPatteneOper.getName());
			etDescription.setText(resPatteneOper.getDescription());
			etSum.setText(Utils.getDecimalFormat().format(resPatteneOper.getSum()));
		}else if(transactionId != -1){
			Transaction resTransactionOper = (Transaction) DataSource.getInstance(getActivityOverrided()).
					getRecordById("table_transactions", transactionId);
			if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(((Transaction) resTransactionOper).getCategoryId())){
				categoryId = ((Transaction) resTransactionOper).getCategoryId();
			}
			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(((Transaction) resTransactionOper).getAccountId())){
				accountId = ((Transaction) resTransactionOper).getAccountId();
			}
			etName.setText(resTransactionOper.getName());
			etDescription.setText(resTransactionOper.getDescription());
			etSum.setText(Utils.getDecimalFormat().format(resTransactionOper.getSum()));
		}
		
		etDate.setText(com.prilarix.vers2.utils.DateUtils.getDateToString(date));
		
		
		// If no account in allPurses is flagged default, accountId stays -1 and the purse selector
		// is left empty for validation to catch.
		if(accountId == -1){
			accountId = (int) getDefaultPurseId();
		}
		if(accountId != -1){
			purseText.setText(getPurseName(accountId));
			purseText.setTag(accountId);
			Account resAccount = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);
			purseImage.setImageResource(Utils.arr_purse_images_all[resAccount.getIcon()]);
			purse.validate();
		}
		if(categoryId != -1){
			categoryText.setText(getCategoryName(categoryId));
			categoryText.setTag(categoryId);		
			category.validate();	
		}
	}
	
	/**
	 * Returns the id of the first account in allPurses order whose isDefault is 1, or -1 when none
	 * is flagged.
	 */
	private long getDefaultPurseId(){
		long defaultId = -1;
		for(SQLiteObject obj : allPurses){
			if(((Account) obj).getIsDefault() == 1){
				defaultId = obj.getObjectId();
				break;
			}
		}
		return defaultId;
	}
	
	/**
	 * Requires transaction to be loaded; the existing photo path replaces filePath only when the
	 * stored photo object has a non-null path.
	 */
	private void refreshByData() {
		etName.setText(transaction.getName());
		etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));
		Account resAccount = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId());
		purseText.setText(getPurseName(transaction.getAccountId()));
		purseText.setTag(transaction.getAccountId());
		purseImage.setImageResource(Utils.arr_purse_images_all[resAccount.getIcon()]);
		categoryText.setText(getCategoryName(transaction.getCategoryId()));
		categoryText.setTag(transaction.getCategoryId());
		purse.validate();
		category.validate();
		etDescription.setText(transaction.getDescription());
		etDate.setText(DateUtils.getDateToString(transaction.getDate()));
		
		PhotoObject photoObject = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transaction);
		if(photoObject != null && photoObject.getPath() != null){
			filePath = photoObject.getPath();
		}
	}
	
	/**
	 * Matches on getId against the int id and returns "" when the account is not in allPurses, for
	 * example one excluded by accountsCondition.
	 */
	private String getPurseName(int accountId){
		String name = "";
		for(SQLiteObject record : allPurses){
			Account obj = (Account) record;
			if(obj.getId() == accountId){
				name = obj.getName();
				break;
			}
		}
		return name;
	}
	private String getCategoryName(int categoryId){
		String name = "";
		for(SQLiteObject record : allCategories){
			Category obj = (Category) record;
			if(obj.getId() == categoryId){
				name = obj.getName();
				break;
			}
		}
		return name;
	}
	
	

	/**
	 * Dispatches on the clicked view's id, since one listener serves the check button, remove
	 * button, date field and photo controls.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.btn_check == v.getId()){
			onCheckClick();
		}else if(R.id.btn_remove == v.getId()){
			if(soonestOperation != null){
				Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
			}
		}else if(R.id.date == v.getId()){
			// The dialog starts from the current field text, and the picked calendar day is
			// formatted back into the same field.
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					calendar -> etDate.setText(com.prilarix.vers2.utils.DateUtils.getDateToString(calendar.getTimeInMillis())));
		}else if(R.id.take_photo == v.getId()){
			onPreTakePhotoClicked();
		}else if(R.id.choose_photo == v.getId()){
			onPreChoosePhotoClicked();
		}else if(R.id.photo == v.getId()){
			onPrePhotoClicked();
		}
	}
	
	/**
	 * Names the shot QR_<yyyyMMdd_HHmmss>.jpg in the FinancePMImages folder. The relative path
	 * goes to pendingFilePath, not filePath, so cancelling the camera keeps any photo already
	 * attached.
	 */
	@Override
	public void onTakePhotoClicked(){
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "FinancePMImages");
        // Creates the folder when absent; an existing folder is left as is.
        imagesFolder.mkdirs();
        pendingFilePath = File.separator + "FinancePMImages" + File.separator + 
        		"QR_" + currentDateandTime + ".jpg";
        uriSavedImage= Utils.uriFromFile(new File(imagesFolder,
                "QR_" + currentDateandTime + ".jpg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	@Override
	public void onChoosePhotoClicked(){
		// The chooser callback sets filePath directly to the copied file under the same folder and
		// refreshes the preview, bypassing pendingFilePath.
		ChooseDialogUtils.chooseFile(mActivity, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, new IChooseFile() {
			
			@Override
			public void onFileCopied(String fileName) {
				CreateOrEditOutgoingActivity.this.filePath = 
						File.separator + "FinancePMImages" + File.separator + fileName;
				refreshPhotoIfExist(true);
			}
		});
	}
	
	@Override
	public void onPhotoClicked(){
		// Opens MainActivityNew with the current relative filePath as an extra.
		Intent intent = new Intent(getActivityOverrided(), MainActivityNew.class);
		intent.putExtra("openFragment", 4);
		intent.putExtra("filePath", filePath);
		getActivityOverrided().startActivity(intent);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The pending path is cleared before the result check, so a cancelled shot or a later
            // result with the same code cannot reuse it.
            String capturedPath = pendingFilePath;
            pendingFilePath = null;
            if (resultCode == Activity.RESULT_OK) {
            	// A null pending path, as when no camera shot was started, keeps the current
            	// filePath, and the rotation below then applies to that file.
            	if(capturedPath != null) {
            		filePath = capturedPath;
            	}
            	// rotate the captured image according to its EXIF orientation
            	try {
					// A missing tag yields 1, which leaves the image unrotated. Only the 90, 180
					// and 270 values rotate the file; other values leave it as written.
					int orientation = new ExifInterface(Environment.getExternalStorageDirectory().getPath() + filePath).
							getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    // The orientation values map to the rotation angles handed to
                    // BitmapCover.rotateBitmap: 90 for ROTATE_90, 180 for ROTATE_180, 270 for
                    // ROTATE_270.
                    switch(orientation){
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        BitmapCover.rotateBitmap(180.0F, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        BitmapCover.rotateBitmap(90.0F, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        BitmapCover.rotateBitmap(270.0F, Environment.getExternalStorageDirectory().getPath() + filePath, getActivityOverrided());
                        break;
                    }
				} catch (IOException e) {
					e.printStackTrace();
				}
            	// The preview refresh runs even when reading EXIF failed, because the IOException
            	// is only printed.
            	refreshPhotoIfExist(true);
            }
        } 
    }
	
	private boolean validate() {
		// Uses non-short-circuit & so every field runs its validate and shows its state, even
		// after the first failure.
		return etName.validate() & etSum.validate() & etDate.validate() 
				& etDescription.validate() & purse.validate() & category.validate();
	}

	private void onCheckClick() {
		if(!validate()) return;
		
		double sum = 0;
		// Validation alone does not guarantee a parseable number; text such as "1,5" makes
		// parseDouble throw, which marks the sum field red and aborts the save.
		try{
			sum = Double.parseDouble(etSum.getText().toString());
		}catch(NumberFormatException e){
			etSum.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}
		transaction.setName(etName.getText().toString());
		transaction.setSum(sum);
		// Reads the Integer tags set when the purse and category were chosen, prefilled or
		// restored.
		transaction.setAccountId((Integer) purseText.getTag());
		transaction.setCategoryId((Integer) categoryText.getTag());
		transaction.setDescription(etDescription.getText().toString());
		transaction.setDate(com.prilarix.vers2.utils.DateUtils.getDateFromString(etDate.getText().toString()));
		
		// The returned id is stored on the transaction so the photo record below is linked to it;
		// new transactions get their id here.
		long objectId = DataHelper.createOrUpdateIncomeOrExpense(transaction, soonestOperation);
		transaction.setId(objectId);

		DataSourcePhotoCover.getInstance(getActivityOverrided()).createOrUpdatePhotoObject(transaction, filePath);
		
		// The pattern flow shows a toast and sets the preference flag before leaving.
		if(getArguments().getLong("patternId", -1) != -1){
			Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
			Preferences.getInstance().setNeedSkipThisAndGoBack(true);
		}
		// The copy flow pops back through the ViewOutgoingActivity back-stack entry instead of a
		// single back step.
		if(getArguments().getLong("copyTransactionId", -1) != -1){
			// 1 = pop back stack inclusive
			getActivityOverrided().getSupportFragmentManager().popBackStackImmediate(ViewOutgoingActivity.class.getName(), 1);
		}else{
			getActivityOverrided().onBackPressed();
		}
	}

    @Override
    public void onResume() {
        // Forwards the resume to the last opened selection dialog so it can react to the owner
        // returning.
        if(dialogActiosListener != null) {
            dialogActiosListener.onResumeOwnerActivity();
        }
        refreshPhotoIfExist(false);
        // showKeyboard is reset to false after use, so later resumes of the same fragment do not
        // reopen the keyboard.
        if(getArguments() != null && getArguments().getBoolean("showKeyboard")) {
        	showSoftKeyboard(etName);
        	getArguments().putBoolean("showKeyboard", false);
        }
        super.onResume();
    }
	
	@Override
	public void saveState(Bundle outState) {
		// The ids are saved as ints with -1 meaning no selection, and "snowingCalc" must match the
		// key read in restoreState.
		outState.putString("etName", etName.getText().toString());
		outState.putString("etSum", etSum.getText().toString());
		outState.putString("etDate", etDate.getText().toString());
		outState.putString("etDescription", etDescription.getText().toString());
		outState.putString("purseText", purseText.getText().toString());
		outState.putString("categoryText", categoryText.getText().toString());
		
		outState.putInt("purseText_tag", (purseText.getTag() != null) ? (Integer) purseText.getTag() : -1);
		outState.putInt("categoryText_tag", (categoryText.getTag() != null) ? (Integer) categoryText.getTag() : -1);
		
		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("etSumBgId", etSum.getCurrentBgId());
		outState.putInt("etDateBgId", etDate.getCurrentBgId());
		outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		outState.putInt("purseBgId", purse.getCurrentBgId());
		outState.putInt("categoryBgId", category.getCurrentBgId());
		// Calculator data is saved only while the calculator is showing; otherwise the flag is
		// absent and restore defaults to false.
		if(etSum.isShowingCalc()){
			etSum.saveCalcData();
			outState.putBoolean("snowingCalc", etSum.isShowingCalc());
		}
		
		outState.putString("filePath", filePath);
		outState.putString("pendingFilePath", pendingFilePath);
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		etName.setText(savedInstanceState.getString("etName"));
		etSum.setText(savedInstanceState.getString("etSum"));
		etDate.setText(savedInstanceState.getString("etDate"));
		etDescription.setText(savedInstanceState.getString("etDescription"));
		purseText.setText(savedInstanceState.getString("purseText"));
		categoryText.setText(savedInstanceState.getString("categoryText"));
		int purseId = savedInstanceState.getInt("purseText_tag");
		if(purseId != -1){
			purseText.setTag(purseId);
			Account resAccount = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
			purseImage.setImageResource(Utils.arr_purse_images_all[resAccount.getIcon()]);
			purse.validate();
		}
		int categoryTag = savedInstanceState.getInt("categoryText_tag");
		if(categoryTag != -1){
			categoryText.setTag(categoryTag);
			category.validate();
		}
		
		// Saved backgrounds are applied after the validate calls above, so they take effect in
		// place of any background validate just set.
		etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
		etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
		etDate.setCurrentBgId(savedInstanceState.getInt("etDateBgId"));
		etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
		purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
		category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));
		
		if(savedInstanceState.getBoolean("snowingCalc", false)){
			etSum.showCalc();
		}
		
		filePath = savedInstanceState.getString("filePath");
		// Restoring pendingFilePath lets a camera result that arrives after recreation still
		// become filePath in onActivityResult.
		pendingFilePath = savedInstanceState.getString("pendingFilePath");
	}
	
	
}

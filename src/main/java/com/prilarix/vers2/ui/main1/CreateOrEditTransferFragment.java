/*
 * Builds and runs the form for creating or editing a transfer between two accounts, with a "from"
 * sum and account, a "to" sum and account, date, name, description, a read-only exchange-rate
 * field and an optional photo. onCreateView loads the edited transfer and its two transactions, or
 * fills defaults from a planned operation, a pattern or a copied transfer, and keeps the account
 * list in allPurses that the name and currency lookups read. Text watchers on the sums and account
 * labels call modifiedValuesData, which links the two sums and computes the rate. onCheckClick
 * validates the form, fills both transactions and saves them with the transfer in one DataHelper
 * call. saveState and restoreState carry the form across recreation.
 */
package com.prilarix.vers2.ui.main1;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.myelements.CustomEditTextField;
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
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.edit.TextWithCount;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class CreateOrEditTransferFragment extends CreateOrEditFragment implements OnClickListener{

	/**
	 * Title set to the create or edit caption depending on the "action" argument.
	 */
	protected TextView tvTitle;
	protected MyAutoCompleteEditText etName, etDescription;
	protected MyEditText etSumFrom,etSumTo,etDate,etCourse;
	private MyRelativeLayout purseFrom, purseTo;
	private ImageView purseFromImage, purseToImage, takePhoto, choosePhoto;
	private TextView purseFromText, purseToText;

	/**
	 * Record being created or edited; on save it receives the id returned by DataHelper so the
	 * photo object can be linked to it.
	 */
	protected Transfer transfer;
	/**
	 * Debit and credit halves of the transfer; loaded in edit mode and reused on save so they are
	 * updated rather than duplicated, otherwise created fresh in onCheckClick.
	 */
	private Transaction transactionFrom = null, transactionTo = null;
	
	/**
	 * Kept from the last account picker opened, so onResume can notify it and reload the account
	 * list.
	 */
	private DialogActionsListener dialogActiosListener = null;
	/**
	 * action is the "action" argument ("create" or "edit"); allPursesCondition is the SQL filter
	 * reused by both account pickers and by onResume.
	 */
	private String action, allPursesCondition;
	
	

	// set before a programmatic text change so that the next watcher callback is skipped
	private boolean  setSumFromText=false, setSumToText=false, setAccountFromText=false, setAccountToText=false;

	/**
	 * Creates the fragment with only "showKeyboard" in its arguments; onCreateView also reads
	 * "action", "id", "purseId", "planningId", "soonestId", "patternId" and "copyTransactionId"
	 * from the same bundle, so those must be added before the view is created.
	 */
	public static CreateOrEditTransferFragment newInstance(boolean showKeyboard) {
		CreateOrEditTransferFragment f = new CreateOrEditTransferFragment();
		Bundle b = new Bundle();
		f.setArguments(b);

		Bundle args = f.getArguments();
		args.putBoolean("showKeyboard", showKeyboard);
		return f;
	}

	
	/**
	 * Accounts the form may show, each cast to Account by getPurseName, getDefaultPurseId and
	 * getAccountsCurrencyId; must be loaded before any of those run.
	 */
	protected List<SQLiteObject> allPurses;
	/**
	 * Set only when the form is opened from a planned operation; passed to the save call and used
	 * by the remove button.
	 */
	private SoonestOperation soonestOperation;
	
	
	
	/**
	 * Binds the views and watchers, loads the data for the chosen action, then sets up photo and
	 * autocomplete controls.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.ver2_create_or_edit_transfer, null);
		
		tvTitle =  ((TextView)view.findViewById(R.id.title));
		
		view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_check).setOnClickListener(this);
		
		
		etName = view.findViewById(R.id.name);
		etSumFrom = view.findViewById(R.id.summa_from);
		etSumTo = view.findViewById(R.id.summa_to);
		etDate = view.findViewById(R.id.date);
		etDescription = view.findViewById(R.id.description);
		etCourse = view.findViewById(R.id.course);
		// The rate field is output only; modifiedValuesData writes it.
		etCourse.setEnabled(false);
		
		etName.setNeedValidate(true);
		etSumFrom.setNeedValidate(true);
		etSumTo.setNeedValidate(true);
		etDate.setNeedValidate(true);
		
		
		etSumFrom.setNeedCalcImage(true);
		etSumTo.setNeedCalcImage(true);		
		
		etSumFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!setSumFromText){
					modifiedValuesData();
				}else{
					// The flag is true in this branch, so it is reset to false: exactly one
					// programmatic change is skipped.
					setSumFromText = setSumFromText?false:true;
				}
			}
		});
		etSumTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!setSumToText){
					modifiedValuesData();
				}else{
					setSumToText = setSumToText?false:true;
				}
			}
		});
		
		
		// Stays -1 in create mode, giving a filter such as "active = 1 or _id = -1 or _id = -1"
		// that matches only active accounts.
		int accountPurseIdFrom = -1, accountPurseIdTo = -1;
		// The edit records are loaded before the account list so the accounts they use are known
		// when building the filter.
		if("edit".equals(action = getArguments().getString("action"))){
			long id = getArguments().getLong("id", -1);			
			transfer = (Transfer) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transfer", id);
			transactionFrom = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdFrom());
			transactionTo = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdTo());
			accountPurseIdFrom = transactionFrom.getAccountId();
			accountPurseIdTo = transactionTo.getAccountId();
		}	
		
		// Includes the edited transfer's accounts even if they are no longer active, e.g. "active
		// = 1 or _id = 5 or _id = 9" keeps deactivated account 5 selectable and nameable.
		allPursesCondition = "active = 1 or _id = "+accountPurseIdFrom+" or _id = "+accountPurseIdTo;
		allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCondition,Arrays.asList((long) accountPurseIdFrom,(long) accountPurseIdTo));
		
		
		purseFrom = view.findViewById(R.id.purse_from);	
		
		purseFrom.setNeedValidate(false, true);
		purseFrom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker writes into purseFrom; the change reaches purseFromText's watcher and
				// so modifiedValuesData.
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purseFrom);					
			}
		});

		purseFrom.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purseFrom.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseFromText = purseFrom.findViewById(R.id.selector_text);
		purseFromImage = purseFrom.findViewById(R.id.selector_image);
		purseFromText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A picker change is recalculated; changes made by the refresh and restore code
				// set the flag first and are skipped.
				if(!setAccountFromText){
					modifiedValuesData();
				}else{
					setAccountFromText = setAccountFromText?false:true;
				}
			}
		});
		
		purseTo = view.findViewById(R.id.purse_to);
		purseTo.setNeedValidate(false, true);
		purseTo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purseTo);					
			}
		});

		purseTo.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purseTo.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseToText = purseTo.findViewById(R.id.selector_text);
		purseToImage = purseTo.findViewById(R.id.selector_image);
		purseToText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!setAccountToText){
					modifiedValuesData();
				}else{
					setAccountToText = setAccountToText?false:true;
				}
			}
		});

		etDate.setOnClickListener(this);
		
		
		// Runs after every watcher is attached, so the recalculation rules apply while fields are
		// filled.
		if("create".equals(action)){
			tvTitle.setText(R.string.CreateTransfer);
			transfer = new Transfer();
			refreshByDefaultValues(view);
		}else if("edit".equals(action)){
			tvTitle.setText(R.string.EditTransfer);
			refreshByData();
		}
		
		// The photo controls are shown if either the back or the front camera exists.
		boolean hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA); 		
		if(!hasCamera){
			hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		}
		
		ltBtnPhoto = view.findViewById(R.id.btns_photo_lt);		
		
		if(hasCamera){
			photo = view.findViewById(R.id.photo);
			photo.setOnClickListener(this);			
			takePhoto = view.findViewById(R.id.take_photo);
			takePhoto.setOnClickListener(this);
			choosePhoto = view.findViewById(R.id.choose_photo);
			choosePhoto.setOnClickListener(this);
		}else{
			view.findViewById(R.id.photo_layout).setVisibility(View.GONE);
		}
		
		// A huge threshold keeps the name suggestion list closed until the name text first changes
		// after this point; the watcher below then lowers it to two characters.
		etName.setThreshold(Integer.MAX_VALUE);
		initAutoComplete(etName, etDescription);
		etName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				etName.setThreshold(2);
			}
		});
		
		return view;
	}

	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_CreateTransfer);
	}

	/**
	 * Loads earlier transfer descriptions and names on the io scheduler and adds them to each
	 * field's adapter on the main thread; the subscriptions are disposed with the view.
	 */
	protected void initAutoComplete(CustomEditTextField etName, CustomEditTextField etDescription) {

		ArrayAdapter<String> aa = createAndSetAutoCompleteAdapter(etDescription, false);
		if(aa != null){
			mDisposeOnDestroyView.add(Single.just(true)
					.map(b -> DataSource.getInstance(getActivityOverrided()).getTransferDescriptions().stream().map(TextWithCount::getName).collect(Collectors.toList()))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((s, throwable) -> {
						// The combined subscriber gets a null list when loading fails, so nothing
						// is added and the error is dropped.
						if (s != null) {
							aa.addAll(s);
						}
					}));
		}

		ArrayAdapter<String> aaForName = createAndSetAutoCompleteAdapter(etName,true);
		if(aaForName != null){
			mDisposeOnDestroyView.add(Single.just(true)
					.map(b -> DataSource.getInstance(getActivityOverrided()).getTransferNames().stream().map(TextWithCount::getName).collect(Collectors.toList()))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe((s, throwable) -> {
						if (s != null) {
							aaForName.addAll(s);
						}
					}));
		}
	}


	/**
	 * Fills a new transfer from, in priority order, a planned operation with its soonest
	 * occurrence, a pattern, or a copied transfer; without any of them only the date and default
	 * account are set.
	 */
	private void refreshByDefaultValues(View v){
		long dateMillis = Utils.getTodayInMillis();
		int accountId = (int) getArguments().getLong("purseId", -1);
		int accountId2 = -1;

		long planningId = getArguments().getLong("planningId", -1);
		long soonestId = getArguments().getLong("soonestId", -1);
		long patternId = getArguments().getLong("patternId", -1);
		int copyTransactionId = getArguments().getInt("copyTransactionId", -1);

		// Both ids are needed; the date then comes from the soonest occurrence instead of today.
		if(planningId != -1 && soonestId != -1){
			PlanningOperation planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", planningId);
			soonestOperation = (SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_soonest", soonestId);

			// An account is taken from the source only if isAvailablePurse accepts it; otherwise
			// the "from" side falls back to the default account and the "to" side stays empty.
			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(planningOperation.getAccountId())){
				accountId = planningOperation.getAccountId();
			}
			// No skip flag is set here, so these sum changes run modifiedValuesData through the
			// watchers.
			etSumFrom.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));			

			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(planningOperation.getAccountId2())){
				accountId2 = planningOperation.getAccountId2();
			}
			etSumTo.setText(Utils.getDecimalFormat().format(planningOperation.getSum2()));

			etName.setText(planningOperation.getName());
			etDescription.setText(planningOperation.getDescription());
			dateMillis = soonestOperation.getDateModified();

			// Only a form opened from a planned operation offers removing that operation.
			v.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
			v.findViewById(R.id.btn_remove).setOnClickListener(this);
		}else if(patternId != -1){
			PatternOperation po = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", patternId);
			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(po.getAccountId())){
				accountId = po.getAccountId();
			}

			etSumFrom.setText(Utils.getDecimalFormat().format((double)po.getSum()));

			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(po.getAccountId2())){
				accountId2 = po.getAccountId2();
			}
			etSumTo.setText(Utils.getDecimalFormat().format((double)po.getSum2()));

			etName.setText(po.getName());
			etDescription.setText(po.getDescription());
		}else if(copyTransactionId != -1){
			Transfer copyTransfer = (Transfer) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transfer", copyTransactionId);
			Transaction copyFrom = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", copyTransfer.getTransactionIdFrom());
			Transaction copyTo = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", copyTransfer.getTransactionIdTo());

			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(copyFrom.getAccountId())){
				accountId = copyFrom.getAccountId();
			}

			etSumFrom.setText(Utils.getDecimalFormat().format((double)copyFrom.getSum()));

			if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(copyTo.getAccountId())){
				accountId2 = copyTo.getAccountId();
			}
			etSumTo.setText(Utils.getDecimalFormat().format((double)copyTo.getSum()));

			etName.setText(copyTransfer.getName());
			etDescription.setText(copyFrom.getDescription());
		}

		etDate.setText(DateUtils.getDateToString(dateMillis));

		// Falls back to the account marked default, or stays -1 when none is.
		accountId = accountId==-1?(int)getDefaultPurseId():accountId;

		if(accountId != -1){
			// The flag makes the watcher skip this label change; the recalculation happens below
			// once the "to" account is known.
			setAccountFromText = true;
			purseFromText.setTag(accountId);
			purseFromText.setText(getPurseName(accountId));
			Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);
			purseFromImage.setImageResource(Utils.getImageResId(purse.getIcon()));
			purseFrom.validate();
		}

		if(accountId2 != -1){
			setAccountToText = true;
			purseToText.setTag(accountId2);
			purseToText.setText(getPurseName(accountId2));
			Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId2);
			purseToImage.setImageResource(Utils.getImageResId(purse.getIcon()));
			purseTo.validate();

			// Called only when both accounts are set, since modifiedValuesData needs both tags.
			modifiedValuesData();
		}
	}


	/**
	 * Returns the id of the first account whose isDefault is 1, or -1 when no account in allPurses
	 * is marked default.
	 */
	private long getDefaultPurseId(){
		for(SQLiteObject so : allPurses){
			Account so2;
			if(1 == (so2=(Account) so).getIsDefault()){
				return so2.getObjectId();
			}
		}
		return -1;
	}


	/**
	 * Fills the form from the loaded transfer and its two transactions; each skip flag is set
	 * right before its own setText so the watchers stay quiet, and the recalculation runs once
	 * after all fields are set.
	 */
	private void refreshByData(){
		etName.setText(transfer.getName());
		setSumFromText = true;etSumFrom.setText(Utils.getDecimalFormat().format(transactionFrom.getSum()));
		setSumToText = true;etSumTo.setText(Utils.getDecimalFormat().format(transactionTo.getSum()));
		Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transactionFrom.getAccountId());
		setAccountFromText = true;purseFromText.setTag(transactionFrom.getAccountId());purseFromText.setText(getPurseName(transactionFrom.getAccountId()));purseFromImage.setImageResource(Utils.getImageResId(purse.getIcon()));
		Account purse2 = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transactionTo.getAccountId());
		setAccountToText = true;purseToText.setTag(transactionTo.getAccountId());purseToText.setText(getPurseName(transactionTo.getAccountId()));purseToImage.setImageResource(Utils.getImageResId(purse2.getIcon()));

		purseFrom.validate();
		purseTo.validate();

		// Description and date are read from the debit transaction; onCheckClick writes the same
		// values to both halves.
		etDescription.setText(transactionFrom.getDescription());
		etDate.setText(DateUtils.getDateToString(transactionFrom.getDate()));

		modifiedValuesData();

		refreshPhotoUriByPathAndRefreshPhoto(true);
	}
	
	/**
	 * Loads the photo only when a photo object with a path exists for the transfer.
	 */
	@Override
	protected void refreshPhotoUriByPathAndRefreshPhoto(boolean useFile){		
		PhotoObject po = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transfer);
		if(po != null && po.getPath() != null)					
			initUriByPhotoObjectPath(po.getPath(), useFile);
	}

	/**
	 * Looks the name up in allPurses by id; an id not in the list gives an empty label.
	 */
	private String getPurseName(int id){
		for(SQLiteObject so : allPurses){
			Account a = (Account) so;
			if(a.getId() == id){
				return a.getName();
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {

		if(R.id.btn_check == v.getId()){
			onCheckClick();
		}else if(R.id.btn_remove == v.getId()){
			// The remove button is only made visible when a soonest operation was loaded.
			if(soonestOperation != null)
				Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
		}
		else if(R.id.date == v.getId()){
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					e -> etDate.setText(DateUtils.getDateToString(e.getTimeInMillis())));
		}else if(R.id.take_photo == v.getId()){
			onTakePhotoClicked();
		}else if(R.id.choose_photo == v.getId()){
			onChoosePhotoFromGalleryClicked();
		}else if(R.id.photo == v.getId()){
			onPreviewPhotoClicked();
		}
	}
	
	/**
	 * Uses the non-short-circuit & so every field runs its own validation, and all invalid fields
	 * are marked at once rather than only the first.
	 */
	private boolean validate(){
		return etName.validate() & etDate.validate() & etDescription.validate() & 
				etSumFrom.validate() & etSumTo.validate() & purseFrom.validate() & purseTo.validate();
	}

	/**
	 * Checks the form, refuses identical accounts and unparseable sums, fills both transactions,
	 * saves them with the transfer, links the photo, then leaves the screen.
	 */
	private void onCheckClick(){
		if(!validate()){
			return;
		}

		// The tags hold the account ids; equal ids would move money from an account to itself.
		if(((Integer)purseFromText.getTag()).intValue() == ((Integer)purseToText.getTag()).intValue()){
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);			
			return;
		}


		double sumFrom, sumTo;
		try {
			sumFrom = Double.parseDouble(etSumFrom.getText().toString());
		} catch (NumberFormatException e) {
			((MyEditText)etSumFrom).setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
		try {
			sumTo = Double.parseDouble(etSumTo.getText().toString());
		} catch (NumberFormatException e) {
			((MyEditText)etSumTo).setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}

		// Edit mode keeps the loaded transactions so the save updates them.
		if("create".equals(action) || transactionFrom == null){
			transactionFrom = new Transaction();
		}
		transactionFrom.setName(etName.getText().toString());
		transactionFrom.setSum(sumFrom);
		transactionFrom.setAccountId((Integer) purseFromText.getTag());
		transactionFrom.setDescription(etDescription.getText().toString());
		transactionFrom.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
		transactionFrom.setSource(1);
		// Type 2 marks the debit side here and type 1 the credit side below; both get source 1.
		transactionFrom.setType(2);


		if("create".equals(action) || transactionTo == null){
			transactionTo = new Transaction();
		}
		transactionTo.setName(etName.getText().toString());
		transactionTo.setSum(sumTo);
		transactionTo.setAccountId((Integer) purseToText.getTag());
		transactionTo.setDescription(etDescription.getText().toString());
		transactionTo.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
		transactionTo.setSource(1);
		transactionTo.setType(1);

		transfer.setName(etName.getText().toString());



		// One call saves both transactions and the transfer, with the soonest operation if any;
		// the id is set on the transfer before the photo step so the photo links to the saved
		// record.
		final int transactionID  = (int) DataHelper.createOrUpdateTransfer(transactionFrom, transactionTo, transfer, soonestOperation);
		transfer.setId(transactionID);
		
		createOrUpdatePhotoObjectFor(transfer);


		long patternId = getArguments().getLong("patternId", -1);
		// A form filled from a pattern shows a confirmation and asks, through Preferences, for the
		// next screen to be skipped.
		if(patternId != -1){
			Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
			Preferences.getInstance().setNeedSkipThisAndGoBack(true);
		}

		int copyTransactionId =  getArguments().getInt("copyTransactionId", -1);
		// A copy returns by popping the back stack, other forms by the activity's back action.
		if(copyTransactionId != -1){
			getActivityOverrided().getSupportFragmentManager().popBackStack();
		}else{
			getActivityOverrided().onBackPressed();
		}

	}

	@Override
	public void onResume() {
		// After an account picker was opened, the list is reloaded so new or changed accounts
		// appear; in create mode both excepted ids are -1.
		if(dialogActiosListener != null){
			dialogActiosListener.onResumeOwnerActivity();
			long idA = transactionFrom != null ? transactionFrom.getAccountId() : -1;
			long idTo = transactionTo != null ? transactionTo.getAccountId() : -1;
			allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCondition,Arrays.asList(idA,idTo));
		}
		refreshPhotoIfExist();
		
		if(getArguments() != null && getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			// Cleared so the keyboard opens only on the first resume.
			getArguments().putBoolean("showKeyboard", false);
		}
		
		super.onResume();		
	}
	
	/**
	 * Returns the currency of the account with that id in allPurses, or 0 when not found, so two
	 * unknown accounts compare as the same currency.
	 */
	private int getAccountsCurrencyId(int accountId){
		for(SQLiteObject so : allPurses){
			Account a = (Account) so;
			if(a.getId() == accountId){
				return a.getCurrencyId();
			}
		}
		return 0;
	}
	
	/**
	 * Links the sums once both accounts are chosen: with one currency the "to" sum mirrors the
	 * "from" sum and the rate is 1; with two currencies the "to" sum is editable and the rate is
	 * derived from both sums.
	 */
	private void modifiedValuesData(){
		final Integer accountFromId = (Integer) purseFromText.getTag();
		final Integer accountToId = (Integer) purseToText.getTag();
		if(accountFromId != null && accountToId !=  null){
			
			if(!etSumFrom.isEnabled()){
				etSumFrom.setEnabled(true);
			}
			
			if(this.getAccountsCurrencyId(accountFromId) == this.getAccountsCurrencyId(accountToId)){			
				
				etSumTo.setEnabled(false);
				etCourse.setText("1");
				// The flag stops this copy from re-entering modifiedValuesData through the "to"
				// watcher.
				setSumToText = true;
				etSumTo.setText(etSumFrom.getText().toString());
				etSumTo.setEnabled(false);
			}else{
				
				etSumTo.setEnabled(true);
				
				
				// Empty text leaves a value null and unparseable text gives 0, and either leaves
				// the rate empty.
				Double dSumFrom = null,dSumTo = null;
				if(etSumFrom.getText().length() > 0){
					try {
						dSumFrom = Double.parseDouble(etSumFrom.getText().toString());
					} catch (NumberFormatException e) {
						dSumFrom = 0.;
					}
				}
				if(etSumTo.getText().length() > 0){
					try {
						dSumTo = Double.parseDouble(etSumTo.getText().toString());
					} catch (NumberFormatException e) {
						dSumTo = 0.;
					}
				}


				if(dSumFrom != null && dSumTo != null && dSumFrom != 0. && dSumTo != 0.){
					// The larger ratio is shown: from 100 and to 250 give 2.5; from 250 and to 100
					// give 0.4, so 250 / 100 = 2.5 is shown instead.
					final double course = dSumTo / dSumFrom;

					etCourse.setText(Utils.getDecimalFormat().format(
							course < 1. ? dSumFrom / dSumTo : course )); 
				}else{
					etCourse.setText(R.string.empty_double);
				}
			}
		}
	}
	
	
	/**
	 * Saves every field's text, both account labels and ids, each field's background and any open
	 * calculator.
	 */
	@Override
	public void saveState(Bundle bundle) {
		super.saveState(bundle);
		
		bundle.putString("etName", etName.getText().toString());		
		bundle.putString("etSumFrom", etSumFrom.getText().toString());
		bundle.putString("etSumTo", etSumTo.getText().toString());
		bundle.putString("etDate", etDate.getText().toString());
		bundle.putString("etDescription", etDescription.getText().toString());		
		bundle.putString("etCourse", etCourse.getText().toString());
		
		bundle.putString("purseFromText", purseFromText.getText().toString());
		// -1 stands for no selected account, which restoreState checks for.
		bundle.putInt("purseFromText_tag", purseFromText.getTag()!=null?(Integer)purseFromText.getTag():-1);
		bundle.putString("purseToText", purseToText.getText().toString());
		bundle.putInt("purseToText_tag", purseToText.getTag()!=null?(Integer)purseToText.getTag():-1);		
		
		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
		bundle.putInt("etSumToBgId", etSumTo.getCurrentBgId());
		bundle.putInt("etDateBgId", etDate.getCurrentBgId());
		bundle.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		bundle.putInt("purseFromBgId", purseFrom.getCurrentBgId());
		bundle.putInt("purseToBgId", purseTo.getCurrentBgId());		
		bundle.putInt("etCourseBgId", etCourse.getCurrentBgId());
		
		// The calculator flag is only written while one is showing, so restoreState's default of
		// false applies otherwise.
		if(etSumFrom.isShowingCalc()){
			etSumFrom.saveCalcData();
			bundle.putBoolean("snowingCalcFrom", etSumFrom.isShowingCalc());			
		}
		
		if(etSumTo.isShowingCalc()){
			etSumTo.saveCalcData();
			bundle.putBoolean("snowingCalcTo", etSumTo.isShowingCalc());
		}
		
	}

	/**
	 * Restores the form written by saveState; sum texts are set without skip flags, so their
	 * watchers recalculate, while the account labels are set with flags and recalculated once
	 * after both are back.
	 */
	@Override
	public void restoreState(Bundle bundle) {
		super.restoreState(bundle);
		
		etName.setText(bundle.getString("etName"));		
		etSumFrom.setText(bundle.getString("etSumFrom"));
		etSumTo.setText(bundle.getString("etSumTo"));
		etDate.setText(bundle.getString("etDate"));
		etDescription.setText(bundle.getString("etDescription"));		
		etCourse.setText(bundle.getString("etCourse"));
		
		int puid = bundle.getInt("purseFromText_tag");
		setAccountFromText = true;
		purseFromText.setText(bundle.getString("purseFromText"));
		// A tag of -1 means no account was selected, so the label text is restored without an id
		// or icon.
		if(puid!=-1){
			
			purseFromText.setTag(puid);
			
			Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), puid);
			purseFromImage.setImageResource(Utils.getImageResId(purse.getIcon()));
			
			purseFrom.validate();
		}
		
		puid = bundle.getInt("purseToText_tag");
		setAccountToText = true;
		purseToText.setText(bundle.getString("purseToText"));
		if(puid!=-1){

			purseToText.setTag(puid);

			Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), puid);
			purseToImage.setImageResource(Utils.getImageResId(purse.getIcon()));

			purseTo.validate();
		}
		
		// Runs after both account tags are back so the sums and rate match the restored accounts.
		modifiedValuesData();
		
		// Backgrounds are applied after the validate calls above, so the saved backgrounds are the
		// ones left on screen.
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		etSumFrom.setCurrentBgId(bundle.getInt("etSumFromBgId"));
		etSumTo.setCurrentBgId(bundle.getInt("etSumToBgId"));
		etDate.setCurrentBgId(bundle.getInt("etDateBgId"));
		etDescription.setCurrentBgId(bundle.getInt("etDescriptionBgId"));
		purseFrom.setCurrentBgId(bundle.getInt("purseFromBgId"));
		purseTo.setCurrentBgId(bundle.getInt("purseToBgId"));		
		etCourse.setCurrentBgId(bundle.getInt("etCourseBgId"));
		
		// Reopens each calculator that was showing when state was saved.
		if(bundle.getBoolean("snowingCalcFrom", false)){
			etSumFrom.showCalc();
		}
		
		if(bundle.getBoolean("snowingCalcTo", false)){
			etSumTo.showCalc();
		}
		
	}

}

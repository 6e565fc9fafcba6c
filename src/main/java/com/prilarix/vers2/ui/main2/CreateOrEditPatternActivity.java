/*
 * Screen for creating or editing a saved operation pattern of kind Expense, Income or Transfer,
 * which is saved through DataHelper.createOrUpdatePattern. onCreateView reads the mode and ids
 * from the arguments and loads the pattern in edit mode. It then caches the candidate accounts and
 * categories, wires the selectors, and fills the fields from defaults or from the stored pattern.
 * Picking a type calls back into afterSelect, which records the type key, swaps between the
 * single-account and transfer field groups, and resets the category choice. Text watchers keep the
 * transfer target sum tied to the source sum when both accounts share a currency, and boolean
 * flags mark edits made by code so the watchers skip them. The check button validates the form,
 * writes it into the pattern and saves it, while saveState and restoreState carry texts, selector
 * tags and backgrounds across recreation.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditPatternActivity extends MyFragment implements OnClickListener, SelectDialogsItem{

	
	/**
	 * Internal keys passed to updateCategories; they are not the pattern type codes, although
	 * INCOME and EXPENSE map onto category types 1 and 2 there.
	 */
	private static final int CATEGORY_INCOME = 1;
	private static final int CATEGORY_EXPENSE = 2;
	private static final int WITHOUT_CATEGORY = 3;
	
	protected TextView tvTitle;

	protected MyEditText etName;
	protected MyEditText etSum;
	private MyEditText etSumFrom;
	private MyEditText etSumTo;
	protected MyEditText etDescription;
	
	private MyRelativeLayout purse;
	private MyRelativeLayout purseFrom;
	private MyRelativeLayout purseTo;
	private MyRelativeLayout category;
	private MyRelativeLayout typeOperation;

	private TextView purseText;
	private TextView purseFromText;
	private TextView purseToText;
	private TextView categoryText;
	private TextView typeOperationText;
	
	private ImageView purseImage;
	private ImageView purseFromImage;
	private ImageView purseToImage;
	
	/**
	 * The "simple" groups hold the single account, sum and category used by Expense and Income,
	 * and the "transfer" groups hold the two accounts and two sums; afterSelect shows exactly one
	 * pair.
	 */
	private View simpleOperationFields1;
	private View simpleOperationFields2;
	private View transferOperationFields1;
	private View transferOperationFields2;
	
	private String action;
	private long id;
	/**
	 * Loaded from table_patterns in edit mode or created empty in create mode, then mutated in
	 * place by onCheckClick before it is saved.
	 */
	protected PatternOperation patternOperation;
	/**
	 * Cached lists that getPurseName, getCategoryName and getAccountsCurrencyId search linearly,
	 * so an id outside them yields "" or currency 0.
	 */
	protected List<SQLiteObject> allPurses;
	protected List<SQLiteObject> allCategories;
	
	/**
	 * Holds the listener returned by the last account or category dialog so onResume can tell that
	 * dialog its owner resumed.
	 */
	private DialogActionsListener dialogActiosListener = null;
	
	/**
	 * Holds the interned tag string "Expense", "Income" or "Transfer", or null until a type is
	 * chosen; every check against it uses reference equality with those literals.
	 */
	private Object selectedPatternType = null;
	
	/**
	 * Mechanism for all four flags: code sets a flag to true just before it changes a watched
	 * text, and the matching watcher then flips it back to false instead of calling
	 * modifiedValuesData.
	 */
	private boolean setSumToText = false; //to prevent recursive editing
	private boolean setSumFromText = false; //to prevent recursive editing
	private boolean setAccountFromText = false; //to prevent recursive editing
	private boolean setAccountToText = false; //to prevent recursive editing
	/**
	 * Category type (1 income, 2 expense) handed to the category dialog; updateCategories sets it,
	 * and the Transfer case leaves it as it was.
	 */
	private int categoryType;
	/**
	 * Starts at -1 so that the first updateCategories call always runs and clears the category.
	 */
	private int lastSelectedCategoryType = -1;
	
	/**
	 * onCreateView also reads "action", "id" and "purseId" from this bundle, but this factory
	 * stores only showKeyboard in it.
	 */
	public static CreateOrEditPatternActivity newInstance(boolean showKeyboard) {
        CreateOrEditPatternActivity fragment = new CreateOrEditPatternActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	

		Preferences.getInstance().setPlanningActivityResult(null);
		
		// The field assignments and the selector wiring below must run before
		// refreshByDefaultValues or refreshByData, because both fill these views.
		View v = inflater.inflate(R.layout.ver2_create_or_edit_pattern, null);

		tvTitle = v.findViewById(R.id.title);
		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);
		
		simpleOperationFields1 = v.findViewById(R.id.simple_operation_fields1);
		simpleOperationFields2 = v.findViewById(R.id.simple_operation_fields2);
		transferOperationFields1 = v.findViewById(R.id.transfer_operation_fields1);
		transferOperationFields2 = v.findViewById(R.id.transfer_operation_fields2);
		
		etName = ((MyEditText) v.findViewById(R.id.name));
		etSum = ((MyEditText) v.findViewById(R.id.summa));
		etSumFrom = ((MyEditText) v.findViewById(R.id.summa_from));
		etSumTo = ((MyEditText) v.findViewById(R.id.summa_to));
		etDescription = ((MyEditText) v.findViewById(R.id.description));
		
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);
		etSumFrom.setNeedValidate(true);
		etSumTo.setNeedValidate(true);
		
		etSum.setNeedCalcImage(true);
		etSumFrom.setNeedCalcImage(true);
		etSumTo.setNeedCalcImage(true);
		
		int oldPurseId = -1;
		int oldPurseId2 = -1;
		int oldCategoryId = -1;
		
		action = getArguments().getString("action");
		

		
		// In edit mode the pattern's current account and category ids are kept so the queries
		// below can still include them when they are inactive or unavailable.
		if("edit".equals(action)){
			id = getArguments().getLong("id", -1);
			patternOperation = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", id);
			oldPurseId = patternOperation.getAccountId();
			oldPurseId2 = patternOperation.getAccountId2();
			oldCategoryId = patternOperation.getCategoryId();
			
		}
		
		// Since and binds tighter than or in SQL, the category query reads as (type matches and
		// available) or the pattern's own category; the accounts query takes the active ones plus
		// the pattern's two accounts, and in create mode those ids stay -1 and match nothing.
		String condition1 = "active = 1 or _id = " + oldPurseId + " or _id = " + oldPurseId2;
		String condition2 = "type = " + categoryType + " and available = 1 or _id = " + oldCategoryId + " order by order_id";
		allPurses = new DataSourceAccountsCover().getAllAccounts(condition1);
		allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", condition2);
		
		purse = v.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			 		dialogActiosListener =  Utils.showListAccountsDialog(getActivityOverrided(), condition1, purse, 1);				
			}
		});
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);
		purseText.setVisibility(View.VISIBLE);
		purseImage.setVisibility(View.VISIBLE);
		
		purseFrom = v.findViewById(R.id.purse_from);
		purseFrom.setNeedValidate(false, true);
		purseFrom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialogActiosListener =  Utils.showListAccountsDialog(getActivityOverrided(), condition1, purseFrom, 1);				
			}
		});
		purseFromText = purseFrom.findViewById(R.id.selector_text);
		purseFromImage = purseFrom.findViewById(R.id.selector_image);
		purseFromText.setVisibility(View.VISIBLE);
		purseFromImage.setVisibility(View.VISIBLE);
		
		purseTo = v.findViewById(R.id.purse_to);
		purseTo.setNeedValidate(false, true);
		purseTo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialogActiosListener =  Utils.showListAccountsDialog(getActivityOverrided(), condition1, purseTo, 1);				
			}
		});
		purseToText = purseTo.findViewById(R.id.selector_text);
		purseToImage = purseTo.findViewById(R.id.selector_image);
		purseToText.setVisibility(View.VISIBLE);
		purseToImage.setVisibility(View.VISIBLE);
		
		category = v.findViewById(R.id.category);
		category.setNeedValidate(false, true);
		category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogActiosListener =  Utils.showListCategoriesDialog(getActivityOverrided(), category, categoryType, false);				
			}
		});
		category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = category.findViewById(R.id.selector_text);
		// Stays disabled until updateCategories enables it for the Income or Expense type.
		category.setEnabled(false);
		
		typeOperation = v.findViewById(R.id.type_operation);
		typeOperation.setNeedValidate(false, true);
		typeOperation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing this fragment as the callback routes a finished selection to
				// afterSelect.
				Utils.showListSimpleObjectsDialog(getActivityOverrided(), getListPatternTypes(), typeOperation, CreateOrEditPatternActivity.this);				
			}
		});
		typeOperation.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeOperationText = typeOperation.findViewById(R.id.selector_text);
		
		if("create".equals(action)){
					
			tvTitle.setText(R.string.CreatePattern);
			patternOperation = new PatternOperation();
						
			refreshByDefaultValues();
			
		}else if("edit".equals(action)){
			
			tvTitle.setText(R.string.EditPattern);
			refreshByData(v);
			// The flags set in refreshByData would never be used up, because the watchers are
			// attached only further down; left true, each one would swallow the user's first edit
			// of its field.
			setSumFromText = false;
			setSumToText = false;
			setAccountFromText = false;
			setAccountToText = false;
			
		}
		
		etSumFrom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// A false flag means the user typed, so the transfer sums are re-linked; a true
				// flag means code set the text, and toggling it back re-arms the watcher for the
				// next edit.
				if(!setSumFromText)
					modifiedValuesData();
				else 
					setSumFromText = !setSumFromText;
			}
		});
		
		etSumTo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!setSumToText)
					modifiedValuesData();
				else 
					setSumToText = !setSumToText;
			}
		});
		
		purseFromText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!setAccountFromText)
					modifiedValuesData();
				else 
					setAccountFromText = !setAccountFromText;
			}
		});
		
		purseToText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(!setAccountToText)
					modifiedValuesData();
				else 
					setAccountToText = !setAccountToText;
			}
		});
		
		return v;
	}
	
	/**
	 * Returns the object id of the first cached account whose default marker is 1, or -1 when no
	 * account has it.
	 */
	private long getDefaultPurseId(){
		for(SQLiteObject sqLiteObject : allPurses){
			if(1 == ((Account) sqLiteObject).getIsDefault()){
				return sqLiteObject.getObjectId();
			}
		}
		
		return -1;
	}
	
	private void refreshByDefaultValues(){
		
		// The argument is stored as a long but narrowed to int, since the view tags and the
		// account lookups here use int ids.
		int purseId = (int) getArguments().getLong("purseId", -1);
		
		if(purseId == -1){
			purseId = (int) getDefaultPurseId();
		}
		// A single account fills both the Expense/Income account selector and the transfer source
		// selector, so either type starts with it selected.
		if(purseId != -1){
			purseText.setText(getPurseName(purseId));
			purseText.setTag(purseId);
			final Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
			purseImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purse.validate();
			
			purseFromText.setText(getPurseName(purseId));
			purseFromText.setTag(purseId);
			purseFromImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseFrom.validate();
		}
		
	}
	
	/**
	 * Maps the stored codes back to a type key, which is the reverse of onCheckClick: source 0
	 * with type 1 is Income, source 0 with type 2 is Expense, and source 1 is Transfer.
	 */
	private void refreshByData(View v){
		
			if(patternOperation.getSource() == 0 && 1 == patternOperation.getType()){
				typeOperationText.setText(Utils.getTypePatternName("Income", getActivityOverrided()));
				typeOperationText.setTag("Income");
			}else if(patternOperation.getSource() == 0 && 2 == patternOperation.getType()){
				typeOperationText.setText(Utils.getTypePatternName("Expense", getActivityOverrided()));
				typeOperationText.setTag("Expense");
			}else if(1 == patternOperation.getSource()){
				typeOperationText.setText(Utils.getTypePatternName("Transfer", getActivityOverrided()));
				typeOperationText.setTag("Transfer");
			}
			
			typeOperation.validate();
			
			// Runs before the fields are filled, because afterSelect sets selectedPatternType,
			// which the branches below read, and clears the category text and tag, which the
			// Income/Expense branch then refills.
			afterSelect(typeOperation);
			
			etName.setText(patternOperation.getName());
			if("Expense" == selectedPatternType || "Income" == selectedPatternType){
				etSum.setText(Utils.getDecimalFormat().format(patternOperation.getSum()));
				Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId());
				purseText.setText(getPurseName(patternOperation.getAccountId()));
				purseText.setTag(patternOperation.getAccountId());
				purseImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
				categoryText.setText(getCategoryName(patternOperation.getCategoryId()));
				categoryText.setTag(patternOperation.getCategoryId());
				purse.validate();
				category.validate();
			}else if("Transfer" == selectedPatternType){
				setSumFromText = true;
				etSumFrom.setText(Utils.getDecimalFormat().format(patternOperation.getSum()));
				setSumToText = true;
				etSumTo.setText(Utils.getDecimalFormat().format(patternOperation.getSum2()));
				Account accountFrom = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId());
				setAccountFromText = true;
				// The tag is set before the text, so the id is already in place when the text
				// changes.
				purseFromText.setTag(patternOperation.getAccountId());
				purseFromText.setText(getPurseName(patternOperation.getAccountId()));
				purseFromImage.setImageResource(Utils.arr_purse_images_all[accountFrom.getIcon()]);
				Account accountTo = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId2());
				setAccountToText = true;
				purseToText.setTag(patternOperation.getAccountId2());
				purseToText.setText(getPurseName(patternOperation.getAccountId2()));
				purseToImage.setImageResource(Utils.arr_purse_images_all[accountTo.getIcon()]);
				purseFrom.validate();
				purseTo.validate();
				// Enables or disables the target sum to match the two accounts' currencies; when
				// they match, it replaces the shown target sum with the source sum.
				modifiedValuesData();
			}
		
		etDescription.setText(patternOperation.getDescription());
		
	}
	
	

	
	private String getPurseName(int purseId){
		for(SQLiteObject sqLiteObject : allPurses){
			Account account = (Account) sqLiteObject;
			if(account.getId() == purseId){
				return account.getName();
			}
		}
		
		return "";
	}
	
	private String getCategoryName(int categoryId){
		for(SQLiteObject sqLiteObject : allCategories){
			Category category = (Category) sqLiteObject;
			if(category.getId() == categoryId){
				return category.getName();
			}
		}
		
		return "";
	}
	
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_check == v.getId()){
			onCheckClick();
		}
	}
	
	/**
	 * Returns 0 when the id is not among the cached accounts, so two unknown ids count as the same
	 * currency.
	 */
	private int getAccountsCurrencyId(int id){
		
		for(SQLiteObject sqLiteObject : allPurses){
			Account account = (Account) sqLiteObject;
			if(account.getId() == id)
				return account.getCurrencyId();
		}
		
		return 0;
	}
	
	/**
	 * Works only once both transfer accounts are chosen. Example: source and target both in
	 * currency 3, and the user types "25" in the source sum; the target sum becomes "25" and is
	 * locked, with setSumToText set so its watcher does not call back here. With different
	 * currencies the target stays editable for a separate amount.
	 */
	private void modifiedValuesData(){
		Integer accountIdFrom = (Integer) purseFromText.getTag();
		Integer accountIdTo = (Integer) purseToText.getTag();
		
		if(accountIdFrom == null || accountIdTo == null)
			return;
		
		if(!etSumFrom.isEnabled())
			etSumFrom.setEnabled(true);
		
		// same currency on both sides: the target sum mirrors the source sum
		if(getAccountsCurrencyId(accountIdFrom) == getAccountsCurrencyId(accountIdTo)){
			etSumTo.setEnabled(false);
			setSumToText = true;
			etSumTo.setText(etSumFrom.getText().toString());
			etSumTo.setEnabled(false);
		}else{
			etSumTo.setEnabled(true);
		}
	}
	
	/**
	 * The non-short-circuit & calls validate on every field even after one fails, so each invalid
	 * field gets marked, not only the first one.
	 */
	private boolean validate(){
		
		if("Expense" == selectedPatternType || "Income" == selectedPatternType)
			return etName.validate() & etSum.validate() & etDescription.validate() & purse.validate() & category.validate() & typeOperation.validate();
		if("Transfer" == selectedPatternType)
			return etName.validate() & etSumFrom.validate() & etSumTo.validate() & etDescription.validate() & purseFrom.validate()&  purseTo.validate() & typeOperation.validate();
		
		// With no type chosen, only the name, description and type selector are checked, so the
		// type selector's own validation is what stops the save.
		return etName.validate() & etDescription.validate() & typeOperation.validate();
		
	}

	private void onCheckClick(){
		
		if(!validate())
			return;
		
		// The tags hold Integer objects, so intValue compares the ids by value and not by object
		// identity.
		if("Transfer" == selectedPatternType && ((Integer) purseFromText.getTag()).intValue() == ((Integer) purseToText.getTag()).intValue()){
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);
			return;
		}
		
		double sum = 0;
		double sum2 = 0;
		
		if("Expense" == selectedPatternType || "Income" == selectedPatternType){
			// A sum that does not parse marks its field red and aborts the save, and the pattern
			// keeps its earlier values.
			try{
				sum = Double.parseDouble(etSum.getText().toString());
			}catch (NumberFormatException e) {
				etSum.setBackgroundResource(R.drawable.edit_text_red);
				return;
			}
		}else if("Transfer" == selectedPatternType){
			try{
				sum = Double.parseDouble(etSumFrom.getText().toString());
			}catch (NumberFormatException e) {
				etSumFrom.setBackgroundResource(R.drawable.edit_text_red);
				return;
			}
			try{
				sum2 = Double.parseDouble(etSumTo.getText().toString());
			}catch (NumberFormatException e) {
				etSumTo.setBackgroundResource(R.drawable.edit_text_red);
				return;
			}
		}
		
		// Stored codes: Expense is source 0 type 2, Income is source 0 type 1, and Transfer is
		// source 1 type 2 with sum2 and accountId2 as its target side.
		if("Expense" == typeOperationText.getTag()){
			patternOperation.setSource(0);
			patternOperation.setType(2);
			patternOperation.setSum(sum);
			patternOperation.setAccountId((Integer) purseText.getTag());
		}else if("Income" == typeOperationText.getTag()){
			patternOperation.setSource(0);
			patternOperation.setType(1);
			patternOperation.setSum(sum);
			patternOperation.setAccountId((Integer) purseText.getTag());
		}else if("Transfer" == typeOperationText.getTag()){
			patternOperation.setSource(1);
			patternOperation.setType(2);
			patternOperation.setSum(sum);
			patternOperation.setAccountId((Integer) purseFromText.getTag());
			patternOperation.setSum2(sum2);
			patternOperation.setAccountId2((Integer) purseToText.getTag());
			
		}
		patternOperation.setName(etName.getText().toString());
		
		
		// The category tag is null for Transfer, since updateCategories clears it on the switch,
		// or when nothing was picked, and then 0 is stored.
		if(categoryText.getTag() != null)
			patternOperation.setCategoryId((Integer) categoryText.getTag());
		else
			patternOperation.setCategoryId(0);
		
		patternOperation.setDescription(etDescription.getText().toString());
		
		DataHelper.createOrUpdatePattern(patternOperation);
		
		// Leaves the screen right after saving, so the fragment holds no state after a successful
		// save.
		getActivityOverrided().onBackPressed();
		
	}

	@Override
	public void onResume() {
		if(dialogActiosListener != null)
			dialogActiosListener.onResumeOwnerActivity();
		
		// The flag is set to false after first use so that later resumes, such as returning from a
		// dialog, do not reopen the keyboard.
		if(getArguments() != null && getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		
		super.onResume();
	}
	
	/**
	 * The second argument of each item is one of the literal keys compared throughout this class,
	 * and the first is its localized display name.
	 */
	private List<SimpleObject> getListPatternTypes(){
		List<SimpleObject> result = new ArrayList<SimpleObject>();
		
		SimpleObject expense = new SimpleObject(Utils.getTypePatternName("Expense", getActivityOverrided()), "Expense");
		SimpleObject income = new SimpleObject(Utils.getTypePatternName("Income", getActivityOverrided()), "Income");
		SimpleObject transfer = new SimpleObject(Utils.getTypePatternName("Transfer", getActivityOverrided()), "Transfer");
		
		result.add(expense);
		result.add(income);
		result.add(transfer);
		
		return result;
	}

	@Override
	public void afterSelect(MyRelativeLayout editText) {
		// Selections from the other selectors also arrive here but change nothing, and a type
		// selection with no tag is ignored.
		if(editText == typeOperation && typeOperationText.getTag() != null){
			
			selectedPatternType = typeOperationText.getTag();
			
			if("Expense" == selectedPatternType){
				transferOperationFields1.setVisibility(View.GONE);
				transferOperationFields2.setVisibility(View.GONE);
				simpleOperationFields1.setVisibility(View.VISIBLE);
				simpleOperationFields2.setVisibility(View.VISIBLE);
				updateCategories(CATEGORY_EXPENSE);
			}else if("Income" == selectedPatternType){
				transferOperationFields1.setVisibility(View.GONE);
				transferOperationFields2.setVisibility(View.GONE);
				simpleOperationFields1.setVisibility(View.VISIBLE);
				simpleOperationFields2.setVisibility(View.VISIBLE);
				updateCategories(CATEGORY_INCOME);
			}else if("Transfer" == selectedPatternType){
				simpleOperationFields1.setVisibility(View.GONE);
				simpleOperationFields2.setVisibility(View.GONE);
				transferOperationFields1.setVisibility(View.VISIBLE);
				transferOperationFields2.setVisibility(View.VISIBLE);
				updateCategories(WITHOUT_CATEGORY);
			}
		}
		
	}
	
	/**
	 * Runs only when the type group changes, so picking Expense twice keeps the chosen category,
	 * while a switch between Expense and Income clears it because the old category belongs to the
	 * other type.
	 */
	private void updateCategories(int type){
		
		if(lastSelectedCategoryType != type){
			lastSelectedCategoryType = type;
			categoryText.setTag(null);
			categoryText.setText("");
			if(CATEGORY_INCOME == type){
				categoryType = 1;
				category.setEnabled(true);
			}else if(CATEGORY_EXPENSE == type){
				categoryType = 2;
				category.setEnabled(true);
			}else if(WITHOUT_CATEGORY == type){
				category.setEnabled(false);
			}
				
			
		}
		
	}

	/**
	 * A null view tag is saved as -1, or as a null string for the type, and restoreState treats
	 * those values as "not selected".
	 */
	@Override
	public void saveState(Bundle outState) {
		outState.putString("etName", etName.getText().toString());
		outState.putString("etSum", etSum.getText().toString());
		outState.putString("etSumFrom", etSumFrom.getText().toString());
		outState.putString("etSumTo", etSumTo.getText().toString());
		outState.putString("etDescription", etDescription.getText().toString());
		
		outState.putString("purseText", purseText.getText().toString());
		outState.putString("purseFromText", purseFromText.getText().toString());
		outState.putString("purseToText", purseToText.getText().toString());
		outState.putString("categoryText", categoryText.getText().toString());
		outState.putString("typeOperationText", typeOperationText.getText().toString());
		
		outState.putInt("purseText_tag", purseText.getTag() != null ? (Integer) purseText.getTag() : -1);
		outState.putInt("purseFromText_tag", purseFromText.getTag() != null ? (Integer) purseFromText.getTag() : -1);
		outState.putInt("purseToText_tag", purseToText.getTag() != null ? (Integer) purseToText.getTag() : -1);
		outState.putInt("categoryText_tag", categoryText.getTag() != null ? (Integer) categoryText.getTag() : -1);
		outState.putString("typeOperationText_tag", typeOperationText.getTag() != null ? (String) typeOperationText.getTag() : null);

		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("etSumBgId", etSum.getCurrentBgId());
		outState.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
		outState.putInt("etSumToBgId", etSumTo.getCurrentBgId());
		outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		
		outState.putInt("purseBgId", purse.getCurrentBgId());
		outState.putInt("purseFromBgId", purseFrom.getCurrentBgId());
		outState.putInt("purseToBgId", purseTo.getCurrentBgId());
		outState.putInt("typeOperationBgId", typeOperation.getCurrentBgId());
		outState.putInt("categoryBgId", category.getCurrentBgId());
		
		// Calculator state is written only while a calculator is shown, and restoreState reads a
		// missing key as false.
		if(etSum.isShowingCalc()){
			etSum.saveCalcData();
			outState.putBoolean("snowingCalc", etSum.isShowingCalc());
		}
		
		if(etSumFrom.isShowingCalc()){
			etSumFrom.saveCalcData();
			outState.putBoolean("snowingCalcFrom", etSumFrom.isShowingCalc());
		}
		
		if(etSumTo.isShowingCalc()){
			etSumTo.saveCalcData();
			outState.putBoolean("snowingCalcTo", etSumTo.isShowingCalc());
		}
		
	}

	/**
	 * The order matters: the type must be restored and afterSelect run before the category,
	 * because afterSelect clears the category text and tag.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		
		etName.setText(savedInstanceState.getString("etName"));
		etSum.setText(savedInstanceState.getString("etSum"));
		etSumFrom.setText(savedInstanceState.getString("etSumFrom"));
		etSumTo.setText(savedInstanceState.getString("etSumTo"));
		etDescription.setText(savedInstanceState.getString("etDescription"));
		
		purseText.setText(savedInstanceState.getString("purseText"));
		purseFromText.setText(savedInstanceState.getString("purseFromText"));
		purseToText.setText(savedInstanceState.getString("purseToText"));

		int purseTextTag = savedInstanceState.getInt("purseText_tag");
		if(purseTextTag != -1){
			purseText.setTag(purseTextTag);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseTextTag);
			purseImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purse.validate();
		}
		int purseFromTextTag = savedInstanceState.getInt("purseFromText_tag");
		if(purseFromTextTag != -1){
			purseFromText.setTag(purseFromTextTag);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseFromTextTag);
			purseFromImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseFrom.validate();
		}	
		int purseToTextTag = savedInstanceState.getInt("purseToText_tag");
		if(purseToTextTag != -1){
			purseToText.setTag(purseToTextTag);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseToTextTag);
			purseToImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
			purseTo.validate();
		}
		
		typeOperationText.setText(savedInstanceState.getString("typeOperationText"));
		
		String typeOperationTextTag = savedInstanceState.getString("typeOperationText_tag");
		if(typeOperationTextTag != null){
			// intern() turns the restored string into the same object as the literal, which the
			// reference comparisons in afterSelect, validate and onCheckClick need.
			typeOperationText.setTag(typeOperationTextTag.intern());
			typeOperation.validate();
			afterSelect(typeOperation);
		}
		
		categoryText.setText(savedInstanceState.getString("categoryText"));
		
		int categoryTextTag = savedInstanceState.getInt("categoryText_tag");
		if(categoryTextTag != -1){
			categoryText.setTag(categoryTextTag);
			category.validate();
		}
		
		etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
		etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
		etSumFrom.setCurrentBgId(savedInstanceState.getInt("etSumFromBgId"));
		etSumTo.setCurrentBgId(savedInstanceState.getInt("etSumToBgId"));
		
		etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
		
		purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
		purseFrom.setCurrentBgId(savedInstanceState.getInt("purseFromBgId"));
		purseTo.setCurrentBgId(savedInstanceState.getInt("purseToBgId"));
		typeOperation.setCurrentBgId(savedInstanceState.getInt("typeOperationBgId"));
		category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));
		
		// Reapplies the currency link between the transfer sums, including whether the target sum
		// is enabled, once both account tags are back.
		modifiedValuesData();
		
		if(savedInstanceState.getBoolean("snowingCalc", false)){
			etSum.showCalc();
		}
		
		if(savedInstanceState.getBoolean("snowingCalcFrom", false)){
			etSumFrom.showCalc();
		}
		
		if(savedInstanceState.getBoolean("snowingCalcTo", false)){
			etSumTo.showCalc();
		}
	}
}

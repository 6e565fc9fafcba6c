/*
 * Builds the form for creating or editing a saved operation pattern of type Expense, Income or
 * Transfer, and saves the result through DataHelper. onCreateView loads candidate accounts and
 * categories and wires each selector to a list dialog. It then fills the fields from defaults in
 * create mode or from the stored PatternOperation in edit mode, and only after that attaches the
 * text watchers. The chosen type is a String tag on typeOperationText; it decides which field
 * group is visible, which fields are validated and how source and type are written. Account and
 * category ids travel as Integer tags on their selector texts, and saveState and restoreState
 * carry texts, tags and backgrounds through a Bundle.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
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
import java.util.Arrays;
import java.util.List;

/**
 * Implements SelectDialogsItem so the type dialog can report its choice back through afterSelect,
 * and OnClickListener for the confirm button.
 */
public class CreateOrEditPatternFragment extends MyFragment implements View.OnClickListener, SelectDialogsItem {

    
    /**
     * Internal modes for updateCategories: INCOME and EXPENSE map to categoryType 1 and 2, and
     * WITHOUT_CATEGORY disables the category selector.
     */
    private static final int CATEGORY_INCOME = 1;
    private static final int CATEGORY_EXPENSE = 2;
    private static final int WITHOUT_CATEGORY = 3;
    
    /**
     * Loaded once in onCreateView; the name, currency and default-account lookups scan these lists
     * and return a fallback when an id is absent.
     */
    protected List<SQLiteObject> allPurses;
    protected List<SQLiteObject> allCategories;
    /**
     * Listener returned by the most recent account or category list dialog, notified from
     * onResume.
     */
    private DialogActionsListener dialogActiosListener = null;


    /**
     * Copy of the type tag set by afterSelect; it is compared with == against string literals, so
     * it must hold the interned literal instances.
     */
    private Object selectedPatternType = null;
    
    /**
     * The record being edited, or a fresh instance in create mode; onCheckClick fills it and
     * passes it to DataHelper.
     */
    protected PatternOperation patternOperation;


    // Set before a programmatic text change so the next watcher callback is skipped once
    private boolean setSumToText = false;
    private boolean setSumFromText = false;
    private boolean setAccountFromText = false;
    private boolean setAccountToText = false;
    /**
     * -1 ensures that the first updateCategories call always clears and configures the category
     * selector.
     */
    private int lastSelectedCategoryType = -1;
    /**
     * Passed to the category dialog at click time: 1 for income and 2 for expense, and left
     * unchanged for transfer. It is still 0 when onCreateView builds the category query.
     */
    private int categoryType;
    
    /**
     * "create" or "edit", read from the arguments; id is the pattern row loaded in edit mode.
     */
    private String action;
    private long id;
    
    protected MyEditText etName;
    protected MyEditText etSum;
    private MyEditText etSumFrom;
    private MyEditText etSumTo;
    protected MyEditText etDescription;   

    protected TextView tvTitle;
    private TextView typeOperationText;
    private TextView purseText;
    private TextView purseFromText;
    private TextView purseToText;
    private TextView categoryText;
    

    private MyRelativeLayout purse;
    private MyRelativeLayout purseFrom;
    private MyRelativeLayout purseTo;
    private MyRelativeLayout typeOperation;
    private MyRelativeLayout category; 
    
    private ImageView purseImage;
    private ImageView purseFromImage;
    private ImageView purseToImage;
    
    /**
     * Layout groups switched by afterSelect: the simple pair for Expense and Income, the transfer
     * pair for Transfer.
     */
    private View simpleOperationFields1;
    private View simpleOperationFields2;
    private View transferOperationFields1;
    private View transferOperationFields2;  
    
    
    /**
     * onCreateView also reads "action", "id" and "purseId" from this arguments bundle, so callers
     * add those keys before the view is created.
     */
    public static CreateOrEditPatternFragment newInstance(boolean showKeyboard){
   	 CreateOrEditPatternFragment fragment = new CreateOrEditPatternFragment();
   	 fragment.setArguments(new Bundle());
   	 fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
   	 return fragment;
    }
    
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

	View v = inflater.inflate(R.layout.ver2_create_or_edit_pattern, null);
	
	tvTitle = v.findViewById(R.id.title);
	v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
	v.findViewById(R.id.btn_check).setOnClickListener(this);
	
	simpleOperationFields1 = v.findViewById(R.id.simple_operation_fields1);
	simpleOperationFields2 = v.findViewById(R.id.simple_operation_fields2);
	transferOperationFields1 = v.findViewById(R.id.transfer_operation_fields1);
	transferOperationFields2 = v.findViewById(R.id.transfer_operation_fields2);
	
	etName = v.findViewById(R.id.name);
	etSum = v.findViewById(R.id.summa);
	etSumFrom = v.findViewById(R.id.summa_from);
	etSumTo = v.findViewById(R.id.summa_to);
	etDescription = v.findViewById(R.id.description);
	
	etName.setNeedValidate(true);
	etSum.setNeedValidate(true);
	etSumFrom.setNeedValidate(true);
	etSumTo.setNeedValidate(true);
	
	etSum.setNeedCalcImage(true);
	etSumFrom.setNeedCalcImage(true);
	etSumTo.setNeedCalcImage(true); 
	
	// -1 stands for no pattern account or category; edit mode replaces these with the stored
	// pattern's ids so they stay selectable.
	int purse_id_from_ite = -1;
	int purse_id_to_ite = -1;
	int category_id_item = -1;
	
	action = getArguments().getString("action");

	if ("edit".equals(action)) {
		id = getArguments().getLong("id", -1);
		// The pattern's accounts and category are captured before the lists are loaded, so the
		// queries below can include them.
		patternOperation = (PatternOperation)DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", id);
		
		purse_id_from_ite = patternOperation.getAccountId();
		purse_id_to_ite = patternOperation.getAccountId2();
		category_id_item = patternOperation.getCategoryId();
		
	}
	
	
	// SQL AND binds tighter than OR, so a row matches when it meets the active or
	// type-and-available test, or when its id is one of the pattern's own. For example, an
	// inactive account 7 used by the edited pattern is still loaded.
	final String accountsCondition = "active = 1 or _id = " + purse_id_from_ite + " or _id = " + purse_id_to_ite;
	final String categoryCondition = "type = " + categoryType + 
			" and available = 1 or _id = " + category_id_item + " order by order_id";
	
	// The two pattern account ids are also passed as exceptions alongside the condition.
	allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(accountsCondition, Arrays.asList(new Long[]{(long)purse_id_from_ite,(long)purse_id_to_ite}));			
	allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", categoryCondition);
	
	
	purse = v.findViewById(R.id.purse);

	purse.setNeedValidate(false, true);
	purse.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Keeps the returned listener so onResume can pass resume events to the open dialog.
			dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(),
					accountsCondition, purse);
		}
	});
	purseText = purse.findViewById(R.id.selector_text);
	purseImage = purse.findViewById(R.id.selector_image);
	
	purseText.setVisibility(View.VISIBLE);
	purseImage.setVisibility(View.VISIBLE);

	
	purseFrom = v.findViewById(R.id.purse_from);

	purseFrom.setNeedValidate(false, true);
	purseFrom.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(),
					accountsCondition, purseFrom);
		}
	});
	purseFromText = purseFrom.findViewById(R.id.selector_text);
	purseFromImage = purseFrom.findViewById(R.id.selector_image);
	
	purseFromText.setVisibility(View.VISIBLE);
	purseFromImage.setVisibility(View.VISIBLE);

	
	purseTo = v.findViewById(R.id.purse_to);

	purseTo.setNeedValidate(false, true);
	purseTo.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(),
					accountsCondition, purseTo);
		}
	});
	purseToText = purseTo.findViewById(R.id.selector_text);
	purseToImage = purseTo.findViewById(R.id.selector_image);
	
	purseToText.setVisibility(View.VISIBLE);
	purseToImage.setVisibility(View.VISIBLE);

	
	category = v.findViewById(R.id.category);

	category.setNeedValidate(false, true);
	category.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The lambda parameter shadows the category field, hence the qualified field access.
			// The chosen category's tag id and text go onto the selector text and the selector is
			// revalidated. categoryType is read at click time, so it reflects the last type
			// chosen.
			dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), 
					category -> {
						((TextView)CreateOrEditPatternFragment.this.category.findViewById(R.id.selector_text)).setTag(category.getIdForTag());
						((TextView)CreateOrEditPatternFragment.this.category.findViewById(R.id.selector_text)).setText(category.getText());
						CreateOrEditPatternFragment.this.category.validate();
					}, categoryType, false);
		}
	});
	category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
	categoryText = category.findViewById(R.id.selector_text);	
	// Stays disabled until updateCategories receives the Expense or Income mode.
	category.setEnabled(false);

	
	typeOperation = v.findViewById(R.id.type_operation);

	typeOperation.setNeedValidate(false, true);
	typeOperation.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Passes this fragment as the selection callback, so choosing a type reaches
			// afterSelect.
			Utils.showListSimpleObjectsDialog(
					getActivityOverrided(), getListPatternTypes(), typeOperation, CreateOrEditPatternFragment.this);
		}
	});
	
	typeOperation.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
	typeOperationText = typeOperation.findViewById(R.id.selector_text);

	if ("create".equals(action)) {
		tvTitle.setText(R.string.CreatePattern);
		   	
		patternOperation = new PatternOperation();
		
		refreshByDefaultValues();
	} else if ("edit".equals(action)) {
		tvTitle.setText(R.string.EditPattern);
		// Runs before the watchers below are added, so none of its text changes reach
		// modifiedValuesData through them.
		refreshByData(v);		
	}

	// A user change to either transfer sum or either transfer account text recomputes the second
	// sum through modifiedValuesData. When the matching flag marks the change as programmatic, the
	// call is skipped and the flag is flipped back.
	etSumFrom.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!setSumFromText) {
				modifiedValuesData();
			}
			else{
				setSumFromText = !setSumFromText;
			}
		}
	});
	
	// This flag prevents recursion: modifiedValuesData sets the etSumTo text, which would
	// otherwise re-enter here and call modifiedValuesData again.
	etSumTo.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!setSumToText) {
				modifiedValuesData();
			}
			else {
				setSumToText = !setSumToText;
			}
		}
	});
	
	purseFromText.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!setAccountFromText) {
				modifiedValuesData();
			}
			else {
				setAccountFromText = !setAccountFromText;
			}
		}
	});
	purseToText.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!setAccountToText) {
				modifiedValuesData();
			} else {
				setAccountToText = !setAccountToText;
			}
		}
	});
	
	return v;
    }

    /**
     * Returns the id of the first loaded account whose getIsDefault() is 1, or -1 when no account
     * is marked default.
     */
    private long getDefaultPurseId() {
	for(SQLiteObject account : allPurses) {
		if(1 == ((Account)account).getIsDefault()){
			return account.getObjectId();
		}			
	}
	return -1L;
    }
    
    private void refreshByDefaultValues() {	
	
	// The long argument is narrowed to int; -1, whether passed in or absent, falls back to the
	// default account.
	int purseId = (int)getArguments().getLong("purseId", -1);
	if(-1 == purseId){
		purseId = (int)getDefaultPurseId();
	}		
	// With neither an explicit nor a default account nothing is preselected. Otherwise the same
	// account fills both the simple purse and the transfer source.
	if(-1 != purseId){
		purseText.setText(getPurseName(purseId));
		purseText.setTag(purseId);
		
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);

		purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		purse.validate();
		
		purseFromText.setText(getPurseName(purseId));
		purseFromText.setTag(purseId);
		
		purseFromImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		purseFrom.validate();
	}
	
    }

    private void refreshByData(View v){
	
	// Maps the stored source and type back to a type name: source 0 with type 1 is Income, source
	// 0 with type 2 is Expense, and source 1 is Transfer. onCheckClick writes the same pairs.
	if (0 == patternOperation.getSource() && 1 == patternOperation.getType()) {
		typeOperationText.setText(Utils.getTypePatternName("Income", getActivityOverrided()));
		typeOperationText.setTag("Income");

	} else if (0 == patternOperation.getSource() && 2 == patternOperation.getType()) {
		typeOperationText.setText(Utils.getTypePatternName("Expense", getActivityOverrided()));
		typeOperationText.setTag("Expense");

	} else if (1 == patternOperation.getSource()) {
		typeOperationText.setText(Utils.getTypePatternName("Transfer", getActivityOverrided()));
		typeOperationText.setTag("Transfer");
	}
	typeOperation.validate();
	// Runs before the category is filled in, because afterSelect calls updateCategories, which
	// clears the category text and tag on its first call.
	afterSelect(typeOperation);

	etName.setText(patternOperation.getName());

	// Reference comparison holds here because the tag was just set from the same literals above.
	if (selectedPatternType == "Expense" || selectedPatternType == "Income") {
		etSum.setText(Utils.getDecimalFormat().format(patternOperation.getSum()));
		
		// The icon comes from a fresh account lookup and the name from the loaded list.
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId());
		purseText.setText(getPurseName(patternOperation.getAccountId()));
		purseText.setTag(patternOperation.getAccountId());
		
		purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		categoryText.setText(getCategoryName(patternOperation.getCategoryId()));
		categoryText.setTag(patternOperation.getCategoryId());
			
		purse.validate();
		category.validate();
	} else if (selectedPatternType == "Transfer") {
		
		// Each flag is set just before its programmatic change so that the change is treated as
		// not user-made.
		setSumFromText = true;
		etSumFrom.setText(Utils.getDecimalFormat().format(patternOperation.getSum()));
		
		setSumToText = true;
		etSumTo.setText(Utils.getDecimalFormat().format(patternOperation.getSum2()));
		
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId());
		setAccountFromText = true;
		purseFromText.setTag(patternOperation.getAccountId());
		purseFromText.setText(getPurseName(patternOperation.getAccountId()));
		
		purseFromImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId2());
		setAccountToText = true;
		purseToText.setTag(patternOperation.getAccountId2());
		purseToText.setText(getPurseName(patternOperation.getAccountId2()));
		
		purseToImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		purseFrom.validate();
		purseTo.validate();	
		
		// Applies the currency rule at once; for example, equal currencies copy the from-sum into
		// etSumTo. All flags, including the one modifiedValuesData sets, are then cleared so the
		// first real edit is not skipped.
		modifiedValuesData();
		setSumFromText = setSumToText = setAccountFromText = setAccountToText = false;
	}	

	etDescription.setText(patternOperation.getDescription());
    }
    
    /**
     * Linear search of allPurses; an id that was not loaded yields an empty name.
     */
    private String getPurseName(int accountId) {
	
	for(SQLiteObject account : allPurses) {
		Account acc = (Account)account;
		if(acc.getId() == accountId){
			return acc.getName();
		}
	}
	return "";
    }
    
    /**
     * Same lookup over allCategories, returning an empty name for an unknown id.
     */
    private String getCategoryName(int categoryId) {
	
	for(SQLiteObject category : allCategories) {
		Category cat = (Category)category;
		if(cat.getId() == categoryId){
			return cat.getName();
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
     * Returns the currency of a loaded account, or 0 when the id is not in allPurses, so two
     * unknown accounts compare as equal currencies.
     */
    private int getAccountsCurrencyId(int accountId) {
	
	for(SQLiteObject acc : allPurses) {
		Account purse = (Account)acc;
		if(purse.getId()==accountId){
			return purse.getCurrencyId();
		}
	}		
	return 0;		
    }
    /**
     * Acts only when both transfer accounts have id tags. With the same currency, the from-sum
     * text is copied into a disabled etSumTo; for example, both accounts in currency 3 with
     * from-sum "12.50" give to-sum "12.50". With different currencies etSumTo is enabled for a
     * separate amount.
     */
    private void modifiedValuesData() {	
	Integer purseId_from = (Integer)purseFromText.getTag();
	Integer purseId_to = (Integer)purseToText.getTag();
	
	if (purseId_from != null && purseId_to != null) {
		if(!etSumFrom.isEnabled()){
			etSumFrom.setEnabled(true);
		}
		
		int currency_id_from = getAccountsCurrencyId(purseId_from);
		int currency_id_to = getAccountsCurrencyId(purseId_to);
		if(currency_id_from == currency_id_to){
			etSumTo.setEnabled(false);
			
			// Marks this write so the etSumTo watcher skips it instead of calling back into this
			// method.
			setSumToText = true;
			etSumTo.setText(etSumFrom.getText().toString());
			
			etSumTo.setEnabled(false);
		}
		else{			
			etSumTo.setEnabled(true);
		}						
	}			
}
    /**
     * Uses the non-short-circuit & so that each field's validate() runs and marks its own state,
     * even after an earlier one has failed. The fields checked depend on the selected type; with
     * no type selected, only the name, the description and the type selector are checked.
     */
    private boolean validate(){
	
	boolean valid = true;
	
	if("Expense" == selectedPatternType || "Income" == selectedPatternType){
		valid = etName.validate() & etSum.validate() & etDescription.validate() & purse.validate() & category.validate();
		valid = valid & typeOperation.validate();
		return valid;
	}
	else if("Transfer" == selectedPatternType){
		valid = etName.validate() & etSumFrom.validate() & etSumTo.validate() & etDescription.validate() & purseFrom.validate() & purseTo.validate();
		valid = valid & typeOperation.validate();
		return valid;
	}
	else{
		valid = etName.validate() & etDescription.validate();
		valid = valid & typeOperation.validate();
		return valid;
	}		
    }
    private void onCheckClick(){
	
	if(!validate()){
		return;
	}
	
	if("Transfer" == selectedPatternType){
		// A transfer needs two different accounts; equal ids show an info dialog and nothing is
		// saved.
		if(((Integer)purseFromText.getTag()).intValue()==((Integer)purseToText.getTag()).intValue()){
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);	
			return;
		}
	}
	double sum = 0;
	double sum_from =0;
	double sum_to =0;	
	
	// A sum that does not parse as a double marks its field as failed and aborts, before anything
	// has been written to patternOperation.
	if("Expense" == selectedPatternType || "Income" == selectedPatternType){
		try{
			sum = Double.parseDouble(etSum.getText().toString());
		} catch (NumberFormatException e){
			etSum.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
	}
	else if("Transfer" == selectedPatternType){
		try{
			sum_from = Double.parseDouble(etSumFrom.getText().toString());
		} catch (NumberFormatException e){
			etSumFrom.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
		try{
			sum_to= Double.parseDouble(etSumTo.getText().toString());
		} catch (NumberFormatException e){
			etSumTo.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
	}
	// Writes source and type for each type: Expense 0/2, Income 0/1, Transfer 1/2. A transfer
	// stores its source sum and account in sum and accountId, and its destination in sum2 and
	// accountId2.
	if ("Expense" == typeOperationText.getTag()) {
		patternOperation.setSource(0);
		patternOperation.setType(2);
		patternOperation.setSum(sum);
		patternOperation.setAccountId((Integer)purseText.getTag());
    	} else if ("Income" == typeOperationText.getTag()) {
    		patternOperation.setSource(0);
    		patternOperation.setType(1);
    		patternOperation.setSum(sum);    			
    		patternOperation.setAccountId((Integer)purseText.getTag());
    	} else if ("Transfer" == typeOperationText.getTag()) {
    		patternOperation.setSource(1);
    		patternOperation.setType(2);
    		patternOperation.setSum(sum_from);
    		patternOperation.setAccountId((Integer)purseFromText.getTag());
    			
    		patternOperation.setSum2(sum_to);
    		patternOperation.setAccountId2((Integer)purseToText.getTag());
    	}
    	
	patternOperation.setName(etName.getText().toString());


	// When no category is selected, as after switching to Transfer, 0 is stored.
	if(categoryText.getTag()!=null){
		patternOperation.setCategoryId((Integer)categoryText.getTag());
	}
	else{
		patternOperation.setCategoryId(0);
	}	

	patternOperation.setDescription(etDescription.getText().toString());
	

	
	DataHelper.createOrUpdatePattern(patternOperation);
	

	
	// Leaves the form after saving, through the activity's back handling.
	getActivityOverrided().onBackPressed();	
    }
    
    @Override
    public void onResume() {

	// Lets an open list dialog react to the activity resuming.
	if(dialogActiosListener!=null){
		dialogActiosListener.onResumeOwnerActivity();
	}
	if(getArguments() != null){
		// The flag is reset in the arguments, so the keyboard opens on the first resume only and
		// not after later returns.
		if(getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		
	}
	
	super.onResume();
    }
	
   
    /**
     * The values are the same literals that afterSelect and validate compare by reference; the
     * labels come from Utils.getTypePatternName.
     */
    private List<SimpleObject> getListPatternTypes() {
	List<SimpleObject> objects = new ArrayList<SimpleObject>();
	
	SimpleObject expense = new SimpleObject(Utils.getTypePatternName("Expense", getActivityOverrided()), "Expense");
	SimpleObject income = new SimpleObject(Utils.getTypePatternName("Income", getActivityOverrided()), "Income");
	SimpleObject transfer = new SimpleObject(Utils.getTypePatternName("Transfer", getActivityOverrided()), "Transfer");
	
	objects.add(expense);
	objects.add(income);
	objects.add(transfer);
	
	return objects;
    }

    /**
     * Handles only the type selector: records the tag, swaps the visible field groups and switches
     * the category mode.
     */
    @Override
    public void afterSelect(MyRelativeLayout view) {
	if (view == typeOperation && typeOperationText.getTag() != null) {
		Object tag = typeOperationText.getTag();		
		selectedPatternType = tag;
		
		if ("Expense" == tag) {
			transferOperationFields1.setVisibility(View.GONE);
			transferOperationFields2.setVisibility(View.GONE);
			simpleOperationFields1.setVisibility(View.VISIBLE);			
			simpleOperationFields2.setVisibility(View.VISIBLE);
			
			updateCategories(CATEGORY_EXPENSE);	
			
		} else if ("Income" == tag) {
			transferOperationFields1.setVisibility(View.GONE);
			transferOperationFields2.setVisibility(View.GONE);
			simpleOperationFields1.setVisibility(View.VISIBLE);
			simpleOperationFields2.setVisibility(View.VISIBLE);
			
			updateCategories(CATEGORY_INCOME);
			
		} else if ("Transfer" == tag) {
			simpleOperationFields1.setVisibility(View.GONE);
			simpleOperationFields2.setVisibility(View.GONE);
			transferOperationFields1.setVisibility(View.VISIBLE);
			transferOperationFields2.setVisibility(View.VISIBLE);
			
			updateCategories(WITHOUT_CATEGORY);

		}
	}   	
    }
    
    private void updateCategories(int type) {
	// A repeated call with the same mode returns early, so reselecting the same type keeps the
	// chosen category; a change of mode clears it.
	if(lastSelectedCategoryType != type){
		lastSelectedCategoryType = type;
	}
	else {
		return;
	}	
	
	categoryText.setTag(null);
	categoryText.setText("");	
	
	// Transfer leaves categoryType as it was and only disables the selector.
	if(CATEGORY_INCOME==type){
		categoryType = 1;		
		
		category.setEnabled(true);
	}
	else if(CATEGORY_EXPENSE==type){
		categoryType = 2;
		
		category.setEnabled(true);
	}
	else if(WITHOUT_CATEGORY==type){					
		category.setEnabled(false);
	}
    
    }
    
    /**
     * Null Integer tags are saved as -1 and a null type tag as null, which restoreState reads as
     * nothing to restore. Calculator state is saved only for fields currently showing it, under
     * the keys "snowingCalc", "snowingCalcFrom" and "snowingCalcTo".
     */
    @Override
    public void saveState(Bundle icicle) {
	
	icicle.putString("etName", etName.getText().toString());
	icicle.putString("etSum", etSum.getText().toString());
	icicle.putString("etSumFrom", etSumFrom.getText().toString());
	icicle.putString("etSumTo", etSumTo.getText().toString());
	icicle.putString("etDescription", etDescription.getText().toString());
	
	icicle.putString("purseText", purseText.getText().toString());
	icicle.putString("purseFromText", purseFromText.getText().toString());
	icicle.putString("purseToText", purseToText.getText().toString());
	icicle.putString("categoryText", categoryText.getText().toString());
	icicle.putString("typeOperationText", typeOperationText.getText().toString());
		
	icicle.putInt("purseText_tag", purseText.getTag()!=null?(Integer)purseText.getTag():-1);
	icicle.putInt("purseFromText_tag", purseFromText.getTag()!=null?(Integer)purseFromText.getTag():-1);
	icicle.putInt("purseToText_tag", purseToText.getTag()!=null?(Integer)purseToText.getTag():-1);
	icicle.putInt("categoryText_tag", categoryText.getTag()!=null?(Integer)categoryText.getTag():-1);
	icicle.putString("typeOperationText_tag", typeOperationText.getTag()!=null?(String)typeOperationText.getTag():null);
	
	icicle.putInt("etNameBgId", etName.getCurrentBgId());
	icicle.putInt("etSumBgId", etSum.getCurrentBgId());
	icicle.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
	icicle.putInt("etSumToBgId", etSumTo.getCurrentBgId());
	icicle.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
	
	icicle.putInt("purseBgId", purse.getCurrentBgId());
	icicle.putInt("purseFromBgId", purseFrom.getCurrentBgId());
	icicle.putInt("purseToBgId", purseTo.getCurrentBgId());
	icicle.putInt("typeOperationBgId", typeOperation.getCurrentBgId());
	icicle.putInt("categoryBgId", category.getCurrentBgId());
	

	
	if(etSum.isShowingCalc()){			
		etSum.saveCalcData();
		icicle.putBoolean("snowingCalc", etSum.isShowingCalc());
	}
		
	if(etSumFrom.isShowingCalc()){			
		etSumFrom.saveCalcData();
		icicle.putBoolean("snowingCalcFrom", etSumFrom.isShowingCalc());
	}
		
	if(etSumTo.isShowingCalc()){			
		etSumTo.saveCalcData();
		icicle.putBoolean("snowingCalcTo", etSumTo.isShowingCalc());
	}		

    }

    /**
     * The order of steps matters: the type tag and afterSelect are restored before the category,
     * because afterSelect may clear the category selection.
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
	
	int purseId = savedInstanceState.getInt("purseText_tag");
	if(-1 != purseId){
		purseText.setTag(purseId);
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
		purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		purse.validate();
	}
	
	purseId = savedInstanceState.getInt("purseFromText_tag");
	if(-1 != purseId){
		purseFromText.setTag(purseId);
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
		purseFromImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		purseFrom.validate();
	}
	
	purseId = savedInstanceState.getInt("purseToText_tag");
	if(-1 != purseId){
		purseToText.setTag(purseId);
		Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
		purseToImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		purseTo.validate();
	}
	
	typeOperationText.setText(savedInstanceState.getString("typeOperationText"));				
	String category_type_str = savedInstanceState.getString("typeOperationText_tag");
	if(null != category_type_str){
		// intern() returns the canonical instance, which is equal by reference to the "Expense",
		// "Income" and "Transfer" literals used in the == comparisons; a string read from the
		// Bundle need not be that instance.
		typeOperationText.setTag(category_type_str.intern());
		typeOperation.validate();
		afterSelect(typeOperation);
	}
	
	categoryText.setText(savedInstanceState.getString("categoryText"));
	
	// -1 means no category was selected when the state was saved.
	int category_id = savedInstanceState.getInt("categoryText_tag");
	if(category_id!=-1){
		categoryText.setTag(category_id);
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
	
	
	// Reapplies the currency rule once all account tags and sums are back.
	modifiedValuesData();
	
	
	// Calculators reopen only for the fields that had them visible when the state was saved.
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

/*
 * Backs the screen that creates or edits a planned income, expense or transfer and its repeat
 * rule. onCreateView reads the fragment arguments, loads the record when the action is "edit", and
 * loads the account and category lists. It wires the selectors and then fills the form either from
 * defaults or from the record. afterSelect switches the visible field groups when the operation
 * type changes. The repeat controls keep their state in view tags plus the repeatObjects list.
 * onCheckClick validates the form, writes it into planningOperation, builds the repeat rule, saves
 * through DataHelper and leaves the screen. saveState and restoreState carry the form across
 * recreation, using the Bundle and Preferences.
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
import com.prilarix.data.Preferences;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Tags carry the form's state. An account or category selector keeps the chosen row id as an
 * Integer tag, the type selector keeps one of the literals "Expense", "Income" or "Transfer", and
 * each repeat control is tagged FLAG_SELECTED or null. The type strings are compared with ==, so
 * every tag put on typeOperationText must be that same interned literal.
 */
public class CreateOrEditPlanningActivity extends MyFragment implements View.OnClickListener, SelectDialogsItem{

	/**
	 * Shows the create or edit title, chosen in onCreateView from the "action" argument.
	 */
	protected TextView tvTitle;
	
	/**
	 * Group shown for Expense and Income: the single sum, account and category. afterSelect hides
	 * it for Transfer.
	 */
	private View simpleOperationFields1;
	private View simpleOperationFields2;
	
	/**
	 * Group shown only for Transfer: the two sums and the two accounts.
	 */
	private View transferOperationFields1; 
	private View transferOperationFields2;
	
	//общие поля
	protected MyEditText etName;
	protected MyEditText etDescription;
	protected MyEditText etDate;
	
	private MyRelativeLayout typeOperation;
	private TextView typeOperationText;
	private MyRelativeLayout category;
	private TextView categoryText;
	
	//простая операция
	protected MyEditText etSum;
	private MyRelativeLayout purse;
	private TextView purseText;
	private ImageView purseImage;
	
	//перевод
	private MyEditText etSumFrom;
	/**
	 * Receives a copy of etSumFrom and is locked while both transfer accounts share a currency;
	 * see modifiedValuesData.
	 */
	private MyEditText etSumTo;
	
	private MyRelativeLayout purseFrom;
	private TextView purseFromText;
	private ImageView purseFromImage;
	
	private MyRelativeLayout purseTo;
	private TextView purseToText;
	private ImageView purseToImage;
	
	/**
	 * These four act as a radio group. The selected one is tagged FLAG_SELECTED and shows
	 * radio_on, and every click handler below clears the other three.
	 */
	private ImageView noRepeatableCheckBox;
	private ImageView everydayCheckBox;
	private ImageView weeklyCheckBox;
	private ImageView monthlyCheckBox;
	
	
	//данные
	private DialogActionsListener dialogActiosListener = null;
	
	/**
	 * For "create" this is a new object; for "edit" it is loaded by id. onCheckClick fills it and
	 * passes it to DataHelper.
	 */
	protected PlanningOperation planningOperation;
	/**
	 * Loaded once per view creation from whereClauseForAllAccounts. The name, icon and currency
	 * lookups below search only this list.
	 */
	protected List<SQLiteObject> allPurses;
	protected List<SQLiteObject> allCategories;
	/**
	 * Mirrors the type selector's tag after afterSelect, so it is one of the three type literals
	 * or null before any type is chosen. With null, validate returns false and saving stops.
	 */
	private Object selectedPatternType = null;
	
	/**
	 * One-shot guards. When a flag is true, the matching text watcher skips modifiedValuesData for
	 * one change and lowers the flag again, so programmatic setText calls do not trigger
	 * recalculation.
	 */
	private boolean setSumToText = false;
	private boolean setSumFromText = false;
	
	private boolean setAccountFromText = false;
	private boolean setAccountToText = false;
	
	private String action;
	/**
	 * Selected day cells of the weekly or monthly mode, each holding its repeat type, value and
	 * cell view. The every-day mode adds no entries here.
	 */
	private List<RepeatObject> repeatObjects = new ArrayList<RepeatObject>();
	
	/**
	 * Row id of the edited record. updateRepeatsByData also uses it to load the stored repeat
	 * entries.
	 */
	private long id;
	/**
	 * Starts at -1, which matches no category mode, so the first updateCategories call always
	 * applies.
	 */
	private int lastSelectedCategoryType = -1; 
	/**
	 * The category kind passed to the categories dialog: 1 for income, 2 for expense. Set only by
	 * updateCategories.
	 */
	private int categoryType;
	
	private static final int FLAG_SELECTED = 1;
	private static final int CATEGORY_INCOME = 1;
	private static final int CATEGORY_EXPENSE = 2;
	private static final int WITHOUT_CATEGORY = 3;
	
	/**
	 * onCreateView also reads "action", "id" and "purseId" from these arguments, and this factory
	 * does not put them. They must be added before the fragment is shown; without "action" neither
	 * the create branch nor the edit branch fills the form.
	 */
	public static CreateOrEditPlanningActivity newInstance(boolean showKeyboard){
		CreateOrEditPlanningActivity fragment = new CreateOrEditPlanningActivity();
		Bundle args = new Bundle();
    	fragment.setArguments(args);
    	// The arguments Bundle is attached first and then modified in place. onResume reads this
    	// flag and resets it to false after the keyboard has been shown once.
    	fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
    	return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Clears the planning result kept in Preferences each time the view is built.
		Preferences.getInstance().setPlanningActivityResult(null);
		
		View root = inflater.inflate(R.layout.ver2_create_or_edit_planning, null);
		tvTitle = root.findViewById(R.id.title);
		
		simpleOperationFields1 = root.findViewById(R.id.simple_operation_fields1);
		simpleOperationFields2 = root.findViewById(R.id.simple_operation_fields2);
		
		transferOperationFields1 = root.findViewById(R.id.transfer_operation_fields1);
		transferOperationFields2 = root.findViewById(R.id.transfer_operation_fields2);
		
		root.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = root.findViewById(R.id.name);
		
		etSum = root.findViewById(R.id.summa);
		etSumFrom = root.findViewById(R.id.summa_from);
		etSumTo = root.findViewById(R.id.summa_to);
		
		etDate = root.findViewById(R.id.date);
		etDescription = root.findViewById(R.id.description);
		
		everydayCheckBox = root.findViewById(R.id.everyday_check_box);
		weeklyCheckBox = root.findViewById(R.id.weekly_check_box);
		monthlyCheckBox = root.findViewById(R.id.monthly_check_box);
		noRepeatableCheckBox = root.findViewById(R.id.no_repeatable_check_box);
		
		((MyEditText) root.findViewById(R.id.name)).setNeedValidate(true);
		
		((MyEditText) root.findViewById(R.id.summa)).setNeedValidate(true);
		((MyEditText) root.findViewById(R.id.summa_from)).setNeedValidate(true);
		((MyEditText) root.findViewById(R.id.summa_to)).setNeedValidate(true);
		
		((MyEditText) root.findViewById(R.id.summa)).setNeedCalcImage(true);
		((MyEditText) root.findViewById(R.id.summa_from)).setNeedCalcImage(true);
		((MyEditText) root.findViewById(R.id.summa_to)).setNeedCalcImage(true);
		
		
		// An edit needs "id". Without it the lookup runs with -1.
		action = getArguments().getString("action");
		// These stay -1 when creating, and -1 matches no _id, so the clauses below then reduce to
		// the active or available rows.
		int acc1 = -1;
		int acc2 = -1;
		int cat = -1;
		if("edit".equals(action)){
    		id = getArguments().getLong("id", -1);
    		planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", id);
    		
    		acc1 = planningOperation.getAccountId();
    		acc2 = planningOperation.getAccountId2();
    		cat = planningOperation.getCategoryId();
    	}	
		// The _id terms keep accounts that are inactive but already used by the edited record, so
		// their names and icons still resolve in allPurses.
		final String whereClauseForAllAccounts = "active = 1 or _id = " + acc1 + " or _id = " + acc2;
		// Reads categoryType as it is at this point in onCreateView, before afterSelect has run,
		// and includes the edited record's category by _id.
		final String whereClauseForAllCategories = "type = " + categoryType + " and available = 1 or _id = " + cat + " order by order_id";
		
		allPurses = new DataSourceAccountsCover().getAllAccounts(whereClauseForAllAccounts);
		allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", whereClauseForAllCategories);
		
		purse = root.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Keeps the listener returned by the dialog so onResume can forward the owner's
            	// resume to it.
            	dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), whereClauseForAllAccounts, purse, 1);	
            }
		});
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);
		
		purseFrom = root.findViewById(R.id.purse_from);
		purseFrom.setNeedValidate(false, true);
		purseFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), whereClauseForAllAccounts, purseFrom, 1);
            }
		});
		purseFromText = purseFrom.findViewById(R.id.selector_text);
		purseFromImage = purseFrom.findViewById(R.id.selector_image);
		purseFromText.setVisibility(View.VISIBLE);
		purseFromImage.setVisibility(View.VISIBLE);
		
		purseTo = root.findViewById(R.id.purse_to);
		purseTo.setNeedValidate(false, true);
		purseTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), whereClauseForAllAccounts, purseTo, FLAG_SELECTED);
            }
		});
		purseToText = purseTo.findViewById(R.id.selector_text);
		purseToImage = purseTo.findViewById(R.id.selector_image);
		purseToText.setVisibility(View.VISIBLE);
		purseToImage.setVisibility(View.VISIBLE);
		
		category = root.findViewById(R.id.category);
		category.setNeedValidate(false, true);
		category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), category, categoryType, false);
            }
		});
		category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = category.findViewById(R.id.selector_text);
		// Stays disabled until updateCategories enables it for Income or Expense. Transfer keeps
		// it disabled.
		category.setEnabled(false);
		
		typeOperation = root.findViewById(R.id.type_operation);
		typeOperation.setNeedValidate(false, true);
		typeOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	// This fragment is passed as the SelectDialogsItem callback, which is how
            	// afterSelect runs after a type is picked.
            	Utils.showListSimpleObjectsDialog(getActivityOverrided(), getListPlanningTypes(), typeOperation, CreateOrEditPlanningActivity.this);
            }
		});
		
		typeOperation.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeOperationText = typeOperation.findViewById(R.id.selector_text);
		
		etDate.setOnClickListener(this);
		
		// Fills the form before the text watchers below are attached, so filling it does not yet
		// call modifiedValuesData.
		if ("create".equals(action)) {
    		tvTitle.setText(R.string.CreatePlanning);
    		planningOperation = new PlanningOperation();
    		refreshByDefaultValues();
        	
    	}else if ("edit".equals(action)) {
    		tvTitle.setText(R.string.EditPlanning);
    		refreshByData(root);
    	}
		
		// The four watchers share one pattern. Any edit to a transfer sum or account label
		// rechecks the currency lock, unless its one-shot flag is set. For example,
		// modifiedValuesData raises setSumToText before writing etSumTo, so this pair of watchers
		// does not re-enter it endlessly.
		etSumFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!setSumFromText){
					CreateOrEditPlanningActivity.this.modifiedValuesData();
				}else{
					setSumFromText = !setSumFromText;
				}
			}
		});
		
		etSumTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!setSumToText){
					CreateOrEditPlanningActivity.this.modifiedValuesData();
				}else{
					setSumToText = !setSumToText;
				}
			}
		});
		
		purseFromText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!setAccountFromText){
					CreateOrEditPlanningActivity.this.modifiedValuesData();
				}else{
					setAccountFromText = !setAccountFromText;
				}
			}
		});
		
		purseToText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!setAccountToText){
					CreateOrEditPlanningActivity.this.modifiedValuesData();
				}else{
					setAccountToText = !setAccountToText;
				}
			}
		});
		
		// Must run after refreshByData because it binds the click handlers on the same day cells
		// that updateRepeatsByData has already tagged.
		setLisenerToRepeatElements(root);
		return root;
	}
	
	/**
	 * Returns the id of the first account in allPurses whose isDefault equals 1, or -1 when none
	 * is marked.
	 */
	private long getDefaultPurseId(){
		for(SQLiteObject so : allPurses){
			if(1 == ((Account)so).getIsDefault()){
				return so.getObjectId();
			}
		}
		return -1;
	}
	
	/**
	 * New-record defaults: today's date, and no repeat.
	 */
	private void refreshByDefaultValues(){
		etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
        
		// An explicit "purseId" argument wins over the default account. When neither exists, both
		// account selectors stay empty.
		int purseId = (int) getArguments().getLong("purseId", -1);
		
		if(purseId == -1){
			purseId = (int) getDefaultPurseId();
		}
		
		if(purseId != -1){
			purseText.setText(getPurseName(purseId));
			purseText.setTag(purseId);
			
			Account ac = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
    		// The account's icon number indexes Utils.arr_purse_images_all.
    		purseImage.setImageResource(Utils.arr_purse_images_all[(int) ac.getIcon()]);
    		purse.validate();
    		
			// The same account also pre-fills the transfer source, so switching the type to
			// Transfer keeps it. The target account is left for the user.
			purseFromText.setText(getPurseName(purseId));
			purseFromText.setTag(purseId);
			
    		purseFromImage.setImageResource(Utils.arr_purse_images_all[(int) ac.getIcon()]);
    		purseFrom.validate();
		}
		
		noRepeatableCheckBox.setImageResource(R.drawable.radio_on); 
		noRepeatableCheckBox.setTag(FLAG_SELECTED);
	}
		
	
	/**
	 * Fills the form from planningOperation. The type must be set first because afterSelect,
	 * through updateCategories, clears any category already shown.
	 */
	private void refreshByData(View root){
		// Passes root because getView() is not available yet while onCreateView is still running.
		updateRepeatsByData(null, root);
		
		// Decodes the stored pair in the same way onCheckClick encodes it: source 0 with type 1 is
		// Income, source 0 with type 2 is Expense, and source 1 is Transfer whatever the type.
		if(0 == planningOperation.getSource() && 1 == planningOperation.getType()){
			typeOperationText.setText(Utils.getTypePlanningName("Income", getActivityOverrided()));
			typeOperationText.setTag("Income");
		}else if(0 == planningOperation.getSource() && 2 == planningOperation.getType()){
			typeOperationText.setText(Utils.getTypePlanningName("Expense", getActivityOverrided()));
			typeOperationText.setTag("Expense");
		}else if(1 == planningOperation.getSource()){
			typeOperationText.setText(Utils.getTypePlanningName("Transfer", getActivityOverrided()));
			typeOperationText.setTag("Transfer");
		}
		typeOperation.validate();
		// Sets selectedPatternType and the visible group, which the branches below depend on.
		afterSelect(typeOperation);
		
		etName.setText(planningOperation.getName());
		etDescription.setText(planningOperation.getDescription());
		etDate.setText(DateUtils.getDateToString(planningOperation.getDate()));
		
    	if("Expense" == selectedPatternType || "Income" == selectedPatternType){	
    		etSum.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));
    		
    		Account ac = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId());
    		
			purseText.setText(getPurseName(planningOperation.getAccountId()));
			purseText.setTag(planningOperation.getAccountId());
			
    		purseImage.setImageResource(Utils.arr_purse_images_all[(int) ac.getIcon()]);
    		categoryText.setText(getCategoryName(planningOperation.getCategoryId()));
    		categoryText.setTag(planningOperation.getCategoryId());
    		
			purse.validate();
			category.validate();
			
    	}else if("Transfer" == selectedPatternType){
    		
    		// The watchers are not attached yet, so the flags are lowered again at the end.
    		// modifiedValuesData runs once at the end instead.
    		setSumFromText = true;
    		// Sum and sum2 fill the two transfer amounts in that order.
    		etSumFrom.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));
    		
    		setSumToText = true;
    		etSumTo.setText(Utils.getDecimalFormat().format(planningOperation.getSum2()));
    		
    		Account ac = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId());
    		
			setAccountFromText = true;
			purseFromText.setTag(planningOperation.getAccountId());
			purseFromText.setText(getPurseName(planningOperation.getAccountId()));
			
    		purseFromImage.setImageResource(Utils.arr_purse_images_all[(int) ac.getIcon()]);
    		purseFrom.validate();
    		
    		// A target account id of 0 or less leaves the target selector empty.
    		if(planningOperation.getAccountId2() > 0){
    			Account ac2 = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId2());
        		
    			setAccountToText = true;
    			purseToText.setTag(planningOperation.getAccountId2());
    			purseToText.setText(getPurseName(planningOperation.getAccountId2()));
    			
        		purseToImage.setImageResource(Utils.arr_purse_images_all[(int) ac2.getIcon()]);
        		purseTo.validate();
    		}
    		
    		// Applies the currency lock once, now that both account tags are in place.
    		modifiedValuesData();
    		setSumFromText = false;
    		setSumToText = false;
    		setAccountFromText = false;
    		setAccountToText = false;
    	}
	}
	
	/**
	 * Linear search of allPurses. Returns "" when the id is not in the loaded list.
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
	
	/**
	 * Same lookup over allCategories, returning "" when the id is not found.
	 */
	private String getCategoryName(int id){
		for(SQLiteObject so : allCategories){
			Category a = (Category) so;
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
		}else if (R.id.date == v.getId()) {
	    	// Opens the date picker at the date currently typed and writes the picked date back in
	    	// the same string format.
	    	Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
	    			newDate -> etDate.setText(DateUtils.getDateToString(newDate.getTimeInMillis())));
		}
	}
	
	/**
	 * Returns 0 for an id missing from allPurses, so two accounts that are both missing compare as
	 * the same currency.
	 */
	private int getAccountsCurrencyId(int id){
		for(SQLiteObject so : allPurses){
			Account a = (Account) so;
			if(a.getId() == id){
				return a.getCurrencyId();
			}
		}
		return 0;
	}
	
	/**
	 * Only acts for a transfer whose two accounts are both chosen. With equal currencies the
	 * target sum copies the source sum and is locked. With different currencies the user types the
	 * target sum. For example, with both accounts in currency 3 and "100" typed as the source sum,
	 * the target becomes "100".
	 */
	private void modifiedValuesData(){
		Integer idFrom = (Integer) purseFromText.getTag();
		Integer idTo  = (Integer) purseToText.getTag();
		
		if(idFrom == null || idTo == null)return;
		
		if(!etSumFrom.isEnabled()){
			etSumFrom.setEnabled(true);
		}
		
		boolean currencyIdEquals = getAccountsCurrencyId((int)idFrom) == getAccountsCurrencyId((int)idTo);
		
		if(currencyIdEquals){
			etSumTo.setEnabled(false);
			// Raised before setText so etSumTo's watcher consumes this change instead of calling
			// back into this method.
			setSumToText = true;
			etSumTo.setText(etSumFrom.getText().toString());
			etSumTo.setEnabled(false);
		}else{
			etSumTo.setEnabled(true);
		}
	}
	
	/**
	 * Uses the non-short-circuit & so every field's validate call still runs after an earlier one
	 * fails. Returns false while no type is selected.
	 */
	private boolean validate(){
		if("Expense" == selectedPatternType || "Income" == selectedPatternType){
			return etName.validate() & etDate.validate() & etSum.validate() 
					& etDescription.validate() & purse.validate() & category.validate() & typeOperation.validate();
		}else if("Transfer" == selectedPatternType){
			return etName.validate() & etDate.validate() & etSumFrom.validate() & etSumTo.validate()
					& etDescription.validate() & purseFrom.validate() & purseTo.validate() & typeOperation.validate();
		}
		return false;
	}
	
	/**
	 * Order of checks: field validation, distinct transfer accounts, parseable sums, and a date
	 * not earlier than Utils.getTodayInMillis(). Any failure returns before planningOperation is
	 * touched.
	 */
	private void onCheckClick() {
		if(!validate())return;
		
		// Reached only after validate has passed, and for a transfer that requires both account
		// selectors to be valid.
		if("Transfer" == selectedPatternType && ((Integer)purseFromText.getTag()).intValue() == ((Integer)purseToText.getTag()).intValue()){
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);
			return;
		}
		
		double sum_s = 0;
    	double sum_s2 = 0;
		if("Expense" == selectedPatternType || "Income" == selectedPatternType){
			try{
	    		sum_s = Double.parseDouble(etSum.getText().toString());
	    	}catch (NumberFormatException e) {
	    		etSum.setBackgroundResource(R.drawable.edit_text_red);
	    		return;
			}
		}else if("Transfer" == selectedPatternType){
			try{
	    		sum_s = Double.parseDouble(etSumFrom.getText().toString());
	    	}catch (NumberFormatException e) {
	    		etSumFrom.setBackgroundResource(R.drawable.edit_text_red);
	    		return;
			}
			try{
	    		sum_s2 = Double.parseDouble(etSumTo.getText().toString());
	    	}catch (NumberFormatException e) {
	    		etSumTo.setBackgroundResource(R.drawable.edit_text_red);
	    		return;
			}
		}
    	
    	long date_s = DateUtils.getDateFromString(etDate.getText().toString());
    	if(date_s < Utils.getTodayInMillis()){
    		Utils.showInfoDialog(getActivityOverrided(), R.string.MessageErroInfoDateIncorect);
	    	etDate.setBackgroundResource(R.drawable.edit_text_red);
	    	return;
    	}
    	
    	// Sorted so the rule lists values in ascending order.
    	sortRepeatObjects();
    	
    	// Encoding read back by refreshByData: Expense is source 0 type 2, Income is source 0 type
    	// 1, Transfer is source 1 type 2 with the second sum and account.
    	if("Expense" == typeOperationText.getTag()){
    		planningOperation.setSource(0);
    		planningOperation.setType(2);
    		planningOperation.setSum(sum_s);
    		planningOperation.setAccountId((int) purseText.getTag());
    	}else if("Income" == typeOperationText.getTag()){
    		planningOperation.setSource(0);
    		planningOperation.setType(1);
    		planningOperation.setSum(sum_s);
    		planningOperation.setAccountId((int) purseText.getTag());
    	}else if("Transfer" == typeOperationText.getTag()){
    		planningOperation.setSource(1);
    		planningOperation.setType(2);
    		planningOperation.setSum(sum_s);
    		planningOperation.setAccountId((int) purseFromText.getTag());
    		planningOperation.setSum2(sum_s2);
    		planningOperation.setAccountId2((int) purseToText.getTag());
    	}
    	    	
		planningOperation.setName(etName.getText().toString());
		
		// Transfers have no category tag, because updateCategories cleared it, so 0 is stored for
		// them.
		if(categoryText.getTag() != null){
			planningOperation.setCategoryId((int) categoryText.getTag());
		}else{
			planningOperation.setCategoryId(0);
		}
		
		
		planningOperation.setDescription(etDescription.getText().toString());
		planningOperation.setDate(date_s);
		
		
		// rule format: "1" for every day, or "<type>:<value>,<value>,..." for weekly (2) and monthly (6)
		String repeatRule = "0";
		
		// The radio checks run in this order: every day, monthly, weekly. "0" remains when the
		// none option is selected. Example: weekly with Wednesday then Monday selected sorts to
		// values 1, 3 and gives "2:1,3". Monthly days 15 and 1 give "6:1,15".
		if(everydayCheckBox.getTag() != null){
			repeatRule = String.valueOf(1);
		}else if(monthlyCheckBox.getTag() != null){
			StringBuilder repeatBuilder = new StringBuilder();
			repeatBuilder.append(6).append(":");
			
			boolean isFirst = true;
			for (RepeatObject obj : repeatObjects) {
				if(!isFirst){
					repeatBuilder.append(",");
				}else{
					isFirst = false;
				}
				repeatBuilder.append(obj.getRepeatValue());
			}
			
			repeatRule = repeatBuilder.toString();
		}else if(weeklyCheckBox.getTag() != null){			
			StringBuilder repeatBuilder = new StringBuilder();
			repeatBuilder.append(2).append(":");
			
			boolean isFirst = true;
			for (RepeatObject obj : repeatObjects) {
				if(!isFirst){
					repeatBuilder.append(",");
				}else{
					isFirst = false;
				}
				repeatBuilder.append(obj.getRepeatValue());
			}
			
			repeatRule = repeatBuilder.toString();
		}
		
		planningOperation.setRepeatRule(repeatRule);
		// The boolean selects update for "edit" and create otherwise.
		DataHelper.createOrUpdatePlanning(planningOperation, "edit".equals(action));
		
		// Leaves the screen once the record is stored.
		getActivityOverrided().onBackPressed();
	}
	
	/**
	 * In-place exchange sort by repeat value, comparing each position with every later one. The
	 * list holds at most 31 month days or 7 weekdays, so the quadratic cost stays small.
	 */
	private void sortRepeatObjects(){
		if(repeatObjects == null || repeatObjects.size() <= 0)return;
		
		for(int i=0; i < repeatObjects.size();i++){
			for(int j=i+1; j < repeatObjects.size();j++){
				if(repeatObjects.get(i).getRepeatValue() > repeatObjects.get(j).getRepeatValue()){
					RepeatObject ro = repeatObjects.get(i);
					repeatObjects.set(i, repeatObjects.get(j));
					repeatObjects.set(j, ro);
				}
			}
		}
	}
	
	
	 @Override
	    public void onResume() {
		 	// Set by the account and category dialogs, and left null until one of them has been
		 	// opened.
		 	if(dialogActiosListener != null){
		 		dialogActiosListener.onResumeOwnerActivity();
		 	}
		 	if(getArguments() != null && getArguments().getBoolean("showKeyboard")){
		 		showSoftKeyboard(etName);
		 		// Cleared in the arguments so later resumes do not reopen the keyboard.
		 		getArguments().putBoolean("showKeyboard", false);
		 	}
	        super.onResume();
	    }


	/**
	 * Each entry pairs a display name with a type literal. The literal is what reaches
	 * typeOperationText's tag and is later compared with ==.
	 */
	private List<SimpleObject> getListPlanningTypes() {
		List<SimpleObject> typeOperations = new ArrayList<SimpleObject>();
		SimpleObject so1 = new SimpleObject(Utils.getTypePlanningName("Expense", getActivityOverrided()), "Expense");
		SimpleObject so2 = new SimpleObject(Utils.getTypePlanningName("Income", getActivityOverrided()), "Income");
		SimpleObject so3 = new SimpleObject(Utils.getTypePlanningName("Transfer", getActivityOverrided()), "Transfer");
		typeOperations.add(so1);
		typeOperations.add(so2);
		typeOperations.add(so3);
		return typeOperations;
	}
	
	
	@Override
	public void afterSelect(MyRelativeLayout selectedView) {
		// Ignores the other selectors and a type selector that has no tag yet.
		if(selectedView == typeOperation && typeOperationText.getTag() != null){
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
	
	private void setLisenerToRepeatElements(final View root){
		// Cell ids are looked up by name, "day_1" to "day_31" and "day_week_1" to "day_week_7". A
		// cell's tag is null when it is free and holds its repeat type when it is selected.
		for(int i = 1; i <= 31; i++){
			final int value = i;
			root.findViewById(getResources().getIdentifier("day_"+value, "id", getActivityOverrided().getPackageName()))
		    .setOnClickListener(new View.OnClickListener() {		    	
		        @Override
		        public void onClick(final View v) {
		        	int type = 6;
		        	if(v.getTag() == null){
		        		// Passing false switches to monthly mode without preselecting a default
		        		// day, so only the tapped day ends up selected.
		        		if(monthlyCheckBox.getTag() == null)clickMonthlyCheckBox(false);
		        		addRepeatObject(new RepeatObject(type, value, v));
		        	}else{
		        		// The tag holds the repeat type, so removal matches both the type and the
		        		// day.
		        		removewRepeatObjectByValues((int)v.getTag(), value);
		        	}
		        }
		    });
		}
		
		for(int i = 1; i <= 7; i++){
			final int value = i;
			root.findViewById(getResources().getIdentifier("day_week_"+value, "id", getActivityOverrided().getPackageName()))
		    .setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(final View v) {
		        	int type = 2;
		        	if(v.getTag() == null){
		        		// Same as the monthly cells, but for weekdays with type 2.
		        		if(weeklyCheckBox.getTag() == null)clickWeeklyCheckBox(false);
		        		addRepeatObject(new RepeatObject(type, value, v));
		        	}else{
		        		removewRepeatObjectByValues((int)v.getTag(), value);
		        	}
		        }
		    });
		}
		
		
		noRepeatableCheckBox.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {
	    		// The radio handlers pass true. For weekly and monthly this preselects a day taken
	    		// from the date field.
	    		clickNoRepeatableCheckBox(true);
	        }
	    });
		
		everydayCheckBox.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {
	    		clickEverydayCheckBox(true);
	        }
	    });
		
		weeklyCheckBox.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {
	    		clickWeeklyCheckBox(true);
	        }
	    });
		
		monthlyCheckBox.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(final View v) {
	    		clickMonthlyCheckBox(true);
	        }
	    });
	}
	
	/**
	 * Does nothing when already selected. Otherwise it clears every selected day cell and leaves
	 * only the none option on.
	 */
	private void clickNoRepeatableCheckBox(boolean soSave){
		if(noRepeatableCheckBox.getTag() == null){
    		removeAllRepeatObjects();
    		
    		noRepeatableCheckBox.setTag(FLAG_SELECTED);
    		noRepeatableCheckBox.setImageResource(R.drawable.radio_on);
    		
			everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
			
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
        }
	}
	
	/**
	 * The every-day mode has no day cells, so the list is simply emptied.
	 */
	private void clickEverydayCheckBox(boolean soSave){
		if(everydayCheckBox.getTag() == null){
    		removeAllRepeatObjects();
    		
    		everydayCheckBox.setTag(FLAG_SELECTED);
    		everydayCheckBox.setImageResource(R.drawable.radio_on);
    		
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
			
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
        }
	}
	
	/**
	 * True adds the date field's weekday as the single selection. The day-cell handlers pass false
	 * because they add the tapped day themselves.
	 */
	private void clickWeeklyCheckBox(boolean noRemoweRepeatObjects){
		if(weeklyCheckBox.getTag() == null){
			removeAllRepeatObjects();
			
			weeklyCheckBox.setTag(FLAG_SELECTED);
    		weeklyCheckBox.setImageResource(R.drawable.radio_on);
    		
    		everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
    		
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			
			if(noRemoweRepeatObjects){
				selectDefaultDayOfWeek();
			}
			
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
        }
	}
	
	/**
	 * Same as clickWeeklyCheckBox, but for the monthly mode and its default day of the month.
	 */
	private void clickMonthlyCheckBox(boolean noRemoweRepeatObjects){
		if(monthlyCheckBox.getTag() == null){
			removeAllRepeatObjects();
			
			monthlyCheckBox.setTag(FLAG_SELECTED);
			monthlyCheckBox.setImageResource(R.drawable.radio_on);
			
			everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
			
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
			
			if(noRemoweRepeatObjects){
				selectDefaultDayOfMonth();
			}
			
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
        }
		
	}
	
	/**
	 * Converts the date field's weekday to the cell numbering. Calendar gives Sunday as 1 through
	 * Saturday as 7, so a Wednesday (4) becomes 3, and Sunday (1) becomes 0, which is then mapped
	 * to 7. Uses getView(), so it can only run once the view exists.
	 */
	private void selectDefaultDayOfWeek(){
		Calendar c = Utils.getTodayCalendar();
		c.setTimeInMillis(DateUtils.getDateFromString(etDate.getText().toString()));
		// Monday = 1 ... Sunday = 7
		int newValue = c.get(Calendar.DAY_OF_WEEK)-1;
		
		if(newValue == 0){
			newValue = 7;
		}
		
		int type = 2;
		RepeatObject ro = new RepeatObject(type, newValue);
		int resourceId = getResources().getIdentifier("day_week_"+ro.getRepeatValue(), "id", getActivityOverrided().getPackageName());
		View view = getView().findViewById(resourceId);
		
		ro.setView(view);
		addRepeatObject(ro);
	}
	
	/**
	 * DAY_OF_MONTH is 1 to 31, which maps directly onto the "day_N" cell ids.
	 */
	private void selectDefaultDayOfMonth(){
		Calendar c = Utils.getTodayCalendar();
		c.setTimeInMillis(DateUtils.getDateFromString(etDate.getText().toString()));
		int newValue = c.get(Calendar.DAY_OF_MONTH);
		
		int type = 6;
		RepeatObject ro = new RepeatObject(type, newValue);
		int resourceId = getResources().getIdentifier("day_"+ro.getRepeatValue(), "id", getActivityOverrided().getPackageName());
		View view = getView().findViewById(resourceId);
		
		ro.setView(view);
		addRepeatObject(ro);
	}
	
	/**
	 * Highlights the cell and tags it with the repeat type, which is how the click handlers later
	 * tell a selected cell from a free one. The object needs its view set first.
	 */
	private void addRepeatObject(RepeatObject ro){
		ro.getView().setBackgroundResource(R.drawable.bg_calendar_select_on);
		ro.getView().setTag(ro.getRepeatType());
		ro.setId(0L);
		repeatObjects.add(ro);
	}
	
	/**
	 * Resets every cell's highlight and tag before emptying the list, so no cell stays marked
	 * without an entry.
	 */
	private void removeAllRepeatObjects(){
		for (RepeatObject obj : repeatObjects) {
			obj.getView().setBackgroundResource(R.drawable.bg_calendar_select_off);
			obj.getView().setTag(null);
		}
		repeatObjects.clear();
	}
	
	/**
	 * Removes through the iterator so the list can shrink during the loop. When the last day is
	 * removed, the form falls back to no repeat.
	 */
	private void removewRepeatObjectByValues(int repeatType, int repeatValue){
		Iterator<RepeatObject> iterator = repeatObjects.iterator();
		while (iterator.hasNext()) {
			RepeatObject obj = iterator.next();
			if(obj.getRepeatType() == repeatType && obj.getRepeatValue() == repeatValue){
				obj.getView().setBackgroundResource(R.drawable.bg_calendar_select_off);
				obj.getView().setTag(null);
				iterator.remove();
			}
		}
		
		if(repeatObjects.size() == 0){
			clickNoRepeatableCheckBox(false);
		}
	}
	
	/**
	 * With null, the entries are loaded from storage for the record id. Otherwise the given list
	 * is used, as restoreState does with the list saved in Preferences. Type 1 only switches on
	 * the every-day option. Types 2 and 6 also resolve their cell in root and select it.
	 */
	private void updateRepeatsByData(List<RepeatObject> repeats, View root){
		repeatObjects.clear();
		List<SQLiteObject> repeatObjects1 = new ArrayList<SQLiteObject>();
		if(repeats == null){
			repeatObjects1 = DataSource.getInstance(getActivityOverrided()).getAllRepeatObjects(id);
		}
		
    	int size = repeats != null ? repeats.size() : repeatObjects1.size();
    	
    	if(size == 0){
    		noRepeatableCheckBox.setImageResource(R.drawable.radio_on); 
			noRepeatableCheckBox.setTag(FLAG_SELECTED);
    	}else{
    		noRepeatableCheckBox.setImageResource(R.drawable.radio_off); 
    		noRepeatableCheckBox.setTag(null);
    	}
    	
    	for(SQLiteObject o : repeats != null ? repeats : repeatObjects1){
    		RepeatObject ro = (RepeatObject) o;
    		if(1 == ro.getRepeatType()){	
    			everydayCheckBox.setImageResource(R.drawable.radio_on); 
    			everydayCheckBox.setTag(FLAG_SELECTED);
    			
			}else if(2 == ro.getRepeatType()){
				weeklyCheckBox.setImageResource(R.drawable.radio_on); 
				weeklyCheckBox.setTag(FLAG_SELECTED);
				
				int resourceId = getResources().getIdentifier("day_week_"+ro.getRepeatValue(), "id", getActivityOverrided().getPackageName());
				View view = root.findViewById(resourceId);
				ro.setView(view);
				addRepeatObject(ro);
				
			}else if(6 == ro.getRepeatType()){
				monthlyCheckBox.setImageResource(R.drawable.radio_on); 
				monthlyCheckBox.setTag(FLAG_SELECTED);
				
				int resourceId = getResources().getIdentifier("day_"+ro.getRepeatValue(), "id", getActivityOverrided().getPackageName());
				View view = root.findViewById(resourceId);
				ro.setView(view);
				addRepeatObject(ro);
			}
		}
	}
	
	private void updateCategories(int type2){
		// Acts only when the mode changes. Switching from Expense to Income clears the chosen
		// category, while choosing Expense again keeps it.
		if(lastSelectedCategoryType != type2){
			lastSelectedCategoryType = type2;
			categoryText.setTag(null);
			categoryText.setText("");
			if(CATEGORY_INCOME == type2){
				categoryType = 1;
				category.setEnabled(true);
			}else if(CATEGORY_EXPENSE == type2){
				categoryType = 2;
				category.setEnabled(true);
			}else if(WITHOUT_CATEGORY == type2){
				// categoryType keeps its previous value here. It is used only by the category
				// dialog, and that dialog cannot open while the selector is disabled.
				category.setEnabled(false);
			}
		}
	}
	
	
	
	
	@Override
	public void saveState(Bundle outState) {
		// Saves each field's text, tag and background. A missing Integer tag is stored as -1 and a
		// missing type tag as null, and restoreState treats those values as "not chosen".
		outState.putString("etName", etName.getText().toString());
		outState.putString("etSum", etSum.getText().toString());
		outState.putString("etSumFrom", etSumFrom.getText().toString());
		outState.putString("etSumTo", etSumTo.getText().toString());
		outState.putString("etDate", etDate.getText().toString());
		outState.putString("etDescription", etDescription.getText().toString());

		outState.putString("purseText", purseText.getText().toString());
		outState.putString("purseFromText", purseFromText.getText().toString());
		outState.putString("purseToText", purseToText.getText().toString());
		outState.putString("categoryText", categoryText.getText().toString());
		outState.putString("typeOperationText", typeOperationText.getText().toString());

		outState.putInt("purseText_tag", purseText.getTag() != null ? (int) purseText.getTag() : -1);
		
		outState.putInt("purseFromText_tag", purseFromText.getTag() != null ? (int) purseFromText.getTag() : -1);
		outState.putInt("purseToText_tag", purseToText.getTag() != null ? (int) purseToText.getTag() : -1);
		
		outState.putInt("categoryText_tag", categoryText.getTag() != null ? (int) categoryText.getTag() : -1);
		
		outState.putString("typeOperationText_tag", typeOperationText.getTag() != null ? (String) typeOperationText.getTag() : null);
		
		// The repeat list goes through Preferences rather than the Bundle, and this flag tells
		// restoreState to read it back.
		outState.putBoolean("repeatObjects", true);
		
		
		List<RepeatObject> savedRepeats = new ArrayList<RepeatObject>(repeatObjects);
		// Adds an entry for the every-day mode, which otherwise has no item in repeatObjects, so
		// updateRepeatsByData can switch that option back on.
		if(everydayCheckBox.getTag() != null){
			RepeatObject o = new RepeatObject(0L, 1, 0);
			savedRepeats.add(o);
		}
		Preferences.getInstance().setRepeatObjects(savedRepeats);
		
		
		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("etSumBgId", etSum.getCurrentBgId());
		outState.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
		outState.putInt("etSumToBgId", etSumTo.getCurrentBgId());
		outState.putInt("etDateBgId", etDate.getCurrentBgId());
		outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		
		outState.putInt("purseBgId", purse.getCurrentBgId());
		outState.putInt("purseFromBgId", purseFrom.getCurrentBgId());
		outState.putInt("purseToBgId", purseTo.getCurrentBgId());
		outState.putInt("typeOperationBgId", typeOperation.getCurrentBgId());
		outState.putInt("categoryBgId", category.getCurrentBgId());
		
		// The calculator's own data is saved through saveCalcData, and only the showing flag goes
		// into the Bundle.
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

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// These setText calls fire the text watchers with their flags lowered. modifiedValuesData
		// then returns early until both transfer account tags are back.
		etName.setText(savedInstanceState.getString("etName"));
		etSum.setText(savedInstanceState.getString("etSum"));
		etSumFrom.setText(savedInstanceState.getString("etSumFrom"));
		etSumTo.setText(savedInstanceState.getString("etSumTo"));
		etDate.setText(savedInstanceState.getString("etDate"));
		etDescription.setText(savedInstanceState.getString("etDescription"));

		purseText.setText(savedInstanceState.getString("purseText"));
		purseFromText.setText(savedInstanceState.getString("purseFromText"));
		purseToText.setText(savedInstanceState.getString("purseToText"));
	
		int purseText_tag = savedInstanceState.getInt("purseText_tag");
		// A tag of -1 means no account was chosen, and the icon is set only when there is a real
		// id.
		if(purseText_tag != -1){
			purseText.setTag(purseText_tag);
			Account accData = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseText_tag);
    		purseImage.setImageResource(Utils.arr_purse_images_all[(int) accData.getIcon()]);
    		purse.validate();
		}
		
		int purseFromText_tag = savedInstanceState.getInt("purseFromText_tag");
		if(purseFromText_tag != -1){
			purseFromText.setTag(purseFromText_tag);
			Account accData = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseFromText_tag);
    		purseFromImage.setImageResource(Utils.arr_purse_images_all[(int) accData.getIcon()]);
    		purseFrom.validate();
		}
		
		int purseToText_tag = savedInstanceState.getInt("purseToText_tag");
		if(purseToText_tag != -1){
			purseToText.setTag(purseToText_tag);
			Account accData = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseToText_tag);
    		purseToImage.setImageResource(Utils.arr_purse_images_all[(int) accData.getIcon()]);
    		purseTo.validate();
		}
		
		typeOperationText.setText(savedInstanceState.getString("typeOperationText"));
		String typeOperation_tag = savedInstanceState.getString("typeOperationText_tag");
		if(typeOperation_tag != null){
			// intern() returns the shared literal, so the == comparisons with "Expense", "Income"
			// and "Transfer" match again after the String is rebuilt from the Bundle.
			typeOperationText.setTag(typeOperation_tag.intern());
			typeOperation.validate();
			afterSelect(typeOperation);
		}
		
		// Set after afterSelect, because updateCategories clears the category when the type
		// changes.
		categoryText.setText(savedInstanceState.getString("categoryText"));
		
		int category_tag = savedInstanceState.getInt("categoryText_tag");
		if(category_tag != -1){
			categoryText.setTag(category_tag);
			category.validate();
		}
		
		
		boolean repeatObjectsFlag = savedInstanceState.getBoolean("repeatObjects");
		if(repeatObjectsFlag){
			// Resets the radios and day cells before the saved repeat entries are re-applied.
			clickNoRepeatableCheckBox(false);
			// Uses getView() because the cells belong to the existing view.
			updateRepeatsByData(Preferences.getInstance().getRepeatObjects(), getView());
		}
		

		etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
		etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
		etSumFrom.setCurrentBgId(savedInstanceState.getInt("etSumFromBgId"));
		etSumTo.setCurrentBgId(savedInstanceState.getInt("etSumToBgId"));
		etDate.setCurrentBgId(savedInstanceState.getInt("etDateBgId"));
		etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
		
		purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
		purseFrom.setCurrentBgId(savedInstanceState.getInt("purseFromBgId"));
		purseTo.setCurrentBgId(savedInstanceState.getInt("purseToBgId"));
		typeOperation.setCurrentBgId(savedInstanceState.getInt("typeOperationBgId"));
		category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));
		
		// Re-applies the currency lock once every account tag and sum has been restored.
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

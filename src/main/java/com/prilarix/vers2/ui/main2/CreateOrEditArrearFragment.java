/*
 * Creates a new arrear or edits an existing one, depending on the "action" argument ("create" or
 * "edit"). onCreateView loads the account list and, in edit mode, the arrear and the transaction
 * that created it. It wires the purse and type selectors and fills the fields from defaults or
 * stored data. On the check button, onCheckClick validates, builds the arrear plus one or two
 * transactions, hands them to DataHelper and calls the activity's onBackPressed. The selector text
 * views carry the chosen account id and type code as Integer tags, which saveState and
 * restoreState keep across recreation.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditArrearFragment extends MyFragment implements OnClickListener, SelectDialogsItem{
	
	/**
	 * Listener returned by the account dialog, kept so onResume can forward the resume event to
	 * it; it stays null until the purse selector is clicked.
	 */
	private DialogActionsListener dialogActiosListener = null;
	
	protected TextView tvTitle;
	
	protected MyEditText etName;
	protected MyEditText etSum;
	protected MyEditText etDate;
	protected MyEditText etDescription;
	private MyRelativeLayout purse;
	private TextView purseText;
	private ImageView purseImage;
	private MyRelativeLayout typeArrears;
	private TextView typeArrearsText;
	
	protected List<SQLiteObject> allPurses;
	protected List<SQLiteObject> allCategories;
	
	/**
	 * The arrear being saved: a fresh object in create mode, loaded by the "id" argument in edit
	 * mode.
	 */
	protected Arrear arrears;
	/**
	 * In create mode a new transaction; in edit mode the transaction that originally created the
	 * arrear, which onCheckClick adjusts or replaces.
	 */
	private Transaction transaction;
	
	private String action;
	
	
	/**
	 * Only "showKeyboard" is put here, while onCreateView also reads "action", "id" and "purseId"
	 * from this same Bundle.
	 */
	public static CreateOrEditArrearFragment newInstance(boolean showKeyboard){
		CreateOrEditArrearFragment fr = new CreateOrEditArrearFragment();
		
		fr.setArguments(new Bundle());		
		fr.getArguments().putBoolean("showKeyboard", showKeyboard);
		return fr;		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ver2_create_or_edit_arrear, null);
		tvTitle = view.findViewById(R.id.title);
		view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = view.findViewById(R.id.name);
		etSum = view.findViewById(R.id.summa);
		etDate = view.findViewById(R.id.date);
		etDescription = view.findViewById(R.id.description);
		
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);
		
		// accId stays -1 unless editing; in edit mode it is the arrear's account, so the condition
		// below also admits that account when it is no longer active.
		long arrearId, accId = -1;
		action = getArguments().getString("action");				
		if("edit".equals(action)){
			arrearId = getArguments().getLong("id", -1);
			arrears = (Arrear)new DataSourceArrearCover(DataSource.getInstance()).getArrearById(getActivityOverrided(), arrearId, false);
			accId = arrears.getAccountId();
		}
		
		// The same condition feeds both the local list and the selection dialog, so both offer the
		// same accounts.
		final String allPursesCondition = "active = 1 or _id = " + accId;
		allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCondition, (int)accId);
		
		purse = view.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purse);				
			}
		});
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);		
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);
		
		
		typeArrears = view.findViewById(R.id.type_arrear);
		typeArrears.setNeedValidate(false, true);
		typeArrears.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This fragment is passed as the selection callback, but its afterSelect does
				// nothing.
				Utils.showListSimpleObjectsDialog(getActivityOverrided(), getListArrearsTypes(), typeArrears, CreateOrEditArrearFragment.this);
			}
		});
		typeArrears.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeArrearsText = typeArrears.findViewById(R.id.selector_text);
		
		etDate.setOnClickListener(this);
				
		if("create".equals(action)){
			tvTitle.setText(R.string.CreateArrear);
			
			arrears = new Arrear();
			transaction = new Transaction();
			
			refreshByDefaultValues();
			
		} else if("edit".equals(action)){
			tvTitle.setText(R.string.EditArrear);

			// Looks up the transaction that created this arrear so a save can correct it instead
			// of adding a second creation entry.
			long tId = DataSource.getInstance(getActivityOverrided()).getCreateArrearTransactionId(arrears.getId());
			transaction = (Transaction)DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", tId);
			
			refreshByData();
		}					
		return view;		
	}
	
	/**
	 * Type codes differ by mode: create offers 1 and 2, edit offers 3 and 4; the chosen code
	 * becomes typeArrearsText's tag, which onCheckClick compares against these values.
	 */
	private List<SimpleObject> getListArrearsTypes(){
		List<SimpleObject> objects = new ArrayList<SimpleObject>();
		if("create".equals(action)){
			final SimpleObject incom = new SimpleObject(Utils.getTypeArrearsCreateName(1, getActivityOverrided()), 1);
			final SimpleObject expense = new SimpleObject(Utils.getTypeArrearsCreateName(2, getActivityOverrided()), 2);
			
			objects.add(incom);
			objects.add(expense);
		} else {
			final SimpleObject incom = new SimpleObject(Utils.getTypeArrearsEditName(1, getActivityOverrided()), 3);
			final SimpleObject expense = new SimpleObject(Utils.getTypeArrearsEditName(2, getActivityOverrided()), 4);
			
			objects.add(incom);
			objects.add(expense);
		}
		return objects;
	}
	
	/**
	 * Returns the object id of the first account flagged default, or -1 when none is.
	 */
	private long getDefaultPurseId(){
		for(SQLiteObject sq : allPurses){
			final Account acc = (Account)sq;
			if(1 == acc.getIsDefault()){
				return acc.getObjectId();
			}
		}
		return -1;
	}
	
	private void refreshByDefaultValues() {
		etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
		
		// A "purseId" argument wins; without it the default account is used, and if neither exists
		// no purse is preselected.
		int current_id = (int)getArguments().getLong("purseId", -1);				
		if(current_id == -1){
			current_id = (int)getDefaultPurseId();
		}
				
		if(current_id != -1){
			purseText.setText(getPurseName(current_id));
			purseText.setTag(current_id);
			final Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), current_id);
			purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
			purse.validate();
		}				
	}
	
	private void refreshByData(){
		etName.setText(arrears.getName());
		// The shown amount is the absolute total of balance and valueChanged, e.g. balance -150
		// with valueChanged 50 gives 100.
		etSum.setText(Utils.getDecimalFormat().format(Math.abs(arrears.getBalance() + arrears.getValueChanged())));
				
		final Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), arrears.getAccountId());
		purseText.setText(getPurseName(arrears.getAccountId()));
		purseText.setTag(arrears.getAccountId());
		purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
		
		typeArrearsText.setText(Utils.getTypeArrearsEditName((arrears.getBalance() + arrears.getValueChanged()), getActivityOverrided()));
		// The sign of that total picks the type: a total of 0 or more gives 3, a negative one
		// gives 4, e.g. -100 gives 4.
		typeArrearsText.setTag(((arrears.getBalance() + arrears.getValueChanged()) >= 0) ? 3 : 4);
		
		purse.validate();
		typeArrears.validate();
		
		etDescription.setText(arrears.getDescription());
		etDate.setText(DateUtils.getDateToString(arrears.getDate()));
	}
	
	/**
	 * Matches on getId and returns an empty string when the id is not among allPurses.
	 */
	private String getPurseName(int id){
		for(SQLiteObject sq : allPurses){
			final Account acc = (Account)sq;
			if(acc.getId() == id){
				return acc.getName();
			}
		}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_check == v.getId()){
			onCheckClick();
		} else if(R.id.date == v.getId()){
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					c -> etDate.setText(DateUtils.getDateToString(c.getTimeInMillis())));
		}					
	}
	
	private boolean validate(){
		// Non-short-circuit & runs every validate call, so each failing field is marked instead of
		// stopping at the first.
		return etName.validate() & etSum.validate() & etDate.validate() & etDescription.validate() &
				purse.validate() & typeArrears.validate();
	}
	
	private void onCheckClick(){
		if(!validate())
			return;
		
		double sum = 0;
		// An unparseable or zero sum marks the sum field as failed and returns without saving.
		try{
			sum = Double.parseDouble(etSum.getText().toString());
		}catch(NumberFormatException nfe){
			etSum.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
		if(sum == 0){
			etSum.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
				
		if("create".equals(action)){
			// In create mode the tag is 1 or 2; code 1 gives transaction type 1, anything else
			// type 2.
			final int typeArrear = (Integer)typeArrearsText.getTag();
			
			arrears.setName(etName.getText().toString());
			// A new arrear starts at balance 0; the amount travels in the transaction with source
			// 2.
			arrears.setBalance(0);			 
			arrears.setAccountId((Integer)purseText.getTag());
			arrears.setDescription(etDescription.getText().toString());		
			arrears.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
			
			transaction.setAccountId((Integer)purseText.getTag());
			transaction.setCategoryId(0);
			transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
			transaction.setDescription(etDescription.getText().toString());
			transaction.setName(etName.getText().toString());
			transaction.setSource(2);
			transaction.setSum(sum);
			transaction.setType((typeArrear == 1) ? 1 : 2);
						
		
			DataHelper.createArrear(getActivityOverrided(), arrears, transaction);
			
		} else {
			// The account id is kept before being overwritten so the purse change can be detected
			// below.
			final int currentPurseId = arrears.getAccountId();
			
			arrears.setName(etName.getText().toString());						 
			arrears.setAccountId((Integer)purseText.getTag());
			arrears.setDescription(etDescription.getText().toString());		
			arrears.setDate(DateUtils.getDateFromString(etDate.getText().toString()));			
			
			double summReal = 0;
			int real_type = 0;
			Transaction transact2 = null;
			// Same purse: only the difference is booked. With a current total of 100 (type 3),
			// entering 150 as type 3 gives summReal 50, real_type 3, source 4, transaction type 1;
			// entering 60 as type 3 gives -40, real_type 4, source 3, type 2; switching to type 4
			// with 30 gives 30 + 100 = 130, source 3, type 2.
			if(currentPurseId == arrears.getAccountId()){									
				final int typeCurrent = ((arrears.getBalance() + arrears.getValueChanged()) >= 0) ? 3 : 4;
				final int selectedType = (Integer)typeArrearsText.getTag();
				
				// summChange is used only when the selected type differs from the current one.
				final double summChange = Math.abs(sum) + Math.abs(arrears.getBalance() + arrears.getValueChanged());	
				if(typeCurrent == selectedType){
					summReal = sum - Math.abs(arrears.getBalance() + arrears.getValueChanged());
				} else {
					summReal = summChange;
				}
				
				if(typeCurrent == selectedType){
					// For either selected type this reduces to summReal > 0.
					real_type = ((3 == selectedType && summReal > 0) || (4 == selectedType && summReal > 0)) ? 3 : 4;
				} else {
					real_type = 4;
				}
				
				int type_transaction;								
				// A zero difference keeps the loaded transaction unchanged, so only the arrear's
				// fields are updated.
				if(summReal != 0){
					// the difference is booked as a new transaction replacing the original one
					transaction = new Transaction();
					transaction.setAccountId((Integer)purseText.getTag());
					transaction.setCategoryId(0);
					transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
					transaction.setDescription(etDescription.getText().toString());
					transaction.setName(etName.getText().toString());
					transaction.setSource((real_type == 4) ? 3 : 4);			
					transaction.setSum(Math.abs(summReal));
					
					if(typeCurrent == selectedType){
						if(4 == selectedType && summReal > 0 || 3 == selectedType && summReal < 0){
							type_transaction = 2;
						} else {
							type_transaction = 1;
						}
					} else {
						if(4 == selectedType) type_transaction = 2;
						else type_transaction = 1;
					}
					transaction.setType(type_transaction);
					
				}			
			} else {										
				// Purse changed: the loaded transaction is reused to book the old total on the old
				// account, with its type opposite to the sign rule used for the new side.
				transaction.setSum(Math.abs(arrears.getBalance() + arrears.getValueChanged()));
				transaction.setAccountId(currentPurseId);
				// Resetting the id to 0 detaches this object from the loaded record's id.
				transaction.setId(0);
				transaction.setSource(3);
				transaction.setType((arrears.getBalance() + arrears.getValueChanged()) >= 0 ? 
						2 : 1);
				
				// The full new sum is booked on the new account with source 4. With an old total
				// of 100 moved to another purse with 80 as type 3, the old account gets 100 as
				// type 2 and the new one gets 80 as type 1.
				transact2 = new Transaction();
				transact2.setAccountId((Integer)purseText.getTag());
				transact2.setCategoryId(0);
				transact2.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
				transact2.setDescription(etDescription.getText().toString());
				transact2.setName(etName.getText().toString());				
				transact2.setSource(4);			
				transact2.setSum(sum);

				transact2.setType(3 == (Integer)typeArrearsText.getTag() ? 1 : 2);
				
			}						
			
			// transact2 is non-null only when the purse was changed.
			DataHelper.updateArrear(getActivityOverrided(), arrears, transaction, transact2);
		}
				
		getActivityOverrided().onBackPressed();
	}
	
	@Override
	public void onResume() {
		// Forwards the resume to an open account dialog, if one was ever shown.
		if(dialogActiosListener != null) dialogActiosListener.onResumeOwnerActivity();
		
		// The keyboard is shown only once; clearing the flag in the arguments keeps later resumes
		// from reopening it.
		if(getArguments() != null && getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		super.onResume();
	}

	@Override
	public void afterSelect(MyRelativeLayout layout) {				
	}	
	
	@Override
	public void saveState(Bundle bundle) {
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("etSum", etSum.getText().toString());
		bundle.putString("etDate", etDate.getText().toString());
		bundle.putString("etDescription", etDescription.getText().toString());
		bundle.putString("purseText", purseText.getText().toString());
		bundle.putString("typeArrearsText", typeArrearsText.getText().toString());
		
		// Unset tags are stored as -1, which restoreState treats as no selection.
		bundle.putInt("purseText_tag", purseText.getTag() != null ? (Integer)purseText.getTag() : -1);
		bundle.putInt("typeArrearsText_tag", typeArrearsText.getTag() != null ? (Integer)typeArrearsText.getTag() : -1);		
		
		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("etSumBgId", etSum.getCurrentBgId());
		bundle.putInt("etDateBgId", etDate.getCurrentBgId());
		bundle.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		bundle.putInt("purseBgId", purse.getCurrentBgId());
		bundle.putInt("typeArrearsBgId", typeArrears.getCurrentBgId());
	}

	@Override
	public void restoreState(Bundle bundle) {
		etName.setText(bundle.getString("etName"));
		etSum.setText(bundle.getString("etSum"));
		etDate.setText(bundle.getString("etDate"));
		etDescription.setText(bundle.getString("etDescription"));
		purseText.setText(bundle.getString("purseText"));
		typeArrearsText.setText(bundle.getString("typeArrearsText"));
		
		int i = bundle.getInt("purseText_tag");
		if (i != -1) {
			purseText.setTag(i);
			// Only the account id and name were saved, so the icon is reloaded from the database.
			Account acc = (Account) new DataSourceAccountsCover()
					.getAccountById(getActivityOverrided(), i);
			purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
			purse.validate();
		}

		// A saved type tag is restored and the type selector is revalidated so it does not stay
		// marked as missing.
		i = bundle.getInt("typeArrearsText_tag");
		if (i != -1) {
			typeArrearsText.setTag(i);
			typeArrears.validate();
		}
		
		// Background ids are restored last, after the validate calls above, so the saved failure
		// or success look wins.
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));		
		etSum.setCurrentBgId(bundle.getInt("etSumBgId"));		
		etDate.setCurrentBgId(bundle.getInt("etDateBgId"));		
		etDescription.setCurrentBgId(bundle.getInt("etDescriptionBgId"));
		purse.setCurrentBgId(bundle.getInt("purseBgId"));
		typeArrears.setCurrentBgId(bundle.getInt("typeArrearsBgId"));
	}
	
}

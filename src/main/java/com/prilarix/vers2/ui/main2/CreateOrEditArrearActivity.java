/*
 * Fragment form that creates a new arrear or edits an existing one tied to an account.
 * onCreateView reads the "action" argument ("create" or "edit") and loads the selectable accounts.
 * In edit mode it also loads the arrear and the transaction that created it. It then wires the
 * account and type selectors and the date picker, and fills the fields from defaults or from the
 * record. The confirm button validates the form and builds the Arrear plus one or two Transaction
 * objects for DataHelper.createArrear or DataHelper.updateArrear, then navigates back. The
 * selected account id and type code live as tags on the selector TextViews; onCheckClick reads
 * those tags, and saveState/restoreState carry them across recreation.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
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

public class CreateOrEditArrearActivity extends MyFragment implements View.OnClickListener, SelectDialogsItem{

	/**
	 * Accounts shown in the account selector and searched by getPurseName and getDefaultPurseId.
	 * Loaded once in onCreateView.
	 */
	protected List<SQLiteObject> allPurses;
	protected List<SQLiteObject> allCategories;
	protected MyEditText etName, etSum, etDate, etDescription;
	protected TextView tvTitle;
	protected Arrear arrears;
	private Transaction transaction;
	private MyRelativeLayout purse;
	private ImageView purseImage;
	private TextView purseText;
	private MyRelativeLayout typeArrears;
	private TextView typeArrearsText;
	
	
	/**
	 * Listener returned by the account dialog. onResume forwards the owner's resume to it while
	 * the dialog is in use.
	 */
	private DialogActionsListener dialogActiosListener = null;
	
	/**
	 * The showKeyboard flag is stored in the arguments and consumed once in onResume.
	 */
	public static CreateOrEditArrearActivity newInstance(boolean showKeyboard){
		CreateOrEditArrearActivity f = new CreateOrEditArrearActivity();
		Bundle args = new Bundle();
		f.setArguments(args);
		
		f.getArguments().putBoolean("showKeyboard", showKeyboard);
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.ver2_create_or_edit_arrear, null);
		
		
		tvTitle = layout.findViewById(R.id.title);
		
		layout.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.btn_check).setOnClickListener(this);

		etName = layout.findViewById(R.id.name);
		etSum = layout.findViewById(R.id.summa);
		etDate = layout.findViewById(R.id.date);
		etDescription = layout.findViewById(R.id.description);
		
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);

		// Every later branch compares this value with "create" or "edit". With any other value,
		// arrears and transaction stay null.
		action = getArguments().getString("action");
		
		// Stays -1 in create mode, so the account condition below then matches only active
		// accounts.
		int purseId = -1;
		if("edit".equals(action)){
			long id = getArguments().getLong("id", -1);
			arrears = (Arrear) new DataSourceArrearCover(DataSource.getInstance()).getArrearById(getActivityOverrided(), id, false);
			purseId = arrears.getAccountId();
		}
		
		
		// Active accounts, plus the arrear's own account in edit mode. An inactive account already
		// linked to the arrear therefore still appears and can be named.
		String purseCondition = "active = 1 or _id = " + purseId;
		allPurses = new DataSourceAccountsCover().getAllAccounts(purseCondition);


		purse = layout.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same condition is used for the dialog, so it offers the same accounts as
				// allPurses.
				dialogActiosListener  = Utils.showListAccountsDialog(getActivityOverrided(), purseCondition, purse, 0);
			}
		});
		
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);

		typeArrears = layout.findViewById(R.id.type_arrear);
		typeArrears.setNeedValidate(false, true);
		typeArrears.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offered types depend on the action, so create mode shows codes 1/2 and edit
				// mode shows codes 3/4.
				Utils.showListSimpleObjectsDialog(getActivityOverrided(), getListArrearsTypes(), typeArrears, CreateOrEditArrearActivity.this);
			}
		});
		typeArrears.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeArrearsText = typeArrears.findViewById(R.id.selector_text);
		
		etDate.setOnClickListener(this);
		
		// Create starts from an empty Arrear and Transaction with today's date and a default
		// account. Edit fills the form from the loaded record.
		if("create".equals(action)){
			tvTitle.setText(R.string.CreateArrear);
			arrears = new Arrear();
			transaction = new Transaction();
			refreshByDefaultValues();
		}else if("edit".equals(action)){
			tvTitle.setText(R.string.EditArrear);
			// In edit mode, transaction is the record that originally created the arrear.
			// onCheckClick reuses it when the account changes, or passes it unchanged when no new
			// movement is needed.
			transaction = (Transaction)DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", DataSource.getInstance(getActivityOverrided()).getCreateArrearTransactionId(arrears.getId()));
			refreshByData();
		}
		
		
		return layout;
	}

	
	/**
	 * Create mode gets codes 1 and 2, which onCheckClick maps to transaction types 1 and 2. Edit
	 * mode gets codes 3 and 4, which it compares with the current sign of the arrear (3 for zero
	 * or positive, 4 for negative).
	 */
	private List<SimpleObject> getListArrearsTypes() {
		List<SimpleObject> l_arrays = new ArrayList<SimpleObject>();
		if("create".equals(action)){
			SimpleObject so1 = new SimpleObject(Utils.getTypeArrearsCreateName(1, getActivityOverrided()), 1);
			SimpleObject so2 = new SimpleObject(Utils.getTypeArrearsCreateName(2, getActivityOverrided()), 2);
			l_arrays.add(so1);
			l_arrays.add(so2);
		}else{
			SimpleObject so1 = new SimpleObject(Utils.getTypeArrearsEditName(1, getActivityOverrided()), 3);
			SimpleObject so2 = new SimpleObject(Utils.getTypeArrearsEditName(2, getActivityOverrided()), 4);
			l_arrays.add(so1);
			l_arrays.add(so2);
		}
		return l_arrays;
	}


	private String action;
	
	/**
	 * Returns the first account flagged isDefault == 1, or -1 when none is flagged.
	 */
	private long getDefaultPurseId(){
		for(SQLiteObject so : allPurses){
    		if(1==((Account)so).getIsDefault()){
    			return so.getObjectId();
    		}
    	}
		return -1;
	}
	
	
	private void refreshByDefaultValues() {
		etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
		
		// A "purseId" argument takes priority over the default account. If both are -1, the
		// account selector is left empty.
		int id = (int) getArguments().getLong("purseId", -1);
		if(id == -1){
			id = (int) getDefaultPurseId();
		}
		
		if(id != -1){
			purseText.setText(getPurseName(id));
			// The tag is stored as an int (boxed to Integer) because onCheckClick and saveState
			// cast it back to Integer.
			purseText.setTag(id);
			Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), id);
			purseImage.setImageResource(Utils.arr_purse_images_all[a.getIcon()]);
			
			purse.validate();
		}
	}
	
	private void refreshByData(){
		etName.setText(arrears.getName());
		// The form shows the absolute current amount, balance + valueChanged. For example, balance
		// -50 and valueChanged 20 give -30, so the sum field shows 30.
		etSum.setText(Utils.getDecimalFormat().format( Math.abs( arrears.getBalance() + arrears.getValueChanged() )));
		
		Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), arrears.getAccountId());
		purseText.setText(getPurseName(arrears.getAccountId()));
		purseText.setTag(arrears.getAccountId());
		purseImage.setImageResource(Utils.arr_purse_images_all[a.getIcon()]);
		
		typeArrearsText.setText(Utils.getTypeArrearsEditName(arrears.getBalance() + arrears.getValueChanged(), getActivityOverrided()));
		// The type code follows the sign of the current amount: zero or positive gives 3, negative
		// gives 4. In the -30 example above, the type is 4.
		typeArrearsText.setTag(arrears.getBalance() + arrears.getValueChanged()>=0? 3: 4);
		purse.validate();
		typeArrears.validate();
		
		etDescription.setText(arrears.getDescription());
		etDate.setText(DateUtils.getDateToString(arrears.getDate()));
	}

	/**
	 * Linear search over allPurses. Returns an empty string when the id is not among the loaded
	 * accounts.
	 */
	private String getPurseName(int id){
		for(SQLiteObject so : allPurses){
    		Account acc = (Account)so;
    		if(acc.getId()==id){
    			return acc.getName();
    		}
    	}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_check==v.getId()){
			onCheckClick();
		}else if(R.id.date==v.getId()){
			// The date dialog starts from the field's current text and writes the chosen day back
			// in the same string format.
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					calendar -> etDate.setText(DateUtils.getDateToString(calendar.getTimeInMillis())));
		}
	}
	
	
	private boolean validate(){
		// The non-short-circuit &= makes every field's validate() run, even after an earlier one
		// has failed.
		boolean b = true;
		b &= etName.validate();
		b &= etSum.validate();
		b &= etDate.validate();
		b &= etDescription.validate();
		
		b &= purse.validate();
		b &= typeArrears.validate();
		
		return b;
	}
	
	private void onCheckClick() {
		if(!validate())
			return;
		
		// Unparsable input and a zero sum both mark the sum field red and stop without saving.
		double sum;
		try{
			sum = Double.parseDouble(etSum.getText().toString());
		}catch(NumberFormatException e){
			etSum.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}
		
		if(sum == 0){
			etSum.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}
		
		Transaction t_for_edit = null;
		
		if("create".equals(action)){
			// Create mode records the arrear with balance 0. The amount goes into the creating
			// transaction, with source 2, category 0, and type 1 for code 1 or type 2 for code 2.
			int typeArrear = (Integer) typeArrearsText.getTag();
			
			arrears.setName(etName.getText().toString());
			arrears.setBalance(0);
			arrears.setAccountId((Integer) purseText.getTag());
			arrears.setDescription(etDescription.getText().toString());
			arrears.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
			
			transaction.setAccountId((Integer) purseText.getTag());
			transaction.setCategoryId(0);
			transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
			transaction.setDescription(etDescription.getText().toString());
			transaction.setName(etName.getText().toString());
			transaction.setSource(2);
			transaction.setSum(sum);
			transaction.setType(typeArrear==1? 1 : 2);
			
			DataHelper.createArrear(getActivityOverrided(), arrears, transaction);
		
		}else{
			
			// The old account id must be captured before setAccountId overwrites it; it decides
			// between the same-account and moved-account paths.
			int account_id_old = arrears.getAccountId();

			arrears.setName(etName.getText().toString());
			arrears.setAccountId((Integer) purseText.getTag());
			arrears.setDescription(etDescription.getText().toString());
			arrears.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
			
			//если счет не менялся
			if(account_id_old == arrears.getAccountId()){	
				
				// The old type comes from the sign of the stored amount, and the new type from the
				// selector tag (3 or 4).
				int old_type = arrears.getBalance() +arrears.getValueChanged() >= 0 ? 3: 4;
				int new_type = (Integer) typeArrearsText.getTag();
				
				double value_need_operation = 0;
				
				// Same type: the movement is the difference, for example current 100 and new sum
				// 60 give -40. Type switched: the movement is the old and new amounts added, for
				// example current 100 switched to type 4 with sum 30 gives 130.
				if(old_type == new_type){
					value_need_operation = sum - Math.abs( arrears.getBalance()+ arrears.getValueChanged() );
				}else{
					value_need_operation = Math.abs(sum) + Math.abs( arrears.getBalance()+ arrears.getValueChanged() );
				}
				
				int source = 2;
				
				// Source becomes 3 exactly when the type is unchanged and the amount grows. Both
				// inner alternatives test the same value > 0.
				if(old_type==new_type && 
						((3==new_type && value_need_operation > 0)
								||
								(4==new_type && value_need_operation > 0)
						)){
					source = 3;
				}
				
				// значит транзакция нужна
				if(value_need_operation != 0){
					
					// The new movement transaction gets source 4 when source is 3, and 3
					// otherwise. Its sum is the absolute movement, for example 40 for -40.
					transaction = new Transaction();
					transaction.setAccountId((Integer) purseText.getTag());
					transaction.setCategoryId(0);
					transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
					transaction.setDescription(etDescription.getText().toString());
					transaction.setName(etName.getText().toString());
					transaction.setSource(source==2? 3: 4);
					transaction.setSum(Math.abs(value_need_operation));
					// With the same type, the transaction type is 2 when a type-4 arrear grows or
					// a type-3 arrear shrinks, and 1 otherwise. For example, current 100 and new
					// sum 60 (type 3) give type 2, while current 100 and new sum 150 give type 1.
					// With a switched type, the transaction type is 2 when the new type is 4, and
					// 1 when it is 3.
					transaction.setType(old_type == new_type ? 4==new_type && value_need_operation > 0 || 3==new_type && value_need_operation < 0 ? 2 : 1 : 
						4==new_type ? 2 : 1);
				}
			}else{
				
				// Account changed: the loaded creating transaction is rewritten with id 0 to carry
				// the full current amount on the old account, with source 3. Its type is 2 for a
				// zero or positive amount and 1 for a negative one.
				transaction.setSum(Math.abs(arrears.getBalance()+arrears.getValueChanged()));
				transaction.setAccountId(account_id_old);
				transaction.setId(0);
				transaction.setSource(3);
				transaction.setType((arrears.getBalance()+arrears.getValueChanged()>=0) ? 2 : 1);  
			
				// A second transaction puts the full new sum on the newly chosen account, with
				// source 4. Its type is 1 for code 3 and 2 for code 4.
				t_for_edit = new Transaction();
				t_for_edit.setAccountId((Integer) purseText.getTag());
				t_for_edit.setCategoryId(0);
				t_for_edit.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
				t_for_edit.setDescription(etDescription.getText().toString());
				t_for_edit.setName(etName.getText().toString());
				t_for_edit.setSource(4);
				t_for_edit.setSum(sum);
				t_for_edit.setType((Integer) typeArrearsText.getTag() == 3 ? 1: 2);
			}
			
			// t_for_edit is non-null only when the account changed. Otherwise transaction is
			// either a new movement or, when the movement is zero, the unchanged creating record.
			DataHelper.updateArrear(getActivityOverrided(), arrears, transaction, t_for_edit);
		}
		
		// Leaves the form after a save; every failed check above returns before reaching this.
		getActivityOverrided().onBackPressed();
	}
	
	
	@Override
	public void onResume() {
		if(dialogActiosListener != null){
			dialogActiosListener.onResumeOwnerActivity();
		}
		// The keyboard opens only on the first resume, because the flag is cleared right after
		// use.
		if(getArguments()!=null&&getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		super.onResume();
	}

	
	@Override
	public void afterSelect(MyRelativeLayout di) {
		// nothing
	}
	
	
	
	@Override
	public void saveState(Bundle bundle) {
		
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("etSum", etSum.getText().toString());
		bundle.putString("etDate", etDate.getText().toString());
		bundle.putString("etDescription", etDescription.getText().toString());
		
		bundle.putString("purseText", purseText.getText().toString());
		bundle.putString("typeArrearsText", typeArrearsText.getText().toString());

		
		// A missing tag is saved as -1, which restoreState treats as "nothing selected".
		bundle.putInt("purseText_tag", purseText.getTag()!=null? (Integer)purseText.getTag(): -1);
		bundle.putInt("typeArrearsText_tag", typeArrearsText.getTag()!=null? (Integer)typeArrearsText.getTag(): -1);

		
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
		
		
		// A restored account id also restores the account's icon and revalidates the selector; a
		// -1 leaves the selector as restored text only.
		int tag_value = bundle.getInt("purseText_tag");
		if(tag_value!=-1){
			purseText.setTag(tag_value);
			Account acc = (Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), tag_value);
			purseImage.setImageResource(Utils.arr_purse_images_all[acc.getIcon()]);
			purse.validate();
		}
		
		tag_value = bundle.getInt("typeArrearsText_tag");
		if(tag_value!=-1){
			typeArrearsText.setTag(tag_value);
			typeArrears.validate();
		}
		
		
		// Background ids are restored last, after the validate calls above, so the saved highlight
		// state is what remains visible.
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		etSum.setCurrentBgId(bundle.getInt("etSumBgId"));
		etDate.setCurrentBgId(bundle.getInt("etDateBgId"));
		etDescription.setCurrentBgId(bundle.getInt("etDescriptionBgId"));
		
		purse.setCurrentBgId(bundle.getInt("purseBgId"));
		typeArrears.setCurrentBgId(bundle.getInt("typeArrearsBgId"));

	}
	
	

	
	
	
	
	
}

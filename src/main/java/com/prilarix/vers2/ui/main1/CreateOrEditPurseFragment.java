/*
 * Builds the form for creating or editing an account: name, balance, currency, icon and a default
 * flag, with the mode read from the "action" argument ("create" or "edit"). onCreateView wires the
 * views, loads the edited account and the selectable currencies, and fills the form through
 * refreshByData. The chosen currency id and icon id are kept in view tags rather than fields, and
 * onCheckClick reads them back when saving. onCheckClick validates, turns a changed balance into
 * an adjustment Transaction, and then either saves through DataHelper or hands off to a dialog.
 * saveState and restoreState carry texts, tags and field backgrounds across recreation.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class CreateOrEditPurseFragment extends MyFragment implements View.OnClickListener {
	
	/**
	 * Account being worked on: a fresh active Account in create mode, or the one loaded by id in
	 * edit mode; onCheckClick writes the form values into it.
	 */
	protected Account account;

	protected TextView tvTitle;
	private String action;

	protected MyEditText etName;
	protected MyEditText etBalance;
	private MyRelativeLayout currency;
	private TextView currencyText;
	private CheckBox checkboxDefault;
	private MyRelativeLayout purse;
	protected ImageView purseImage;
		
	/**
	 * Currencies offered for selection, loaded once in onCreateView; getCurrencyName searches this
	 * list.
	 */
	protected List<SQLiteObject> allCurencies;

	private DialogActionsListener dialogActiosListener = null;

	/**
	 * Only stores the showKeyboard flag; onResume reads it and then clears it, so the keyboard
	 * opens on the first resume only.
	 */
	public static CreateOrEditPurseFragment newInstance(boolean showKeyboard) {
		CreateOrEditPurseFragment fragment = new CreateOrEditPurseFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.ver2_create_or_edit_purse, null);
		
		tvTitle = root.findViewById(R.id.title);

		root.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_check).setOnClickListener(this);
				
		etName = root.findViewById(R.id.name);
		etBalance = root.findViewById(R.id.balance);

		etName.setNeedValidate(true);
		etBalance.setNeedValidate(true);
		

		// Stays -1 in create mode, so the query below becomes "available = 1 or _id = -1", which
		// in effect means the available currencies only.
		int currencyId = -1;
		action = getArguments().getString("action");

		if ("edit".equals(action)) {			
			final long accountId = getArguments().getLong("id", -1);
			account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);		
			
			// In edit mode the account's own currency id joins the query, so its currency can
			// still be listed and named even when it is no longer available.
			currencyId = account.getCurrencyId();
		} 
		
		
		final String allCurenciesCondition = "available = 1 or _id = " + currencyId;
		allCurencies = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", allCurenciesCondition);
		
		currency = root.findViewById(R.id.currency);
		currency.setNeedValidate(false, true);
		currency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog gets the same condition as allCurencies; its listener is kept so that
				// onResume can pass resume events to it.
				dialogActiosListener = Utils.showListCurrencyDialog(getActivityOverrided(), allCurenciesCondition, currency);			
			}
		});
		currency.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);		
		currencyText = currency.findViewById(R.id.selector_text);
		
		
		checkboxDefault = root.findViewById(R.id.check_as_default);		
		
		purse = root.findViewById(R.id.type_purse);
		purse.setNeedValidate(true, false);
		purse.setOnClickListener(this);
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.GONE);
		purseImage = purse.findViewById(R.id.selector_image);
				
		// Create starts from a blank active account, while edit shows the loaded account through
		// refreshByData.
		if ("create".equals(action)) {			
			tvTitle.setText(R.string.CreatePurse);
			account = new Account();			
			account.setActive(1);
			
		} else if ("edit".equals(action)) {			
			tvTitle.setText(R.string.EditPurse);			
			refreshByData();
		}
		
		return root;
	}
	
		
	/**
	 * Copies the account into the views. The shown balance is the start balance plus accumulated
	 * changes, so 100 + (-30) shows 70. The currency and icon ids go into view tags that
	 * onCheckClick later casts back.
	 */
	private void refreshByData() {
					
		etName.setText(account.getName());
		etBalance.setText(Utils.getDecimalFormat().format(account.getStartBalance() + account.getValueChanged()));
		
		currencyText.setText(getCurrencyName(account.getCurrencyId()));
		currencyText.setTag(account.getCurrencyId());		
		
		checkboxDefault.setChecked(account.getIsDefault()==1);
				
		purseImage.setImageResource(Utils.getImageResId(account.getIcon()));
		purseImage.setTag(account.getIcon());		
		
		currency.validate();
		purse.validate();
	}	
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);			
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_CreateAccount);
	}
	
	/**
	 * Linear scan of allCurencies by id; returns an empty string when no currency matches.
	 */
	private String getCurrencyName(int currencyId) {
		for (SQLiteObject  obj: allCurencies) {
			Currency currency = (Currency) obj;
			if (currency.getId()==currencyId) return currency.getName();
		}
		return "";
	}

	
	
	public void onClick(View v) {		
		if (R.id.btn_check==v.getId()) {
			onCheckClick();
		} else if (R.id.type_purse==v.getId()) {
			Utils.showSelectPurseImageDialog(getActivityOverrided(), new View.OnClickListener() {
				@Override
				public void onClick(View v1) {
					// The picked dialog item carries the icon id as an Integer tag; it is both
					// drawn and stored on purseImage for saving.
					Integer id = (Integer) v1.getTag();
					purseImage.setImageResource(Utils.getImageResId(id));
					purseImage.setTag(id);
				}
			}, purse);
		}
	} 

	
	/**
	 * Uses & instead of &&, so each field's validate runs even after an earlier one has failed.
	 */
	private boolean validate() {		
		boolean correct = true;
		
		correct = etName.validate() & correct;		
		correct = etBalance.validate() & correct;
		correct = purse.validate() & correct;
		correct = currency.validate() & correct;
		
		return correct;
	} 
	
	protected void onCheckClick() {

		if (!validate()) return;
		
		double newBalance = 0;
		// Text that passed validation can still fail to parse; the balance field is then marked
		// failed and nothing is saved.
		try {
			newBalance = Double.parseDouble(etBalance.getText().toString());
		} catch (final NumberFormatException e) {
			etBalance.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}
		
		// Captured before the account is modified, so the delta is measured against the balance
		// the form first showed.
		double oldBalance = account.getStartBalance() + account.getValueChanged();
		int oldCurrencyId = account.getCurrencyId();
	
		
		account.setName(etName.getText().toString());
		// Only a new account takes its start balance from the field; an edited account keeps its
		// start balance, and the difference becomes a transaction instead.
		if ("create".equals(action)) account.setStartBalance(newBalance);		
		// Both casts read tags set by refreshByData, by restoreState or by a selection.
		account.setCurrencyId((Integer) currencyText.getTag());
		account.setIsDefault(checkboxDefault.isChecked() ? 1 : 0);
		account.setIcon((Integer) purseImage.getTag());
		
		Transaction transaction = null;		
		// Example: shown 70 and entered 50 gives delta -20, so an edit creates a transaction with
		// sum 20 and type 2, while entering 90 gives sum 20 and type 1. A difference below 0.01
		// creates no transaction.
		double delta = newBalance - oldBalance;
		
		if ("edit".equals(action) && Math.abs(delta) >= 0.01) {			
			transaction = new Transaction();
			transaction.setName(account.getName());				
			transaction.setSum(Math.abs(delta));
			transaction.setAccountId(account.getId());					
			transaction.setDescription("");
			transaction.setDate(Utils.getTodayInMillis());			
			transaction.setSource(5);			
			transaction.setType(delta > 0 ? 1 : 2);			
		} 
		
		
		// an edited balance with an unchanged currency is saved from the dialog that shows the adjustment
		if (!"edit".equals(action) || !(Math.abs(newBalance - oldBalance) >= 0.01) || oldCurrencyId != account.getCurrencyId()) {
			DataHelper.createOrUpdateAccount(getActivityOverrided(), account, transaction);			
			getActivityOverrided().onBackPressed();
		} else {
			Utils.showSelectTypeEditAccountDialog(getActivityOverrided(), account, transaction);
		}
	}
	
	@Override
	public void onResume() {
		// Lets a currency dialog opened from this screen react to the activity resuming.
		if (dialogActiosListener != null) dialogActiosListener.onResumeOwnerActivity();

		// getArguments() can be null, hence the check; the flag is reset so that later resumes
		// don't reopen the keyboard.
		if (getArguments()!= null && getArguments().getBoolean("showKeyboard")) {
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}

		super.onResume();
	}
	
	/**
	 * Spinner adapter that shows one icon per position: every call inflates a new row, and the
	 * image is chosen by passing the position to Utils.getImageResId.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

	     public MyAdapter(Context context, int textViewResourceId, String[] objects) {
	         super(context, textViewResourceId, objects);
	     }

	     @Override
	     public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
	         return getCustomView(position, cnvtView, prnt);
	     }
	     @Override
	     public View getView(int pos, View cnvtView, ViewGroup prnt) {
	         return getCustomView(pos, cnvtView, prnt);
	     }

	     public View getCustomView(int position, View convertView, ViewGroup parent) {
	         
	    	 View mySpinner = getActivityOverrided().getLayoutInflater().inflate(R.layout.ver2_item_spinner_image, parent, false);	         
	         ImageView image = mySpinner.findViewById(R.id.image);
	         image.setImageResource(Utils.getImageResId(position));
	         
	         return mySpinner; 
	     }        
	 }
	
	/**
	 * An absent tag is saved as -1, so restoreState can tell no selection from a real id; the
	 * background ids keep each field's validation look.
	 */
	@Override
	public void saveState(Bundle bundle) {				
		
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("etBalance", etBalance.getText().toString());
		bundle.putString("currencyText", currencyText.getText().toString());		
		bundle.putInt("currencyText_tag", currencyText.getTag()!=null ? (Integer)currencyText.getTag() : -1);
		bundle.putInt("purseImage_tag", purseImage.getTag()!=null ? (Integer)purseImage.getTag() : -1);
		bundle.putBoolean("checkAsDefault", checkboxDefault.isChecked());		
		
		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("etBalanceBgId", etBalance.getCurrentBgId());
		bundle.putInt("purseBgId", purse.getCurrentBgId());
		bundle.putInt("currencyBgId", currency.getCurrentBgId());
	}

	@Override
	public void restoreState(Bundle bundle) {	
		
		etName.setText(bundle.getString("etName"));
		etBalance.setText(bundle.getString("etBalance"));
		
		currencyText.setText(bundle.getString("currencyText"));
		
		// A stored -1 means nothing was selected, so the tag is left unset and the selector is not
		// validated.
		int value = bundle.getInt("purseImage_tag");
		if (value != -1) {
			purseImage.setTag(value);
			purseImage.setImageResource(Utils.getImageResId(value));
			purse.validate();
		}
				
		value = bundle.getInt("currencyText_tag");
		if (value != -1) {
			currencyText.setTag(value);
			currency.validate();
		}
		
				
		checkboxDefault.setChecked(bundle.getBoolean("checkAsDefault"));	
		
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		etBalance.setCurrentBgId(bundle.getInt("etBalanceBgId"));
		purse.setCurrentBgId(bundle.getInt("purseBgId"));
		currency.setCurrentBgId(bundle.getInt("currencyBgId"));
	}

	
}

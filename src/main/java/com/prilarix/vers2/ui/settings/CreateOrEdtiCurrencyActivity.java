/*
 * Shows a form fragment that creates or edits a currency with a full name and a short name, chosen
 * by the "action" and "id" arguments. Create mode starts a new Currency marked available, while
 * edit mode loads the stored record into both fields. The check button validates both fields,
 * copies their text onto the record, saves it through DataHelper and goes back. saveState and
 * restoreState keep both texts and their background ids across recreation.
 */
package com.prilarix.vers2.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyFragment;

public class CreateOrEdtiCurrencyActivity extends MyFragment implements View.OnClickListener {
	
	protected TextView tvTitle;
	protected MyEditText etName;
	protected MyEditText etShortName;
	protected String action = null;
	protected Currency currency;
	
	/**
	 * Only showKeyboard is set here. The "action" argument, and "id" for editing, must be added
	 * before onCreateView runs.
	 */
	public static CreateOrEdtiCurrencyActivity newInstance(boolean showKeyboard) {
		CreateOrEdtiCurrencyActivity activity =  new CreateOrEdtiCurrencyActivity();
		activity.setArguments(new Bundle());
		activity.getArguments().putBoolean("showKeyboard", showKeyboard);
		return activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = inflater.inflate(R.layout.ver2_create_or_edit_currency,  null);
		
		tvTitle = contentView.findViewById(R.id.title);
		
		action = getArguments().getString("action");
		
		contentView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = contentView.findViewById(R.id.name);
		etShortName = contentView.findViewById(R.id.short_name);
		etName.setNeedValidate(true);
		etShortName.setNeedValidate(true);
		
		if("create".equals(action)) {
			tvTitle.setText(R.string.CreateCurrency);
			currency = new Currency();
			currency.setAvailable(1);
		} else if("edit".equals(action)) {
			tvTitle.setText(R.string.EditCurrency);
			refreshByData();
		}
		
		return contentView;
	}
	
	private void refreshByData() {
		// The id defaults to -1 when the argument is absent.
		long id = getArguments().getLong("id", -1);
		currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", id);
		etName.setText(currency.getName());
		etShortName.setText(currency.getShortName());
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_check==v.getId()) {
			onCheckClick();
		}
	}
	
	/**
	 * The code uses &= instead of && so the short name is validated even when the name fails, and
	 * each field shows its own validation state.
	 */
	private boolean validate() {
		boolean b = true;
		b &= etName.validate();
		b &= etShortName.validate();
		return b;
	}
	
	/**
	 * Returns without saving if either field is invalid.
	 */
	private void onCheckClick() {
		if(!validate())
			return;
		
		currency.setName(etName.getText().toString());
		currency.setShortName(etShortName.getText().toString());
		DataHelper.createOrUpdateCurrency(getActivityOverrided(), currency);
		
		getActivityOverrided().onBackPressed();
	}
	
	@Override
	public void saveState(Bundle bundle) {
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("etShortName", etShortName.getText().toString());
		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("etShortNameBgId", etShortName.getCurrentBgId());
	}
	
	@Override
	public void restoreState(Bundle bundle) {
		etName.setText(bundle.getString("etName"));
		etShortName.setText(bundle.getString("etShortName"));
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		etShortName.setCurrentBgId(bundle.getInt("etShortNameBgId"));
	}
	
	@Override
	public void onResume() {
		// The keyboard is shown once, and the flag is cleared so later resumes skip it.
		if(getArguments() != null && getArguments().getBoolean("showKeyboard")) {
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		
		super.onResume();
	}
}

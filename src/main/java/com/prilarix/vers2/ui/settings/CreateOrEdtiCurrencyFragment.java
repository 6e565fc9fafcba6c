/*
 * Screen for creating or editing a currency's full and short name. onCreateView reads the "action"
 * argument: "create" starts a new available Currency, and "edit" loads the record named by the
 * "id" argument into the fields. The check button validates both fields, copies them into the
 * Currency, stores it through DataHelper and goes back. saveState and restoreState carry the two
 * texts and their background ids across recreation.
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
import com.obvovan.domain.Analytics;

public class CreateOrEdtiCurrencyFragment extends MyFragment implements View.OnClickListener {
	
	protected TextView tvTitle = null;
	
	protected String action = null;
	
	protected MyEditText 
		etName = null,
		etShortName = null;
	
	/**
	 * Record the form writes into on save; it is set only for the "create" and "edit" actions.
	 */
	protected Currency currency;
	
	/**
	 * Stores only the keyboard flag; the "action" and "id" arguments read later are not set here.
	 */
	public static CreateOrEdtiCurrencyFragment newInstance(boolean showSoftKeyboard) {
		CreateOrEdtiCurrencyFragment f = new CreateOrEdtiCurrencyFragment();

		Bundle args = new Bundle();
		f.setArguments(args);
		args.putBoolean("showKeyboard", showSoftKeyboard);

		return f;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View global = inflater.inflate(R.layout.ver2_create_or_edit_currency, null);

		tvTitle = global.findViewById(R.id.title);

		action = getArguments().getString("action");
		
		global.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		global.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = global.findViewById(R.id.name);
		etShortName = global.findViewById(R.id.short_name);

		// Both fields are required.
		etName.setNeedValidate(true);
		etShortName.setNeedValidate(true);

		
		if ("create".equals(action)) {
			tvTitle.setText(R.string.CreateCurrency);
			currency = new Currency();
			currency.setAvailable(1);
		}
		else if ("edit".equals(action)) {
			tvTitle.setText(R.string.EditCurrency);
			refreshByData();
		}

    	return global;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCurrency);
	}

	private void refreshByData() {
		// -1 when the argument is missing.
		long currencyId = getArguments().getLong("id", -1);
		
		currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", currencyId);

		etName.setText(currency.getName());
		etShortName.setText(currency.getShortName());
		
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
	}

	private boolean validate() {
		// The non-short-circuit & makes both fields run validation and mark themselves, even when
		// the first one fails.
		return etName.validate() & etShortName.validate();
	}

	private void onCheckClick() {
		if (!validate()) {
			return;
		}

		currency.setName(etName.getText().toString());
		currency.setShortName(etShortName.getText().toString());

		DataHelper.createOrUpdateCurrency(getActivityOverrided(), currency);
		
		Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCurrencyCompleted);

		getActivityOverrided().onBackPressed();
	}
	
	@Override
	public void onResume() {
		if (getArguments() != null) {
			boolean showKeyboard = getArguments().getBoolean("showKeyboard");

			if (showKeyboard) {
				// The keyboard is shown once; clearing the flag keeps later resumes from reopening
				// it.
				showSoftKeyboard(etName);
				getArguments().putBoolean("showKeyboard", false);
			}
		}

		super.onResume();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putString("etName", etName.getText().toString());
		outState.putString("etShortName", etShortName.getText().toString());
		// Background ids are saved so the fields' validation look comes back together with the
		// text.
		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("etShortNameBgId", etShortName.getCurrentBgId());
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		etName.setText(savedInstanceState.getString("etName"));
		etShortName.setText(savedInstanceState.getString("etShortName"));
		etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
		etShortName.setCurrentBgId(savedInstanceState.getInt("etShortNameBgId"));
	}
}

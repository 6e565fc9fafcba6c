/*
 * Shows a read-only detail screen for one currency: its name, its short name, and the names of
 * accounts that use it. The data is reloaded in onResume, so edits appear on return. The edit
 * button opens the currency form in edit mode, and the remove button shows a confirmation dialog
 * for the loaded currency.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;

public class ViewCurrencyActivity extends MyFragment implements View.OnClickListener {
	
	private TextView title;
	private long id;
	private Currency currency;
	private TextView shortName;
	private TextView usedIn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = inflater.inflate(R.layout.ver2_view_currency_activity,  null);
		
		title = contentView.findViewById(R.id.title);
		shortName = contentView.findViewById(R.id.short_name);
		usedIn = contentView.findViewById(R.id.used_in);
		
		View btnEdit = contentView.findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		
		View btnRemove = contentView.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);
		return contentView;
	}
	
	private void refreshByData() {
		// The id defaults to -1 when absent and is kept for the edit button.
		id = getArguments().getLong("id", -1);
		currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", id);
		title.setText(currency.getName());
		shortName.setText(currency.getShortName());
		
		// Joins the account names with ", ", so ["Cash", "Card"] becomes "Cash, Card". An empty
		// list gives "", which leaves the field with its layout text.
		String _usedIn = String.join(", ", DataSource.getInstance(getActivityOverrided()).getCurrencyUsedInAccountNames(currency.getId()));
		if(_usedIn.length()>0)
			usedIn.setText(_usedIn);
	}

	@Override
	public void onResume() {
		refreshByData();
		
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_edit==v.getId()) {
			Intent i = new Intent();
			i.putExtra("id", id);
			i.putExtra("action", "edit");
			// false keeps the keyboard hidden when the form opens for editing.
			replaceFragment(CreateOrEdtiCurrencyActivity.newInstance(false), i);
		} else if(R.id.btn_remove==v.getId()) {
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionCurrency, currency);
		}
	}
}

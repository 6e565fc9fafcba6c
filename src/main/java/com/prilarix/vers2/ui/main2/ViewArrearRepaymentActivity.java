/*
 * Shows one transaction linked to an arrear, labelled as an increase or a repayment, with edit and
 * remove buttons. onResume calls refreshByData, which reads arrearId and transactionId from the
 * arguments, loads the transaction and fills the text views. onClick opens the repayment form in
 * edit mode or the removal dialog for the loaded transaction.
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public class ViewArrearRepaymentActivity extends MyFragment implements View.OnClickListener {
	
	/**
	 * Loaded on each resume; the remove branch of onClick hands this object to the dialog.
	 */
	private Transaction transaction;

	private long arrearId;
	private long transactioId;
	private TextView title, summa, purse, date, description, typeOperation;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_view_arrear_repayment_activity, null);

		title = view.findViewById(R.id.title);
		summa = view.findViewById(R.id.summa);
		purse = view.findViewById(R.id.purse);
		date = view.findViewById(R.id.date);
		description = view.findViewById(R.id.description);
		typeOperation = view.findViewById(R.id.type_operation);
		
		View button = view.findViewById(R.id.btn_edit);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.btn_remove);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		
		return view;
	}	
	
	@Override
	public void onResume() {
		refreshByData();
		
		super.onResume();
	}

	private void refreshByData() {
		arrearId = getArguments().getLong("arrearId", -1);
		transactioId = getArguments().getLong("transactionId", -1);

		// The cast and the calls below assume a record exists for this id.
		transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactioId);
		// The transaction passed to the remove dialog carries this arrear id.
		transaction.setRelationArrearId(arrearId);

		// source 4 marks an arrear increase, anything else a repayment
		typeOperation.setText(4 == transaction.getSource() ? R.string.IncreaseArrear : R.string.RepaymentArrear);
		
		title.setText(transaction.getName());
		summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));
		// The account name comes from the transaction's own account.
		purse.setText(((Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId())).getName());
		date.setText(DateUtils.getDateToString(transaction.getDate()));
		
		description.setText(transaction.getDescription());
	}

	@Override
	public void onClick(View v) {
		// Edit opens CreateOrEditArrearRepaymentActivity through newInstance(false) with action
		// edit, where the create paths in ViewArrearActivity pass true.
		if (R.id.btn_edit == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			params.putExtra("transactioId", transactioId);
			params.putExtra("action", "edit");
			
			replaceFragment(CreateOrEditArrearRepaymentActivity.newInstance(false), params);
			
			return;
		}
		
		if (R.id.btn_remove == v.getId()) {
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionArrearRepayment, transaction);
			
			return;
		}
	}
}

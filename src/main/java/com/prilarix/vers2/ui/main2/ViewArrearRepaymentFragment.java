/*
 * Shows one debt change, a transaction tied to a debt, read-only, with edit and remove buttons.
 * The debt and transaction ids come from the fragment arguments. onCreateView only binds the views
 * and reveals the buttons. The data is loaded in refreshByData on every onResume, so changes saved
 * in the edit screen show up on return. onClick relies on the ids and the transaction object that
 * refreshByData stored in fields, so it depends on onResume having run first.
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public class ViewArrearRepaymentFragment extends MyFragment implements View.OnClickListener{

	private TextView title, summa, purse, date, description, typeOperation;
	private long arrearId, transactioId;
	private Transaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.ver2_view_arrear_repayment_activity, null);
					
		title = view.findViewById(R.id.title);
		summa = view.findViewById(R.id.summa);
		purse = view.findViewById(R.id.purse);
		date = view.findViewById(R.id.date);
		description = view.findViewById(R.id.description);
		typeOperation = view.findViewById(R.id.type_operation);

		
		view.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_edit).setOnClickListener(this);
		view.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_remove).setOnClickListener(this);
	
		return view;	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ViewDebtChange);
	}

    @Override
    public void onResume(){
        // Reload before super.onResume so the views hold current data each time the fragment comes
        // back to the foreground.
        refreshByData();
        super.onResume();
    }
    
    
	private void refreshByData(){
    	// Both ids default to -1 when the argument is absent.
    	arrearId = getArguments().getLong("arrearId", -1);
    	transactioId = getArguments().getLong("transactionId", -1);
    	
    	transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactioId);
    	// The debt id is set on the loaded transaction so the object handed to the remove dialog
    	// in onClick carries its debt link.
    	transaction.setRelationArrearId(arrearId);
    	
    	// Source value 4 is labelled IncreaseArrear; every other source is labelled
    	// RepaymentArrear.
    	typeOperation.setText(transaction.getSource() == 4 ? R.string.IncreaseArrear : R.string.RepaymentArrear);
		title.setText(transaction.getName());
		// The amount is formatted with the shared decimal format, then a space and the currency
		// short name of the transaction's account are appended.
		summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " +
                DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));
		purse.setText(((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId())).getName());
		date.setText(DateUtils.getDateToString(transaction.getDate()));
		description.setText(transaction.getDescription());

    }

	@Override
	public void onClick(View v) {
		if(R.id.btn_edit == v.getId()){
			Intent data = new Intent();
			data.putExtra("arrearId", arrearId);
			// These extra keys must match what the edit fragment reads; the transaction key here
			// is "transactioId", not the "transactionId" argument key.
			data.putExtra("transactioId", transactioId);
			data.putExtra("action", "edit");
			
			replaceFragment(CreateOrEditArrearRepaymentFragment.newInstance(false), data);
		} else if(R.id.btn_remove == v.getId()){
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionArrearRepayment, transaction);
		}
	}

}

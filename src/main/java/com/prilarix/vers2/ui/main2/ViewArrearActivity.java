/*
 * Shows an arrear with its history of related transactions, or, when a transactionId argument is
 * given, a single transaction of that arrear. onCreateView only binds views and click listeners.
 * onResume calls refreshByData, which reads arrearId and transactionId from the arguments, loads
 * the records, rebuilds the history rows, sets which buttons show for the mode and fills the text.
 * onClick opens the edit form, a removal dialog, the repayment form with different extras, or
 * another instance of this screen.
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class ViewArrearActivity extends MyFragment implements View.OnClickListener {
	
	/**
	 * May be null when no arrear loads; in transaction mode that shows the removed-arrear text.
	 */
	private Arrear arrear;
	/**
	 * Set only when a transactionId argument is present; whether it is null picks which of the two
	 * layouts refreshByData fills.
	 */
	private Transaction transaction = null; 

	private long arrearId;
	private long transactionId;
	private TextView title, summa, purse, date, description, typeArrear, statusArrear;
	private View textArrearWasRemoved, typeArrearLayout, historyLayout, 
	btnRepaymentArrear, btnIncreaseArrear,  
	btnToArrear, btnGetArrear, btnGiveArrear, 
	btnEdit, btnRemove; 
	
	/**
	 * Resolved once in onCreateView and reused for each history row.
	 */
	private int summaColorGreen = 0, summaColorRed = 0;

	
	private LinearLayout repayments;
	/**
	 * The activity's inflater, used by refreshByData to inflate history rows.
	 */
	private LayoutInflater inflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_view_arrear_activity, null);

		summaColorGreen = getResources().getColor(R.color.summa_green);
		summaColorRed = getResources().getColor(R.color.summa_red);
		
		title = view.findViewById(R.id.title);
		summa = view.findViewById(R.id.summa);
		purse = view.findViewById(R.id.purse);
		date = view.findViewById(R.id.date);
		textArrearWasRemoved = view.findViewById(R.id.text_arrear_was_removed);
		
		repayments = view.findViewById(R.id.linear_layout_repayments);
		
		historyLayout = view.findViewById(R.id.history_layout);
		typeArrearLayout = view.findViewById(R.id.type_arrear_layout);
		statusArrear = view.findViewById(R.id.tv_status_arrear);
		typeArrear = view.findViewById(R.id.type_arrear);
		description = view.findViewById(R.id.description);
		
		btnRepaymentArrear = view.findViewById(R.id.btn_repayment_arrear);
		btnRepaymentArrear.setOnClickListener(this);
		btnIncreaseArrear = view.findViewById(R.id.btn_increase_arrear);
		btnIncreaseArrear.setOnClickListener(this);
		btnToArrear = view.findViewById(R.id.btn_to_arrear);
		btnToArrear.setOnClickListener(this);
		btnGetArrear = view.findViewById(R.id.btn_get_arrear);
		btnGetArrear.setOnClickListener(this);
		btnGiveArrear = view.findViewById(R.id.btn_give_arrear);
		btnGiveArrear.setOnClickListener(this);
		
		btnEdit = view.findViewById(R.id.btn_edit);
		// Edit and remove are made visible here, but refreshByData sets their final visibility for
		// the mode.
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		btnRemove = view.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);
		
		this.inflater = getActivityOverrided().getLayoutInflater();
		
		return view;
	}	
	
	@Override
	public void onResume() {
		// Reloading on each resume shows changes made in the forms this screen opens.
		refreshByData();
		
		super.onResume();
	}

	private void refreshByData() {
		// A value of -1 means the argument is absent; a -1 transactionId selects arrear mode.
		arrearId = getArguments().getLong("arrearId", -1);
		transactionId = getArguments().getLong("transactionId", -1);

		// The arrear may come back null; each mode below handles that case differently.
		arrear = (Arrear) new DataSourceArrearCover(DataSource.getInstance()).getArrearById(getActivityOverrided(), arrearId, true);
		if (transactionId != -1) {
			transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactionId);
		}
		
		if (transaction == null) {
			// Old rows are removed first because refreshByData runs on each resume and would
			// otherwise add the history again.
			repayments.removeAllViews();
			
			// Id of the transaction that created the arrear, which the row click handler tells
			// apart from the others.
			long transactioCretaeId = DataSource.getInstance(getActivityOverrided()).getCreateArrearTransactionId(arrearId);
			
			List<SQLiteObject> transactions = DataSource.getInstance(getActivityOverrided()).getAllTransactonRelationWitArrear(arrearId);
			for (SQLiteObject item : transactions) {
				final Transaction t = (Transaction) item;				
				View viewItem = inflater.inflate(R.layout.ver2_item_repayment, null);
				
				final TextView date = viewItem.findViewById(R.id.date);
				final TextView summa = viewItem.findViewById(R.id.summa);
				
				date.setText(DateUtils.getDateToString(t.getDate()));
				String sum = Utils.getDecimalFormat3Char().format(t.getSum());
				int color = summaColorGreen;
				
				// outgoing operations are shown in red with a minus sign
				if (2 == t.getType()) {
					color = summaColorRed;
					sum = "-" + sum;
				}

				summa.setTextColor(color);
				// Each amount carries the currency of that transaction's own account.
				summa.setText(sum + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(t.getAccountId(), getActivityOverrided()));
				
				viewItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Other rows open ViewArrearRepaymentActivity; the creating transaction
						// reopens this screen in transaction mode with its id.
						if (transactioCretaeId != t.getId()) {
							Intent params = new Intent();
							params.putExtra("arrearId", arrearId);
							params.putExtra("transactionId", t.getId());
							
							replaceFragment(new ViewArrearRepaymentActivity(), params);
						} else {
							Intent params = new Intent();
							params.putExtra("arrearId", arrearId);
							params.putExtra("transactionId", t.getId());
							
							replaceFragment(new ViewArrearActivity(), params);
						}
					}
				});
				
				repayments.addView(viewItem);
			}
			
		}
		
		if (transaction != null) {
			btnRepaymentArrear.setVisibility(View.GONE);
			btnIncreaseArrear.setVisibility(View.GONE);
			
			btnGetArrear.setVisibility(View.GONE);
			btnGiveArrear.setVisibility(View.GONE);
			
			// In transaction mode the only buttons offered are going to the arrear, when it still
			// exists, and removal, when it doesn't.
			btnToArrear.setVisibility(arrear != null ? View.VISIBLE : View.GONE);
			
			btnEdit.setVisibility(View.GONE);
			btnRemove.setVisibility(arrear != null ? View.GONE : View.VISIBLE);
			
			textArrearWasRemoved.setVisibility(arrear == null ? View.VISIBLE : View.GONE);
		} else {
			if (arrear == null) {
				// With no transaction and no arrear there is nothing to show, so the screen
				// closes; the return skips the field filling below, which reads the arrear.
				mActivity.onBackPressed();
				
				return;
			}
			

			// The current amount is balance plus valueChanged. At zero only get and give are
			// offered, otherwise repayment and increase; for example, balance -500 with
			// valueChanged 500 gives 0.
			if (arrear.getBalance() + arrear.getValueChanged() == 0) {
				btnGetArrear.setVisibility(View.VISIBLE);
				btnGiveArrear.setVisibility(View.VISIBLE);
				
				btnRepaymentArrear.setVisibility(View.GONE);
				btnIncreaseArrear.setVisibility(View.GONE);
			} else {
				btnRepaymentArrear.setVisibility(View.VISIBLE);
				btnIncreaseArrear.setVisibility(View.VISIBLE);			
				
				btnGetArrear.setVisibility(View.GONE);
				btnGiveArrear.setVisibility(View.GONE);
			}
			
			btnToArrear.setVisibility(View.GONE);
			
			btnEdit.setVisibility(View.VISIBLE);
			btnRemove.setVisibility(View.VISIBLE);
			
			textArrearWasRemoved.setVisibility(View.GONE);
		}
		
				
		if (transaction != null) {						
			summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));
			
			title.setText(transaction.getName());
			purse.setText(((Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId())).getName());
			date.setText(DateUtils.getDateToString(transaction.getDate()));
			
			typeArrearLayout.setVisibility(View.VISIBLE);
			// Type 1 maps to the first creation label and every other type to the second.
			typeArrear.setText(Utils.getTypeArrearsCreateName(transaction.getType() == 1 ? 1 : 2, getActivityOverrided()));
			historyLayout.setVisibility(View.GONE);
			
			description.setText(transaction.getDescription());
		} else {			
			// Math.abs drops the sign, so a sum of -250 shows as 250; the signed value instead
			// selects the status text set below.
			summa.setText(Utils.getDecimalFormat3Char().format(Math.abs(arrear.getBalance() + arrear.getValueChanged())) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(arrear.getAccountId(), getActivityOverrided()));
			
			title.setText(arrear.getName());
			purse.setText(((Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), arrear.getAccountId())).getName());
			date.setText(DateUtils.getDateToString(arrear.getDate()));
			
			statusArrear.setText(Utils.getTypeArrearsEditNameColon(arrear.getBalance() + arrear.getValueChanged(), getActivityOverrided()));
			
			historyLayout.setVisibility(View.VISIBLE);
			typeArrearLayout.setVisibility(View.GONE);
			
			description.setText(arrear.getDescription());
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch returns, so only the first matching button id acts.
		if (R.id.btn_edit == v.getId()) {
			Intent params = new Intent();
			params.putExtra("id", arrearId);
			params.putExtra("action", "edit");
			
			replaceFragment(CreateOrEditArrearActivity.newInstance(false), params);
			
			return;
		}
		
		if (R.id.btn_remove == v.getId()) {
			if (transaction != null) {
				// In transaction mode removal targets that transaction, otherwise the whole
				// arrear.
				Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionArrearOperation, transaction);
			} else {
				Utils.showRemoveArrearDialog(getActivityOverrided(), arrear);
			}
			
			return;
		}
		
		// Repayment sends relationType 2, while increase, get and give send 3; get and give also
		// pass newArrearType 1 or 2.
		if (R.id.btn_repayment_arrear == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			params.putExtra("relationType", 2);
			params.putExtra("action", "create");
			
			replaceFragment(CreateOrEditArrearRepaymentActivity.newInstance(true), params);
			
			return;
		}
		
		if (R.id.btn_increase_arrear == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			params.putExtra("relationType", 3);
			params.putExtra("action", "create");
			
			replaceFragment(CreateOrEditArrearRepaymentActivity.newInstance(true), params);
			
			return;
		}
		
		if (R.id.btn_to_arrear == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			
			// With no transactionId this instance opens in arrear mode.
			replaceFragment(new ViewArrearActivity(), params);
			
			return;
		}
		
		if (R.id.btn_get_arrear == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			params.putExtra("relationType", 3);
			params.putExtra("action", "create");
			params.putExtra("newArrearType", 1);
			
			replaceFragment(CreateOrEditArrearRepaymentActivity.newInstance(true), params);
			
			return;
		}
		
		if (R.id.btn_give_arrear == v.getId()) {
			Intent params = new Intent();
			params.putExtra("arrearId", arrearId);
			params.putExtra("relationType", 3);
			params.putExtra("action", "create");
			params.putExtra("newArrearType", 2);
			
			replaceFragment(CreateOrEditArrearRepaymentActivity.newInstance(true), params);
			
			return;
		}
	}
}

/*
 * Shows either one arrear with its list of related transactions or a single arrear transaction,
 * depending on whether a transactionId argument is present. onResume calls refreshByData every
 * time; it rereads the ids from the arguments, reloads the arrear and transaction, rebuilds the
 * history rows and switches the buttons and displayed fields between the two modes. Tapping a
 * history row opens the repayment view, or this same fragment in transaction mode for the row that
 * created the arrear. The action buttons in onClick open the arrear editor or
 * CreateOrEditArrearRepaymentFragment, with arguments that select repayment, increase, get or
 * give.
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
import com.prilarix.vers2.analytics.AnalyticsOld;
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

public class ViewArrearFragment extends MyFragment implements View.OnClickListener {

	private TextView title;
	private TextView summa;
	private TextView purse;
	private TextView date;
	private View textArrearWasRemoved;

	private TextView statusArrear;
	private TextView typeArrear;

	private TextView description;

	/**
	 * Action buttons whose visibility refreshByData resets on each refresh from the mode and the
	 * remaining balance.
	 */
	private View btnRepaymentArrear;
	private View btnIncreaseArrear;
	private View btnToArrear;
	private View btnGetArrear;
	private View btnGiveArrear;
	private View btnEdit;
	private View btnRemove;

	private LinearLayout repayments;
	private View historyLayout;
	private View typeArrearLayout;

	private long arrearId;
	private long transactionId;

	private Arrear arrear;
	/**
	 * Stays null unless a transactionId argument is present; a non-null value puts the screen into
	 * single-transaction mode.
	 */
	private Transaction transaction = null;

	/**
	 * The activity's inflater, used to build each history row.
	 */
	private LayoutInflater inflater;

	/**
	 * Theme colours resolved in onCreateView: green for rows of any type other than 2, red for
	 * type 2.
	 */
	private int summaColorGreen = 0;
	private int summaColorRed = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_view_arrear_activity, null);

		summaColorGreen = Utils.getAttrColor(requireContext(), R.attr.summa_green);
		summaColorRed = Utils.getAttrColor(requireContext(), R.attr.summa_red);

		title = view.findViewById(R.id.title);
		summa = view.findViewById(R.id.summa);
		purse = view.findViewById(R.id.purse);
		date = view.findViewById(R.id.date);
		textArrearWasRemoved = view.findViewById(R.id.text_arrear_was_removed);

		repayments = view.findViewById(R.id.linear_layout_repayments);
		historyLayout = view.findViewById(R.id.history_layout);

		typeArrearLayout = view.findViewById(R.id.type_arrear_layout);
		statusArrear = ((TextView) view.findViewById(R.id.tv_status_arrear));
		typeArrear = ((TextView) view.findViewById(R.id.type_arrear));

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
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		btnRemove = view.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);

		this.inflater = getActivityOverrided().getLayoutInflater();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ViewDebt);
	}

	@Override
	public void onResume() {
		// Refreshing on every resume reloads the data after returning from the edit, create or
		// remove screens.
		refreshByData();
		super.onResume();
	}

	private void refreshByData() {
		arrearId = getArguments().getLong("arrearId", -1);
		transactionId = getArguments().getLong("transactionId", -1);

		DataSourceArrearCover dataSourceArrearCover = new DataSourceArrearCover(DataSource.getInstance());
		arrear = (Arrear) dataSourceArrearCover.getArrearById(getActivityOverrided(), arrearId, true);

		// Without a transactionId argument the transaction stays null and the arrear itself is
		// shown.
		if (transactionId != -1) {
			transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactionId);
		}

		if (transaction == null) {
			// Rows are cleared before being added again, since this runs on every resume.
			repayments.removeAllViews();
			// Id of the transaction that created the arrear; its row opens this fragment in
			// transaction mode instead of the repayment view.
			final long transactioCretaeId = DataSource.getInstance(getActivityOverrided()).getCreateArrearTransactionId(arrearId);
			for (SQLiteObject sqlObj : DataSource.getInstance(getActivityOverrided()).getAllTransactonRelationWitArrear(arrearId)) {

				final Transaction transactionItem = (Transaction) sqlObj;
				View item = inflater.inflate(R.layout.ver2_item_repayment, null);
				TextView date = item.findViewById(R.id.date);
				TextView summa = item.findViewById(R.id.summa);

				date.setText(DateUtils.getDateToString(transactionItem.getDate()));

				String str = Utils.getDecimalFormat3Char().format(transactionItem.getSum());
				int summaColor = summaColorGreen;
				// Type 2 is shown negative and red, any other type positive and green; the
				// account's currency short name is appended after the number.
				if (2 == transactionItem.getType()) {
					str = "-" + str;
					summaColor = summaColorRed;
				}

				summa.setTextColor(summaColor);
				str += " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transactionItem.getAccountId(), getActivityOverrided());
				summa.setText(str);

				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(transactioCretaeId != transactionItem.getId()){
							Intent intent = new Intent();
							intent.putExtra("arrearId", arrearId);
							intent.putExtra("transactionId", transactionItem.getId());
							replaceFragment(new ViewArrearRepaymentFragment(),intent);
						}
						else {
							Intent intent = new Intent();
							intent.putExtra("arrearId", arrearId);
							intent.putExtra("transactionId", transactionItem.getId());
							replaceFragment(new ViewArrearFragment(),intent);
						}
					}
				});

				repayments.addView(item);
			}
		}

		// The remaining balance is balance plus valueChanged, or 0 when the arrear no longer
		// loads.
		double sumReal = arrear != null ? (arrear.getBalance() + arrear.getValueChanged()) : 0;
		// Amounts under one cent count as zero: 0.004 gives (int) 0.4 = 0 and -0.009 gives (int)
		// -0.9 = 0, both reset to 0, so the zero-balance buttons appear.
		int sumDec = (int) (100 * sumReal);
		if (sumDec == 0)
			sumReal = 0;

		// Transaction mode offers no new operations; the way back to the arrear appears only if
		// the arrear still exists, and removal only once it is gone.
		if (transaction != null) {
			// visible or invisible buttons
			btnRepaymentArrear.setVisibility(View.GONE);
			btnIncreaseArrear.setVisibility(View.GONE);
			btnGetArrear.setVisibility(View.GONE);
			btnGiveArrear.setVisibility(View.GONE);

			btnToArrear.setVisibility(arrear != null ? View.VISIBLE : View.GONE);

			btnEdit.setVisibility(View.GONE);
			btnRemove.setVisibility(arrear != null ? View.GONE : View.VISIBLE);

			textArrearWasRemoved.setVisibility(arrear != null ? View.GONE : View.VISIBLE);
		} else {
			// In arrear mode a missing arrear leaves the screen at once, before any field reads
			// it.
			if (arrear == null) {
				mActivity.onBackPressed();
				return;
			}

			// A zero balance offers get and give again; a non-zero balance offers repayment and
			// increase.
			if (sumReal == 0) {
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
			summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " "
					+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));
			title.setText(transaction.getName());
			purse.setText(((Account) (new DataSourceAccountsCover()).getAccountById(getActivityOverrided(), transaction.getAccountId())).getName());
			date.setText(DateUtils.getDateToString(transaction.getDate()));

			typeArrearLayout.setVisibility(View.VISIBLE);
			// Any type other than 1 is passed as 2 when choosing the label.
			typeArrear.setText(Utils.getTypeArrearsCreateName(transaction.getType() != 1 ? 2 : 1,
					getActivityOverrided()));
			historyLayout.setVisibility(View.GONE);

			description.setText(transaction.getDescription());
		} else {
			// The arrear shows the absolute remaining amount, while the status text is given the
			// signed value.
			summa.setText(Utils.getDecimalFormat3Char().format(Math.abs(sumReal)) + " "
					+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(arrear.getAccountId(), getActivityOverrided()));
			title.setText(arrear.getName());
			purse.setText(((Account) (new DataSourceAccountsCover()).getAccountById(getActivityOverrided(), arrear.getAccountId())).getName());
			date.setText(DateUtils.getDateToString(arrear.getDate()));

			statusArrear.setText(Utils.getTypeArrearsEditNameColon(sumReal, getActivityOverrided()));
			historyLayout.setVisibility(View.VISIBLE);
			typeArrearLayout.setVisibility(View.GONE);

			description.setText(arrear.getDescription());
		}
	}

	@Override
	public void onClick(View v) {
		// The arrear editor gets the id under the key "id", whereas the repayment screens use
		// "arrearId".
		if (R.id.btn_edit == v.getId()) {
			Intent i = new Intent();
			i.putExtra("id", arrearId);
			i.putExtra("action", "edit");
			replaceFragment(CreateOrEditArrearFragment.newInstance(false), i);
		} else if (R.id.btn_remove == v.getId()) {
			if (transaction != null) {
				Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionArrearOperation, transaction);
			} else {
				Utils.showRemoveArrearDialog(getActivityOverrided(), arrear);
			}
		} else if (R.id.btn_repayment_arrear == v.getId()) {
			// Keys match those CreateOrEditArrearRepaymentFragment reads: relationType 2 with no
			// newArrearType creates a repayment with source 3, whose type depends on the balance's
			// arrearType.
			Intent i = new Intent();
			i.putExtra("arrearId", arrearId);
			i.putExtra("relationType", 2);
			i.putExtra("action", "create");

			replaceFragment(CreateOrEditArrearRepaymentFragment.newInstance(true), i);
		} else if (R.id.btn_increase_arrear == v.getId()) {
			// relationType 3 with no newArrearType creates an increase with source 4.
			Intent i = new Intent();
			i.putExtra("arrearId", arrearId);
			i.putExtra("relationType", 3);
			i.putExtra("action", "create");

			replaceFragment(CreateOrEditArrearRepaymentFragment.newInstance(true), i);
		} else if (R.id.btn_to_arrear == v.getId()) {
			// No transactionId is passed, so the new instance opens in arrear mode.
			Intent intent = new Intent();
			intent.putExtra("arrearId", arrearId);

			replaceFragment(new ViewArrearFragment(), intent);
		} else if (R.id.btn_get_arrear == v.getId()) {
			// newArrearType 1 makes the target force relationType 3 and keep type 1 with source 4;
			// give differs only by newArrearType 2, which yields type 2.
			Intent i = new Intent();
			i.putExtra("arrearId", arrearId);
			i.putExtra("relationType", 3);
			i.putExtra("action", "create");
			i.putExtra("newArrearType", 1);

			replaceFragment(CreateOrEditArrearRepaymentFragment.newInstance(true), i);
		} else if (R.id.btn_give_arrear == v.getId()) {
			Intent i = new Intent();
			i.putExtra("arrearId", arrearId);
			i.putExtra("relationType", 3);
			i.putExtra("action", "create");
			i.putExtra("newArrearType", 2);

			replaceFragment(CreateOrEditArrearRepaymentFragment.newInstance(true), i);
		}
	}
}

/*
 * Creates or edits a transaction tied to an arrear, chosen by the "action" argument ("create" or
 * "edit"). onCreateView loads the arrear, and on edit also the stored transaction, then builds the
 * account selector. On create it derives the new transaction's type and source from the arguments
 * and the arrear's remaining balance and prefills the form through refreshByDefaultValues; on edit
 * refreshByData copies the stored transaction into the form. The check button runs onCheckClick,
 * which validates, writes the form back into that same transaction object and passes it to
 * DataHelper.createOrUpdateArrearRepayment before going back. The chosen account id lives as an
 * Integer tag on purseText, which saveState and restoreState carry along with the field texts and
 * backgrounds.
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
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class CreateOrEditArrearRepaymentFragment extends MyFragment implements View.OnClickListener {

	// поля экрана

	protected TextView tvTitle;
	protected MyEditText etName;
	protected MyEditText etSum;
	protected MyEditText etDate;
	protected MyEditText etDescription;

	/**
	 * Accounts matching purseCondition; read only by getPurseName to turn an account id into its
	 * display name.
	 */
	protected List<SQLiteObject> allPurses;
	private MyRelativeLayout purse;
	private ImageView purseImage;
	private TextView purseText;

	/**
	 * Set when the account dialog opens so onResume can forward the owner's resume to it; stays
	 * null until the purse selector is first clicked.
	 */
	private DialogActionsListener dialogActiosListener = null;

	// переменные для работы

	private Transaction transaction;
	/**
	 * -1 when the argument is absent; onCheckClick also stamps it on the saved transaction as its
	 * relation arrear id.
	 */
	private long arrearId;
	private Arrear arrear;
	private String action;
	private long transactionId;
	/**
	 * 2 means a repayment and any other value an increase, as the create title shows; assigned
	 * only on the create path, before refreshByDefaultValues reads it.
	 */
	private int relationType;

	/**
	 * Only the showKeyboard flag is put here; the other arguments this fragment reads (arrearId,
	 * action, relationType, newArrearType) are not set by this method.
	 */
	public static CreateOrEditArrearRepaymentFragment newInstance(boolean showKeyboard) {

		CreateOrEditArrearRepaymentFragment newInstanse = new CreateOrEditArrearRepaymentFragment();

		newInstanse.setArguments(new Bundle());
		newInstanse.getArguments().putBoolean("showKeyboard", showKeyboard);

		return newInstanse;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_create_or_edit_arrear_repayment, null);

		// dialog bar
		tvTitle = view.findViewById(R.id.title);
		view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_check).setOnClickListener(this);

		// обрабатываем основные переменные

		etName = view.findViewById(R.id.name);
		etSum = view.findViewById(R.id.summa);
		etDate = view.findViewById(R.id.date);
		etDescription = view.findViewById(R.id.description);

		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);

		// обрабатываем переданные аргументы

		arrearId = getArguments().getLong("arrearId", -1);
		action = getArguments().getString("action");

		DataSourceArrearCover dataSourceArrearCover = new DataSourceArrearCover(DataSource.getInstance());
		arrear = (Arrear) dataSourceArrearCover.getArrearById(getActivityOverrided(), arrearId, false);

		int currentPurseId = -1;

		// On edit the preselected account is the transaction's, on create it is the arrear's; for
		// any other action currentPurseId stays -1.
		if ("edit".equals(action)) {
			transactionId = getArguments().getLong("transactioId", -1);
			transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactionId);
			currentPurseId = transaction.getAccountId();
		}
		else if ("create".equals(action)) {
			currentPurseId = arrear.getAccountId();
		}

		// Active accounts plus the current one, so a deactivated account already attached here
		// still appears and keeps its name; the account dialog reuses the same condition.
		String purseCondition = "active = 1 or _id = " + currentPurseId;
		DataSourceAccountsCover dataSourceAccounts = new DataSourceAccountsCover();
		allPurses = dataSourceAccounts.getAllAccountsWithoutDeactivatedWithException(purseCondition, currentPurseId);
		this.purse = view.findViewById(R.id.purse);
		purse.setNeedValidate(false, true);

		purse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), purseCondition, purse);
			}
		});

		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);

		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);

		etDate.setOnClickListener(this);

		if ("create".equals(action)) {
			// для создания погашения или увеличения задолженности
			int newArrearType = getArguments().getInt("newArrearType", 0);
			int newTransactionSource = 4;
			int newTransactionMode = 1;
			// Classifies the remaining balance (balance plus valueChanged); only the results 3 and
			// 4 change the transaction type below.
			int arrearType = Utils.getTypeArrearsEditId(arrear.getBalance() + arrear.getValueChanged());

			if (0 == newArrearType) {
				relationType = getArguments().getInt("relationType", 2);
				if (3 == arrearType) {
					// Example: a repayment (relationType 2) gets type 2 when arrearType is 3 and
					// type 1 when it is 4; an increase gets the opposite type in each case.
					newTransactionMode = relationType == 2 ? 2 : 1;
				}
				else if (4 == arrearType) {
					newTransactionMode = relationType != 2 ? 2 : 1;
				}

				// Source 3 marks a repayment and 4 an increase; the edit title tests source == 3
				// the same way.
				newTransactionSource = relationType == 2 ? 3 : 4;
			}
			else {
				// Get and give force relationType 3 whatever the arguments hold, so the title
				// reads as an increase and the sum is not prefilled; newArrearType 2 gives type 2,
				// 1 keeps type 1, and source stays 4.
				relationType = 3;
				if (2 == newArrearType) {
					newTransactionMode = 2;
				}
			}

			tvTitle.setText(relationType == 2 ? R.string.CreateRepayment : R.string.CreateIncrease);

			transaction = new Transaction();
			transaction.setType(newTransactionMode);
			transaction.setSource(newTransactionSource);
			refreshByDefaultValues();
		}
		else if ("edit".equals(action)) {
			tvTitle.setText(transaction.getSource() == 3 ? R.string.EditRepayment : R.string.EditIncrease);
			refreshByData();
		}

		return view;
	}

	/**
	 * Prefills a new transaction from the arrear, with today's date and the arrear's own account.
	 */
	private void refreshByDefaultValues() {
		etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));

		etName.setText(arrear.getName());

		if (2 == relationType) {
			// Only a repayment proposes the whole remainder: balance -150 with valueChanged 50
			// gives abs(-100) = 100.
			etSum.setText(Utils.getDecimalFormat().format(Math.abs(arrear.getBalance() + arrear.getValueChanged())));
		}

		etDescription.setText(arrear.getDescription());

		int accountId = arrear.getAccountId();
		purseText.setText(getPurseName(accountId));
		// The Integer tag is the account id that onCheckClick and saveState read back, so it must
		// be set together with the text.
		purseText.setTag(accountId);
		Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);
		purseImage.setImageResource(Utils.getImageResId(account.getIcon()));
		purse.validate();
	}

	/**
	 * Fills the form from the stored transaction on edit, including its account name, icon and
	 * date.
	 */
	private void refreshByData() {
		etName.setText(transaction.getName());
		etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));

		Account categoryFrom = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId());
		purseText.setText(getPurseName(transaction.getAccountId()));
		purseText.setTag(transaction.getAccountId());
		purseImage.setImageResource(Utils.getImageResId(categoryFrom.getIcon()));
		purse.validate();

		etDescription.setText(transaction.getDescription());
		etDate.setText(DateUtils.getDateToString(transaction.getDate()));
	}

	/**
	 * Linear search in allPurses; returns an empty string when the id is not in that list.
	 */
	private String getPurseName(int id) {

		for (SQLiteObject pl : allPurses) {
			Account p = (Account) pl;
			if (p.getId() == id) {
				return p.getName();
			}
		}
		return "";
	}

	@Override
	public void onClick(View view) {
		if (R.id.btn_check == view.getId()) {
			onCheckClick();
		} else if (R.id.date == view.getId()) {
			Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
					selected -> etDate.setText(DateUtils.getDateToString(selected.getTimeInMillis())));
		}
	}

	/**
	 * Uses non-short-circuit & so every field's validate() runs even after an earlier one returns
	 * false.
	 */
	private boolean validate() {
		return etName.validate() & etSum.validate() & etDate.validate() & etDescription.validate() & purse.validate();
	}

	private void onCheckClick() {
		// валидируем все данные
		if (!validate())
			return;

		// обрабатываем сумму
		double sum = 0;
		try {
			// Input that does not parse marks the sum field as failed and aborts without saving,
			// even though validate() has already passed.
			sum = Double.parseDouble(etSum.getText().toString());
		} catch (NumberFormatException e) {
			etSum.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}

		transaction.setName(etName.getText().toString());
		transaction.setSum(sum);
		// Unboxes the account tag set by refreshByDefaultValues, refreshByData or restoreState.
		transaction.setAccountId((Integer) purseText.getTag());
		transaction.setDescription(etDescription.getText().toString());
		transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
		transaction.setRelationArrearId(arrearId);

		// The last argument is true only for action "create"; after saving, onBackPressed returns
		// to the previous screen.
		DataHelper.createOrUpdateArrearRepayment(getActivityOverrided(), arrear, transaction, "create".equals(action));

		getActivityOverrided().onBackPressed();
	}

	@Override
	public void onResume() {
		// Forwards the resume to the account dialog, if one was ever opened.
		if (dialogActiosListener != null)
			dialogActiosListener.onResumeOwnerActivity();
		// The flag is cleared after the first resume, so the keyboard opens once and not on every
		// later return to this fragment.
		if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		super.onResume();
	}

	@Override
	public void saveState(Bundle bundle) {
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("etSum", etSum.getText().toString());
		bundle.putString("etDate", etDate.getText().toString());
		bundle.putString("etDescription", etDescription.getText().toString());
		bundle.putString("purseText", purseText.getText().toString());
		// -1 records that no account tag has been set yet.
		bundle.putInt("purseText_tag", (purseText.getTag() != null) ? ((Integer) purseText.getTag()) : -1);

		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("etSumBgId", etSum.getCurrentBgId());
		bundle.putInt("etDateBgId", etDate.getCurrentBgId());
		bundle.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		bundle.putInt("purseBgId", purse.getCurrentBgId());
	}

	@Override
	public void restoreState(Bundle bundle) {
		etName.setText(bundle.getString("etName"));
		etSum.setText(bundle.getString("etSum"));
		etDate.setText(bundle.getString("etDate"));
		etDescription.setText(bundle.getString("etDescription"));
		purseText.setText(bundle.getString("purseText"));
		// -1 means no account was chosen, so the tag and icon stay as they are.
		int tmptag = bundle.getInt("purseText_tag");
		if (tmptag != -1) {
			purseText.setTag(tmptag);
			Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), tmptag);
			purseImage.setImageResource(Utils.getImageResId(account.getIcon()));
			purse.validate();
		}

		// Restores each field's background id, so a failed mark such as the one onCheckClick sets
		// on the sum survives the round trip.
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		etSum.setCurrentBgId(bundle.getInt("etSumBgId"));
		etDate.setCurrentBgId(bundle.getInt("etDateBgId"));
		etDescription.setCurrentBgId(bundle.getInt("etDescriptionBgId"));
		purse.setCurrentBgId(bundle.getInt("purseBgId"));
	}
}

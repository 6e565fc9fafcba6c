/*
 * Shows one saved operation pattern, loaded by id from "table_patterns", and lets the user edit
 * it, remove it, or start a new operation from it. onCreateView binds the views and routes all
 * three buttons to onClick. onResume then calls refreshByData, which loads the record into a
 * field, fills the common texts, and shows either the income/expense block or the transfer block
 * according to source and type. onClick reads that same field to pick the create screen and to
 * build the remove dialog. If a preference flag asks to skip this screen, onResume goes back right
 * after the refresh.
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.main1.CreateOrEditIncomingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditOutgoingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferActivity;
import com.prilarix.vers2.utils.Utils;

public class ViewPatternActivity extends MyFragment implements OnClickListener {
	private TextView title, typeOperation, summa, purse, summaTransfer,
			pursesTransfer, category, description;
	private View btnCheck, simpleOperationFields, transferOperationFields;

	/**
	 * -1 means the id has not yet been read from the fragment arguments; once set, it stays, so
	 * later resumes reuse it instead of reading the arguments again.
	 */
	private long id = -1;
	/**
	 * Replaced on every refreshByData, so onClick always acts on the record loaded by the latest
	 * resume.
	 */
	private PatternOperation patternOperation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_view_pattern_activity, null);

		btnCheck = view.findViewById(R.id.btn_check);
		// The check, edit and remove buttons are all made visible and share this fragment as
		// listener; onClick tells them apart by view id.
		btnCheck.setVisibility(View.VISIBLE);
		btnCheck.setOnClickListener(this);

		title = view.findViewById(R.id.title);
		typeOperation = view.findViewById(R.id.type_operation);
		summa = view.findViewById(R.id.summa);
		purse = view.findViewById(R.id.purse);
		summaTransfer = view.findViewById(R.id.summa_transfer);
		pursesTransfer = view.findViewById(R.id.purses_transfer);
		category = view.findViewById(R.id.category);
		description = view.findViewById(R.id.description);
		simpleOperationFields = view.findViewById(R.id.simple_operation_fields);
		transferOperationFields = view.findViewById(R.id.transfer_operation_fields);

		View btnEdit = view.findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);

		View btnRemove = view.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		// The refresh runs before the skip check, so the fields are filled even when the screen is
		// left at once.
		refreshByData();
		if (Preferences.getInstance().isNeedSkipThisAndGoBack()) {
			getActivityOverrided().onBackPressed();
		}
		super.onResume();
	}

	private void refreshByData() {
		// Falls back to -1 when the "id" argument is missing.
		if (id == -1) id = getArguments().getLong("id", -1);

		// Re-read from the database on each resume, so changes saved in the edit screen show when
		// the user returns.
		patternOperation = (PatternOperation) DataSource.getInstance(
				getActivityOverrided()).getRecordById("table_patterns", id);

		this.title.setText(patternOperation.getName());

		// Formatted sum, a space, then the currency short name of the pattern's first account, as
		// in "<sum> <currency>".
		String summaText = ""
				+ Utils.getDecimalFormat3Char().format(
						patternOperation.getSum())
				+ " "
				+ DataSource.getInstance(getActivityOverrided())
						.getCurrencyShortNameByAccountId(
								patternOperation.getAccountId(),
								getActivityOverrided());
		String pursesText = ((Account) new DataSourceAccountsCover().getAccountById(
				getActivityOverrided(), patternOperation.getAccountId()))
				.getName();
		this.description.setText(patternOperation.getDescription());
		// Source 0 with type 1 is shown as income, source 0 with type 2 as expense, and source 1
		// as a transfer whatever the type; any other pair leaves the type, category, sum texts and
		// block visibility untouched.
		if ((patternOperation.getSource() == 0 && 1 == patternOperation
				.getType())) {
			this.typeOperation.setText(Utils.getTypePatternName(
					"Income", getActivityOverrided()));
			this.category.setText(Utils.getFullCategoriesName(
					patternOperation.getCategoryId()));
			this.summa.setText(summaText);
			this.purse.setText(pursesText);
			transferOperationFields.setVisibility(View.GONE);
			simpleOperationFields.setVisibility(View.VISIBLE);
		} else if ((patternOperation.getSource() == 0 && 2 == patternOperation
				.getType())) {
			this.typeOperation.setText(Utils.getTypePatternName(
					"Expense", getActivityOverrided()));
			this.category.setText(Utils.getFullCategoriesName(
					patternOperation.getCategoryId()));
			this.summa.setText(summaText);
			this.purse.setText(pursesText);
			transferOperationFields.setVisibility(View.GONE);
			simpleOperationFields.setVisibility(View.VISIBLE);
		} else if ((1 == patternOperation.getSource())) {
			this.typeOperation.setText(Utils.getTypePatternName(
					"Transfer", getActivityOverrided()));
			// Both sides of the transfer, each with its own account's currency: "<sum> <cur1> >
			// <sum2> <cur2>".
			String summaTransferText = ""
					+ Utils.getDecimalFormat3Char().format(
							patternOperation.getSum())
					+ " "
					+ DataSource.getInstance(getActivityOverrided())
							.getCurrencyShortNameByAccountId(
									patternOperation.getAccountId(),
									getActivityOverrided())
					+ " > "
					+ Utils.getDecimalFormat3Char().format(
							patternOperation.getSum2())
					+ " "
					+ DataSource.getInstance(getActivityOverrided())
							.getCurrencyShortNameByAccountId(
									patternOperation.getAccountId2(),
									getActivityOverrided());
			// Source and target account names joined by " > ", in the same order as the sums
			// above.
			String pursesTransferText = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
					patternOperation.getAccountId())).getName()
					+ " > "
					+ ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
							patternOperation.getAccountId2())).getName();
			this.summaTransfer.setText(summaTransferText);
			this.pursesTransfer.setText(pursesTransferText);
			simpleOperationFields.setVisibility(View.GONE);
			transferOperationFields.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Opens the pattern editor with this pattern's id and action "edit".
		if (R.id.btn_edit == v.getId()) {// edit
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("action", "edit");
			replaceFragment(CreateOrEditPatternActivity.newInstance(false), intent);
		} else if (R.id.btn_remove == v.getId()) {// remove
			// The dialog gets the loaded pattern object itself, not just its id.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionPattern,
					patternOperation);
		} else if (R.id.btn_check == v.getId()) {// create operation from pattern
			// Same source/type dispatch as refreshByData; each branch passes the pattern's id
			// under "patternId" with action "create" to the matching create screen, and no branch
			// matches any other pair, so the click then does nothing.
			if ((patternOperation.getSource() == 0 && 1 == patternOperation.getType())) {// income
				Intent intent = new Intent();
				intent.putExtra("patternId", patternOperation.getId());
				intent.putExtra("action", "create");
				replaceFragment(CreateOrEditIncomingActivity.newInstance(false), intent);
			} else if ((patternOperation.getSource() == 0 && 2 == patternOperation.getType())) {// expense
				Intent intent = new Intent();
				intent.putExtra("patternId", patternOperation.getId());
				intent.putExtra("action", "create");
				replaceFragment(CreateOrEditOutgoingActivity.newInstance(false), intent);
			} else if ((1 == patternOperation.getSource())) {// transfer
				Intent intent = new Intent();
				intent.putExtra("patternId", patternOperation.getId());
				intent.putExtra("action", "create");
				replaceFragment(CreateOrEditTransferActivity.newInstance(false), intent);
			}
		}
	}

}

/*
 * Shows one planned operation, loaded by id from "table_planning", with its date and repeat rule,
 * and lets the user edit or remove it. The id can come from three places: the fragment arguments
 * on the first refresh, a planning result Intent kept in Preferences (checked on every resume),
 * and onActivityResult for request code 1. refreshByData reloads the record each time and shows
 * either the income/expense block or the transfer block. A transfer with no target account shows
 * "?" on the target side, and the repeat row appears only when repeat text exists for this id.
 */
package com.prilarix.vers2.ui.main2;

import android.app.Activity;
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
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public class ViewPlanningActivity extends MyFragment implements OnClickListener {
	private TextView title, typeOperation, summa, purse, summaTransfer,
			pursesTransfer, date, category, description, repeatable;
	private View simpleOperationFields, transferOperationFields, repeatableLayout;

	/**
	 * -1 means no id has been taken yet; any later source that supplies an id overwrites it.
	 */
	private long id = -1;
	private PlanningOperation planningOperation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver2_view_planning_activity, null);

		this.title = view.findViewById(R.id.title);
		this.typeOperation = view.findViewById(R.id.type_operation);
		this.summa = view.findViewById(R.id.summa);
		this.purse = view.findViewById(R.id.purse);
		this.summaTransfer = view.findViewById(R.id.summa_transfer);
		this.pursesTransfer = view.findViewById(R.id.purses_transfer);
		this.date = view.findViewById(R.id.date);
		this.category = view.findViewById(R.id.category);
		this.description = view.findViewById(R.id.description);
		this.repeatable = view.findViewById(R.id.repeatable);
		this.repeatableLayout = view.findViewById(R.id.repeatable_layout);
		this.simpleOperationFields = view.findViewById(R.id.simple_operation_fields);
		this.transferOperationFields = view.findViewById(R.id.transfer_operation_fields);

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
		// A stored result Intent overrides the current id; if it lacks an "id" extra, the current
		// id is kept as the default.
		Intent openIntent = Preferences.getInstance().getPlanningActivityResult();
		if (openIntent != null) {
			id = openIntent.getLongExtra("id", id);
		}
		refreshByData();
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK updates the id; other results leave it unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			this.id = data.getLongExtra("id", id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void refreshByData() {
		// Read from the arguments only while no other source has set the id.
		if (id == -1) id = getArguments().getLong("id", -1);

		// Reloaded on every resume, so the screen reflects the id chosen by the steps in onResume.
		planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided())
				.getRecordById("table_planning", id);

		this.title.setText(planningOperation.getName());

		String summaText = "" + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " "
				+ DataSource.getInstance(getActivityOverrided())
						.getCurrencyShortNameByAccountId(planningOperation.getAccountId(), getActivityOverrided());
		String pursesText = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
				planningOperation.getAccountId())).getName();
		// The date is shown for every kind of operation, outside the type branches.
		this.date.setText(DateUtils.getDateToString(planningOperation.getDate()));
		this.description.setText(planningOperation.getDescription());
		// Source 0 with type 1 is income, source 0 with type 2 is expense, source 1 is a transfer;
		// any other pair leaves the type, category and block texts as they were.
		if ((planningOperation.getSource() == 0 && 1 == planningOperation.getType())) {
			this.typeOperation.setText(Utils.getTypePlanningName("Income", getActivityOverrided()));
			this.category.setText(Utils.getFullCategoriesName(planningOperation.getCategoryId()));
			this.summa.setText(summaText);
			this.purse.setText(pursesText);
			transferOperationFields.setVisibility(View.GONE);
			simpleOperationFields.setVisibility(View.VISIBLE);
		} else if ((planningOperation.getSource() == 0 && 2 == planningOperation.getType())) {
			this.typeOperation.setText(Utils.getTypePlanningName("Expense", getActivityOverrided()));
			this.category.setText(Utils.getFullCategoriesName(planningOperation.getCategoryId()));
			this.summa.setText(summaText);
			this.purse.setText(pursesText);
			transferOperationFields.setVisibility(View.GONE);
			simpleOperationFields.setVisibility(View.VISIBLE);
		} else if ((1 == planningOperation.getSource())) {
			this.typeOperation.setText(Utils.getTypePlanningName("Transfer", getActivityOverrided()));
			String summaTransferText;
			String pursesTransferText;
			// An accountId2 above 0 counts as a chosen target account; 0 or below takes the "?"
			// branch.
			if (planningOperation.getAccountId2() > 0) {
				summaTransferText = "" + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " "
						+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(
								planningOperation.getAccountId(), getActivityOverrided())
						+ " > " + Utils.getDecimalFormat3Char().format(planningOperation.getSum2()) + " "
						+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(
								planningOperation.getAccountId2(), getActivityOverrided());
				pursesTransferText = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
						planningOperation.getAccountId())).getName()
						+ " > "
						+ ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
								planningOperation.getAccountId2())).getName();
			} else {
				// target account not chosen yet
				summaTransferText = "" + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " "
						+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(
								planningOperation.getAccountId(), getActivityOverrided())
						+ " > ?";
				// Only the source account name is known here, giving "<name> > ?".
				pursesTransferText = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
						planningOperation.getAccountId())).getName()
						+ " > ?";
			}
			this.summaTransfer.setText(summaTransferText);
			this.pursesTransfer.setText(pursesTransferText);
			simpleOperationFields.setVisibility(View.GONE);
			transferOperationFields.setVisibility(View.VISIBLE);
		}

		// Looked up by the planning id rather than from the loaded object; a null result hides the
		// whole repeat row.
		String repeatableText = Utils.getRepeatableToString(id, getActivityOverrided());
		if (repeatableText != null) {
			this.repeatable.setText(repeatableText);
			repeatableLayout.setVisibility(View.VISIBLE);
		} else {
			repeatableLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Opens the planning editor with this id and action "edit".
		if (R.id.btn_edit == v.getId()) {// edit
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("action", "edit");
			replaceFragment(CreateOrEditPlanningActivity.newInstance(false), intent);
		} else if (R.id.btn_remove == v.getId()) {// remove
			// The dialog gets the loaded planning object from the latest refresh.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionPlanning,
					planningOperation);
		}
	}

}

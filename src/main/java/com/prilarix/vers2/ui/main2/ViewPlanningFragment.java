/*
 * Shows one planning row from table_planning: name, amount, account, date, description, category
 * or transfer sides, and its repeat setting when one exists. The row id comes from the "id"
 * argument, and onActivityResult can replace it with a returned one. onResume reloads the row each
 * time through refreshByData. The loaded row is kept in planningOperation, which onClick reads to
 * edit or remove it.
 */
package com.prilarix.vers2.ui.main2;

import android.app.Activity;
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
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.edit.EditTransactionFragment;

public class ViewPlanningFragment extends MyFragment implements View.OnClickListener {

    private TextView title, typeOperation, summa, purse, summaTransfer, pursesTransfer, date, category, description, repeatable;
    private View simpleOperationFields, transferOperationFields, repeatableLayout;
    private PlanningOperation planningOperation;

    /**
     * -1 means no id has been chosen yet. The argument is read on the first refresh, and
     * onActivityResult may replace the id later.
     */
    private long id = -1l;

    public ViewPlanningFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ver2_view_planning_activity, null);

        title = rootView.findViewById(R.id.title);
        typeOperation = rootView.findViewById(R.id.type_operation);
        summa = rootView.findViewById(R.id.summa);
        purse = rootView.findViewById(R.id.purse);
        summaTransfer = rootView.findViewById(R.id.summa_transfer);
        pursesTransfer = rootView.findViewById(R.id.purses_transfer);
        date = rootView.findViewById(R.id.date);
        category = rootView.findViewById(R.id.category);
        description = rootView.findViewById(R.id.description);
        repeatable = rootView.findViewById(R.id.repeatable);
        repeatableLayout = rootView.findViewById(R.id.repeatable_layout);
        simpleOperationFields = rootView.findViewById(R.id.simple_operation_fields);
        transferOperationFields = rootView.findViewById(R.id.transfer_operation_fields);

        View btnEdit = rootView.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);

        View btnRemove = rootView.findViewById(R.id.btn_remove);
        btnRemove.setVisibility(View.VISIBLE);
        btnRemove.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so a changed or replaced id is displayed when the screen comes
        // back.
        refreshByData();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK changes the id. A missing "id" extra keeps the
        // current one, and the next onResume shows the chosen row.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                id = data.getLongExtra("id", id);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshByData() {
        if (id == -1) {
            id = getArguments().getLong("id", -1l);
        }
        // The cast and the calls below assume a row with this id exists in table_planning.
        planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", id);

        title.setText(planningOperation.getName());
        // The amount is followed by the short currency name of the first account; income and
        // expense show this string.
        String sum = Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(planningOperation.getAccountId(), getActivityOverrided());
        String account = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId())).getName();

        date.setText(DateUtils.getDateToString(planningOperation.getDate()));
		description.setText(planningOperation.getDescription());

        // Source 0 with type 1 is shown as income and source 0 with type 2 as expense, both using
        // the simple layout. Source 1 uses the transfer layout. Any other pair leaves those fields
        // untouched.
        if (planningOperation.getSource() == 0 && 1 == planningOperation.getType()) {
            typeOperation.setText(Utils.getTypePlanningName("Income", getActivityOverrided()));

            category.setText(Utils.getFullCategoriesName(planningOperation.getCategoryId()));
            this.summa.setText(sum);
            this.purse.setText(account);
            transferOperationFields.setVisibility(View.GONE);
            simpleOperationFields.setVisibility(View.VISIBLE);
        } else if (planningOperation.getSource() == 0 && 2 == planningOperation.getType()) {
            typeOperation.setText(Utils.getTypePlanningName("Expense", getActivityOverrided()));

            category.setText(Utils.getFullCategoriesName(planningOperation.getCategoryId()));
            this.summa.setText(sum);
            this.purse.setText(account);
            transferOperationFields.setVisibility(View.GONE);
            simpleOperationFields.setVisibility(View.VISIBLE);
        } else if (1 == planningOperation.getSource()) {
            typeOperation.setText(Utils.getTypePatternName("Transfer", getActivityOverrided()));

            String sumTransfer;
            String pursesTransfer;
            // A second account id of 0 or less means the transfer has no destination yet. Both
            // lines then end in " > ?", for example "amount currency > ?", instead of the second
            // amount, currency and account name.
            if (planningOperation.getAccountId2() > 0) {
                sumTransfer = Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(planningOperation.getAccountId(), getActivityOverrided()) + " > " + Utils.getDecimalFormat3Char().format(planningOperation.getSum2()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(planningOperation.getAccountId2(), getActivityOverrided());
                pursesTransfer = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId())).getName() + " > " + ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId2())).getName();
            } else {
                sumTransfer = Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(planningOperation.getAccountId(), getActivityOverrided()) + " > ?";
                pursesTransfer = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId())).getName() + " > ?";
            }

            this.summaTransfer.setText(sumTransfer);
            this.pursesTransfer.setText(pursesTransfer);
            simpleOperationFields.setVisibility(View.GONE);
            transferOperationFields.setVisibility(View.VISIBLE);
        }

        // The repeat setting is looked up by this row's id. The repeat block is shown only when a
        // text comes back, and hidden otherwise.
        String repeatableInDB = Utils.getRepeatableToString(id, getActivityOverrided());
        if (repeatableInDB != null) {
            repeatable.setText(repeatableInDB);
            repeatableLayout.setVisibility(View.VISIBLE);
        } else {
            repeatableLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()) {
            // This screen offers only edit and remove; the editor is opened by the planning id.
            replaceFragment(EditTransactionFragment.newInstancePlanning(id));
        } else if (R.id.btn_remove == v.getId()) {
            // The remove dialog receives the row loaded by the last refresh, not a fresh read.
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionPlanning, planningOperation);
        }
    }
}

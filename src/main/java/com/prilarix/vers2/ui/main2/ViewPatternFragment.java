/*
 * Shows one saved pattern row from table_patterns, whose id comes from the "id" argument. It lays
 * the row out either as an income or expense operation or as a transfer between two accounts.
 * onCreateView binds the views and buttons, and onResume reloads the row each time so edits show
 * on return. The loaded row is kept in patternOperation, which onClick reads to edit the pattern,
 * remove it or open a new transaction prefilled from it.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;

public class ViewPatternFragment extends MyFragment implements View.OnClickListener {

    private TextView title, typeOperation, summa, purse, summaTransfer, pursesTransfer, category, description;
    private View btnCheck, simpleOperationFields, transferOperationFields;
    private PatternOperation patternOperation;

    /**
     * -1 means the argument has not been read yet; the first refresh replaces it and later
     * refreshes keep it.
     */
    private long id = -1;

    public ViewPatternFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ver2_view_pattern_activity, null);

        btnCheck = rootView.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);

        title = rootView.findViewById(R.id.title);
        typeOperation = rootView.findViewById(R.id.type_operation);
        summa = rootView.findViewById(R.id.summa);
        purse = rootView.findViewById(R.id.purse);
        summaTransfer = rootView.findViewById(R.id.summa_transfer);
        pursesTransfer = rootView.findViewById(R.id.purses_transfer);
        category = rootView.findViewById(R.id.category);
        description = rootView.findViewById(R.id.description);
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
        // The row is read again on every resume, so changes made in the editor are shown on
        // return.
        refreshByData();

        // A flag in Preferences can make this screen close right after it resumes, by passing a
        // back press to the activity.
        if (Preferences.getInstance().isNeedSkipThisAndGoBack()) {
            getActivityOverrided().onBackPressed();
        }
        super.onResume();
    }

    private void refreshByData() {
        if (id == -1) {
            id = getArguments().getLong("id", -1l);
        }
        // The cast and the calls below assume a row with this id exists in table_patterns.
        patternOperation = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", id);

        title.setText(patternOperation.getName());

        // The amount is formatted with the shared three-character decimal format and followed by
        // the short currency name of the pattern's first account.
        String sum = Utils.getDecimalFormat3Char().format(patternOperation.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(patternOperation.getAccountId(), getActivityOverrided());
        String account = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId())).getName();

		description.setText(patternOperation.getDescription());

        // The same source and type pairs as the click handler pick the layout. Income and expense
        // show category, amount and account, while transfers show both sides. Any other pair
        // leaves the fields as they were.
        if (patternOperation.getSource() == 0 && 1 == patternOperation.getType()) {
            typeOperation.setText(Utils.getTypePatternName("Income", getActivityOverrided()));

            category.setText(Utils.getFullCategoriesName(patternOperation.getCategoryId()));
            this.summa.setText(sum);
            this.purse.setText(account);
            transferOperationFields.setVisibility(View.GONE);
            simpleOperationFields.setVisibility(View.VISIBLE);
        } else if (patternOperation.getSource() == 0 && 2 == patternOperation.getType()) {
            typeOperation.setText(Utils.getTypePatternName("Expense", getActivityOverrided()));

            category.setText(Utils.getFullCategoriesName(patternOperation.getCategoryId()));
            this.summa.setText(sum);
            this.purse.setText(account);
            transferOperationFields.setVisibility(View.GONE);
            simpleOperationFields.setVisibility(View.VISIBLE);
        } else if (1 == patternOperation.getSource()) {
            typeOperation.setText(Utils.getTypePatternName("Transfer", getActivityOverrided()));

            // Both sides use the same format, giving "amount currency > amount2 currency2". The
            // second amount and currency come from sum2 and the second account.
            String sumTransfer = Utils.getDecimalFormat3Char().format(patternOperation.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(patternOperation.getAccountId(), getActivityOverrided()) + " > " + Utils.getDecimalFormat3Char().format(patternOperation.getSum2()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(patternOperation.getAccountId2(), getActivityOverrided());
            // Each account is looked up separately; the names are joined with " > ", from the
            // first account to the second.
            String pursesTransfer = ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId())).getName() + " > " + ((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), patternOperation.getAccountId2())).getName();
            summaTransfer.setText(sumTransfer);
            this.pursesTransfer.setText(pursesTransfer);
            simpleOperationFields.setVisibility(View.GONE);
            transferOperationFields.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()) {
            // Editing is by the pattern's id; the check button below instead starts a new
            // transaction from the pattern.
            replaceFragment(EditTransactionFragment.newInstanceTemplate(id));
        } else if (R.id.btn_remove == v.getId()) {
            // The remove dialog receives the loaded row itself, so it acts on the record last read
            // by refreshByData.
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionPattern, patternOperation);
        } else if (R.id.btn_check == v.getId()) {
            // Source 0 with type 1 opens an income editor and source 0 with type 2 an expense
            // editor. Source 1 opens a transfer editor, and any other pair does nothing.
            if (patternOperation.getSource() == 0 && 1 == patternOperation.getType()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceByPatternId(
                                patternOperation.getId(),
                                TransactionType.Income));
            } else if (patternOperation.getSource() == 0 && 2 == patternOperation.getType()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceByPatternId(
                                patternOperation.getId(),
                                TransactionType.Expense));
            } else if (1 == patternOperation.getSource()) {
                replaceFragment(
                        EditTransactionFragment.newInstanceForTransferByPatternId(
                                patternOperation.getId()));
            }
        }
    }
}

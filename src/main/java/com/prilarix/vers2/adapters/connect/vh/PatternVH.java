/*
 * Renders a saved operation pattern row with the account icon, a signed amount with currency, name
 * and a category or transfer label. The account, currency and category are read from the database
 * on every bind. If the pattern's account no longer exists, the pattern is moved to the first
 * active account and saved, so binding can write to the database. Without any active account, the
 * icon, currency and color lookups fall back to empty values.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public abstract class PatternVH extends RecyclerView.ViewHolder implements IBind {

    public ImageView icAccount;
    public TextView summa, name, category;

    public PatternVH(View itemView) {
        super(itemView);
        icAccount = itemView.findViewById(R.id.ic_purse);
        summa = itemView.findViewById(R.id.summa);
        name = itemView.findViewById(R.id.name);
        category = itemView.findViewById(R.id.category);
    }

    @Override
    public void bind(Object object, final int pos) {
        PatternOperation pattern = (PatternOperation) object;
        DataSourceAccountsCover dbAcc = new DataSourceAccountsCover();
        Account accountId = (Account) dbAcc.getAccountById(pattern.getAccountId());
        // fall back to the first active account when the stored one is gone
        if(accountId == null) {
            List<SQLiteObject> accounts = dbAcc.getAllAccounts("active = 1", false);
            if(accounts.size() > 0) {
                pattern.setAccountId(((Account) accounts.get(0)).getId());
                accountId = (Account) accounts.get(0);
                DataSource.getInstance().updateRecord(pattern);
            }
        }
        Currency currency = accountId != null ? (Currency) DataSource.getInstance().getRecordById("table_currency", accountId.getCurrencyId()) : null;
        Category cat = null;
        if(pattern.getSource() == 0)
            cat = (Category) DataSource.getInstance().getRecordById("table_category", pattern.getCategoryId());

        // Transfers (source 1) always show a minus. Otherwise type 1 shows no sign and any other
        // type shows a minus.
        String symbolSign = pattern.getSource() == 1 ? "-" : 1 == pattern.getType() ? "" : "-";

        // Resource 0 clears the icon when no account could be resolved.
        icAccount.setImageResource(accountId != null ? Utils.getImageResId(accountId.getIcon()) : 0);
        summa.setText(symbolSign + Utils.getDecimalFormat3Char().format(pattern.getSum()) + " " + (currency != null ? currency.getShortName() : ""));
        name.setText(pattern.getName());
        // Only source 0 loads a category. Any other source, or a category that could not be found,
        // shows the Transfer label.
        category.setText(cat != null ? cat.getName() : MyApplication.getInstance().getResources().getString(R.string.Transfer));

        // Transfers use the transfer category color and are always colored as an expense amount.
        if(pattern.getSource() == 1) {
            category.setTextColor(getColors().categoryColorTransfer);
            summa.setTextColor(getColors().summaColorExpense);
        } else {
            if (1 == pattern.getType())
                category.setTextColor(getColors().categoryColorIncomeTransaction);
            else
                category.setTextColor(getColors().categoryColorExpenseTransaction);

            summa.setTextColor(1 == pattern.getType() ? getColors().summaColorIncome : getColors().summaColorExpense);
        }
    }

    public abstract ConnectRVAdapter.Colors getColors();
}

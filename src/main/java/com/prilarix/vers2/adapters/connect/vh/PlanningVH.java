/*
 * Binds one planned operation row. It loads the operation's account through
 * DataSourceAccountsCover and the account's currency from DataSource, plus the category for
 * category-based operations. It then fills the icon, signed amount, name, category label and date.
 * Source 1 marks a transfer; for source 0, type 1 means income. These two fields decide the sign
 * and colours, taken from the subclass's Colors. The date field shows either the repeat
 * description or the plain date.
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
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public abstract class PlanningVH extends RecyclerView.ViewHolder implements IBind {

    public ImageView icAccount;
    public TextView summa;
    public TextView name;
    public TextView category;
    public TextView date;

    public PlanningVH(View itemView) {
        super(itemView);
        icAccount = itemView.findViewById(R.id.ic_purse);
        summa = itemView.findViewById(R.id.summa);
        name = itemView.findViewById(R.id.name);
        category = itemView.findViewById(R.id.category);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, int position) {
        PlanningOperation planningOperation = (PlanningOperation) object;

        // Every bind queries storage for the account and the currency; nothing here caches them.
        DataSourceAccountsCover dsa = new DataSourceAccountsCover();
        DataSource ds = DataSource.getInstance();

        Account account = (Account) dsa.getAccountById(planningOperation.getAccountId());

        Currency currency = (Currency) ds.getRecordById("table_currency", account.getCurrencyId());

        Category mCategory = null;

        // Only source 0 rows have a category. For other sources mCategory stays null, and the
        // label below falls back to the Transfer string.
        if (planningOperation.getSource() == 0) {
            mCategory = (Category) ds.getRecordById("table_category", planningOperation.getCategoryId());
        }

        String sign = "";

        // For example, source 0 with type 2 gets "-", source 0 with type 1 stays unsigned, and any
        // source 1 row is signed whatever its type.
        if (planningOperation.getSource() == 1 || 1 != planningOperation.getType()) {//transfer or expense
            sign = "-";
        }


        icAccount.setImageResource(Utils.getImageResId(account.getIcon()));






        summa.setText(sign + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + currency.getShortName());
        name.setText(planningOperation.getName());
        category.setText(mCategory != null ? mCategory.getName() : MyApplication.getInstance().getResources().getString(R.string.Transfer));

        // Transfers always use the expense amount colour. Category rows pick income or expense
        // colours by type 1 versus any other value.
        if (planningOperation.getSource() == 1) {
            category.setTextColor(getColors().categoryColorTransfer);
            summa.setTextColor(getColors().summaColorExpense);
        } else {
            if (1 == planningOperation.getType())category.setTextColor(getColors().categoryColorIncomeTransaction);//income
             else category.setTextColor(getColors().categoryColorExpenseTransaction);//expense
            summa.setTextColor(1 == planningOperation.getType() ?
                    getColors().summaColorIncome : getColors().summaColorExpense);
        }


        // A non-null result means the operation repeats, and that description replaces the date.
        String repeatableString = Utils.getRepeatableToString(planningOperation.getId(), MyApplication.getInstance());

        if (repeatableString != null) {
            date.setText(repeatableString);
            date.setTextColor(getColors().dateColorBlue);
        } else {
            date.setText(DateUtils.getDateToString(planningOperation.getDate()));
            date.setTextColor(getColors().dateColorRed);
        }

        // Compares the value from Utils.getTodayInMillis() with the planned date. This last
        // setTextColor decides the date colour: a one-off operation dated before today is red, and
        // repeating or later ones are blue.
        boolean outOfDate = Utils.getTodayInMillis() > planningOperation.getDate();

        date.setTextColor(repeatableString == null && outOfDate ? getColors().dateColorRed : getColors().dateColorBlue);
    }

    /**
     * Colour palette supplied by the adapter.
     */
    public abstract ConnectRVAdapter.Colors getColors();

    public abstract ConnectRVAdapter.Cashes getCashes();
}

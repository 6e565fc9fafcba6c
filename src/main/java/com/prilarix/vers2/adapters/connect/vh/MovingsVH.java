/*
 * Renders a transaction row with the account icon, a signed amount with currency short name, name,
 * date and a category line. The category line's text and color depend on the transaction source: 0
 * regular, 1 transfer, 2 arrear, and 3 or 4 repayment or increase. Colors and the category cache
 * come from the subclass through getColors and getCashes, so categories loaded while binding stay
 * in the adapter's shared cache for later rows.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public abstract class MovingsVH extends RecyclerView.ViewHolder implements IBind {

    private ImageView icAccount;
    private TextView summa, name, category, date;

    public MovingsVH(View itemView) {
        super(itemView);
        icAccount = itemView.findViewById(R.id.ic_purse);
        summa = itemView.findViewById(R.id.summa);
        name = itemView.findViewById(R.id.name);
        category = itemView.findViewById(R.id.category);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, final int pos) {
        Transaction transaction = (Transaction) object;
        // Type 1 shows no sign. Any other type is shown with a minus.
        String symbolSign = 1 == transaction.getType() ? "" : "-";

        Account acc = transaction.getAccount();

        // source: 0 regular, 1 transfer, 2 arrear, 3/4 arrear repayment/increase
        if(transaction.getSource() == 0) {
            // A cache miss reads the category from the database and stores it under the loaded
            // category's own id.
            Category cat = getCashes().catecoriesCache.get(transaction.getCategoryId());
            if(cat == null) {
                cat = (Category) DataSource.getInstance().getRecordById("table_category", transaction.getCategoryId());
                getCashes().catecoriesCache.put(cat.getId(), cat);
            }

            icAccount.setImageResource(Utils.getImageResId(acc.getIcon()));
            summa.setText(symbolSign + Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
            name.setText(transaction.getName());
            category.setText(cat.getName());
            date.setText(DateUtils.getDateToString(transaction.getDate()));
            category.setTextColor(1 == transaction.getType() ? getColors().categoryColorIncomeTransaction : getColors().categoryColorExpenseTransaction);
        } else if(transaction.getSource() == 1) {
            icAccount.setImageResource(Utils.getImageResId(acc.getIcon()));
            summa.setText(symbolSign + Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
            name.setText(transaction.getName());
            category.setText(R.string.Transfer);
            date.setText(DateUtils.getDateToString(transaction.getDate()));
            category.setTextColor(getColors().categoryColorTransfer);
        } else if(transaction.getSource() == 2) {
            icAccount.setImageResource(Utils.getImageResId(acc.getIcon()));
            summa.setText(symbolSign + Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
            name.setText(transaction.getName());
            category.setText(R.string.Arrear);
            date.setText(DateUtils.getDateToString(transaction.getDate()));
            category.setTextColor(getColors().categoryColorArrear);
        } else if(transaction.getSource() == 3 || transaction.getSource() == 4) {
            icAccount.setImageResource(Utils.getImageResId(acc.getIcon()));
            summa.setText(symbolSign + Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
            name.setText(transaction.getName());
            // Source 4 is labelled as an arrear increase and source 3 as a repayment.
            category.setText(transaction.getSource() == 4 ? R.string.IncreaseArrear : R.string.RepaymentArrear);
            date.setText(DateUtils.getDateToString(transaction.getDate()));
            category.setTextColor(getColors().categoryColorRepayment);
        }

        // Amount color follows only the type, whatever the source. For a source outside 0–4 this
        // is the only view updated, so the rest keep the previous item's values.
        summa.setTextColor(1 == transaction.getType() ? getColors().summaColorIncome : getColors().summaColorExpense);
    }

    /**
     * Supplies the category and amount colors used above.
     */
    public abstract ConnectRVAdapter.Colors getColors();

    /**
     * Supplies the shared category cache, which must be non-null.
     */
    public abstract ConnectRVAdapter.Cashes getCashes();
}

/*
 * Binds one transaction row from the Transaction's own account and currency, with a minus sign for
 * expenses. The category name comes from the categories cache in the adapter's Cashes. On a miss
 * the cache is filled from DataSource, so later rows with the same category skip the query.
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

public abstract class TransactionVH extends RecyclerView.ViewHolder implements IBind {
    public ImageView icAccount;
    public TextView summa;
    public TextView name;
    public TextView category;
    public TextView date;

    public TransactionVH(View itemView) {
        super(itemView);
        icAccount = itemView.findViewById(R.id.ic_purse);
        summa = itemView.findViewById(R.id.summa);
        name = itemView.findViewById(R.id.name);
        category = itemView.findViewById(R.id.category);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, int position) {
        Transaction transaction = (Transaction) object;

        Account account = transaction.getAccount();

        icAccount.setImageResource(Utils.getImageResId(account.getIcon()));






        summa.setText((transaction.isExpense() ? "-" : "") + Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
        name.setText(transaction.getName());

        // On a miss, the category is loaded by the transaction's category id and stored under the
        // loaded record's id. That id must exist in storage, because the record is dereferenced at
        // once.
        Category mCategory = getCashes().catecoriesCache.get(transaction.getCategoryId());

        if (mCategory == null) {
            mCategory = (Category) DataSource.getInstance().getRecordById("table_category", transaction.getCategoryId());
            getCashes().catecoriesCache.put(mCategory.getId(), mCategory);
        }


        category.setText(mCategory.getName());
        date.setText(DateUtils.getDateToString(transaction.getDate()));
    }

    /**
     * The caches come from the adapter, so entries persist across rows and rebinds.
     */
    public abstract ConnectRVAdapter.Cashes getCashes();
}

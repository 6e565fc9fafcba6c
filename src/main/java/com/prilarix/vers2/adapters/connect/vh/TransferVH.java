/*
 * Binds a transfer row with a source side and a destination side. The Transfer holds two
 * transaction ids, and each transaction is read from DataSource. Each account, and then each
 * account's currency, is resolved through the adapter's shared caches. Accounts must be resolved
 * before currencies, because the currency id is read from the account. The outgoing amount carries
 * a minus sign and the incoming amount none, each in its own currency, and the row date is the
 * outgoing transaction's date.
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
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public abstract class TransferVH extends RecyclerView.ViewHolder implements IBind {

    public ImageView icAccountFrom;
    public ImageView icAccountTo;
    public TextView summaFrom;
    public TextView summaTo;
    public TextView name;
    public TextView date;

    public TransferVH(View itemView) {
        super(itemView);
        icAccountFrom = itemView.findViewById(R.id.ic_purse_from);
        icAccountTo = itemView.findViewById(R.id.ic_purse_to);
        name = itemView.findViewById(R.id.name_transfer);
        summaFrom = itemView.findViewById(R.id.summa_from);
        summaTo = itemView.findViewById(R.id.summa_to);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, int position) {
        Transfer mTransfer = (Transfer) object;

        DataSource dataSource = DataSource.getInstance();

        // Both transactions are queried on every bind; only accounts and currencies are cached.
        Transaction transactionFrom = (Transaction) dataSource.getRecordById("table_transactions", mTransfer.getTransactionIdFrom());
        Transaction transactionTo = (Transaction) dataSource.getRecordById("table_transactions", mTransfer.getTransactionIdTo());

        // On a miss the account is loaded through DataSourceAccountsCover and stored under its id,
        // so a later transfer touching the same account reuses it. The destination account follows
        // the same pattern.
        Account accountFrom = getCashes().accountsCache.get(transactionFrom.getAccountId());

        if (accountFrom == null) {
            DataSourceAccountsCover dsa = new DataSourceAccountsCover();
            accountFrom = (Account) dsa.getAccountById(transactionFrom.getAccountId());
            getCashes().accountsCache.put(accountFrom.getId(), accountFrom);
        }

        Account accountTo = getCashes().accountsCache.get(transactionTo.getAccountId());

        if (accountTo == null) {
            DataSourceAccountsCover dsa = new DataSourceAccountsCover();
            accountTo = (Account) dsa.getAccountById(transactionTo.getAccountId());
            getCashes().accountsCache.put(accountTo.getId(), accountTo);
        }

        // Currencies are cached by id, so two accounts that share a currency id, for example both
        // with id 3, cost at most one query.
        Currency currencyFrom = getCashes().currenciesCache.get(accountFrom.getCurrencyId());

        if (currencyFrom == null) {
            currencyFrom = (Currency) dataSource.getRecordById("table_currency", accountFrom.getCurrencyId());
            getCashes().currenciesCache.put(currencyFrom.getId(), currencyFrom);
        }

        Currency currencyTo = getCashes().currenciesCache.get(accountTo.getCurrencyId());

        if (currencyTo == null) {
            currencyTo = (Currency) dataSource.getRecordById("table_currency", accountTo.getCurrencyId());
            getCashes().currenciesCache.put(currencyTo.getId(), currencyTo);
        }


        icAccountFrom.setImageResource(Utils.getImageResId(accountFrom.getIcon()));
        icAccountTo.setImageResource(Utils.getImageResId(accountTo.getIcon()));


        name.setText(mTransfer.getName());
        // Each side is formatted separately, so a transfer between currencies shows both amounts,
        // each with its own short name.
        summaFrom.setText("-" + Utils.getDecimalFormat3Char().format(transactionFrom.getSum()) + " " + currencyFrom.getShortName());
        summaTo.setText(Utils.getDecimalFormat3Char().format(transactionTo.getSum()) + " " + currencyTo.getShortName());
        // Only the outgoing transaction's date is shown.
        date.setText(DateUtils.getDateToString(transactionFrom.getDate()));
    }

    /**
     * Shared caches supplied by the adapter.
     */
    public abstract ConnectRVAdapter.Cashes getCashes();
}

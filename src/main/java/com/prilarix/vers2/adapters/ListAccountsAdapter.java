/*
 * Supplies account rows to a list widget. The constructor loads the accounts that match the stored
 * condition through DataSourceAccountsCover, and updateData reloads them. updateData only replaces
 * the list and does not notify observers. getView inflates a row or reuses one, fills it from the
 * account, and looks up the account's currency to show its balance.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.SelectorInterface;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class ListAccountsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SQLiteObject> data;
    private String condition;

    public ListAccountsAdapter(LayoutInflater inflater, String condition, Context context) {
        this.inflater = inflater;
        this.context = context;
        this.condition = condition;
        updateData(context);
    }

    public void updateData(Context context) {
        this.data = new DataSourceAccountsCover().getAllAccounts(condition);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the database object id, so item ids stay tied to records and not to list positions.
        return data.get(position).getObjectId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each item is read as a SelectorInterface for its name and icon and as an Account for its
        // balance, so every entry in data must be an Account.
        SelectorInterface item = (SelectorInterface) getItem(position);
        ViewHolder holder;
        if (view == null) {
            view = (ViewGroup) inflater.inflate(R.layout.ver2_item_purse, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.ic_purse);
            holder.name = view.findViewById(R.id.name);
            holder.summa = view.findViewById(R.id.summa);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(item.getText());
        // An image resource of 0 means no icon, so the view is hidden instead of left empty.
        holder.icon.setVisibility(item.getImageResource() == 0 ? View.GONE : View.VISIBLE);
        holder.icon.setImageResource(item.getImageResource());

        DataSource dataSource = DataSource.getInstance(context);
        Account a = (Account) item;
        Currency currency = (Currency) dataSource.getRecordById("table_currency", a.getCurrencyId());
        // The shown balance is the start balance plus the accumulated change. A start of 100 with
        // a change of -25 shows 75, formatted by Utils.getDecimalFormat3Char and followed by the
        // currency's short name.
        holder.summa.setText(Utils.getDecimalFormat3Char().format(a.getStartBalance() + a.getValueChanged()) + " " +
                currency.getShortName());
        return view;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView summa;
    }
}

/*
 * Lists accounts for picking and keeps a list of picked account IDs that drives a check mark in
 * each row. The constructor loads rows through DataSourceAccountsCover with the given condition,
 * and updateData reloads them, passing the current selectedIds along. changeSelection toggles one
 * row's ID and keeps selectedIds ordered by row position using getItemPosition. getSelectedIds
 * hands that list to the caller.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListAccountsToSelectAdapter extends BaseAdapter {

    private Context context;
    private List<SQLiteObject> data;
    private String condition;
    private LayoutInflater inflater;
    private List<Long> selectedIds = new ArrayList<>();
    private boolean multiSelection;

    public ListAccountsToSelectAdapter(LayoutInflater inflater, String condition, Context context, boolean multiSelection) {
        this.inflater = inflater;
        this.context = context;
        this.condition = condition;
        this.multiSelection = multiSelection;
        updateData(context);
    }

    public void updateData(Context context) {
        DataSourceAccountsCover dataSourceAccountsCover = new DataSourceAccountsCover();
        // Replaces data wholesale, so the positions used by changeSelection and getItemPosition
        // refer to the newest load.
        data = dataSourceAccountsCover.getAllAccountsWithoutDeactivatedWithException(condition, selectedIds);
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
        return data.get(position).getObjectId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectorInterface objectTag = (SelectorInterface) getItem(position);
        ViewHolder holder;
        ViewGroup vg;
        // Rows are recycled: a new view stores its ViewHolder in its tag, and a reused convertView
        // gives that holder back.
        if (convertView == null) {
            vg = (ViewGroup) inflater.inflate(
                    R.layout.ver2_item_purse,
                    parent,
                    false
            );

            holder = new ViewHolder();
            holder.icon = vg.findViewById(R.id.ic_purse);
            holder.name = vg.findViewById(R.id.name);
            holder.summa = vg.findViewById(R.id.summa);

            vg.setTag(holder);
        } else {
            vg = (ViewGroup) convertView;
            holder = (ViewHolder) vg.getTag();
        }

        holder.name.setText(objectTag.getText());
        // Visibility follows the item's image resource even for selected rows, so an item with
        // resource 0 shows no check mark either.
        holder.icon.setVisibility(objectTag.getImageResource() == 0 ? View.GONE : View.VISIBLE);

        // The int ID is widened to long so the boxed value is a Long and can equal entries of
        // selectedIds; a boxed Integer would never match.
        if (selectedIds.contains((long) objectTag.getIdForTag())) {
            holder.icon.setImageResource(R.drawable.ic_baseline_check_primary_text_color24);
        } else {
            holder.icon.setImageResource(objectTag.getImageResource());
        }

        // The currency is fetched by ID for each bound row; the amount is start balance plus
        // valueChanged, e.g. 100 and -25.5 give 74.5, formatted by Utils.getDecimalFormat3Char and
        // followed by the currency short name.
        DataSource dataSource = DataSource.getInstance(context);
        Account account = ((Account) objectTag);
        Currency cur = (Currency) dataSource.getRecordById("table_currency", account.getCurrencyId());
        holder.summa.setText(Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + cur.getShortName());

        return vg;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public boolean changeSelection(int position, boolean isNeedNotifyDataSetChanged) {
        SelectorInterface objectTag = (SelectorInterface) getItem(position);

        boolean isSelect;

        if (selectedIds.contains((long)objectTag.getIdForTag())) {
            // Long.valueOf makes this call List.remove(Object); a primitive argument would pick
            // remove(int) and delete by index instead.
            selectedIds.remove(Long.valueOf(objectTag.getIdForTag()));
            isSelect = false;
        } else {
            selectedIds.add((long)objectTag.getIdForTag());
            // After each add the list is re-sorted by row position, so picking rows 3 then 1 puts
            // the ID of row 1 first.
            Collections.sort(selectedIds, (o1, o2) -> {
                int a = getItemPosition(o1);
                int b = getItemPosition(o2);
                return Integer.valueOf(a).compareTo(b);
            });
            isSelect = true;
        }

        if (isNeedNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
        // true means the row is now selected, false that it was just deselected.
        return isSelect;
    }

    /**
     * Linear search by object ID; an ID not in data yields 0, so it sorts alongside the first row.
     */
    public Integer getItemPosition(long  id) {
        for (int i = 0; i<data.size(); i++) {
            if (data.get(i).getObjectId() == id) {
                return i;
            }
        }
        return 0;
    }

    private static class ViewHolder {
        TextView name;
        TextView summa;
        ImageView icon;
    }

    public List<Long> getSelectedIds() {
        // Returns the adapter's own list, so changes made by the caller alter the selection.
        return selectedIds;
    }
}

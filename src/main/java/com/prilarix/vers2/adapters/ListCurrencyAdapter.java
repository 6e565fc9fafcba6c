/*
 * Shows records from the table_currency table as rows with a name and an optional icon.
 * updateData, called by the constructor, asks the DataSource singleton for all records matching
 * condition and replaces data. getView binds each record through its SelectorInterface text and
 * image resource and reuses recycled rows. Every item must implement SelectorInterface, since
 * getView casts to it.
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
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.SelectorInterface;

import java.util.List;

public class ListCurrencyAdapter extends BaseAdapter {

    private Context context;
    private List<SQLiteObject> data;
    private String condition;
    private LayoutInflater inflater;

    public ListCurrencyAdapter(LayoutInflater inflater, String condition, Context context) {
        this.inflater = inflater;
        this.context = context;
        this.condition = condition;
        updateData(context);
    }

    public void updateData(Context context) {
        DataSource dataSource = DataSource.getInstance(context);
        // condition is fixed at construction, so each reload applies the same filter.
        data = dataSource.getAllRecords("table_currency", condition);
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
        // Only a newly inflated row gets a ViewHolder; recycled rows carry theirs in the tag.
        if (convertView == null) {
            vg = (ViewGroup) inflater.inflate(
                    R.layout.ver2_item_default,
                    parent,
                    false
            );

            holder = new ViewHolder();
            holder.icon = vg.findViewById(R.id.icon);
            holder.name = vg.findViewById(R.id.name);

            vg.setTag(holder);
        } else {
            vg = (ViewGroup) convertView;
            holder = (ViewHolder) vg.getTag();
        }

        holder.name.setText(objectTag.getText());
        // Resource 0 hides the icon, and setImageResource(0) then clears any image left from a
        // recycled row.
        holder.icon.setVisibility(objectTag.getImageResource() == 0? View.GONE: View.VISIBLE);
        holder.icon.setImageResource(objectTag.getImageResource());

        return vg;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped because BaseAdapter's observable rejects null with
        // IllegalArgumentException.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    private static class ViewHolder {
        TextView name;
        TextView summa;
        ImageView icon;
    }
}

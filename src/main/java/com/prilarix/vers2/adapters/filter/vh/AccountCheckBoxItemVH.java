/*
 * Binds an account row of the filter list to a checkbox and an icon. A tap updates the row's
 * checked flag in AdaptersItem, and a tap on the whole row also makes the adapter redraw that row.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;

public abstract class AccountCheckBoxItemVH extends RecyclerView.ViewHolder implements IBind {
    private CheckBox checkBox;
    private ImageView icon;

    public AccountCheckBoxItemVH(View view) {
        super(view);
        checkBox = view.findViewById(R.id.check_box);
        icon = view.findViewById(R.id.icon);
    }

    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        // The item must be an account row, because getAccount is dereferenced without a null
        // check.
        AdaptersItem item = ((AdaptersItem) data);

        icon.setImageResource(item.getAccount().getImageResource());
        checkBox.setText(item.getAccount().getName());
        checkBox.setChecked(item.isChecked());
        // isPressed lets only real touches change the model. setChecked during a later rebind of
        // this recycled holder can fire this listener, and without the check it would overwrite
        // the wrong item.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
            }
        });

        // Flips the model first and then asks the adapter to rebind this one row, so the checkbox
        // is repainted from the new value. The position is the one captured when the row was
        // bound.
        itemView.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            getIDataUpdater().notifyDataChanged(position, 1);
        });
    }
}

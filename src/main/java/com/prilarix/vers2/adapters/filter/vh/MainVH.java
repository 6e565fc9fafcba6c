/*
 * Binds a section header row. A switch turns the section on or off, and when its rows appear or
 * disappear the adapter is told which range was inserted or removed.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterSettingsType;

public abstract class MainVH extends RecyclerView.ViewHolder implements IBind {
    View mtopDivider;
    SwitchCompat mSwitch;

    public MainVH(View view) {
        super(view);

        mtopDivider = view.findViewById(R.id.top_divider);
        mSwitch = view.findViewById(R.id.sw_switch);
    }

    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem item = ((AdaptersItem) data);

        // The top divider shows only above the SaveAsDef header.
        mtopDivider.setVisibility(FilterSettingsType.SaveAsDef == item.type ? View.VISIBLE : View.GONE);

        // The old listener is removed before setChecked, so restoring the state of a recycled
        // holder does not run a listener that belongs to the previous item.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(item.isChecked());
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Acts only on a real change between the item and the switch.
            if (item.isChecked() != isChecked) {
                item.setChecked(isChecked);
                // Turning on the Period section first resets the filter to the current period.
                if (isChecked && FilterSettingsType.Period == item.type) {
                    getIDataUpdater().updateByCurrentPeriod();
                }
                // The difference in visible rows becomes one ranged notification just below the
                // header. For example, 10 rows before and 14 after inserts 4 at position + 1,
                // while 10 rows before and 7 after removes 3.
                int itemsCount = getIDataUpdater().getItemsCount();

                getIDataUpdater().updateVisibleItems();

                int countDelta = getIDataUpdater().getItemsCount() - itemsCount;
                if (countDelta > 0) {
                    getIDataUpdater().notifyDataInserted(position + 1, countDelta);
                } else if (countDelta < 0) {
                    getIDataUpdater().notifyDataRemoved(position + 1, countDelta * -1);
                }
            }
        });

        String name = item.getName(mSwitch.getContext());
        mSwitch.setTextOn(name);
        mSwitch.setTextOff(name);
        mSwitch.setText(name);

        mSwitch.setEnabled(item.isEnabled());
    }
}

/*
 * Binds the report grouping row, a radio group that chooses grouping by day or by month. The
 * choice is written directly into the item's groupFilterPeriod, and the adapter is not notified.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterPeriod;

public abstract class ReportGroupItemVH extends RecyclerView.ViewHolder implements IBind {
    private RadioGroup rgGroup;
    private RadioButton rbDay;
    private RadioButton rbMonth;

    public ReportGroupItemVH(View view) {
        super(view);

        rgGroup = view.findViewById(R.id.rg_group);
        rbDay = view.findViewById(R.id.rb_day);
        rbMonth = view.findViewById(R.id.rb_month);
    }

    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem adaptersItem = ((AdaptersItem) data);

        // Detached first, so checking a button to restore the state does not fire the listener
        // still bound to the item this holder showed before.
        rgGroup.setOnCheckedChangeListener(null);

        if (adaptersItem.groupFilterPeriod == FilterPeriod.Day) {
            rbDay.setChecked(true);
        } else if (adaptersItem.groupFilterPeriod == FilterPeriod.Month) {
            rbMonth.setChecked(true);
        }

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group (-1) or any id other than the two buttons sets the grouping to
                // null.
                adaptersItem.groupFilterPeriod = rbDay.getId() == checkedId
                        ? FilterPeriod.Day
                        : rbMonth.getId() == checkedId ? FilterPeriod.Month : null;
            }
        });
    }
}

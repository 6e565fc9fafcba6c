/*
 * Binds the period picker: four radio buttons for year, month, week and day, spread over two
 * RadioGroups. Two listeners make the groups act as one, since a choice in one group clears the
 * other. Each choice is sent to the adapter through updateBySelectedPeriod, followed by a full
 * refresh.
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

public abstract class PeriodItemVH extends RecyclerView.ViewHolder implements IBind {
    private RadioGroup rgPeriod1;
    private RadioGroup rgPeriod2;
    private RadioButton rbYear;
    private RadioButton rbMonth;
    private RadioButton rbWeek;
    private RadioButton rbDay;

    /**
     * clearCheck fires this listener with -1, and that case is ignored. listener2 is detached
     * while the other group is cleared, so the clearing does not call back into it; it is then
     * reattached.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                rgPeriod2.setOnCheckedChangeListener(null);
                rgPeriod2.clearCheck();
                rgPeriod2.setOnCheckedChangeListener(listener2);

                onCheckedPeriod(checkedId);
            }
        }
    };
    /**
     * Mirrors listener1 for choices made in the second group.
     */
    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                rgPeriod1.setOnCheckedChangeListener(null);
                rgPeriod1.clearCheck();
                rgPeriod1.setOnCheckedChangeListener(listener1);

                onCheckedPeriod(checkedId);
            }
        }
    };

    /**
     * An id that matches none of the four buttons sends no period update but still refreshes the
     * adapter.
     */
    private void onCheckedPeriod(int checkedId) {
        if (R.id.rb_year == checkedId) {
            getIDataUpdater().updateBySelectedPeriod(FilterPeriod.Year);
        } else if (R.id.rb_month == checkedId) {
            getIDataUpdater().updateBySelectedPeriod(FilterPeriod.Month);
        } else if (R.id.rb_week == checkedId) {
            getIDataUpdater().updateBySelectedPeriod(FilterPeriod.Week);
        } else if (R.id.rb_day == checkedId) {
            getIDataUpdater().updateBySelectedPeriod(FilterPeriod.Day);
        }

        getIDataUpdater().notifyDataChanged();
    }

    public PeriodItemVH(View view) {
        super(view);

        rgPeriod1 = view.findViewById(R.id.rg_period1);
        rgPeriod2 = view.findViewById(R.id.rg_period2);
        rbYear = view.findViewById(R.id.rb_year);
        rbMonth = view.findViewById(R.id.rb_month);
        rbWeek = view.findViewById(R.id.rb_week);
        rbDay = view.findViewById(R.id.rb_day);
    }

    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem item = ((AdaptersItem) data);
        // Both listeners are detached before the state is restored, so putting back the item's
        // period does not call updateBySelectedPeriod. If filterPeriod matches none of the four
        // values, no button stays checked.
        rgPeriod1.setOnCheckedChangeListener(null);
        rgPeriod2.setOnCheckedChangeListener(null);
        rgPeriod1.clearCheck();
        rgPeriod2.clearCheck();
        if (FilterPeriod.Year == item.filterPeriod) {
            rbYear.setChecked(true);
        } else if (FilterPeriod.Month == item.filterPeriod) {
            rbMonth.setChecked(true);
        } else if (FilterPeriod.Week == item.filterPeriod) {
            rbWeek.setChecked(true);
        } else if (FilterPeriod.Day == item.filterPeriod) {
            rbDay.setChecked(true);
        }
        rgPeriod1.setOnCheckedChangeListener(listener1);
        rgPeriod2.setOnCheckedChangeListener(listener2);
    }
}

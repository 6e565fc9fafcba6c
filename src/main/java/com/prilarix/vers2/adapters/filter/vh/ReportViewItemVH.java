/*
 * Binds the report view row, which has two independent radio groups: lines or bars, and with or
 * without accumulation. Each group writes its choice directly into the matching field of the item.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterReportViewAccumulation;
import com.prilarix.vers2.adapters.filter.FilterReportViewElement;

public abstract class ReportViewItemVH extends RecyclerView.ViewHolder implements IBind {
    private RadioGroup rgView;
    private RadioButton rbLines;
    private RadioButton rbBars;
    private RadioGroup rgAccumulation;
    private RadioButton rbWith;
    private RadioButton rbWithout;

    public ReportViewItemVH(View view) {
        super(view);

        rgView = view.findViewById(R.id.rg_view);
        rbLines = view.findViewById(R.id.rb_lines);
        rbBars = view.findViewById(R.id.rb_bars);
        rgAccumulation = view.findViewById(R.id.rg_accumulation);
        rbWith = view.findViewById(R.id.rb_with);
        rbWithout = view.findViewById(R.id.rb_without);
    }

    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem adaptersItem = ((AdaptersItem) data);

        // Both listeners are removed before the buttons are set from the item, so restoring the
        // state does not write into the item this recycled holder showed before.
        rgView.setOnCheckedChangeListener(null);
        rgAccumulation.setOnCheckedChangeListener(null);

        if (adaptersItem.filterReportViewElement == FilterReportViewElement.Line) {
            rbLines.setChecked(true);
        } else if (adaptersItem.filterReportViewElement == FilterReportViewElement.Bar) {
            rbBars.setChecked(true);
        }

        // Lines maps to Line and bars maps to Bar. Any other id, including -1 from a cleared
        // group, stores null.
        rgView.setOnCheckedChangeListener((group, checkedId) -> adaptersItem.filterReportViewElement = rbLines.getId() == checkedId
                ? FilterReportViewElement.Line
                : rbBars.getId() == checkedId ? FilterReportViewElement.Bar : null);

        // The accumulation group is restored only after the view group has its new listener, and
        // that is safe because setting a button in rgAccumulation does not fire rgView's listener.
        if (adaptersItem.filterReportViewAccumulation == FilterReportViewAccumulation.With) {
            rbWith.setChecked(true);
        } else if (adaptersItem.filterReportViewAccumulation == FilterReportViewAccumulation.Without) {
            rbWithout.setChecked(true);
        }

        // Stores With or Without by button id, and null for -1 or any other id.
        rgAccumulation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                adaptersItem.filterReportViewAccumulation = rbWith.getId() == checkedId
                        ? FilterReportViewAccumulation.With
                        : rbWithout.getId() == checkedId ? FilterReportViewAccumulation.Without : null;
            }
        });
    }
}

/*
 * Binds the row holding the from and to date fields. The text shown comes from DateVHListener, not
 * from the item, and clicks on either field are passed back to that listener.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.myelements.MyEditText;

public abstract class DatesVH extends RecyclerView.ViewHolder implements IBind, View.OnClickListener {
    /**
     * The owner of the list supplies the text of both date fields and handles their clicks.
     */
    public interface DateVHListener {
        void onDateFromClicked();
        void onDateToClicked();

        String getDateFromText();
        String getDateToText();
    }

    private MyEditText mDateFrom;
    private MyEditText mDateTo;

    public DatesVH(View view) {
        super(view);

        mDateFrom = view.findViewById(R.id.date_from);
        mDateTo = view.findViewById(R.id.date_to);
    }

    public abstract DateVHListener getDateVHListener();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem item = ((AdaptersItem) data);

        // Takes the enabled state from the section header item, not from this row.
        mDateFrom.setEnabled(item.getMainItem().isEnabled());
        mDateTo.setEnabled(item.getMainItem().isEnabled());
        mDateFrom.setText(getDateVHListener().getDateFromText());
        mDateTo.setText(getDateVHListener().getDateToText());
        // This holder is the click listener for both fields, and onClick tells them apart by view
        // id.
        mDateFrom.setOnClickListener(this);
        mDateTo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_from) {
            getDateVHListener().onDateFromClicked();
        } else if (id == R.id.date_to) {
            getDateVHListener().onDateToClicked();
        }
    }
}

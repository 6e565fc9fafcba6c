/*
 * Shows one filter's color and name in a row and passes clicks on its remove button to the
 * subclass through deleteFilter.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.filter.FilterSettings;

public abstract class FilterVH extends RecyclerView.ViewHolder implements IBind {

    public ImageView btnDelete, ivColorCircle;
    public TextView tvGroupName;

    public FilterVH(View itemView) {
        super(itemView);
        btnDelete = itemView.findViewById(R.id.remove_btn);
        tvGroupName = itemView.findViewById(R.id.tv_group_name);
        ivColorCircle = itemView.findViewById(R.id.color_circle);
    }

    @Override
    public void bind(Object object, final int pos) {
        FilterSettings filterSettings = (FilterSettings) object;

        ivColorCircle.setColorFilter(filterSettings.color);

        tvGroupName.setText(filterSettings.name);

        // A new listener is set on every bind and captures this bind's object and pos, so a
        // recycled holder acts on the item it currently shows. pos is not refreshed if items move
        // later.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFilter(object, pos);
            }
        });
    }

    /**
     * Subclasses decide how the filter at this position is removed.
     */
    public abstract void deleteFilter(Object object, int pos);
}

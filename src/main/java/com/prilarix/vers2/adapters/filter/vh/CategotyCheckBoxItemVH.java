/*
 * Binds a category row: a checkbox with the category name, an expand/collapse button shown only
 * when the category has children, and a left indent based on tree depth. Checking a row reports it
 * to the adapter through onCategoryChecked. The expand button flips the shared CategoryTree flag
 * and makes the adapter rebuild and redraw the list.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.sqlite.objects.CategoryTree;

public abstract class CategotyCheckBoxItemVH extends RecyclerView.ViewHolder implements IBind {
    private View leftIndent;
    private ImageView btnDown;
    private ImageView icon;
    private CheckBox checkBox;

    public CategotyCheckBoxItemVH(View view) {
        super(view);
        checkBox = view.findViewById(R.id.check_box);
        btnDown = view.findViewById(R.id.btn_down);
        icon = view.findViewById(R.id.icon);
        leftIndent = view.findViewById(R.id.left_indent);
    }

    public abstract FilterAdapter.Sizes getSizes();
    public abstract IDataUpdate getIDataUpdater();

    @Override
    public void bind(Object data, int position) {
        AdaptersItem item = ((AdaptersItem) data);
        CategoryTree categoryTree = item.getCategoryTree();
        checkBox.setText(categoryTree.getCategory().getName());

        btnDown.setVisibility(categoryTree.isHasChilds() ? View.VISIBLE : View.GONE);
        btnDown.setImageResource(categoryTree.isVisibleChilds() ? R.drawable.minus : R.drawable.plus);


        // Nested categories are indented by rank, for example indentWidth 20 at rank 2 gives 40.
        // Top-level categories with children get no indent, and top-level leaves get
        // defIndentWidth instead.
        if(categoryTree.getRank() > 0){
            leftIndent.getLayoutParams().width = getSizes().indentWidth * categoryTree.getRank() ;
        }else{
            leftIndent.getLayoutParams().width = categoryTree.isHasChilds() ? 0 : getSizes().defIndentWidth;
        }

        checkBox.setChecked(item.isChecked());
        // Only touches change the item, which guards against rebinds of a recycled holder.
        // onCategoryChecked is called when a category is checked, not when it is unchecked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
                if (item.isChecked()) {
                    getIDataUpdater().onCategoryChecked(item);
                }
            }
        });
        // Toggles the model, rebinds this row so the checkbox shows the new state, and only then
        // reports a check.
        itemView.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            getIDataUpdater().notifyDataChanged(position, 1);
            if (item.isChecked()) {
                getIDataUpdater().onCategoryChecked(item);
            }
        });
        // The row count changes when a category expands or collapses. So the visible list is
        // recomputed first, and then the whole adapter is refreshed rather than a single row.
        btnDown.setOnClickListener(v -> {
            categoryTree.setVisibleChilds(!categoryTree.isVisibleChilds());
            getIDataUpdater().updateVisibleItems();
            getIDataUpdater().notifyDataChanged();
        });
    }
}

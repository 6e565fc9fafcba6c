/*
 * Flattens a tree of CategoryTree nodes into list rows, showing only nodes that pass the
 * visibility rules and indenting each row by rank. setData stores the list, optionally prepends a
 * pseudo-category with ID 0, and calls updateVisibleData. updateVisibleData walks every tree
 * depth-first and rebuilds visibleCategories, which getCount, getItem and getView all read. With a
 * positive selectParentId the constructor fetches an ID array from Utils.getCategoriesParentsIds
 * whose nodes are forced open. The first click on any expand button drops that array so manual
 * toggling takes over.
 */
package com.prilarix.vers2.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesTreeAdapter extends BaseAdapter {

    private Activity activity;
    private List<CategoryTree> categories = null;
    private List<CategoryTree> visibleCategories = new ArrayList<>();
    private LayoutInflater inflater;
    private int indentWidth = 0;
    private int defIndentWidth = 0;
    private boolean showWithout;
    private int selectParentId;
    /**
     * Null when selectParentId is not positive, when setData cannot find the selected ID, or after
     * any toggle click.
     */
    private int[] categoriesParentsIds = null;
    private String nameWithoutParent;

    public CategoriesTreeAdapter(Activity activity, boolean showWithout, int selectParentId) {
        this.activity = activity;
        this.showWithout = showWithout;
        this.selectParentId = selectParentId;
        indentWidth = activity.getResources().getDimensionPixelSize(
                Utils.getAttrDimensionId(this.activity, R.attr.dim29px)
        );
        defIndentWidth = activity.getResources().getDimensionPixelSize(
                Utils.getAttrDimensionId(this.activity, R.attr.dim5px)
        );
        inflater = LayoutInflater.from(activity);
        nameWithoutParent = activity.getResources().getString(R.string.WithoutParent);

        if (selectParentId > 0) {
            categoriesParentsIds = Utils.getCategoriesParentsIds(selectParentId, activity.getApplicationContext());
        }
    }

    public void setData(List<CategoryTree> categories) {
        this.categories = categories;
        // если не нашли ветку родителей, то отображаем обычным образом
        if (this.categories != null) {
            if (selectParentId != 0) {
                boolean findingBranch = false;
                // Only the elements of the passed list are searched, not their child trees, so the
                // forced branch survives only if a node with selectParentId sits directly in that
                // list.
                for (CategoryTree category : categories) {
                    if (category.getCategory().getId() == selectParentId) {
                        findingBranch = true;
                    }
                }
                if (!findingBranch) {
                    categoriesParentsIds = null;
                }
            }
        }

        // The pseudo-row goes into index 0 of the caller's own list object, because categories
        // holds that reference rather than a copy.
        if (showWithout && this.categories != null) {
            addCategoryWithout();
        }
        updateVisibleData();
    }

    private void addCategoryWithout() {
        Category categoryParentNull = new Category();
        categoryParentNull.setName(nameWithoutParent);
        categoryParentNull.setParentId(0);
        categoryParentNull.setId(0);

        CategoryTree categoryParentNullTree = new CategoryTree(categoryParentNull);

        categories.add(0, categoryParentNullTree);
    }

    public void updateVisibleData() {
        visibleCategories.clear();
        if (categories != null) {
            for (CategoryTree ct : categories) {
                updateVisibleChilds(ct);
            }
        }
    }

    /**
     * Besides answering, this sets a matching node both visible and expanded, and those flags stay
     * on the node after categoriesParentsIds is cleared.
     */
    private boolean isNeedToVisible(CategoryTree cat) {
        if (categoriesParentsIds != null) {
            for (int i = 0; i < categoriesParentsIds.length; i++) {
                if (categoriesParentsIds[i] == cat.getCategory().getId()) {
                    cat.setVisibleChilds(true);
                    cat.setVisible(true);
                    return true;
                }
            }
        }
        return false;
    }

    private void updateVisibleChilds(CategoryTree mainCategory) {
        // A node is listed if it is forced, is a root (no main category) that is not being moved,
        // or has its own visible flag set.
        if (isNeedToVisible(mainCategory) || ((mainCategory.getMainCategory() == null && !mainCategory.isMoving())) || mainCategory.isVisible()) {
            visibleCategories.add(mainCategory);
        }
        // Children are visited whether or not the parent was listed, so each child's own flags
        // decide for it; pre-order keeps children after their parent in row order.
        if (mainCategory.isHasChilds()) {
            for (CategoryTree cat2 : mainCategory.getChildsCategories()) {
                updateVisibleChilds(cat2);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleCategories != null ? visibleCategories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return visibleCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return visibleCategories.get(position).getCategory().getId();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryTree categoryTree = (CategoryTree) getItem(position);

        ViewHolder holder;
        ViewGroup vg = (ViewGroup) inflater.inflate(
                R.layout.ver2_item_category_tree,
                parent,
                false
        );

        holder = new ViewHolder();
        holder.name = vg.findViewById(R.id.text);
        holder.btnShowHide = vg.findViewById(R.id.btn_down);
        holder.leftIndent = vg.findViewById(R.id.left_indent);
        holder.mover = vg.findViewById(R.id.mover);
        holder.mover.setVisibility(View.GONE);
        holder.name.setText(categoryTree.getCategory().getName());

        holder.btnShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the forced IDs first stops isNeedToVisible from re-opening the selected
                // branch during the rebuild that follows.
                categoriesParentsIds = null;
                categoryTree.setVisibleChilds(!categoryTree.isVisibleChilds());
                updateVisibleData();
                notifyDataSetChanged();
            }
        });

        holder.btnShowHide.setVisibility(categoryTree.isHasChilds() ? View.VISIBLE : View.GONE);
        holder.btnShowHide.setImageResource(categoryTree.isVisibleChilds() ? R.drawable.minus : R.drawable.plus);

        // Ranked rows indent by indentWidth times rank, e.g. rank 2 gives 2 × indentWidth pixels;
        // rank-0 rows get no indent when they show the toggle button and defIndentWidth when they
        // have no children.
        if (categoryTree.getRank() > 0) {
            holder.leftIndent.getLayoutParams().width = indentWidth * categoryTree.getRank();
        } else {
            holder.leftIndent.getLayoutParams().width = categoryTree.isHasChilds() ? 0 : defIndentWidth;
        }
        // With selectParentId 0 no row is highlighted, including the pseudo-row whose ID is also
        // 0.
        if (selectParentId != 0 && categoryTree.getCategory().getId() == selectParentId) {
            vg.setBackgroundResource(R.drawable.big_btn_bg_orange);
        } else {
            vg.setBackgroundResource(R.drawable.big_btn_bg);
        }

        return vg;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    private static class ViewHolder {
        TextView name;
        ImageView btnShowHide;
        ImageView mover;
        View leftIndent;
    }

}

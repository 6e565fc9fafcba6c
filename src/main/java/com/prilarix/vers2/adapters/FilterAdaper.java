/*
 * Backs a ListView that lets the user pick filter criteria: a date range, a set of active accounts
 * and, depending on the filter type, a set of categories. All rows live in one flat list, data,
 * where each header row is followed by its child rows, and visibleData holds the subset currently
 * shown. A header's checked state is derived from its children: every child setChecked recomputes
 * it. The constructor restores checks from the map it is given. saveFilterValues rebuilds that map
 * from the current checks, and getFilterValues hands it back to the caller.
 */
package com.prilarix.vers2.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.DateDialog;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FilterAdaper extends BaseAdapter implements OnClickListener {

    /**
     * Sections shown per type: 0 has date, accounts and categories; 1 has date and accounts; 2 has
     * accounts only; 3 has accounts and categories.
     */
    public static final int TYPE_FILTER_ALL = 0;
    public static final int TYPE_FILTER_WITHOUT_CATEGORY = 1;
    public static final int TYPE_FILTER_ONLY_ACCOUNTS = 2;
    public static final int TYPE_FILTER_ONLY_ACCOUNTS_AND_CATEGORIES = 3;

    /**
     * Keys of the filter map. Account and category keys hold ArrayList<Integer> of ids; date keys
     * hold formatted date strings.
     */
    public static final String FILTER_ACCOUNT_ID = "AccountId";
    public static final String FILTER_CATEGORY_ID = "CategoryId";
    public static final String FILTER_DATE_FROM = "DateFrom";
    public static final String FILTER_DATE_TO = "DateTo";

    private Activity activity;
    private LayoutInflater inflater;
    private MyEditText dateFrom, dateTo;
    /**
     * Both dates default to today until restored from the filter map or picked in a dialog.
     */
    private String dateFromText = Utils.getDateToString(Utils.getTodayInMillis());
    private String dateToText = Utils.getDateToString(Utils.getTodayInMillis());

    /**
     * The caller's map is kept by reference, so saveFilterValues clears and refills that same
     * instance.
     */
    private HashMap<String, Object> filterValues = null;
    private List<String> filterMainValues = null;

    private List<SQLiteObject> allRecordsPurse;

    private List<AdaptersItem> data = new ArrayList<AdaptersItem>();
    /**
     * Rebuilt from data by updateVisibleData; every position passed to getItem and getView indexes
     * this list.
     */
    private List<AdaptersItem> visibleData = new ArrayList<AdaptersItem>();
    /**
     * Header rows (main = true) start expanded. The date child row holds both date fields and is
     * matched by identity in getView and saveFilterValues.
     */
    private AdaptersItem
            dateMainItem = new AdaptersItem(true, false, (SQLiteObject) null, true, null, R.string.FilterByDate),
            dateAdditionalItem = new AdaptersItem(false, false, (SQLiteObject) null, false, dateMainItem),
            purseMainItem = new AdaptersItem(true, false, (SQLiteObject) null, true, null, R.string.FilterByAccount),
            categoryMainItem = new AdaptersItem(true, false, (SQLiteObject) null, true, null, R.string.FilterByCategory);
    /**
     * Loaded only for filter types that show categories, which is the same condition updateData
     * checks before iterating it.
     */
    private ArrayList<CategoryTree> allRecordsCategoryTree = null;

    /**
     * indentWidth is multiplied by a nested category's rank; defIndentWidth pads top-level
     * categories that have no expand button.
     */
    private int indentWidth = 0, defIndentWidth = 0;
    private int typeFilter;

    public FilterAdaper(Activity activity, int typeOfObjects, HashMap<String, Object> filterValues, int typeFilter) {
        this.typeFilter = typeFilter;
        this.filterValues = filterValues;

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The selection string limits the rows to active accounts.
        allRecordsPurse = new DataSourceAccountsCover().getAllAccounts("active = 1");
        if (TYPE_FILTER_WITHOUT_CATEGORY != typeFilter && TYPE_FILTER_ONLY_ACCOUNTS != typeFilter) {
            allRecordsCategoryTree = DataSource.getInstance(activity).getCategoriesTree(typeOfObjects);
        }

        indentWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim29px));
        defIndentWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));

        // Order matters: updateByLastFilter walks data, so data must be built first.
        updateData();
        updateVisibleData();

        updateByLastFilter();
    }

    private void updateByLastFilter() {
        // A null map leaves every row unchecked and both dates at today.
        if (null == filterValues) return;

        if(null != filterValues.get(FILTER_ACCOUNT_ID)) {
            ArrayList<Integer> listAccountsIds=(ArrayList<Integer>)filterValues.get(FILTER_ACCOUNT_ID);
            for(AdaptersItem object : data) {
                if(!object.isMain() && null != object.getObject() && object.getObject() instanceof Account){
                    for(Integer id : listAccountsIds) {
                        if(id == object.getObject().getObjectId()) {
                            // A child's setChecked also rechecks its header through
                            // validateChilds.
                            object.setChecked(true);
                        }
                    }
                }
            }
        }
        if(null != filterValues.get(FILTER_CATEGORY_ID)) {
            ArrayList<Integer> listCategoriesIds=(ArrayList<Integer>)filterValues.get(FILTER_CATEGORY_ID);
            for(AdaptersItem object : data) {
                if(!object.isMain() && object.isCategory()){
                    for(Integer id : listCategoriesIds) {
                        if(id == object.getCategoryTree().getCategory().getId()) {
                            object.setChecked(true);
                        }
                    }
                }
            }
        }
        // The date range is restored only when both ends are present. The date header is then
        // checked directly, since headers skip validateChilds.
        if(null != filterValues.get(FILTER_DATE_FROM) && null != filterValues.get(FILTER_DATE_TO)) {
            dateFromText = (String)filterValues.get(FILTER_DATE_FROM);
            dateToText = (String)filterValues.get(FILTER_DATE_TO);
            dateMainItem.setChecked(true);
        }

    }

    private void updateData() {
        //строим список элементов для ListView
        data.clear();

        // Each header is added just before its children, so the flat order doubles as the section
        // layout.
        if(TYPE_FILTER_ONLY_ACCOUNTS != typeFilter && TYPE_FILTER_ONLY_ACCOUNTS_AND_CATEGORIES != typeFilter) {
            data.add(dateMainItem);
            data.add(dateAdditionalItem);
        }

        data.add(purseMainItem);
        for(SQLiteObject purse : allRecordsPurse) {
            data.add(new AdaptersItem(false, false, purse, false, purseMainItem));
        }
        if(TYPE_FILTER_WITHOUT_CATEGORY != typeFilter && TYPE_FILTER_ONLY_ACCOUNTS != typeFilter) {
            data.add(categoryMainItem);
            for(CategoryTree category : allRecordsCategoryTree) {
                addCategoriesWithChilds(category);
            }
        }
    }

    /**
     * Adds the category and then its subtree depth-first, so descendants directly follow their
     * parent. Every category row points at categoryMainItem, whatever its depth.
     */
    public void addCategoriesWithChilds(CategoryTree category) {
        data.add(new AdaptersItem(false, false, category, false, categoryMainItem));
        if(category.isHasChilds()) {
            for(CategoryTree cat : category.getChildsCategories()) {
                addCategoriesWithChilds(cat);
            }
        }
    }

    private void updateVisibleData() {
        visibleData.clear();
        for(AdaptersItem item : data) {
            // Headers always pass. A child passes only while its header is expanded (the
            // short-circuit keeps isVisible off headers, which have no mainItem). A category child
            // also needs its tree node to report itself visible.
            if(!item.isMain() && !item.isVisible()) continue;
            if(item.isCategory() && item.getCategoryTree().isVisible()) {
                visibleData.add(item);
            } else if (!item.isCategory()) visibleData.add(item);
        }
    }

    @Override
    public int getCount() {
        return visibleData != null ? visibleData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return visibleData != null ? visibleData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every position returns 0.
        return 0;
    }

    @Override
    public View getView(final int position, View viewResult, final ViewGroup parent) {
        final AdaptersItem currentItem = (AdaptersItem) getItem(position);

        // A new view is inflated on every call, so the holder and listeners below are rebuilt for
        // each row drawn.
        if(currentItem.isMain()) {
            viewResult = (ViewGroup) inflater.inflate(R.layout.ver2_item_filter_main, parent, false);
        } else {
            // Each time this row is drawn, dateFrom and dateTo are rebound to its new fields and
            // refilled from the stored text.
            if(currentItem == dateAdditionalItem) {
                viewResult = (ViewGroup) inflater.inflate(R.layout.ver2_item_filter_date, parent, false);
                dateFrom = viewResult.findViewById(R.id.date_from);
                dateTo = viewResult.findViewById(R.id.date_to);
                dateFrom.setText(dateFromText);
                dateTo.setText(dateToText);
                dateFrom.validate();
                dateTo.validate();
                dateFrom.setOnClickListener(this);
                dateTo.setOnClickListener(this);
            } else if(currentItem.isCategory()) {
                viewResult = (ViewGroup) inflater.inflate(R.layout.ver2_item_category_filter_tree, parent, false);
            } else {
                viewResult = (ViewGroup) inflater.inflate(R.layout.ver2_item_filter_additional, parent, false);
            }
        }

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.checkBox = viewResult.findViewById(R.id.check_box);
        viewHolder.btnDown = viewResult.findViewById(R.id.btn_down);
        viewHolder.text = viewResult.findViewById(R.id.text);
        viewHolder.icon = viewResult.findViewById(R.id.icon);
        viewHolder.leftIndent = viewResult.findViewById(R.id.left_indent);
        viewResult.setTag(viewHolder);

        final ViewHolder holder = (ViewHolder) viewResult.getTag();
        if(currentItem.isMain()) {
            holder.btnDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a header only flips its expansion; visibleData is recomputed so its
                    // children appear or vanish.
                    currentItem.setDisplayAdditionals(!currentItem.isDisplayAdditionals());
                    updateVisibleData();
                    FilterAdaper.this.notifyDataSetChanged();
                }
            });
            holder.btnDown.setImageResource(currentItem.isDisplayAdditionals() ? R.drawable.btn_up : R.drawable.btn_down);
            holder.text.setText(currentItem.getNameResId());
        } else {
            if(currentItem == dateAdditionalItem) {

            } else if (currentItem.isCategory()) {
                final CategoryTree  categoryTree = currentItem.getCategoryTree();
                holder.text.setText(categoryTree.getCategory().getName());

                holder.btnDown.setVisibility(categoryTree.isHasChilds() ? View.VISIBLE : View.GONE);
                holder.btnDown.setImageResource(categoryTree.isVisibleChilds() ? R.drawable.minus : R.drawable.plus);

                // Example: a category of rank 2 is indented by 2 × indentWidth. A top-level
                // category with children gets 0 because its expand button takes that space.
                if(categoryTree.getRank() > 0) {
                    holder.leftIndent.getLayoutParams().width = indentWidth * categoryTree.getRank();
                } else holder.leftIndent.getLayoutParams().width = categoryTree.isHasChilds() ? 0 : defIndentWidth;

                holder.btnDown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row counts before and after the toggle tell scrollListView how many rows
                        // were added.
                        int countStart = getCount();
                        // The current checks are written into filterValues and reapplied by
                        // updateByLastFilter after visibility changes.
                        saveFilterValues();
                        categoryTree.setVisibleChilds(!categoryTree.isVisibleChilds());
                        updateVisibleData();
                        updateByLastFilter();
                        FilterAdaper.this.notifyDataSetChanged();
                        int countEnd = getCount();

                        scrollListView(countStart, countEnd, position, parent);
                    }
                });
            } else if(currentItem.getObject() == null || !(currentItem.getObject() instanceof Account)) {

            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(((Account) currentItem.getObject()).getImageResource());
                holder.text.setText(((Account) currentItem.getObject()).getName());
            }
            // Hides the row while its header is collapsed.
            viewResult.setVisibility(currentItem.isVisible() ? View.VISIBLE : View.GONE);
        }
        if(currentItem != dateAdditionalItem) {
            holder.checkBox.setImageResource(currentItem.isChecked() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        }
        if(holder.checkBox != null) {
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only checking cascades: checking a category also checks all its descendants,
                    // while unchecking leaves them as they are.
                    currentItem.setChecked(!currentItem.isChecked());
                    if(currentItem.isCategory() && currentItem.isChecked()) {
                        updateCheckedCategories(currentItem);
                    }
                    FilterAdaper.this.notifyDataSetChanged();
                }
            });
        }


        return viewResult;
    }

    /**
     * Acts only when the toggle added rows or kept the count; parent must be the ListView this
     * adapter is attached to.
     */
    private void scrollListView(int countStart, int countEnd, int position, ViewGroup parent) {
        if (countEnd >= countStart) {
            ListView listView = (ListView)parent;
            int startItem = listView.getFirstVisiblePosition();
            int lastItem = listView.getLastVisiblePosition();

            int countDif = countEnd-countStart;
            // Scrolls only if the last newly shown child (position + countDif) falls past the
            // visible window. Example: position 5 with 4 new children, visible rows 0 to 7: 6 < 9
            // and 7 ≥ 3, so the list smooth-scrolls to 9. If the window is smaller than the new
            // block, the clicked row is pinned to the top instead.
            if(lastItem-1 < position+countDif){
                if(lastItem - startItem >= countDif-1){
                    listView.smoothScrollToPosition(position + countDif);
                } else {
                    listView.setSelectionFromTop(position,0);
                }
            }
        }
    }

    /**
     * Scans every category row and checks those whose ancestor chain contains the clicked
     * category.
     */
    private void updateCheckedCategories(AdaptersItem currentItem) {
        for(AdaptersItem item : data) {
            if(item.isCategory()) {
                checkItemNew(item, currentItem, item.getCategoryTree().getMainCategory());
            }
        }
    }

    /**
     * Walks up from the item's parent one level per call. Example: for A > B > C with A clicked,
     * C's parent B ≠ A, then B's parent A matches, so C is checked. The walk stops at a node
     * without a parent.
     */
    private void checkItemNew(AdaptersItem item, AdaptersItem currentItem, CategoryTree parentCategory) {
        if(parentCategory == currentItem.getCategoryTree()) {
            item.setChecked(true);
        } else if (parentCategory != null && parentCategory.getMainCategory() != null ) {
            checkItemNew(item, currentItem, parentCategory.getMainCategory());
        }
    }

    /**
     * A header is checked if and only if at least one of its children is checked; this is
     * rescanned over all of data on every child change.
     */
    private void validateChilds(AdaptersItem mainItem) {
        boolean haveChecked = false;
        for(AdaptersItem item : data) {
            if(mainItem == item.getMainItem()){
                haveChecked |= item.isChecked();
            }
        }
        mainItem.setChecked(haveChecked);
    }

    private void setCheckedForCategoriesChilds() {
        for(AdaptersItem item : data) {
            if(item.isCategory()) {

            }
        }
    }

    /**
     * Both collections are rebuilt from scratch on each call.
     */
    private void saveFilterValues() {
        if(null == filterValues) {
            filterValues = new HashMap<String, Object>();
        }
        if(null == filterMainValues) {
            filterMainValues = new ArrayList<String>();
        }
        filterValues.clear();
        filterMainValues.clear();
        for(AdaptersItem item : data) {
            // Children count only while their header is checked. The date range is stored whenever
            // the date header is checked, regardless of the date row's own check.
            if(!item.isMain() && item.getMainItem().isChecked() && (item.isChecked() || item == dateAdditionalItem)){
                if(item == dateAdditionalItem) {
                    filterValues.put(FILTER_DATE_FROM, dateFromText);
                    filterValues.put(FILTER_DATE_TO, dateToText);
                } else if(null != item.getObject() && item.getObject() instanceof Account){
                    Object objectList = filterValues.get(FILTER_ACCOUNT_ID);
                    // Each id list is created on the first matching child and then appended to.
                    if(null == objectList) objectList = new ArrayList<Integer>();
                    ((ArrayList<Integer>)objectList).add(((Account) item.getObject()).getId());
                    filterValues.put(FILTER_ACCOUNT_ID, objectList);
                } else if(item.isCategory()) {
                    Object objectList = filterValues.get(FILTER_CATEGORY_ID);
                    if(null == objectList) objectList = new ArrayList<Integer>();
                    ((ArrayList<Integer>)objectList).add(item.getCategoryTree().getCategory().getId());
                    filterValues.put(FILTER_CATEGORY_ID, objectList);
                }

            } else if(item.isMain() && item.isChecked()){
                if(item == purseMainItem) {
                    filterMainValues.add(FILTER_ACCOUNT_ID);
                } else if(item == categoryMainItem) {
                    filterMainValues.add(FILTER_CATEGORY_ID);
                }  else if(item == dateMainItem) {
                    filterMainValues.add(FILTER_DATE_FROM);
                }
            }
        }

    }

    public List<String> getMainFilterValues() {
        // This returns null until saveFilterValues has run, so call getFilterValues first.
        return filterMainValues;
    }

    public HashMap<String, Object> getFilterValues() {
        saveFilterValues();

        return filterValues;
    }

    public void clearSelections() {
        // The date reset sits inside the loop, but the result is the same: every row is unchecked
        // and both dates return to today.
        for(AdaptersItem item : data) {
            item.setChecked(false);
            dateFromText =  Utils.getDateToString(Utils.getTodayInMillis());
            dateToText = Utils.getDateToString(Utils.getTodayInMillis());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each dialog opens at the field's current date. On Done, the chosen date is stored as
        // text and the redraw puts it into the field.
        if(R.id.date_from == v.getId()){
            final DateDialog dateDialog = Utils.showDateDialog(activity, dateFromText);
            dateDialog.setOnDoneClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = dateDialog.getSelectedDate();
                    dateFromText= Utils.getDateToString(calendar.getTimeInMillis());
                    notifyDataSetChanged();

                }
            });
        } else if (R.id.date_to == v.getId()){
            final DateDialog dateDialog = Utils.showDateDialog(activity, dateToText);
            dateDialog.setOnDoneClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = dateDialog.getSelectedDate();
                    dateToText= Utils.getDateToString(calendar.getTimeInMillis());
                    notifyDataSetChanged();
                }
            });        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        // Null observers are dropped here, since the observable behind BaseAdapter throws
        // IllegalArgumentException on null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * One list row. Headers carry a title resource and expansion state, account rows carry an
     * SQLiteObject, and category rows carry a CategoryTree. All non-header rows point at their
     * header through mainItem.
     */
    private class AdaptersItem {
        private int nameResId;

        private boolean checked;
        private boolean main;
        private boolean displayAdditionals;
        private SQLiteObject object;
        private CategoryTree categoryTree;
        private AdaptersItem mainItem;

        public AdaptersItem(boolean main, boolean checked, SQLiteObject object, boolean displayAddition, AdaptersItem mainItem) {
            this.checked = checked;
            this.main = main;
            this.object = object;
            displayAdditionals = displayAddition;
            this.mainItem = mainItem;
        }

        public AdaptersItem(boolean main, boolean checked, CategoryTree categoryTree, boolean displayAddition, AdaptersItem mainItem) {
            this.checked = checked;
            this.main = main;
            this.categoryTree = categoryTree;
            displayAdditionals = displayAddition;
            this.mainItem = mainItem;
        }

        public AdaptersItem(boolean main, boolean checked, SQLiteObject object, boolean displayAddition, AdaptersItem mainItem, int resId) {
            this.checked = checked;
            this.main = main;
            this.object = object;
            displayAdditionals = displayAddition;
            this.mainItem = mainItem;
            nameResId = resId;
        }

        public SQLiteObject getObject() {
            return object;
        }

        public CategoryTree getCategoryTree() {
            return categoryTree;
        }

        public boolean isCategory() {
            return categoryTree != null;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isMain() {
            return main;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
            // For child rows this keeps the header's checked state in step with its children.
            if(!isMain()) validateChilds(getMainItem());
        }

        public boolean isDisplayAdditionals() {
            return displayAdditionals;
        }

        public void setDisplayAdditionals(boolean additionalsVisible) {
            displayAdditionals = additionalsVisible;
        }

        public boolean isVisible() {
            // This reads the header's expansion flag, so it must not be called on a header, whose
            // mainItem is null.
            return mainItem.isDisplayAdditionals();
        }

        public AdaptersItem getMainItem() {
            return mainItem;
        }

        public int getNameResId() {
            return nameResId;
        }
    }

    /**
     * Fields stay null when the inflated layout lacks that view id.
     */
    private static class ViewHolder {
        ImageView checkBox;
        ImageView btnDown;
        TextView text;
        ImageView icon;
        View leftIndent;
    }
}

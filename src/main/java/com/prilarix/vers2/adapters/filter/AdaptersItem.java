/*
 * Holds the state of one row in a filter settings list. A row is a section header (main), an
 * account row or a category row, depending on which constructor built it. Account and category
 * rows point back to their section header through mainItem, and category rows also point to their
 * parent category row. The public fields hold the values the view holders write into directly:
 * period, transaction type, search text, report grouping and chart style. getNameResId picks the
 * header title from the FilterSettingsType.
 */
package com.prilarix.vers2.adapters.filter;

import android.content.Context;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.CategoryTree;

public class AdaptersItem {
    private Account account;
    private CategoryTree categoryTree;
    /**
     * For a section header this is the state of its on/off switch. For an account or category row
     * it is the checkbox state. isVisible reads the header's value to decide whether the row
     * shows.
     */
    private boolean checked;
    private boolean main;

    public FilterPeriod filterPeriod = FilterPeriod.Year;
    public FilterTransactionType filterTransactionType = FilterTransactionType.Incomes;
    public String searchText = null;
    public FilterSettingsType type;
    public FilterPeriod groupFilterPeriod = FilterPeriod.Day;
    public FilterReportViewElement filterReportViewElement = FilterReportViewElement.Line;
    public FilterReportViewAccumulation filterReportViewAccumulation = FilterReportViewAccumulation.With;

    /**
     * Starts as true. MainVH uses it to enable the header switch, and DatesVH reads it from the
     * header to enable the date fields.
     */
    private boolean enabled = true;
    /**
     * Stays null for items built with the first constructor, which sets no header.
     */
    private AdaptersItem mainItem;
    /**
     * Stays null for category rows at the top of the tree, which ends the walk in
     * updateParentsToVisible.
     */
    private AdaptersItem parentCategoryItem;

    public AdaptersItem(boolean main, boolean checked, FilterSettingsType type){
        this.checked = checked;
        this.main = main;
        this.type = type;
    }

    public AdaptersItem(boolean main, boolean checked, Account account, AdaptersItem mainItem, FilterSettingsType type){
        this.checked = checked;
        this.main = main;
        this.account = account;
        this.mainItem = mainItem;
        this.type = type;
    }

    public AdaptersItem(boolean main, boolean checked, CategoryTree categoryTree, AdaptersItem parentCategoryItem, AdaptersItem mainItem, FilterSettingsType type) {
        this.checked = checked;
        this.main = main;
        this.categoryTree = categoryTree;
        this.parentCategoryItem = parentCategoryItem;
        this.mainItem = mainItem;
        this.type = type;
    }

    public Account getAccount(){
        return account;
    }

    public CategoryTree getCategoryTree(){
        return categoryTree;
    }

    /**
     * Only the third constructor sets categoryTree, so this is true only for category rows whose
     * tree is not null.
     */
    public boolean isCategory(){
        return categoryTree != null;
    }

    public boolean isChecked(){ return  checked; }
    public boolean isEnabled() {return  enabled; }
    public boolean isMain(){
        return main;
    }

    public void setChecked(boolean checked){
        this.checked = checked;
    }
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void setSearchText(String str){
        this.searchText = str;
    }
    public String getSearchText(){
        return searchText;
    }

    /**
     * Walks up the parent chain recursively and marks each ancestor's tree to show its children,
     * so the whole path down to this row is expanded. The walk stops at the first parent that is
     * null or has no tree. It changes only the CategoryTree flags; the adapter must recompute its
     * visible rows afterwards.
     */
    public void updateParentsToVisible(){
        if (parentCategoryItem != null && parentCategoryItem.getCategoryTree() != null) {
            parentCategoryItem.getCategoryTree().setVisibleChilds(true);
            parentCategoryItem.updateParentsToVisible();
        }
    }

    /**
     * Calls through mainItem without a null check, so it may only be called on account or category
     * rows.
     */
    public boolean isVisible() {
        return mainItem.isChecked();
    }

    public AdaptersItem getMainItem(){
        return mainItem;
    }

    public String getName(Context context) {
        return context.getString(getNameResId());
    }

    /**
     * Any type without a case here returns 0, which is not a string resource id, so getName cannot
     * resolve it.
     */
    public int getNameResId() {
        switch (type) {
            case Date: return R.string.FilterByDate;
            case Accounts: return R.string.FilterByAccount;
            case Categories: return R.string.FilterByCategory;
            case Period: return R.string.FilterByPeriod;
            case SearchText: return R.string.SerchByText;
            case ReportGroups: return R.string.GroupBy;
            case ReportViewTypes: return R.string.FilterReportViewType;
            case Types: return R.string.FilterByType;
            default: return 0;
        }
    }
}

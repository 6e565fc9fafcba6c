/*
 * Builds the row list for a filter screen and turns the user's choices back into a FilterSettings.
 * Each enabled section adds a header row, and most add one or more detail rows that point back to
 * it. The constructor loads accounts and the category tree, builds `data`, applies the incoming
 * settings, then derives `visibleData`, which drives the RecyclerView's positions, view types and
 * binding. View holders call back through the shared `iDataUpdate` to change dates, reload
 * categories, check child categories and trigger notifications. `getFilterSettings` walks `data`
 * and collects values only from detail rows whose header is checked.
 */
package com.prilarix.vers2.adapters.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.vh.AccountCheckBoxItemVH;
import com.prilarix.vers2.adapters.filter.vh.CategotyCheckBoxItemVH;
import com.prilarix.vers2.adapters.filter.vh.DatesVH;
import com.prilarix.vers2.adapters.filter.vh.IDataUpdate;
import com.prilarix.vers2.adapters.filter.vh.MainVH;
import com.prilarix.vers2.adapters.filter.vh.PeriodItemVH;
import com.prilarix.vers2.adapters.filter.vh.ReportGroupItemVH;
import com.prilarix.vers2.adapters.filter.vh.ReportViewItemVH;
import com.prilarix.vers2.adapters.filter.vh.SearchTextVH;
import com.prilarix.vers2.adapters.filter.vh.TransactionTypeItemVH;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.Analytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder switches on the literals 1
     * to 9, so these values and those cases must stay in step. An unmatched row yields 0, which
     * reaches the default branch and leaves the holder null.
     */
    private static final int ITEM_TYPE_MAIN = 1;
    private static final int ITEM_TYPE_ACCOUNT_CHECK_BOX = 2;
    private static final int ITEM_TYPE_CATEGORY_CHECK_BOX = 3;
    private static final int ITEM_TYPE_TRANSACTION_TYPE = 4;
    private static final int ITEM_TYPE_DATES = 5;
    private static final int ITEM_TYPE_PERIOD = 6;
    private static final int ITEM_TYPE_REPORT_VIEW = 7;
    private static final int ITEM_TYPE_REPORT_GROUP = 8;
    private static final int ITEM_TYPE_SEARCH_TEXT = 9;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, which may be null. updateVisibleData,
     * updateByLastFilter and saveFilterValues each check for null before reading it.
     */
    private FilterSettings filterSettings = new FilterSettings();
    private FilterType filterType;
    /**
     * Stays null when filterType.couldSaveFor is null; in that case no save-as-default row is
     * added and saveAsDefault is saved as false.
     */
    private AdaptersItem mainSaveAsDefault = null;

    /**
     * Date texts held by the adapter rather than by a row. The date holders read them, period
     * choices overwrite them, and saveFilterValues copies them when the date header is checked.
     * Both start as today.
     */
    private String dateFromText = DateUtils.getDateToString(Utils.getTodayInMillis());
    private String dateToText = DateUtils.getDateToString(Utils.getTodayInMillis());

    /**
     * `data` holds every row, hidden ones included, and is the source for saving and restoring.
     * `visibleData` is rebuilt from it, and every adapter position indexes `visibleData`.
     */
    private List<AdaptersItem> data = new ArrayList<>();
    private List<AdaptersItem> visibleData = new ArrayList<>();

    /**
     * Header/detail pairs: the detail row is built with its header as main item, so the header's
     * checked state decides whether saveFilterValues reads the detail's value.
     */
    private AdaptersItem transTypeMainItem = new AdaptersItem(true, false, FilterSettingsType.Types);
    private AdaptersItem transTypeAdditionalItem = new AdaptersItem(false, false, null, transTypeMainItem, FilterSettingsType.Types);

    private AdaptersItem reportViewMainItem = new AdaptersItem(true, false, FilterSettingsType.ReportViewTypes);
    private AdaptersItem reportViewAdditionalItem = new AdaptersItem(false, false, null, reportViewMainItem, FilterSettingsType.ReportViewTypes);

    private AdaptersItem reportGroupMainItem = new AdaptersItem(true, false, FilterSettingsType.ReportGroups);
    private AdaptersItem reportGroupAdditionalItem = new AdaptersItem(false, false, null, reportGroupMainItem, FilterSettingsType.ReportGroups);

    private AdaptersItem periodMainItem = new AdaptersItem(true, false, FilterSettingsType.Period);
    private AdaptersItem periodAdditionalItem = new AdaptersItem(false, false, null, periodMainItem, FilterSettingsType.Period);

    private AdaptersItem dateMainItem = new AdaptersItem(true, false, FilterSettingsType.Date);
    private AdaptersItem dateAdditionalItem = new AdaptersItem(false, false, null, dateMainItem, FilterSettingsType.Date);

    /**
     * Accounts and categories have no fixed detail row; updateData adds one row per account or
     * category record, each pointing back to this header.
     */
    private AdaptersItem purseMainItem = new AdaptersItem(true, false, FilterSettingsType.Accounts);

    private AdaptersItem categoryMainItem = new AdaptersItem(true, false, FilterSettingsType.Categories);

    private AdaptersItem searchTextMainItem = new AdaptersItem(true, false, FilterSettingsType.SearchText);
    private AdaptersItem searchTextAdditionalItem = new AdaptersItem(false, false, null, searchTextMainItem, FilterSettingsType.SearchText);

    private List<SQLiteObject> allRecordsPurse;
    private ArrayList<CategoryTree> allRecordsCategoryTree = null;
    private Activity activity;

    private final Sizes sizes;

    /**
     * Single callback object shared by every view holder; it routes holder events into adapter
     * state and into RecyclerView notifications.
     */
    private IDataUpdate iDataUpdate = new IDataUpdate() {

        @Override
        public int getItemsCount() {
            return getItemCount();
        }

        @Override
        public void updateVisibleItems() {
            updateVisibleData();
        }

        @Override
        public void updateByCurrentPeriod() {
            // Reapplies the period currently stored on the period detail row so the date texts are
            // recomputed from it.
            updateBySelectedPeriod(periodAdditionalItem.filterPeriod);
        }

        @Override
        public void updateBySelectedPeriod(FilterPeriod filterPeriod) {
            periodAdditionalItem.filterPeriod = filterPeriod;
            // Runs the period against a fresh FilterSettings and reads only its dates; the
            // adapter's own filterSettings is left untouched.
            FilterSettings tempSettings = FilterSettings.Companion.updateDateByPeriod(new FilterSettings(), filterPeriod);
            dateFromText = tempSettings.dateFrom;
            dateToText = tempSettings.dateTo;
        }

        @Override
        public void updateBySelectedTransactionType(FilterTransactionType filterTransactionType) {
            // Skipped when categories are not part of this filter. In that case categoryMainItem
            // is absent from data and the tree may be null, so updateCategories cannot run.
            if (filterType.categories) {
                // Expenses maps to 2 and every other transaction type to 1, the same mapping the
                // constructor uses when it first loads the tree.
                allRecordsCategoryTree = DataSource.getInstance(activity).getCategoriesTree(filterTransactionType == FilterTransactionType.Expenses ? 2 : 1);
                updateCategories();
                updateVisibleItems();
                notifyDataChanged();
            }
        }

        @Override
        public void notifyDataChanged() {
            FilterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void notifyDataChanged(int positionStart, int itemCount) {
            FilterAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void notifyDataInserted(int positionStart, int itemCount) {
            FilterAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
            // Rows after the inserted block have shifted, so they are also reported as changed to
            // rebind them at their new positions. Example: 3 rows inserted at 5 in a list now 12
            // long gives a change for positions 8 to 11, which is 4 rows.
            int i = positionStart + itemCount;
            if (i < getItemCount()) {
                notifyDataChanged(i, getItemCount() - i);
            }
        }

        @Override
        public void notifyDataRemoved(int positionStart, int itemCount) {
            FilterAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            // Rows that moved up into the gap are rebound. Example: removing 2 rows at 4 from a
            // list now 10 long reports positions 4 to 9, which is 6 rows, as changed.
            if (positionStart < getItemCount()) {
                notifyDataChanged(positionStart, getItemCount() - positionStart);
            }
        }

        @Override
        public void onCategoryChecked(AdaptersItem adaptersItem) {
            FilterAdapter.this.updateCheckedCategories(adaptersItem);
        }
    };

    /**
     * Order matters. Accounts and the category tree must be loaded before updateData builds rows
     * from them, updateByLastFilter needs those rows to exist, and updateVisibleData runs last to
     * reflect the restored checks.
     */
    public FilterAdapter(Activity activity, FilterType filterType, FilterSettings filterSettings) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.filterType = filterType;
        this.filterSettings = filterSettings;
        // Anonymous subclass whose label is formatted from the save target, so the row text names
        // what the filter will become the default for.
        mainSaveAsDefault = filterType.couldSaveFor == null ? null : new AdaptersItem(true, false, FilterSettingsType.SaveAsDef) {
            @Override
            public String getName(Context context) {
                return context.getString(R.string.UseAsDefault, FilterSettings.getSaveTypeName(context, filterType.couldSaveFor));
            }
        };
        // Loads accounts matching the condition "active = 1". updateData turns them into rows only
        // when filterType.accounts is set.
        allRecordsPurse = new DataSourceAccountsCover().getAllAccounts("active = 1", true);
        if (filterType.categories) {
            DataSource instance = DataSource.getInstance(activity);
            allRecordsCategoryTree = instance.getCategoriesTree(filterType.filterTransactionType == FilterTransactionType.Expenses ? 2 : 1);
        }

        sizes = new Sizes();
        // Theme dimensions resolved to pixels once here, then handed to category holders through
        // getSizes.
        sizes.indentWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim29px));
        sizes.defIndentWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));

        updateData();
        updateByLastFilter();
        updateVisibleData();
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the category rows in place, keeping the rows that follow the section. Example: with
     * [types, typesDetail, catMain, c1, c2, search, searchDetail] the loop drops c1 and c2, index
     * becomes 3, and the tail [search, searchDetail] is saved and cut off. The new tree is then
     * appended and the tail re-added.
     */
    private void updateCategories() {
        Iterator<AdaptersItem> iterator = this.data.iterator();
        while (iterator.hasNext()) {
            AdaptersItem next = iterator.next();
            if (FilterSettingsType.Categories == next.type && !next.isMain()) {
                iterator.remove();
            }
        }
        int index = data.indexOf(categoryMainItem) + 1;
        // Copied first because subList is a view of data, and the next line clears that same
        // range.
        List<AdaptersItem> tail = new ArrayList<>(data.subList(index, data.size()));
        data.subList(index, data.size()).clear();
        Iterator<CategoryTree> iterator2 = this.allRecordsCategoryTree.iterator();
        while (iterator2.hasNext()) {
            addCategoriesWithChilds(iterator2.next(), null);
        }
        data.addAll(tail);
    }

    /**
     * Rebuilds every row in a fixed section order: types, report view, report groups, period,
     * dates, accounts, categories, search, save-as-default. updateCategories relies on this order,
     * because the category rows must sit between their header and the rows after it.
     */
    private void updateData() {
        data.clear();
        if (filterType.transactionTypes) {
            // These three headers, like the report-view and report-group ones below, are forced
            // checked and disabled, so the user cannot switch the section off and its detail value
            // is always saved.
            transTypeMainItem.setChecked(true);
            transTypeMainItem.setEnabled(false);
            data.add(transTypeMainItem);
            data.add(transTypeAdditionalItem);
        }
        if (filterType.reportViewTypes) {
            reportViewMainItem.setChecked(true);
            reportViewMainItem.setEnabled(false);
            data.add(reportViewMainItem);
            data.add(reportViewAdditionalItem);
        }
        if (filterType.reportGroups) {
            reportGroupMainItem.setChecked(true);
            reportGroupMainItem.setEnabled(false);
            data.add(reportGroupMainItem);
            data.add(reportGroupAdditionalItem);
        }

        if (filterType.periods) {
            data.add(periodMainItem);
            data.add(periodAdditionalItem);
        }

        // Date rows are also added when only periods are enabled, because choosing a period writes
        // dateFromText and dateToText.
        if (filterType.dates || filterType.periods) {
            data.add(dateMainItem);
            data.add(dateAdditionalItem);
        }

        if (filterType.accounts) {
            data.add(purseMainItem);
            Iterator<SQLiteObject> iterator = this.allRecordsPurse.iterator();
            while (iterator.hasNext()) {
                // Each record is cast to Account, so getAllAccounts is expected to return only
                // Account objects here.
                data.add(new AdaptersItem(false, false, (Account) iterator.next(), purseMainItem, FilterSettingsType.Accounts));
            }
        }
        if (filterType.categories) {
            data.add(categoryMainItem);
            Iterator<CategoryTree> iterator2 = this.allRecordsCategoryTree.iterator();
            while (iterator2.hasNext()) {
                addCategoriesWithChilds(iterator2.next(), null);
            }
        }
        if (filterType.searchText) {
            data.add(searchTextMainItem);
            data.add(searchTextAdditionalItem);
        }

        if (mainSaveAsDefault != null) {
            data.add(mainSaveAsDefault);
        }
    }

    /**
     * Adds categories depth-first with each parent before its children, so a subtree sits directly
     * under its parent row. The second argument is the parent row, or null for top-level
     * categories.
     */
    public void addCategoriesWithChilds(CategoryTree categoryTree, AdaptersItem adaptersItem) {
        AdaptersItem adaptersItem2 = new AdaptersItem(false, false, categoryTree, adaptersItem, categoryMainItem, FilterSettingsType.Categories);
        data.add(adaptersItem2);
        if (categoryTree.isHasChilds()) {
            for (CategoryTree categoryTree2 : categoryTree.getChildsCategories()) {
                addCategoriesWithChilds(categoryTree2, adaptersItem2);
            }
        }
    }

    private void updateVisibleData() {
        visibleData.clear();

        // A checked period implies a checked date range
        if (periodMainItem.isChecked()) {
            dateMainItem.setChecked(true);
        } else if (dateMainItem.isChecked()) {
            periodMainItem.setChecked(false);
        }

        // The date header is disabled while a period is checked, because the period drives the
        // dates, or when Date is locked. The period header is disabled only when Period is locked.
        // Example: period checked and nothing locked gives date disabled and period enabled.
        dateMainItem.setEnabled(!periodMainItem.isChecked() && !(filterSettings != null && filterSettings.lockedAndDisabledTypes.contains(FilterSettingsType.Date)));
        periodMainItem.setEnabled(!(filterSettings != null && filterSettings.lockedAndDisabledTypes.contains(FilterSettingsType.Period)));

        for (AdaptersItem item : data) {
            // Header rows are always shown. Detail rows need isVisible, and category rows also
            // need their CategoryTree visible, which lets collapsed subtrees drop out.
            if (item.isMain() || item.isVisible()) {
                if (item.isCategory()) {
                    if (item.getCategoryTree().isVisible()) {
                        visibleData.add(item);
                    }
                } else {
                    visibleData.add(item);
                }
            }
        }
    }

    /**
     * Indexes visibleData, not data, so positions always refer to what is on screen.
     */
    public Object getItem(int i) {
        if (visibleData != null) {
            return visibleData.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any header, the save-as-default row included, gets the main view type whatever its
        // section; other rows are typed by their section.
        Object item = getItem(position);
        if (item instanceof AdaptersItem) {
            AdaptersItem adaptersItem2 = (AdaptersItem) item;
            if (adaptersItem2.isMain()) {
                return ITEM_TYPE_MAIN;
            }
            switch (adaptersItem2.type) {
                case Accounts:
                    return ITEM_TYPE_ACCOUNT_CHECK_BOX;
                case Categories:
                    return ITEM_TYPE_CATEGORY_CHECK_BOX;
                case Types:
                    return ITEM_TYPE_TRANSACTION_TYPE;
                case Date:
                    return ITEM_TYPE_DATES;
                case Period:
                    return ITEM_TYPE_PERIOD;
                case ReportViewTypes:
                    return ITEM_TYPE_REPORT_VIEW;
                case ReportGroups:
                    return ITEM_TYPE_REPORT_GROUP;
                case SearchText:
                    return ITEM_TYPE_SEARCH_TEXT;
                default:
                    break;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // The literal cases mirror the ITEM_TYPE constants: 1 is main, 2 account, 3 category, 4
        // transaction type, 5 dates, 6 period, 7 report view, 8 report group and 9 search text.
        switch (viewType) {
            case 1:
                // Each holder is an anonymous subclass that supplies the shared iDataUpdate, so
                // every row reaches the same adapter state.
                holder = new MainVH(inflater.inflate(R.layout.ver2_item_filter_main, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 2:
                holder = new AccountCheckBoxItemVH(inflater.inflate(R.layout.ver2_item_filter_account, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 3:
                holder = new CategotyCheckBoxItemVH(inflater.inflate(R.layout.ver2_item_filter_category_tree, parent, false)) {
                    @Override
                    public Sizes getSizes() {
                        return FilterAdapter.this.getSizes();
                    }

                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 4:
                holder = new TransactionTypeItemVH(inflater.inflate(R.layout.ver2_item_filter_transaction_type, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 5:
                // Each call builds a new listener, but all of them read and write the adapter's
                // shared date fields, so every date holder sees the same values.
                holder = new DatesVH(inflater.inflate(R.layout.ver2_item_filter_date, parent, false)) {

                    @Override
                    public DatesVH.DateVHListener getDateVHListener() {
                        return new DatesVH.DateVHListener() {
                            @Override
                            public String getDateFromText() {
                                return dateFromText;
                            }

                            @Override
                            public String getDateToText() {
                                return dateToText;
                            }

                            @Override
                            public void onDateFromClicked() {
                                // The dialog opens on the current "from" text. On selection the
                                // text is replaced with the formatted pick, and the whole list is
                                // rebound so every date row shows it.
                                Utils.showDateDialog(activity,  dateFromText, calendar -> {
                                    dateFromText = DateUtils.getDateToString(calendar.getTimeInMillis());
                                    notifyDataSetChanged();
                                });
                            }

                            @Override
                            public void onDateToClicked() {
                                Utils.showDateDialog(activity,  dateToText, calendar -> {
                                    dateToText = DateUtils.getDateToString(calendar.getTimeInMillis());
                                    notifyDataSetChanged();
                                });
                            }
                        };
                    }
                };
                break;
            case 6:
                holder = new PeriodItemVH(inflater.inflate(R.layout.ver2_item_filter_period, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 7:
                holder = new ReportViewItemVH(inflater.inflate(R.layout.ver2_item_filter_report_view, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 8:
                holder = new ReportGroupItemVH(inflater.inflate(R.layout.ver2_item_filter_report_group, parent, false)) {
                    @Override
                    public IDataUpdate getIDataUpdater() {
                        return iDataUpdate;
                    }
                };
                break;
            case 9:
                holder = new SearchTextVH(inflater.inflate(R.layout.ver2_item_filter_search_text, parent, false)) {
                    @Override
                    public SearchTextVH.SearchVHListener getSearchVHListener() {
                        return new SearchTextVH.SearchVHListener() {
                            @Override
                            public String getText() {
                                // The text comes from the search detail row, which
                                // updateByLastFilter fills from the saved settings.
                                return searchTextAdditionalItem.getSearchText();
                            }

                            @Override
                            public void goToSubscription() {
                                // Logs the search-text source before opening the pricing screen,
                                // so the request is attributed to this row.
                                AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_SearchText);
                                BillingUtils.goToPrice(activity, Analytics.SubsSource.SearchText);
                            }
                        };
                    }
                };
                break;
            default:
                break;
        }
        return holder;
    }

    private Sizes getSizes() {
        return sizes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The row comes from visibleData at the same position used for the view type. Holders that
        // don't implement IBind are left unbound.
        AdaptersItem adaptersItem = (AdaptersItem) getItem(i);
        if (viewHolder instanceof IBind) {
            ((IBind) viewHolder).bind(adaptersItem, i);
        }
    }

    @Override
    public int getItemCount() {
        if (visibleData != null) {
            return visibleData.size();
        }
        return 0;
    }

    /**
     * Checks every category row that has the selected category as an ancestor, starting from each
     * row's parent. It only ever sets checks and never clears them, and it leaves the selected row
     * itself unchanged.
     */
    private void updateCheckedCategories(AdaptersItem selectedCategory) {
        for (AdaptersItem adaptersItem : data) {
            if (adaptersItem.isCategory()) {
                checkItemNew(adaptersItem, selectedCategory, adaptersItem.getCategoryTree().getMainCategory());
            }
        }
    }

    // Checks the item when the source category is one of its ancestors
    private void checkItemNew(AdaptersItem toChecked, AdaptersItem sourceCategory, CategoryTree main) {
        // Compared by reference, walking up one parent per call. Example: selected A and row C,
        // where C's parent is B and B's parent is A. B is not A, so the walk moves to A, which
        // matches, and C is checked.
        if (main == sourceCategory.getCategoryTree()) {
            toChecked.setChecked(true);
        } else if (main != null && main.getMainCategory() != null) {
            checkItemNew(toChecked, sourceCategory, main.getMainCategory());
        }
    }

    private void validateChilds(AdaptersItem adaptersItem) {
        boolean z = false;
        for (AdaptersItem adaptersItem2 : this.data) {
            if (adaptersItem == adaptersItem2.getMainItem()) {
                z |= adaptersItem2.isChecked();
            }
        }
        adaptersItem.setChecked(z);
    }

    private void setCheckedForCategoriesChilds() {
        for (AdaptersItem item : this.data) {
            item.isCategory();
        }
    }

    /**
     * Walks every row in data. A checked header adds its section to types. A detail row under a
     * checked header contributes its value. Detail rows under an unchecked header fall into the
     * first branch, fail its inner test and are ignored.
     */
    private FilterSettings saveFilterValues() {
        boolean saveAsDefault = mainSaveAsDefault != null && mainSaveAsDefault.isChecked();
        ArrayList<Integer> accountIds = new ArrayList<>();
        ArrayList<Integer> categoryIds = new ArrayList<>();
        HashSet<FilterSettingsType> types = new HashSet<>();
        FilterPeriod period = null;
        FilterTransactionType transactionType = null;
        String searchText = null;
        FilterPeriod groupFilterPeriod = null;
        FilterReportViewElement reportViewElement = null;
        FilterReportViewAccumulation reportViewAccumulation = null;
        String dateFrom = null;
        String dateTo = null;

        for (AdaptersItem adaptersItem : this.data) {
            // Detail rows rely on a non-null main item, which holds for every detail row built in
            // this class.
            if (adaptersItem.isMain() || !adaptersItem.getMainItem().isChecked()) {
                if (adaptersItem.isMain() && adaptersItem.isChecked()) {
                    if (adaptersItem == this.purseMainItem) {
                        types.add(FilterSettingsType.Accounts);
                    } else if (adaptersItem == this.categoryMainItem) {
                        types.add(FilterSettingsType.Categories);
                    } else if (adaptersItem == this.dateMainItem) {
                        types.add(FilterSettingsType.Date);
                    } else if (adaptersItem == this.periodMainItem) {
                        types.add(FilterSettingsType.Period);
                    } else if (adaptersItem == this.searchTextMainItem) {
                        types.add(FilterSettingsType.SearchText);
                    } else if (adaptersItem == this.transTypeMainItem) {
                        types.add(FilterSettingsType.Types);
                    } else if (adaptersItem == this.reportViewMainItem) {
                        types.add(FilterSettingsType.ReportViewTypes);
                    } else if (adaptersItem == this.reportGroupMainItem) {
                        types.add(FilterSettingsType.ReportGroups);
                    }
                }
            } else if (adaptersItem == this.transTypeAdditionalItem) {
                transactionType = adaptersItem.filterTransactionType;
            } else if (adaptersItem == this.reportViewAdditionalItem) {
                reportViewElement = adaptersItem.filterReportViewElement;
                reportViewAccumulation = adaptersItem.filterReportViewAccumulation;
            } else if (adaptersItem == this.reportGroupAdditionalItem) {
                groupFilterPeriod = adaptersItem.groupFilterPeriod;
            } else if (adaptersItem == this.periodAdditionalItem) {
                period = adaptersItem.filterPeriod;
            } else if (adaptersItem == this.searchTextAdditionalItem) {
                searchText = adaptersItem.searchText;
            } else if (adaptersItem == this.dateAdditionalItem) {
                // Date values come from the adapter fields rather than from the row, so they
                // reflect the latest dialog or period choice.
                dateFrom = this.dateFromText;
                dateTo = this.dateToText;
            } else if (adaptersItem.isChecked() && adaptersItem.getAccount() != null) {
                accountIds.add(adaptersItem.getAccount().getId());
            } else if (adaptersItem.isChecked() && adaptersItem.isCategory()) {
                categoryIds.add(adaptersItem.getCategoryTree().getCategory().getId());
            }
        }
        // Locked types are saved as an empty set, and the id of the incoming settings is carried
        // over, or 0 when there are none.
        return new FilterSettings(saveAsDefault, 0, null, period, transactionType, searchText, groupFilterPeriod, reportViewElement, reportViewAccumulation, dateFrom, dateTo, types, accountIds, categoryIds, new HashSet<FilterSettingsType>(), filterSettings != null ? filterSettings.id : 0);
    }

    /**
     * Must run after updateData, because the final loop walks data. Headers are checked first,
     * since that loop restores a detail row only when its header is checked.
     */
    private void updateByLastFilter() {
        if (filterSettings != null) {
            if (mainSaveAsDefault != null) {
                mainSaveAsDefault.setChecked(filterSettings.saveAsDefault);
            }

            // Stays checked whenever the transaction-type section is shown, even if the saved
            // types omit it.
            transTypeMainItem.setChecked(filterType.transactionTypes || filterSettings.types.contains(FilterSettingsType.Types));
            periodMainItem.setChecked(filterSettings.types.contains(FilterSettingsType.Period));
            searchTextMainItem.setChecked(filterSettings.types.contains(FilterSettingsType.SearchText));
            dateMainItem.setChecked(filterSettings.types.contains(FilterSettingsType.Date));

            purseMainItem.setChecked(filterSettings.types.contains(FilterSettingsType.Accounts));
            categoryMainItem.setChecked(filterSettings.types.contains(FilterSettingsType.Categories));

            if (filterSettings.types.contains(FilterSettingsType.Types)) {
                transTypeAdditionalItem.filterTransactionType = filterSettings.transactionType;
            }
            if (filterSettings.types.contains(FilterSettingsType.ReportViewTypes)) {
                // Missing saved values fall back to defaults: element Line, accumulation Without,
                // and group period Day.
                reportViewAdditionalItem.filterReportViewElement = filterSettings.reportViewElement != null ? filterSettings.reportViewElement : FilterReportViewElement.Line;
                reportViewAdditionalItem.filterReportViewAccumulation = filterSettings.reportViewAccumulation != null ? filterSettings.reportViewAccumulation : FilterReportViewAccumulation.Without;
            }
            if (filterSettings.types.contains(FilterSettingsType.ReportGroups)) {
                reportGroupAdditionalItem.groupFilterPeriod = filterSettings.groupPeriod != null ? filterSettings.groupPeriod : FilterPeriod.Day;
            }
            if (filterSettings.types.contains(FilterSettingsType.Period)) {
                periodAdditionalItem.filterPeriod = filterSettings.period;
            }
            if (filterSettings.types.contains(FilterSettingsType.SearchText)) {
                searchTextAdditionalItem.searchText = filterSettings.searchText;
            }

            if (filterSettings.types.contains(FilterSettingsType.Date)) {
                dateFromText = filterSettings.dateFrom;
                dateToText = filterSettings.dateTo;
            }

            // Restores account and category checks by id. A restored category also marks its
            // ancestors visible, so the checked row survives the visibility filter in
            // updateVisibleData.
            for (AdaptersItem adaptersItem : data) {
                if (!adaptersItem.isMain() && adaptersItem.getMainItem().isChecked()) {
                    if (adaptersItem.getAccount() != null && filterSettings.accountIds.contains(adaptersItem.getAccount().getId())) {
                        adaptersItem.setChecked(true);
                    } else if (adaptersItem.getCategoryTree() != null && filterSettings.categoryIds.contains(adaptersItem.getCategoryTree().getCategory().getId())) {
                        adaptersItem.setChecked(true);
                        adaptersItem.updateParentsToVisible();
                    }
                }
            }
        }
    }

    /**
     * Builds a new FilterSettings from the current rows on each call; nothing is cached.
     */
    public FilterSettings getFilterSettings() {
        return saveFilterValues();
    }

    /**
     * Unchecks every row, headers included, and collapses category children. The date reset runs
     * inside the loop, so with empty data the dates are not reset. The list is then rebuilt and
     * fully rebound.
     */
    public void clearSelections() {
        for (AdaptersItem item : this.data) {
            item.setChecked(false);
            if (item.getCategoryTree() != null) {
                item.getCategoryTree().setVisibleChilds(false);
            }
            dateFromText = DateUtils.getDateToString(Utils.getTodayInMillis());
            dateToText = DateUtils.getDateToString(Utils.getTodayInMillis());
        }
        updateVisibleData();
        notifyDataSetChanged();
    }

    /**
     * Pixel sizes shared with category holders through getSizes. Both fields are 0 until the
     * constructor fills them from theme dimensions.
     */
    public class Sizes {
        public int indentWidth = 0;
        public int defIndentWidth = 0;

        public Sizes() {
        }
    }

}

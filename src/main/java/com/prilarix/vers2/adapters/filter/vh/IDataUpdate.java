/*
 * Callbacks the filter view holders use to reach their adapter. They report row changes by range,
 * ask for the visible rows to be recomputed, report checked categories, and pass on period and
 * transaction-type choices.
 */
package com.prilarix.vers2.adapters.filter.vh;

import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterPeriod;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;

public interface IDataUpdate {
    void notifyDataInserted(int position, int quantity);
    void notifyDataRemoved(int position, int quantity);
    void notifyDataChanged(int position, int quantity);
    void notifyDataChanged();

    void updateVisibleItems();
    void onCategoryChecked(AdaptersItem item);
    /**
     * MainVH reads this before and after updateVisibleItems, so it must reflect the visible rows
     * as they are after that call.
     */
    int getItemsCount();

    void updateByCurrentPeriod();
    void updateBySelectedPeriod(FilterPeriod period);
    void updateBySelectedTransactionType(FilterTransactionType type);
}

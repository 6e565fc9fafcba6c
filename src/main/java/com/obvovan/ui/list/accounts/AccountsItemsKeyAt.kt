/*
 * Adapts an item-only key function to an index lookup, returning key(items[index]) for each row of
 * a lazy list.
 */
package com.obvovan.ui.list.accounts

import com.obvovan.ui.list.items.AccountItemData

class AccountsItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<AccountItemData>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}

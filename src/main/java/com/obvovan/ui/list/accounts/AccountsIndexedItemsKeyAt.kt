/*
 * Adapts an (index, item) key function to the index-only form a lazy list asks for, looking the
 * item up in items first.
 */
package com.obvovan.ui.list.accounts

import com.obvovan.ui.list.items.AccountItemData

class AccountsIndexedItemsKeyAt(
    private val key: (Int, Any?) -> Any?,
    private val items: List<AccountItemData>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(index, item)
    }
}

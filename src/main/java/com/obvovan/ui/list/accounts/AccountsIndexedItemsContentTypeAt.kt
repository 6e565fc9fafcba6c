/*
 * Gives every account row a null content type, though reading items[index] still throws for an
 * index out of range.
 */
package com.obvovan.ui.list.accounts

import com.obvovan.ui.list.items.AccountItemData

class AccountsIndexedItemsContentTypeAt(
    private val items: List<AccountItemData>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

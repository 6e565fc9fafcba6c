/*
 * Adapts an item-only content-type function to an index lookup, so each row gets
 * contentType(items[index]).
 */
package com.obvovan.ui.list.accounts

import com.obvovan.ui.list.items.AccountItemData

class AccountsItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<AccountItemData>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}

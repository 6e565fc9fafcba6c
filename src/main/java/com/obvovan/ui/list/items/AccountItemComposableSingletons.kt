/*
 * Holds composable lambdas that render AccountItem for previews. Each one builds the same sample
 * data: the default preview account, with starBalance and balance both 1000.12. The lambdas differ
 * only in the flags they pass. The object is initialized once, so each lambda is one shared
 * instance.
 */
package com.obvovan.ui.list.items

import androidx.compose.runtime.Composable

// Лямбды для превью AccountItem
@Suppress("ClassName")
internal object AccountItemComposableSingletons {
    /**
     * No flags are passed here, so AccountItem's own defaults apply. The empty lambda follows a
     * named argument, so it must stay AccountItem's second parameter.
     */
    val previewAccountItem: @Composable () -> Unit = {
        val data = AccountItemData(
            account = defaultAccountForPreview(),
            starBalance = 1000.12,
            balance = 1000.12
        )

        AccountItem(
            accountItemData = data,
            {}
        )
    }

    /**
     * Same data as the case above, with only isSelected set to true.
     */
    val previewSelectedAccountItem: @Composable () -> Unit = {
        val data = AccountItemData(
            account = defaultAccountForPreview(),
            starBalance = 1000.12,
            balance = 1000.12
        )

        AccountItem(
            accountItemData = data,
            {},
            isSelected = true
        )
    }

    /**
     * This case and the next both set isAccountsWithTotalBalance to true and differ only in
     * isEditingMode: false here, true below.
     */
    val previewAccountItemFlagged: @Composable () -> Unit = {
        val data = AccountItemData(
            account = defaultAccountForPreview(),
            starBalance = 1000.12,
            balance = 1000.12
        )

        AccountItem(
            accountItemData = data,
            {},
            isAccountsWithTotalBalance = true, isEditingMode = false
        )
    }

    val previewAccountItemSelectedFlagged: @Composable () -> Unit = {
        val data = AccountItemData(
            account = defaultAccountForPreview(),
            starBalance = 1000.12,
            balance = 1000.12
        )

        AccountItem(
            accountItemData = data,
            {},
            isAccountsWithTotalBalance = true, isEditingMode = true
        )
    }
}

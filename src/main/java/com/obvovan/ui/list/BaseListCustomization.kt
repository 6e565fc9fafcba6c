/*
 * Holds boolean display switches for a list, such as date grouping, compact layout and icon
 * colouring.
 */
package com.obvovan.ui.list

data class BaseListCustomization(
    val groupByDate: Boolean,
    val compactMode: Boolean,
    val usePrimaryColorForIcons: Boolean,
    val displayCategoryAboveTransactionName: Boolean,
    val displayCategoryAboveTransactionNameTemplate: Boolean,
    val displayCategoryAboveTransactionNamePlanning: Boolean,
    val hideNameField: Boolean,
)

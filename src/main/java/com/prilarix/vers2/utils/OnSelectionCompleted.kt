package com.prilarix.vers2.utils

/**
 * Callback that receives the selected item
 */
interface OnSelectionCompleted<T> {
    /**
     * Receives the chosen item; T may be a nullable type.
     */
    fun onSelected(item: T)
}

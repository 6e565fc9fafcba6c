/*
 * Lists the four actions a filter menu offers and gives each one its localized button label.
 */
package com.obvovan.ui.list.transactions

import android.content.Context
import com.prilarix.R

enum class FilterAction {
    Clear,
    SaveAsDefault,
    CreateCustom,
    Remove,
    ;

    /**
     * The when has no else branch, so any new constant fails to compile until it is given a label.
     */
    fun toText(context: Context): String {
        return when (this) {
            Clear -> context.getString(R.string.reset_button_for_filter)
            SaveAsDefault -> context.getString(R.string.set_as_default_button_for_filter)
            CreateCustom -> context.getString(R.string.save_preset_button_for_filter)
            Remove -> context.getString(R.string.delete_button_for_filter)
        }
    }
}

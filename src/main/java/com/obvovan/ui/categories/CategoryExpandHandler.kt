/*
 * Adapts onExpandButtonClicked into a plain function value and passes each category through
 * unchanged.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.Category

private class CategoryExpandHandler(
    private val onExpandButtonClicked: (Category) -> Unit
) : (Category) -> Unit {

    override fun invoke(it: Category) {
        onExpandButtonClicked(it)
    }

}

/*
 * Pairs the list's sections with the display options applied to them.
 */
package com.obvovan.ui.list

data class BaseListState(val sections: List<Section>, val customization: BaseListCustomization)

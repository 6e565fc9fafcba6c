/*
 * Immutable name and integer count pair, compared by both fields.
 */
package com.obvovan.ui.edit

data class TextWithCount(val name: String, val count: Int)

/*
 * Defines the default upper limit on category tree depth.
 */
package com.obvovan.ui.categories

internal const val MAX_CATEGORIES_LEVELS = 3

/*
 * Sealed root for sticky header kinds, giving a closed set of subtypes.
 */
package com.obvovan.ui.list

sealed class StickyHeader

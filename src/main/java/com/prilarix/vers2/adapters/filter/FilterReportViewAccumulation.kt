/*
 * Two-way choice of whether a report view shows accumulation or not.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterReportViewAccumulation {
    With,
    Without
}

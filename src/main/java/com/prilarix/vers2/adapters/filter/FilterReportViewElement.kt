/*
 * Chooses the chart element a report view draws: line or bar.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterReportViewElement {
    Line,
    Bar
}

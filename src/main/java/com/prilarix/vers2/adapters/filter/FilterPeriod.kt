/*
 * Names the time spans a filter can use, from year down to day.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterPeriod {
    Year,
    Month,
    Week,
    Day
}

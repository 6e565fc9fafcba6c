/*
 * Names the selectable date periods: day, week, month, year, or custom.
 */
package com.obvovan.ui.list

enum class DatesPeriod {
    Day,
    Week,
    Month,
    Year,
    Custom
}

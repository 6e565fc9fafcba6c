/*
 * Enumerates the date period kinds, from Day to Year plus Custom.
 */
package com.obvovan.ui.list.transactions

enum class DatesPeriod {
    Day,
    Week,
    Month,
    Year,
    Custom,
}

/*
 * Granularity choices for a limit: by day, by month or by period.
 */
package com.obvovan.domain

enum class LimitPeriodType {
    ByDay,
    ByMonth,
    ByPeriod
}

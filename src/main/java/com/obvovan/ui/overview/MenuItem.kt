/*
 * Translates the integer ids stored for top menu entries into enum values, with UNKNOWN as the
 * fallback for any id that has no case.
 */
package com.obvovan.ui.overview

/**
 * Menu items; [byId] maps the numeric top item id to the enum value.
 */
enum class MenuItem {
    UNKNOWN,
    ACCOUNTS,
    INCOMES,
    EXPENSES,
    TRANSFERS,
    PLANNINGS,
    UPCOMINGS,
    DEBTS,
    MOVEMENTS,
    REPORTS,
    LIMITS,
    CATEGORIES,
    CURRENCIES,
    SYNCHRONIZATION,
    SETTINGS,
    ABOUT,
    TEMPLATES;

    companion object {
        /**
         * The ids are not the ordinal positions. Id 16 has no case and returns UNKNOWN, 17 returns
         * TEMPLATES, and any value outside 1–15 and 17 also gives UNKNOWN.
         */
        fun byId(menuItem: Int): MenuItem {
            return when (menuItem) {
                1 -> ACCOUNTS
                2 -> INCOMES
                3 -> EXPENSES
                4 -> TRANSFERS
                5 -> PLANNINGS
                6 -> UPCOMINGS
                7 -> DEBTS
                8 -> MOVEMENTS
                9 -> REPORTS
                10 -> LIMITS
                11 -> CATEGORIES
                12 -> CURRENCIES
                13 -> SYNCHRONIZATION
                14 -> SETTINGS
                15 -> ABOUT
                17 -> TEMPLATES
                else -> UNKNOWN
            }
        }
    }
}

/*
 * Maps synchronization item types to table names: types 1 to 10 each name a table, and
 * getNextIndType steps a counter through them.
 */
package com.obvovan.data

object SynchronizationUtils {
    @JvmStatic
    fun getNextIndType(indType: Int): Int {
        when (indType) {
            0 -> return 1
            1 -> return 2
            2 -> return 3
            3 -> return 4
            4 -> return 5
            5 -> return 6
            6 -> return 7
            7 -> return 8
            8 -> return 9
            9 -> return 10
        }
        // Any type outside 0..9 has no successor, so the walk ends here: 9 gives 10
        // (table_patterns), then 10 gives -1.
        return -1
    }

    @JvmStatic
    fun getTableNameByItemType(row: Int): String? {
        return when (row) {
            1 -> "table_currency"
            2 -> "table_category"
            3 -> "table_account"
            4 -> "table_transactions"
            5 -> "table_transfer"
            6 -> "table_planning"
            7 -> "table_soonest"
            8 -> "table_arrears"
            9 -> "table_limits"
            10 -> "table_patterns"
            else -> null
        }
    }
}

/*
 * Builds daily balance points for an account's chart from its available transactions, taken in
 * date order. The first pass works back from the closing balance, which is the start balance plus
 * the changed value, to the balance before the first transaction. It lays one point per day at
 * that balance, plus one point a day later. The second pass walks the points and the transactions
 * together, so each point gets the running balance before its own transactions.
 */
package com.prilarix.vers2.utils

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Transaction
import com.telronia.graphners.core.GraphObject

object AccountGraphObjectsGenerator {
    @JvmStatic
    fun getGraphObjects(accountId: Long): List<GraphObject> {
        val graphObjects = ArrayList<GraphObject>()
        var firstTransaction: Transaction
        val transactions =
            DataSource.getInstance().getAllRecords(
                "table_transactions",
                "account_id = " + accountId + " and trsc_available = 1 order by date"
            )
        val account = DataSourceAccountsCover()
            .getAccountById(null, accountId) as Account
        // With no transactions the chart is a single point at the account's creation date, holding
        // the current balance.
        if (transactions.isEmpty()) {
            graphObjects.add(GraphObject(account.createdDate, account.startBalance + account.valueChanged))
            return graphObjects
        } else {
            firstTransaction = transactions[0] as Transaction
        }
        var lowDate = firstTransaction.date
        val lastTransaction = transactions[transactions.size - 1] as Transaction
        var highDate = lastTransaction.date
        val today = Utils.getTodayInMillis()
        // Stretches the range to today, so the chart reaches the present even when the last
        // transaction is older.
        if (highDate < today) highDate = today
        val finishAmountInGraph = account.startBalance + account.valueChanged
        var startValue = 0.0
        for (transaction in transactions) {
            var value = (transaction as Transaction).sum
            // type 1 adds to the balance, type 2 subtracts from it
            when (transaction.type) {
                1 -> value = +value
                2 -> value = -value
                else -> value = 0.0
            }
            startValue += value
        }
        // Opening balance, for example: closing 100 with transactions +30 and then -10 nets +20,
        // so the series starts at 80.
        startValue = finishAmountInGraph - startValue
        while (lowDate <= highDate) {
            val graphObject = GraphObject(lowDate, startValue)
            graphObjects.add(graphObject)
            // One day in milliseconds, stepped from the first transaction's exact timestamp.
            lowDate += 86400000
        }
        val finishObject = GraphObject(lowDate, finishAmountInGraph)
        graphObjects.add(finishObject)
        var nextGraphPoint: GraphObject?
        var i = 0
        var j = 0
        while (i < graphObjects.size) {
            val graphObject = graphObjects[i]
            i++
            nextGraphPoint = if (graphObjects.size > i) {
                graphObjects[i]
            } else {
                null
            }
            graphObject.value = startValue
            while (j < transactions.size) {
                val transaction = transactions[j] as Transaction
                // A transaction is counted for this point when it has the point's exact date or
                // falls before the next point's date.
                if (transaction.date != graphObject.date) {
                    if (nextGraphPoint == null || transaction.date >= nextGraphPoint.date) break
                }
                j++
                if (1 == transaction.type) {
                    startValue += transaction.sum
                } else if (2 == transaction.type) {
                    startValue -= transaction.sum
                }
            }
        }
        return graphObjects
    }
}

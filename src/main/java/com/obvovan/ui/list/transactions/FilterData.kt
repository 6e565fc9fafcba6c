/*
 * Holds a filter's accounts, categories, optional period and search text, saves and restores them
 * as JSON with custom serializers for the two lists, and turns them into an SQL where clause. The
 * clause joins each non-empty part with and, in the order accounts, text, period, categories.
 */
package com.obvovan.ui.list.transactions

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.ui.list.transactions.serializers.AccountsSerializer
import com.obvovan.ui.list.transactions.serializers.CategoriesSerializer
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class FilterData(
    @Serializable(AccountsSerializer::class) val accounts: List<Account> = emptyList(),
    @Serializable(CategoriesSerializer::class) val categories: List<Category> = emptyList(),
    @SerialName("period_info") val periodInfo: PeriodInfo? = null,
    val text: String = "",
) {

    fun toJson() = json.encodeToString(this)

    companion object {
        fun fromJson(str: String) = json.decodeFromString<FilterData>(str)
    }

    // SQL where clause for the filter, or null when nothing is filtered
    val whereCondition: String?
        get() {
            // Each block below adds " and " only when something was already appended, so the
            // clause never starts with a connector.
            val stringBuilder = StringBuilder()

            if (accounts.isNotEmpty()) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(" and ")
                }
                // Only rows whose account_id is among the chosen accounts' ids pass.
                stringBuilder.append("account_id in(" + Utils.getObjectsToString(accounts.map { it.id }) + ")")
            }

            if (text.isNotBlank()) {
                if (stringBuilder.isNotEmpty())
                    stringBuilder.append(" and ")

                // The text is lowercased to pair with lower() in SQL, and single quotes are
                // doubled, so Bob's becomes bob''s and stays inside the literal.
                val t1 = text.lowercase(Locale.getDefault()).replace("'", "''")
                val t2 = text.lowercase(Locale.getDefault()).replace("'", "''")

                // The doubled %% become literal % wildcards, so the text matches anywhere in name
                // or description.
                stringBuilder.append(
                    String.format(
                        "( lower(%s) like \'%%%s%%\' or lower(%s) like \'%%%s%%\')",
                        "name", t1, "description", t2
                    )
                )
            }

            if (periodInfo != null) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(" and ")
                }

                val date1 = periodInfo.date1.mapLocalDateToGmtTimestamp()
                val date2 = periodInfo.date2

                // Without date2 the upper bound falls back to date1, so the range collapses to
                // date1's timestamp.
                stringBuilder.append("date >= $date1 and date <= ${date2?.mapLocalDateToGmtTimestamp() ?: date1}")
            }

            if (categories.isNotEmpty()) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(" and ")
                }
                stringBuilder.append(
                    "category_id in(" + DataSource.getInstance()
                        .getCategoryChildsIdsWithCurrentToString(categories.map { it.id }, true) + ")"
                )
            }

            return stringBuilder.toString().ifEmpty { null }
        }
}

/*
 * Builds the overview screen's data straight from the SQLite layer: visible accounts with
 * balances, budgets with spending figures, pending soonest operations, and the top menu entries.
 * Each function queries the database on every call and maps entities through the domain mappers
 * into item data classes, so nothing is cached between calls. The menu list is filtered against
 * removed ids kept in preferences. Budget items carry both the plain remaining amount and a figure
 * based on how far the period has run.
 */
package com.obvovan.ui.overview

import com.prilarix.R
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Limit
import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.data.mapper.SoonestMapper
import com.obvovan.domain.LimitPeriodType
import com.obvovan.ui.home.TopItemData
import com.obvovan.ui.home.daysCount
import com.obvovan.ui.home.daysPassed
import com.obvovan.ui.list.accounts.AccountsUtils
import com.obvovan.ui.list.budgets.BudgetGroup
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetAdditionalInfo
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetMainInfo
import com.obvovan.ui.list.items.SoonestItemData

object OverviewDataProvider {
    fun getAccountsForOverview(): List<AccountItemData> {
        val hiddenUuids = AccountsUtils.getDeactivatedAccountIds()
        // Accounts must pass the SQL filter active = 1 and must also be absent from the
        // deactivated-id set, which is checked in memory.
        val accounts = DataSourceAccountsCover().getAllAccounts("active = 1", false).filter { entity ->
            entity.objectId !in hiddenUuids
        }

        return accounts.map {
            val accountEntity = it as Account
            val account = AccountMapper.mapFromEntity(accountEntity)
            val startBalance = accountEntity.getStartBalance()
            // The end balance is the start balance plus the accumulated change. For example, a
            // start of 100 and a change of -30 gives 70.
            val endBalance = accountEntity.getStartBalance() + accountEntity.getValueChanged()
            AccountItemData(account, startBalance, endBalance)
        }
    }

    /**
     * Every limit with lim_available = 1 is fully built before the group filter runs, so each
     * limit costs one spending query even when it is then dropped. ByPeriod budgets appear only
     * under All.
     */
    internal fun getBudgets(budgetGroup: BudgetGroup = BudgetGroup.All): List<BudgetItemData> = DataSource.getInstance()
        .getAllRecords("table_limits", "lim_available = 1")
        .map { budgetItemDataByLimit(it as Limit) }
        .filter { budgetItem ->
            when (budgetGroup) {
                BudgetGroup.Day -> budgetItem.budget.limitPeriodType == LimitPeriodType.ByDay
                BudgetGroup.Month -> budgetItem.budget.limitPeriodType == LimitPeriodType.ByMonth
                BudgetGroup.All -> true
            }
        }

    fun soonestItemData(): List<SoonestItemData> {
        var soonestOperations = DataSource.getInstance().getAllRecords(
            "table_soonest",
            null,
            "status in(0) and date_modified <= ${Utils.getTodayInMillis()}",
            "date_modified, planning_id"
        )
        // When fewer than 10 pending operations are due by today, the list is replaced with the
        // first 10 pending ones of any date. Because both queries sort by date, that list still
        // starts with the due ones. For example, 3 due and 20 future ones gives 10 items. When 10
        // or more are due, all of them are kept with no cap.
        if (soonestOperations.size < 10) {
            soonestOperations = DataSource.getInstance().getAllRecords(
                "table_soonest",
                null,
                "status in(0)",
                "date_modified, planning_id"
            ).take(10)
        }
        // This runs before mapping so that the entities carry their linked currency, planning and
        // account.
        DataSource.getInstance().uploadingCurrencyAndPlanningAndAccountForSoonest(soonestOperations, null)

        return soonestOperations.map {
            val soonestOperation = it as SoonestOperation
            val model = SoonestMapper.mapFromEntity(soonestOperation)
            SoonestItemData(soonest = model, showDate = true)
        }
    }

    /**
     * Each entry's third argument is its top item id, matching MenuItem.byId. The list order is
     * the display order, so templates (17) follows transfers. Id 16 is the full-menu entry, which
     * topItemsData treats specially.
     */
    val defaultMenuItems = listOf(
        TopItemData(R.drawable.ic_menu_ic_accounts, R.string.AccountsTitle, 1),
        TopItemData(R.drawable.ic_income, R.string.IncomingsTitle, 2),
        TopItemData(R.drawable.ic_expense, R.string.OutgoingsTitle, 3),
        TopItemData(R.drawable.ic_baseline_swap_horiz_24, R.string.TransfersTitle, 4),
        TopItemData(R.drawable.ic_menu_ic_templates, R.string.PatternsTitle, 17),
        TopItemData(R.drawable.ic_baseline_event_24, R.string.PlanningOperationsTitle, 5),
        TopItemData(R.drawable.ic_menu_ic_upcoming, R.string.SoonestOperationTitle, 6),
        TopItemData(R.drawable.ic_baseline_group_24, R.string.DebtorsAndCreditorsTitle, 7),
        TopItemData(R.drawable.ic_baseline_assignment_24, R.string.MoneyHistoryTitle, 8),
        TopItemData(R.drawable.ic_baseline_pie_chart_24, R.string.Reports, 9),
        TopItemData(R.drawable.ic_menu_ic_budget, R.string.LimitsTitle, 10),
        TopItemData(R.drawable.ic_menu_ic_categories, R.string.CategoriesTitle, 11),
        TopItemData(R.drawable.ic_round_monetization_on_24, R.string.CurrenciesTitle, 12),
        TopItemData(R.drawable.ic_outline_cloud_upload_24, R.string.SynchronizationTitle, 13),
        TopItemData(R.drawable.ic_baseline_settings_24, R.string.Settings, 14),
        TopItemData(R.drawable.ic_baseline_help_outline_24, R.string.AboutApp, 15),
        TopItemData(R.drawable.ic_baseline_format_list_bulleted_24, R.string.FullMenu, 16),
    )

    fun topItemsData(fullMenu: Boolean = false): List<TopItemData> {
        return defaultMenuItems.filter { item ->
            val removedItems = ArrayList<Int>()
            Prefs.getPreference("menuTopRemovedItemTags").let { minisNew ->
                if (!minisNew.isNullOrEmpty()) {
                    val listNumbers = Utils.getListIntegerFromString(minisNew)
                    removedItems.addAll(listNumbers)
                }
            }
            when {
                // "Full menu" entry is shown only when some items are hidden and the full menu is not open
                item.topItemId == 16 -> removedItems.isNotEmpty() && !fullMenu
                else -> if (fullMenu) true else item.topItemId !in removedItems
            }
        }
    }

    private fun budgetItemDataByLimit(limit: Limit): BudgetItemData {
        val budget = BudgetMapper.mapFromEntity(limit)
        // The spending query is chosen by period type: today's, this month's, or the limit's own
        // period.
        val budgetUsed = when (budget.limitPeriodType) {
            LimitPeriodType.ByDay -> DataSource.getInstance().getSumOutgoingForLimitToday(limit)
            LimitPeriodType.ByMonth -> DataSource.getInstance().getSumOutgoingForLimitMonth(limit)
            LimitPeriodType.ByPeriod -> DataSource.getInstance().getSumOutgoingForLimitPeriod(limit)
        }
        val info = BudgetMainInfo(
            summaForPeriod = limit.sum,
            spentByPeriod = budgetUsed,
            availableForPeriod = limit.sum - budgetUsed,
            currency = limit.currency?.let { CurrencyMapper.mapFromEntity(it) })
        val additionalInfo = BudgetAdditionalInfo(
            availableForToday = limit.sum / budget.daysCount() * budget.daysPassed() - budgetUsed,
            daysPassed = budget.daysPassed(),
            totalDaysCount = budget.daysCount()
        )
        return BudgetItemData(budget, info, additionalInfo)
    }
}

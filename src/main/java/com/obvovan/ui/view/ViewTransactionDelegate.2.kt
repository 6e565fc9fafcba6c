package com.obvovan.ui.view

import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.DBHelper
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.RepeatType
import com.obvovan.presentation.Textable
import com.obvovan.presentation.nameResId

/**
 * The planning is loaded by id only when the caller does not pass one.
 */
fun getRepeatRule(planningId: Long, planning: PlanningOperation = DBHelper.getPlanningById(planningId)): Textable {
    // Each pair of parts is joined as "<first><separator><second>" via two_arguments_with_separator
    val intervalString = Textable.fromResource(
        R.string.two_arguments_with_separator,
        Textable.fromResource(R.string.repeat_interval), ": ", planning.interval.toString()
    )

    val repeatRuleString = when (planning.repeatType) {
        // Only NoRepeat has no interval line.
        RepeatType.NoRepeat -> Textable.fromResource(planning.repeatType.nameResId())
        RepeatType.Daily -> Textable.fromResource(
            R.string.two_arguments_with_separator,
            Textable.fromResource(planning.repeatType.nameResId()), "\n", intervalString
        )
        RepeatType.Weekly -> {
            // Days are folded left into nested two-part joins, so three days A, B, C render as "A,
            // B, C"; null means no day has been added yet.
            var days: Textable? = null
            planning.selectedDaysOfWeek.forEach {
                if (days == null)
                    days = Utils.getDayNameResId(it)
                else
                    days = Textable.fromResource(
                        R.string.two_arguments_with_separator,
                        days!!, ", ", Utils.getDayNameResId(it)
                    )
            }
            // When no weekdays are selected, "---" stands in for the day list.
            val rule = Textable.fromResource(
                R.string.two_arguments_with_separator,
                Textable.fromResource(planning.repeatType.nameResId()), ": ", days ?: Textable.plain("---")
            )
            Textable.fromResource(R.string.two_arguments_with_separator, rule, "\n", intervalString)
        }
        RepeatType.Monthly -> {
            // Unlike Weekly, an empty day-of-month list leaves nothing after ": ", with no
            // placeholder.
            val rule = Textable.fromResource(
                R.string.two_arguments_with_separator,
                Textable.fromResource(planning.repeatType.nameResId()), ": ",
                planning.selectedDaysOfMonth.joinToString(", ") { it.toString() }
            )
            Textable.fromResource(R.string.two_arguments_with_separator, rule, "\n", intervalString)
        }
        RepeatType.Yearly -> Textable.fromResource(
            R.string.two_arguments_with_separator,
            Textable.fromResource(planning.repeatType.nameResId()), "\n", intervalString
        )
    }

    return repeatRuleString
}

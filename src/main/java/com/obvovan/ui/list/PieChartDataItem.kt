/*
 * Describes one pie-chart slice: its colour, percentage, category, currency and total. It also
 * builds the slice's percent label as styled text, with the number in a larger, heavier font than
 * the percent sign.
 */
package com.obvovan.ui.list

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import kotlin.math.roundToInt

data class PieChartDataItem(
    val color: Color,
    val percent: Double,
    val category: Category,
    val currency: Currency,
    val total: Double,
) {
    fun percentToDisplay() = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color.Black,
                fontSize = 11.sp,
                fontWeight = FontWeight.W500
            )
        ) {
            // Rounds to one decimal by scaling by 10, rounding to an integer and dividing back, so
            // 12.345 gives 12.3 and 12.35 gives 12.4.
            val rounded = percent.times(10).roundToInt().div(10.0)
            append(rounded.toString())
        }

        // Appended after the number in a smaller, lighter span, so the label reads like 12.3%.
        withStyle(
            style = SpanStyle(
                color = Color.Black,
                fontSize = 9.sp,
                fontWeight = FontWeight.W400
            )
        ) {
            append("%")
        }
    }
}

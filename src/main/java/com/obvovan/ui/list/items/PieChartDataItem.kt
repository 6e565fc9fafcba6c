package com.obvovan.ui.list.items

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
    val empty: Boolean = false
) {
  /**
   * Number and percent sign use separate spans so the sign is drawn smaller.
   */
  fun percentToDisplay() = buildAnnotatedString {
    withStyle(SpanStyle(
        color = Color.Black,
        fontSize = 11.sp,
        fontWeight = FontWeight.W500,
    )) {
      // Rounds to one decimal: 12.345 becomes 123.45, then 123, then "12.3"; whole values keep
      // ".0", as in "25.0".
      append((percent.times(10).roundToInt() / 10.0).toString())
    }

    withStyle(SpanStyle(
        color = Color.Black,
        fontSize = 9.sp,
        fontWeight = FontWeight.W400,
    )) {
      append("%")
    }
  }
}

/*
 * Draws home-menu rows, each a square colored icon tile followed by a title. TopHomeItem renders
 * one TopItemData entry and can add a trailing add button. BottomHomeEmptyItem shows a centered
 * message above a single row of the same shape. Both composables pick the tile icon through
 * getImageVectorByMenuItem, falling back to a drawable resource when it returns null. Both pick
 * the tile color through menuIconBackground, so a given menu item id gets the same icon and color
 * in either composable.
 */
package com.obvovan.ui.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import com.obvovan.theme.OldThemeUtils

/**
 * Only these three colors are public; menuIconBackground uses them for ids 3, 2 and 4, and the
 * private ones below are used only inside this file's color table.
 */
val colorLikeExpenses = Color(0xFF_E42D2A) //228,45,42
val colorLikeIncomes = Color(0xFF_278A29) //39,138,41
val colorLikeTransfer = Color(0xFF_1976C7) //25,118,199
private val colorLikeAccountsAndDebts = Color(0xFF_5E7763) //94,119,99
private val colorLiked1 = Color(0xFF_28A8A8) //40,168,168
private val colorLiked2 = Color(0xFF_0F8EC7) //15,142,199
private val colorLiked3 = Color(0xFF_E3AD0D) //227,173,13
private val colorLiked4 = Color(0xFF_6299B1) //98,153,177
/**
 * Пункт главного меню, представленный в объекте [topItemData].
 *
 * @param topItemData Объект [com.obvovan.ui.home.TopItemData], представленный в виде экрана этим композиным.
 * @param isCompact true для компактного вида (меньше высота строки и радиус скругления), иначе - false.
 * @param useThemeColor true, если следует использовать основной цвет темы для отображения этого пункта, иначе - false.
 * @param horizontalPadding Отступы по горизонтали.
 * @param onClick Функция, вызываемая по нажатию на этот пункт.
 * @param onAddClick Функция, вызываемая по нажатию иконки-добавления, присутствующую в определенных пунктах меню.
 */
@Composable
fun TopHomeItem(
    topItemData: TopItemData,
    isCompact: Boolean,
    useThemeColor: Boolean,
    horizontalPadding: Dp = AppTheme.dimens.gridStep * 1.5f,
    onClick: ((TopItemData) -> Unit)?,
    onAddClick: ((TopItemData) -> Unit)?,
) {
    // This color fills the tile and, when the theme is not used, also tints the add icon, so the
    // two always match.
    val color = if (useThemeColor) AppTheme.colors.primaryColor
    else menuIconBackground(topItemData.topItemId)
    // Compact mode scales the theme radius by 0.75, e.g. a radius of 8.dp becomes 6.dp; the same
    // radius shapes the tile's background, border and inner fill so their corners line up.
    val radius = if (isCompact) {
        AppTheme.dimens.cornerShapeRadius * 0.75f
    } else {
        AppTheme.dimens.cornerShapeRadius
    }
    val borderWidth = 1.2.dp
    val borderColor = Color.White.copy(alpha = 0.95f)
    // Used with heightIn(max), so this caps the row height rather than forcing it.
    val rowHeight = if (isCompact) 36.dp else 42.dp

    Row(
        modifier = Modifier
            .heightIn(max = rowHeight)
            .fillMaxWidth()
            .clickable(enabled = onClick != null) {
                onClick?.invoke(topItemData)
            }
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A vector icon takes precedence; topItemData.iconResId is only read when this returns
        // null.
        val likeImageVector = getImageVectorByMenuItem(topItemData.topItemId)
        if (likeImageVector != null) {
            // Order matters: the colored rounded fill is drawn first, then a 2.dp inset leaves a
            // colored ring outside the white border. The inner fill is white at 5% alpha
            // composited over the color, e.g. a red channel of 228 becomes 228 + 0.05 × (255 −
            // 228) ≈ 229. The vector is tinted white and inset 4.5.dp.
            Image(
                imageVector = likeImageVector,
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = AppTheme.dimens.gridStep * 0.5f)
                    .aspectRatio(1f)
                    .background(color, RoundedCornerShape(radius))
                    .padding(2.dp)
                    .border(
                        width = borderWidth,
                        color = borderColor,
                        shape = RoundedCornerShape(radius)
                    )
                    .background(
                        Color.White.copy(0.05f).compositeOver(color),
                        RoundedCornerShape(radius)
                    )
                    .padding(4.5.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        } else {
            // The drawable is not tinted, so it keeps its own colors, and it is inset only 2.dp,
            // so it fills more of the tile than a vector does.
            Image(
                painter = painterResource(topItemData.iconResId),
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = AppTheme.dimens.gridStep * 0.5f)
                    .aspectRatio(1f)
                    .background(color, RoundedCornerShape(radius))
                    .padding(2.dp)
                    .border(
                        width = borderWidth,
                        color = borderColor,
                        shape = RoundedCornerShape(radius)
                    )
                    .background(
                        Color.White.copy(0.05f).compositeOver(color),
                        RoundedCornerShape(radius)
                    )
                    .padding(2.dp),
            )
        }

        // weight(1f) gives the title all remaining width, which pushes the add icon to the row's
        // end.
        Text(
            text = stringResource(topItemData.titleResId),
            modifier = Modifier
                .padding(start = AppTheme.dimens.gridStep)
                .weight(1f),
            style = AppTheme.textStyles.main
        )
        //Если это "Расходы" или "Доходы" или "Переводы"
        if (topItemData.topItemId == 3 || topItemData.topItemId == 2 || topItemData.topItemId == 4) {
            // The add icon appears only for ids 2, 3 or 4, and only when onAddClick is non-null;
            // for any other id onAddClick is ignored.
            if (onAddClick != null) {
                // On the theme color, dark theme uses white and light theme uses the primary
                // color; otherwise the icon takes the per-id tile color.
                val addColor = if (useThemeColor) {
                    if (OldThemeUtils.isDarkTheme()) Color.White
                    else AppTheme.colors.primaryColor
                } else color
                // clip comes before clickable so the ripple stays rounded, and the 6.dp padding
                // after it shrinks the glyph without shrinking the touch target. Taps on this icon
                // go to its own clickable and call onAddClick rather than the row's onClick.
                Icon(
                    imageVector = Icons.Default.AddCircleOutline,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = AppTheme.dimens.gridStep * 0.25f)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                        .clickable {
                            onAddClick?.invoke(topItemData)
                        }
                        .padding(6.dp),
                    tint = addColor
                )
            }
        }
    }
}

/**
 * Shows a centered message followed by one clickable row styled like TopHomeItem. It differs in
 * that the tile always uses the per-id color, the row has no add icon, and it uses fixed
 * horizontal padding. A tap reports menuItemId back through onBottomItemIdClicked.
 */
@Composable
fun BottomHomeEmptyItem(
    @StringRes messageResId: Int,
    @DrawableRes iconResId: Int,
    @StringRes titleResId: Int,
    menuItemId: Int,
    isCompact: Boolean,
    onBottomItemIdClicked: (Int) -> Unit
) {
    // There is no theme-color option here, unlike TopHomeItem.
    val color = menuIconBackground(menuItemId)
    val radius = if (isCompact) {
        AppTheme.dimens.cornerShapeRadius * 0.75f
    } else {
        AppTheme.dimens.cornerShapeRadius
    }
    val borderWidth = 1.2.dp
    val borderColor = Color.White.copy(alpha = 0.95f)
    val rowHeight = if (isCompact) 36.dp else 42.dp
    Column(
        modifier = Modifier.padding(vertical = AppTheme.dimens.gridStep),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(messageResId),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.gridStep * 1.5f),
            style = AppTheme.textStyles.main
        )

        // The bottom padding is applied before clickable, so the gap below the row is outside the
        // touch area, while the horizontal padding after it is inside.
        Row(
            modifier = Modifier
                .padding(bottom = AppTheme.dimens.gridStep)
                .heightIn(max = rowHeight)
                .fillMaxWidth()
                .clickable {
                    onBottomItemIdClicked.invoke(menuItemId)
                }
                .padding(horizontal = AppTheme.dimens.gridStep * 1.5f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As in TopHomeItem, a vector icon wins and iconResId is used only when none exists
            // for menuItemId.
            val likeImageVector = getImageVectorByMenuItem(menuItemId)
            if (likeImageVector != null) {
                Image(
                    imageVector = likeImageVector,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = AppTheme.dimens.gridStep * 0.5f)
                        .aspectRatio(1f)
                        .background(color, RoundedCornerShape(radius))
                        .padding(2.dp)
                        .border(
                            width = borderWidth,
                            color = borderColor,
                            shape = RoundedCornerShape(radius)
                        )
                        .background(
                            Color.White.copy(0.05f).compositeOver(color),
                            RoundedCornerShape(radius)
                        )
                        .padding(4.5.dp),
                    colorFilter = ColorFilter.tint(Color.White),
                )
            } else {
                // This is the fallback drawable branch, untinted and with the smaller 2.dp inset.
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = AppTheme.dimens.gridStep * 0.5f)
                        .aspectRatio(1f)
                        .background(color, RoundedCornerShape(radius))
                        .padding(2.dp)
                        .border(
                            width = borderWidth,
                            color = borderColor,
                            shape = RoundedCornerShape(radius)
                        )
                        .background(
                            Color.White.copy(0.05f).compositeOver(color),
                            RoundedCornerShape(radius)
                        )
                        .padding(2.dp),
                )
            }

            // The title fills the rest of the row; with no trailing icon, weight only keeps long
            // text from overflowing.
            Text(
                text = stringResource(titleResId),
                modifier = Modifier
                    .padding(start = AppTheme.dimens.gridStep)
                    .weight(1f),
                style = AppTheme.textStyles.main
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun TopHomeItemPreview() {
    AppTheme {
    }
}

@Preview(showBackground = true)
@Composable
fun BottomHomeEmptyItemPreview() {
    AppTheme {
    }
}

/**
 * Цвет фона иконки для пункта меню [menuItemId].
 */
@Composable
fun menuIconBackground(menuItemId: Int) = when (menuItemId) {
    // Several ids share a color, e.g. 1, 7, 20, 11 and 12 all get colorLiked3. Any id not listed,
    // including 0 or negative values, falls to the default green in the else branch.
    1, 7, 20 -> colorLiked3
    2 -> colorLikeIncomes
    3 -> colorLikeExpenses
    4 -> colorLikeTransfer
    5, 6, 17, 22 -> colorLiked1
    8, 9, 10, 21 -> colorLiked2
    11, 12 -> colorLiked3
    13, 14, 15 -> colorLiked4
    16 -> colorLikeAccountsAndDebts
    else -> Color(0xFF_33820F) //51,130,15
}

/**
 * Векторная иконка для пункта меню [menuItemId] или null, если для него используется картинка-ресурс.
 */
fun getImageVectorByMenuItem(menuItemId: Int): ImageVector? {
    // Only ids 2, 3, 6, 11, 14 and 15 have vectors; every other id returns null, e.g. 5 gives
    // null, so the caller draws the item's drawable resource instead.
    return when (menuItemId) {
        2 -> Icons.Default.ArrowDownward
        3 -> Icons.Default.ArrowUpward
        6 -> Icons.Default.AccessTime
        11 -> Icons.Default.AccountTree
        14 -> Icons.Default.Settings
        15 -> Icons.Default.HelpOutline
        else -> null
    }
}

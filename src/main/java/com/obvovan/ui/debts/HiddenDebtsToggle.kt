/*
 * Renders a clickable lazy list row that reports taps to the view model's expand-hidden handler.
 * Its label and arrow follow the expanded flag in the shared screen state. The row only reads that
 * flag; any change to it comes from outside this class.
 */
package com.obvovan.ui.debts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.prilarix.R
import com.obvovan.theme.AppTheme

// Row that expands or collapses the hidden debts.
internal class HiddenDebtsToggle(
    private val viewModel: DebtsViewModel?,
    private val screenState: DebtsScreenState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // This bottom padding comes before clickable in the chain, so the gap lies outside the
        // touch area. The padding added after clickable lies inside it.
        val modifier = Modifier.padding(bottom = AppTheme.dimens.gridStep)
        // Keyed on the view model; while it is null, taps are ignored.
        val onClick: () -> Unit = remember(viewModel) {
            {
                if (viewModel != null) {
                    viewModel.onExpandHiddenClicked()
                }
            }
        }
        Row(
            modifier = modifier
                .clickable(onClick = onClick)
                .padding(
                    horizontal = AppTheme.dimens.screenMargin,
                    vertical = AppTheme.dimens.gridStep
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A weight of 1 makes the label take the free width, which pushes the arrow to the
            // row's end.
            Text(
                text = stringResource(R.string.hidden_debts),
                modifier = Modifier.weight(1f).alpha(0.6f),
                style = AppTheme.textStyles.main
            )
            // Up arrow while expanded, down arrow while collapsed, dimmed to 0.6 like the label.
            Icon(
                imageVector = if (screenState.hiddenDebtsExpanded) {
                    Icons.Default.KeyboardArrowUp
                } else {
                    Icons.Default.KeyboardArrowDown
                },
                contentDescription = null,
                tint = AppTheme.colors.textPrimary.copy(alpha = 0.6f)
            )
        }
    }
}

/*
 * Keeps the reminder screen's reusable composables: two previews, a white check-circle icon, the
 * top-bar title, OK and Cancel button labels, and the save button's row content. Each is wrapped
 * by composableLambdaInstance and held as an object property, so it is built once on first access
 * and the same instance is reused afterwards. The two previews differ only in the boolean passed
 * to ReminderScreenState, so they show the same screen in both states at an identical time.
 */
package com.obvovan.ui.settings

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import java.time.LocalTime

// Shared composable lambdas used by the reminder screen.
internal object ComposableSingletonsReminderScreenKt {
    /**
     * Preview with the flag set to true and a time of 20:00, built with LocalTime.of(20, 0); the
     * second argument of ReminderScreen is null.
     */
    internal val remindersEnabledPreview: @Composable () -> Unit = composableLambdaInstance(
        -1236259973,
        false,
        @Composable { ReminderScreen(ReminderScreenState(true, LocalTime.of(20, 0)), null) }
    ) as @Composable () -> Unit
    /**
     * Same icon as the appearance screen's: white, not themed, and skipped by accessibility
     * services because contentDescription is null.
     */
    internal val reminderCheckCircleIcon: @Composable () -> Unit = composableLambdaInstance(
        -509189309,
        false,
        @Composable { Icon(
            imageVector = Icons.Filled.CheckCircleOutline,
            contentDescription = null,
            tint = Color.White
        )}
    ) as @Composable () -> Unit
    /**
     * Title uses the Reminder string, is kept to one line, is centered vertically and is
     * ellipsized when too long.
     */
    internal val reminderTitle: @Composable () -> Unit = composableLambdaInstance(
        617770261,
        false,
        @Composable { Text(
            text = stringResource(id = R.string.Reminder),
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )}
    ) as @Composable () -> Unit
    /**
     * Row content for an OK button, using the textButton style; the RowScope receiver is not used.
     */
    internal val okLabel: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1663121577,
        false,
        @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.Ok),
                style = AppTheme.textStyles.textButton
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Matching Cancel label with the same textButton style, so both dialog buttons look alike.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = composableLambdaInstance(
        843975897,
        false,
        @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.Cancel),
                style = AppTheme.textStyles.textButton
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Same layout as the appearance screen's save content, but the icon is CheckCircleOutline
     * instead of Check.
     */
    internal val reminderSaveButtonContent: @Composable RowScope.() -> Unit = composableLambdaInstance(
        604672033,
        false,
        @Composable { _: RowScope ->
            Icon(
                imageVector = Icons.Default.CheckCircleOutline,
                contentDescription = null,
                modifier = Modifier.padding(AppTheme.dimens.gridStep).padding(vertical = 2.dp),
                tint = AppTheme.colors.onPrimaryColor
            )
            // animateContentSize comes before the paddings, so it measures the padded size and
            // animates it, and a change in label width eases in instead of jumping.
            Text(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .animateContentSize()
                    .padding(start = AppTheme.dimens.screenMargin, end = AppTheme.dimens.screenMargin)
                    .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                fontSize = AppTheme.dimens.fontSizeButton
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Disabled counterpart of the enabled preview: same 20:00 time, flag false.
     */
    internal val remindersDisabledPreview: @Composable () -> Unit = composableLambdaInstance(
        -910510138,
        false,
        @Composable { ReminderScreen(ReminderScreenState(false, LocalTime.of(20, 0)), null) }
    ) as @Composable () -> Unit
}

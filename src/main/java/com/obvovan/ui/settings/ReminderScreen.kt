/*
 * Draws a reminder settings screen where the user turns reminders on or off, picks a time and
 * saves, and passes every change to ReminderViewModel. The view model is nullable, so with null
 * (as in the previews) every callback does nothing. What is shown comes only from
 * ReminderScreenState: the checkbox reflects remindersEnabled, and the time row reflects
 * reminderTime. The only state kept locally is the showTimePicker flag, which opens a dialog whose
 * confirm button sends a LocalTime back to the view model. Turning reminders on may first request
 * the notification permission, and the toolbar check icon and the bottom button both call
 * onSaveClicked.
 */
package com.obvovan.ui.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar

/**
 * Stateless with respect to the settings: it never changes screenState itself, so a toggle or a
 * picked time appears only once the view model publishes a new state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderScreen(
    screenState: ReminderScreenState, viewModel: ReminderViewModel?
) {
    val context = LocalContext.current
    // Plain remember, not rememberSaveable, so an open time dialog closes after a configuration
    // change such as rotation.
    var showTimePicker by remember { mutableStateOf(false) }

    // Receives the result of the system notification permission prompt started from the checkbox.
    // Reminders are enabled only when the permission is granted. On denial nothing is called, so
    // the checkbox stays off and no message is shown.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            viewModel?.onEnableRemindersChanged(true)
        }
    }

    Box(
        Modifier.windowInsetsPaddingWithStatusBarColor(backgroundColor = AppTheme.colors.underCardsColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The Check action runs the same onSaveClicked as the Save button at the bottom, so
            // either one saves.
            TopAppBar(title = { Text(text = stringResource(R.string.Reminder)) },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    IconButton(
                        onClick = { viewModel?.onSaveClicked() },
                        modifier = Modifier.align(Alignment.CenterVertically)
                    ) {
                        Icon(imageVector = Icons.Default.Check, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                ))
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) lets the card fill the height left in the column, which keeps the
                // Save button pinned below it at the bottom of the screen.
                Card(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    Column(
                        Modifier
                            .padding(vertical = AppTheme.dimens.gridStep)
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Turning reminders on is gated by a permission check, turning them off
                        // never is. Example: on an Android 13 device without the permission, a tap
                        // while off launches the permission prompt, and the launcher result
                        // decides. With the permission already granted, or on an older release,
                        // the tap enables at once. A tap while on always sends false.
                        SettingsCheckBox(
                            onClick = {
                                if (!screenState.remindersEnabled) {
                                    // POST_NOTIFICATIONS is a runtime permission only from API 33
                                    // (Tiramisu). Below that it cannot be requested, so those
                                    // devices skip the check.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(
                                                context, Manifest.permission.POST_NOTIFICATIONS
                                            ) == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            viewModel?.onEnableRemindersChanged(true)
                                        } else {
                                            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                        }
                                    } else {
                                        viewModel?.onEnableRemindersChanged(true)
                                    }
                                } else {
                                    viewModel?.onEnableRemindersChanged(false)
                                }
                            },
                            text = stringResource(R.string.Reminder),
                            checked = screenState.remindersEnabled
                        )
                        // The time row is composed only while reminders are on, so turning them
                        // off hides the time without clearing reminderTime in the state.
                        if (screenState.remindersEnabled) {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        enabled = screenState.remindersEnabled,
                                        onClick = { showTimePicker = true })
                                    .padding(
                                        horizontal = AppTheme.dimens.screenMargin,
                                        vertical = AppTheme.dimens.screenMargin
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) pushes the time value to the trailing edge of the
                                // row.
                                Text(
                                    text = stringResource(R.string.Time),
                                    modifier = Modifier.weight(1f),
                                    style = AppTheme.textStyles.main
                                )
                                // Remembered so the formatter is built once and reused across
                                // recompositions. SHORT localized style follows the device locale,
                                // so 20:30 may show as 8:30 PM or as 20:30.
                                val formatter = remember {
                                    DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                                }
                                // A null reminderTime, meaning no time chosen yet, shows a dash
                                // placeholder instead of a formatted value.
                                val timeText =
                                    screenState.reminderTime?.format(formatter) ?: "--:--"

                                Text(text = timeText, style = AppTheme.textStyles.main)
                            }
                        }
                    }
                }
                // Same save action as the toolbar check. Whatever the view model holds is saved,
                // including a picked time even while the row is hidden.
                ElevatedButton(
                    onClick = { viewModel?.onSaveClicked() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(bottom = AppTheme.dimens.screenMargin),
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor
                    ),
                    contentPadding = PaddingValues(
                        start = AppTheme.dimens.gridStep * .75f,
                        end = AppTheme.dimens.gridStep * .75f
                    )
                ) {
                    Text(text = stringResource(R.string.Save))
                }
            }
        }
    }

    // The dialog and its picker state exist only while the flag is true, so each opening starts
    // from the current screenState rather than from an earlier unconfirmed choice.
    if (showTimePicker) {
        Calendar.getInstance()
        // The picker starts at the saved time or at 20:00 when none is set. For example,
        // reminderTime 07:15 opens it at hour 7, minute 15.
        val timePickerState = rememberTimePickerState(
            initialHour = screenState.reminderTime?.hour ?: 20,
            initialMinute = screenState.reminderTime?.minute ?: 0,
        )
        // Tapping outside or pressing Cancel only closes the dialog. Only Accept reports a time,
        // built from the picker's hour (0 to 23) and minute.
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel?.onTimeSelected(
                            LocalTime.of(
                                timePickerState.hour,
                                timePickerState.minute
                            )
                        )
                        showTimePicker = false
                    }
                ) {
                    Text(text = stringResource(R.string.Accept))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showTimePicker = false }
                ) {
                    Text(text = stringResource(R.string.Cancel))
                }
            },
            text = {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // Only colors are overridden here, with translucent theme tints for the dial
                    // and the unselected fields and the primary color at full alpha for selected
                    // text. Layout and 12 or 24 hour mode are left to the picker state defaults.
                    TimePicker(
                        state = timePickerState,
                        colors = TimePickerDefaults.colors().copy(
                            clockDialColor = AppTheme.colors.onBackgroundColor.copy(alpha = 0.05f),
                            containerColor = AppTheme.colors.backgroundDialogColor,
                            periodSelectorSelectedContainerColor = AppTheme.colors.primaryOptimized.copy(
                                alpha = 0.2f
                            ),
                            periodSelectorSelectedContentColor = AppTheme.colors.primaryOptimized.copy(
                                alpha = 1f
                            ),
                            timeSelectorSelectedContainerColor = AppTheme.colors.primaryOptimized.copy(
                                alpha = 0.2f
                            ),
                            timeSelectorUnselectedContainerColor = AppTheme.colors.onBackgroundColor.copy(
                                alpha = 0.05f
                            ),
                            timeSelectorSelectedContentColor = AppTheme.colors.primaryOptimized.copy(
                                alpha = 1f
                            ),
                        )
                    )
                }
            },
            containerColor = AppTheme.colors.backgroundDialogColor
        )
    }
}

/**
 * Previews the screen with reminders off and no time, so only the checkbox shows and, with a null
 * view model, taps have no effect.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun ReminderScreenPreview() {
    AppTheme {
        ReminderScreen(
            screenState = ReminderScreenState(remindersEnabled = false, reminderTime = null),
            viewModel = null
        )
    }
}

/**
 * Previews the enabled state with 20:30, which makes the time row visible with a formatted value.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun ReminderScreenEnabledPreview() {
    AppTheme {
        ReminderScreen(
            screenState = ReminderScreenState(
                remindersEnabled = true,
                reminderTime = LocalTime.of(20, 30)
            ),
            viewModel = null
        )
    }
}

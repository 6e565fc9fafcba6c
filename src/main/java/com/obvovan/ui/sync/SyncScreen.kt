/*
 * Renders the cloud sync screen from a SyncScreenState and sends user actions to an optional
 * SyncViewModel, using only calls through the safe-call operator so a null view model (as in the
 * previews) turns every action into a no-op. The Progress value in the state drives the screen:
 * toDisplay turns it into the status text, it decides whether the start, clear-cloud and auto-sync
 * controls are enabled and whether a spinner shows, and its ActionIsRequired case opens
 * RequiredActionDialog above the rest. Whether financePMAccount is null decides if the screen
 * shows the sign-in prompt or the signed-in controls. Progress is reset through the view model
 * when the screen first composes and again on every resume.
 */
package com.obvovan.ui.sync

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.prilarix.R
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.SynchronizationProcess
import com.obvovan.domain.SyncRepository
import com.obvovan.domain.SyncRepository.Progress
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * Stateless apart from two remembered UI values: everything shown comes from screenState, and
 * every action either calls goToUserSettings or a view model method, whose result is expected to
 * come back as a new screenState.
 */
@Composable
fun SyncScreen(
        screenState: SyncScreenState,
        viewModel: SyncViewModel?,
        goToUserSettings: () -> Unit
) {
    // Runs each time the lifecycle reaches ON_RESUME, for example when the user comes back from
    // the settings screen opened by the start button, so a result left from the previous visit can
    // be cleared by resetProgressIfNotSyncing.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel?.resetProgressIfNotSyncing()
    }
    // Keyed on Unit, so it runs once when SyncScreen enters composition; on first display it and
    // the resume effect may both call resetProgressIfNotSyncing.
    LaunchedEffect(Unit) {
        viewModel?.resetProgressIfNotSyncing()
    }
    Box(
            modifier = Modifier.windowInsetsPaddingWithStatusBarColor(AppTheme.colors.underCardsColor),
            contentAlignment = Alignment.TopStart
    ) {
        Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // The bar's height is capped at the theme's topAppBarHeight, and its colours come from
            // the theme's primary pair.
            TopAppBar(
                    title = { Text(stringResource(R.string.menuSync)) },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colors.primaryColor,
                        titleContentColor = AppTheme.colors.onPrimaryColor,
                    ),
            )
            val cornerShape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
            Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The card fills all space under the app bar, inset by one and a half grid steps
                // on every side.
                Card(
                        modifier =
                                Modifier.fillMaxSize()
                                        .padding(AppTheme.dimens.gridStep.times(1.5f)),
                        shape = cornerShape,
                        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                        border = null,
                ) {
                    Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                                text = stringResource(R.string.FinancePMAccount),
                                modifier =
                                        Modifier.padding(AppTheme.dimens.screenMargin)
                                                .padding(top = AppTheme.dimens.screenMargin),
                                fontWeight = FontWeight.W500,
                                style = AppTheme.textStyles.main,
                        )
                        // The status area keeps its last measured height as minimum, so it does not shrink
                        val textSize = remember { mutableIntStateOf(0) }
                        // Converts the stored pixel height to dp with the current density, for
                        // example 240 px at density 2.0 gives a minimum of 120.dp; the start value
                        // of 0 means no minimum on the first frame.
                        val maxWidthDp = with(LocalDensity.current) { textSize.intValue.toDp() }
                        // defaultMinSize comes before onSizeChanged, so the reported height
                        // already includes the minimum and the stored value can only stay the same
                        // or grow, never shrink, while this composable stays in composition.
                        Column(
                                modifier =
                                        Modifier.defaultMinSize(minHeight = maxWidthDp)
                                                .onSizeChanged { textSize.intValue = it.height },
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // toDisplay returns null for Idle, ActionIsRequired and any Progress
                            // case it does not match, and in those cases the account text and
                            // auto-sync checkbox are shown instead.
                            val display = screenState.progress.toDisplay()
                            if (display != null) {
                                Text(
                                        display,
                                        modifier =
                                                Modifier.padding(
                                                                horizontal =
                                                                        AppTheme.dimens
                                                                                .screenMargin
                                                                                .times(2)
                                                        )
                                                        .padding(
                                                                vertical =
                                                                        AppTheme.dimens.screenMargin
                                                        ),
                                        textAlign = TextAlign.Center,
                                        style = AppTheme.textStyles.main,
                                )
                            } else {
                                // Shows the signed-in line with the account value as its format
                                // argument, or the authorization-required text when
                                // financePMAccount is null.
                                Text(
                                        text =
                                                screenState.financePMAccount?.let {
                                                    stringResource(R.string.SignedInAs, it)
                                                }
                                                        ?: stringResource(
                                                                R.string.authorization_is_required
                                                        ),
                                        modifier =
                                                Modifier.padding(
                                                                horizontal =
                                                                        AppTheme.dimens.screenMargin
                                                        )
                                                        .padding(
                                                                vertical =
                                                                        AppTheme.dimens.screenMargin
                                                        ),
                                        style = AppTheme.textStyles.main,

                                        )
                                // The auto-sync row is only offered when an account is present.
                                if (screenState.financePMAccount != null)
                                    AutoSyncCheckBox(
                                            Modifier,
                                            screenState,
                                            viewModel
                                    )
                            }
                        }
                        // A login error state is allowed to enable the start button even if
                        // startIsPossible is false for it, so the user can retry or fix
                        // credentials.
                        val hasLoginError =
                                screenState.progress is Progress.IdleWithLoginError
                        // True only for InvalidLogin, InvalidPassword or UserForbidden; the safe
                        // cast yields null for any other progress, and contains(null) is false, so
                        // every other state gives false.
                        val invalidLoginError =
                                arrayOf(
                                                SyncRepository.LoginError.InvalidLogin,
                                                SyncRepository.LoginError.InvalidPassword,
                                                SyncRepository.LoginError.UserForbidden
                                        )
                                        .contains(
                                                (screenState.progress as? Progress.IdleWithLoginError)
                                                        ?.loginError
                                        )
                        // Enabled when startIsPossible is true or progress is IdleWithLoginError.
                        val isStartButtonEnabled =
                                screenState.progress.startIsPossible() || hasLoginError
                        // This local cornerShape shadows the one declared above and holds the same
                        // radius.
                        val cornerShape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                        val buttonColor = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryOptimized)
                        Column(
                            modifier =
                                Modifier.fillMaxWidth()
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .padding(top = AppTheme.dimens.screenMargin),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // With no account, or with one of the three credential errors, the
                            // click opens user settings; otherwise it calls authAndSync. Example:
                            // IdleWithLoginError carrying InvalidPassword goes to settings, while
                            // IdleWithLoginError with any other LoginError retries authAndSync.
                            Button(
                                    onClick = {
                                        if (screenState.financePMAccount == null || invalidLoginError) {
                                            goToUserSettings()
                                        } else viewModel?.authAndSync()
                                    },
                                    modifier = Modifier,
                                    enabled = isStartButtonEnabled,
                                    shape = cornerShape,
                                    colors = buttonColor,
                                    content = { SyncScreenButtonContent(screenState, invalidLoginError) },
                            )
                            // The clear-cloud button and its confirmation dialog exist only while
                            // an account is present.
                            if (screenState.financePMAccount != null) {
                                Spacer(Modifier.height(AppTheme.dimens.screenMargin))
                                // Remembered inside the conditional block, so if the account
                                // becomes null the flag leaves composition and a later sign-in
                                // starts with the dialog closed.
                                val showClearCloudAlerDialog = remember { mutableStateOf(false) }
                                if (showClearCloudAlerDialog.value) {
                                    // Only confirming calls clearCloud; both confirming and
                                    // dismissing set the flag back to false.
                                    CommonAlertDialog(
                                            title = stringResource(R.string.MessageQuestionClearCloud),
                                            onDismissRequest =
                                                { showClearCloudAlerDialog.value = false },
                                            positiveButtonText = stringResource(R.string.Yes),
                                            onPositiveClick = {
                                                viewModel?.clearCloud()
                                                showClearCloudAlerDialog.value = false
                                            },

                                            )
                                }
                                // Unlike the start button, this one is not enabled by a login
                                // error; it needs startIsPossible alone.
                                val enabled = screenState.progress.startIsPossible()
                                val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                val textButtonColors = ButtonDefaults.textButtonColors(contentColor = AppTheme.colors.warning)
                                TextButton(
                                    onClick = {
                                        showClearCloudAlerDialog.value = true
                                    },
                                    modifier = Modifier,
                                    enabled = enabled,
                                    shape = shape,
                                    colors = textButtonColors,
                                ) {
                                    Text(
                                        text = stringResource(R.string.ClearCloudButton),
                                    )
                                }
                            }
                            // The spinner shows while authenticating or syncing; Auth is compared
                            // with ==, while Syncing is matched by type because it carries data.
                            if (screenState.progress == Progress.Auth
                                    || screenState.progress is Progress.Syncing
                            )
                                    CircularProgressIndicator(
                                            modifier =
                                                    Modifier.padding(top = AppTheme.dimens.screenMargin)
                                    )
                        }
                    }
                }
            }

        }
    }
    // Placed after the Box, so the dialog overlays the whole screen and stays open for as long as
    // progress remains ActionIsRequired.
    if (screenState.progress is Progress.ActionIsRequired) {
        RequiredActionDialog(viewModel, screenState.progress.requiredAction)
    }
}

/**
 * The whole row is the click target and calls onAutoSyncClicked whenever startIsPossible, premium
 * or not; the Checkbox has onCheckedChange set to null, so it does not take clicks itself, and its
 * enabled flag (premium and startIsPossible) only changes how it is drawn.
 */
@Composable
private fun AutoSyncCheckBox(
        modifier: Modifier,
        screenState: SyncScreenState,
        viewModel: SyncViewModel?
) {
    // clip comes before clickable so the touch ripple follows the rounded corners, and the padding
    // comes after clickable so the padded area also receives touches.
    Row(
            modifier =
                    modifier.clip(
                            RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                            )
                            .clickable(
                                    enabled = screenState.progress.startIsPossible(),
                                    onClick = { viewModel?.onAutoSyncClicked() }
                            )
                            .padding(vertical = AppTheme.dimens.screenMargin)
                            .padding(horizontal = AppTheme.dimens.screenMargin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
                modifier = Modifier.padding(end = AppTheme.dimens.gridStep),
                text = stringResource(R.string.AutoSync),
                style = AppTheme.textStyles.main,
        )
        // Non-premium users see a lock icon next to the label; it has no content description, so
        // it is decorative.
        if (!screenState.isPremium)
                Icon(
                        imageVector = Icons.Default.Lock,
                        modifier = Modifier.size(18.dp),
                        contentDescription = null,
                        tint = AppTheme.colors.premiumOnBackground,

                )
        Spacer(Modifier.width(AppTheme.dimens.screenMargin))
        // checked mirrors isAutoSyncActive from the state; the box only changes when the view
        // model publishes a new state.
        Checkbox(
                checked = screenState.isAutoSyncActive,
                enabled =
                        screenState.isPremium &&
                                screenState.progress.startIsPossible(),
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(
                        checkedColor = AppTheme.colors.primaryOptimized,
                        disabledUncheckedColor = AppTheme.colors.onBackgroundColor.copy(alpha = 0.25f),
                        )
        )
    }
}

/**
 * Composable because it reads string resources and theme text styles; returns null when the screen
 * should show the account text instead of a status message.
 */
@Composable
private fun Progress.toDisplay(): AnnotatedString? {
    return if (this is Progress.Idle) null
    else if (this is Progress.ActionIsRequired) null
    else if (this is Progress.Auth) {
        buildAnnotatedString { append(stringResource(R.string.authenticating)) }
    } else if (this is Progress.Completed) {
        buildAnnotatedString { append(stringResource(R.string.data_synchronized)) }
    } else if (this is Progress.Syncing) {
        // Each Syncing sub-step maps to a pair of its percentage (which may be null) and its
        // message; as an expression, the when must cover every subtype without an else branch.
        val messageAndProgress =
                this.progress.let {
                    when (it) {
                        is SynchronizationProcess.Progress.GetData -> {
                            Pair(
                                    it.progress,
                                    stringResource(R.string.receiving_data_from_the_cloud)
                            )
                        }
                        is SynchronizationProcess.Progress.GetList -> {
                            Pair(
                                    it.progress,
                                    stringResource(R.string.preparing_for_synchronization)
                            )
                        }
                        is SynchronizationProcess.Progress.SendData -> {
                            Pair(
                                    it.progress,
                                    stringResource(R.string.uploading_data_to_the_cloud)
                            )
                        }
                    }
                }
        val message = messageAndProgress.second
        val progress = messageAndProgress.first
        buildAnnotatedString {
            append(message)
            // Example: SendData with progress 42 gives the upload message, a blank line, then
            // "42%" in the header style; with a null progress only the message is shown.
            if (progress != null) {
                // Two line breaks leave an empty line between the message and the percentage.
                append("\n")
                append("\n")
                withStyle(
                        style = SpanStyle(
                                fontWeight = AppTheme.textStyles.header.fontWeight,
                                fontSize = AppTheme.textStyles.header.fontSize,
                                fontFamily = AppTheme.textStyles.header.fontFamily,
                                color = AppTheme.textStyles.header.color,
                        )
                ) {
                    append("$progress%")
                }
            }
        }
    } else if (this is Progress.IdleWithLoginError) {
        // Inside buildAnnotatedString, this is the builder, so the label is needed to reach the
        // LoginError of the Progress receiver and its titleResId.
        buildAnnotatedString { append(stringResource(this@toDisplay.loginError.titleResId())) }
    } else if (this is Progress.SyncErrorTryLater) {
        buildAnnotatedString { append(stringResource(R.string.ServerOperationError)) }
    } else if (this is Progress.Error) {
        // Picks the message with Utils.isOnline on the application instance at the moment the text
        // is built: offline gives the no-internet text, online gives the general server error text
        // also used by SyncErrorTryLater.
        buildAnnotatedString {
            val netWorkIsAvaliable =
                    Utils.isOnline(MyApplication.getInstance())
            if (!netWorkIsAvaliable) {
                append(
                        stringResource(R.string.CloudNotAvailableInternetDoesntAccess)
                )
            } else {
                append(stringResource(R.string.ServerOperationError))
            }
        }
    } else null
}

/**
 * Chooses the title and confirm label from the RequiredAction: UpdateAppRequired uses the update
 * text with Ok, and the two overwrite actions use their overwrite warnings with the
 * understand-and-confirm label. Confirming calls executeAction with the same action; dismissing
 * calls resetProgressIfNotSyncing.
 */
@Composable
fun RequiredActionDialog(
        viewModel: SyncViewModel?,
        requiredAction: SyncRepository.RequiredAction
) {
    CommonAlertDialog(
            title =
                    stringResource(
                            when (requiredAction) {
                                SyncRepository.RequiredAction.UpdateAppRequired ->
                                        (R.string.AppNeedUpdate)
                                SyncRepository.RequiredAction.ClearAppDataRequired ->
                                        (R.string.data_on_the_device_will_be_overwritten_by_the_cloud_data)
                        SyncRepository.RequiredAction.ClearCloudDataRequired ->
                                (R.string.data_in_the_cloud_will_be_overwritten_by_data_from_the_device)
                            }
                    ),
            onDismissRequest = { viewModel?.resetProgressIfNotSyncing() },
            onPositiveClick = { viewModel?.executeAction(requiredAction) },
            positiveButtonText =
                    stringResource(
                            when (requiredAction) {
                                SyncRepository.RequiredAction.UpdateAppRequired ->
                                        R.string.Ok
                                SyncRepository.RequiredAction.ClearAppDataRequired ->
                                        R.string.understand_and_confirm
                        SyncRepository.RequiredAction.ClearCloudDataRequired ->
                                R.string.understand_and_confirm
                            }
                    )
    )
}

/**
 * Builds a state with Progress.Idle and no view model, so the preview shows the layout while any
 * button that reaches the view model does nothing and goToUserSettings is an empty lambda.
 */
@Composable @Preview private fun SyncScreenPreview() = AppTheme {
    SyncScreen(screenState = SyncScreenState(null, false, false, Progress.Idle), viewModel = null, goToUserSettings = {})
}

/**
 * Previews the dialog for ClearCloudDataRequired, whose title is the cloud-overwrite warning with
 * the understand-and-confirm button.
 */
@Composable @Preview private fun WarningAlertDialogPreview() = AppTheme {
    RequiredActionDialog(null, SyncRepository.RequiredAction.ClearCloudDataRequired)
}

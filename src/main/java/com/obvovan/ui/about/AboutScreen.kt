/*
 * Renders the about screen: a themed top bar over a card that shows the app name and version, a
 * subscription end text, a button and two tappable links for mail and the site. The button does no
 * work itself and only forwards taps to the onSubscriptionClicked lambda that the caller passes
 * in. The subscription text is the only changing state. It is read from SubscriptionStateHelper on
 * first composition and read again on resume once the screen has been stopped. Each link is an
 * annotated string with an underlined range that opens a URI through the platform URI handler.
 */
package com.obvovan.ui.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * The caller decides what a tap on the button leads to. Everything else comes from string
 * resources, theme values and the subscription helper.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onSubscriptionClicked: () -> Unit) {
    // The outer box applies window-inset padding and paints the status bar area in the theme's
    // underCardsColor, so the content starts below the system bar.
    Box(
        modifier = Modifier
            .windowInsetsPaddingWithStatusBarColor(AppTheme.colors.underCardsColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // heightIn caps the bar at the theme's topAppBarHeight instead of the Material default
            // height.
            TopAppBar(
                title = { Text(stringResource(R.string.About)) },
                modifier = Modifier.heightIn(
                    max = AppTheme.dimens.topAppBarHeight
                ),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )

            val cardShape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)

            val context = LocalContext.current

            // Because of remember, this runs only on first composition and survives
            // recompositions. Without the lifecycle effects below, the text would stay stale after
            // the user leaves the screen and comes back.
            val subscriptionEndDateDisplay = remember {
                mutableStateOf(SubscriptionStateHelper.getProExpiredDateToDisplay(context))
            }

            // after returning to the screen the subscription state may have changed
            var refreshOnResume by remember { mutableStateOf(false) }
            // The flag is never set back to false. So the first resume after composition keeps the
            // value from remember, and every resume after any stop reads the helper again.
            LifecycleEventEffect(event = Lifecycle.Event.ON_STOP) {
                refreshOnResume = true
            }
            // Writing value recomposes the Text that shows the subscription end, so a changed
            // state appears without rebuilding the whole screen.
            LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
                if (refreshOnResume) {
                    subscriptionEndDateDisplay.value =
                        SubscriptionStateHelper.getProExpiredDateToDisplay(context)
                }
            }

            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The card is inset by 1.5 grid steps on every side, so a gridStep of 8.dp gives
                // 12.dp.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding( AppTheme.dimens.gridStep.times(1.5f)),
                    shape = cardShape,
                    colors = CardDefaults.cardColors(
                        containerColor = AppTheme.colors.cardColor,
                    ),
                    elevation = CardDefaults.cardElevation(2.dp)
                ) {
                    // The bottom padding of twice screenMargin keeps the site link clear of the
                    // card's lower edge.
                    Column(
                        Modifier
                            .fillMaxSize()
                            .padding(bottom = AppTheme.dimens.screenMargin.times(2.0f)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This spacer and the one after the button have equal weight and split the
                        // leftover height. That centres the name, subscription and button block
                        // and pushes the links to the bottom.
                        Spacer(modifier = Modifier.weight(1f))

                        // The title is the app name, then " v", then the version_name resource,
                        // joined at composition time.
                        Text(
                            text = stringResource(R.string.AppNameForAbout)
                                    + " v"
                                    + stringResource(R.string.version_name),
                            modifier = Modifier.padding(
                                horizontal = AppTheme.dimens.screenMargin,
                                vertical = AppTheme.dimens.gridStep
                            ),
                            textAlign = TextAlign.Center,
                            style = AppTheme.textStyles.main
                        )

                        Text(
                            text = subscriptionEndDateDisplay.value,
                            modifier = Modifier.padding(
                                horizontal = AppTheme.dimens.screenMargin,
                                vertical = AppTheme.dimens.gridStep,
                            ),
                            textAlign = TextAlign.Center,
                            style = AppTheme.textStyles.main
                        )

                        // These multipliers scale the theme dimensions. The button's side content
                        // padding is 0.75 grid steps (6.dp for an 8.dp step), and its top gap is
                        // two screen margins.
                        val small = 0.75f
                        val gap = 2.0f
                        ElevatedButton(
                            onClick = onSubscriptionClicked,
                            modifier = Modifier.padding(
                                top = AppTheme.dimens.screenMargin.times(gap)
                            ),
                            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius.times(1.0f)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppTheme.colors.primaryColor,
                                contentColor = AppTheme.colors.onPrimaryColor,
                            ),
                            contentPadding = PaddingValues(
                                start = AppTheme.dimens.gridStep.times(small),
                                end = AppTheme.dimens.gridStep.times(small),
                            ),
                        ) {
                            Text(text = "Replace PlayMarket with Huawei App Gallery")
                        }

                        Spacer(modifier = Modifier.weight(1f))


                        // The URI handler is read here because composition locals can only be read
                        // during composition, not inside the click lambdas.
                        val uriHandler = LocalUriHandler.current

                        val developerMail = stringResource(R.string.about_email)

                        // The span covers the whole address, from 0 to its length, so all of the
                        // mail text is underlined and coloured.
                        val linkMailString = buildAnnotatedString {
                            append(developerMail)
                            addStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.primaryOptimized,
                                    fontSize = AppTheme.textStyles.main.fontSize,
                                    textDecoration = TextDecoration.Underline
                                ), start = 0, end = developerMail.length
                            )

                        }

                        // The click offset is ignored, so a tap anywhere on the text opens a
                        // mailto: URI built from the same address resource.
                        ClickableText(
                            text = linkMailString,
                            onClick = {
                                uriHandler.openUri("mailto:${developerMail}")
                            },
                            modifier = Modifier
                        )

                        // The same resource value is both the visible link text and the host part
                        // of the opened URL.
                        val site = stringResource(R.string.about_site)

                        val copyright =  ", 2013"
                        // The style ends at site.length, so only the site text is underlined and
                        // coloured. The appended suffix keeps the plain main style; for example,
                        // with a 10-character site, characters 0 to 9 are styled.
                        val linkSiteString = buildAnnotatedString {
                            append(site)
                            append(copyright)
                            addStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.primaryOptimized,
                                    fontSize = AppTheme.textStyles.main.fontSize,
                                    textDecoration = TextDecoration.Underline
                                ), start = 0, end = site.length
                            )

                        }

                        ClickableText(
                            text = linkSiteString,
                            onClick = {
                                uriHandler.openUri("http://${site}")
                            },
                            style = AppTheme.textStyles.main,
                            modifier = Modifier.padding(
                                top = AppTheme.dimens.screenMargin
                                    .times(1.5f),
                        ))
                    }
                }
            }
        }
    }
}

/**
 * showBackground draws a plain backdrop behind the screen in the IDE preview.
 */
@Preview(
    showBackground = true,
)
@Composable
private fun AboutScreenPreview() {
    // The screen reads AppTheme colors, dimens and text styles, so the preview has to wrap it in
    // AppTheme.
    AppTheme {
        // An empty lambda stands in for the button handler, so a tap in the preview does nothing.
        AboutScreen({})
    }
}

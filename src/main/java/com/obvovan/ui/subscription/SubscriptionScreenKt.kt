/*
 * Draws a subscription offer screen entirely from a SubscriptionScreenState and sends user actions
 * outward. Inside a rounded card, a feature list decides whether an image, a title and a checklist
 * appear. An error message, when present, takes the checklist's place with a retry button. Two
 * plan tiles, yearly and monthly, each call the view model with a fixed product id, and a
 * subscribe button calls onBuyClicked. The screen keeps no state of its own, so highlights, prices
 * and button visibility change only when a new screenState is passed in.
 */
package com.obvovan.ui.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.BillingActivityViewMode
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.prilarix.R

/**
 * Stateless entry point. Every view model call goes through the safe-call operator, so passing
 * null, as the preview does, turns retry and plan selection into no-ops while the buy callback
 * still fires when the button is enabled.
 */
@Composable
fun SubscriptionScreen(screenState: SubscriptionScreenState, viewModel: BillingActivityViewMode?, onBuyClicked: () -> Unit) {

    // The theme's under-card colour is given to the inset modifier, so the status bar area and the
    // screen behind the card share one background.
    val backColor = AppTheme.colors.underCardsColor
    Box(
        modifier = Modifier.windowInsetsPaddingWithStatusBarColor(backgroundColor = backColor),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
            ) {




                // The card fills the whole screen apart from a margin of 1.5 grid steps, and its
                // inner column spreads the remaining height through weighted spacers.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {

                    // Weighted children share the height left after the unweighted ones are
                    // measured. When the image is shown, the weights are 1.5, 4, 1.5, 1 and 1.5, a
                    // total of 9.5, so the image gets 4/9.5 of the free height. Without it the
                    // total is 5.5, and the spacers take that space.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                    ) {


                        // Top spacer, weight 1.5. It pushes the image, or the empty space left in
                        // its place, down from the card edge.
                        Spacer(modifier = Modifier.weight(1.5f))

                        // Features come as one text with one line per feature. An empty or
                        // single-line text splits into a list of size 1, so every check against
                        // "more than one" below is false and the image, the title and the
                        // checklist all disappear together.
                        val features = screenState.features.toPlainString().split("\n")

                        // The image is dropped together with its weight of 4. It is faded to 85%
                        // opacity and has no content description, so accessibility services skip
                        // it.
                        if (features.size > 1) {
                            Image(
                                painter = painterResource(R.drawable.subscription_image_png), contentDescription = null,
                                modifier = Modifier.weight(4f).alpha(0.85f)
                            )
                        }


                        Spacer(modifier = Modifier.weight(1.5f))

                        // The title uses the same condition as the image, so the two always appear
                        // or vanish together.
                        if (features.size > 1) {
                            Text(
                                text = screenState.title.toPlainString(),
                                modifier = Modifier
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .padding(bottom = AppTheme.dimens.gridStep)
                                    .fillMaxWidth(),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W500,
                                textAlign = TextAlign.Center,
                                style = AppTheme.textStyles.main
                            )
                        }
                        // Spacer of weight 1 between the title and the error or checklist block.
                        Spacer(modifier = Modifier.weight(1f))

                        // A non-null error message takes priority over the feature checklist. The
                        // plan tiles and the buy button below are still drawn in both branches.
                        if(screenState.errorMessage != null) {

                            Text(
                                text = screenState.errorMessage.toPlainString(),
                                modifier = Modifier
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .fillMaxWidth(),
                                textAlign = TextAlign.Center,
                                style = AppTheme.textStyles.main
                            )

                            // Retry goes straight to the view model. Its padding and colours match
                            // the subscribe button, so both buttons look the same.
                            ElevatedButton(
                                onClick = { viewModel?.retry() }, modifier = Modifier.padding(
                                    top = AppTheme.dimens.screenMargin * 2, bottom = AppTheme.dimens.screenMargin * 1.5f
                                ),
                                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1f),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = AppTheme.colors.primaryColor,
                                    contentColor = AppTheme.colors.onPrimaryColor
                                ),
                                contentPadding = PaddingValues(
                                    start = AppTheme.dimens.gridStep * 0.75f,
                                    end = AppTheme.dimens.gridStep * 0.75f
                                )
                            ) {
                                // The label comes from string resources, unlike most texts on this
                                // screen, which are taken from screenState.
                                Text(
                                    text = stringResource(R.string.error_retry),
                                    fontWeight = FontWeight.Medium,
                                    style = AppTheme.textStyles.main
                                )
                            }


                        } else {


                            // One row per line of the split text. For example, "Sync\nBackup"
                            // gives two rows, each with a check icon. A trailing newline would add
                            // a final row whose text is empty.
                            if (features.size > 1) {
                                features.forEach {
                                    Row(
                                        modifier = Modifier
                                            .padding(horizontal = AppTheme.dimens.screenMargin)
                                            .padding(top = AppTheme.dimens.gridStep), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // The check icon is decorative, with no content
                                        // description, and uses the primaryOptimized tint that
                                        // also marks a selected plan.
                                        Icon(
                                            imageVector = Icons.Default.Check, contentDescription = null, tint = AppTheme.colors.primaryOptimized
                                        )

                                        Text(
                                            text = it,
                                            modifier = Modifier
                                                .padding(start = AppTheme.dimens.gridStep)
                                                .fillMaxWidth(),
                                            style = AppTheme.textStyles.main
                                        )

                                    }
                                }
                            }
                        }




                        // Spacer of weight 1.5 between the feature or error block and the plan
                        // tiles.
                        Spacer(modifier = Modifier.weight(1.5f))


                        // Modifier order matters here. The outer horizontal padding is a margin
                        // outside the background and border. The minimum intrinsic height lets the
                        // inner columns fill the tile's height. The clip comes before clickable,
                        // so the ripple keeps to the rounded shape. The last padding lies inside
                        // the clickable area, so the whole tile can be tapped. The tile is
                        // highlighted with a shadow, a solid background and a 2 dp border only
                        // when the yearly plan is selected, data is ready and no subscription is
                        // active. Otherwise it gets a 2% tint.
                        val valueModifier = Modifier
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min)
                            .then(
                                if (screenState.yearlyPriceSelected && screenState.dataIsReady && !screenState.subscriptionIsActive) Modifier
                                    .shadow(
                                        elevation = 1.dp,
                                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                    )
                                    .background(AppTheme.colors.backgroundColor)
                                    .border(
                                        width = 2.dp,
                                        color = AppTheme.colors.primaryOptimized,
                                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                    )
                                else Modifier.background(
                                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.02f),
                                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                )
                            )
                            .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                            .clickable { viewModel?.selectProductId("subscription_1year_full_price") }
                            .padding(AppTheme.dimens.gridStep * 1.8f)

                        // Both columns sit in the same Box and overlap. The right-hand one fills
                        // the width and aligns its content to the end, so prices appear at the
                        // right edge while the title stays on the left.
                        Box(
                            modifier = valueModifier,


                            contentAlignment = androidx.compose.ui.Alignment.TopStart
                        ) {
                            // With the tile height fixed to the tallest content, SpaceBetween
                            // keeps the title at the top and pushes the per-month line to the
                            // bottom edge.
                            Column(
                                modifier = Modifier.fillMaxHeight(),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = androidx.compose.ui.Alignment.Start
                            ) {

                                // Plan name for the yearly tile, taken from yearlyPriceTitle.
                                Text(
                                    text = screenState.yearlyPriceTitle.toPlainString(),

                                    fontWeight = FontWeight.Medium,
                                    style = AppTheme.textStyles.main
                                )

                                // Per-month figure for the yearly plan, drawn in the secondary
                                // text style.
                                Text(
                                    text = screenState.yearlyPayPerMonth.toPlainString(),
                                    style = AppTheme.textStyles.secondary
                                )
                            }
                            // Right-hand column of the yearly tile. It stacks the crossed-out
                            // price, the actual price and a selection check.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = androidx.compose.ui.Alignment.End
                            ) {


                                // The larger price is drawn struck through and in a light weight.
                                // It sits above yearlyPriceNormal as the reference figure.
                                Text(
                                    text = screenState.yearlyPriceBig.toPlainString(),
                                    fontWeight = FontWeight.W300,
                                    textDecoration = TextDecoration.LineThrough,
                                    style = AppTheme.textStyles.main
                                )

                                // Actual yearly price, in the main style without decoration.
                                Text(
                                    text = screenState.yearlyPriceNormal.toPlainString(), style = AppTheme.textStyles.main
                                )

                                // The tint uses exactly the same three-part condition as the
                                // border in valueModifier, so the check and the border light up
                                // together. Changing one without the other would let them
                                // disagree.
                                Icon(
                                    modifier = Modifier.padding(top = AppTheme.dimens.gridStep),



                                    imageVector = Icons.Default.CheckCircle, contentDescription = null, tint =
                                    if (screenState.yearlyPriceSelected && screenState.dataIsReady && !screenState.subscriptionIsActive) AppTheme.colors.primaryOptimized
                                    else AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)

                                )

                            }

                        }


                        // Mirrors the yearly tile with an extra top margin, but tests the negated
                        // yearlyPriceSelected. With dataIsReady true and subscriptionIsActive
                        // false, exactly one tile is highlighted. For example, yearlyPriceSelected
                        // false highlights this monthly tile. If data is not ready or a
                        // subscription is active, neither tile is highlighted.
                        val valueModifier2 = Modifier
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .padding(top = AppTheme.dimens.screenMargin)
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min)
                            .then(
                                if (!screenState.yearlyPriceSelected && screenState.dataIsReady && !screenState.subscriptionIsActive) Modifier
                                    .shadow(
                                        elevation = 1.dp,
                                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                    )
                                    .background(AppTheme.colors.backgroundColor)
                                    .border(
                                        width = 2.dp,
                                        color = AppTheme.colors.primaryOptimized,
                                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                    )
                                else Modifier.background(
                                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.02f),
                                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                )
                            )
                            .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                            .clickable { viewModel?.selectProductId("subscription_google_1month") }
                            .padding(AppTheme.dimens.gridStep * 1.8f)

                        // Same overlapping two-column layout as the yearly tile.
                        Box(
                            modifier = valueModifier2,


                            contentAlignment = androidx.compose.ui.Alignment.TopStart
                        ) {
                            // Holds only the monthly title, so SpaceBetween has a single child and
                            // the title stays at the top.
                            Column(
                                modifier = Modifier.fillMaxHeight(),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = androidx.compose.ui.Alignment.Start
                            ) {

                                // Plan name for the monthly tile, taken from monthlyPriceTitle.
                                Text(
                                    text = screenState.monthlyPriceTitle.toPlainString(),

                                    fontWeight = FontWeight.Medium,
                                    style = AppTheme.textStyles.main
                                )
                            }


                            // Price and check icon. With SpaceBetween and the fixed tile height,
                            // the price stays at the top and the icon at the bottom.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = androidx.compose.ui.Alignment.End
                            ) {


                                // Monthly price, with no crossed-out counterpart as the yearly
                                // tile has.
                                Text(
                                    text = screenState.monthlyPrice.toPlainString(), style = AppTheme.textStyles.main
                                )


                                // The highlight condition matches valueModifier2, so this check
                                // lights up exactly when the monthly tile's border does.
                                Icon(
                                    modifier = Modifier.padding(top = AppTheme.dimens.gridStep),

                                    imageVector = Icons.Default.CheckCircle, contentDescription = null, tint =
                                    if (!screenState.yearlyPriceSelected && screenState.dataIsReady && !screenState.subscriptionIsActive) AppTheme.colors.primaryOptimized
                                    else AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)




                                )


                            }

                        }


                        // The buy button keeps its place in the layout but stays invisible until it can be used
                        ElevatedButton(
                            onClick = onBuyClicked, modifier = Modifier
                                .alpha(if (screenState.dataIsReady && !screenState.subscriptionIsActive) 1f else 0f)
                                .padding(
                                    top = AppTheme.dimens.screenMargin * 2, bottom = AppTheme.dimens.screenMargin * 1.5f
                                ), enabled = screenState.dataIsReady && !screenState.subscriptionIsActive,
                            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = AppTheme.colors.primaryColor,
                                contentColor = AppTheme.colors.onPrimaryColor
                            ),
                            contentPadding = PaddingValues(
                                start = AppTheme.dimens.gridStep * 0.75f,
                                end = AppTheme.dimens.gridStep * 0.75f
                            )
                        ) {
                            // Alpha 0 alone would still let the hidden button take taps. The
                            // enabled flag, built from the same condition, is what stops
                            // onBuyClicked while data loads or a subscription is active.
                            Text(
                                text = stringResource(R.string.subscribe),
                                fontWeight = FontWeight.Medium,
                                style = AppTheme.textStyles.main
                            )
                        }


                    }
                }


            }
        }
    }
}

/**
 * Preview with a default state and no view model, so tile taps and retry do nothing in the design
 * tool.
 */
@Preview(showBackground = true)
@Composable
private fun SubscriptionScreenPreview() {
    // AppTheme wraps the screen because every colour, dimension and text style above is read from
    // it.
    AppTheme {
        // The buy callback is an empty lambda, so even an enabled button has no effect in the
        // preview.
        SubscriptionScreen(screenState = SubscriptionScreenState(), viewModel = null, onBuyClicked = {})
    }
}

package com.obvovan.ui.subscription

import com.obvovan.presentation.Textable

/**
 * Represents the UI state for the Subscription screen.
 * This immutable data class holds all the information needed to render the screen's UI,
 * including pricing details, feature descriptions, error states, and loading status.
 *
 * @property title The main title of the subscription screen.
 * @property yearlyPriceTitle The title for the yearly subscription option.
 * @property yearlyPriceBig The larger of the two yearly prices shown.
 * @property yearlyPriceNormal The yearly price that is charged.
 * @property yearlyPayPerMonth The equivalent monthly price for the yearly plan.
 * @property monthlyPriceTitle The title for the monthly subscription option.
 * @property monthlyPrice The price for the monthly plan.
 * @property features A textable pointing to the list of premium features.
 * @property errorMessage A textable for an error message to be displayed, or null if there is no error.
 * @property dataIsReady A flag to indicate if the screen data has been successfully retrieved.
 * @property yearlyPriceSelected A flag to indicate if the user has selected the yearly subscription option.
 * @property subscriptionIsActive A flag to indicate if the user already has an active subscription.
 */
data class SubscriptionScreenState(
    val title                   : Textable = Textable.plain(""),
    val yearlyPriceTitle        : Textable = Textable.plain(""),
    val yearlyPriceBig          : Textable = Textable.plain(""),
    val yearlyPriceNormal       : Textable = Textable.plain(""),
    val yearlyPayPerMonth       : Textable = Textable.plain(""),
    val monthlyPriceTitle       : Textable = Textable.plain(""),
    val monthlyPrice            : Textable = Textable.plain(""),
    val features                : Textable = Textable.plain(""),
    val errorMessage            : Textable? = null,
    val dataIsReady             : Boolean = false,
    val yearlyPriceSelected     : Boolean = false,
    val subscriptionIsActive    : Boolean = false
)

/*
 * Reads billing product details through the first subscription offer and its first pricing phase.
 * Products without subscription offers get an empty offer token, zero micros and a null price or
 * currency.
 */
package com.obvovan.ui

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import java.util.Currency

fun ProductDetails.toParamList() = listOf(
    BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(this)
        .setOfferToken(subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
        .build()
)

fun ProductDetails.getFormattedPrice() = pricingPhase()?.formattedPrice

fun ProductDetails.formattedNonNullPrice() = getFormattedPrice().orEmpty()

fun ProductDetails.priceAmountMicros(): Long = pricingPhase()?.priceAmountMicros ?: 0L

private fun ProductDetails.pricingPhase() =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

/**
 * Only three-letter codes reach Currency.getInstance; any other code yields null.
 */
fun ProductDetails.currency() =
    pricingPhase()?.priceCurrencyCode?.takeIf { it.length == 3 }?.let {
        Currency.getInstance(it)
    }

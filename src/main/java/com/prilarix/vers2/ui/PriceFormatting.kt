/*
 * Builds a price string at a multiple of a product's base price while keeping the store's currency
 * text around the number. It formats the micros amount with the currency's fraction digits and
 * looks for it inside the first pricing phase's formatted price. When found, it swaps in the
 * multiplied amount, trying separator variants in turn. If nothing matches, it records a non-fatal
 * to Crashlytics and falls back to the device locale's currency format. Each call reconfigures the
 * shared formatter fields.
 */
package com.prilarix.vers2.ui

import com.android.billingclient.api.ProductDetails
import com.obvovan.ui.currency
import com.obvovan.ui.priceAmountMicros
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.NumberFormat

class PriceFormatting {
    private val priceFormatter: NumberFormat = NumberFormat.getCurrencyInstance()
    private val numberFormatter = NumberFormat.getNumberInstance()

    fun getFormattedPrice(productDetails: ProductDetails): String? {
        return pricingPhase(productDetails)?.formattedPrice
    }

    private fun pricingPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
        // Uses the first offer's first pricing phase; null when there are no offers or no phases.
        return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
    }

    fun formattedPriceWithMultiplier(
        productDetails: ProductDetails,
        multiplier: Double
    ): String? {
        // Divides micros by one million, e.g. 4990000 becomes 4.99.
        val disPriceAmount = productDetails.priceAmountMicros() / 1E+6
        val priceCurrencyCode = productDetails.currency()

        if (priceCurrencyCode != null) {
            priceFormatter.currency = priceCurrencyCode
            // Matches the number's decimals to the currency, so the base number lines up with the
            // store string.
            numberFormatter.minimumFractionDigits = priceFormatter.minimumFractionDigits
            numberFormatter.maximumFractionDigits = priceFormatter.maximumFractionDigits
        }

        val formattedPriceStandard = getFormattedPrice(productDetails)
        var basePriceFormatted = numberFormatter.format(disPriceAmount)
        val formattedPrice = formattedPriceStandard

        // Example: in "$4.99" the base "4.99" with multiplier 12 becomes "59.88", giving "$59.88".
        if (formattedPriceStandard?.contains(basePriceFormatted) == true) {
            val replaced = numberFormatter.format(disPriceAmount * multiplier)
            return formattedPriceStandard.replace(basePriceFormatted, replaced)
        }
        // When the store text has only commas, the base number's first dot becomes a comma, e.g.
        // "4,99". Dots in the replacement become commas too.
        if (formattedPriceStandard?.contains(",") == true && !formattedPriceStandard.contains(".")) {
            basePriceFormatted = basePriceFormatted.replaceFirst(".", ",")
            if (formattedPriceStandard.contains(basePriceFormatted)) {
                val replaced2 = numberFormatter.format(disPriceAmount * multiplier)
                return formattedPriceStandard.replace(
                    basePriceFormatted, replaced2.replace(".", ",")
                )
            }
        }
        if (formattedPriceStandard?.contains(".") == true && !formattedPriceStandard.contains(",")) {
            basePriceFormatted = basePriceFormatted.replaceFirst(",", ".")
            if (formattedPriceStandard.contains(basePriceFormatted)) {
                val replaced2 = numberFormatter.format(disPriceAmount * multiplier)
                return formattedPriceStandard.replace(
                    basePriceFormatted, replaced2.replace(",", ".")
                )
            }
        }

        //for example 15 750.00 - pravdepodobne dane ma nie vsetky .
        val formattedWithoutDot = formattedPrice?.replace("\u00A0", " ")
            ?.replace(",", " ")
            ?.replace(".", " ")

        val basePriceWithoutDot = basePriceFormatted.replace("\u00A0", " ")
            .replace(",", " ")
            .replace(".", " ")
        // Last try ignores separators: "15 750.00" and "15,750.00" both become "15 750 00". The
        // returned text keeps these spaces.
        if (formattedWithoutDot?.contains(basePriceWithoutDot) == true) {
            val replaced = numberFormatter.format(disPriceAmount * multiplier)
            return formattedWithoutDot.replace(
                basePriceWithoutDot, replaced.replace(",", ".")
            )
        }
        FirebaseCrashlytics.getInstance().recordException(
            RuntimeException("Failed to reformat $formattedPriceStandard, we expected $basePriceFormatted | $this")
        )
        // This fallback does not apply the multiplier.
        if (priceCurrencyCode != null) {
            return priceFormatter.format(disPriceAmount)
        }

        return null
    }
}

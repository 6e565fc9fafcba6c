/*
 * Robolectric tests for what the billing screen and the about screen show of the subscription
 * state. The first opens BillingActivity from the intent the settings row records, waits for its
 * view model to report an error because no billing service answers, and checks that nothing is
 * ready or active. The second reads the version and subscription lines of the about screen and
 * follows the site link. It then sets the subscription active and reopens the screen to see the
 * active text.
 */
package com.obvovan.ui.subscription

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melvetia.finance.messages.domain.Transfer
import com.obvovan.presentation.Textable
import com.obvovan.ui.BillingActivityViewMode
import com.obvovan.ui.about.AboutFragment
import com.prilarix.AppStart
import com.prilarix.AppStart.screen
import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.BillingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The subscription screen and the about screen: what they show of the Pro state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ProJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() = AppStart.stop()

    private fun click(textRes: Int) {
        compose.onAllNodesWithText(AppStart.app.getString(textRes)).onFirst().performClick()
        compose.waitForIdle()
    }

    @Test fun subscriptionScreenShowsTheProductsUnavailableAndProStaysLocked() {
        val activity = AppStart.launch()
        compose.waitForIdle()
        click(R.string.Settings)
        click(R.string.SubscriptionInfo)
        // The settings click only records the intent; building the activity from it with setup and
        // visible brings it to the resumed state, so its view model starts loading.
        val billing = Robolectric.buildActivity(BillingActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().visible().get()
        val viewModel = billing.getViewModel<BillingActivityViewMode>()
        // No store to connect to: loading ends with the error and no price to buy.
        AppStart.await { viewModel.screenState.value.errorMessage != null }
        val state = viewModel.screenState.value
        assertEquals(Textable.fromResource(R.string.ServiceNotAvailableCheckInternet), state.errorMessage)
        assertFalse(state.dataIsReady)
        assertFalse(state.subscriptionIsActive)
        compose.onNodeWithText(billing.getString(R.string.ServiceNotAvailableCheckInternet)).assertIsDisplayed()
        assertFalse(SubscriptionStateHelper.isProAvailable())
        assertFalse(Transfer.a())
    }

    @Test fun aboutShowsTheVersionAndTheProState() {
        var activity = AppStart.launch()
        compose.waitForIdle()
        click(R.string.AboutApp)
        assertTrue(activity.screen is AboutFragment)
        val app = AppStart.app
        // The version line is AppNameForAbout, " v" and version_name joined.
        compose.onNodeWithText(app.getString(R.string.AppNameForAbout) + " v" + app.getString(R.string.version_name)).assertIsDisplayed()
        compose.onNodeWithText(app.getString(R.string.subscription_no_active)).assertIsDisplayed()
        // the site link opens the site in a browser
        compose.onNodeWithText(app.getString(R.string.about_site) + ", 2013").performClick()
        // The click records a view intent; only its host is checked.
        assertEquals("example.com", shadowOf(activity).nextStartedActivity.data!!.host)

        // Paid, as only a test may set it: the screen says so the next time it opens.
        SubscriptionStateHelper.setHasActiveSubscription(true)
        assertTrue(Transfer.a())
        // Leaves the about screen, so clicking the item again creates it anew and it reads the
        // changed state.
        activity.supportFragmentManager.popBackStackImmediate()
        compose.waitForIdle()
        click(R.string.AboutApp)
        compose.onNodeWithText(app.getString(R.string.subscription_is_active)).assertIsDisplayed()
    }
}

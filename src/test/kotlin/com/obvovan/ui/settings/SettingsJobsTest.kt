/*
 * Robolectric tests for the settings hub, each started through openSettings and ended by
 * AppStart.stop, which empties the shared preferences. One test clicks the hub rows and checks the
 * fragment each puts in the container, or the intent or dialog it raises. One picks a preset
 * theme, restarts the app from the intent Save records, then uses the custom colour picker, first
 * without and then with an active subscription. One turns the reminder off and on, checks the
 * unique work named reminderWorker and runs its worker to see the notification.
 */
package com.obvovan.ui.settings

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.sharedmodule.notification.RefreshWorker
import com.obvovan.theme.AppTheme
import com.obvovan.theme.OldThemeUtils
import com.obvovan.ui.list.languages.LanguagesFragment
import com.obvovan.ui.overview.config.OverviewConfigFragment
import com.prilarix.AppStart
import com.prilarix.AppStart.screen
import com.prilarix.R
import com.prilarix.vers2.backup.RemoveFragment
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.BillingActivity
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.settings2.CreateOrEditPasswordFragment
import com.prilarix.vers2.ui.sync.AutorizationActivity
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.web.OpenUrlFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The settings hub and the screens it opens: appearance, custom colour, reminder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class SettingsJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() = AppStart.stop()

    /**
     * last picks the final node with the text, for screens where the same text shows more than
     * once and the wanted node comes last, as with the reminder row.
     */
    private fun click(textRes: Int, last: Boolean = false) {
        val nodes = compose.onAllNodesWithText(AppStart.app.getString(textRes))
        (if (last) nodes.onLast() else nodes.onFirst()).performClick()
        compose.waitForIdle()
    }

    /**
     * Every test starts from the same screen: the app is launched, Settings is clicked and the hub
     * is asserted to be showing.
     */
    private fun openSettings(): MainActivityNew = AppStart.launch().also {
        compose.waitForIdle()
        click(R.string.Settings)
        assertTrue(it.screen is SettingsFragment)
    }

    @Test fun hubOpensEachOfItsScreens() {
        val activity = openSettings()
        listOf(
            R.string.SettingAppTheme to AppearanceSettingsFragment::class.java,
            R.string.SettingMainMenuComponents to OverviewConfigFragment::class.java,
            R.string.SelectLanguage to LanguagesFragment::class.java,
            R.string.SetPasswordTitle to CreateOrEditPasswordFragment::class.java,
            R.string.Reminder to ReminderFragment::class.java,
            R.string.SelectiveDataCleaning to RemoveFragment::class.java,
            R.string.PrivacyPolicy to OpenUrlFragment::class.java,
        ).forEach { (title, screen) ->
            click(title)
            assertEquals(screen, activity.screen!!.javaClass)
            // Back to SettingsFragment before the next row is clicked.
            activity.supportFragmentManager.popBackStackImmediate()
            compose.waitForIdle()
        }
        // The rest leave the container: other activities, a share chooser, a folder question.
        click(R.string.UserSetting)
        // Robolectric's nextStartedActivity takes the recorded intent off its queue, so each check
        // sees only the intent of the click just before it.
        assertEquals(AutorizationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(R.string.SubscriptionInfo)
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(R.string.RecomendationToFriends)
        // The share row wraps its intent in a chooser, so only the action is checked, not a
        // component.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        click(R.string.ExportImport)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The dialog opens over the hub without replacing the container's fragment.
        assertTrue(activity.screen is SettingsFragment)
    }

    /**
     * Resolves colorPrimary from the given context's theme with references resolved, so data holds
     * the colour itself; this is how the test sees which theme a restarted activity got.
     */
    private fun primaryOf(context: Context): Int = TypedValue().let {
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true)
        it.data
    }

    @Test fun chosenThemeAndCustomColourApplyOnTheNextScreen() {
        var activity = openSettings()
        click(R.string.SettingAppTheme)
        var appearance = activity.screen as AppearanceSettingsFragment
        // What a colour swatch of the theme dialog does, then Save: the app starts again.
        appearance.getViewModel<AppearanceSettingsViewModel>().onThemeSelected("themeColorBlue")
        click(R.string.save)
        // Save finishes the activity; AppStart.launch ends the old activities and builds the new
        // one from the intent Save recorded.
        assertTrue(activity.isFinishing)
        activity = AppStart.launch(shadowOf(activity).nextStartedActivity)
        compose.waitForIdle()
        val blue = activity.getColor(R.color.blue_main_color)
        assertEquals(blue, primaryOf(activity))

        // Custom colour: the picker keeps its Save locked without Pro and offers the subscription.
        click(R.string.Settings)
        click(R.string.SettingAppTheme)
        appearance = activity.screen as AppearanceSettingsFragment
        // Opens the picker on the appearance fragment with a callback that hands the picked colour
        // to the same view model the screen uses.
        ColorPickerFragment.open(appearance) { appearance.getViewModel<AppearanceSettingsViewModel>().onCustomColorSelected(it) }
        compose.waitForIdle()
        click(R.string.save)
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.screen is ColorPickerFragment)

        // The subscription state is set directly, and waitForIdle lets the picker recompose before
        // Save is clicked again.
        SubscriptionStateHelper.setHasActiveSubscription(true)
        compose.waitForIdle()
        // With the subscription active, this Save closes the picker and the appearance screen's
        // state holds the colour.
        click(R.string.save)
        appearance = activity.screen as AppearanceSettingsFragment
        val picked = appearance.getViewModel<AppearanceSettingsViewModel>().screenStateFlow.value.customColorArgb
        assertNotNull(picked)
        // Save on the appearance screen stores the choice and records the restart intent used
        // next.
        click(R.string.save)
        // The preset is dropped for the custom colour, so the app starts again on its default theme
        // and the Compose theme takes the picked colour.
        activity = AppStart.launch(shadowOf(activity).nextStartedActivity)
        assertNull(Prefs.getPreference("selectedColorTheme"))
        assertEquals(picked, OldThemeUtils.getSavedCustomPrimaryColor())
        assertEquals(activity.getColor(R.color.main_color), primaryOf(activity))
        var composePrimary = 0
        // setContent replaces the activity's content with a bare AppTheme only to read the Compose
        // primary colour as ARGB.
        activity.setContent { AppTheme { composePrimary = AppTheme.colors.primaryColor.toArgb() } }
        compose.waitForIdle()
        assertEquals(picked, composePrimary)
    }

    @Test fun reminderOnSchedulesTheDailyWorkThatPostsTheNotificationAndOffCancelsIt() {
        val app = AppStart.app
        // Grants the permission that posting a notification needs on recent Android versions, so
        // the last check can see one.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = openSettings()
        val workManager = WorkManager.getInstance(app)
        // A local function, so each call reads the current list for the unique name; get blocks on
        // the returned future.
        fun reminderWork() = workManager.getWorkInfosForUniqueWork("reminderWorker").get()

        click(R.string.Reminder)
        // Never set means on at the default time; the row turns it off, Save cancels the work.
        click(R.string.Reminder, last = true)
        click(R.string.Save)
        assertTrue(activity.screen is SettingsFragment)
        // all is true on an empty list, so this also holds if no work had been enqueued before.
        assertTrue(reminderWork().all { it.state == WorkInfo.State.CANCELLED })

        click(R.string.Reminder)
        click(R.string.Reminder, last = true)
        click(R.string.Save)
        // Turning it back on stores the default time, read back as this string.
        assertEquals("2000", Prefs.loadReminderTime())
        // single with the filter fails on zero or several unfinished entries, so exactly one
        // pending run must exist after Save.
        assertEquals(WorkInfo.State.ENQUEUED, reminderWork().single { !it.state.isFinished }.state)

        // The worker the schedule runs posts the reminder.
        val run = OneTimeWorkRequest.from(RefreshWorker::class.java)
        workManager.enqueue(run)
        // Workers finish on other threads, so await runs the main looper until the state is
        // finished; it throws after 20 seconds.
        AppStart.await { workManager.getWorkInfoById(run.id).get()!!.state.isFinished }
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is expected, titled with the app name.
        assertEquals(1, posted.size)
        assertEquals(app.getString(R.string.app_name), shadowOf(posted[0]).contentTitle)
    }
}

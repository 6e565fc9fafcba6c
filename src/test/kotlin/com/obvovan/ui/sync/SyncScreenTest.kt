/*
 * Compose test on MainActivityNew that runs against a SyncStubServer bound to the host and port of
 * sync_server_url. It first registers a user through RegisterViewModel, after which the screen
 * shows that user as signed in. It then opens the synchronization screen, starts a sync, confirms
 * the overwrite warning and waits for the SyncRepository progress to complete. Setup starts the
 * server before the test; teardown stops it, clears the session id and closes the database.
 */
package com.obvovan.ui.sync

import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obvovan.domain.SyncRepository
import com.prilarix.R
import com.prilarix.syncstub.SyncStubServer
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.sync.ApiHelper
import com.prilarix.vers2.ui.sync.RegisterViewModel
import com.prilarix.vers2.ui.sync.SyncUtils
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * The Compose sync screen as the overview opens it (menu item 13), driven against the stand-in
 * server on sync_server_url: a new user's first sync asks to overwrite the cloud, and confirming
 * sends the device's data.
 */
@RunWith(AndroidJUnit4::class)
class SyncScreenTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivityNew>()

    private lateinit var server: SyncStubServer

    private fun text(id: Int, vararg args: Any): String = composeRule.activity.getString(id, *args)

    @Before
    fun startServer() {
        val url = Uri.parse(composeRule.activity.getString(R.string.sync_server_url))
        // Host and port come from the app's own server URL, so the app's requests reach this
        // server.
        server = SyncStubServer(url.host, url.port, null, null)
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
        // ApiHelper keeps the session id in a static field; clearing it keeps a later test from
        // starting with this session.
        ApiHelper.jsessionId = null
        DataSource.getInstance().close()
    }

    @Test
    fun firstSyncFromTheScreenOverwritesTheEmptyCloudOnceConfirmed() {
        val register = RegisterViewModel()
        runBlocking {
            // UNDISPATCHED runs the collector until it suspends in first(), so it is subscribed
            // before register emits and the event cannot be missed.
            val event = async(start = CoroutineStart.UNDISPATCHED) { register.events.first() }
            register.register("ida", "secret", "ida@example.org")
            assertEquals(RegisterViewModel.RegisterCompleted, withTimeout(20_000) { event.await() })
        }

        // performScrollTo brings the row into view before the click.
        composeRule.onNodeWithText(text(R.string.SynchronizationTitle)).performScrollTo().performClick()
        composeRule.onNodeWithText(text(R.string.SignedInAs, "ida")).assertExists()
        composeRule.onNodeWithText(text(R.string.Synchronize)).performClick()
        awaitText(text(R.string.data_in_the_cloud_will_be_overwritten_by_data_from_the_device))
        composeRule.onNodeWithText(text(R.string.understand_and_confirm)).performClick()

        val repository = KoinJavaComponent.get<SyncRepository>(SyncRepository::class.java)
        composeRule.waitUntil(20_000) { repository.progress.value == SyncRepository.Progress.Completed }
        // After a completed sync no records are left waiting to be sent.
        assertEquals(0, SyncUtils.getCountNeedForSend())
    }

    private fun awaitText(text: String) {
        // fetchSemanticsNodes returns an empty list instead of failing, so it can be polled until
        // the text appears.
        composeRule.waitUntil(20_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }
}

/*
 * Hosts the settings screen as a Compose view and turns each tapped SettingsItem into an action:
 * replacing the fragment, starting an activity, opening billing, sharing, opening the store or
 * picking a backup folder. The transaction count is read once when the view is created and handed
 * to getDefaultSettingsItems. Every click is sent to Analytics before it is dispatched. The folder
 * picker launcher is registered when the fragment is built, and its result is saved through
 * BackupFolderHelper. Export and import open only once a backup folder is stored.
 */
package com.obvovan.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.prilarix.R
import com.prilarix.vers2.backup.RemoveFragment
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.ui.BackupFolderHelper
import com.prilarix.vers2.ui.ExportImportFragment
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.ui.settings2.CreateOrEditPasswordFragment
import com.prilarix.vers2.ui.sync.AutorizationActivity
import com.prilarix.vers2.utils.BillingUtils
import com.prilarix.vers2.utils.DialogUtils
import com.prilarix.vers2.utils.Utils
import com.prilarix.vers2.web.OpenUrlFragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.languages.LanguagesFragment
import com.obvovan.ui.overview.config.OverviewConfigFragment
import java.io.File

class SettingsFragment : Fragment() {

    /**
     * Registered in a property initializer so registration happens during fragment construction,
     * before the fragment is created, as the Activity Result API requires. A null uri means the
     * picker was cancelled, and then nothing is saved.
     */
    protected var openDocumentTreeLauncher: ActivityResultLauncher<Uri?> =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
            if (uri != null) {
                BackupFolderHelper.saveBackupFolder(requireContext(), uri)
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read once per onCreateView and passed as a plain value, so the items see the count from
        // when the view was built.
        val countTransaction = DataSource.getInstance().countTransaction
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs inside composition, so the window background is set again whenever
                    // this block recomposes, keeping it in step with the theme colour.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    SettingsScreen(
                        settingsElements = getDefaultSettingsItems(countTransaction),
                        settingsNavigator = object : SettingsNavigator {
                            override fun onSettingsItemClicked(settingsItem: SettingsItem) {
                                // Sent before navigation with the enum constant's name, for
                                // example "ExportAndImport", as the parameter value.
                                Analytics.sendEvent(
                                    Analytics.GeneralEvent.SettingsItemClicked,
                                    mapOf(
                                        Analytics.Params.settingsItem to settingsItem.name,
                                    )
                                )
                                // Each SettingsItem constant has its own branch here, so a new
                                // constant needs a matching branch.
                                when (settingsItem) {
                                    SettingsItem.Appearance -> {
                                        replaceFragment(
                                            AppearanceSettingsFragment()
                                        )
                                    }

                                    SettingsItem.MainMenuComponents -> {
                                        replaceFragment(
                                            OverviewConfigFragment.newInstance()
                                        )
                                    }

                                    SettingsItem.Language -> {
                                        replaceFragment(
                                            LanguagesFragment()
                                        )
                                    }

                                    SettingsItem.UserSettings -> {
                                        // Started through the host activity rather than replaced
                                        // inside it, so the authorization screen runs as a
                                        // separate activity.
                                        var intent = Intent(
                                            requireActivity(),
                                            AutorizationActivity::class.java
                                        )
                                        requireActivity().startActivity(intent)
                                    }

                                    SettingsItem.SetPassword -> {
                                        replaceFragment(
                                            CreateOrEditPasswordFragment()
                                        )
                                    }

                                    SettingsItem.Reminder -> {
                                        replaceFragment(ReminderFragment())
                                    }

                                    SettingsItem.ExportAndImport -> {
                                        // No backup folder chosen yet: ask the user to pick one first
                                        if (BackupFolderHelper.getBackupFolder() == null) {
                                            // The question dialog runs the picker only from its
                                            // first callback; the other callback is null. Saving a
                                            // folder does not open ExportImportFragment, so the
                                            // user must tap this item again afterwards.
                                            DialogUtils.showQuestionDialog(activity,
                                                R.string.choose_folder_for_backup,
                                                {
                                                    // The Uri is only a starting-location hint for the
                                                    // system picker. The saved folder is whatever tree
                                                    // the user actually picks.
                                                    openDocumentTreeLauncher.launch(
                                                        Uri.fromFile(
                                                            File(
                                                                (Environment.DIRECTORY_DOCUMENTS + "//FinancePM")
                                                            )
                                                        )
                                                    )
                                                }, null
                                            )
                                        } else {
                                            // Reached only when getBackupFolder returns a non-null
                                            // folder.
                                            replaceFragment(ExportImportFragment())
                                        }
                                    }

                                    SettingsItem.SelectiveDataCleaning -> {
                                        replaceFragment(RemoveFragment())
                                    }

                                    SettingsItem.PremiumVersion -> {
                                        // The source value records that the purchase flow was
                                        // opened from this screen.
                                        BillingUtils.goToPrice(
                                            requireActivity(),
                                            Analytics.SubsSource.SettingsScreen
                                        )
                                    }

                                    SettingsItem.RecommendToFriends -> {
                                        Utils.shareWithFriends(
                                            requireActivity()
                                        )
                                    }

                                    SettingsItem.RateTheApp -> {
                                        showRateIt()
                                    }

                                    SettingsItem.PrivacyPolicy -> {
                                        // The policy page is a bundled HTML asset, so it loads
                                        // from the APK and not from the network.
                                        replaceFragment(
                                            OpenUrlFragment.newInstance("file:///android_asset/html/PrivacyPolicy.html")
                                        )
                                    }
                                }
                            }
                        }
                    )
                }
            }

        }
    }

    fun showRateIt() {
        val uri = "market://details?id=${requireActivity().packageName}".toUri()
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireActivity(),
                R.string.CouldNotLaunchMarket,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Exposes the factory as a real static method for Java callers. It just calls the
         * no-argument constructor.
         */
        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}

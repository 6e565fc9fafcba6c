/*
 * Builds the settings screen and sends each row's tap to the matching screen or action.
 * onCreateView inflates the layout and registers this fragment as the click listener for every
 * row. onClick then picks the target by view id, usually logging an AnalyticsOld screen event and
 * swapping in another fragment through replaceFragment. Export/import first requires a backup
 * folder: if BackupFolderHelper has none, a dialog leads to the folder picker, and the picker
 * callback only stores the chosen tree, so the user must tap the row again to reach
 * ExportImportFragment.
 */
package com.prilarix.vers2.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.backup.RemoveFragment;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.ui.settings2.CreateOrEditPasswordFragment;
import com.prilarix.vers2.ui.settings2.ReminderFragment;
import com.prilarix.vers2.ui.sync.AutorizationActivity;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.web.OpenUrlFragment;
import com.obvovan.ui.settings.AppearanceSettingsFragment;

import java.io.File;

public class SettingsFragment extends MyFragment implements View.OnClickListener {

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * started, as the Activity Result API requires; launching from onClick later is then allowed.
     */
    protected ActivityResultLauncher<Uri> openDocumentTreeLauncher = registerForActivityResult(
        new ActivityResultContracts.OpenDocumentTree(), uri -> {
            // A null uri means the picker was cancelled, so no folder is saved and the next
            // export/import tap shows the dialog again.
            if(uri != null)
                BackupFolderHelper.INSTANCE.saveBackupFolder(requireContext(), uri);
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container; the fragment manager attaches the returned view itself.
        View top = inflater.inflate(R.layout.settings_layout, null, false);

        // Every row shares this one listener, and onClick tells them apart only by view id.
        top.findViewById(R.id.privacy_policy).setOnClickListener(this);
        top.findViewById(R.id.app_theme).setOnClickListener(this);
        top.findViewById(R.id.app_theme_new_ui).setOnClickListener(this);
        top.findViewById(R.id.main_menu_components).setOnClickListener(this);
        top.findViewById(R.id.set_pass).setOnClickListener(this);
        top.findViewById(R.id.language).setOnClickListener(this);
        top.findViewById(R.id.user_setting).setOnClickListener(this);
        top.findViewById(R.id.subscription).setOnClickListener(this);
        top.findViewById(R.id.export_import_data).setOnClickListener(this);
        top.findViewById(R.id.remove_data).setOnClickListener(this);
        top.findViewById(R.id.reminder).setOnClickListener(this);
        top.findViewById(R.id.recomend_to_friends).setOnClickListener(this);
        top.findViewById(R.id.test).setOnClickListener(this);

        View rateIt = top.findViewById(R.id.rate_it);
        rateIt.setOnClickListener(this);
        View rateIt_divider = top.findViewById(R.id.rate_it_divider);

        // The count is read synchronously on the calling thread. With 14 transactions the rate row
        // and its divider are both GONE, and with 15 both are VISIBLE, so the divider never shows
        // without its row.
        int countTransaction = DataSource.getInstance(getActivityOverrided()).getCountTransaction();
        if (countTransaction >= 15) {
            rateIt.setVisibility(View.VISIBLE);
            rateIt_divider.setVisibility(View.VISIBLE);
        } else {
            rateIt.setVisibility(View.GONE);
            rateIt_divider.setVisibility(View.GONE);
        }

        TextView title = top.findViewById(R.id.title);
        title.setText(this.getResources().getString(R.string.Settings));

        return top;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged from onViewCreated, so the screen event fires each time the view is recreated,
        // not only on the first creation.
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Settings);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of these branches fall through and do nothing.
        if (R.id.privacy_policy == v.getId()) {
            // The policy is a page bundled in the app's assets, so it opens without network
            // access.
            replaceFragment(OpenUrlFragment.newInstance("file:///android_asset/html/PrivacyPolicy.html"));
        } else if (R.id.app_theme == v.getId()) {
            replaceFragment(new SelectThemeFragment());
        } else if (R.id.app_theme_new_ui == v.getId()) {
            replaceFragment(new AppearanceSettingsFragment());
        } else if (R.id.main_menu_components == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_MainMenuComponents);
            replaceFragment(new MainMenuEditFragment());
        } else if (R.id.set_pass == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_SetPassword);
            replaceFragment(new CreateOrEditPasswordFragment());
        } else if (R.id.language == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Language);
            replaceFragment(new LanguagesFragment());
        } else if (R.id.export_import_data == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ExportImport);
            // Until a backup folder has been saved, the export screen cannot be reached from here.
            if(BackupFolderHelper.INSTANCE.getBackupFolder() == null){
                // The picker is launched with a suggested start location: a subfolder of Documents
                // on primary external storage. The dialog's other action is null, so declining
                // simply closes it.
                DialogUtils.showQuestionDialog(getActivity(), R.string.choose_folder_for_backup,
                        dlg -> openDocumentTreeLauncher.launch(DocumentsContract.buildDocumentUri(DocumentsContract.EXTERNAL_STORAGE_PROVIDER_AUTHORITY, "primary:" + Environment.DIRECTORY_DOCUMENTS + "/FinancePM")), null);
            } else
                replaceFragment(new ExportImportFragment());
        } else if (R.id.remove_data == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ClearData);
            replaceFragment(new RemoveFragment());
        } else if (R.id.reminder == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Reminder);
            replaceFragment(new ReminderFragment());
        } else if (R.id.recomend_to_friends == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ReccomendToFriends);
            Utils.shareWithFriends(getActivityOverrided());
        } else if (R.id.test == v.getId()) {
            replaceFragment(new TestFragment());
        } else if (R.id.rate_it == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_RateIt);
            showRateIt();
        } else if (R.id.user_setting == v.getId()) {
            AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_UserSettings);
            // Account settings open as a separate activity, not as a fragment inside this screen's
            // container.
            Intent intent = new Intent(getActivityOverrided(), AutorizationActivity.class);
            getActivityOverrided().startActivity(intent);
        } else if (R.id.subscription == v.getId()) {
            // Two separate analytics calls record the request: the old subscription-source event
            // here, and the source passed into the billing price screen.
            AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_SettingsProVersion);
            BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.SettingsScreen);
        }
    }

    private void showRateIt() {
        // Built from the app's own package name through the market: scheme, so only an installed
        // store app can handle it.
        Uri uri = Uri.parse("market://details?id=" + getActivityOverrided().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no activity able to handle the market: intent, startActivity throws
            // ActivityNotFoundException, and a short toast is shown instead of crashing.
            Toast.makeText(getActivityOverrided(), R.string.CouldNotLaunchMarket, Toast.LENGTH_SHORT).show();
        }
    }
}

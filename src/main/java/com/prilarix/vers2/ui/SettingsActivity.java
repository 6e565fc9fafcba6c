/*
 * Builds the settings screen as a fragment. It inflates the settings layout, shows or hides
 * optional rows based on a parsed config and on how many transactions are stored, and makes itself
 * the click listener for every row. onClick dispatches on the clicked view's id. Most rows swap in
 * another fragment through replaceFragment; the others start an activity, open a share flow, go to
 * the price screen or launch the store page. Export of data first checks the storage write
 * permission and, when it is missing, asks for it through a dialog.
 */
package com.prilarix.vers2.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.backup.RemoveActivity;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.ui.settings2.CreateOrEditPassword;
import com.prilarix.vers2.ui.settings2.ReminderActivity;
import com.prilarix.vers2.ui.sync.AutorizationActivity;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.ConfigParser;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.ObvoVanConfigParser;
import com.prilarix.vers2.utils.PermissionUtils;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.web.OpenUrlFragment;

public class SettingsActivity extends MyFragment implements View.OnClickListener {

    /**
     * Parsed config, read again on each onCreateView; it may be null, and null is handled the same
     * as showOurApps being false.
     */
    private ConfigParser.FileData fileData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_layout, null);

        // The application context is passed rather than the activity itself, so the parser is not
        // given the activity.
        fileData = new ObvoVanConfigParser(mActivity.getApplicationContext()).getFileData();

        // The row label is the title of the config's app entry for the current language.
        if (fileData != null && fileData.showOurApps) {
            view.findViewById(R.id.lt_our_apps).setVisibility(View.VISIBLE);
            // The click listener is attached only when the row is visible, so a hidden row never
            // reaches the lt_our_apps branch of onClick.
            view.findViewById(R.id.lt_our_apps).setOnClickListener(this);
            ((TextView) view.findViewById(R.id.our_apps)).setText(fileData.getCurrentLangAppObj(mActivity).title);
        } else {
            view.findViewById(R.id.lt_our_apps).setVisibility(View.GONE);
        }

        view.findViewById(R.id.privacy_policy).setOnClickListener(this);
        
        // Подключаем кнопки
        view.findViewById(R.id.app_theme).setOnClickListener(this);
        view.findViewById(R.id.main_menu_components).setOnClickListener(this);
        view.findViewById(R.id.set_pass).setOnClickListener(this);
        view.findViewById(R.id.language).setOnClickListener(this);
        view.findViewById(R.id.user_setting).setOnClickListener(this);
        view.findViewById(R.id.subscription).setOnClickListener(this);
        view.findViewById(R.id.export_import_data).setOnClickListener(this);
        view.findViewById(R.id.remove_data).setOnClickListener(this);
        view.findViewById(R.id.reminder).setOnClickListener(this);
        view.findViewById(R.id.recomend_to_friends).setOnClickListener(this);
        view.findViewById(R.id.test).setOnClickListener(this);
        View tvRateIt = view.findViewById(R.id.rate_it);
        tvRateIt.setOnClickListener(this);
        View vDivider = view.findViewById(R.id.rate_it_divider);
        // The rate row and its divider are shown only once at least 15 transactions exist. For
        // example, a count of 14 hides both and a count of 15 shows both. They are toggled
        // together so that no lone divider is left on screen.
        if (DataSource.getInstance(getActivityOverrided()).getCountTransaction() >= 15) {
            tvRateIt.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        } else {
                tvRateIt.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.title)).setText(getResources()
                .getString(R.string.Settings));

        return view;
    }

    /**
     * A single listener serves every row registered in onCreateView. Ids are compared in turn, and
     * an id that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (R.id.privacy_policy == v.getId()) {
            replaceFragment(OpenUrlFragment.newInstance("file:///android_asset/html/PrivacyPolicy.html"));
        } else if (R.id.lt_our_apps == v.getId()) {
            replaceFragment(new OurAppsFragment());
        } else if (R.id.app_theme == v.getId()) {
            replaceFragment(new SelectThemeActivity());
        } else if (R.id.main_menu_components == v.getId()) {
            replaceFragment(new MainMenuEditActivity());
        } else if (R.id.set_pass == v.getId()) {
            replaceFragment(new CreateOrEditPassword());
        } else if (R.id.language == v.getId()) {
            replaceFragment(new LanguagesActivity());
        }
        else if (R.id.export_import_data == v.getId()) {
            // Without the write-storage permission, a question dialog is shown whose confirm
            // action asks the host activity for it, and the export screen is not opened on this
            // tap. The cast requires the host to be a MyActivityNew.
            if (!PermissionUtils.checkPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", false)) {
                DialogUtils.showQuestionDialog(getActivity(), R.string.EnableAccesToExternalStorageForCurrentFunctionality, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyActivityNew) getActivity()).checkPermissionWithRequest("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }, null);
            } else {
                replaceFragment(new ExportImportFragment());
            }
        } else if (R.id.remove_data == v.getId()) {
            replaceFragment(new RemoveActivity());
        } else if (R.id.reminder == v.getId()) {
            replaceFragment(new ReminderActivity());
        } else if (R.id.recomend_to_friends == v.getId()) {
            Utils.shareWithFriends(getActivityOverrided());
        } else if (R.id.test == v.getId()) {
            replaceFragment(new TestActivity());
        } else if (R.id.rate_it == v.getId()) {
            showRateIt();
        } else if (R.id.user_setting == v.getId()) {
            // User settings open as a separate activity started with an explicit intent, not
            // through replaceFragment.
            Intent intent = new Intent(getActivityOverrided(), AutorizationActivity.class);
            getActivityOverrided().startActivity(intent);
        } else if (R.id.subscription == v.getId()) {
            BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.SettingsScreen);
        }
    }

    private void showRateIt() {
          Uri uri = Uri.parse("market://details?id=" + getActivityOverrided().getPackageName());
          Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
          try {
              startActivity(myAppLinkToMarket);
          } catch (ActivityNotFoundException e) {
              Toast.makeText(getActivityOverrided(), R.string.CouldNotLaunchMarket, Toast.LENGTH_SHORT).show();
          }
    }
}

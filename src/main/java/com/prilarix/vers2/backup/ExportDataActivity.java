/*
 * Fragment screen that exports chosen data groups. Seven toggle rows edit the shared checkBoxes
 * list, and onClick enforces dependencies between groups: selecting a group also selects the
 * groups it needs, and clearing a base group clears the groups that depend on it. After every
 * click, updateViewsByCheckedBoxes redraws the seven icons from that list. Export and email both
 * pass the list to BackupDataHelper. getTypeFilePath decides which actions are offered and how
 * email is sent. The path row opens DialogChoosePath to pick the target directory.
 */
package com.prilarix.vers2.backup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.sync.SyncUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ExportDataActivity extends MyFragment implements View.OnClickListener {

	/**
	 * Selected groups in insertion order, with no duplicates because additions go through
	 * addCheck. This list is passed to the helper as is.
	 */
	private ArrayList<BackupDataHelper.CheckBoxes> checkBoxes = new ArrayList<BackupDataHelper.CheckBoxes>();
	private ImageView checkBoxCategories;
	private ImageView checkBoxCurrencies;
	private ImageView checkBoxAccounts;
	private ImageView checkBoxPatterns;
	private ImageView checkBoxOtherMovements;
	private ImageView checkBoxLimits;
	private ImageView checkBoxPlannings;
	private BackupDataHelper backupDataHelper;
	private MyEditText path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.export_data, null);
		
		backupDataHelper = new BackupDataHelper(getActivityOverrided());
		
		//При создании \ пересоздании окна заголовок устанавливаем такой же 
		TextView title = v.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.ExportData));
		
		v.findViewById(R.id.check_categories).setOnClickListener(this);
		v.findViewById(R.id.check_currencies).setOnClickListener(this);
		v.findViewById(R.id.check_accounts).setOnClickListener(this);
		v.findViewById(R.id.check_patterns).setOnClickListener(this);
		v.findViewById(R.id.check_other_movements).setOnClickListener(this);
		v.findViewById(R.id.check_limits).setOnClickListener(this);
		v.findViewById(R.id.check_planning).setOnClickListener(this);

		checkBoxCategories = v.findViewById(R.id.check_box_categories);
		checkBoxCurrencies = v.findViewById(R.id.check_box_currencies);
		checkBoxAccounts = v.findViewById(R.id.check_box_accounts);
		checkBoxPatterns = v.findViewById(R.id.check_box_patterns);
		checkBoxOtherMovements = v.findViewById(R.id.check_box_other_movements);
		checkBoxLimits = v.findViewById(R.id.check_box_limits);
		checkBoxPlannings = v.findViewById(R.id.check_box_planning);

		path = v.findViewById(R.id.path);
		path.setText(backupDataHelper.getFileAbsolutePathForExport());
		path.setOnClickListener(this);
		path.setNeedDotsImage(true);

		View exportData = v.findViewById(R.id.export_data);
		exportData.setOnClickListener(this);
		View emailData = v.findViewById(R.id.email_data);
		emailData.setOnClickListener(this);

		// Type 1 offers saving and email and lets the path be changed. Type 2 offers only email,
		// type 3 neither, and both remove the path click listener. Any other value leaves the
		// buttons as the layout defines them.
		int typeFilePath = backupDataHelper.getTypeFilePath();
		if(1 == typeFilePath) {
			//в этом случае открыть возможность сохранять данные во внешнюю память и на email
			exportData.setVisibility(View.VISIBLE);
			emailData.setVisibility(View.VISIBLE);
		} else if(2 == typeFilePath) {
			//в этом случае можно только отправить на email
			//определи, что для интерфейса делать
			exportData.setVisibility(View.GONE);
			emailData.setVisibility(View.VISIBLE);

			path.setOnClickListener(null);
		} else if(3 == typeFilePath) {
			//в этом случае можно все только сохранить и никуда больше
			exportData.setVisibility(View.GONE);
			emailData.setVisibility(View.GONE);

			path.setOnClickListener(null);
		}

		// All seven groups start selected.
		BackupDataHelper.CheckBoxes[] toCheck = new BackupDataHelper.CheckBoxes[]{BackupDataHelper.CheckBoxes.CATEGORIES,
				BackupDataHelper.CheckBoxes.CURRENCIES,
				BackupDataHelper.CheckBoxes.ACCOUNTS,
				BackupDataHelper.CheckBoxes.PATTERNS,
				BackupDataHelper.CheckBoxes.LIMITS,
				BackupDataHelper.CheckBoxes.PLANNINGS,
				BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS};
		for (BackupDataHelper.CheckBoxes check : Arrays.asList(toCheck)) {
			addCheck(check);
		}

		updateViewsByCheckedBoxes();
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dependency rules: clearing Categories or Currencies also clears Accounts, Patterns,
		// Limits, Plannings and Other movements. Clearing Accounts clears those last four but
		// keeps the other two. Selecting Accounts adds Currencies, and selecting any of the last
		// four adds Accounts, Categories and Currencies. For example, starting with all selected,
		// tapping Currencies leaves only CATEGORIES; tapping Limits then gives CATEGORIES, LIMITS,
		// ACCOUNTS, CURRENCIES.
		if (R.id.check_categories == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.CATEGORIES)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.CATEGORIES);

				checkBoxes.remove(BackupDataHelper.CheckBoxes.ACCOUNTS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PATTERNS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.LIMITS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PLANNINGS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.CATEGORIES);
			}
		} else if (R.id.check_currencies == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.CURRENCIES)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.CURRENCIES);

				checkBoxes.remove(BackupDataHelper.CheckBoxes.ACCOUNTS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PATTERNS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.LIMITS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PLANNINGS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_accounts == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.ACCOUNTS)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.ACCOUNTS);

				checkBoxes.remove(BackupDataHelper.CheckBoxes.LIMITS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PATTERNS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PLANNINGS);
				checkBoxes.remove(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.ACCOUNTS);
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_patterns == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.PATTERNS)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PATTERNS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.PATTERNS);
				addCheck(BackupDataHelper.CheckBoxes.ACCOUNTS);
				addCheck(BackupDataHelper.CheckBoxes.CATEGORIES);
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_limits == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.LIMITS)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.LIMITS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.LIMITS);
				addCheck(BackupDataHelper.CheckBoxes.ACCOUNTS);
				addCheck(BackupDataHelper.CheckBoxes.CATEGORIES);
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_planning == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.PLANNINGS)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.PLANNINGS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.PLANNINGS);
				addCheck(BackupDataHelper.CheckBoxes.ACCOUNTS);
				addCheck(BackupDataHelper.CheckBoxes.CATEGORIES);
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_other_movements == v.getId()) {
			if(checkBoxes.contains(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS)) {
				checkBoxes.remove(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS);
				addCheck(BackupDataHelper.CheckBoxes.ACCOUNTS);
				addCheck(BackupDataHelper.CheckBoxes.CATEGORIES);
				addCheck(BackupDataHelper.CheckBoxes.CURRENCIES);
			}
		} else if (R.id.export_data == v.getId()) {
			// Sync is stopped before saving. exportData runs on this thread, so the "done" toast
			// appears only after saveData returns.
			SyncUtils.stopSync(getActivityOverrided());
			Toast.makeText(getActivityOverrided(), R.string.ExportDots,
					Toast.LENGTH_SHORT).show();

			exportData(false);

			Toast.makeText(getActivityOverrided(), R.string.done,
					Toast.LENGTH_SHORT).show();

		} else if (R.id.email_data == v.getId()) {
			SyncUtils.stopSync(getActivityOverrided());
			Toast.makeText(getActivityOverrided(), R.string.ExportDots,
					Toast.LENGTH_SHORT).show();
			try {
				// Type 1 saves with the email flag and shares the returned file through an
				// ACTION_SEND intent. Type 2 builds a cached file and uses the helper's email
				// intent; there an IOException is only printed and a missing app shows a toast.
				// Other exceptions, including a missing app in the type 1 branch, reach the outer
				// catch. Type 3 does nothing beyond the first toast.
				if(1 == backupDataHelper.getTypeFilePath()) {
					File uri = exportData(true);

					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("file/data");
					
					emailIntent.putExtra(Intent.EXTRA_STREAM, Utils.uriFromFile(uri));

					startActivity(emailIntent);
				} else if (2 == backupDataHelper.getTypeFilePath()) {
					try {
						backupDataHelper.createCachedFile(getActivityOverrided(), checkBoxes);
						startActivity(BackupDataHelper.getSendEmailIntent(getActivityOverrided()));
					} catch (IOException e) {
						e.printStackTrace();
						//TODO: продумай нужны ли какие-то визуальны уведомления об ошибке
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getActivityOverrided(), "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// String.valueOf keeps a null exception message from breaking the log call.
				Log.e("exportData", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
		} else if (R.id.path == v.getId()) {
			// The OK button is looked up after show(), because the dialog's onCreate, which sets
			// its layout, runs during the first show. OK stores the last location browsed and
			// refreshes the path text; the dialog's own cancel button leaves the directory
			// unchanged.
			final DialogChoosePath choosePath = new DialogChoosePath(getActivityOverrided(), backupDataHelper.getSelectedDirectory(), DialogChoosePath.DIALOG_TYPE_EXTERNAL_ONLY_DIRS);
			choosePath.show();

			choosePath.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					File selectedFile = choosePath.getParentFile();
					choosePath.dismiss();

					backupDataHelper.setSelectedDirectory(selectedFile);
					path.setText(backupDataHelper.getFileAbsolutePathForExport());
				}
			});
		}

		// Runs for every click, including export, email and path, so the icons always match the
		// checkBoxes list.
		updateViewsByCheckedBoxes();
	}

	/**
	 * Appends only when the group is missing; ArrayList.remove(Object) on an absent group is a
	 * no-op, so toggling never leaves duplicates.
	 */
	private void addCheck(BackupDataHelper.CheckBoxes checkBoxes) {
		if(!this.checkBoxes.contains(checkBoxes)) {
			this.checkBoxes.add(checkBoxes);
		}
	}

	private void updateViewsByCheckedBoxes() {
		checkBoxCategories.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.CATEGORIES)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxCurrencies.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.CURRENCIES)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxAccounts.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.ACCOUNTS)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxPatterns.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.PATTERNS)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxLimits.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.LIMITS)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxPlannings.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.PLANNINGS)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);

		checkBoxOtherMovements.setImageResource(checkBoxes.contains(BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS)
				? R.drawable.checkbox_on : R.drawable.checkbox_off);
	}



	/**
	 * The returned file is used only by the type 1 email branch as the attachment.
	 */
	private File exportData(boolean forEmailisChecked) {
		return backupDataHelper.saveData(checkBoxes, forEmailisChecked);
	}

}

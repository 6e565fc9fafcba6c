/*
 * Drives the export screen: seven checkboxes choose which data groups to export, a folder field
 * picks the target, and two buttons export to a file or to mail. The checkBoxes list holds the
 * selection state. Taps edit it through onCheckedChanged, which enforces dependencies between
 * groups, and updateViewsByCheckedBoxes then redraws every checkbox from the list. The export
 * itself is left to subclasses through exportData, which can use fileName and updateUiByExecuting.
 * Picking a folder stores it with BackupFolderHelper and renews the file name and the shown path.
 */
package com.prilarix.vers2.backup;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prilarix.R;
import com.prilarix.vers2.backup.BackupDataHelper.CheckBoxes;
import com.prilarix.vers2.io.ImagesManager;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.BackupFolderHelper;
import com.prilarix.vers2.ui.MyFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ExportDataFragmentLegacy extends MyFragment implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Selected groups, kept free of duplicates by addCheck; refilled with all seven in
	 * onCreateView.
	 */
	protected ArrayList<CheckBoxes> checkBoxes = new ArrayList<CheckBoxes>();
    /**
     * Time-stamped name built from the BackupDataHelper pattern; set when the fragment is
     * constructed and renewed after each folder choice.
     */
    protected String fileName = generateFileName();

	private View exportData;
	private View exportProgressBar;
	private View emailData;

	private CheckBox checkBoxCategories;
	private CheckBox checkBoxCurrencies;
	private CheckBox checkBoxAccounts;
	private CheckBox checkBoxPatterns;
	private CheckBox checkBoxOtherMovements;
	private CheckBox checkBoxLimits;
	private CheckBox checkBoxPlannings;
	
	private MyEditText path;

    /**
     * Registered during construction, as AndroidX requires registration before the fragment is
     * created. A null uri means the picker was dismissed, and nothing changes.
     */
    protected ActivityResultLauncher<Uri> openDocumentTreeLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(),
                    uri -> {
                        if (uri != null) {
                            BackupFolderHelper.INSTANCE.saveBackupFolder(requireContext(), uri);
                            refreshFileName();
                            refreshPath();
                        }
                    });

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.export_data, null);
		((TextView) view.findViewById(R.id.title))
				.setText(getResources().getString(R.string.ExportData));

		exportProgressBar = view.findViewById(R.id.export_progress_bar);
		
		exportData = view.findViewById(R.id.export_data);
		emailData = view.findViewById(R.id.email_data);
		
		checkBoxCategories = view.findViewById(R.id.check_box_categories);
		checkBoxCurrencies = view.findViewById(R.id.check_box_currencies);
		checkBoxAccounts = view.findViewById(R.id.check_box_accounts);
		checkBoxPatterns = view.findViewById(R.id.check_box_patterns);
		checkBoxOtherMovements = view.findViewById(R.id.check_box_other_movements);
		checkBoxLimits = view.findViewById(R.id.check_box_limits);
		checkBoxPlannings = view.findViewById(R.id.check_box_planning);
		
		checkBoxCategories.setOnCheckedChangeListener(this);
		checkBoxCurrencies.setOnCheckedChangeListener(this);
		checkBoxAccounts.setOnCheckedChangeListener(this);
		checkBoxPatterns.setOnCheckedChangeListener(this);
		checkBoxOtherMovements.setOnCheckedChangeListener(this);
		checkBoxLimits.setOnCheckedChangeListener(this);
		checkBoxPlannings.setOnCheckedChangeListener(this);
		
		path = view.findViewById(R.id.path);
		refreshPath();
		path.setOnClickListener(this);
		path.setNeedDotsImage(true);
		
		exportData = view.findViewById(R.id.export_data);
		exportData.setOnClickListener(this);
		emailData = view.findViewById(R.id.email_data);
		emailData.setOnClickListener(this);

		exportData.setVisibility(View.VISIBLE);
		emailData.setVisibility(View.VISIBLE);

		// Clearing first makes a recreated view start again from all seven groups, since the list
		// is a field that outlives the view.
		checkBoxes.clear();
		checkBoxes.addAll(Arrays.asList(new CheckBoxes[] { CheckBoxes.CATEGORIES, CheckBoxes.CURRENCIES, 
				CheckBoxes.ACCOUNTS, CheckBoxes.PATTERNS, CheckBoxes.LIMITS, CheckBoxes.PLANNINGS, CheckBoxes.OTHER_MOVEMENTS}));
		
		// Syncs all checkboxes to the list; these programmatic changes fail the isPressed check,
		// so they leave the list alone.
		updateViewsByCheckedBoxes();
		return view;
	}

	protected void exportData(boolean isExportAsEmail) {
		// expected to be overridden
	}

	/**
	 * While executing, shows the progress bar and disables both export buttons so a second export
	 * cannot be started from them; INVISIBLE keeps the bar's space in the layout.
	 */
	protected void updateUiByExecuting(boolean isExecuting) {
		exportProgressBar.setVisibility(isExecuting ? View.VISIBLE: View.INVISIBLE);
		
		exportData.setEnabled(!isExecuting);
		emailData.setEnabled(!isExecuting);
	}

    private void refreshFileName() {
        fileName = generateFileName();
    }

    private String generateFileName() {
        return String.format(BackupDataHelper.NAME_FILE_BACKUP_DATA, ImagesManager.getTimeMarker());
    }
    
    private void refreshPath() {
		path.setText(BackupFolderHelper.INSTANCE.getPathToDisplay());
	}

	@Override
	public void onClick(View v) {
		if (R.id.export_data == v.getId()) {
			exportData(false);
		} else if (R.id.email_data == v.getId()) {
			exportData(true);
		} else if (R.id.path == v.getId()) {
			// Given to the picker as its starting location; the chosen folder comes back through
			// openDocumentTreeLauncher.
			Uri uri = Uri.fromFile(new File(Environment.DIRECTORY_DOCUMENTS + "//FinancePM"));
			openDocumentTreeLauncher.launch(uri);
		}
		// Runs after every click, including the export ones, to redraw the checkboxes from the
		// list.
		updateViewsByCheckedBoxes();
	}
	
	/**
	 * Skipping duplicates matters because List.remove drops only the first match; with a
	 * duplicate, a group would stay checked after it was removed.
	 */
	private void addCheck(CheckBoxes check) {
		if(!checkBoxes.contains(check)) {
			checkBoxes.add(check);
		}
	}

	private void updateViewsByCheckedBoxes() {
		checkBoxCategories.setChecked(checkBoxes.contains(CheckBoxes.CATEGORIES));
		checkBoxCurrencies.setChecked(checkBoxes.contains(CheckBoxes.CURRENCIES));
		checkBoxAccounts.setChecked(checkBoxes.contains(CheckBoxes.ACCOUNTS));
		checkBoxPatterns.setChecked(checkBoxes.contains(CheckBoxes.PATTERNS));
		checkBoxLimits.setChecked(checkBoxes.contains(CheckBoxes.LIMITS));
		checkBoxPlannings.setChecked(checkBoxes.contains(CheckBoxes.PLANNINGS));
		checkBoxOtherMovements.setChecked(checkBoxes.contains(CheckBoxes.OTHER_MOVEMENTS));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignores changes not made by a touch, such as the setChecked calls in
		// updateViewsByCheckedBoxes, which would otherwise feed back into the list.
		if (!buttonView.isPressed()) {
			return;
		}
		if(R.id.check_box_categories == buttonView.getId()) {
			// Unchecking categories drops every group that needs it. Example: with all seven
			// selected, the list becomes [CURRENCIES].
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.CATEGORIES);
				checkBoxes.remove(CheckBoxes.ACCOUNTS);
				checkBoxes.remove(CheckBoxes.PATTERNS);
				checkBoxes.remove(CheckBoxes.LIMITS);
				checkBoxes.remove(CheckBoxes.PLANNINGS);
				checkBoxes.remove(CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(CheckBoxes.CATEGORIES);
			}
		} else if (R.id.check_box_currencies == buttonView.getId()) {
			// Unchecking currencies clears every group except categories. Example: from all seven,
			// unchecking currencies leaves [CATEGORIES], and then checking limits gives
			// [CATEGORIES, LIMITS, ACCOUNTS, CURRENCIES].
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.CURRENCIES);
				checkBoxes.remove(CheckBoxes.ACCOUNTS);
				checkBoxes.remove(CheckBoxes.PATTERNS);
				checkBoxes.remove(CheckBoxes.LIMITS);
				checkBoxes.remove(CheckBoxes.PLANNINGS);
				checkBoxes.remove(CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_box_accounts == buttonView.getId()) {
			// Unchecking accounts also drops the groups that depend on it, but keeps categories
			// and currencies.
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.ACCOUNTS);
				checkBoxes.remove(CheckBoxes.LIMITS);
				checkBoxes.remove(CheckBoxes.PATTERNS);
				checkBoxes.remove(CheckBoxes.PLANNINGS);
				checkBoxes.remove(CheckBoxes.OTHER_MOVEMENTS);
			} else {
				// An account needs its currency, so currencies are selected with it.
				addCheck(CheckBoxes.ACCOUNTS);
				addCheck(CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_box_patterns == buttonView.getId()) {
			// For this and the three branches below, unchecking removes only that one group, while
			// checking also pulls in accounts, categories and currencies.
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.PATTERNS);
			} else {
				addCheck(CheckBoxes.PATTERNS);
				addCheck(CheckBoxes.ACCOUNTS);
				addCheck(CheckBoxes.CATEGORIES);
				addCheck(CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_box_limits == buttonView.getId()) {
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.LIMITS);
			} else {
				addCheck(CheckBoxes.LIMITS);
				addCheck(CheckBoxes.ACCOUNTS);
				addCheck(CheckBoxes.CATEGORIES);
				addCheck(CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_box_planning == buttonView.getId()) {
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.PLANNINGS);
			} else {
				addCheck(CheckBoxes.PLANNINGS);
				addCheck(CheckBoxes.ACCOUNTS);
				addCheck(CheckBoxes.CATEGORIES);
				addCheck(CheckBoxes.CURRENCIES);
			}
		} else if (R.id.check_box_other_movements == buttonView.getId()) {
			if(!isChecked) {
				checkBoxes.remove(CheckBoxes.OTHER_MOVEMENTS);
			} else {
				addCheck(CheckBoxes.OTHER_MOVEMENTS);
				addCheck(CheckBoxes.ACCOUNTS);
				addCheck(CheckBoxes.CATEGORIES);
				addCheck(CheckBoxes.CURRENCIES);
			}
		}
		
		// Redraws the boxes whose state the rules changed, such as dependents cleared or
		// prerequisites added alongside the pressed one.
		updateViewsByCheckedBoxes();
	}

}
